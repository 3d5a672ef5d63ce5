package com.welsavel.qsm.wise.seller.adapter;

/**
 * 进货单明细的数据键（打印只用到税额）
 */
public class PurchasedModifyDataAdapter {
    public static final String PARAM_TaxAmt = "TaxAmt";
}
