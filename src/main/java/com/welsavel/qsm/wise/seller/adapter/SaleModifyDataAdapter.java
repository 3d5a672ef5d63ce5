/*
 * Holds the JSON key strings for sale bill detail rows as public constants, one per field, with no
 * state or methods. Each value equals the text after PARAM_, so the constant name shows exactly
 * which key is read or written.
 */
package com.welsavel.qsm.wise.seller.adapter;

/**
 * 销售单明细列表的字段名
 */
public class SaleModifyDataAdapter {
    public static final String PARAM_AccountName = "AccountName";
    public static final String PARAM_BillType = "BillType";
    public static final String PARAM_ClientName = "ClientName";
    public static final String PARAM_CreateDate = "CreateDate";
    public static final String PARAM_DisAmt = "DisAmt";
    public static final String PARAM_DiscountAmt = "DiscountAmt";
    /**
     * Same value as ReturnedPurchasedDetailDataAdapter.PARAM_DiscountPrice, so either constant
     * reads the same field.
     */
    public static final String PARAM_DiscountPrice = "DiscountPrice";
    public static final String PARAM_DiscountRate = "DiscountRate";
    public static final String PARAM_DiscountType = "DiscountType";
    /**
     * Same key as PurchasedModifyDataAdapter.PARAM_FAReceAmt.
     */
    public static final String PARAM_FAReceAmt = "FAReceAmt";
    public static final String PARAM_OtherAmt = "OtherAmt";
    public static final String PARAM_ProductName = "ProductName";
    public static final String PARAM_ReceAmt = "ReceAmt";
    public static final String PARAM_SaleAmt = "SaleAmt";
    public static final String PARAM_SaleCount = "SaleCount";
    public static final String PARAM_SaleDate = "SaleDate";
    public static final String PARAM_SaleDetails = "SaleDetails";
    public static final String PARAM_SaleId = "SaleId";
    public static final String PARAM_SaleNo = "SaleNo";
    public static final String PARAM_SalePrice = "SalePrice";
    public static final String PARAM_SaleRemark = "SaleRemark";
    public static final String PARAM_SaleUserName = "SaleUserName";
    public static final String PARAM_TotalReceiveAmt = "TotalReceiveAmt";
    public static final String PARAM_WarehouseName = "WarehouseName";
    public static final String PARAM_Deposit = "Deposit";
    public static final String PARAM_CreateUserName = "CreateUserName";
}
