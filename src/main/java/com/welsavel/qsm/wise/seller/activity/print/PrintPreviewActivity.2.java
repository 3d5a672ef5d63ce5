package com.welsavel.qsm.wise.seller.activity.print;
import android.view.View;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled from Field12 only when a print configuration exists. It stays null otherwise, and
     * then the red-packet rows for bill types 1 and 14 are never shown.
     */
    String extraField12;
    String extraField13;
    String amountText;
    String showSaleRemark;
    String field9;
    boolean isIO = false;
    /**
     * 业务表单配置信息
     */
    JSONObject busiInfo = null;
    /**
     * 业务表单扩展字段
     */
    JSONObject extraData = new JSONObject();
    /**
     * Read for Deposit on bill type 9, and written with PrintPCProductionDate for bill types 1 and
     * 14. It must be non-null before fillPrintParams runs for those types.
     */
    private JSONObject formData = null;
    /**
     * 是否开启税额
     */
    private boolean openTax = false;
    /**
     * Must be non-null before fillPrintParams runs. That method adds or removes keys on this
     * object to decide what gets printed.
     */
    private JSONObject printData = null;
    /**
     * Selects which branch of fillPrintParams applies. The value is compared as a string, so "01"
     * would match no branch.
     */
    private String billType = "1";
    /**
     * Mirrors the PrintProductForm flag that fillPrintParams writes. It is reset on every call to
     * match the value stored in printData.
     */
    private boolean isEnabled = true;
    /**
     * Mirrors the PrintBarCode flag that fillPrintParams writes. It is true only when the setting
     * is exactly "1".
     */
    private boolean isLoading = false;
    /**
     * Mirrors the PrintPC flag that fillPrintParams writes. It is true only when the setting is
     * exactly "1".
     */
    private boolean isCanceled = false;
    /**
     * Mirrors the PrintPCProductionDate flag. For bill types 1 and 14 that flag lives in formData,
     * not printData.
     */
    private boolean isPrintFinished = false;

    /**
     * 填充打印配置参数
     *
     * @throws JSONException JSON异常
     */
    private void fillPrintParams() throws JSONException {
        // Read once for the first pass. The second pass calls getProductType again.
        int productType = BusiUtil.getProductType();
        // A null or empty busiInfo means there is no print configuration, and the else branch
        // below shows every row for the bill type.
        if (busiInfo != null && busiInfo.length() > 0) {
            String field1 = BusiUtil.getValue(busiInfo, "Field1");
            String field2 = BusiUtil.getValue(busiInfo, "Field2");
            String field3 = BusiUtil.getValue(busiInfo, "Field3");
            String field4 = BusiUtil.getValue(busiInfo, "Field4");
            String field5 = BusiUtil.getValue(busiInfo, "Field5");
            String field6 = BusiUtil.getValue(busiInfo, "Field6");
            String field7 = BusiUtil.getValue(busiInfo, "Field7");
            String field8 = BusiUtil.getValue(busiInfo, "Field8");
            // Stored on the instance, unlike the other FieldN values. In bill type 9 it gates the
            // delivery block, and in bill type 4 it gates the discount rate.
            field9 = BusiUtil.getValue(busiInfo, "Field9");
            BusiUtil.getValue(busiInfo, "Field10");
            String field11 = BusiUtil.getValue(busiInfo, "Field11");
            extraField12 = BusiUtil.getValue(busiInfo, "Field12");
            extraField13 = BusiUtil.getValue(busiInfo, "Field13");
            amountText = BusiUtil.getValue(busiInfo, "Field28");
            showSaleRemark = BusiUtil.getValue(busiInfo, "Field29");
            if ("9".equals(billType)) {
                if ("1".equals(field1)) {
                    findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                    if (extraData.has("SaleType")) {
                        printData.put("SaleType", extraData.getString("SaleType"));
                    }
                } else {
                    findViewById(R.id.sale_type).setVisibility(View.GONE);
                }

                if ("1".equals(field2)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }

                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }

                if (openTax) {
                    if ("1".equals(field3)) {
                        findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field4)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }
                }

                // The rounding-off row has no configuration switch and appears whenever extraData
                // carries FractionAmt. The value is stored through getValue with 0d as the
                // fallback, not as the raw string.
                if (extraData.has("FractionAmt")) {
                    findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                    printData.put("FractionAmt", BusiUtil.getValue(extraData, "FractionAmt", 0d));
                }

                // A non-empty AccountList switches from the single-account row to the
                // multi-account layout. A null list and an empty list are treated the same.
                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field5)) {
                    if (accountList == null || accountList.length() == 0) {
                        // For this bill type, an account row is only shown when Deposit parses to
                        // a non-zero amount. A Deposit of 0 hides it even with Field5 set.
                        if (StringUtil.strToDouble(BusiUtil.getValue(formData, "Deposit")) != 0) {
                            findViewById(R.id.account).setVisibility(View.VISIBLE);
                            if (extraData.has("AccountName")) {
                                printData.put("AccountName", extraData.getString("AccountName"));
                            }
                        }
                    } else {
                        if (StringUtil.strToDouble(BusiUtil.getValue(formData, "Deposit")) != 0) {
                            findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                            printData.put("AccountList", accountList);
                        }
                    }
                } else {
                    // With the switch off, a single account is removed from printData. A
                    // multi-account list keeps its outer container visible with the detail area
                    // and the single-account row hidden, and AccountList is not written to
                    // printData.
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field6)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }

                }
                // The branch row needs the switch, product type 2 and a branch-enabled login, all
                // three together.
                if ("1".equals(field7) && BusiUtil.getProductType() == 2) {
                    if (UserLoginInfo.getInstances().getIsSysBranch()) {
                        findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
                        // BranchName is read without a has() check, so extraData must carry it
                        // here. Otherwise getString throws JSONException and the method stops.
                        printData.put("BranchName", extraData.getString("BranchName"));
                    } else {
                        findViewById(R.id.branch_name).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.branch_name).setVisibility(View.GONE);
                }
                // In bill type 9, Field9 controls the delivery block. The four rows are shown even
                // when extraData lacks their values.
                if ("1".equals(field9)) {
                    if (extraData.has("SendDate")) {
                        printData.put("SendDate", extraData.getString("SendDate"));
                    }
                    findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                    if (extraData.has("SendLink")) {
                        printData.put("SendLink", extraData.getString("SendLink"));
                    }
                    if (extraData.has("SendTel")) {
                        printData.put("SendTel", extraData.getString("SendTel"));
                    }
                    if (extraData.has("SendAddress")) {
                        printData.put("SendAddress", extraData.getString("SendAddress"));
                    }
                }
            } else if ("13".equals(billType)) {
                // For bill type 13, Field1 is other fee, not sale type, because the Field numbers
                // follow each bill type's own layout.
                if ("1".equals(field1)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }
                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }
                // The coupon row has no switch and simply follows the presence of CouponAmt.
                if (extraData.has("CouponAmt")) {
                    findViewById(R.id.coupon_amt).setVisibility(View.VISIBLE);
                    printData.put("CouponAmt", extraData.getString("CouponAmt"));
                } else {
                    findViewById(R.id.coupon_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field2)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
                if ("1".equals(field3)) {
                    TextView payWay = findViewById(R.id.pay_way);
                    payWay.setVisibility(View.VISIBLE);
                    if (extraData.has("PayType")) {
                        String payType = extraData.getString("PayType");
                        printData.put("PayType", payType);
                    }
                } else {
                    findViewById(R.id.pay_way).setVisibility(View.GONE);
                }
                // The warehouse row is suppressed whenever multi-warehouse is on, regardless of
                // Field4.
                if ("1".equals(field4) && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()) {
                    // WarehouseName is read before the has() check below, so it must exist in
                    // extraData whenever this branch is reached, or JSONException is thrown. An
                    // empty name hides the row and drops the key.
                    if (StringUtil.isStringNotEmpty(extraData.getString("WarehouseName"))) {
                        findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                        if (extraData.has("WarehouseName")) {
                            printData.put("WarehouseName", extraData.getString("WarehouseName"));
                        }
                    } else {
                        printData.remove("WarehouseName");
                        findViewById(R.id.warehouse).setVisibility(View.GONE);
                    }
                } else {
                    printData.remove("WarehouseName");
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }
                if ("1".equals(field7)) {
                    if (extraData.has("SendDate")) {
                        printData.put("SendDate", extraData.getString("SendDate"));
                    }
                    findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                    if (extraData.has("SendLink")) {
                        printData.put("SendLink", extraData.getString("SendLink"));
                    }
                    if (extraData.has("SendTel")) {
                        printData.put("SendTel", extraData.getString("SendTel"));
                    }
                    if (extraData.has("SendAddress")) {
                        printData.put("SendAddress", extraData.getString("SendAddress"));
                    }
                    if (extraData.has("LogisticsCompany")) {
                        // get keeps the original JSON type of the value instead of converting it
                        // to a string.
                        printData.put("LogisticsCompany", extraData.get("LogisticsCompany"));
                        findViewById(R.id.logistics_company).setVisibility(View.VISIBLE);
                    }

                    if (extraData.has("LogisticsCode")) {
                        printData.put("LogisticsCode", extraData.get("LogisticsCode"));
                        findViewById(R.id.logistics_busi_no).setVisibility(View.VISIBLE);
                    }
                }
                if ("1".equals(field8) && extraData.has("RedPacket")) {
                    findViewById(R.id.discount_red_packet).setVisibility(View.VISIBLE);
                    // Only bill type 13 formats the red packet with MoneyDecimalDigits. Types 1
                    // and 14 copy the raw value.
                    printData.put("RedPacket", StringUtil.parseMoneyEdit(extraData.getString("RedPacket"), MoneyDecimalDigits));
                } else {
                    findViewById(R.id.discount_red_packet).setVisibility(View.GONE);
                }
            } else if ("1".equals(billType)) {
                if ("1".equals(field1)) {
                    findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                    if (extraData.has("SaleType")) {
                        printData.put("SaleType", extraData.getString("SaleType"));
                    }
                } else {
                    findViewById(R.id.sale_type).setVisibility(View.GONE);
                }
                // The intent extra is only read if the earlier conditions pass, thanks to
                // short-circuit evaluation. When it is read, the IsMultiWarehouse extra must be
                // present, or equals is called on null.
                if ("1".equals(field2) && productType != 3 && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && !getIntent().getStringExtra("IsMultiWarehouse").equals("1")) {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    printData.remove("WarehouseName");
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }
                if ("1".equals(field3)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }
                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }

                if (openTax) {
                    if ("1".equals(field4)) {
                        findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field5)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }

                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }

                if (extraData.has("FractionAmt")) {
                    findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                    printData.put("FractionAmt", BusiUtil.getValue(extraData, "FractionAmt", 0d));
                }

                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                // Unlike bill type 9, the account rows here don't depend on Deposit.
                if ("1".equals(field6)) {
                    if (accountList == null || accountList.length() == 0) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                        printData.put("AccountList", accountList);
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field7)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }

                if ("1".equals(field8)) {
                    findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                    if (extraData.has("AllDebt")) {
                        printData.put("AllDebt", extraData.getString("AllDebt"));
                    }
                } else {
                    findViewById(R.id.all_debt).setVisibility(View.GONE);
                }

                if ("1".equals(field11)) {
                    if (extraData.has("SendDate")) {
                        printData.put("SendDate", extraData.getString("SendDate"));
                    }
                    findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                    findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                    if (extraData.has("SendLink")) {
                        printData.put("SendLink", extraData.getString("SendLink"));
                    }
                    if (extraData.has("SendTel")) {
                        printData.put("SendTel", extraData.getString("SendTel"));
                    }
                    if (extraData.has("SendAddress")) {
                        printData.put("SendAddress", extraData.getString("SendAddress"));
                    }
                    if (extraData.has("LogisticsCompany")) {
                        printData.put("LogisticsCompany", extraData.get("LogisticsCompany"));
                        findViewById(R.id.logistics_company).setVisibility(View.VISIBLE);
                    }

                    if (extraData.has("LogisticsCode")) {
                        printData.put("LogisticsCode", extraData.get("LogisticsCode"));
                        findViewById(R.id.logistics_busi_no).setVisibility(View.VISIBLE);
                    }
                }
                // For bill types 1 and 14, the red-packet switch is Field12, kept in extraField12.
                // The row also needs RedPacket in extraData.
                if ("1".equals(extraField12) && extraData.has("RedPacket")) {
                    findViewById(R.id.discount_red_packet).setVisibility(View.VISIBLE);
                    printData.put("RedPacket", extraData.get("RedPacket"));
                } else {
                    findViewById(R.id.discount_red_packet).setVisibility(View.GONE);
                }
            } else if ("14".equals(billType)) {
                if ("1".equals(field1)) {
                    findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                    if (extraData.has("SaleType")) {
                        printData.put("SaleType", extraData.getString("SaleType"));
                    }
                } else {
                    findViewById(R.id.sale_type).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    printData.remove("WarehouseName");
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }
                if ("1".equals(field3)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }
                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }

                if (openTax) {
                    if ("1".equals(field4)) {
                        findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field5)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }

                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }
                if (extraData.has("FractionAmt")) {
                    findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                    printData.put("FractionAmt", BusiUtil.getValue(extraData, "FractionAmt", 0d));
                }

                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field6)) {
                    if (accountList == null || accountList.length() == 0) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                        printData.put("AccountList", accountList);
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field7)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
                if ("1".equals(field8)) {
                    findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                    if (extraData.has("AllDebt")) {
                        printData.put("AllDebt", extraData.getString("AllDebt"));
                    }
                } else {
                    findViewById(R.id.all_debt).setVisibility(View.GONE);

                }
                if ("1".equals(field11)) {
                    // For bill type 14, the delivery rows appear only when SendDate is present and
                    // non-empty. With the switch on and no date, they keep whatever visibility
                    // they had.
                    if (extraData.has("SendDate") && StringUtil.isStringNotEmpty(extraData.getString("SendDate"))) {
                        printData.put("SendDate", extraData.getString("SendDate"));
                        findViewById(R.id.send_date).setVisibility(View.VISIBLE);
                        findViewById(R.id.send_link).setVisibility(View.VISIBLE);
                        findViewById(R.id.send_tel).setVisibility(View.VISIBLE);
                        findViewById(R.id.send_address).setVisibility(View.VISIBLE);
                        if (extraData.has("SendLink")) {
                            printData.put("SendLink", extraData.getString("SendLink"));
                        }
                        if (extraData.has("SendTel")) {
                            printData.put("SendTel", extraData.getString("SendTel"));
                        }
                        if (extraData.has("SendAddress")) {
                            printData.put("SendAddress", extraData.getString("SendAddress"));
                        }
                    }

                }
                if ("1".equals(extraField12) && extraData.has("RedPacket")) {
                    findViewById(R.id.discount_red_packet).setVisibility(View.VISIBLE);
                    printData.put("RedPacket", extraData.get("RedPacket"));
                } else {
                    findViewById(R.id.discount_red_packet).setVisibility(View.GONE);
                }
            } else if ("2".equals(billType)) {
                if ("1".equals(field1)) {
                    findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                    if (extraData.has("SaleType")) {
                        printData.put("SaleType", extraData.getString("SaleType"));
                    }
                } else {
                    findViewById(R.id.sale_type).setVisibility(View.GONE);
                }
                // Same short-circuit rule as bill type 1: the IsMultiWarehouse extra is only read
                // once the switch, product type and login checks pass.
                if ("1".equals(field2) && productType != 3 && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse() && !getIntent().getStringExtra("IsMultiWarehouse").equals("1")) {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    printData.remove("WarehouseName");
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }

                if ("1".equals(field3)) {
                    TextView relatedNo = findViewById(R.id.related_no);
                    // Visibility depends on text already set on the related-number view. That view
                    // must be filled before this method runs, or the row stays hidden even with
                    // the switch on.
                    if (StringUtil.isStringNotEmpty(relatedNo.getText().toString())) {
                        relatedNo.setVisibility(View.VISIBLE);
                        if (extraData.has("RelatedNo")) {
                            printData.put("RelatedNo", extraData.getString("RelatedNo"));
                        }
                    } else {
                        relatedNo.setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.related_no).setVisibility(View.GONE);
                }

                // For bill type 2 the tax switch is Field7, not Field4 as in types 1 and 14.
                if (openTax) {
                    if ("1".equals(field7)) {
                        TextView rateAmt = findViewById(R.id.rate_amt);
                        rateAmt.setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field4)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }

                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }

                if (extraData.has("FractionAmt")) {
                    findViewById(R.id.tv_odd).setVisibility(View.VISIBLE);
                    printData.put("FractionAmt", BusiUtil.getValue(extraData, "FractionAmt", 0d));
                }

                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field5)) {
                    if (accountList == null || accountList.length() == 0) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    } else {
                        // Bill types 2, 3 and 4 don't hide the single-account row here, unlike
                        // types 1 and 14.
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);

                        printData.put("AccountList", accountList);
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field6)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("10".equals(billType)) {
                // For bill type 10, Field1 is tax, Field6 is discount rate, Field2 is other fee
                // and Field3 is remark.
                if (openTax) {
                    if ("1".equals(field1)) {
                        TextView rateAmt = findViewById(R.id.rate_amt);
                        rateAmt.setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field6)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }

                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }

                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }

                if ("1".equals(field3)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("3".equals(billType)) {
                // Product type 3 never shows the warehouse row for this bill type. The key is not
                // removed from printData in that case.
                if ("1".equals(field1) && productType != 3) {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }
                if (openTax) {
                    if ("1".equals(field2)) {
                        TextView rateAmt = findViewById(R.id.rate_amt);
                        rateAmt.setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field8)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }

                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }
                if ("1".equals(field3)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }

                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }

                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field4)) {
                    if (accountList == null || accountList.length() == 0) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);

                        printData.put("AccountList", accountList);
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field5)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("4".equals(billType)) {
                if ("1".equals(field1) && productType != 3) {
                    findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }
                // For bill type 4 the discount-rate switch is Field9, the value also kept in the
                // field9 member.
                if ("1".equals(field9)) {
                    findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                    if (extraData.has("DiscountRate")) {
                        printData.put("DiscountRate", extraData.getString("DiscountRate"));
                    }

                } else {
                    findViewById(R.id.discount_rate).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    TextView relatedNo = findViewById(R.id.related_no);
                    if (StringUtil.isStringNotEmpty(relatedNo.getText().toString())) {
                        relatedNo.setVisibility(View.VISIBLE);
                        if (extraData.has("RelatedNo")) {
                            printData.put("RelatedNo", extraData.getString("RelatedNo"));
                        }
                    } else {
                        relatedNo.setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.related_no).setVisibility(View.GONE);
                }

                if (openTax) {
                    if ("1".equals(field3)) {
                        TextView rateAmt = findViewById(R.id.rate_amt);
                        rateAmt.setVisibility(View.VISIBLE);
                        if (extraData.has("TaxAmt")) {
                            printData.put("TaxAmt", extraData.getString("TaxAmt"));
                        }
                    } else {
                        findViewById(R.id.rate_amt).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.rate_amt).setVisibility(View.GONE);
                }

                if ("1".equals(field4)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                    if (extraData.has("OtherFee")) {
                        printData.put("OtherFee", extraData.getString("OtherFee"));
                    }
                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                }

                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field5)) {
                    if (accountList == null || accountList.length() == 0) {
                        findViewById(R.id.account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);

                        printData.put("AccountList", accountList);
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field6)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("5".equals(billType)) {
                // For bill types 5, 6 and 666, the related-number row ignores the view's current
                // text, unlike types 2 and 4.
                if ("1".equals(field1)) {
                    TextView relatedNo = findViewById(R.id.related_no);
                    relatedNo.setVisibility(View.VISIBLE);
                    if (extraData.has("RelatedNo")) {
                        printData.put("RelatedNo", extraData.getString("RelatedNo"));
                    }
                } else {
                    findViewById(R.id.related_no).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    TextView warehouse = findViewById(R.id.warehouse);
                    warehouse.setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }

                if ("1".equals(field3)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("6".equals(billType)) {
                if ("1".equals(field1)) {
                    TextView relatedNo = findViewById(R.id.related_no);
                    relatedNo.setVisibility(View.VISIBLE);
                    if (extraData.has("RelatedNo")) {
                        printData.put("RelatedNo", extraData.getString("RelatedNo"));
                    }
                } else {
                    findViewById(R.id.related_no).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    TextView warehouse = findViewById(R.id.warehouse);
                    warehouse.setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }

                // Bill type 6 prints logistics under wl_* keys rather than the Send* and
                // Logistics* keys used by the sales types.
                if ("1".equals(field3)) {
                    findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
                    if (extraData.has("wl_no")) {
                        printData.put("wl_no", extraData.getString("wl_no"));
                    }
                    if (extraData.has("wl_fee")) {
                        printData.put("wl_fee", extraData.getString("wl_fee"));
                    }
                    if (extraData.has("wl_account")) {
                        printData.put("wl_account", extraData.getString("wl_account"));
                    }
                    if (extraData.has("wl_company")) {
                        printData.put("wl_company", extraData.getString("wl_company"));
                    }
                } else {
                    findViewById(R.id.logistics_info).setVisibility(View.GONE);
                }
                if ("1".equals(field4)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("7".equals(billType)) {
                if ("1".equals(field1)) {
                    TextView relatedNo = findViewById(R.id.FavAmt);
                    relatedNo.setVisibility(View.VISIBLE);
                    if (extraData.has("FavAmt")) {
                        printData.put("FavAmt", extraData.getString("FavAmt"));
                    }
                } else {
                    findViewById(R.id.FavAmt).setVisibility(View.GONE);
                }
                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field2)) {
                    // For bill types 7 and 8, a single account uses the ll_one_account row rather
                    // than the account row.
                    if (accountList != null && accountList.length() != 0) {
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        printData.put("AccountList", accountList);
                    } else {
                        findViewById(R.id.ll_one_account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field3)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }

                } else {
                    findViewById(R.id.account).setVisibility(View.GONE);
                }
            } else if ("8".equals(billType)) {
                if ("1".equals(field1)) {
                    TextView relatedNo = findViewById(R.id.FavAmt);
                    relatedNo.setVisibility(View.VISIBLE);
                    if (extraData.has("FavAmt")) {
                        printData.put("FavAmt", extraData.getString("FavAmt"));
                    }
                } else {
                    findViewById(R.id.FavAmt).setVisibility(View.GONE);
                }
                JSONArray accountList = null;
                if (extraData.has("AccountList")) {
                    accountList = extraData.getJSONArray("AccountList");
                }
                if ("1".equals(field2)) {
                    if (accountList != null && accountList.length() != 0) {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                        printData.put("AccountList", accountList);
                    } else {
                        findViewById(R.id.ll_one_account).setVisibility(View.VISIBLE);
                        if (extraData.has("AccountName")) {
                            printData.put("AccountName", extraData.getString("AccountName"));
                        }
                    }
                } else {
                    if (accountList == null || accountList.length() == 0) {
                        printData.remove("AccountName");
                        findViewById(R.id.account).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                        findViewById(R.id.ll_muti_account_area).setVisibility(View.GONE);
                        findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                    }
                }

                if ("1".equals(field3)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }

                } else {
                    findViewById(R.id.account).setVisibility(View.GONE);
                }
            } else if ("12".equals(billType)) {
                // For bill type 12, nothing is copied from extraData. printData must already hold
                // OtherFee, AccountName and Remark, and a disabled switch removes the key.
                if ("1".equals(field1)) {
                    findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.other_fee).setVisibility(View.GONE);
                    printData.remove("OtherFee");
                }
                if ("1".equals(field2)) {
                    findViewById(R.id.account).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.account).setVisibility(View.GONE);
                    printData.remove("AccountName");
                }
                if ("1".equals(field3)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                    printData.remove("Remark");
                }
            } else if ("666".equals(billType)) {
                if ("1".equals(field1)) {
                    TextView relatedNo = findViewById(R.id.related_no);
                    relatedNo.setVisibility(View.VISIBLE);
                    if (extraData.has("RelatedNo")) {
                        printData.put("RelatedNo", extraData.getString("RelatedNo"));
                    }
                } else {
                    findViewById(R.id.related_no).setVisibility(View.GONE);
                }
                if ("1".equals(field2)) {
                    TextView warehouse = findViewById(R.id.warehouse);
                    warehouse.setVisibility(View.VISIBLE);
                    if (extraData.has("WarehouseName")) {
                        printData.put("WarehouseName", extraData.getString("WarehouseName"));
                    }
                } else {
                    findViewById(R.id.warehouse).setVisibility(View.GONE);
                }

                // For bill type 666 the delivery values are copied but the rows are not made
                // visible here. They keep their current visibility unless the switch is off.
                if ("1".equals(field3)) {
                    if (extraData.has("SendDate")) {
                        printData.put("SendDate", extraData.getString("SendDate"));
                    }
                    if (extraData.has("SendLink")) {
                        printData.put("SendLink", extraData.getString("SendLink"));
                    }
                    if (extraData.has("SendTel")) {
                        printData.put("SendTel", extraData.getString("SendTel"));
                    }
                    if (extraData.has("SendAddress")) {
                        printData.put("SendAddress", extraData.getString("SendAddress"));
                    }
                } else {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }

                if ("1".equals(field4)) {
                    findViewById(R.id.remark).setVisibility(View.VISIBLE);
                    if (extraData.has("Remark")) {
                        printData.put("Remark", extraData.getString("Remark"));
                    }
                } else {
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            }

        } else {
            // 无打印配置时按单据类型显示全部字段
            if ("9".equals(billType)) {
                findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                if (extraData.has("SaleType")) {
                    printData.put("SaleType", extraData.getString("SaleType"));
                }
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }
                if (openTax) {
                    findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }
                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
                // Without a configuration, the branch row follows only the presence of BranchName,
                // with no product-type or login check.
                if (extraData.has("BranchName")) {
                    findViewById(R.id.branch_name).setVisibility(View.VISIBLE);
                    printData.put("BranchName", extraData.getString("BranchName"));
                } else {
                    findViewById(R.id.branch_name).setVisibility(View.GONE);
                }
            } else if ("1".equals(billType)) {
                findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                if (extraData.has("SaleType")) {
                    printData.put("SaleType", extraData.getString("SaleType"));
                }
                findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                // The warehouse row is shown for every product type, but the name is only copied
                // when the product type isn't 3.
                if (extraData.has("WarehouseName") && productType != 3) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }

                if (openTax) {
                    findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }

                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }

                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }

                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }

                findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                if (extraData.has("AllDebt")) {
                    printData.put("AllDebt", extraData.getString("AllDebt"));
                }

            } else if ("14".equals(billType)) {
                findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                if (extraData.has("SaleType")) {
                    printData.put("SaleType", extraData.getString("SaleType"));
                }
                findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName") && productType != 3) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }

                if (openTax) {
                    findViewById(R.id.rate_amt).setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }

                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }

                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }

                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }

                findViewById(R.id.all_debt).setVisibility(View.VISIBLE);
                if (extraData.has("AllDebt")) {
                    printData.put("AllDebt", extraData.getString("AllDebt"));
                }


            } else if ("2".equals(billType)) {
                findViewById(R.id.sale_type).setVisibility(View.VISIBLE);
                if (extraData.has("SaleType")) {
                    printData.put("SaleType", extraData.getString("SaleType"));
                }
                findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName") && productType != 3) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                TextView relatedNo = findViewById(R.id.related_no);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("RelatedNo")) {
                    printData.put("RelatedNo", extraData.getString("RelatedNo"));
                }

                if (openTax) {
                    TextView rateAmt = findViewById(R.id.rate_amt);
                    rateAmt.setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }

                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }

                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }

                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("10".equals(billType)) {
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }
                if (openTax) {
                    TextView rateAmt = findViewById(R.id.rate_amt);
                    rateAmt.setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }
                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("3".equals(billType)) {
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }
                findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName") && productType != 3) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                if (openTax) {
                    TextView rateAmt = findViewById(R.id.rate_amt);
                    rateAmt.setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }
                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }
                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("4".equals(billType)) {
                findViewById(R.id.discount_rate).setVisibility(View.VISIBLE);
                if (extraData.has("DiscountRate")) {
                    printData.put("DiscountRate", extraData.getString("DiscountRate"));
                }
                findViewById(R.id.warehouse).setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName") && productType != 3) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                TextView relatedNo = findViewById(R.id.related_no);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("RelatedNo")) {
                    printData.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                if (openTax) {
                    TextView rateAmt = findViewById(R.id.rate_amt);
                    rateAmt.setVisibility(View.VISIBLE);
                    if (extraData.has("TaxAmt")) {
                        printData.put("TaxAmt", extraData.getString("TaxAmt"));
                    }
                }
                findViewById(R.id.other_fee).setVisibility(View.VISIBLE);
                if (extraData.has("OtherFee")) {
                    printData.put("OtherFee", extraData.getString("OtherFee"));
                }
                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("5".equals(billType)) {
                TextView relatedNo = findViewById(R.id.related_no);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("RelatedNo")) {
                    printData.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                TextView warehouse = findViewById(R.id.warehouse);
                warehouse.setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName")) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("6".equals(billType)) {
                TextView relatedNo = findViewById(R.id.related_no);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("RelatedNo")) {
                    printData.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                TextView warehouse = findViewById(R.id.warehouse);
                warehouse.setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName")) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
                if (extraData.has("wl_no")) {
                    printData.put("wl_no", extraData.getString("wl_no"));
                }
                if (extraData.has("wl_fee")) {
                    printData.put("wl_fee", extraData.getString("wl_fee"));
                }
                if (extraData.has("wl_account")) {
                    printData.put("wl_account", extraData.getString("wl_account"));
                }
                if (extraData.has("wl_company")) {
                    printData.put("wl_company", extraData.getString("wl_company"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("7".equals(billType)) {
                TextView relatedNo = findViewById(R.id.FavAmt);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("FavAmt")) {
                    printData.put("FavAmt", extraData.getString("FavAmt"));
                }
                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("8".equals(billType)) {
                TextView relatedNo = findViewById(R.id.FavAmt);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("FavAmt")) {
                    printData.put("FavAmt", extraData.getString("FavAmt"));
                }
                findViewById(R.id.account).setVisibility(View.VISIBLE);
                if (extraData.has("AccountName")) {
                    printData.put("AccountName", extraData.getString("AccountName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            } else if ("666".equals(billType)) {
                TextView relatedNo = findViewById(R.id.related_no);
                relatedNo.setVisibility(View.VISIBLE);
                if (extraData.has("RelatedNo")) {
                    printData.put("RelatedNo", extraData.getString("RelatedNo"));
                }
                TextView warehouse = findViewById(R.id.warehouse);
                warehouse.setVisibility(View.VISIBLE);
                if (extraData.has("WarehouseName")) {
                    printData.put("WarehouseName", extraData.getString("WarehouseName"));
                }
                findViewById(R.id.remark).setVisibility(View.VISIBLE);
                if (extraData.has("Remark")) {
                    printData.put("Remark", extraData.getString("Remark"));
                }
            }

        }

        // Second pass, which runs whether or not a configuration exists. The same column flag sits
        // at a different Field number for each bill type, so these lookups have to stay in step
        // with the per-type layout above.
        String field;
        String field12 = "";
        String field13 = "";
        String field14 = "";
        TextView text = null;
        // isOne marks bill type 1, which shares its column layout with type 14.
        boolean isOne = "1".equals(billType);
        if (isOne) {
            if (BusiUtil.getProductType() == 3) {
                field = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                field = BusiUtil.getValue(busiInfo, "Field9");
                field12 = BusiUtil.getValue(busiInfo, "Field10");
                // Product type 51 takes the production-date switch from Field14, and every other
                // non-3 product type takes it from Field13. Product type 3 reads neither, so
                // field14 stays "".
                field14 = (BusiUtil.getProductType() == 51) ? BusiUtil.getValue(busiInfo, "Field14") : BusiUtil.getValue(busiInfo, "Field13");
            }
            text = findViewById(R.id.product_label);
        } else if ("14".equals(billType)) {
            // Bill type 14 reads the same Field numbers as type 1.
            if (BusiUtil.getProductType() == 3) {
                field = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                field = BusiUtil.getValue(busiInfo, "Field9");
                field12 = BusiUtil.getValue(busiInfo, "Field10");
                field14 = (BusiUtil.getProductType() == 51) ? BusiUtil.getValue(busiInfo, "Field14") : BusiUtil.getValue(busiInfo, "Field13");
            }
            text = findViewById(R.id.product_label);

        } else if ("2".equals(billType)) {
            if (BusiUtil.getProductType() == 3) {
                field = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                // For bill type 2 the columns shift down one: Field8 is the product form and
                // Field9 is the barcode.
                field = BusiUtil.getValue(busiInfo, "Field8");
                field12 = BusiUtil.getValue(busiInfo, "Field9");
            }
            text = findViewById(R.id.product_label);
        } else if ("3".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field6");
            text = findViewById(R.id.product_label);
            field12 = BusiUtil.getValue(busiInfo, "Field7");
        } else if ("4".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field7");
            text = findViewById(R.id.product_label);
            field12 = BusiUtil.getValue(busiInfo, "Field8");
        } else if ("5".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field4");
            text = findViewById(R.id.product_label);
            field12 = BusiUtil.getValue(busiInfo, "Field5");
            field13 = BusiUtil.getValue(busiInfo, "Field6");
        } else if ("6".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field5");
            field12 = BusiUtil.getValue(busiInfo, "Field6");
            text = findViewById(R.id.product_label);
            field13 = BusiUtil.getValue(busiInfo, "Field7");
            field14 = BusiUtil.getValue(busiInfo, "Field8");
        } else if ("12".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field4");
            text = findViewById(R.id.product_label);
            field12 = BusiUtil.getValue(busiInfo, "Field5");
        } else if ("10".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field4");
            text = findViewById(R.id.product_label);
            field12 = BusiUtil.getValue(busiInfo, "Field5");
        } else if ("9".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field7");
            field12 = BusiUtil.getValue(busiInfo, "Field8");
            text = findViewById(R.id.product_label);
        } else if ("13".equals(billType)) {
            field = BusiUtil.getValue(busiInfo, "Field5");
            field12 = BusiUtil.getValue(busiInfo, "Field6");
            text = findViewById(R.id.product_label);
        } else if ("666".equals(billType)) {
            // This bill type sets no label view, so text stays null and the null check below skips
            // the relabel.
            field = BusiUtil.getValue(busiInfo, "Field5");
            field12 = BusiUtil.getValue(busiInfo, "Field6");
        } else {
            // Bill types not listed here fall through with an empty setting, which the rule below
            // treats as printing the product form.
            field = "";
        }

        // An empty or missing setting counts as enabled here, while the barcode, PC and
        // production-date flags below need an explicit "1". For example, "" gives PrintProductForm
        // true, and "0" gives false and relabels the column as "商品".
        if (StringUtil.isStringEmpty(field) || "1".equals(field)) {
            try {
                printData.put("PrintProductForm", true);
                isEnabled = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (null != text) {
                text.setText("商品");
            }
            try {
                printData.put("PrintProductForm", false);
                isEnabled = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The barcode prints only for an explicit "1". A missing setting leaves field12 at "" and
        // turns it off.
        if ("1".equals(field12)) {
            try {
                printData.put("PrintBarCode", true);
                isLoading = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                printData.put("PrintBarCode", false);
                isLoading = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // field13 is only filled for bill types 5 and 6, so every other type always prints with
        // PrintPC false.
        if ("1".equals(field13)) {
            try {
                printData.put("PrintPC", true);
                isCanceled = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                printData.put("PrintPC", false);
                isCanceled = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Field14 is only read for bill types 1 and 14 (when the product type isn't 3) and for
        // type 6, so every other type always ends up with the production-date flag set to false.
        // For types 1 and 14 the flag goes into formData rather than printData, so formData must
        // be non-null whenever billType is "1" or "14".
        if ("1".equals(field14)) {
            try {
                if ("1".equals(billType) || "14".equals(billType)) {
                    formData.put("PrintPCProductionDate", true);
                } else {
                    printData.put("PrintPCProductionDate", true);
                }
                isPrintFinished = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if ("1".equals(billType) || "14".equals(billType)) {
                    formData.put("PrintPCProductionDate", false);
                } else {
                    printData.put("PrintPCProductionDate", false);
                }
                isPrintFinished = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
