/*
 * Holds the JSON key strings of purchase bill detail fields as public constants with no state or
 * methods. Each value equals the text after PARAM_, so renaming a constant leaves the key
 * unchanged while editing a value changes the key looked up.
 */
package com.welsavel.qsm.wise.seller.adapter;

/**
 * 进货单明细列表的字段名
 */
public class PurchasedModifyDataAdapter {
    public static final String PARAM_BuyAmt = "BuyAmt";
    public static final String PARAM_BuyCount = "BuyCount";
    public static final String PARAM_BuyDate = "BuyDate";
    public static final String PARAM_BuyDetails = "BuyDetails";
    public static final String PARAM_BuyId = "BuyId";
    public static final String PARAM_BuyNo = "BuyNo";
    public static final String PARAM_BuyPrice = "BuyPrice";
    public static final String PARAM_BuyRemark = "BuyRemark";
    public static final String PARAM_BuyUserName = "BuyUserName";
    /**
     * Same string as SaleModifyDataAdapter.PARAM_FAReceAmt, so either constant names the same
     * field.
     */
    public static final String PARAM_FAReceAmt = "FAReceAmt";
    public static final String PARAM_OtherFee = "OtherFee";
    public static final String PARAM_RealPayAmt = "RealPayAmt";
    public static final String PARAM_ReturnRemark = "ReturnRemark";
    public static final String PARAM_ReturnUserName = "ReturnUserName";
    public static final String PARAM_SupplierName = "SupplierName";
    public static final String PARAM_TaxAmt = "TaxAmt";
}
