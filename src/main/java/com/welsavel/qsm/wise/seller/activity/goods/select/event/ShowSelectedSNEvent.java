/*
 * Immutable event that carries serial numbers as one JSON array string, passed on without parsing.
 */
package com.welsavel.qsm.wise.seller.activity.goods.select.event;

/**
 * 扫描页保存的序列号（JSON 数组文本）
 */
public class ShowSelectedSNEvent {
    private final String snList;

    public ShowSelectedSNEvent(String snList) {
        this.snList = snList;
    }

    public String getSnList() {
        return snList;
    }
}
