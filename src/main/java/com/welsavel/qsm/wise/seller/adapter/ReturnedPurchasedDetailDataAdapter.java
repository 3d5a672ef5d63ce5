/*
 * Holds JSON key strings for purchase return detail rows; each value repeats the constant name
 * after PARAM_.
 */
package com.welsavel.qsm.wise.seller.adapter;

/**
 * 进货退货单明细列表的字段名
 */
public class ReturnedPurchasedDetailDataAdapter {
    public static final String PARAM_DiscountPrice = "DiscountPrice";
    public static final String PARAM_ReturnAmt = "ReturnAmt";
    public static final String PARAM_ReturnCount = "ReturnCount";
    public static final String PARAM_ReturnPrice = "ReturnPrice";
}
