/*
 * Holds one product label's data, parsed by Gson from a JSON string: objectFromData maps each JSON
 * key named in @SerializedName onto its field. A few setters let callers rewrite the five property
 * values, the product unit name and the barcode-first flag after parsing. Because the class is
 * Serializable, a parsed instance can be put in an Intent extra or a Bundle.
 */
package com.welsavel.qsm.wise.seller.labelprint;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一个商品标签的打印数据（H5 页面传来的 JSON）
 */
public class LabelPrintModel implements Serializable {
    @SerializedName("ProductType")
    private String mProductType;
    @SerializedName("ProductName")
    private String mProductName;
    @SerializedName("BarCode")
    private String mBarCode;
    /**
     * Each numbered slot N carries two strings, ProductPropertyN and ProductPropertyStrN; only the
     * first of the pair has a setter.
     */
    @SerializedName("ProductProperty1")
    private String mProductProperty1;
    @SerializedName("ProductPropertyStr1")
    private String mProductPropertyStr1;
    @SerializedName("ProductProperty2")
    private String mProductProperty2;
    @SerializedName("ProductPropertyStr2")
    private String mProductPropertyStr2;
    @SerializedName("ProductProperty3")
    private String mProductProperty3;
    @SerializedName("ProductPropertyStr3")
    private String mProductPropertyStr3;
    @SerializedName("ProductProperty4")
    private String mProductProperty4;
    @SerializedName("ProductPropertyStr4")
    private String mProductPropertyStr4;
    @SerializedName("ProductProperty5")
    private String mProductProperty5;
    @SerializedName("ProductPropertyStr5")
    private String mProductPropertyStr5;
    @SerializedName("UnitName")
    private String mUnitName;
    @SerializedName("ProductUnitName")
    private String mProductUnitName;
    /** 单位列表 JSON 数组文本：[{IsMainUnit, UnitName}]，页面没传时为空数组 */
    @SerializedName("UnitListStr")
    private String mUnitListStr = "[]";
    /** 先打印条码 */
    private boolean mPrintBarCodeFirst;

    /**
     * Gson calls the implicit no-argument constructor, so field initializers run and JSON without
     * UnitListStr keeps the "[]" default. A null or empty string yields null rather than an
     * instance, and malformed JSON throws JsonSyntaxException.
     */
    public static LabelPrintModel objectFromData(String str) {
        return new Gson().fromJson(str, LabelPrintModel.class);
    }

    public String getProductType() {
        return mProductType;
    }

    public String getProductName() {
        return mProductName;
    }

    public String getBarCode() {
        return mBarCode;
    }

    public String getProductProperty1() {
        return mProductProperty1;
    }

    /**
     * Overwrites the value Gson parsed and leaves the matching ProductPropertyStr1 untouched;
     * properties 2 to 5 follow the same pattern.
     */
    public void setProductProperty1(String productProperty1) {
        mProductProperty1 = productProperty1;
    }

    public String getProductPropertyStr1() {
        return mProductPropertyStr1;
    }

    public String getProductProperty2() {
        return mProductProperty2;
    }

    public void setProductProperty2(String productProperty2) {
        mProductProperty2 = productProperty2;
    }

    public String getProductPropertyStr2() {
        return mProductPropertyStr2;
    }

    public String getProductProperty3() {
        return mProductProperty3;
    }

    public void setProductProperty3(String productProperty3) {
        mProductProperty3 = productProperty3;
    }

    public String getProductPropertyStr3() {
        return mProductPropertyStr3;
    }

    public String getProductProperty4() {
        return mProductProperty4;
    }

    public void setProductProperty4(String productProperty4) {
        mProductProperty4 = productProperty4;
    }

    public String getProductPropertyStr4() {
        return mProductPropertyStr4;
    }

    public String getProductProperty5() {
        return mProductProperty5;
    }

    public void setProductProperty5(String productProperty5) {
        mProductProperty5 = productProperty5;
    }

    public String getProductPropertyStr5() {
        return mProductPropertyStr5;
    }

    /**
     * UnitName and ProductUnitName are separate JSON keys; only ProductUnitName can be changed
     * after parsing.
     */
    public String getUnitName() {
        return mUnitName;
    }

    public String getProductUnitName() {
        return mProductUnitName;
    }

    public void setProductUnitName(String productUnitName) {
        mProductUnitName = productUnitName;
    }

    /**
     * Returns the unit list as raw JSON array text that callers parse themselves; when the key is
     * absent it is "[]", not null.
     */
    public String getUnitListStr() {
        return mUnitListStr;
    }

    public boolean isPrintBarCodeFirst() {
        return mPrintBarCodeFirst;
    }

    public void setPrintBarCodeFirst(boolean printBarCodeFirst) {
        mPrintBarCodeFirst = printBarCodeFirst;
    }
}
