/*
 * Carries one bill detail JSON object; the reference is stored as given and returned unchanged.
 */
package com.welsavel.qsm.wise.seller.activity.print;

import org.json.JSONObject;

/**
 * 交给打印页的单据详情（EventBus 粘性事件）
 */
public class PrintEvent {
    private final JSONObject billDetail;

    public PrintEvent(JSONObject billDetail) {
        this.billDetail = billDetail;
    }

    public JSONObject getBillDetail() {
        return billDetail;
    }
}
