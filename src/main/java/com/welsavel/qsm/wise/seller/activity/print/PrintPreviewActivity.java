package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.DoubleUtil;
import com.welsavel.qsm.app.core.common.ImageUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.BuyOrderBusiness;
import com.welsavel.qsm.wise.seller.business.ClearanceBusiness;
import com.welsavel.qsm.wise.seller.business.FinanacialManagementBusiness;
import com.welsavel.qsm.wise.seller.business.IOBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.business.SaleOrderBusiness;
import com.welsavel.qsm.wise.seller.h5.PageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览界面
 * Print preview for many bill types. Nothing is laid out in onCreate; the view is built only once
 * the print settings response reaches handle and then setFormData.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so these lists are shared by all instances and outlive the screen. A null list adds
     * no rows.
     */
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    /**
     * Allocated only for bill type 14.
     */
    public static List<Map<String, Object>> listDataThree;
    // 收款单，付款单的单据列表
    public static List<Map<String, Object>> listDataTwo;
    public static JSONObject printData_new;
    /**
	 * Running item count. showFormData only adds to it and never resets it.
	 */
    double totalCount = 0;
    double totalNotIoCount = 0;
    String payTypeName;
    /**
     * 80 and 808 both select the wide layouts. 808 also replaces captions with
     * PrintUtil.getPrintKey; "808".equals("" + paperWidth) holds exactly when paperWidth is 808.
     * In the final else branch, only the exact value 58 selects a layout.
     */
    int paperWidth = 58;
    // 0是蓝牙
    private int printerType;
    //出库时传入的参数
    boolean isIO = false;
    /**
     * 业务表单配置信息
     */
    JSONObject busiInfo = null;
    /**
     * These statics are shared by every instance and set from outside; isSuccess is rewritten by
     * each response, and printData_new is cleared in onDestroy.
     */
    public static boolean isSuccess;
    /**
     * 业务表单扩展字段
     */
    JSONObject extraData = new JSONObject();
    /**
     * 单据底部
     */
    String footer = "";
    String printRemark = "";
    /**
     * Only the exact string "1" enlarges text; any other value keeps the standard size.
     */
    //0：标准字号，1：大一号字体
    String fontSizeEnlarge = "0";
    //头部标题
    private TitleBarView titleBar = null;
    // 打印数据来源
    private String sourceActivity = "";
    //蓝牙
    private BluetoothBusiness bluetoothBusiness = null;
    //销售及出入库业务
    private SaleAndStorageBusiness saleAndStorageBusiness = null;
    /**
     * Read for Deposit on bill type 9, and written with PrintPCProductionDate for bill types 1 and
     * 14. It must be non-null before fillPrintParams runs for those types.
     */
    private JSONObject formData = null;
    private LinearLayout productListOne = null;
    private LinearLayout productListTwo = null;
    private LinearLayout productListThree = null;
    //第四个区域
    private LinearLayout productListFour = null;
    //核销单明细
    private LinearLayout billListOne = null;
    private LinearLayout billListTwo = null;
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
    private boolean isFirstLoad = true;
    /**
     * Mirrors the PrintBarCode flag that fillPrintParams writes. It is true only when the setting
     * is exactly "1".
     */
    private boolean printBarCode = false;
    /**
     * Mirrors the PrintPC flag that fillPrintParams writes. It is true only when the setting is
     * exactly "1".
     */
    private boolean printPC = false;
    /**
     * Mirrors the PrintPCProductionDate flag. For bill types 1 and 14 that flag lives in formData,
     * not printData.
     */
    private boolean printProductionDate = false;
    private int saleOrderType = 1;
    private String printTitle = "";
    //宽度类型
    private String widthType;
    private String printSubTitle;
    // 延时跳转到蓝牙打印界面
    TimerTask printTimerTask = new TimerTask()
    {
        @Override
        public void run()
        {
            // run() executes on the Timer's background thread, so the intent is built and
            // startActivity is called on the UI thread.
            runOnUiThread(() ->
            {
                // The task runs only once because the timer is cancelled here; onActivityResult
                // schedules each later run on a new timer.
                printTimer.cancel();

                Intent intent = new Intent();
                intent.setAction(WiseActions.Bluetooth_Action);
                if ("7".equals(billType) || "8".equals(billType))
                {
                    intent.putExtra("ReceivePay", true);
                }
                intent.putExtra("PrintSize", paperWidth);
                intent.putExtra("IsIO", isIO);
                intent.putExtra("PrinterType", printerType);
                intent.putExtra("FontSizeEnlarge", fontSizeEnlarge);
                if ("1".equals(billType) || "14".equals(billType))
                {
                    intent.putExtra("Field12", extraField12);
                    intent.putExtra("Field13", extraField13);
                }

                // The print payload goes through BluetoothActivity's static field, not the intent.
                // It must be assigned before startActivity. Bill types 1, 9, 13 and 14 hand over
                // formData and all others hand over printData.
                if ("1".equals(billType) || "9".equals(billType) || "13".equals(billType) || "14".equals(billType))
                {
                    BluetoothActivity.printData_new = formData;
                }
                else
                {
                    BluetoothActivity.printData_new = printData;
                }

                if ("1".equals(billType) || "14".equals(billType))
                {
                    intent.putExtra("Field12", extraField12);
                    intent.putExtra("Field13", extraField13);
                }

                // These values are copied over from the intent that started this activity. If they
                // are absent, null is forwarded.
                intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt,
                        getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
                intent.putExtra("IsMultiWarehouse", getIntent().getStringExtra("IsMultiWarehouse"));

                intent.putExtra("Type", billType);
                PrintPreviewActivity.this.startActivity(intent);


            });
        }
    };
    /**
     * This is initialized after printTimerTask, which is fine because the task only reads
     * printTimer when it runs. onActivityResult cancels it before putting a new timer here, and
     * onDestroy cancels whichever timer is here, so no timer thread outlives the screen.
     */
    Timer printTimer = new Timer();
    /**
     * Filled from Field12 only when a print configuration exists. It stays null otherwise, and
     * then the red-packet rows for bill types 1 and 14 are never shown.
     */
    String extraField12;
    String extraField13;
    String showSerialNo;
    String showSaleRemark;
    String field9;
    /**
     * Mirrors the PrintProductForm flag that fillPrintParams writes. It is reset on every call to
     * match the value stored in printData.
     */
    private boolean printProductForm = true;
    /**
     * 单据顶部
     */
    String header = "";
    private LinearLayout billListLayout = null;
    JSONObject extraPrintData = new JSONObject();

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
            showSerialNo = BusiUtil.getValue(busiInfo, "Field28");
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
                        printData.put("PayType", extraData.getString("PayType"));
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
                    findViewById(R.id.FavAmt).setVisibility(View.VISIBLE);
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
                    findViewById(R.id.remark).setVisibility(View.GONE);
                }
            } else if ("8".equals(billType)) {
                if ("1".equals(field1)) {
                    findViewById(R.id.FavAmt).setVisibility(View.VISIBLE);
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
                    findViewById(R.id.remark).setVisibility(View.GONE);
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
                findViewById(R.id.FavAmt).setVisibility(View.VISIBLE);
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
                findViewById(R.id.FavAmt).setVisibility(View.VISIBLE);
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
        String productFormSetting;
        String barCodeSetting = "";
        String pcSetting = "";
        String productionDateSetting = "";
        TextView productLabel = null;
        // Bill type 1 shares its column layout with type 14.
        if ("1".equals(billType)) {
            if (BusiUtil.getProductType() == 3) {
                productFormSetting = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                productFormSetting = BusiUtil.getValue(busiInfo, "Field9");
                barCodeSetting = BusiUtil.getValue(busiInfo, "Field10");
                // Product type 51 takes the production-date switch from Field14, and every other
                // non-3 product type takes it from Field13. Product type 3 reads neither, so
                // productionDateSetting stays "".
                productionDateSetting = (BusiUtil.getProductType() == 51) ? BusiUtil.getValue(busiInfo, "Field14") : BusiUtil.getValue(busiInfo, "Field13");
            }
            productLabel = findViewById(R.id.product_label);
        } else if ("14".equals(billType)) {
            // Bill type 14 reads the same Field numbers as type 1.
            if (BusiUtil.getProductType() == 3) {
                productFormSetting = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                productFormSetting = BusiUtil.getValue(busiInfo, "Field9");
                barCodeSetting = BusiUtil.getValue(busiInfo, "Field10");
                productionDateSetting = (BusiUtil.getProductType() == 51) ? BusiUtil.getValue(busiInfo, "Field14") : BusiUtil.getValue(busiInfo, "Field13");
            }
            productLabel = findViewById(R.id.product_label);

        } else if ("2".equals(billType)) {
            if (BusiUtil.getProductType() == 3) {
                productFormSetting = BusiUtil.getValue(busiInfo, "Field7");
            } else {
                // For bill type 2 the columns shift down one: Field8 is the product form and
                // Field9 is the barcode.
                productFormSetting = BusiUtil.getValue(busiInfo, "Field8");
                barCodeSetting = BusiUtil.getValue(busiInfo, "Field9");
            }
            productLabel = findViewById(R.id.product_label);
        } else if ("3".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field6");
            productLabel = findViewById(R.id.product_label);
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field7");
        } else if ("4".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field7");
            productLabel = findViewById(R.id.product_label);
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field8");
        } else if ("5".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field4");
            productLabel = findViewById(R.id.product_label);
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field5");
            pcSetting = BusiUtil.getValue(busiInfo, "Field6");
        } else if ("6".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field5");
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field6");
            productLabel = findViewById(R.id.product_label);
            pcSetting = BusiUtil.getValue(busiInfo, "Field7");
            productionDateSetting = BusiUtil.getValue(busiInfo, "Field8");
        } else if ("12".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field4");
            productLabel = findViewById(R.id.product_label);
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field5");
        } else if ("10".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field4");
            productLabel = findViewById(R.id.product_label);
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field5");
        } else if ("9".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field7");
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field8");
            productLabel = findViewById(R.id.product_label);
        } else if ("13".equals(billType)) {
            productFormSetting = BusiUtil.getValue(busiInfo, "Field5");
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field6");
            productLabel = findViewById(R.id.product_label);
        } else if ("666".equals(billType)) {
            // This bill type sets no label view, so productLabel stays null and the null check below skips
            // the relabel.
            productFormSetting = BusiUtil.getValue(busiInfo, "Field5");
            barCodeSetting = BusiUtil.getValue(busiInfo, "Field6");
        } else {
            // Bill types not listed here fall through with an empty setting, which the rule below
            // treats as printing the product form.
            productFormSetting = "";
        }

        // An empty or missing setting counts as enabled here, while the barcode, PC and
        // production-date flags below need an explicit "1". For example, "" gives PrintProductForm
        // true, and "0" gives false and relabels the column as "商品".
        if (StringUtil.isStringEmpty(productFormSetting) || "1".equals(productFormSetting)) {
            try {
                printData.put("PrintProductForm", true);
                printProductForm = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (null != productLabel) {
                productLabel.setText("商品");
            }
            try {
                printData.put("PrintProductForm", false);
                printProductForm = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The barcode prints only for an explicit "1". A missing setting leaves barCodeSetting at "" and
        // turns it off.
        if ("1".equals(barCodeSetting)) {
            try {
                printData.put("PrintBarCode", true);
                printBarCode = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                printData.put("PrintBarCode", false);
                printBarCode = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // pcSetting is only filled for bill types 5 and 6, so every other type always prints with
        // PrintPC false.
        if ("1".equals(pcSetting)) {
            try {
                printData.put("PrintPC", true);
                printPC = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                printData.put("PrintPC", false);
                printPC = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // productionDateSetting is only read for bill types 1 and 14 (when the product type isn't 3) and for
        // type 6, so every other type always ends up with the production-date flag set to false.
        // For types 1 and 14 the flag goes into formData rather than printData, so formData must
        // be non-null whenever billType is "1" or "14".
        if ("1".equals(productionDateSetting)) {
            try {
                if ("1".equals(billType) || "14".equals(billType)) {
                    formData.put("PrintPCProductionDate", true);
                } else {
                    printData.put("PrintPCProductionDate", true);
                }
                printProductionDate = true;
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
                printProductionDate = false;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Every branch calls setContentView before any findViewById, and it must stay that way: the
     * views only exist once a layout is set. Each caption or size change below assumes its id
     * exists in the layout just chosen.
     */
    private void setLayout() {
        if ("11".equals(billType)) {
            //核销单据
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_writeoff);
            } else {
                setContentView(R.layout.print_preview_writeoff_58);
            }
        } else if ("12".equals(billType)) {
            //调拨单据
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_transfer);
            } else {
                setContentView(R.layout.print_preview_transfer_58);
            }
        } else if ("14".equals(billType)) {
            if (80 == paperWidth || "808".equals("" + paperWidth)) {
                setContentView(R.layout.print_preview_sale_exchange);
                // On 808, captions come from PrintUtil.getPrintKey, keyed by the label text, the
                // width as a string, and the bill type.
                if ("808".equals("" + paperWidth)) {
                    ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("销售换货单", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                    ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                }
                // Product type 3 hides the four delivery fields on the wide sale-exchange layout
                // too.
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                // Enlarged mode sets the title to 20sp and the contact and delivery lines to 18sp.
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
                if (!"14".equals(billType)) {
                    if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                        ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                    } else {
                        ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                    }
                }
            } else {
                setContentView(R.layout.print_preview_sale_exchange_58);
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
                // For type 14 the branch name is shown only on the narrow layout.
                initBranchName();
            }
        } else {
            // Read only for bill types outside 11, 12 and 14. For those three, isIO keeps whatever
            // value it already had.
            isIO = getIntent().getBooleanExtra("IsIO", false);
            // Types 5 and 6 share one layout pair and the outbound caption. Here the unsuffixed
            // layout is the narrow one and _80 is the wide one, unlike the _58 naming in other
            // branches.
            if ("5".equals(billType) || "6".equals(billType)) {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    setContentView(R.layout.print_preview_io_warehouse_80);
                } else {
                    setContentView(R.layout.print_preview_io_warehouse);
                }
                ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("出库单", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("出库数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                // Outbound layouts enlarge only the title and contact.
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                }
            } else if ("666".equals(billType)) {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    setContentView(R.layout.print_preview_not_io_warehouse_80);
                } else {
                    setContentView(R.layout.print_preview_not_io_warehouse);
                }
                ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("待出库单", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.not_io_count_label)).setText(PrintUtil.getPrintKey("未出库数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.count_label)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                if (BusiUtil.getProductType() == 3) {
                    findViewById(R.id.send_date).setVisibility(View.GONE);
                    findViewById(R.id.send_tel).setVisibility(View.GONE);
                    findViewById(R.id.send_link).setVisibility(View.GONE);
                    findViewById(R.id.send_address).setVisibility(View.GONE);
                }
                if (fontSizeEnlarge.equals("1")) {
                    ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                    ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                    ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                }
            } else {
                if (80 == paperWidth || "808".equals("" + paperWidth)) {
                    if ("9".equals(billType)) {
                        setContentView(R.layout.print_preview_sale_order);
                        if ("808".equals("" + paperWidth)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey(printTitle, "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                        }
                        // The price caption follows the sale-detail-discount setting, so it
                        // matches what the amount column shows.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                        initBranchName();
                    } else if ("13".equals(billType)) {
                        setContentView(R.layout.print_preview_onlinesale_order);
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                        }
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                    } else if ("2".equals(billType)) {
                        setContentView(R.layout.print_preview_sale_return);
                        if ("808".equals("" + paperWidth)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("销售退货单", "" + paperWidth, billType));

                            ((TextView) findViewById(R.id.product_label)).setText(PrintUtil.getPrintKey("商品", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tax_amt_str)).setText(PrintUtil.getPrintKey("税率", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_unit)).setText(PrintUtil.getPrintKey("单位", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_count)).setText(PrintUtil.getPrintKey("数量", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_amt)).setText(PrintUtil.getPrintKey("金额", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                        // For sale returns only the title and contact grow. The other delivery
                        // fields keep the standard size.
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                        }
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                    } else if ("10".equals(billType)) {
                        setContentView(R.layout.print_preview_buy_order);
                    } else if ("3".equals(billType)) {
                        setContentView(R.layout.print_preview_buy);
                    } else if ("4".equals(billType)) {
                        setContentView(R.layout.print_preview_buy_return);
                    } else if ("7".equals(billType) || "8".equals(billType)) {
                        setContentView(R.layout.print_preview_receive);
                        // On 808, only receipts (type 7) get relabeled captions. Type 8 keeps the
                        // layout's own text.
                        if (("808".equals("" + paperWidth)) && "7".equals(billType)) {
                            ((TextView) findViewById(R.id.busi_name)).setText(PrintUtil.getPrintKey("收款单", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_hx_label)).setText(PrintUtil.getPrintKey("核销单据", "" + paperWidth, billType));

                            ((TextView) findViewById(R.id.da)).setText(PrintUtil.getPrintKey("单号", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_business)).setText(PrintUtil.getPrintKey("业务", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_old_amt)).setText(PrintUtil.getPrintKey("原单欠款", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.tv_now_amt)).setText(PrintUtil.getPrintKey("本次核销", "" + paperWidth, billType));
                            ((TextView) findViewById(R.id.all_str)).setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType));
                        }
                    } else if ("1".equals(billType)) {
                        // 销售单 80/808
                        setContentView(R.layout.print_preview_sale);
                        if (fontSizeEnlarge.equals("1")) {
                            ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                            ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                            ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                        }
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                        } else {
                            ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                        }
                    }
                } else {
                    if (58 == paperWidth) {
                        // Types 7 and 8 share one narrow layout. They skip the product-type
                        // hiding, font enlarging and branch name applied to the other narrow
                        // layouts.
                        if ("7".equals(billType) || "8".equals(billType)) {
                            setContentView(R.layout.print_preview_receive_pay_58);
                        } else {
                            if ("10".equals(billType)) {
                                setContentView(R.layout.print_preview_buy_order_model58);
                            } else if ("3".equals(billType)) {
                                setContentView(R.layout.print_preview_buy_model58);
                            } else if ("13".equals(billType)) {
                                setContentView(R.layout.print_preview_online_sale_model58);
                            } else if ("9".equals(billType)) {
                                setContentView(R.layout.print_preview_saleorder_model58);
                            } else {
                                // Any type not named above, including 1 and 2, falls back to the
                                // generic narrow layout.
                                setContentView(R.layout.print_preview_model58);
                            }
                            // When BusiUtil.getProductType() returns 3, the send date, phone,
                            // contact and address fields are hidden. The ids must exist in every
                            // layout that reaches this point.
                            if (BusiUtil.getProductType() == 3) {
                                findViewById(R.id.send_date).setVisibility(View.GONE);
                                findViewById(R.id.send_tel).setVisibility(View.GONE);
                                findViewById(R.id.send_link).setVisibility(View.GONE);
                                findViewById(R.id.send_address).setVisibility(View.GONE);
                            }
                            if (fontSizeEnlarge.equals("1")) {
                                ((TextView) findViewById(R.id.busi_name)).setTextSize(20F);
                                ((TextView) findViewById(R.id.contact)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_address)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_link)).setTextSize(18F);
                                ((TextView) findViewById(R.id.send_tel)).setTextSize(18F);
                            }
                            initBranchName();
                        }
                        // Only sale types 1, 2, 9 and 13 relabel the price column. It shows the
                        // discounted unit price when sale detail discount is on, and the plain
                        // unit price otherwise.
                        if ("1".equals(billType) || "2".equals(billType) || "9".equals(billType) || "13".equals(billType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("折后单价", "" + paperWidth, billType));
                            } else {
                                ((TextView) findViewById(R.id.tv_price)).setText(PrintUtil.getPrintKey("单价", "" + paperWidth, billType));
                            }
                        }
                    }
                }
            }


        }
    }

    /**
     * Requires the write-off layout to be set and formData to hold "wotype". getString throws
     * JSONException if the key is missing. billListOne and billListLayout must be assigned before
     * this runs.
     */
    private void fillWriteOffList() throws JSONException {
        String wotype = formData.getString("wotype");
        // wotype "1" labels the first column as original-bill receipts and "2" as payments. Any
        // other value, including an empty string, keeps the arrears label. The second column is
        // always titled as arrears.
        String billTypeStr = "原单欠款";
        if ("1".equals(wotype)) {
            billTypeStr = "原单收款";
        } else if ("2".equals(wotype)) {
            billTypeStr = "原单付款";
        }

        ((TextView) findViewById(R.id.tv_list_title_one)).setText(billTypeStr);
        ((TextView) findViewById(R.id.tv_list_title_two)).setText("原单欠款");
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> dataMap = listData.get(i);
                // With a null parent, the item root's layout_ attributes are not applied. addView
                // then gives each row the container's default layout parameters.
                View view = this.getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                // Every row map must hold busino, busitypestr, woamt and thiswoamt with non-null
                // values. Otherwise toString throws. Values print via toString as they are, so
                // 12.5 shows as "12.5".
                String busino = dataMap.get("busino").toString();
                String busitypestr = dataMap.get("busitypestr").toString();
                String woamt = dataMap.get("woamt").toString();
                String thiswoamt = dataMap.get("thiswoamt").toString();

                TextView tvBillNo = (TextView) view.findViewById(R.id.billNo);
                TextView tvBusitypestr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tvWoamt = (TextView) view.findViewById(R.id.woamt);
                TextView tvThiswoamt = (TextView) view.findViewById(R.id.thiswoamt);
                tvBillNo.setText(busino);
                tvBusitypestr.setText(busitypestr);
                tvWoamt.setText(woamt);
                tvThiswoamt.setText(thiswoamt);

                // Rows are appended in list order. Nothing clears the container, so a second call
                // adds every row again.
                billListOne.addView(view);
            }
        }

        // The second list fills billListLayout with the same row format as the first.
        if (listDataTwo != null) {
            for (int i = 0; i < listDataTwo.size(); i++) {
                Map<String, Object> dataMap = listDataTwo.get(i);
                View view = this.getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                String busino = dataMap.get("busino").toString();
                String busitypestr = dataMap.get("busitypestr").toString();
                String woamt = dataMap.get("woamt").toString();
                String thiswoamt = dataMap.get("thiswoamt").toString();

                TextView tvBillNo = (TextView) view.findViewById(R.id.billNo);
                TextView tvBusitypestr = (TextView) view.findViewById(R.id.busitypestr);
                TextView tvWoamt = (TextView) view.findViewById(R.id.woamt);
                TextView tvThiswoamt = (TextView) view.findViewById(R.id.thiswoamt);
                tvBillNo.setText(busino);
                tvBusitypestr.setText(busitypestr);
                tvWoamt.setText(woamt);
                tvThiswoamt.setText(thiswoamt);

                billListLayout.addView(view);
            }
        }
    }

    // 打印产品区域
    private void fillProductAreas() {
        // Areas 1 to 4 pair listData, listDataTwo, listDataThree and listDataFour with the product
        // list layouts one to four. Each area reads its totals from ProductCountN and
        // BusiAmtN with the same N. A null or empty list leaves its area untouched. formData must
        // be set whenever a list has rows.
        if (listData != null && listData.size() > 0) {
            findViewById(R.id.ll_product_area_1).setVisibility(View.VISIBLE);
            addProductItems(productListOne, listData, 1);
            // If a total key is missing, the area stays visible with its rows but shows no totals.
            try {
                String all_count_1 = formData.getString("ProductCount1");
                String all_amt_1 = formData.getString("BusiAmt1");

                all_amt_1 = StringUtil.parseMoneySplitEdit(all_amt_1, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_1)).setText(String.valueOf(all_count_1));
                ((TextView) findViewById(R.id.all_amt_1)).setText(String.valueOf(all_amt_1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataTwo != null && listDataTwo.size() > 0) {
            findViewById(R.id.ll_product_area_2).setVisibility(View.VISIBLE);
            addProductItems(productListTwo, listDataTwo, 2);
            try {
                String all_count_2 = formData.getString("ProductCount2");
                String all_amt_2 = formData.getString("BusiAmt2");

                all_amt_2 = StringUtil.parseMoneySplitEdit(all_amt_2, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_2)).setText(String.valueOf(all_count_2));
                ((TextView) findViewById(R.id.all_amt_2)).setText(String.valueOf(all_amt_2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataThree != null && listDataThree.size() > 0) {
            findViewById(R.id.ll_product_area_3).setVisibility(View.VISIBLE);
            addProductItems(productListThree, listDataThree, 3);
            try {
                String all_count_3 = formData.getString("ProductCount3");
                String all_amt_3 = formData.getString("BusiAmt3");

                all_amt_3 = StringUtil.parseMoneySplitEdit(all_amt_3, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_3)).setText(String.valueOf(all_count_3));
                ((TextView) findViewById(R.id.all_amt_3)).setText(String.valueOf(all_amt_3));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataFour != null && listDataFour.size() > 0) {
            findViewById(R.id.ll_product_area_4).setVisibility(View.VISIBLE);
            addProductItems(productListFour, listDataFour, 4);
            try {
                String all_count_4 = formData.getString("ProductCount4");
                String all_amt_4 = formData.getString("BusiAmt4");

                all_amt_4 = StringUtil.parseMoneySplitEdit(all_amt_4, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_4)).setText(String.valueOf(all_count_4));
                ((TextView) findViewById(R.id.all_amt_4)).setText(String.valueOf(all_amt_4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 打印商品明细
    private void fillMerchantItems() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> item = listData.get(i);
                View merchat_item = getLayoutInflater().inflate(R.layout.print_merchat_item, null);

                // 单位
                String unitName = "";
                // A non-empty ProductUnitName wins over UnitName. With neither key present, the
                // unit is blank.
                if (item.containsKey("ProductUnitName")
                        && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(item, "ProductUnitName"))) {
                    // 输入单位
                    unitName = item.get("ProductUnitName").toString();
                } else if (item.containsKey("UnitName")) {
                    // 基础单位
                    unitName = item.get("UnitName").toString();
                }
                // 税率
                String taxRate = item.get("TaxRate").toString();
                String saleRemark = "";
                // The sale remark is appended only for bill type 1 with showSaleRemark "1".
                if ("1".equals(billType)
                        && "1".equals(showSaleRemark)
                        && StringUtil.isStringNotEmpty(
                        BusiUtil.getValueFromMap(item, "SaleRemark"))) {
                    saleRemark = BusiUtil.getValueFromMap(item, "SaleRemark");
                }
                // Serial numbers print only for bill type 1 with showSerialNo "1", or for bill type
                // 6 with field9 "1".
                if (("1".equals(billType) && "1".equals(showSerialNo))
                        || ("6".equals(billType) && "1".equals(field9))) {
                    if (item.containsKey("SNList") && item.get("SNList") != null
                            && StringUtil.isStringNotEmpty(item.get("SNList").toString())) {
                        try {
                            JSONArray jsonArray = new JSONArray(item.get("SNList").toString());
                            String sn = "序列号：";
                            int length = jsonArray.length();
                            for (int j = 0; j < length; j++) {
                                if (j == 0) {
                                    // Serial numbers are joined with "、" after the prefix, so
                                    // SerialNo values A1 and B2 give "序列号：A1、B2". An empty array
                                    // still shows the bare prefix. Bad JSON leaves the line
                                    // hidden, because visibility is set only after the loop.
                                    sn = sn + jsonArray.getJSONObject(j).getString("SerialNo");
                                } else {
                                    sn = sn + "、" + jsonArray.getJSONObject(j).getString("SerialNo");
                                }
                            }
                            ((TextView) merchat_item.findViewById(R.id.sn_str)).setText(sn);
                            merchat_item.findViewById(R.id.sn_str).setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String nbuySalePrice = "";
                String nbuySaleCount = "";
                String nbuySaleAmt = "";
                String productName = "";

                if (sourceActivity.equals("SaleDetailActivity")
                        || sourceActivity.equals("SaleOrderDetail")) {
                    // With the sale detail discount setting on, the discounted price is printed
                    // instead of the sale price.
                    nbuySalePrice = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                            ? item.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString()
                            : item.get(SaleModifyDataAdapter.PARAM_SalePrice).toString();
                    nbuySaleCount = item.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                    nbuySaleAmt = item.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
                } else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {
                    // With the discount setting on, the discounted price wins. Otherwise PTPrice
                    // is used only when PTId is non-empty and a PTPrice key exists, and SalePrice
                    // in every other case.
                    nbuySalePrice = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                            ? item.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString()
                            : item.containsKey("PTId") && item.get("PTId") != null
                            && StringUtil.isStringNotEmpty(item.get("PTId").toString()) && item.containsKey("PTPrice")
                            ? item.get("PTPrice").toString()
                            : item.get("SalePrice").toString();
                    nbuySaleCount = item.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                    nbuySaleAmt = item.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
                } else if (sourceActivity.equals("SaleReturnDetailActivity")) {
                    nbuySalePrice = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_DiscountPrice).toString();

                    nbuySaleCount = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();

                    nbuySaleAmt = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();

                    // The return values are taken off the item here and written back below under
                    // the sale price, count and amount keys. After this loop the item holds them
                    // only in display form, and the keys read here are gone for any later pass
                    // over the same list.
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_DiscountPrice);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);

                } else if (sourceActivity.equals("PurchasedDetailActivity")
                        || sourceActivity.equals("PurchasedOrderDetail")) {
                    nbuySalePrice = item.get(PurchasedModifyDataAdapter.PARAM_BuyPrice).toString();
                    nbuySaleCount = item.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
                    nbuySaleAmt = item.get(PurchasedModifyDataAdapter.PARAM_BuyAmt).toString();
                    // Same rule for purchase rows: the buy keys are removed, and the formatted
                    // values are stored under the sale keys below.
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyPrice);
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyCount);
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyAmt);

                } else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {

                    nbuySalePrice =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
                    nbuySaleCount =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
                    nbuySaleAmt =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();

                    // Same rule for purchase returns: the return keys are removed, and the
                    // formatted values are stored under the sale keys below.
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);

                }

                // 商品名称
                productName = item.get(SaleModifyDataAdapter.PARAM_ProductName).toString();
                String productForm = BusiUtil.getValueFromMap(item, "ProductForm");
                String pinfoBarCode = BusiUtil.getValueFromMap(item, "BarCode");
                // The image may use BarCodeForImage, while the name prefix below still uses
                // BarCode.
                String pinfoBarCodeForImage = pinfoBarCode;
                if (item.containsKey("BarCodeForImage")) {
                    pinfoBarCodeForImage = item.get("BarCodeForImage").toString();
                }
                ImageView barcode_img = ((ImageView) merchat_item.findViewById(R.id.barcode_img));
                // Barcode images are drawn only for bill type 1 on 58, 80 or 808 widths, at 300 by
                // 60. They also need product type 51 with extraField13 "1", or product type 1 or 2
                // with extraField12 "1".
                if ("1".equals(billType)
                        && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
                        && StringUtil.isStringNotEmpty(pinfoBarCodeForImage)) {
                    boolean showBarcode = false;
                    if ((BusiUtil.getProductType() == 51 && "1".equals(extraField13))
                            || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                            && "1".equals(extraField12))) {
                        showBarcode = true;
                    }
                    if (showBarcode) {
                        barcode_img.setVisibility(View.VISIBLE);
                        barcode_img.setImageBitmap(
                                ImageUtil.createBarcode(pinfoBarCodeForImage, 300, 60));
                    }
                }

                String propertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(item, "PropertyList"));

                // Product type 3 never prints properties.
                if (BusiUtil.getProductType() == 3) {
                    propertyList = "";
                }
                // The printed name runs barcode prefix, name, form, properties, remark. BarCode
                // 123, name Pen, form Red and remark Gift give "【123】Pen/Red/Gift". Empty parts
                // add no slash.
                if (printBarCode
                        && StringUtil.isStringNotEmpty(pinfoBarCode)) {
                    productName = "【" + pinfoBarCode + "】" + productName;
                }
                // productForm不为空才打印规格
                if (printProductForm) {
                    productName += (StringUtil.isStringEmpty(productForm) ? "" : ("/" + productForm))
                            + (StringUtil.isStringEmpty(propertyList) ? "" : ("/" + propertyList));
                }
                if (StringUtil.isStringNotEmpty(saleRemark)) {
                    productName += "/" + saleRemark;
                }

                // Amounts and prices use MoneyDecimalDigits. Counts use the account count digits
                // together with IsDecimal.
                String dvSaleAmt = StringUtil.parseMoneySplitEdit(nbuySaleAmt, MoneyDecimalDigits);

                String priceStr = StringUtil.parseMoneySplitEdit(nbuySalePrice, MoneyDecimalDigits);

                // These puts change the item in place. The static list leaves this method holding
                // the formatted strings, not the raw values read above.
                item.put(SaleModifyDataAdapter.PARAM_SalePrice, priceStr);

                item.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(nbuySaleCount,
                        BusiUtil.getValueFromMap(item, "IsDecimal"), UserLoginInfo.getInstances().getCountDecimalDigits()));

                item.put(SaleModifyDataAdapter.PARAM_SaleAmt, dvSaleAmt);

                ((TextView) merchat_item.findViewById(R.id.product_name))
                        .setText(productName);
                ((TextView) merchat_item.findViewById(R.id.price)).setText(priceStr);
                ((TextView) merchat_item.findViewById(R.id.amout)).setText(
                        StringUtil.getCountByUnit(StringUtil.strToDouble(nbuySaleCount).doubleValue(), BusiUtil.getValueFromMap(item, "IsDecimal"),
                                UserLoginInfo.getInstances().getCountDecimalDigits()));
                ((TextView) merchat_item.findViewById(R.id.unit_name)).setText(unitName);
                ((TextView) merchat_item.findViewById(R.id.tax_Rate)).setVisibility(View.GONE);
                // The tax rate is never shown on bill type 13 or at 58 mm. Width 808 is treated
                // like 80.
                if (openTax && !"13".equals(billType)) {
                    // 80毫米显示 58毫米不显示
                    if (paperWidth == 80 || paperWidth == 808) {
                        ((TextView) merchat_item.findViewById(R.id.tax_Rate))
                                .setVisibility(View.VISIBLE);
                        ((TextView) merchat_item.findViewById(R.id.tax_Rate))
                                .setText(taxRate + "%");
                    }
                }
                LinearLayout llq58 = merchat_item.findViewById(R.id.print_58);
                TextView sale_amt = merchat_item.findViewById(R.id.sale_amt);
                // At 58 mm the print_58 block is used. Every other width, including 808, shows the
                // sale_amt column. Both get the same amount.
                if (paperWidth == 58) {
                    llq58.setVisibility(View.VISIBLE);
                    sale_amt.setVisibility(View.GONE);
                } else {
                    llq58.setVisibility(View.GONE);
                    sale_amt.setVisibility(View.VISIBLE);
                }
                sale_amt.setText(dvSaleAmt);
                TextView money = (TextView) merchat_item.findViewById(R.id.money);
                money.setText(dvSaleAmt);
                // QPB dates need printProductionDate, the QPB setting and a QPBRecords key. Old rows
                // are cleared first so the block is not filled twice.
                if (printProductionDate) {
                    if (UserLoginInfo.getInstances().getIsOpenQPB()) {
                        if (printProductionDate && item.containsKey("QPBRecords")) {
                            LinearLayout pcLayout = (LinearLayout) merchat_item.findViewById(R.id.ll_qpb_production_ll);
                            pcLayout.removeAllViews();
                            pcLayout.setVisibility(View.VISIBLE);
                            addQpbDates(pcLayout, item);
                        }
                    }
                }
                // Sale rows and IO rows both go into productListOne.
                productListOne.addView(merchat_item);
            }
        }
    }

    // 打印出入库商品明细
    private void fillIoItems() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> item = listData.get(i);

                View io_item = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                // ProductName, UnitName, IsDecimal, IOCount and IONCount must all be present,
                // since each is read with toString.
                String pname = item.get("ProductName").toString();
                String productForm = BusiUtil.getValueFromMap(item, "ProductForm");
                String pinfoBarCode = BusiUtil.getValueFromMap(item, "BarCode");
                String propertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(item, "PropertyList"));
                if (BusiUtil.getProductType() == 3) {
                    propertyList = "";
                }
                // Here the suffix is added before the barcode prefix, which yields the same order
                // as sale rows.
                if (printProductForm) {
                    pname +=
                            (StringUtil.isStringEmpty(productForm) ? "" : ("/" + productForm))
                                    + (StringUtil.isStringEmpty(propertyList) ? "" : ("/" + propertyList));
                }
                if (printBarCode
                        && StringUtil.isStringNotEmpty(pinfoBarCode)) {
                    pname = "【" + pinfoBarCode + "】" + pname;
                }
                String unitName = item.get("UnitName").toString();

                String isDecimal = item.get("IsDecimal").toString();
                String ioCount = item.get("IOCount").toString();

                String notIOCount = item.get("IONCount").toString();
                ((TextView) io_item.findViewById(R.id.product_name)).setText(pname);
                ((TextView) io_item.findViewById(R.id.unit_name)).setText(unitName);

                // The not-out count shows only for IONotOutDetailActivity, although IONCount is
                // read for every row.
                if (sourceActivity.equals("IONotOutDetailActivity")) {
                    io_item.findViewById(R.id.io_not_amout).setVisibility(View.VISIBLE);
                    if ("1".equals(isDecimal)) {
                        ((TextView) io_item.findViewById(R.id.io_not_amout))
                                .setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(notIOCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
                    } else {
                        ((TextView) io_item.findViewById(R.id.io_not_amout)).setText(notIOCount);
                    }

                }
                // Counts are reformatted to the account count decimal digits only when IsDecimal
                // is "1". Otherwise the raw string is shown.
                if ("1".equals(isDecimal)) {
                    ((TextView) io_item.findViewById(R.id.amout)).setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(ioCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
                } else {
                    ((TextView) io_item.findViewById(R.id.amout)).setText(ioCount);
                }

                // The batch code and end date need printPC and a non-empty PCCode. An empty
                // PCEndDate leaves the date blank rather than a bare "到期".
                if (printPC) {
                    if (item.containsKey("PCCode") && item.get("PCCode") != null
                            && StringUtil.isStringNotEmpty(item.get("PCCode").toString())) {
                        io_item.findViewById(R.id.ll_qpb_info).setVisibility(View.VISIBLE);
                        TextView tvPc = (TextView) io_item.findViewById(R.id.tv_pc);
                        TextView tvEndDate = (TextView) io_item.findViewById(R.id.tv_end_date);
                        tvPc.setText(item.get("PCCode").toString());
                        String endDate = StringUtil.isStringEmpty(
                                BusiUtil.getValueFromMap(item, "PCEndDate")) ? ""
                                : BusiUtil.getValueFromMap(item, "PCEndDate") + "到期";
                        tvEndDate.setText(endDate);
                    }
                }
                // The production date and QPBDays print only with printProductionDate and a non-empty
                // ProductionDate.
                if (printProductionDate) {
                    if (item.containsKey("ProductionDate") && item.get("ProductionDate") != null
                            && StringUtil.isStringNotEmpty(item.get("ProductionDate").toString())) {
                        io_item.findViewById(R.id.ll_qpb_production_ll).setVisibility(View.VISIBLE);
                        TextView tvPcProductionDate = (TextView) io_item
                                .findViewById(R.id.tv_pc_production_date);
                        TextView tvQpbDays = (TextView) io_item.findViewById(R.id.tv_pc_qpb_days);
                        tvPcProductionDate.setText(item.get("ProductionDate").toString());
                        tvQpbDays.setText(BusiUtil.getValueFromMap(item, "QPBDays"));
                    }
                }
                // IO serial numbers print only for IOOutDetailActivity with field9 "1".
                if (sourceActivity.equals("IOOutDetailActivity")
                        && "1".equals(field9)) {
                    if (item.containsKey("SNList")
                            && item.get("SNList") != null
                            && StringUtil.isStringNotEmpty(item.get("SNList").toString())) {
                        try {
                            JSONArray jsonArray = new JSONArray(item.get("SNList").toString());
                            // The length check keeps an empty array from showing a bare prefix.
                            if (jsonArray.length() > 0) {
                                String sn = "序列号：";
                                int length = jsonArray.length();
                                for (int j = 0; j < length; j++) {
                                    if (j == 0) {
                                        sn = sn + jsonArray.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        sn = sn + "、" + jsonArray.getJSONObject(j).getString(
                                                "SerialNo");
                                    }
                                }

                                ((TextView) io_item.findViewById(R.id.sn_str)).setText(sn);
                                io_item.findViewById(R.id.sn_str).setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                productListOne.addView(io_item);
            }
        }
    }

    /**
     * Does nothing while listData is null. Each row must contain ProductName, UnitName, IsDecimal
     * and TranCount, because toString on a missing key throws.
     */
    private void addItemViews() {

        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map map = listData.get(i);

                View view = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                String productName = map.get("ProductName").toString();
                String productForm = BusiUtil.getValueFromMap(map, "ProductForm");//规格
                String propertyList = BusiUtil.getValueFromMap(map, "PropertyList");//属性
                propertyList = BusiUtil.formatPropertyList(propertyList);

                // Product type 3 never prints the property list, even when printProductForm is set.
                if (3 == BusiUtil.getProductType()) {
                    propertyList = "";
                }
                String barCode = BusiUtil.getValueFromMap(map, "BarCode");//条码

                // The barcode prefix is added before the spec/property suffix. For example,
                // barcode 123 and name Tea give "【123】Tea/500g/Red".
                if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                    productName = "【" + barCode + "】" + productName;
                }

                if (printProductForm) {
                    productName = productName + (StringUtil.isStringEmpty(productForm) ? "" : "/" + productForm) + (StringUtil.isStringEmpty(propertyList) ? "" : "/" + propertyList);
                }

                String unitName = map.get("UnitName").toString();
                String isDecimal = map.get("IsDecimal").toString();
                String tranCount = map.get("TranCount").toString();

                TextView txt_product_name = (TextView) view.findViewById(R.id.product_name);
                TextView txt_amout = (TextView) view.findViewById(R.id.amout);
                TextView txt_unit_name = (TextView) view.findViewById(R.id.unit_name);

                txt_product_name.setText(productName);
                txt_amout.setText(StringUtil.getCountByUnit(tranCount, isDecimal, UserLoginInfo.getInstances().getCountDecimalDigits()));
                txt_unit_name.setText(unitName);

                productListOne.addView(view);
            }
        }
    }

    private void openBluetooth() {

        // Direct network printing is used only for bill types 1, 14, 9 and 13, with print-set
        // permission and a non-empty PrintIP extra. Every other case goes through the
        // Bluetooth/printer activity below.
        if (((billType.equals("1") || billType.equals("14") || billType.equals("9") || billType.equals("13") ) && BusiUtil.getPermByMenuId(MenuId.PrintSetMenuId, BusiUtil.PERM_SET)) && getIntent().hasExtra("PrintIP") && StringUtil.isStringNotEmpty(getIntent().getStringExtra("PrintIP"))) {
            Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
            intent.putExtra("SaleOrderType", saleOrderType);
            intent.putExtra("Type", billType);
            intent.putExtra("FontSizeEnlarge", fontSizeEnlarge);

            if (billType.equals("1")) {
                intent.putExtra("classType", "SaleDetailActivity");
            } else if (billType.equals("9")) {
                intent.putExtra("classType", "SaleOrderDetail");
            } else if (billType.equals("14")) {
                intent.putExtra("classType", "SaleExchangeDetailActivity");
            }

            intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt, getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
            intent.putExtra("IsMultiWarehouse", getIntent().getStringExtra("IsMultiWarehouse"));
            intent.putExtra("PrintIP", getIntent().getStringExtra("PrintIP"));
            intent.putExtra("PrinterType", printerType);
            intent.putExtra("DeviceName", getIntent().getStringExtra("DeviceName"));
            intent.putExtra("PrintItemNames", busiInfo.toString());
            try {
                // The object is handed over through a static field, and the toString/parse round
                // trip gives PrintImmediatelyActivity its own parsed object. A JSONException here
                // is only logged, and the activity still starts.
                PrintImmediatelyActivity.printData_new = new JSONObject(formData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            startActivity(intent);
        } else {
            // Printer type 0 is Bluetooth. If the adapter is off, this call only asks to turn it
            // on and does not start BluetoothActivity.
            if (printerType == 0 && !bluetoothBusiness.isOpen()) {//蓝牙打印机没有打开
                bluetoothBusiness.openBluetooth(this);
            } else {
                Intent intent = new Intent(this, BluetoothActivity.class);
                intent.putExtra("FontSizeEnlarge", fontSizeEnlarge);
                intent.putExtra("PrintIP", getIntent().getStringExtra("PrintIP"));
                intent.putExtra("PrinterType", printerType);
                intent.putExtra("DeviceName", getIntent().getStringExtra("DeviceName"));

                if ("7".equals(billType) || "8".equals(billType)) {
                    intent.putExtra("ReceivePay", true);
                }

                // Bill types 1, 9, 13 and 14 print from the fetched formData; the rest use
                // printData. This is a plain reference assignment, unlike the parsed copy made for
                // direct printing.
                if ("1".equals(billType) || "9".equals(billType) || "13".equals(billType) || "14".equals(billType)) {
                    BluetoothActivity.printData_new = formData;
                } else {
                    BluetoothActivity.printData_new = printData;
                }

                if ("1".equals(billType) || "14".equals(billType)) {
                    intent.putExtra("Field12", extraField12);
                    intent.putExtra("Field13", extraField13);

                    if ("6".equals(billType)) {
                        intent.putExtra("Field28", showSerialNo);
                    }
                }

                if ("6".equals(billType)) {
                    intent.putExtra("Field9", field9);
                }

                intent.putExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt, getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt));
                intent.putExtra("IsMultiWarehouse", getIntent().getStringExtra("IsMultiWarehouse"));

                intent.putExtra("PrintSize", paperWidth);
                intent.putExtra("IsIO", isIO);
                intent.putExtra("Type", billType);
                intent.putExtra("PrintItemNames", busiInfo.toString());
                startActivity(intent);
            }
        }
    }

    /**
     * 业务逻辑处理
     */
    @Override
    public void handle(Object data, MessageType messageType) {
        try {
            if (!(data instanceof BusinessData)) {
                return;
            }
            BusinessData businessData = (BusinessData) data;
            if (businessData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
                isSuccess = true;
                if ("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(businessData.getActionName())
                        || "ACT_SaleReturn_QuerySaleReturnById".equals(businessData.getActionName())
                        || "SaleAndStorageBusiness.queryBuyById".equals(businessData.getActionName())
                        || "ACT_BuyReturn_QueryBuyReturnById".equals(businessData.getActionName())
                        || "ACT_SaleOrder_QuerySaleOrderById".equals(businessData.getActionName())
                        || "ACT_BuyOrder_QueryBuyOrderById".equals(businessData.getActionName())) {
                    // Errors from showFormData and fillPrintParams are caught here so that
                    // fillMerchantItems still runs. In the transfer and IO branches, a
                    // JSONException goes to the outer catch and skips the later steps.
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
                    try {
                        showFormData();
                        fillPrintParams();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fillMerchantItems();
                } else if ("SaleAndStorageBusiness.ACT_SaleExchange_QuerySaleExchangeById".equals(businessData.getActionName())) {
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
                    try {
                        showFormData();
                        fillPrintParams();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fillProductAreas();
                } else if ("ACT_Transfer_QueryTransferById".equals(businessData.getActionName())) {
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
                    showTransferFormData();
                    fillPrintParams();
                    addItemViews();
                } else if ("IOBusiness.QueryIOINDetail".equals(businessData.getActionName()) || "IOBusiness.QueryIOOUTDetail".equals(businessData.getActionName())) {
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
                    showIOFormData();
                    fillPrintParams();
                    fillIoItems();
                } else if (ClearanceBusiness.ACT_Clearance_QueryClearanceDetail.equals(businessData.getActionName())) {
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("WriteOff");
                    showWriteOffFormData();
                    fillWriteOffList();
                } else if ("tenementBusiness.detailReceivePay".equals(businessData.getActionName())) {
                    // The receive/pay detail comes back with lowercase keys. They are copied to
                    // the capitalised keys that the preview and print code read.
                    formData = businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONObject("detail");
                    formData.put("HXList", businessData.getData().getJSONObject(BusinessData.PARAM_DATA).getJSONArray("BillDetail"));
                    // Bill type 8 takes the supplier name; every other type takes the client name.
                    formData.put("Name", BusiUtil.getValue(formData, "8".equals(billType) ? "suppliername" : "clientname"));
                    formData.put("AccountName", BusiUtil.getValue(formData, "accountname"));
                    formData.put("CurAmt", BusiUtil.getValue(formData, "payment"));
                    formData.put("FavAmt", BusiUtil.getValue(formData, "favamt"));
                    formData.put("BillNO", BusiUtil.getValue(formData, "businesscode"));
                    formData.put("Remark", BusiUtil.getValue(formData, "detailremark"));
                    formData.put("BusiUser", BusiUtil.getValue(formData, "businessusername"));
                    formData.put("CreateUserName", BusiUtil.getValue(formData, "createusername"));
                    formData.put("CreateDate", BusiUtil.getValue(formData, "createdatestring"));
                    formData.put("WriteBack", BusiUtil.getValue(formData, "writeback"));
                    formData.put("BusiDate", BusiUtil.getValue(formData, "businessdatestring"));
                    formData.put("BranchName", BusiUtil.getValue(formData, "branchname"));
                    formData.put("BranchId", BusiUtil.getValue(formData, "branchid"));
                    showReceivePayFormData();
                    fillPrintParams();
                } else if ("ACT_getSettingByUserIdAndType".equals(businessData.getActionName())) {
                    // This is the response to the request made in onCreate, and it is what finally
                    // builds the screen.
                    setFormData(businessData);
                }
            } else {
                isSuccess = false;
                sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        saleAndStorageBusiness = new SaleAndStorageBusiness(this);
        billType = getIntent().getStringExtra("Type");
        printerType = getIntent().getIntExtra("PrinterType", 0);
        if (getIntent().hasExtra("SaleOrderType")) {
            // The sale order type defaults to 1 when the extra is absent; the value is passed on
            // again under the same SaleOrderType key.
            saleOrderType = getIntent().getIntExtra("SaleOrderType", 1);
        }

        try {
            // Settings are requested first because the layout depends on paper width, header and
            // footer.
            saleAndStorageBusiness.getSettingByUserIdAndType(billType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the saved settings when HasData is true. Otherwise it builds default settings with most
     * fields switched on.
     */
    public void setFormData(BusinessData businessData) throws JSONException {
        JSONObject data = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
        if (data.getBoolean("HasData")) {
            busiInfo = data.getJSONObject("SettingData");
            widthType = BusiUtil.getValue(busiInfo, "WidthType");
            header = BusiUtil.getValue(busiInfo, "TopTitle");
            // Saved titles store line breaks as "%&&*", which are turned back into "\n" for
            // printing.
            header = header.replace("%&&*", "\n");
            footer = BusiUtil.getValue(busiInfo, "BottomTitle");
            footer = footer.replace("%&&*", "\n");

            // WidthType 宽度类型 1:80mm 2:58mm 3:808
            if ("1".equals(widthType)) {
                paperWidth = 80;
            } else if ("2".equals(widthType)) {
                paperWidth = 58;
            } else if ("3".equals(widthType)) {
                // An unrecognised WidthType leaves paperWidth unchanged, which is 58 unless it was
                // set before.
                paperWidth = 808;
            }

            fontSizeEnlarge = BusiUtil.getValue(busiInfo, "IsEnlargeFont");
        } else {
            busiInfo = new JSONObject();
            busiInfo.put("Field1", "1");
            busiInfo.put("Field2", "1");
            busiInfo.put("Field3", "1");
            busiInfo.put("Field4", "1");
            busiInfo.put("Field5", "1");
            busiInfo.put("Field6", "1");
            busiInfo.put("Field7", "1");
            // Bill type 6 defaults Field8 to off; every other type defaults it to on.
            if ("6".equals(billType)) {
                busiInfo.put("Field8", "0");
            } else {
                busiInfo.put("Field8", "1");
            }

            busiInfo.put("Field9", "1");
            busiInfo.put("Field11", "1");
            // Field28 is only defaulted for bill type 1.
            if ("1".equals(billType)) {
                busiInfo.put("Field28", "1");
            }
            busiInfo.put("PrintCount", "1");
            header = UserLoginInfo.getInstances().getContactName();
            // Product type 2 adds the branch, for example "Name(Branch)".
            if (2 == BusiUtil.getProductType()) {
                header += "(" + UserLoginInfo.getInstances().getBranchName() + ")";
            }
            String busitel = UserLoginInfo.getInstances().getBusiTel();

            if (StringUtil.isStringEmpty(busitel)) {//如果联系电话为空 只打印谢谢惠顾！
                // No settings exist on this path, so paperWidth is still its field default of 58
                // when it is used to look up the footer text.
                footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth + "", billType) + "！";
            } else {
                footer = PrintUtil.getPrintKey("谢谢惠顾", paperWidth + "", billType) + "！\n" + PrintUtil.getPrintKey("联系电话", paperWidth + "", billType) + "：" + busitel;
            }
        }
        // Runs in both branches, after busiInfo, header, footer and paperWidth have been settled.
        setLayout();
        initView();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Runs printTimerTask straight away (delay 0). A cancelled Timer and a TimerTask
                    // once scheduled take no second schedule, so each time Bluetooth is turned on a
                    // new timer runs it through a new task.
                    printTimer.cancel();
                    printTimer = new Timer();
                    printTimer.schedule(new TimerTask() { @Override public void run() { printTimerTask.run(); } }, 0, 3 * 1000);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The static print data is cleared so that a later preview does not pick up this one's
        // data.
        printData_new = null;
        printTimer.cancel();
        super.onDestroy();
    }

	/**
	 * Reads formData into printable strings according to sourceActivity, rebuilds the static
	 * detail lists and binds them into the template chosen by billType. formData and
	 * sourceActivity must be set before this runs. An unmatched sourceActivity leaves the
	 * per-source values empty and saleDetails null.
	 */
	public void showFormData() throws Exception {
		String totalReceiveAmt = "", saleAmt = "", taxAmt = "0", discountRate = "", discountAmt = "", thisReceivables = "", deductDeposit = "";
		String faReceAmt = "", receAmt = "", userName = "", payTypeStr = "";
		String orderNo = "", tradeNo = "", tradeTime = "", refundTime = "", redPacket = "", refundNo = "";
		String isOpenTaxRate = "";
		String printKey = "", saleNo = "", saleId = "", saleDate = "", accountName = "", warehouseName = "", branchName = "";
		String originalBillNo = "", createDate = "";
		String otherAmt = "", clientTel = "", receDate = "", clientName = "";
		String clientLink = "", receAddress = "", logisticCompany = "", logisticNo = "", remark = "", fractionAmt = "", deposit = "";
		String couponAmt = "", billTypeStr = "";
		int billTypeNum = 0;
		JSONArray saleDetails = null;
		JSONArray exchangeInDetails = null;
		JSONArray exchangeOutDetails = null;
		JSONArray saleReturnDetails = null;// 退货量
		JSONArray accountList = null;// 收付款方式数据
		// IsOpenTaxRate and TaxAmt must both be read before the openTax decision below, and
		// openTax must be settled before the tax columns are hidden.
		if (formData.has("IsOpenTaxRate")) {
			try {
				isOpenTaxRate = formData.getString("IsOpenTaxRate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (formData.has("RedPacket")) {
			try {
				redPacket = formData.getString("RedPacket");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/* 收款方式 */
		if (formData.has("PayType")) {
			// An unrecognised PayType gives an empty payment method.
			String payType = BusiUtil.getValue(formData, "PayType");
			switch (payType) {
			case "1":
				payTypeName = "支付宝支付";
				break;
			case "2":
				payTypeName = "微信支付";
				break;
			case "3":
				payTypeName = "货到付款";
				break;
			case "4":
				payTypeName = "线下转账";
				break;
			case "5":
				payTypeName = "计入欠款";
				break;
			case "6":
				payTypeName = "储值余额";
				break;
			case "":
				payTypeName = "待客户结算";
				break;
			default:
				payTypeName = "";
				break;
			}
			payTypeStr = "支付方式: " + payTypeName;
		}
		if (formData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt))
			try {
				taxAmt = formData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		// When IsOpenTaxRate is absent or empty, tax counts as on only if TaxAmt parses to a
		// nonzero number. For example, "12.50" turns it on and the default "0" leaves it off. When
		// the flag is present, only "1" turns tax on, whatever TaxAmt holds.
		if (StringUtil.isStringEmpty(isOpenTaxRate)) {
			if (StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0)
				openTax = true;
			else
				openTax = false;
		} else {
			if ("1".equals(isOpenTaxRate))
				openTax = true;
			else
				openTax = false;
		}
		// Tax columns are hidden only for paper widths 80 or 808, and only when isIO is false.
		// Bill type 14 has four tax column views and every other type has one. The view ids hidden
		// here must exist in the current layout, or findViewById returns null.
		if (!openTax) {
			if (paperWidth == 80 || paperWidth == 808) {
				if (!isIO) {
					if ("14".equals(billType)) {
						this.findViewById(R.id.tax_amt_str_1).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_2).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_3).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_4).setVisibility(View.GONE);
					} else {
						this.findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
					}
				}
			}
		}
		// The warehouse name is read for every source, before the split by sourceActivity.
		warehouseName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_WarehouseName);

		if (sourceActivity.equals("SaleOrderDetail")) {
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			// Titles and labels come from PrintUtil.getPrintKey, keyed by the label, the paper
			// width as a string and the bill type.
			printKey = PrintUtil.getPrintKey(printTitle, "" + paperWidth, billType);
			if (formData.has("Deposit")) {
				deposit = BusiUtil.getValue(formData, "Deposit");
				accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			// Number and remark labels are joined with a full-width colon, date labels with ": ".
			// Changing either changes the printed text.
			orderNo = PrintUtil.getPrintKey("单号", "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			// FractionAmt is formatted with the price decimal digits only when it is nonzero;
			// otherwise fractionAmt stays empty.
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			// SaleUserType "1" appends (导购员) to the name, while "0", empty or any other code
			// prints the name alone. Product type 3 ignores SaleUserType entirely.
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			remark = PrintUtil.getPrintKey("备注", "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			// A TotalReceiveAmt extra on the launching intent takes precedence over the value in
			// formData.
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			// If getInt fails, the exception skips the detail and branch reads after it in the
			// same try, and saleDetails stays null. A missing BillType gives 0.
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
				branchName = BusiUtil.getValue(formData, "BranchName");
				// The branch line is set only for product type 2 when UserLoginInfo reports
				// IsSysBranch. The same text is also stored in extraData under BranchName.
				if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
					extraData.put("BranchName", "门店：" + branchName);
					((TextView) findViewById(R.id.branch_name)).setText("门店：" + branchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This getJSONArray sits outside any try, so an AccountList that is not an array
			// throws JSONException out of showFormData instead of being logged.
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("SaleDetailActivity")) {// 销售单
			// Both arms of the width test produce the same string, so the key always receives the
			// plain width.
			printKey = PrintUtil.getPrintKey("销售单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			clientName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			thisReceivables = BusiUtil.getValue(formData, "ThisReceivables");
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("SaleExchangeDetailActivity")) {// 销售换货单
			printKey = PrintUtil.getPrintKey("销售换货单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			clientName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			// The exchange bill prints ExchangeNo as its number but still keeps the SaleNo and
			// SaleId values.
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, "ExchangeNo");
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "BusiDate"));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				// Exchange bills take the person from BusiUserName rather than the sale user
				// field, under the same SaleUserType rule.
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, "BusiUserName");
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, "BusiUserName") + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, "BusiUserName");
			} else {
				userName = BusiUtil.getValue(formData, "BusiUserName");
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, "BusiRemark"));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			thisReceivables = BusiUtil.getValue(formData, "ThisReceivables");
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				// The four arrays are read in order inside one try. If one is missing, it and
				// every array after it stay null, and their lists stay empty.
				saleDetails = formData.getJSONArray("SaleDetails");
				saleReturnDetails = formData.getJSONArray("SaleReturnDetails");// 退货量
				exchangeOutDetails = formData.getJSONArray("ExchangeOutDetails");
				exchangeInDetails = formData.getJSONArray("ExchangeInDetails");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}

		} else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {// 网店单
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			billTypeStr = BusiUtil.getValue(formData, "BillTypeStr");
			String orderState = BusiUtil.getValue(formData, "ShopOrderState");
			String orderStateStr = "";
			switch (orderState) {
			case "1":
				orderStateStr = "待结算";
				break;
			case "2":
				orderStateStr = "已审核未转销售";
				break;
			case "3":
				orderStateStr = "待发货";
				break;
			case "4":
				orderStateStr = "已发货";
				break;
			case "5":
				orderStateStr = "全部退货";
				break;
			case "6":
				orderStateStr = "部分退货";
				break;
			case "7":
				orderStateStr = "已关闭";
				break;
			case "8":
				orderStateStr = "部分发货";
				break;
			case "9":
				orderStateStr = "未确认收款";
				break;
			case "10":
				orderStateStr = "未审核";
				break;
			default:
				break;
			}
			// An unknown or empty ShopOrderState gives the bare title without the bracketed state.
			if (StringUtil.isStringNotEmpty(orderStateStr)) {
				printKey = "网店预订(" + orderStateStr + ")";
			} else {
				printKey = "网店预订";
			}
			clientName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			createDate = PrintUtil.getPrintKey("下单日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_CreateDate));
			// Online orders in state 1, 2 or 7 print no business date, so saleDate stays empty,
			// while createDate is always filled.
			saleDate = ("1".equals(orderState) || "2".equals(orderState) || "7".equals(orderState)) ? ""
					: PrintUtil.getPrintKey("业务日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
							+ ": "
							+ StringUtil
									.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			couponAmt = BusiUtil.getValue(formData, "CouponAmt");
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);

			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			try {
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
		} else if (sourceActivity.equals("SaleReturnDetailActivity")) {// 销售退货单
			printKey = PrintUtil.getPrintKey("销售退货单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			clientName = BusiUtil.getValue(formData, "ClientName");
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, "ReturnNo");
			// saleNo and saleId hold the number and id of whatever bill is shown; here they are
			// the return number and return id.
			saleNo = BusiUtil.getValue(formData, "ReturnNo");
			saleId = BusiUtil.getValue(formData, "ReturnId");
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "ReturnDate"));
			saleAmt = BusiUtil.getValue(formData, ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
			otherAmt = BusiUtil.getValue(formData, "OtherFee");
			faReceAmt = BusiUtil.getValue(formData, "FAReceAmt");
			receAmt = BusiUtil.getValue(formData, "RealPayAmt");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			} else {
				userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnRemark));
			// originalBillNo links a return to the bill it came from: SaleNo for a sale return and
			// BuyNo for a purchase return. Other sources leave it empty.
			originalBillNo = BusiUtil.getValue(formData, "SaleNo");

			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sale returns, purchase bills and purchase returns take the branch from
			// WarehouseBranchName; the other sources use BranchName.
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedDetailActivity")) {// 进货单
			// Purchase bills use fixed labels for title, number and date; only the remark label
			// goes through PrintUtil.getPrintKey.
			printKey = "进货单";
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			clientName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_SupplierName);
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleNo = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleId = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyId);
			saleDate = "日期" + ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyDate));
			saleAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_RealPayAmt);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyRemark));
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedOrderDetail")) {// 进货预订
			printKey = "进货预订";
			if (formData.has("Deposit")) {
				deposit = BusiUtil.getValue(formData, "Deposit");
				accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_SupplierName);
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleNo = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleId = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyId);
			saleDate = "日期" + ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyDate));
			saleAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyRemark));
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {// 进货退货单
			printKey = "进货退货单";
			clientName = BusiUtil.getValue(formData, "SupplierName");
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, "ReturnNo");
			saleNo = BusiUtil.getValue(formData, "ReturnNo");
			saleId = BusiUtil.getValue(formData, "ReturnId");
			saleDate = "日期" + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "ReturnDate"));
			saleAmt = BusiUtil.getValue(formData, "ReturnAmt");
			otherAmt = BusiUtil.getValue(formData, "OtherFee");
			faReceAmt = BusiUtil.getValue(formData, "FAReceAmt");
			receAmt = BusiUtil.getValue(formData, "ReceAmt");
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnRemark));
			originalBillNo = BusiUtil.getValue(formData, "BuyNo");
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		}
		// Amount strings are reformatted with MoneyDecimalDigits before binding. Tax goes through
		// parseMoneyEdit rather than the split variant.
		String totalReceiveAmtStr = StringUtil.parseMoneySplitEdit(totalReceiveAmt, MoneyDecimalDigits);
		String thisReceivablesStr = StringUtil.parseMoneySplitEdit(thisReceivables, MoneyDecimalDigits);
		String saleAmtStr = StringUtil.parseMoneySplitEdit(saleAmt, MoneyDecimalDigits);
		String otherAmtStr = StringUtil.parseMoneySplitEdit(otherAmt, MoneyDecimalDigits);// 其他费用
		String faReceAmtStr = StringUtil.parseMoneySplitEdit(faReceAmt, MoneyDecimalDigits);
		String receAmtStr = StringUtil.parseMoneySplitEdit(receAmt, MoneyDecimalDigits);
		StringUtil.parseMoneySplitEdit(discountAmt, MoneyDecimalDigits);
		String taxAmtStr = StringUtil.parseMoneyEdit(taxAmt, MoneyDecimalDigits);// 税额
		String depositStr = StringUtil.parseMoneySplitEdit(deposit, MoneyDecimalDigits);// 定金
		String deductDepositStr = StringUtil.parseMoneySplitEdit(deductDeposit, MoneyDecimalDigits);// 抵扣定金
		String redPacketStr = StringUtil.parseMoneySplitEdit(redPacket, MoneyDecimalDigits);// 红包

		// Bill type 14 rebuilds all four shared lists: sale details into listData, returns into
		// listDataTwo, exchange-out into listDataThree and exchange-in into listDataFour. They are
		// cleared first so rows from an earlier preview do not remain. A null array leaves its
		// list empty.
		if ("14".equals(billType)) {

			listData.clear();
			listDataTwo.clear();
			listDataThree.clear();
			listDataFour.clear();

			if (saleDetails != null) {
				for (int i = 0; i < saleDetails.length(); i++) {
					JSONObject saleDetailObj = null;
					try {
						saleDetailObj = saleDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							// QPBRecords is kept as-is, every other value is formatted as a number string
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, saleDetailObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listData.add(mapTemp);
				}
			}

			if (saleReturnDetails != null) {
				for (int i = 0; i < saleReturnDetails.length(); i++) {
					JSONObject saleDetailObj = null;
					try {
						saleDetailObj = saleReturnDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, saleDetailObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataTwo.add(mapTemp);
				}
			}

			if (exchangeOutDetails != null) {
				for (int i = 0; i < exchangeOutDetails.length(); i++) {
					JSONObject exchangeOutDetailsObj = null;
					try {
						exchangeOutDetailsObj = exchangeOutDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = exchangeOutDetailsObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, exchangeOutDetailsObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(exchangeOutDetailsObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataThree.add(mapTemp);
				}
			}
			if (exchangeInDetails != null) {
				for (int i = 0; i < exchangeInDetails.length(); i++) {
					JSONObject exchangeInDetailsObj = null;
					try {
						exchangeInDetailsObj = exchangeInDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = exchangeInDetailsObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, exchangeInDetailsObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(exchangeInDetailsObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataFour.add(mapTemp);
				}
			}
		} else {

			// Outside bill type 14 only listData is rebuilt, and the other three lists keep
			// whatever they held. A null saleDetails (sourceActivity matched no branch, or its
			// detail array or BillType could not be read) leaves listData empty.
			listData.clear();
			for (int i = 0; saleDetails != null && i < saleDetails.length(); i++) {
				JSONObject saleDetailObj = null;
				try {
					saleDetailObj = saleDetails.getJSONObject(i);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Map mapTemp = new HashMap();

				for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
					String key = (String) it.next();
					try {
						if ("QPBRecords".equals(key)) {
							mapTemp.put(key, saleDetailObj.get(key));
							continue;
						}
						mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 累计商品数量
				if (sourceActivity.equals("SaleDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("SaleOrderDetail")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("SaleReturnDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(PurchasedModifyDataAdapter.PARAM_BuyCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedOrderDetail")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(PurchasedModifyDataAdapter.PARAM_BuyCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount)).toString()),
							totalCount);
				} else {
					totalCount = StringUtil.add(StringUtil.strToDouble(""), totalCount);
				}
				listData.add(mapTemp);
			}
		}
		// billType picks the template: 13 goes to bindOrderDetail; 3, 4, 9, 10 and 2 each have
		// their own fill method; anything else, including the default "1", goes to fillPrintViews.
		// Each template takes a different subset of the values gathered above. A JSONException
		// from a fill method is only logged, so the view keeps whatever was bound before it.
		try {
			if ("13".equals(billType)) {
				bindOrderDetail(warehouseName, userName, printKey, clientName, saleId, orderNo, saleNo,
						createDate, saleDate, saleAmtStr, otherAmtStr, couponAmt, faReceAmtStr, receAmtStr, remark,
						payTypeStr, receDate, clientLink, clientTel, receAddress, logisticCompany, logisticNo,
						redPacketStr, tradeNo, tradeTime, accountList, refundTime, refundNo, billTypeStr);
			} else if ("3".equals(billType)) {
				fillReceipt(taxAmtStr, warehouseName, branchName, userName, printKey, accountName, clientName, saleId,
						orderNo, saleNo, saleDate, saleAmtStr, otherAmtStr, faReceAmtStr, receAmtStr, remark, deductDepositStr,
						redPacketStr, accountList, discountRate);
			} else if ("4".equals(billType)) {
				fillBuyReturnBill(taxAmtStr, warehouseName, branchName, userName, printKey, accountName, clientName, saleId,
						orderNo, saleNo, saleDate, saleAmtStr, otherAmtStr, faReceAmtStr, receAmtStr, remark, originalBillNo,
						redPacketStr, accountList, discountRate);
			} else if ("9".equals(billType)) {
				fillPreview(taxAmtStr, userName, printKey, accountName, clientName, saleId, orderNo, saleNo, saleDate,
						saleAmtStr, otherAmtStr, faReceAmtStr, remark, billTypeNum, depositStr, receDate, clientLink, clientTel,
						receAddress, fractionAmt, redPacketStr, tradeNo, tradeTime, accountList, refundTime, refundNo);
			} else if ("10".equals(billType)) {
				fillPaymentReceipt(taxAmtStr, userName, printKey, accountName, clientName, saleId, orderNo, saleNo,
						saleDate, saleAmtStr, otherAmtStr, faReceAmtStr, remark, depositStr, redPacketStr, tradeNo, tradeTime,
						accountList, discountRate);
			} else if ("2".equals(billType)) {
				fillSaleReceipt(taxAmtStr, totalReceiveAmtStr, warehouseName, branchName, userName, printKey, accountName,
						clientName, saleId, orderNo, saleNo, saleDate, saleAmtStr, otherAmtStr, faReceAmtStr, receAmtStr,
						discountRate, remark, billTypeNum, originalBillNo, deductDepositStr, depositStr, receDate, clientLink,
						clientTel, receAddress, logisticCompany, logisticNo, fractionAmt, redPacketStr, tradeNo,
						tradeTime, accountList);
			} else {
				fillPrintViews(taxAmtStr, totalReceiveAmtStr, thisReceivablesStr, warehouseName, branchName, userName, printKey,
						accountName, clientName, saleId, orderNo, saleNo, saleDate, saleAmtStr, otherAmtStr, faReceAmtStr,
						receAmtStr, discountRate, remark, billTypeNum, originalBillNo, deductDepositStr, depositStr, receDate,
						clientLink, clientTel, receAddress, logisticCompany, logisticNo, fractionAmt, redPacketStr,
						tradeNo, tradeTime, accountList, refundTime, refundNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads formData according to sourceActivity; fields that do not apply to that page stay empty
	 * strings when passed to bindIoDetail.
	 */
	public void showIOFormData(){
		//单据基本信息
		String ioNoText = "";
		String ioNo = "";
		String ioId = "";
		String relNumber = "";
		String ioDate = PrintUtil.getPrintKey("日期", paperWidth+"", billType)+": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "IODate"));
		String handlerName = PrintUtil.getPrintKey("经手人", paperWidth+"", billType)+": " + BusiUtil.getValue(formData, "IOUserName");
		String ioRemark= PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(formData, "IORemark"));

		String companyName = "" ;
		String billName = "";

		String warehouseName = "" ;
		String inWarehouse = "" ;


		String  freight = "" ;
		String  account = "";
		String  logisticName = "";
		String  logisticNum = "";


		String 	receDate = "" ;
		String 	clientLink = "" ;
		String 	clientTel = "" ;
		String 	receAddress = "" ;



		//表格数据
		JSONArray jsonArray = null ;
		if (sourceActivity.equals("IOInDetailActivity")){
			//入库单
			billName = "入库单";
			// This branch uses fixed labels instead of PrintUtil.getPrintKey, so paper width and
			// billType do not change them.
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "CRName"))){
				String CRType = "供应商";
				// BusiType "4" marks the counterparty as a customer; any other value keeps
				// supplier.
				if(BusiUtil.getValue(formData, "BusiType").equals("4")){
					//客户
					CRType = "客户";
				}

				companyName = CRType + "：" + BusiUtil.getValue(formData, "CRName");

			}
			ioNoText = "单号：" + BusiUtil.getValue(formData, "IONo");
			ioNo = BusiUtil.getValue(formData, "IONo");
			ioId = BusiUtil.getValue(formData, "IOId");
			relNumber = "关联单号：" + BusiUtil.getValue(formData, "BusiNo");

			warehouseName = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName")) ;
			if (StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "OutWarehouseName"))) {
				inWarehouse = "出库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "OutBranchName"), BusiUtil.getValue(formData, "OutWarehouseName")) ;
			}

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		if (sourceActivity.equals("IOOutDetailActivity")){
			//出库单
			billName = PrintUtil.getPrintKey("出库单", paperWidth+"", billType);
			if(StringUtil.isStringNotEmpty(BusiUtil.getValue(formData,"CRName"))){
				String CRType  = "客户";
				// BusiType "2" marks a supplier; every other value prints as customer.
				if(BusiUtil.getValue(formData, "BusiType").equals("2")){
					//采退
					CRType = "供应商";
				}
				// With fontSizeEnlarge "1" only the bare CRName is printed, without the customer
				// or supplier label.
				if (fontSizeEnlarge.equals("1"))
					companyName = BusiUtil.getValue(formData, "CRName");
				else
					companyName = PrintUtil.getPrintKey(CRType, paperWidth+"", billType)+ "：" + BusiUtil.getValue(formData, "CRName");
			}
			ioNoText = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+"：" + BusiUtil.getValue(formData, "IONo");
			ioNo = BusiUtil.getValue(formData, "IONo");
			ioId = BusiUtil.getValue(formData, "IOId");

			relNumber = PrintUtil.getPrintKey("关联单号", paperWidth+"", billType)+"：" + BusiUtil.getValue(formData, "BusiNo");
			warehouseName = PrintUtil.getPrintKey("出库仓库", paperWidth+"", billType)+"："+ BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName")) ;

			if (StringUtil.isStringNotEmpty(BusiUtil.getValue(formData, "InWarehouseName"))) {
				inWarehouse = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "InBranchName"), BusiUtil.getValue(formData, "InWarehouseName")) ;
			}

			//物流信息
			logisticNum = PrintUtil.getPrintKey("物流单号", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticNo"));
			freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Freight")),MoneyDecimalDigits) ;
			freight =PrintUtil.getPrintKey("运费(元)", paperWidth+"", billType)+"："+freight;
			account = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "AccountName"));
			logisticName = PrintUtil.getPrintKey("物流公司", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticCompany"));

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if (sourceActivity.equals("IONotOutDetailActivity")){
			//待出库单
			billName = PrintUtil.getPrintKey("待出库单", paperWidth+"", billType);
			if(StringUtil.isStringNotEmpty( BusiUtil.getValue(formData, "CRName") )){
				String CRType  = "客户";
				// Here both "2" and "10" count as supplier.
				if(BusiUtil.getValue(formData, "BusiType").equals("2")||
						BusiUtil.getValue(formData, "BusiType").equals("10")){
					CRType = "供应商";
				}
				if (fontSizeEnlarge.equals("1"))
					companyName = BusiUtil.getValue(formData,"CRName");
				else
					companyName = PrintUtil.getPrintKey(CRType, paperWidth+"", billType)+ ":"+BusiUtil.getValue(formData,"CRName");
			}else if(StringUtil.isStringNotEmpty( BusiUtil.getValue(formData, "InWarehouseName"))){
				// Only reached when CRName is empty, so a pending bill with a customer or supplier
				// never prints the receiving warehouse.
				inWarehouse = "入库仓库:" + BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "InBranchName"), BusiUtil.getValue(formData, "InWarehouseName"))  ;
			}

			ioNoText = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+"："+BusiUtil.getValue(formData,"IONo");
			ioNo = BusiUtil.getValue(formData, "IONo");
			ioId = BusiUtil.getValue(formData, "IOId");
			relNumber = PrintUtil.getPrintKey("关联单号", paperWidth+"", billType)+"："+BusiUtil.getValue(formData,"BusiNo");
			warehouseName = PrintUtil.getPrintKey("出库仓库", paperWidth+"", billType)+"："+ BusiUtil.getNowVersionStr( BusiUtil.getValue(formData, "BranchName"), BusiUtil.getValue(formData, "WarehouseName"));
			//物流信息
			logisticNum = PrintUtil.getPrintKey("物流单号", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticNo"));
			freight = StringUtil.parseMoneySplitEdit(StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Freight")),MoneyDecimalDigits) ;
			freight =PrintUtil.getPrintKey("运费(元)", paperWidth+"", billType)+"："+freight;
			account = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "AccountName"));
			logisticName = PrintUtil.getPrintKey("物流公司", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "LogisticCompany"));

			try {
				jsonArray = formData.getJSONArray("DetailList");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			receDate = BusiUtil.getValue(formData,"ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");

		}

		// listData is static and shared by every instance; it is cleared and refilled in place
		// rather than replaced.
		listData.clear();
		// Requires sourceActivity to be one of the three detail pages above and formData to carry
		// DetailList; otherwise jsonArray is still null when the loop reads its length.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json_obj = null;
			try {
				json_obj = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> map = new HashMap<>();
			// Every element of DetailList must be a JSON object; otherwise json_obj is still null
			// here.
			Iterator<String> it = json_obj.keys();
			while (it.hasNext()) {
				String key = it.next();
				try {
					// Every value goes through objectToDoubleString, so IOCount and IONCount are
					// read back below as strings.
					map.put(key, StringUtil.objectToDoubleString(json_obj.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Each row must have IOCount and IONCount keys, since map.get returns null for a
			// missing key.
			String ioCountStr = map.get("IOCount").toString();  //数量
			String notIoCountStr = map.get("IONCount").toString();

			double ioCount = StringUtil.strToDouble(ioCountStr);
			double notIoCount = StringUtil.strToDouble(notIoCountStr);

			// totalCount and totalNotIoCount are fields that start at 0 and only grow here, so they
			// sum over every row of every call; two rows with IOCount 3 and 2 leave totalCount at
			// 5 after one call.
			totalCount = StringUtil.add(ioCount, totalCount) ; // 总的数量
			totalNotIoCount = StringUtil.add(notIoCount, totalNotIoCount);

			//根据开关情况，确定刷新取出来的数据
			try{

				// A JSONException anywhere in the batch lookup, such as CPQPBRecord holding a
				// non-object, is caught below, so the row is still added, just without the batch
				// fields.
				boolean isOpenQPB = UserLoginInfo.getInstances().getIsOpenQPB();
				if(isOpenQPB){
					//必须是打开状态
					if(json_obj.has("CPQPBRecord")&&
							json_obj.get("CPQPBRecord")!=null &&
							StringUtil.isStringNotEmpty( json_obj.getString("CPQPBRecord"))&&
							json_obj.getJSONObject("CPQPBRecord")!=null&&
							StringUtil.isStringNotEmpty( json_obj.getJSONObject("CPQPBRecord").getString("Batch") )
							)	{

						JSONObject batchobj = json_obj.getJSONObject("CPQPBRecord");
						map.put("PCCode", batchobj.getString("Batch"));//批次号
						map.put("PCEndDate", batchobj.getString("EndDate"));//失效期
						String productionDate =  BusiUtil.getValue(batchobj,"ProductionDateStr") ;//生产日期

						if(StringUtil.isStringEmpty(productionDate)){
							productionDate = "未知";
						}

						// widthType "2" prints the short form: "未知" becomes "生产日期未知" and any
						// other value v becomes "v生产". Other settings print "生产日期：" followed by
						// the value.
						if ("2".equals(widthType))
							map.put("ProductionDate",("未知".equals(productionDate) ? "生产日期未知" : (productionDate + "生产")));
						else
							map.put("ProductionDate","生产日期："+productionDate);//生产日期
						map.put("QPBDays", "保质期：" + BusiUtil.getValue(json_obj, "QPDays") + "天");//保质期天数
					}

				}

			}catch (JSONException e){
				//没有数据，或者没有保质期字段
				e.printStackTrace();
			}

			listData.add(map);
		}

		try {

			bindIoDetail(billName,companyName,ioId,ioNoText,ioNo,relNumber,warehouseName,inWarehouse,ioDate,handlerName,logisticNum,freight,account,logisticName,ioRemark,receDate,clientLink,clientTel,receAddress);

		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * A JSONException from AccountList escapes to the caller, while errors in HXList are caught
	 * inside.
	 */
	public void showReceivePayFormData() throws JSONException{

		//收付款单的基础数据
		String customerName = BusiUtil.getValue(formData, "Name");
		String busiUserName  = BusiUtil.getValue(formData, "BusiUser");
		String billNoText = PrintUtil.getPrintKey("单号", paperWidth+"", billType)+": " + BusiUtil.getValue(formData, "BillNO") ;
		String billNo = BusiUtil.getValue(formData, "BillNO");
		String billId =  BusiUtil.getValue(formData, "BillId");
		String busiDate = PrintUtil.getPrintKey("日期", paperWidth+"", billType)+"："+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "BusiDate")) ;
		String favAmt =  PrintUtil.getPrintKey("优惠", paperWidth+"", billType)+"："+ StringUtil.parseMoneyEdit(BusiUtil.getValue(formData, "FavAmt"), MoneyDecimalDigits);
		String curAmt = StringUtil.parseMoneyEdit(BusiUtil.getValue(formData, "CurAmt"), MoneyDecimalDigits); //  本次收款
		String remark = PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, "Remark"));
		String accountName = PrintUtil.getPrintKey("结算方式", paperWidth+"", billType)+"："+ BusiUtil.getValue(formData, "AccountName") ;
		String branchName =  PrintUtil.getPrintKey("门店", paperWidth+"", billType)+"："+BusiUtil.getValue(formData, "BranchName");;
		String tradeNo = BusiUtil.getValue(formData, "TradeNo");
		String tradeTime = BusiUtil.getValue(formData, "TradeTime");
		String refundTime = BusiUtil.getValue(formData, "RefundTime");
		String refundNo = BusiUtil.getValue(formData, "RefundNo");

		String realAmt = "";
		String clientName = "";
		String printTitle = "";

		// A missing IsPay extra defaults to false, which prints a receipt (收款单).
		boolean IsPay = getIntent().getBooleanExtra("IsPay",false);
		JSONArray jsonArrayAccount = null;
		// AccountList is optional; without it null is passed on to fillPaymentBill.
		if(formData.has("AccountList")){
			jsonArrayAccount = formData.getJSONArray("AccountList");
		}

		if(IsPay){
			printTitle= "付款单"; // 付款单
			clientName = "供应商"+":"+customerName;
			realAmt = "本次实付："+curAmt;
		}else{
			printTitle= PrintUtil.getPrintKey("收款单", paperWidth+"", billType); // 收款单

			clientName = PrintUtil.getPrintKey("客户", paperWidth+"", billType)+"："+customerName;
			realAmt = PrintUtil.getPrintKey("本次实收", paperWidth+"", billType)+"："+curAmt;
		}

		try {

			// 核销明细的list的处理
			JSONArray jsonArray = formData.getJSONArray("HXList");
			// Unlike listData, listDataTwo gets a new list. If any HXList row lacks a key or has a
			// non-numeric amount, the loop stops, the partial list stays, and fillPaymentBill is
			// skipped.
			listDataTwo = new ArrayList<Map<String, Object>>();

			int jsonArrayLength = jsonArray.length();
			for (int i = 0; i < jsonArrayLength; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				// 重新填回去，对于空单号的，替换成无
				map.put("busino", StringUtil.isStringEmpty(jsonObject.getString("busino"))? "无":jsonObject.getString("busino"));
				map.put("busitypestr", jsonObject.getString("busitypestr"));
				map.put("woamt", StringUtil.doubleToString(jsonObject.getDouble("woamt")));
				map.put("thiswoamt", StringUtil.doubleToString(jsonObject.getDouble("thiswoamt")));
				map.put("nowoamt", StringUtil.doubleToString(jsonObject.getDouble("nowoamt")));
				map.put("haswoamt", StringUtil.doubleToString(jsonObject.getDouble("haswoamt")));
				map.put("detailtype", jsonObject.getInt("detailtype"));
				listDataTwo.add(map);
			}
		fillPaymentBill(printTitle,clientName,busiUserName,billId,billNoText,	billNo,busiDate,favAmt,realAmt,curAmt,remark,accountName,branchName,jsonArrayAccount,IsPay,tradeTime,tradeNo,refundTime,refundNo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	public void showTransferFormData(){
		// 调拨单的基础数据
		String warehouseOut = BusiUtil.getValue(formData, "OutWarehouseName"); //出库仓库
		String warehouseIn = BusiUtil.getValue(formData, "InWarehouseName"); // 入库仓库
		String branchOutName = BusiUtil.getValue(formData, "OutBranchName"); // 出库门店
		String branchInName = BusiUtil.getValue(formData, "InBranchName");//入库门店

		String orderNo = "单号："+BusiUtil.getValue(formData, "TranNo"); // 单号
		String tranNo = BusiUtil.getValue(formData, "TranNo");// 订单号
		String tranId = BusiUtil.getValue(formData, "TranId");// ID
		String tranDate = "日期："+StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "TranDate")); //日期
		String account = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);			//结算方式
		String handler = BusiUtil.getValue(formData, "TranUserName"); //经手人
		String remark = PrintUtil.getPrintKey("备注", paperWidth+"", billType)+"："+StringUtil.replaceNullStr(BusiUtil.getValue(formData, "TranRemark"));				//备注

		String otherFee = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, "OtherFee"),MoneyDecimalDigits);

		//调拨单商品list的处理
		JSONArray jsonArray = null;
		try {
			jsonArray = formData.getJSONArray("TranDetails");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listData.clear();
		// Requires TranDetails to exist; otherwise jsonArray is null here.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json_obj = null;
			try {
				json_obj = jsonArray.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Map<String, Object> map = new HashMap<String, Object>();
			for (Iterator<String> it = json_obj.keys(); it.hasNext();) {
				String key = it.next();
				try {
					map.put(key, StringUtil.objectToDoubleString(json_obj
							.get(key)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Each transfer row must carry TranCount; it is added to the same totalCount field
			// used by the in/out bills.
			totalCount = StringUtil.add(StringUtil.strToDouble(map.get("TranCount").toString()), totalCount);

			listData.add(map);
		}

		try {
			fillWarehouseBill(warehouseOut,warehouseIn,branchOutName,branchInName,"调拨单",orderNo,tranNo,tranId,tranDate,otherFee,account,handler,remark);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * 展示核销单数据
     * @throws JSONException
     */
    public void showWriteOffFormData() throws JSONException {
        // This local copy shadows the field for the rest of the method.
        JSONObject formData = this.formData;
        // 业务类型
        String wotype = formData.getString("wotype");
        JSONArray arrayUp = formData.getJSONArray("upbilldetail");
        JSONArray arrayDown = formData.getJSONArray("downbilldetail");
        String saleAmt = formData.getString("saleamt");
        String wono = formData.getString("wono");
        wono = "单号：" + wono;
        String wotypestr = formData.getString("wotypestr");
        wotypestr = "业务类型：" + wotypestr;
        String clientName = "";
        // When the client name is missing or empty, clientName stays "", so the printed label is
        // left out entirely rather than showing an empty "客户：".
        if (formData.has("clientname") && StringUtil.isStringNotEmpty(formData.getString("clientname"))) {
            clientName = formData.getString("clientname");
            clientName = "客户：" + clientName;
        }
        String supplierName = "";
        if (formData.has("suppliername") && StringUtil.isStringNotEmpty(formData.getString("suppliername"))) {
            supplierName = formData.getString("suppliername");
            supplierName = "供应商:" + supplierName;
        }
        String wodate = formData.getString("wodatestr");
        wodate = "日期: " + wodate;
        String wousername = formData.getString("wousername");
        wousername = "经手人: " + wousername;

        String branchName = formData.getString("branchname");
        branchName = "门店: " + branchName;

        // The static lists are cleared rather than reassigned, so listData and listDataTwo must
        // already be non-null when this runs.
        listData.clear();
        int size = arrayUp.length();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject obj = arrayUp.getJSONObject(i);
            map.put("busino", obj.getString("busino"));
            map.put("busitypestr", obj.getString("busitypestr"));
            map.put("woamt", obj.getString("woamt"));
            map.put("thiswoamt", obj.getString("thiswoamt"));
            listData.add(map);
        }

        listDataTwo.clear();
        int size2 = arrayDown.length();
        for (int i = 0; i < size2; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            JSONObject obj = arrayDown.getJSONObject(i);
            map.put("busino", obj.getString("busino"));
            map.put("busitypestr", obj.getString("busitypestr"));
            map.put("woamt", obj.getString("woamt"));
            map.put("thiswoamt", obj.getString("thiswoamt"));
            listDataTwo.add(map);
        }
        // Both client and supplier are passed; at most one of them is usually non-empty, depending
        // on the bill.
        fillClientBill("核销单",clientName, supplierName, wono, wodate, wousername, saleAmt, wotype, wotypestr, branchName);
    }

    /**
     * 根据界面来源按单据Id查询单据详情
     */
    private void queryBusiDetail(String busiId) {
        try {
            // Each source screen maps to one query. A source name that matches no branch sends no
            // query at all.
            if (sourceActivity.equals("SaleOrderDetail")) {
                new SaleOrderBusiness(this).querySaleOrderById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleDetailActivity")) {
                saleAndStorageBusiness.querySaleById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
                // showFormData clears the four exchange lists, so they are allocated here as on
                // the PrintData path.
                listDataTwo = new ArrayList<>();
                listDataThree = new ArrayList<>();
                listDataFour = new ArrayList<>();
                saleAndStorageBusiness.querySaleExchangeById(busiId, "", "1");
            } else if (sourceActivity.equals("SaleReturnDetailActivity")) {
                saleAndStorageBusiness.querySaleReturnById(busiId);
            } else if (sourceActivity.equals("PurchasedOrderDetail")) {
                new BuyOrderBusiness(this).queryBuyOrderById(busiId, "");
            } else if (sourceActivity.equals("PurchasedDetailActivity")) {
                saleAndStorageBusiness.queryBuyById(busiId, "");
            } else if (sourceActivity.equals("TransferDetailActivity")) {
                saleAndStorageBusiness.queryTransferById(busiId);
            } else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {
                saleAndStorageBusiness.queryBuyReturnById(busiId);
            } else if (sourceActivity.equals("IOInDetailActivity")) {
                new IOBusiness(this).queryIOInDetail("1", busiId);
            } else if (sourceActivity.equals("IOOutDetailActivity")) {
                new IOBusiness(this).queryIOOutDetail("1", busiId);
            } else if (sourceActivity.equals("ReceiveAddActivity")) {
                FinanacialManagementBusiness business = new FinanacialManagementBusiness(this);
                try {
                    // Bill type "7" queries with "1"; every other bill type uses "2".
                    business.queryReceiveAndPayDetail(busiId, "7".equals(billType) ? "1" : "2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (sourceActivity.equals("ClearanceDetailActivity")) {
                // listDataTwo is replaced with a fresh list before the clearance query, so the
                // second detail group starts empty for this bill.
                listDataTwo = new ArrayList<>();
                new ClearanceBusiness(this).queryClearanceDetail(busiId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充进货退货单打印数据
     */
    private void fillBuyReturnBill(String taxAmt, String warehouseName, String branchName, String operatorUserName,
            String busiName, String accountName, String supplierName, String busiId, String busiNo, String busiNoStr,
            String busiDate, String allAmt, String otherFee, String shouldPayAmt, String realPayAmt, String remark,
            String relatedNo, String redPacket, JSONArray accountArray, String discountRate) throws JSONException {
        // The printed fields are read back from the TextViews after setText, so the printed text
        // matches the preview text, labels included.
        TextView headerTV = (TextView) findViewById(R.id.header);
        TextView busiNameTV = (TextView) findViewById(R.id.busi_name);
        TextView contactTV = (TextView) findViewById(R.id.contact);
        TextView busiNoTV = (TextView) findViewById(R.id.busi_no);
        TextView busiDateTV = (TextView) findViewById(R.id.busi_date);
        TextView allCountTV = (TextView) findViewById(R.id.all_count);
        TextView allAmtTV = (TextView) findViewById(R.id.all_amt);
        TextView rateAmtTV = (TextView) findViewById(R.id.rate_amt);
        TextView otherFeeTV = (TextView) findViewById(R.id.other_fee);
        TextView shouldPayAmtTV = (TextView) findViewById(R.id.should_pay_amt);
        TextView remarkTV = (TextView) findViewById(R.id.remark);
        TextView footerTV = (TextView) findViewById(R.id.footer);
        TextView warehouseTV = (TextView) findViewById(R.id.warehouse);
        // An empty header hides the view, and "Header" is then never put into printData.
        if (StringUtil.isStringEmpty(header)) {
            headerTV.setVisibility(View.GONE);
        } else {
            headerTV.setVisibility(View.VISIBLE);
            headerTV.setText(header);
            printData.put("Header", header);
        }
        busiNameTV.setText(busiName);
        busiNoTV.setText(busiNo);
        String busiNoText = busiNoTV.getText().toString();
        busiDateTV.setText(busiDate);
        String busiDateText = busiDateTV.getText().toString();
        allCountTV.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String allCountText = allCountTV.getText().toString();
        allAmtTV.setText("" + allAmt);
        String allAmtText = allAmtTV.getText().toString();
        otherFeeTV.setText(PrintUtil.getPrintKey("其他费用", "" + paperWidth, billType) + ": " + otherFee);
        String otherFeeText = otherFeeTV.getText().toString();
        shouldPayAmtTV.setText(PrintUtil.getPrintKey("总计金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        TextView realPayAmtTV = (TextView) findViewById(R.id.real_pay_amt);
        String realPayAmtText;
        // If an account list is present, extraData gets "AccountList" and the total comes from
        // tv_total_amt. Otherwise extraData gets "AccountName" and the single real_pay_amt line is
        // used.
        if (accountArray != null && accountArray.length() != 0) {
            // 多结算方式
            LinearLayout llMultiAccountArea = (LinearLayout) findViewById(R.id.ll_muti_account_area);
            LayoutInflater inflater = BaseActivity.baseAct.getLayoutInflater();
            JSONArray accountList = new JSONArray();
            int size = accountArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject accountObj = new JSONObject();
                JSONObject temp = accountArray.getJSONObject(i);
                String accountNameLine = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": "
                        + temp.getString("AccountName");
                String accountAmtLine = PrintUtil.getPrintKey("实退金额", "" + paperWidth, billType) + ": "
                        + StringUtil.parseMoneySplitEdit(temp.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                accountObj.put("AccountName", accountNameLine);
                accountObj.put("AccountAmt", accountAmtLine);
                accountList.put(accountObj);
                // At 58 mm width each account takes two rows, for example 3 accounts give 6 views.
                // Any other width puts the name and the amount side by side in one row.
                if (58 == paperWidth) {
                    // 58纸宽：结算方式和金额各占一行
                    View nameView = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) nameView.findViewById(R.id.tv_title)).setText(accountNameLine);
                    llMultiAccountArea.addView(nameView);
                    View amtView = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) amtView.findViewById(R.id.tv_title)).setText(accountAmtLine);
                    llMultiAccountArea.addView(amtView);
                } else {
                    View view = inflater.inflate(R.layout.account_item_80, null);
                    ((TextView) view.findViewById(R.id.tv_title)).setText(accountNameLine);
                    ((TextView) view.findViewById(R.id.tv_content)).setText(accountAmtLine);
                    llMultiAccountArea.addView(view);
                }
            }
            TextView tvTotalAmt = (TextView) findViewById(R.id.tv_total_amt);
            tvTotalAmt.setText(PrintUtil.getPrintKey("合计实退", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmtText = tvTotalAmt.getText().toString();
            extraData.put("AccountList", accountList);
        } else {
            TextView accountTV = (TextView) findViewById(R.id.account);
            realPayAmtTV.setText(PrintUtil.getPrintKey("实退金额", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmtText = realPayAmtTV.getText().toString();
            accountTV.setText(PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountName);
            extraData.put("AccountName", accountTV.getText().toString().trim());
        }
        ((TextView) findViewById(R.id.operate_user))
                .setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + ": " + operatorUserName);
        TextView discountRateTV = (TextView) findViewById(R.id.discount_rate);
        discountRateTV.setVisibility(View.VISIBLE);
        // 折扣类型 0：折扣率，其他：折扣额
        if ((formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0)
                == 0) {
            discountRateTV.setText(PrintUtil.getPrintKey("折扣率", "" + paperWidth, billType) + ": "
                    + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
        } else {
            discountRateTV.setText(PrintUtil.getPrintKey("折扣额", "" + paperWidth, billType) + ": "
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt),
                    BaseActivity.MoneyDecimalDigits));
        }
        String discountRateText = discountRateTV.getText().toString();
        extraData.put("DiscountRate", discountRateText.trim());
        // The tax line is hidden by default and only shown, and put into extraData as "TaxAmt",
        // when openTax is on.
        rateAmtTV.setVisibility(View.GONE);
        contactTV.setText("供应商: " + supplierName);
        String contactText = contactTV.getText().toString();
        //开启含税时显示折后税额
        if (openTax) {
            rateAmtTV.setVisibility(View.VISIBLE);
            rateAmtTV.setText("折后税额: " + taxAmt);
            extraData.put("TaxAmt", rateAmtTV.getText().toString());
        }
        // This replaces the "总计金额" text set earlier, so the ShouldPayAmt read back below carries
        // the "应退金额" label.
        shouldPayAmtTV.setText("应退金额: " + shouldPayAmt);
        TextView relatedNoTV = (TextView) findViewById(R.id.related_no);
        if (StringUtil.isStringNotEmpty(relatedNo)) {
            relatedNoTV.setText("关联进货单号：" + relatedNo);
        } else {
            relatedNoTV.setText("");
        }
        printData.put("RealPayAmt", realPayAmtText.trim());
        extraData.put("RelatedNo", relatedNoTV.getText().toString());
        warehouseTV.setText("出库仓库：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
        extraData.put("WarehouseName", warehouseTV.getText());
        printData.put("RealPayAmt", realPayAmtText.trim());
        String shouldPayAmtText = shouldPayAmtTV.getText().toString();
        footerTV.setText(footer);
        printData.put("Footer", footer);
        remarkTV.setText(remark);
        extraData.put("Remark", remark);
        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNoText.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDateText.trim());
        printData.put("AllCount", allCountText.trim());
        printData.put("AllAmt", allAmtText.trim());
        extraData.put("OtherFee", otherFeeText.trim());
        printData.put("ShouldPayAmt", shouldPayAmtText.trim());
        // With enlarged font ("1"), ClientName is the bare supplier name; otherwise it is the
        // labelled "供应商: ..." text.
        printData.put("ClientName", fontSizeEnlarge.equals("1") ? supplierName : contactText.trim());
        printData.put("OperateUserName", operatorUserName.trim());
        // These keys are always sent empty for a purchase return, and the settlement account goes
        // through extraData instead.
        printData.put("DeductAmt", "");
        printData.put("OderAmt", "");
        printData.put("AccountName", "");
        // The red packet is only included when it parses to more than 0; zero or negative values
        // are left out.
        if (StringUtil.strToDouble(redPacket) > 0.0) {
            extraData.put("RedPacket", redPacket.trim());
        }
        printData.put("IsOpenTax", openTax);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleBar.setTitle("打印预览");
        findViewById(R.id.print_model).setOnClickListener(view -> openBluetooth());
        // With sale order type 1 the title is "销售预订", or "门店预订" for product type 51 outside the
        // household app. Any other sale order type gives "线上订单".
        if (saleOrderType == 1) {
            printTitle = "销售预订";
            if (BusiUtil.getProductType() == 51 && !BusiUtil.isHouseholdApp()) {
                printTitle = "门店预订";
            }
        } else {
            printTitle = "线上订单";
        }
        // sourceActivity is read before queryBusiDetail can run. queryBusiDetail compares it with
        // equals, so the "classType" extra has to be present on that path.
        sourceActivity = getIntent().getStringExtra("classType");
        bluetoothBusiness = new BluetoothBusiness(this);
        saleAndStorageBusiness = new SaleAndStorageBusiness(this);
        new CommonBusiness(this);
        listData = new ArrayList<>();
        printData = new JSONObject();
        // The source of the bill data is chosen in this order: the "PrintData" intent extra, then
        // the static printData_new, and finally a query by "BusiId". The query only runs when
        // neither of the first two is present.
        if (getIntent().hasExtra("PrintData")) {
            try {
                formData = new JSONObject(getIntent().getStringExtra("PrintData"));
                // 根据业务类型填充打印数据
                if ("11".equals(billType)) {
                    // listDataTwo is allocated only for bill types 11 and 14 (and before a
                    // clearance query). showWriteOffFormData clears it, so it must exist before
                    // that call.
                    listDataTwo = new ArrayList<>();
                    showWriteOffFormData();
                    fillWriteOffList();
                } else if (this.isIO) {
                    showIOFormData();
                    fillPrintParams();
                    fillIoItems();
                } else if ("12".equals(billType)) {
                    showTransferFormData();
                    fillPrintParams();
                    addItemViews();
                } else if (getIntent().hasExtra("IsPay")) {
                    showReceivePayFormData();
                    fillPrintParams();
                } else if ("14".equals(billType)) {
                    listDataTwo = new ArrayList<>();
                    listDataThree = new ArrayList<>();
                    listDataFour = new ArrayList<>();
                    showFormData();
                    fillPrintParams();
                    fillProductAreas();
                } else {
                    showFormData();
                    fillPrintParams();
                    fillMerchantItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // printData_new is static. It keeps the last assigned object across activity instances
            // until it is reassigned.
            if (printData_new != null) {
                formData = printData_new;
                try {
                    if ("11".equals(billType)) {
                        listDataTwo = new ArrayList<>();
                        showWriteOffFormData();
                        fillWriteOffList();
                    } else if (this.isIO) {
                        showIOFormData();
                        fillPrintParams();
                        fillIoItems();
                    } else if ("12".equals(billType)) {
                        showTransferFormData();
                        fillPrintParams();
                        addItemViews();
                    } else if (getIntent().hasExtra("IsPay")) {
                        showReceivePayFormData();
                        fillPrintParams();
                    } else if ("14".equals(billType)) {
                        listDataTwo = new ArrayList<>();
                        listDataThree = new ArrayList<>();
                        listDataFour = new ArrayList<>();
                        showFormData();
                        fillPrintParams();
                        fillProductAreas();
                    } else {
                        showFormData();
                        fillPrintParams();
                        fillMerchantItems();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (getIntent().hasExtra("BusiId")) {
                // 没有打印数据时按单据Id查询
                queryBusiDetail(getIntent().getStringExtra("BusiId"));
            }
        }
    }

    /**
     * 初始化界面
     */
    private void initView() {
        titleBar = (TitleBarView) findViewById(R.id.titleBar);
        ((TextView) findViewById(R.id.tv_print_text)).setText("打印");
        titleBar.setBtnRightFirst(R.drawable.title_print_warehouse, view -> PageUtils.toPrintWarehouse(), "模版库");
        // billType is read when the button is clicked, not when the listener is set.
        titleBar.setBtnRightSecond(R.drawable.title_print_set, view -> PageUtils.toPrintSetPage(billType), "设置");
        // The layouts are bound by bill type. For type 11 productListOne stays null, and only type
        // 14 binds all four product lists.
        if ("11".equals(billType)) {
            billListOne = (LinearLayout) findViewById(R.id.bill_list_one);
            billListLayout = (LinearLayout) findViewById(R.id.bill_list_two);
        } else if ("14".equals(billType)) {
            productListOne = (LinearLayout) findViewById(R.id.product_List_1);
            productListTwo = (LinearLayout) findViewById(R.id.product_List_2);
            productListThree = (LinearLayout) findViewById(R.id.product_List_3);
            productListFour = (LinearLayout) findViewById(R.id.product_List_4);
        } else {
            productListOne = (LinearLayout) findViewById(R.id.product_List);
        }
    }

    /**
     * 总部账号显示门店名称
     */
    private void initBranchName() {
        // The branch line is only handled for bill type 9. For other types the view is left as the
        // layout defines it.
        if ("9".equals(billType)) {
            TextView branchNameTV = (TextView) findViewById(R.id.branch_name);
            // "门店：总部" is shown only for product type 2 when the user belongs to the system branch;
            // otherwise the line is hidden.
            if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
                branchNameTV.setVisibility(View.VISIBLE);
                branchNameTV.setText("门店：总部");
            } else {
                branchNameTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 出入库类单据
     */
    private void fillWarehouseBill(String outWarehouseName, String inWarehouseName, String outBranchName, String inBranchName,
                                   String busiName, String billNo, String billNoStr, String busiId, String busiDate, String otherFee,
                                   String accountName, String operateUser, String remark) throws JSONException {
        // Warehouse bill. billNo and busiId are trimmed, so they must not be null. Most printData
        // values are the label-prefixed view text, e.g. "出库仓库：" plus the warehouse name, not the
        // raw value.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvAllCount = (TextView) findViewById(R.id.all_count);
        TextView tvOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView tvOutWarehouse = (TextView) findViewById(R.id.out_warehouse);
        TextView tvInWarehouse = (TextView) findViewById(R.id.in_warehouse);
        TextView tvAccountName = (TextView) findViewById(R.id.account);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);

        // With an empty header the "Header" key is never put, so the print side has to cope with
        // it missing.
        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }

        tvBusiName.setText(busiName);
        tvBusiNo.setText(billNo);
        tvOutWarehouse.setText("出库仓库：" + BusiUtil.getNowVersionStr(outBranchName, outWarehouseName));
        tvInWarehouse.setText("入库仓库：" + BusiUtil.getNowVersionStr(inBranchName, inWarehouseName));

        tvBusiDate.setText(busiDate);
        // The count is formatted with the user's count decimal digits.
        tvAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        tvOtherFee.setText("其他费用：" + otherFee);
        tvOperateUser.setText("经手人：" + operateUser);
        tvFooter.setText(footer);
        tvRemark.setText(remark);
        // An empty account name still yields a line, "结算方式：无", both on screen and in the print
        // data.
        if (StringUtil.isStringNotEmpty(accountName)) {
            tvAccountName.setText("结算方式：" + accountName);
            printData.put("AccountName", tvAccountName.getText().toString().trim());
        } else {
            tvAccountName.setText("结算方式：无");
            printData.put("AccountName", "结算方式：无");
        }
        printData.put("Footer", tvFooter.getText().toString().trim());
        printData.put("Remark", tvRemark.getText().toString().trim());
        printData.put("BusiName", tvBusiName.getText().toString().trim());
        printData.put("BillNo", billNo.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", tvBusiDate.getText().toString().trim());
        printData.put("AllCount", tvAllCount.getText().toString().trim());
        printData.put("OtherFee", tvOtherFee.getText().toString().trim());
        // The view shows "经手人：" before the name, but the raw operator name is stored here.
        printData.put("OperateUserName", operateUser);
        printData.put("InWarehouseName", tvInWarehouse.getText().toString().trim());
        printData.put("OutWarehouseName", tvOutWarehouse.getText().toString().trim());

    }

    /**
     * 客户、供应商单据
     */
    private void fillClientBill(String busiName, String clientName, String supplierName,
                                String busiNo, String busiDate, String operateUser,
                                String totalAmt, String busiType, String busiTypeStr, String branchName) throws JSONException {
        ((TextView) findViewById(R.id.all_amt_one)).setText(totalAmt);
        ((TextView) findViewById(R.id.all_amt_two)).setText(totalAmt);

        // Client or supplier bill. clientName, supplierName, busiNo, busiDate and operateUser are
        // trimmed further down, so they must be non-null even when their rows are hidden.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvClient = (TextView) findViewById(R.id.client);
        TextView tvSupplier = (TextView) findViewById(R.id.supplier);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView busiType_ = (TextView) findViewById(R.id.busiType);

        busiType_.setText(busiTypeStr);

        // busiType "1" gives 预收/应收 and "2" gives 预付/应付. Any other value keeps the 应收/应付 defaults.
        String oneTip = "应收单据";
        String twoTip = "应付单据";
        if ("1".equals(busiType)) {
            oneTip = "预收单据";
            twoTip = "应收单据";
        } else if ("2".equals(busiType)){
            twoTip = "应付单据";
            oneTip = "预付单据";
        }
        ((TextView)findViewById(R.id.tv_bill_one_tip)).setText(oneTip);
        ((TextView)findViewById(R.id.tv_bill_two_tip)).setText(twoTip);

        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }
        tvFooter.setText(footer);
        printData.put("Footer", footer);

        tvBusiName.setText(busiName);
        if (StringUtil.isStringNotEmpty(clientName)) {
            tvClient.setText(clientName);
            findViewById(R.id.ll_client).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_client).setVisibility(View.GONE);
        }

        if (StringUtil.isStringNotEmpty(supplierName)) {
            tvSupplier.setText(supplierName);
            findViewById(R.id.ll_supplier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_supplier).setVisibility(View.GONE);
        }

        // The branch row appears only for product type 2. Otherwise its visibility is left as the
        // layout sets it, though BranchName is still stored below.
        if (BusiUtil.getProductType() == 2) {
            findViewById(R.id.ll_branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(branchName);
        }

        tvBusiNo.setText(busiNo);
        tvBusiDate.setText(busiDate);
        tvOperateUser.setText(operateUser);

        printData.put("BusiName", busiName.trim());
        printData.put("ClientName", clientName.trim());
        printData.put("SupplierName", supplierName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("WoTotalAmt", totalAmt);
        printData.put("BusiTypeStr", busiTypeStr);
        printData.put("BusiType", busiType);
        printData.put("OperateUserName", operateUser.trim());
        printData.put("BranchName", branchName);
    }

    /**
     * 收支
     */
    private void fillPaymentBill(String busiName, String clientName, String operateUser,
                                 String busiId, String busiNo, String busiNoStr, String busiDate,
                                 String favAmt, String curAmt, String totalAmtStr, String remark, String accountName, String branchName,
                                 JSONArray accountList, boolean isPayment, String tradeTime, String tradeNo,
                                 String returnTime, String returnNo) throws JSONException {

        // Receipt or payment bill. Trade and refund rows are shown and stored only when their
        // value is non-empty. Otherwise the key is absent and the row keeps its layout visibility.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvContact = (TextView) findViewById(R.id.contact);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvCurAmt = (TextView) findViewById(R.id.cur_amt);
        TextView tvFavAmt = (TextView) findViewById(R.id.FavAmt);
        TextView tvAccount = (TextView) findViewById(R.id.account);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView tvTradeTime = findViewById(R.id.trade_time);
        TextView tvTradeNo = findViewById(R.id.trade_no);

        TextView tvReturnTime = findViewById(R.id.refund_time);
        TextView tvReturnNo = findViewById(R.id.refund_no);

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tvTradeTime.setVisibility(View.VISIBLE);
            // Labels are looked up by PrintUtil.getPrintKey from the label text, the paper width
            // and the bill type.
            tvTradeTime.setText(PrintUtil.getPrintKey("收款时间", "" + paperWidth, billType) + "：" + tradeTime);
            printData.put("TradeTime", tvTradeTime.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tvTradeNo.setVisibility(View.VISIBLE);
            tvTradeNo.setText(PrintUtil.getPrintKey("收款流水号", "" + paperWidth, billType) + "：" + tradeNo);
            printData.put("TradeNo", tvTradeNo.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(returnTime)) {
            tvReturnTime.setVisibility(View.VISIBLE);
            tvReturnTime.setText(PrintUtil.getPrintKey("退款时间", "" + paperWidth, billType) + "：" + returnTime);
            printData.put("RefundTime", tvReturnTime.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(returnNo)) {
            tvReturnNo.setVisibility(View.VISIBLE);
            tvReturnNo.setText(PrintUtil.getPrintKey("退款流水号", "" + paperWidth, billType) + "：" + returnNo);
            printData.put("RefundNo", tvReturnNo.getText().toString());
        }

        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }
        tvFooter.setText(footer);
        printData.put("Footer", footer);
        tvRemark.setText(remark);

        tvBusiName.setText(busiName);
        tvContact.setText(clientName);
        tvOperateUser.setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + "：" + operateUser);
        tvBusiNo.setText(busiNo);
        tvBusiDate.setText(busiDate);
        tvFavAmt.setText(favAmt);
        tvAccount.setText(accountName);

        printData.put("BusiName", busiName.trim());
        printData.put("ClientName", clientName.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("BusiId", busiId);

        extraData.put("FavAmt", favAmt);
        extraData.put("AccountName", accountName);
        extraData.put("Remark", remark);

        // 多结算方式
        // 有结算方式标示为多结算方式
        String direction = "";
        String curAmtStr = curAmt;
        // direction feeds the labels below, e.g. isPayment true gives "本次付款" and "合计付款" as the
        // keys passed to getPrintKey.
        if (isPayment) {
            direction = "付款";
        } else {
            direction = "收款";
        }
        // A non-empty accountList means several settlement methods. Each one is listed, CurAmt
        // becomes the labelled total line instead of curAmt, and tvCurAmt is left unset.
        if (null != accountList && accountList.length() > 0) {
            LinearLayout layout = findViewById(R.id.ll_muti_account_area);
            LayoutInflater layoutInflater = baseAct.getLayoutInflater();
            JSONArray mutiAccountList = new JSONArray();
            for (int i = 0, iLen = accountList.length(); i < iLen; i++) {
                JSONObject temp = new JSONObject();
                JSONObject accountInfo = accountList.getJSONObject(i);
                String accountNameText = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountInfo.getString("AccountName");
                String accountAmtText = PrintUtil.getPrintKey("本次" + direction, "" + paperWidth, billType) + ": " +
                        StringUtil.parseMoneySplitEdit(accountInfo.getString("AccountAmt"), MoneyDecimalDigits);
                temp.put("AccountName", accountNameText);
                temp.put("AccountAmt", accountAmtText);
                mutiAccountList.put(temp);

                // On 58 paper the name and the amount take one row each. Wider paper puts them
                // side by side in one row.
                if (58 == paperWidth) {
                    View line1Layout = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView tvLine1Left = line1Layout.findViewById(R.id.tv_title);
                    tvLine1Left.setText(accountNameText);
                    layout.addView(line1Layout);

                    View line2Layout = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView tvLine2Left = line2Layout.findViewById(R.id.tv_title);
                    tvLine2Left.setText(accountAmtText);
                    layout.addView(line2Layout);
                } else {
                    View lineLayout = layoutInflater.inflate(R.layout.account_item_80, null);
                    TextView tvLineLeft = lineLayout.findViewById(R.id.tv_title);
                    tvLineLeft.setText(accountNameText);
                    TextView tvLineRight = lineLayout.findViewById(R.id.tv_content);
                    tvLineRight.setText(accountAmtText);
                    layout.addView(lineLayout);
                }
            }

            TextView tvTotalAmt = findViewById(R.id.tv_total_amt);
            String showText = PrintUtil.getPrintKey("合计" + direction, "" + paperWidth, billType) + ": " +
                    totalAmtStr;
            tvTotalAmt.setText(showText);
            // CurAmt here carries the whole labelled total line, not just the amount.
            curAmtStr = showText;
            extraData.put("AccountList", mutiAccountList);
        } else {
            tvCurAmt.setText(curAmt);
        }
        printData.put("CurAmt", curAmtStr);
        // Here the branch view itself is made visible, and BranchName is stored only for product
        // type 2.
        if (2 == BusiUtil.getProductType()) {
            findViewById(R.id.branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(branchName);
            printData.put("BranchName", branchName);
        }

        //显示核销记录
        if (listDataTwo != null && listDataTwo.size() > 0) {
            findViewById(R.id.tv_line_under_hx).setVisibility(View.VISIBLE);
            billListLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
            billListLayout.setVisibility(View.VISIBLE);
            for (int k = 0; k < listDataTwo.size(); k++) {
                Map<String, Object> maprecord = listDataTwo.get(k);    //读取一行记录
                // detailtype must be an Integer, since a missing value fails on unboxing. Type 2
                // rows are individual write-off lines, and any other type is the summary.
                int type = (Integer) maprecord.get("detailtype");
                if (type == 2) {
                    View itemView = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                    String itemBillNo = maprecord.get("busino").toString();
                    String itemType = PrintUtil.getPrintKey(maprecord.get("busitypestr").toString(), "" + paperWidth, billType);
                    String itemBusiAmount = maprecord.get("woamt").toString();
                    String itemBalanceAmount = maprecord.get("thiswoamt").toString();

                    TextView tvBillNo = (TextView) itemView.findViewById(R.id.billNo);
                    TextView tvItemType = (TextView) itemView.findViewById(R.id.busitypestr);
                    TextView tvItemBusiAmount = (TextView) itemView.findViewById(R.id.woamt);
                    TextView tvItemBalanceAmount = (TextView) itemView.findViewById(R.id.thiswoamt);

                    tvBillNo.setText(itemBillNo);
                    tvItemType.setText(itemType);
                    tvItemBusiAmount.setText(itemBusiAmount);
                    tvItemBalanceAmount.setText(itemBalanceAmount);

                    billListLayout.addView(itemView);
                } else {
                    // Each summary row overwrites the totals and the HX, TotalHX and YSYF keys, so
                    // with several summaries the last one wins.
                    findViewById(R.id.ll_hx_info).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_bill).setVisibility(View.VISIBLE);
                    //显示数据
                    String hx = PrintUtil.getPrintKey("合计核销", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits);
                    String yf = "";
                    // billType "8" labels the current amount 本次预付. Every other type uses 本次预收.
                    if ("8".equals(billType)) {
                        yf =PrintUtil.getPrintKey("本次预付", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("nowoamt").toString(),MoneyDecimalDigits);
                    } else {
                        yf = PrintUtil.getPrintKey("本次预收", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("nowoamt").toString(),MoneyDecimalDigits);
                    }
                    ((TextView) findViewById(R.id.tv_hx)).setText(hx);
                    ((TextView) findViewById(R.id.tv_yf)).setText(yf);
                    ((TextView) findViewById(R.id.all_amt_two)).setText(StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits));

                    printData.put("HX", hx);
                    printData.put("TotalHX", StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits));
                    printData.put("YSYF", yf);
                }
            }
        }
    }
    /**
     * Fills the in/out preview and copies values into printData and extraData. printData must be
     * non-null before this is called. Every string that is trimmed below must be non-null, while
     * an empty string is accepted.
     */
    private void bindIoDetail(String billName, String clientName, String billId, String billNo, String billNoStr, String relatedNo, String inWarehouseName, String outWarehouseName, String date, String operateUserName, String outBillNo, String outBillFee, String outBillAccount, String outBillCompany, String remark, String nSendDate, String strLink, String strPhoneNumber, String strSendAddress) throws JSONException  {
        TextView txtHeader = (TextView) findViewById(R.id.header);
        TextView txtBillName= ((TextView) findViewById(R.id.busi_name));
        TextView txtClientName= ((TextView) findViewById(R.id.contact));
        TextView txtBillNo= ((TextView) findViewById(R.id.busi_no));
        TextView txtRelatedNo= ((TextView) findViewById(R.id.related_no));
        TextView txtInWarehouseName= ((TextView) findViewById(R.id.warehouse));
        TextView txtOutWarehouseName= ((TextView) findViewById(R.id.io_warehouse));
        TextView txtDate= ((TextView) findViewById(R.id.busi_date));
        TextView txtOperateUserName= ((TextView) findViewById(R.id.operate_user));
        TextView tvCountLabel= ((TextView) findViewById(R.id.count_label));
        TextView txtCount= ((TextView) findViewById(R.id.all_count));
        TextView tvRemark=((TextView)findViewById(R.id.remark));
        TextView txtFooter= ((TextView) findViewById(R.id.footer));
        TextView txtSendDate=null;
        TextView txtLink=null;
        TextView txtTel=null;
        TextView txtAddress=null;
        TextView txtNotIoCount=null;
        // The send and not-shipped views are looked up only for IONotOutDetailActivity and stay
        // null otherwise. Any later use of them has to sit behind the same sourceActivity check.
        if (sourceActivity.equals("IONotOutDetailActivity")){
            txtSendDate= ((TextView) findViewById(R.id.send_date));
            txtLink= ((TextView) findViewById(R.id.send_link));
            txtTel= ((TextView) findViewById(R.id.send_tel));
            txtAddress= ((TextView) findViewById(R.id.send_address));
            txtNotIoCount=(TextView) findViewById(R.id.not_io_all_count);
            txtNotIoCount.setText(StringUtil.formatCount(totalNotIoCount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        }
        // Logistics fields are shown and copied, under the wl_ keys, only for
        // IOOutDetailActivity. IOInDetailActivity hides the section, and other sources leave it as
        // laid out.
        if (sourceActivity.equals("IOOutDetailActivity")){
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            TextView txtLogisticsCompany= ((TextView) findViewById(R.id.logistics_company));
            TextView txtLogisticsBusiNo= ((TextView) findViewById(R.id.logistics_busi_no));
            TextView txtLogisticsAccount= ((TextView) findViewById(R.id.logistics_account));
            TextView txtLogisticsAmt= ((TextView) findViewById(R.id.logistics_amt));
            txtLogisticsAmt.setText(outBillFee);
            txtLogisticsAccount.setText(outBillAccount);
            txtLogisticsCompany.setText(outBillCompany);
            txtLogisticsBusiNo.setText(outBillNo);
        }else if (sourceActivity.equals("IOInDetailActivity")){
            findViewById(R.id.logistics_info).setVisibility(View.GONE);

        }
        // The Header key is added only for a non-empty header, while Footer is always put, even
        // when empty.
        if (StringUtil.isStringEmpty(header)){
            txtHeader.setVisibility(View.GONE);
        }else {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(header);
            printData.put("Header",header);
        }

        txtFooter.setText(footer);
        printData.put("Footer",footer);
        tvRemark.setText(remark);
        extraData.put("Remark",remark);
        txtBillName.setText(billName);
        if (StringUtil.isStringNotEmpty(clientName)){
            txtClientName.setText(clientName);
            txtClientName.setVisibility(View.VISIBLE);
        }else {
            txtClientName.setVisibility(View.GONE);
        }
        // Bill type "666" skips this block entirely. The view keeps its layout visibility and
        // IOWarehouseName is not added to printData.
        if (!billType.equals("666")){
            if (StringUtil.isStringNotEmpty(outWarehouseName)){
                txtOutWarehouseName.setText(outWarehouseName);
                txtOutWarehouseName.setVisibility(View.VISIBLE);
                printData.put("IOWarehouseName",outWarehouseName);
            }else {
                txtOutWarehouseName.setVisibility(View.GONE);
            }
        }
        txtBillNo.setText(billNo);
        txtRelatedNo.setText(relatedNo);
        txtInWarehouseName.setText(inWarehouseName);
        txtDate.setText(date);
        txtOperateUserName.setText(operateUserName);
        txtCount.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        // The count is read back from the view so that AllCount matches the formatted text on
        // screen. For example, with 2 count decimal digits, 3.0 could appear as "3.00".
        String countStr= txtCount.getText().toString();
        if (sourceActivity.equals("IOInDetailActivity")){
            tvCountLabel.setText("入库数量");
        }else if (sourceActivity.equals("IOOutDetailActivity")){
            tvCountLabel.setText(PrintUtil.getPrintKey("出库数量",paperWidth+"",billType));
        }else if (sourceActivity.equals("IONotOutDetailActivity")){
            tvCountLabel.setText(PrintUtil.getPrintKey("数量",paperWidth+"",billType));
        }
        printData.put("BusiName",billName.trim());
        printData.put("Name",clientName.trim());
        printData.put("BusiNo",billNo.trim());
        printData.put("BusiNoStr",billNoStr.trim());
        printData.put("BusiId",billId.trim());
        extraData.put("RelatedNo",relatedNo.trim());
        extraData.put("WarehouseName",inWarehouseName.trim());
        printData.put("BusiDate",date.trim());
        printData.put("AllCount",countStr.trim());
        // This check must match the lookup above, since txtSendDate, txtAddress, txtLink, txtTel
        // and txtNotIoCount are null for every other source.
        if (sourceActivity.equals("IONotOutDetailActivity")){
            if (StringUtil.isStringNotEmpty(strSendAddress)||StringUtil.isStringNotEmpty(nSendDate)||StringUtil.isStringNotEmpty(strLink)||StringUtil.isStringNotEmpty(strPhoneNumber)){
                txtSendDate.setText(PrintUtil.getPrintKey("送货日期",paperWidth+"",billType)+"："+ StringUtil.replaceNullStr(nSendDate));
                // When fontSizeEnlarge is "1", the label prefix is dropped and only the value is
                // shown. The send date line always keeps its label.
                txtAddress.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendAddress));
                txtLink.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strLink));
                txtTel.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strPhoneNumber));
                extraData.put("SendDate",nSendDate);
                extraData.put("SendLink",strLink);
                extraData.put("SendTel",strPhoneNumber);
                extraData.put("SendAddress",strSendAddress);
                txtAddress.setVisibility(View.VISIBLE);
                txtSendDate.setVisibility(View.VISIBLE);
                txtLink.setVisibility(View.VISIBLE);
                txtTel.setVisibility(View.VISIBLE);
            }else {
                txtAddress.setVisibility(View.GONE);
                txtSendDate.setVisibility(View.GONE);
                txtLink.setVisibility(View.GONE);
                txtTel.setVisibility(View.GONE);
            }
            printData.put("IONCount",txtNotIoCount.getText().toString().trim());
        }
        printData.put("OperateUserName",operateUserName.trim());

        if (sourceActivity.equals("IOOutDetailActivity")){
            extraData.put("wl_no",outBillNo.trim());
            extraData.put("wl_fee",outBillFee.trim());
            extraData.put("wl_account",outBillAccount.trim());
            extraData.put("wl_company",outBillCompany.trim());
        }
    }
    /**
     * Fills the order preview and its print payload. printData and formData must be non-null, and
     * the trimmed arguments must be non-null. Some print values are read back from the views, so
     * the order of setText calls matters.
     */
    private void bindOrderDetail(String strOrderWarehouseName, String strOrderUserName, String strOrderName, String strFullName, String strBillId, String strBillNo, String strBillNoStr,
                                 String strOrderDate, String strBusiDate, String strSubAmount, String strOtherFee,String strCouponAmt, String strAmount, String strPayAmount, String nRemark,
                                 String strPayWay,String strDeliveryDate, String strSendLink, String strSendTel, String strSendAddress,
                                 String strLogisticCompany, String strLogisticCode,String strRedPacketAmt,String strTransNo,String strTransDate,JSONArray accountList,String strRefundDate,String strRefundNo,String strBillTypeStr) throws JSONException {
        TextView txtHeader = (TextView) findViewById(R.id.header);
        TextView txtBillName= ((TextView) findViewById(R.id.busi_name));
        TextView txtClientName= ((TextView) findViewById(R.id.contact));
        TextView txtBillNo= ((TextView) findViewById(R.id.busi_no));
        TextView txtOrderDate= ((TextView) findViewById(R.id.order_date));
        TextView txtBusiDate= ((TextView) findViewById(R.id.busi_date));
        TextView txtCount= ((TextView) findViewById(R.id.all_count));
        TextView txtSubAmount= ((TextView) findViewById(R.id.all_amt));
        TextView txtRateAmount= ((TextView) findViewById(R.id.rate_amt));
        TextView txtOtherFee= ((TextView) findViewById(R.id.other_fee));
        TextView txtCouponAmt= ((TextView) findViewById(R.id.coupon_amt));
        TextView txtAmount= ((TextView) findViewById(R.id.should_pay_amt));
        TextView tvRemark=((TextView)findViewById(R.id.remark));
        TextView txtFooter= ((TextView) findViewById(R.id.footer));
        TextView txtDeductAmt= ((TextView) findViewById(R.id.deductAmt));
        TextView txtAccount= ((TextView) findViewById(R.id.account));
        TextView txtPayWay= ((TextView) findViewById(R.id.pay_way));
        TextView txtOderAmt= ((TextView) findViewById(R.id.oderAmt));
        TextView warehouse= ((TextView) findViewById(R.id.warehouse));

        TextView txtSendDate= ((TextView) findViewById(R.id.send_date));
        TextView txtLink= ((TextView) findViewById(R.id.send_link));
        TextView txtTel= ((TextView) findViewById(R.id.send_tel));
        TextView txtAddress= ((TextView) findViewById(R.id.send_address));

        TextView txtLogisticsCompany= ((TextView) findViewById(R.id.logistics_company));
        TextView txtLogisticsBusiNo= ((TextView) findViewById(R.id.logistics_busi_no));
        TextView txtRedPacketAmt= ((TextView) findViewById(R.id.discount_red_packet));
        TextView txtTransNo= ((TextView) findViewById(R.id.trade_no));
        TextView txtTransDate= ((TextView) findViewById(R.id.trade_time));
        TextView txtRefundNo= ((TextView) findViewById(R.id.refund_no));
        TextView txtRefundDate= ((TextView) findViewById(R.id.refund_time));
        TextView txtSaleType= ((TextView) findViewById(R.id.sale_type));
        // The red packet line is always set. The RedPacket key is added to extraData only when the
        // amount parses to more than zero.
        txtRedPacketAmt.setText("红包抵扣: " + strRedPacketAmt);
        if (StringUtil.isStringEmpty(header)){
            txtHeader.setVisibility(View.GONE);
        }else {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(header);
            printData.put("Header",header);
        }
        txtSaleType.setText("销售类型："+strBillTypeStr);
        if (StringUtil.isStringNotEmpty(strTransNo)){
            txtTransNo.setVisibility(View.VISIBLE);
            txtTransNo.setText("收款流水号："+strTransNo);
            // TradeNo, TradeTime, RefundTime and RefundNo are stored with their Chinese label
            // prefix. Each key is added only when its input is non-empty.
            printData.put("TradeNo",txtTransNo.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strTransDate)){
            txtTransDate.setVisibility(View.VISIBLE);
            txtTransDate.setText("收款时间："+strTransDate);
            printData.put("TradeTime",txtTransDate.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strRefundDate)){
            txtRefundDate.setVisibility(View.VISIBLE);
            txtRefundDate.setText("退款时间："+strRefundDate);
            printData.put("RefundTime",txtRefundDate.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strRefundNo)){
            txtRefundNo.setVisibility(View.VISIBLE);
            txtRefundNo.setText("退款流水号："+strRefundNo);
            printData.put("RefundNo",txtRefundNo.getText().toString());
        }
        txtBillName.setText(strOrderName);
        txtBillNo.setText(strBillNo);
        // BusiNo is taken from the view text after setText, so it matches the number shown.
        String orderNoStr=txtBillNo.getText().toString();
        txtPayWay.setText(strPayWay);
        //是否保留订货日期
        txtOrderDate.setVisibility(View.VISIBLE);
        txtOrderDate.setText(strOrderDate);
        String orderDateStr=txtOrderDate.getText().toString();
        String deductAmtStr = "";
        String busiDateStr="";
        // With no business date the view is hidden, and BusiDate is stored as an empty string.
        if (StringUtil.isStringNotEmpty(strBusiDate)){
            txtBusiDate.setText(strBusiDate);
            busiDateStr=txtBusiDate.getText().toString();
        }else{
            txtBusiDate.setVisibility(View.GONE);
        }

        txtCount.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        String countStr= txtCount.getText().toString();
        txtSubAmount.setText(strSubAmount + "");
        String subAmountStr= txtSubAmount.getText().toString();

        txtOtherFee.setText(PrintUtil.getPrintKey("其他费用",paperWidth+"",billType)+": "+strOtherFee);
        String couponAmtStr = "";
        // The coupon line is filled only for a nonzero amount. In that case couponAmtStr ends up as
        // the full label plus the formatted amount, and CouponAmt is added only then.
        if (StringUtil.strToDouble(strCouponAmt)!=0){
            couponAmtStr=StringUtil.parseMoneySplitEdit(strCouponAmt, MoneyDecimalDigits);
            txtCouponAmt.setText(PrintUtil.getPrintKey("优惠券",paperWidth+"",billType)+": "+couponAmtStr);
            couponAmtStr= txtCouponAmt.getText().toString();

        }
        // OtherFee is stored with its label, i.e. the print key, ": " and then strOtherFee, not
        // the bare amount.
        String otherFeeStr= txtOtherFee.getText().toString();
        if (StringUtil.isStringNotEmpty(strSendAddress)||StringUtil.isStringNotEmpty(strDeliveryDate)||StringUtil.isStringNotEmpty(strSendLink)||StringUtil.isStringNotEmpty(strSendTel)){
            txtSendDate.setText(PrintUtil.getPrintKey("送货日期",paperWidth+"",billType)+"："+ StringUtil.replaceNullStr(strDeliveryDate));
            txtAddress.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendAddress));
            txtLink.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendLink));
            txtTel.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendTel));

            extraData.put("SendDate",strDeliveryDate);
            extraData.put("SendLink",strSendLink);
            extraData.put("SendTel",strSendTel);
            extraData.put("SendAddress",strSendAddress);
            txtAddress.setVisibility(View.VISIBLE);
            txtSendDate.setVisibility(View.VISIBLE);
            txtLink.setVisibility(View.VISIBLE);
            txtTel.setVisibility(View.VISIBLE);
        }else {
            txtAddress.setVisibility(View.GONE);
            txtSendDate.setVisibility(View.GONE);
            txtLink.setVisibility(View.GONE);
            txtTel.setVisibility(View.GONE);
        }
        // Logistics lines are hidden only when both company and code are empty. If only one is
        // present, both lines show and both keys are stored.
        if (StringUtil.isStringEmpty(strLogisticCompany)&&StringUtil.isStringEmpty(strLogisticCode)){
            txtLogisticsBusiNo.setVisibility(View.GONE);
            txtLogisticsCompany.setVisibility(View.GONE);
        }else{
            txtLogisticsCompany.setText(PrintUtil.getPrintKey("物流公司",paperWidth+"",billType)+"："+  strLogisticCompany);
            txtLogisticsBusiNo.setText(PrintUtil.getPrintKey("物流单号",paperWidth+"",billType)+"："+  strLogisticCode);
            extraData.put("LogisticsCompany",strLogisticCompany);
            extraData.put("LogisticsCode",strLogisticCode);
        }
        txtAmount.setText(PrintUtil.getPrintKey("总计金额",paperWidth+"",billType)+": "+strAmount);
        TextView txtPayAmount= ((TextView) findViewById(R.id.real_pay_amt));
        // For these pay ways the view is hidden and its text is not set here. payAmountStr, and so
        // RealPayAmt, then holds whatever text the view already had, unless bill type "1"
        // overwrites it below.
        if (strPayWay.contains("货到付款")||strPayWay.contains("计入欠款")){
            txtPayAmount.setVisibility(View.GONE);
        }else {
            txtPayAmount.setText(PrintUtil.getPrintKey("订金",paperWidth+"",billType)+": "+strPayAmount);
        }

        String payAmountStr= txtPayAmount.getText().toString();
        TextView txtOperateUser= ((TextView) findViewById(R.id.operate_user));
        txtOperateUser.setVisibility(View.GONE);
        // When no warehouse name is given, the view keeps its existing text, and that text still
        // goes into extraData as WarehouseName.
        if(StringUtil.isStringNotEmpty(strOrderWarehouseName)) {
            warehouse.setText(PrintUtil.getPrintKey("发货仓库",paperWidth+"",billType)+"：" + strOrderWarehouseName);
        }
        txtRateAmount.setVisibility(View.GONE);

        txtClientName.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户",paperWidth+"",billType)+": ")+strFullName);
        String clientNameStr= txtClientName.getText().toString();
        String oderAmtStr="";
        String accountStr="";
        // For bill type "9", OderAmt and AccountName take the current text of the oderAmt and
        // account views. For other types both stay empty strings.
        if ("9".equals(billType)){
            oderAmtStr = txtOderAmt.getText().toString();
            accountStr = txtAccount.getText().toString();
        }
        // This runs after the generic labels above so that bill type "1" ends up with the
        // 应收金额/实收金额 labels. payAmountStr is re-read so RealPayAmt carries the new label.
        if ("1".equals(billType)){
           txtAmount.setText(PrintUtil.getPrintKey("应收金额",paperWidth+"",billType)+": "+strAmount);
           txtPayAmount.setText(PrintUtil.getPrintKey("实收金额",paperWidth+"",billType)+": "+strPayAmount);
           payAmountStr=txtPayAmount.getText().toString();
           // DeductAmt is filled only for bill type "1", and it comes from the view's existing
           // text. For other types it is an empty string.
           deductAmtStr= txtDeductAmt.getText().toString();
        }
        extraData.put("WarehouseName",warehouse.getText());
        printData.put("RealPayAmt",payAmountStr.trim());
        String amountStr= txtAmount.getText().toString();
        txtFooter.setText(footer);
        printData.put("Footer",footer);
        tvRemark.setText(nRemark);
        extraData.put("Remark",nRemark);
        printData.put("BusiName",strOrderName.trim());
        printData.put("BusiNo",orderNoStr.trim());
        printData.put("BusiNoStr",strBillNoStr.trim());
        printData.put("BusiId",strBillId.trim());
        printData.put("OrderDate",orderDateStr.trim());
        printData.put("BusiDate",busiDateStr.trim());
        printData.put("AllCount",countStr.trim());
        printData.put("AllAmt",subAmountStr.trim());
        extraData.put("OtherFee",otherFeeStr.trim());
        if (StringUtil.isStringNotEmpty(couponAmtStr)){
            extraData.put("CouponAmt",couponAmtStr.trim());
        }

        printData.put("ShouldPayAmt",amountStr.trim());
        // With enlarged fonts, ClientName stores the bare name. Otherwise it stores the displayed
        // text, which includes the "客户: " label.
        printData.put("ClientName",fontSizeEnlarge.equals("1")?strFullName:clientNameStr.trim());
        printData.put("OperateUserName",strOrderUserName.trim());
        printData.put("DeductAmt",deductAmtStr.trim());
        printData.put("OderAmt",oderAmtStr.trim());
        printData.put("AccountName",accountStr);
        printData.put("IsOpenTax",openTax);
        if (formData.has("AccountId")) {
            printData.put("AccountId",formData.getString("AccountId"));
        }
        if (formData.has("TotalStoreAmt")) {
            printData.put("TotalStoreAmt",formData.getString("TotalStoreAmt"));
        }
        // When AccountId contains this fixed id, the stored-value balance is shown, and printData
        // must already hold TotalStoreAmt from the step above. If formData has this AccountId but
        // no TotalStoreAmt, getString throws JSONException.
        if (formData.has("AccountId") && formData.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111")>-1) {
            ((TextView)this.findViewById(R.id.allStore)).setText("储值余额："+ StringUtil.parseMoneyEdit(printData.getString("TotalStoreAmt"),MoneyDecimalDigits));
            this.findViewById(R.id.allStore).setVisibility(View.VISIBLE);
        }
        if(StringUtil.strToDouble(strRedPacketAmt)>0){
            extraData.put("RedPacket",  strRedPacketAmt.trim());
        }

    }

    /**
     * Fills the preview views and, at the same time, builds the data sent to the printer.
     * printData gets the main fields and extraData gets the optional ones. printData must be set
     * before this call. formData must be set for the sale and exchange sources. JSONException
     * comes from a multi-account entry with no AccountName or AccountAmt, or from a DiscountType
     * that is not an int.
     */
    private void fillPrintViews(String taxAmt, String allDebt, String thisDebt, String warehouseName, String branchName, String operateUser, String busiName, String accountName, String clientName, String busiId, String busiNo, String busiNoStr, String busiDate, String allAmt,
                                String otherFee, String shouldPayAmt, String realPayAmt, String discountRate,
                                String remark, int saleMode, String relatedNo, String deductAmt, String depositAmt, String sendDate, String sendLink, String sendTel, String sendAddress, String logisticsCompany, String logisticsCode, String fractionAmt, String redPacket, String tradeNo, String tradeTime, JSONArray multiAccountListInfo, String refundTime, String refundNo) throws JSONException {

        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvUserName = (TextView) findViewById(R.id.contact);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvAllCount = (TextView) findViewById(R.id.all_count);
        TextView tvAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView tvAllStr = (TextView) findViewById(R.id.all_str);

        TextView tvRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView tvOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView tvShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView tvDeductAmt = (TextView) findViewById(R.id.deductAmt);
        TextView tvAccount = (TextView) findViewById(R.id.account);
        TextView tvOderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView tvWarehouse = (TextView) findViewById(R.id.warehouse);
        TextView tvSendDate = (TextView) findViewById(R.id.send_date);    //送货日期
        TextView tvSendLink = (TextView) findViewById(R.id.send_link);//送货联系人
        TextView tvTradeNo = (TextView) findViewById(R.id.trade_no);
        TextView tvTradeTime = (TextView) findViewById(R.id.trade_time);
        TextView tvRefundTime = (TextView) findViewById(R.id.refund_time);
        TextView tvRefundNo = (TextView) findViewById(R.id.refund_no);
        TextView tvSendTel = (TextView) findViewById(R.id.send_tel);    //送货电话
        TextView tvSendAddress = (TextView) findViewById(R.id.send_address);    //送货地址
        TextView tvLogisticsCompany = (TextView) findViewById(R.id.logistics_company);    //物流公司
        TextView tvLogisticsBusiNo = (TextView) findViewById(R.id.logistics_busi_no);    //物流单号
        TextView tvOdd = (TextView) findViewById(R.id.tv_odd);    //抹零


        // The red packet line exists only for the sale detail source.
        if (sourceActivity.equals("SaleDetailActivity")) {
            TextView discountRedPacket = (TextView) findViewById(R.id.discount_red_packet);
            discountRedPacket.setText("红包抵扣: " + redPacket);
        }

        //收款、退款流水号及时间显示在打印面板上
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tvTradeNo.setVisibility(View.VISIBLE);
            tvTradeNo.setText("收款流水号：" + tradeNo);
            printData.put("TradeNo", tvTradeNo.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tvTradeTime.setVisibility(View.VISIBLE);
            tvTradeTime.setText("收款时间：" + tradeTime);
            printData.put("TradeTime", tvTradeTime.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(refundTime)) {
            tvRefundTime.setVisibility(View.VISIBLE);
            tvRefundTime.setText("退款时间：" + refundTime);
            printData.put("RefundTime", tvRefundTime.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(refundNo)) {
            tvRefundNo.setVisibility(View.VISIBLE);
            tvRefundNo.setText("退款流水号：" + refundNo);
            printData.put("RefundNo", tvRefundNo.getText().toString().trim());
        }
        // An empty header hides the line and is left out of printData.
        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }

        tvBusiName.setText(busiName);
        tvBusiNo.setText(busiNo);
        // Reading the text back from the view means printData gets exactly what the preview shows.
        // This read-back pattern is used throughout, so the preview and the printout stay in step.
        busiNo = tvBusiNo.getText().toString();
        tvBusiDate.setText(busiDate);
        busiDate = tvBusiDate.getText().toString();

        String allCount;
        // For billType "14" the count and total amount are left empty, both in the views and in
        // printData.
        if (!"14".equals(billType)) {
            // The count uses the user's configured number of count decimal places.
            tvAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
            allCount = tvAllCount.getText().toString();
            tvAllAmt.setText("" + allAmt);
            allAmt = tvAllAmt.getText().toString();
        } else {
            allCount = "";
            allAmt = "";
        }

        String otherFeeStr = PrintUtil.getPrintKey("其他费用", "" + paperWidth, billType);
        tvOtherFee.setText(otherFeeStr + ": " + otherFee);
        // From here on otherFee holds the labelled line in the form "label: value", not the bare
        // amount. For example, an amount of 5.00 is stored as its label, a colon and 5.00.
        otherFee = tvOtherFee.getText().toString();

        //送货信息
        if ("1".equals(billType) || "14".equals(billType)) {
            // The delivery block is shown only if at least one delivery field is filled. Otherwise
            // all four lines are hidden.
            if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
                String send_date_title = PrintUtil.getPrintKey("送货日期", "" + paperWidth, billType);
                tvSendDate.setText(send_date_title + "：" + StringUtil.replaceNullStr(sendDate));

                String address_title;
                // With enlarged fonts the labels are dropped, so only the values are printed.
                if (fontSizeEnlarge.equals("1")) {
                    address_title = "";
                } else {
                    address_title = (PrintUtil.getPrintKey("送货地址", "" + paperWidth, billType) + ":");
                }
                tvSendAddress.setText(address_title + StringUtil.replaceNullStr(sendAddress));
                tvSendLink.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户联系人", "" + paperWidth, billType) + ":")) + StringUtil.replaceNullStr(sendLink));
                tvSendTel.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("联系电话", "" + paperWidth, billType) + ":")) + StringUtil.replaceNullStr(sendTel));
                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
            } else {
                tvSendAddress.setVisibility(View.GONE);
                tvSendDate.setVisibility(View.GONE);
                tvSendLink.setVisibility(View.GONE);
                tvSendTel.setVisibility(View.GONE);
            }

            // On 808 paper the fraction line is not filled, but FractionAmt is still added to
            // extraData when present.
            if (paperWidth != 808) {
                //抹零数据处理
                tvOdd.setText(PrintUtil.getPrintKey("抹零", "" + paperWidth, billType) + "：" + fractionAmt);
            }
            if (StringUtil.isStringNotEmpty(fractionAmt)) {
                extraData.put("FractionAmt", fractionAmt);
            }
        }

        if ("1".equals(billType) || "14".equals(billType)) {
            // The logistics lines are shown if either the company or the tracking number is
            // present.
            if (!StringUtil.isStringEmpty(logisticsCompany) || !StringUtil.isStringEmpty(logisticsCode)) {
                String logisticsCompanyTitle = PrintUtil.getPrintKey("物流公司", "" + paperWidth, billType);
                tvLogisticsCompany.setText(logisticsCompanyTitle + "：" + logisticsCompany);
                String logisticsNoTitle = PrintUtil.getPrintKey("物流单号", "" + paperWidth, billType);
                tvLogisticsBusiNo.setText(logisticsNoTitle + "：" + logisticsCode);
                extraData.put("LogisticsCompany", logisticsCompany);
                extraData.put("LogisticsCode", logisticsCode);
            } else {
                tvLogisticsBusiNo.setVisibility(View.GONE);
                tvLogisticsCompany.setVisibility(View.GONE);
            }
            if (StringUtil.isStringNotEmpty(deductAmt)) {
                String deductDepositNo = BusiUtil.getValue(formData, "DeductDeposit");
                // The deduction is shown only when the form's DeductDeposit is non-zero, whatever
                // deductAmt holds.
                if (StringUtil.strToDouble(deductDepositNo) != 0) {
                    tvDeductAmt.setVisibility(View.VISIBLE);
                    tvDeductAmt.setText(PrintUtil.getPrintKey("扣除订金", "" + paperWidth, billType) + "：" + deductAmt);
                }
            }
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("应收金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        } else {
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("总计金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        }


        TextView tvRealPayAmt = (TextView) findViewById(R.id.real_pay_amt);

        //处理多账户模式逻辑
        if (multiAccountListInfo == null || multiAccountListInfo.length() == 0) {
            tvAccount = (TextView) findViewById(R.id.account);
            tvRealPayAmt.setText(PrintUtil.getPrintKey("实收金额", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmt = tvRealPayAmt.getText().toString();
            tvAccount.setText(PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountName);
            accountName = tvAccount.getText().toString().trim();
            extraData.put("AccountName", accountName);
        } else {
            LinearLayout llMultiAccount = (LinearLayout) findViewById(R.id.ll_muti_account_area);
            LayoutInflater inflater = BaseActivity.baseAct.getLayoutInflater();
            JSONArray accountListArray = new JSONArray();
            int length = multiAccountListInfo.length();
            for (int i = 0; i < length; i++) {
                JSONObject aInfo = new JSONObject();
                JSONObject jsonObject = multiAccountListInfo.getJSONObject(i);
                // getString throws when an entry lacks AccountName or AccountAmt, so the whole
                // fill stops.
                String accountNameStr = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + jsonObject.getString("AccountName");
                String accountAmtStr = PrintUtil.getPrintKey("实收金额", "" + paperWidth, billType) + ": " + StringUtil.parseMoneySplitEdit(jsonObject.getString("AccountAmt"), MoneyDecimalDigits);

                // The list entries already carry their labels, so the printer side must not add
                // them again.
                aInfo.put("AccountName", accountNameStr);
                aInfo.put("AccountAmt", accountAmtStr);

                accountListArray.put(aInfo);
                //58diff80
                if (58 == paperWidth) {
                    // Inflating with a null parent means the root layout parameters in the item
                    // layout are ignored.
                    View v1 = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) v1.findViewById(R.id.tv_title)).setText(accountNameStr);
                    // The container is not cleared first, so a second call appends another set of
                    // account rows.
                    llMultiAccount.addView(v1);

                    View v2 = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) v2.findViewById(R.id.tv_title)).setText(accountAmtStr);
                    llMultiAccount.addView(v2);
                } else {
                    View v = inflater.inflate(R.layout.account_item_80, null);
                    ((TextView) v.findViewById(R.id.tv_title)).setText(accountNameStr);
                    ((TextView) v.findViewById(R.id.tv_content)).setText(accountAmtStr);
                    llMultiAccount.addView(v);
                }
            }
            TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
            tv_total_amt.setText(PrintUtil.getPrintKey("合计实收", "" + paperWidth, billType) + ": " + realPayAmt);
            // With several accounts, realPayAmt becomes the labelled total line, and that labelled
            // text is what goes into printData "RealPayAmt".
            realPayAmt = tv_total_amt.getText().toString();
            extraData.put("AccountList", accountListArray);
        }

        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        tvOperateUser.setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + ": " + operateUser);

        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")) {
            TextView tvDiscountRate = (TextView) findViewById(R.id.discount_rate);
            tvDiscountRate.setVisibility(View.VISIBLE);

            int discountType = 0;
            if (formData.has(SaleModifyDataAdapter.PARAM_DiscountType)) {
                discountType = formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType);
            }

            // A missing DiscountType counts as 0, which shows the rate with a percent sign. Any
            // other value shows the discount amount.
            if (discountType == 0) {
                tvDiscountRate.setText(PrintUtil.getPrintKey("折扣率", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
            } else {
                tvDiscountRate.setText(PrintUtil.getPrintKey("折扣额", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt));
            }

            String discountRateText = tvDiscountRate.getText().toString();
            extraData.put("DiscountRate", discountRateText.trim());
            if (sourceActivity.equals("SaleDetailActivity")) {
                tvWarehouse.setText(PrintUtil.getPrintKey("出库仓库", "" + paperWidth, billType) + "：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
                TextView thisDebtTextView = (TextView) findViewById(R.id.this_debt);
                // The debt for this bill is shown and sent only when it is present and not zero.
                if (StringUtil.isStringNotEmpty(thisDebt) && StringUtil.strToDouble(thisDebt) != 0) {
                    thisDebtTextView.setText(PrintUtil.getPrintKey("本单欠款", "" + paperWidth, billType) + "：" + thisDebt);
                    extraData.put("ThisReceivables", thisDebtTextView.getText().toString());
                    thisDebtTextView.setVisibility(View.VISIBLE);
                } else {
                    thisDebtTextView.setVisibility(View.GONE);
                }

                TextView allDebtTextView = (TextView) findViewById(R.id.all_debt);
                allDebtTextView.setText(PrintUtil.getPrintKey("累计应收欠款", "" + paperWidth, billType) + "：" + allDebt);
                extraData.put("AllDebt", allDebtTextView.getText().toString());
            }
        } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
            TextView tvDiscountRate = (TextView) findViewById(R.id.discount_rate);
            tvDiscountRate.setVisibility(View.VISIBLE);
            tvDiscountRate.setText(PrintUtil.getPrintKey("整单折扣", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, "DisAmt"));
            String discountRateStr = tvDiscountRate.getText().toString();
            extraData.put("DiscountRate", discountRateStr.trim());

            tvWarehouse.setText(PrintUtil.getPrintKey("仓库", "" + paperWidth, billType) + "：" + BusiUtil.getNowVersionStr(branchName, warehouseName));
            TextView thisDebtTextView = (TextView) findViewById(R.id.this_debt);
            if (StringUtil.isStringNotEmpty(thisDebt) && StringUtil.strToDouble(thisDebt) != 0) {
                thisDebtTextView.setText(PrintUtil.getPrintKey("本单欠款", "" + paperWidth, billType) + "：" + thisDebt);
                extraData.put("ThisReceivables", thisDebtTextView.getText().toString());
            } else {
                thisDebtTextView.setVisibility(View.GONE);
            }

            TextView allDebtTextView = (TextView) findViewById(R.id.all_debt);
            allDebtTextView.setText(PrintUtil.getPrintKey("累计应收欠款", "" + paperWidth, billType) + "：" + allDebt);
            extraData.put("AllDebt", allDebtTextView.getText().toString());
        }

        // The tax line starts hidden and is shown again only when tax is on for one of the sources
        // below.
        tvRateAmt.setVisibility(View.GONE);
        String clientNameText = "";
        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleReturnDetailActivity") || sourceActivity.equals("SaleOrderDetail")) {
            TextView tvSaleType = (TextView) findViewById(R.id.sale_type);
            // saleMode 1 means wholesale, and any other value prints as retail.
            if (saleMode != 1) {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("零售", "" + paperWidth, billType));
            } else {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("批发", "" + paperWidth, billType));
            }
            extraData.put("SaleType", tvSaleType.getText().toString());

            tvUserName.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户", "" + paperWidth, billType) + ": ")) + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                    tvRateAmt.setText(PrintUtil.getPrintKey("折后税额", "" + paperWidth, billType) + ": " + taxAmt);
                } else {
                    tvRateAmt.setText(PrintUtil.getPrintKey("税额", "" + paperWidth, billType) + ": " + taxAmt);
                }
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }
        } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
            TextView tvSaleType = (TextView) findViewById(R.id.sale_type);
            if (saleMode != 1) {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("零售", "" + paperWidth, billType));
            } else {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("批发", "" + paperWidth, billType));
            }
            extraData.put("SaleType", tvSaleType.getText().toString());
            tvUserName.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户", "" + paperWidth, billType) + ": ")) + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                tvRateAmt.setText(PrintUtil.getPrintKey("税额", "" + paperWidth, billType) + ": " + taxAmt);
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }

            // This runs after the count and amount block, so for exchanges the form's BusiAmt
            // replaces allAmt even when billType "14" cleared it earlier. printData "AllAmt" then
            // carries this value.
            allAmt = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, "BusiAmt"), MoneyDecimalDigits);
            tvAllStr = (TextView) findViewById(R.id.all_str);
            tvAllStr.setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType) + ": " + allAmt);
        } else if (sourceActivity.equals("PurchasedOrderDetail")) {
            tvUserName.setText("供应商: " + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                tvRateAmt.setText("折后税额: " + taxAmt);
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }
        }

        String oderAmtText = "";
        String accountNameText = "";
        // For billTypes "9" and "10" these views are read as they are. This method never sets
        // tvOderAmt, and tvAccount holds text only if the single-account branch ran.
        if ("9".equals(billType) || "10".equals(billType)) {
            oderAmtText = tvOderAmt.getText().toString();
            accountNameText = tvAccount.getText().toString();
        }
        String deductAmtText = "";
        if ("1".equals(billType) || "14".equals(billType)) {
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("应收金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
            if ("1".equals(billType)) {
                deductAmtText = tvDeductAmt.getText().toString();
            }
        }
        // For billTypes "9" and "10" no warehouse name is sent.
        if (!("9".equals(billType) || "10".equals(billType))) {
            extraData.put("WarehouseName", tvWarehouse.getText());
        }


        printData.put("RealPayAmt", realPayAmt.trim());
        shouldPayAmt = tvShouldPayAmt.getText().toString();
        tvFooter.setText(this.footer);
        printData.put("Footer", this.footer);
        tvRemark.setText(remark);
        extraData.put("Remark", remark);
        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCount.trim());
        printData.put("AllAmt", allAmt.trim());
        extraData.put("OtherFee", otherFee.trim());
        printData.put("ShouldPayAmt", shouldPayAmt.trim());

        // With enlarged fonts the label is already empty, so the raw client name is sent as it is.
        // Otherwise the labelled, trimmed text is sent.
        printData.put("ClientName", fontSizeEnlarge.equals("1") ? clientName : clientNameText.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", deductAmtText.trim());
        printData.put("OderAmt", oderAmtText.trim());
        // This is non-empty only for billTypes "9" and "10". In the single-account path the
        // labelled settlement line goes to extraData instead.
        printData.put("AccountName", accountNameText);
        // The red packet is added only when it parses to a value above zero.
        if (StringUtil.strToDouble(redPacket) > 0) {
            extraData.put("RedPacket", redPacket.trim());
        }
        printData.put("IsOpenTax", openTax);
    }

    /**
     * Fills the sale return preview and copies each printed line into printData and extraData.
     * printData and formData must be set first, because the puts and has calls dereference them.
     */
    private void fillSaleReceipt(final String taxAmt, String totalReceiveAmt,
                                 String warehouseName, String branchName, String operateUser, String busiName,
                                 String account, String clientName, String busiId, String busiNo, String busiNoStr,
                                 String busiDate, String allAmt, String otherFee, String shouldPayAmt,
                                 String realPayAmtVlue, String discountRate, String textRemark,
                                 int saleType, String relatedNo, String deductAmt,
                                 String depositAmt, String sendDate,
                                 String sendLink, String sendTel, String sendAddress, String logisticsCompany, String logisticsNo,
                                 String fractionAmt, String redPacketAmt,
                                 String tradeNo, String tradeTime, JSONArray multiAccountList) throws JSONException {
        TextView etHeader = (TextView) findViewById(R.id.header);
        TextView etBusiName = (TextView) findViewById(R.id.busi_name);
        TextView etContact = (TextView) findViewById(R.id.contact);
        TextView etBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView etBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView etAllCount = (TextView) findViewById(R.id.all_count);
        TextView etAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView etRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView etOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView etShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView textRemarkView = (TextView) findViewById(R.id.remark);
        TextView footerView = (TextView) findViewById(R.id.footer);
        TextView disAmtView = (TextView) findViewById(R.id.deductAmt);
        TextView accountView = (TextView) findViewById(R.id.account);

        TextView etOderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView textWarehouse = (TextView) findViewById(R.id.warehouse);
        TextView sendDateTxt = (TextView) findViewById(R.id.send_date);
        TextView sendLinkTxt = (TextView) findViewById(R.id.send_link);
        TextView tradeNoTxt = (TextView) findViewById(R.id.trade_no);
        TextView tradeTimeTxt = (TextView) findViewById(R.id.trade_time);
        TextView sendTelTxt = (TextView) findViewById(R.id.send_tel);
        TextView sendAddressTxt = (TextView) findViewById(R.id.send_address);
        TextView logisticsCompanyTxt = (TextView) findViewById(R.id.logistics_company);
        TextView logisticsNoTxt = (TextView) findViewById(R.id.logistics_busi_no);
        TextView tvOdd = (TextView) findViewById(R.id.tv_odd);

        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tradeNoTxt.setVisibility(View.VISIBLE);
            tradeNoTxt.setText("流水号：" + tradeNo);
            printData.put("TradeNo", tradeNoTxt.getText().toString().trim());
        }

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tradeTimeTxt.setVisibility(View.VISIBLE);
            tradeTimeTxt.setText("交易日期：" + tradeTime);
            printData.put("TradeTime", tradeTimeTxt.getText().toString().trim());
        }

        if (StringUtil.isStringEmpty(header)) {
            etHeader.setVisibility(View.GONE);
        } else {
            etHeader.setVisibility(View.VISIBLE);
            etHeader.setText(header);
            printData.put("Header", header);
        }
        etBusiName.setText(busiName);
        etBusiNo.setText(busiNo);
        String etBusiNoValue = etBusiNo.getText().toString();
        etBusiDate.setText(busiDate);
        String etBusiDateValue = etBusiDate.getText().toString();

        // AllCount comes from the totalCount field, formatted to the user's count decimal digits.
        etAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String etAllCountValue = etAllCount.getText().toString();

        etAllAmt.setText("" + allAmt);
        String etAllAmtValue = etAllAmt.getText().toString();
        etOtherFee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", billType) + ": " + otherFee);
        String etOtherFeeValue = etOtherFee.getText().toString();
        etShouldPayAmt.setText(PrintUtil.getPrintKey("总计金额", paperWidth + "", billType) + ": " + shouldPayAmt);

        // The 抹零 line is always set on screen. It is added to the print data only when fractionAmt
        // is non-empty.
        tvOdd.setText(PrintUtil.getPrintKey("抹零", paperWidth + "", billType) + "：" + fractionAmt);
        if (StringUtil.isStringNotEmpty(fractionAmt)) {
            extraData.put("FractionAmt", fractionAmt);
            printData.put("FractionAmt", tvOdd.getText());
        }

        String realPayAmtValue = "";
        // A null or empty list falls back to the single-account layout with one 实退金额 line.
        if (multiAccountList != null && multiAccountList.length() != 0) {
            findViewById(R.id.ll_one_account).setVisibility(View.GONE);
            final LinearLayout muti_account = (LinearLayout) findViewById(R.id.ll_muti_account_area);//多结算方式实退金额区域

            LayoutInflater li = baseAct.getLayoutInflater();
            final JSONArray muti_account_list = new JSONArray();
            String accountInfo = "";
            String realPayInfo = "";
            //拼装多结算方式实退金额打印数组
            for (int i = 0, count = multiAccountList.length(); i < count; i++) {
                JSONObject data_obj = new JSONObject();
                JSONObject obj = multiAccountList.getJSONObject(i);
                accountInfo = PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + obj.getString("AccountName");
                realPayInfo = PrintUtil.getPrintKey("实退金额", paperWidth + "", billType) + ": " + StringUtil.parseMoneySplitEdit(obj.getString("AccountAmt"), MoneyDecimalDigits);
                data_obj.put("AccountName", accountInfo);
                data_obj.put("AccountAmt", realPayInfo);
                muti_account_list.put(data_obj);
                //控件初始化
                if (58 == paperWidth) {
                    View itemView = li.inflate(R.layout.account_item_58, null);
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                    muti_account.addView(itemView);
                    View itemView2 = li.inflate(R.layout.account_item_58, null);
                    ((TextView) itemView2.findViewById(R.id.tv_title)).setText(realPayInfo);
                    muti_account.addView(itemView2);
                } else {
                    View itemView = li.inflate(R.layout.account_item_80, null);
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                    ((TextView) itemView.findViewById(R.id.tv_content)).setText(realPayInfo);
                    muti_account.addView(itemView);
                }
            }
            TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
            // With several accounts, RealPayAmt holds the 合计实退 total line rather than a single
            // amount line.
            tv_total_amt.setText(PrintUtil.getPrintKey("合计实退", paperWidth + "", billType) + ": " + realPayAmtVlue);
            realPayAmtValue = tv_total_amt.getText().toString();
            // In the sale receipt the per-account list goes into extraData. The payment receipt
            // puts its list into printData.
            extraData.put("AccountList", muti_account_list);
        } else {
            TextView realPayAmt = (TextView) findViewById(R.id.real_pay_amt);
            realPayAmt.setText(PrintUtil.getPrintKey("实退金额", paperWidth + "", billType) + ": " + realPayAmtVlue);
            realPayAmtValue = realPayAmt.getText().toString();
            accountView.setText(PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + account);
            extraData.put("AccountName", accountView.getText().toString().trim());
        }

        ((TextView) findViewById(R.id.operate_user)).setText(PrintUtil.getPrintKey("经手人", paperWidth + "", billType) + ": " + operateUser);
        etRateAmt.setVisibility(View.GONE);

        TextView tvSaleType = (TextView) findViewById(R.id.sale_type);
        // Only saleType 1 prints as wholesale (批发). Every other value, including 0, prints as
        // retail (零售).
        if (saleType != 1) {
            tvSaleType.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", billType) + "：" + PrintUtil.getPrintKey("零售", paperWidth + "", billType));
        } else {
            tvSaleType.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", billType) + "：" + PrintUtil.getPrintKey("批发", paperWidth + "", billType));
        }
        extraData.put("SaleType", tvSaleType.getText().toString());

        // When fontSizeEnlarge is "1" the 客户 label is dropped. ClientName then prints as the bare
        // name.
        etContact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户",paperWidth+"",billType)+": ")+clientName);
        String contactValue = etContact.getText().toString();
        if(openTax) {
            etRateAmt.setVisibility(View.VISIBLE);
            // Detail and order-detail sources label the tax as after discount.
            if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                etRateAmt.setText(PrintUtil.getPrintKey("折后税额", paperWidth + "", billType) + ": " + taxAmt);
            } else {
                etRateAmt.setText(PrintUtil.getPrintKey("税额", paperWidth + "", billType) + ": " + taxAmt);
            }
            extraData.put("TaxAmt", etRateAmt.getText().toString());
        }
        String etOderAmtValue = "", accountViewValue = "";
        // Only bill types 9 and 10 copy the order amount and account text. Otherwise OderAmt and
        // the printData AccountName stay empty, even though extraData holds the account name.
        if ("9".equals(billType) || "10".equals(billType)) {
            etOderAmtValue = etOderAmt.getText().toString();
            accountViewValue = accountView.getText().toString();

        }
        // This overwrites the text set on etShouldPayAmt above. ShouldPayAmt is read after this
        // line, so the 应退金额 label is the one that prints.
        etShouldPayAmt.setText(PrintUtil.getPrintKey("应退金额", paperWidth + "", billType) + ": " + shouldPayAmt);
        TextView relatedNoTxt = (TextView) findViewById(R.id.related_no);
        if (StringUtil.isStringNotEmpty(relatedNo)) {
            relatedNoTxt.setText(PrintUtil.getPrintKey("关联单号", paperWidth + "", billType) + "：" + relatedNo);
        } else {
            relatedNoTxt.setText("");
        }

        textWarehouse.setText(PrintUtil.getPrintKey("入库仓库", paperWidth + "", billType) + "：" + BusiUtil.getNowVersionStr(branchName, warehouseName));

        extraData.put("RelatedNo", relatedNoTxt.getText().toString());
        extraData.put("WarehouseName", textWarehouse.getText());

        // The value includes its label, e.g. "实退金额: 12.50", and not just the number.
        printData.put("RealPayAmt", realPayAmtValue.trim());

        String etShouldPayAmtValue = etShouldPayAmt.getText().toString();
        footerView.setText(footer);
        printData.put("Footer", footer);
        textRemarkView.setText(textRemark);
        extraData.put("Remark", textRemark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", etBusiNoValue.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", etBusiDateValue.trim());
        printData.put("AllCount", etAllCountValue.trim());
        printData.put("AllAmt", etAllAmtValue.trim());
        extraData.put("OtherFee", etOtherFeeValue.trim());
        printData.put("ShouldPayAmt", etShouldPayAmtValue.trim());
        // With enlarged font the raw name prints. Otherwise it is the labelled text from the view.
        printData.put("ClientName", fontSizeEnlarge.equals("1")?clientName:contactValue.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", "".trim());
        printData.put("OderAmt", etOderAmtValue.trim());
        printData.put("AccountName", accountViewValue);
        // A red packet line is added only when the amount parses to more than zero.
        if (StringUtil.strToDouble(redPacketAmt) > 0) {
            extraData.put("RedPacket", redPacketAmt.trim());
        }
        printData.put("IsOpenTax",openTax);

        // AccountId and TotalStoreAmt are copied only when present in formData.
        if (formData.has("AccountId")) {
            printData.put("AccountId", formData.getString("AccountId"));
        }
        if (formData.has("TotalStoreAmt")) {
            printData.put("TotalStoreAmt", formData.getString("TotalStoreAmt"));
        }
        //储值账户交易时打印储值余额
        boolean isStoreCard = formData.has("AccountId")
                && formData.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1;
        if (isStoreCard) {
            ((TextView)findViewById(R.id.allStore)).setText("储值余额："+ StringUtil.parseMoneyEdit(printData.getString("TotalStoreAmt"),MoneyDecimalDigits));
            findViewById(R.id.allStore).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the payment/deposit preview and the print data. printData and formData must be set
     * before calling.
     */
    private void fillPaymentReceipt(final String taxAmt, String operateUser, String busiName, String account, String clientName, String busiId, String busiNo, String busiNoStr,
                                    String busiDate, String allAmt, String otherFee, String shouldPayAmt,
                                    String textRemark, String depositAmt, String redPacketAmt,
                                    String tradeNo, String tradeTime, JSONArray multiAccountList, String discountRate) throws JSONException {
        TextView etHeader = (TextView) findViewById(R.id.header);
        TextView etBusiName = (TextView) findViewById(R.id.busi_name);
        TextView etContact = (TextView) findViewById(R.id.contact);
        TextView etBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView etBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView etAllCount = (TextView) findViewById(R.id.all_count);
        TextView etAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView etRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView etOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView etShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView textRemarkView = (TextView) findViewById(R.id.remark);
        TextView footerView = (TextView) findViewById(R.id.footer);
        TextView accountView = (TextView) findViewById(R.id.account);
        TextView etOderAmt = (TextView) findViewById(R.id.oderAmt);

        TextView tradeNoTxt = (TextView) findViewById(R.id.trade_no);
        TextView tradeTimeTxt = (TextView) findViewById(R.id.trade_time);
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tradeNoTxt.setVisibility(View.VISIBLE);
            tradeNoTxt.setText("收款流水号：" + tradeNo);
            printData.put("TradeNo", tradeNoTxt.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tradeTimeTxt.setVisibility(View.VISIBLE);
            tradeTimeTxt.setText("收款时间：" + tradeTime);
            printData.put("TradeTime", tradeTimeTxt.getText().toString());
        }

        if (StringUtil.isStringEmpty(header)) {
            etHeader.setVisibility(View.GONE);
        } else {
            etHeader.setVisibility(View.VISIBLE);
            etHeader.setText(header);
            printData.put("Header", header);
        }
        etBusiName.setText(busiName);
        etBusiNo.setText(busiNo);
        String etBusiNoValue = etBusiNo.getText().toString();
        etBusiDate.setText(busiDate);
        String etBusiDateValue = etBusiDate.getText().toString();

        etAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String etAllCountValue = etAllCount.getText().toString();

        etAllAmt.setText("" + allAmt);
        String etAllAmtValue = etAllAmt.getText().toString();
        etOtherFee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", billType) + ": " + otherFee);
        String etOtherFeeValue = etOtherFee.getText().toString();
        String realPayAmtValue = "";
        //有订金时显示订金区，否则隐藏订金区
        if (StringUtil.isStringNotEmpty(depositAmt) && StringUtil.strToDouble(BusiUtil.getValue(formData, "Deposit")).doubleValue() != 0) {
            //多结算方式时逐条打印
            if (multiAccountList != null && multiAccountList.length() != 0) {
                findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                LinearLayout muti_account = (LinearLayout) findViewById(R.id.ll_muti_account_area);//多结算方式区域
                LayoutInflater li = baseAct.getLayoutInflater();
                JSONArray muti_account_list = new JSONArray();
                String accountInfo = "";
                String realPayInfo = "";
                //拼装多结算方式订金打印数组
                for (int i = 0, count = multiAccountList.length(); i < count; i++) {
                    JSONObject data_obj = new JSONObject();
                    JSONObject obj = multiAccountList.getJSONObject(i);
                    accountInfo = PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + obj.getString("AccountName");
                    realPayInfo = PrintUtil.getPrintKey("订金", paperWidth + "", billType) + ": " + StringUtil.parseMoneySplitEdit(obj.getString("AccountAmt"), MoneyDecimalDigits);
                    data_obj.put("AccountName", accountInfo);
                    data_obj.put("AccountAmt", realPayInfo);
                    muti_account_list.put(data_obj);
                    //控件初始化
                    if (58 == paperWidth) {
                        View itemView = li.inflate(R.layout.account_item_58, null);
                        ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                        muti_account.addView(itemView);
                        View itemView2 = li.inflate(R.layout.account_item_58, null);
                        ((TextView) itemView2.findViewById(R.id.tv_title)).setText(realPayInfo);
                        muti_account.addView(itemView2);
                    } else {
                        View itemView = li.inflate(R.layout.account_item_80, null);
                        ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                        ((TextView) itemView.findViewById(R.id.tv_content)).setText(realPayInfo);
                        muti_account.addView(itemView);
                    }
                }
                TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
                tv_total_amt.setText(PrintUtil.getPrintKey("合计订金", paperWidth + "", billType) + ": " + depositAmt);
                realPayAmtValue = tv_total_amt.getText().toString();
                // Here the per-account deposit list goes into printData, not extraData.
                printData.put("AccountList", muti_account_list);
            } else {
                // Paper other than 58 mm toggles the whole one-account container. On 58 mm the two
                // lines are toggled on their own.
                if (58 != paperWidth) {
                    findViewById(R.id.ll_one_account).setVisibility(View.VISIBLE);
                } else {
                    etOderAmt.setVisibility(View.VISIBLE);
                    accountView.setVisibility(View.VISIBLE);
                }
                accountView.setText(PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + "：" + account);
                etOderAmt.setText(PrintUtil.getPrintKey("订金", paperWidth + "", billType) + "：" + depositAmt);
            }
        } else {
            if (58 != paperWidth) {
                findViewById(R.id.ll_one_account).setVisibility(View.GONE);
            } else {
                etOderAmt.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
            }
        }

        etShouldPayAmt.setText(PrintUtil.getPrintKey("应付金额", paperWidth + "", billType) + ": " + shouldPayAmt);
        TextView realPayAmt = (TextView) findViewById(R.id.real_pay_amt);
        ((TextView) findViewById(R.id.operate_user)).setText(PrintUtil.getPrintKey("经手人", paperWidth + "", billType) + ": " + operateUser);
        TextView tvDiscountRate = (TextView) findViewById(R.id.discount_rate);
        tvDiscountRate.setVisibility(View.VISIBLE);
        // A missing DiscountType counts as 0, which prints the rate with a percent sign, e.g.
        // DiscountRate 95 gives "95%". Any other type prints the formatted discount amount.
        int discountType = formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
        String discountValue = "";
        if (discountType == 0) {
            discountValue = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            tvDiscountRate.setText(PrintUtil.getPrintKey("折扣率", paperWidth + "", billType) + ": " + discountValue);
        } else {
            discountValue = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt), MoneyDecimalDigits);
            tvDiscountRate.setText(PrintUtil.getPrintKey("折扣额", paperWidth + "", billType) + ": " + discountValue);
        }

        extraData.put("DiscountRate", tvDiscountRate.getText().toString().trim());

        etRateAmt.setVisibility(View.GONE);

        // The supplier label is always shown on screen. ClientName still prints the bare name when
        // fontSizeEnlarge is "1".
        etContact.setText("供应商: " + clientName);
        String contactValue = etContact.getText().toString();
        if(openTax) {
            etRateAmt.setVisibility(View.VISIBLE);
            etRateAmt.setText("折后税额: " + taxAmt);
            extraData.put("TaxAmt",etRateAmt.getText().toString());
        }

        // These are read after the deposit branch. They carry deposit and account text only when
        // the single-account deposit path set them.
        String etOderAmtValue = etOderAmt.getText().toString();
        String accountViewValue = accountView.getText().toString();

        // RealPayAmt stays empty unless the multi-account deposit path ran.
        printData.put("RealPayAmt", realPayAmtValue.trim());
        String etShouldPayAmtValue = etShouldPayAmt.getText().toString();
        footerView.setText(footer);
        printData.put("Footer", footer);
        textRemarkView.setText(textRemark);
        extraData.put("Remark", textRemark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", etBusiNoValue.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", etBusiDateValue.trim());
        printData.put("AllCount", etAllCountValue.trim());
        printData.put("AllAmt", etAllAmtValue.trim());
        extraData.put("OtherFee", etOtherFeeValue.trim());
        printData.put("ShouldPayAmt", etShouldPayAmtValue.trim());
        printData.put("ClientName",fontSizeEnlarge.equals("1")?clientName:contactValue.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", "".trim());
        printData.put("OderAmt", etOderAmtValue.trim());
        printData.put("AccountName", accountViewValue);

        if (StringUtil.strToDouble(redPacketAmt) > 0) {
            extraData.put("RedPacket", redPacketAmt.trim());
        }
        printData.put("IsOpenTax",openTax);
    }

	/**
	 * Fills the preview views and copies what they display into printData and extraData. printData
	 * and formData must be non-null before this is called, since both are dereferenced without
	 * checks.
	 */
	private void fillPreview(String taxAmt, String operateUserName,
			String busiName, String accountName, String clientName,
			String busiId, String busiNo, String busiNoStr, String busiDate,
			String allAmt, String otherFee, String shouldPayAmt,
			String remark, int saleType, String depositAmt, String sendDate,
			String sendLink, String sendTel, String sendAddress,
			String fractionAmt, String redPacket, String tradeNo,
			String tradeTime, JSONArray accountList, String refundTime,
			String refundNo)
			throws JSONException {
		TextView headerView = (TextView) findViewById(R.id.header);
		TextView busiNameView = (TextView) findViewById(R.id.busi_name);
		TextView contactView = (TextView) findViewById(R.id.contact);
		TextView busiNoView = (TextView) findViewById(R.id.busi_no);
		TextView busiDateView = (TextView) findViewById(R.id.busi_date);
		TextView allCountView = (TextView) findViewById(R.id.all_count);
		TextView allAmtView = (TextView) findViewById(R.id.all_amt);
		TextView rateAmtView = (TextView) findViewById(R.id.rate_amt);
		TextView otherFeeView = (TextView) findViewById(R.id.other_fee);
		TextView shouldPayAmtView = (TextView) findViewById(R.id.should_pay_amt);
		TextView remarkView = (TextView) findViewById(R.id.remark);
		TextView footerView = (TextView) findViewById(R.id.footer);
		TextView accountView = (TextView) findViewById(R.id.account);
		TextView oderAmtView = (TextView) findViewById(R.id.oderAmt);
		TextView sendDateView = (TextView) findViewById(R.id.send_date);
		TextView sendLinkView = (TextView) findViewById(R.id.send_link);
		TextView tradeNoView = (TextView) findViewById(R.id.trade_no);
		TextView tradeTimeView = (TextView) findViewById(R.id.trade_time);
		TextView refundNoView = (TextView) findViewById(R.id.refund_no);
		TextView refundTimeView = (TextView) findViewById(R.id.refund_time);
		TextView sendTelView = (TextView) findViewById(R.id.send_tel);
		TextView sendAddressView = (TextView) findViewById(R.id.send_address);
		TextView oddView = (TextView) findViewById(R.id.tv_odd);
		if (StringUtil.isStringNotEmpty(tradeNo)) {
			tradeNoView.setVisibility(View.VISIBLE);
			tradeNoView.setText("收款流水号：" + tradeNo);
			// printData stores the labelled text as shown, not the bare trade number. The same
			// holds for the other trade and refund fields.
			this.printData.put("TradeNo", tradeNoView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(tradeTime)) {
			tradeTimeView.setVisibility(View.VISIBLE);
			tradeTimeView.setText("收款时间：" + tradeTime);
			this.printData.put("TradeTime", tradeTimeView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(refundTime)) {
			refundTimeView.setVisibility(View.VISIBLE);
			refundTimeView.setText("退款时间：" + refundTime);
			this.printData.put("RefundTime", refundTimeView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(refundNo)) {
			refundNoView.setVisibility(View.VISIBLE);
			refundNoView.setText("退款流水号：" + refundNo);
			this.printData.put("RefundNo", refundNoView.getText().toString());
		}
		// When the header is empty, the view is hidden and no Header key is written.
		if (StringUtil.isStringEmpty(this.header)) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(this.header);
			this.printData.put("Header", this.header);
		}
		busiNameView.setText(busiName);
		busiNoView.setText(busiNo);
		// The values are read back from the views, so printData matches exactly what the preview
		// shows.
		String busiNoText = busiNoView.getText().toString();
		busiDateView.setText(busiDate);
		String busiDateText = busiDateView.getText().toString();
		// The count is formatted with the user's configured count decimal digits.
		allCountView.setText(""
				+ StringUtil.formatCount(this.totalCount, UserLoginInfo
						.getInstances().getCountDecimalDigits()));
		String allCountText = allCountView.getText().toString();
		allAmtView.setText("" + allAmt);
		String allAmtText = allAmtView.getText().toString();
		otherFeeView.setText(PrintUtil.getPrintKey("其他费用",
				this.paperWidth + "", this.billType)
				+ ": " + otherFee);
		String otherFeeText = otherFeeView.getText().toString();
		// If any single delivery field is set, all four rows are shown, and missing values are
		// filled through replaceNullStr. extraData gets the raw values, and org.json drops a key
		// whose value is null.
		if (StringUtil.isStringNotEmpty(sendAddress)
				|| StringUtil.isStringNotEmpty(sendDate)
				|| StringUtil.isStringNotEmpty(sendLink)
				|| StringUtil.isStringNotEmpty(sendTel)) {
			sendDateView.setText(PrintUtil.getPrintKey("送货日期", this.paperWidth
					+ "", this.billType)
					+ "："
					+ StringUtil.replaceNullStr(sendDate));
			sendAddressView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("送货地址", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendAddress));
			sendLinkView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("客户联系人", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendLink));
			sendTelView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("联系电话", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendTel));
			this.extraData.put("SendDate", sendDate);
			this.extraData.put("SendLink", sendLink);
			this.extraData.put("SendTel", sendTel);
			this.extraData.put("SendAddress", sendAddress);
		} else {
			sendAddressView.setVisibility(View.GONE);
			sendDateView.setVisibility(View.GONE);
			sendLinkView.setVisibility(View.GONE);
			sendTelView.setVisibility(View.GONE);
		}
		// At width 808 the odd-change row keeps its layout text. FractionAmt is still stored below
		// whenever it is non-empty.
		if (this.paperWidth != 808) {
			oddView.setText(PrintUtil.getPrintKey("抹零", this.paperWidth + "",
					this.billType)
					+ "：" + fractionAmt);
		}
		if (StringUtil.isStringNotEmpty(fractionAmt)) {
			this.extraData.put("FractionAmt", fractionAmt);
		}
		String realPayAmt;
		// The per-account deposit block needs three things: a non-empty depositAmt, a non-zero
		// "Deposit" in formData, and Field5 of busiInfo equal to "1". If any of these fails, the
		// else branch runs.
		if (StringUtil.isStringNotEmpty(depositAmt)
				&& StringUtil.strToDouble(
						BusiUtil.getValue(this.formData, "Deposit")).doubleValue() != 0.0d
				&& "1".equals(BusiUtil.getValue(this.busiInfo, "Field5"))) {
			if (accountList == null || accountList.length() == 0) {
				oderAmtView.setVisibility(View.VISIBLE);
				accountView.setVisibility(View.VISIBLE);
				accountView.setText(PrintUtil.getPrintKey("结算方式", this.paperWidth
						+ "", this.billType)
						+ "：" + accountName);
				oderAmtView.setText(PrintUtil.getPrintKey("订金", this.paperWidth
						+ "", this.billType)
						+ "：" + depositAmt);
				realPayAmt = "";
			} else {
				LinearLayout accountArea = (LinearLayout) findViewById(R.id.ll_muti_account_area);
				// Items are inflated with no parent. addView then gives each one the area's
				// default layout params.
				LayoutInflater layoutInflater = BaseActivity.baseAct.getLayoutInflater();
				JSONArray printAccounts = new JSONArray();
				int length = accountList.length();
				for (int index = 0; index < length; index++) {
					JSONObject printAccount = new JSONObject();
					// getString throws JSONException if an entry has no AccountName or AccountAmt.
					// That aborts the rest of the preview.
					JSONObject account = accountList.getJSONObject(index);
					String accountNameText = PrintUtil.getPrintKey("结算方式", this.paperWidth
							+ "", this.billType)
							+ ": "
							+ account.getString("AccountName");
					String accountAmtText = PrintUtil.getPrintKey("订金",
							this.paperWidth + "", this.billType)
							+ ": "
							+ StringUtil.parseMoneySplitEdit(
									account.getString("AccountAmt"),
									MoneyDecimalDigits);
					printAccount.put("AccountName", accountNameText);
					printAccount.put("AccountAmt", accountAmtText);
					printAccounts.put(printAccount);
					// A 58 paper width gives two rows per account, one for the name and one for
					// the amount. Any other width puts both in a single title/content row.
					if (58 == this.paperWidth) {
						View nameItem = layoutInflater.inflate(
								R.layout.account_item_58, null);
						((TextView) nameItem.findViewById(R.id.tv_title))
								.setText(accountNameText);
						accountArea.addView(nameItem);
						View amtItem = layoutInflater.inflate(
								R.layout.account_item_58, null);
						((TextView) amtItem.findViewById(R.id.tv_title))
								.setText(accountAmtText);
						accountArea.addView(amtItem);
					} else {
						View accountItem = layoutInflater.inflate(
								R.layout.account_item_80, null);
						((TextView) accountItem.findViewById(R.id.tv_title))
								.setText(accountNameText);
						((TextView) accountItem.findViewById(R.id.tv_content))
								.setText(accountAmtText);
						accountArea.addView(accountItem);
					}
				}
				TextView totalAmtView = (TextView) findViewById(R.id.tv_total_amt);
				totalAmtView.setText(PrintUtil.getPrintKey("合计订金",
						this.paperWidth + "", this.billType)
						+ ": " + depositAmt);
				// RealPayAmt only gets a value here, as the trimmed "合计订金: depositAmt" text. On
				// every other path it is an empty string.
				realPayAmt = totalAmtView.getText().toString().trim();
				this.extraData.put("AccountList", printAccounts);
			}
		} else {
			// No per-account rows are built on this path. A non-empty accountList only changes the
			// deposit label to the total form.
			accountView.setVisibility(View.GONE);
			if (StringUtil.isStringNotEmpty(depositAmt)
					&& StringUtil.strToDouble(
							BusiUtil.getValue(this.formData, "Deposit")).doubleValue() != 0.0d) {
				oderAmtView.setVisibility(View.VISIBLE);
				// When accountList is null or empty, the single-deposit label is used.
				if (accountList == null || accountList.length() == 0) {
					oderAmtView.setText(PrintUtil.getPrintKey("订金",
							this.paperWidth + "", this.billType)
							+ "：" + depositAmt);
				} else {
					oderAmtView.setText(PrintUtil.getPrintKey("合计订金",
							this.paperWidth + "", this.billType)
							+ "：" + depositAmt);
				}
			}
			realPayAmt = "";
		}
		shouldPayAmtView.setText(PrintUtil.getPrintKey("总计金额", this.paperWidth + "",
				this.billType)
				+ ": " + shouldPayAmt);
		((TextView) findViewById(R.id.operate_user))
				.setText(PrintUtil.getPrintKey("经手人", this.paperWidth + "",
						this.billType)
						+ ": " + operateUserName);
		TextView discountView = (TextView) findViewById(R.id.discount_rate);
		discountView.setVisibility(View.VISIBLE);
		// A missing DiscountType counts as 0, which shows the rate as a percentage. Any other
		// value shows the discount amount in money format.
		int discountType =
				(this.formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.formData
						.getInt(SaleModifyDataAdapter.PARAM_DiscountType)
						: 0);
		if (discountType == 0) {
			discountView.setText(PrintUtil.getPrintKey("折扣率", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ BusiUtil.getValue(this.formData,
							SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
		} else {
			discountView.setText(PrintUtil.getPrintKey("折扣额", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ StringUtil.parseMoneySplitEdit(
							BusiUtil.getValue(this.formData,
									SaleModifyDataAdapter.PARAM_DisAmt),
							MoneyDecimalDigits));
		}
		String discountText = discountView.getText().toString();
		this.extraData.put("DiscountRate", discountText.trim());
		// The tax row is hidden first and is shown again only when tax is enabled.
		rateAmtView.setVisibility(View.GONE);
		TextView saleTypeView = (TextView) findViewById(R.id.sale_type);
		// Only saleType == 1 gives the wholesale label. Every other value, including 0, is shown as
		// retail.
		if (saleType != 1) {
			saleTypeView.setText(PrintUtil.getPrintKey("销售类型", this.paperWidth
					+ "", this.billType)
					+ "："
					+ PrintUtil.getPrintKey("零售", this.paperWidth + "",
							this.billType));
		} else {
			saleTypeView.setText(PrintUtil.getPrintKey("销售类型", this.paperWidth
					+ "", this.billType)
					+ "："
					+ PrintUtil.getPrintKey("批发", this.paperWidth + "",
							this.billType));
		}
		this.extraData.put("SaleType", saleTypeView.getText().toString());
		contactView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
				.getPrintKey("客户", this.paperWidth + "", this.billType)
				+ ": ")
				+ clientName);
		String contactText = contactView.getText().toString();
		if (this.openTax) {
			rateAmtView.setVisibility(View.VISIBLE);
			rateAmtView.setText(PrintUtil.getPrintKey("折后税额", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ taxAmt);
			this.extraData.put("TaxAmt", rateAmtView.getText().toString());
		}
		String oderAmtText = oderAmtView.getText().toString();
		String accountText = accountView.getText().toString();
		this.printData.put("RealPayAmt", realPayAmt.trim());
		String shouldPayAmtText = shouldPayAmtView.getText().toString();
		footerView.setText(this.footer);
		this.printData.put("Footer", this.footer);
		remarkView.setText(remark);
		this.extraData.put("Remark", remark);
		this.printData.put("BusiName", busiName.trim());
		this.printData.put("BusiNo", busiNoText.trim());
		this.printData.put("BusiNoStr", busiNoStr.trim());
		this.printData.put("BusiId", busiId.trim());
		this.printData.put("BusiDate", busiDateText.trim());
		this.printData.put("AllCount", allCountText.trim());
		this.printData.put("AllAmt", allAmtText.trim());
		this.extraData.put("OtherFee", otherFeeText.trim());
		this.printData.put("ShouldPayAmt", shouldPayAmtText.trim());
		// With fontSizeEnlarge "1" the label is left out, and the raw, untrimmed clientName is
		// stored in place of the view text.
		this.printData.put("ClientName",
				this.fontSizeEnlarge.equals("1") ? clientName : contactText.trim());
		this.printData.put("OperateUserName", operateUserName.trim());
		// DeductAmt is always written as an empty string.
		this.printData.put("DeductAmt", "".trim());
		this.printData.put("OderAmt", oderAmtText.trim());
		this.printData.put("AccountName", accountText);
		// A red packet is only stored when its amount parses to more than zero.
		if (StringUtil.strToDouble(redPacket) > 0.0d) {
			this.extraData.put("RedPacket", redPacket.trim());
		}
		this.printData.put("IsOpenTax", this.openTax);
		if (this.formData.has("AccountId")) {
			this.printData.put("AccountId", this.formData.getString("AccountId"));
		}
		// This must run before the stored-balance block below. That block reads TotalStoreAmt back
		// from printData, and getString throws when the key was never copied.
		if (this.formData.has("TotalStoreAmt")) {
			this.printData.put("TotalStoreAmt",
					this.formData.getString("TotalStoreAmt"));
		}
		// Show the stored balance when the account id contains the fixed stored-value id
		if ((this.formData.has("AccountId") && this.formData.getString(
				"AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1) ? true
				: false) {
			((TextView) findViewById(R.id.allStore))
					.setText("储值余额："
							+ StringUtil.parseMoneyEdit(
									this.printData.getString("TotalStoreAmt"),
									MoneyDecimalDigits));
			findViewById(R.id.allStore).setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Fills the receipt views and copies their final text into printData and extraData. printData
	 * and formData must be non-null before this runs, since both are written or read without a
	 * check.
	 */
	private void fillReceipt(String taxAmt,String warehouseName,String branchName, String operateUserName,
							 String busiName,String accountName,String clientName,String busiId,String busiNo,String busiNoStr,
							 String busiDate,String allAmt,String otherFee,String shouldPayAmt,String realPayAmt,String remark,
							 String deductAmt, String redPacket, JSONArray accountList, String discountRate) throws JSONException {

		TextView headerTV = (TextView) findViewById(R.id.header);
		TextView operateUserTV, clientNameTV, busiNoTV, busiDateTV, allCountTV,
				allAmtTV, otherFeeTV, openTaxMoneyTV, remarkTV,footerTV,
				deductAmtTV, shouldPayTV,warehouseTV;
		TextView busiNameTV=null;

		operateUserTV = (TextView) findViewById(R.id.operate_user);
		busiNameTV = (TextView) findViewById(R.id.busi_name);
		clientNameTV = (TextView) findViewById(R.id.contact);
		busiNoTV = (TextView) findViewById(R.id.busi_no);
		busiDateTV = (TextView) findViewById(R.id.busi_date);
		allCountTV = (TextView) findViewById(R.id.all_count);
		allAmtTV = (TextView) findViewById(R.id.all_amt);
		openTaxMoneyTV = (TextView) findViewById(R.id.rate_amt);
		otherFeeTV = (TextView)findViewById(R.id.other_fee);
		shouldPayTV = (TextView) findViewById(R.id.should_pay_amt);
		remarkTV = (TextView) findViewById(R.id.remark);
		footerTV = (TextView) findViewById(R.id.footer);
		deductAmtTV = (TextView) findViewById(R.id.deductAmt);
		warehouseTV = (TextView) findViewById(R.id.warehouse);

		// An empty header hides the view and leaves the Header key out of printData altogether.
		if (StringUtil.isStringEmpty(this.header)){
			headerTV.setVisibility(View.GONE);
		}else{
			headerTV.setVisibility(View.VISIBLE);
			headerTV.setText(header);
			printData.put("Header", header);
		}
		busiNameTV.setText(busiName);
		
		busiNoTV.setText(busiNo);
		// Reading the text back from the view keeps the value in printData identical to what the
		// preview shows, so print and screen cannot drift apart.
		busiNo = busiNoTV.getText().toString();
		busiDateTV.setText(busiDate);
		busiDate = busiDateTV.getText().toString();

		allCountTV.setText("" + StringUtil.formatCount(totalCount,UserLoginInfo.getInstances().getCountDecimalDigits()));
		String allCount = allCountTV.getText().toString();
		allAmtTV.setText("" + allAmt);
		allAmt = allAmtTV.getText().toString();
		// From here on otherFee holds the labelled line ("label: value"), not the bare amount, and
		// that whole line is what goes into extraData.
		otherFeeTV.setText(PrintUtil.getPrintKey("其他费用", paperWidth+"", billType)+": "+otherFee);
		otherFee = otherFeeTV.getText().toString();
		// 打印扣除订金
		if((BusiUtil.getProductType()==1 || BusiUtil.getProductType()==51) && StringUtil.isStringNotEmpty(deductAmt) && StringUtil.strToDouble(BusiUtil.getValue(formData, "DeductDeposit"))!=0){
			deductAmtTV.setVisibility(View.VISIBLE);
			deductAmtTV.setText(PrintUtil.getPrintKey("扣除订金",paperWidth+"", billType)+"："+deductAmt);
		}

		shouldPayTV.setText(PrintUtil.getPrintKey("总计金额",paperWidth+"", billType)+": "+shouldPayAmt);
		TextView realPayAmtTV = (TextView)findViewById(R.id.real_pay_amt);
		// A non-empty account list takes the multi-account layout and stores AccountList;
		// otherwise a single account line is shown and only AccountName goes to extraData.
		if(accountList!=null && accountList.length()!=0){	//过账方式多选
			TextView totalAmt = null;
			LinearLayout accountLayout = (LinearLayout) findViewById(R.id.ll_muti_account_area);	//多选结算方式打印区域
			final LayoutInflater layoutInflater = BaseActivity.baseAct.getLayoutInflater();
			JSONObject temp;
			JSONArray mutiAccountList = new JSONArray();
			for(int i =0,length=accountList.length();i<length;i++){
				temp = new JSONObject();
				JSONObject item = accountList.getJSONObject(i);
                String name = PrintUtil.getPrintKey("结算方式",paperWidth+"", billType)+": "+item.getString("AccountName");
                String amt = PrintUtil.getPrintKey("实付金额",paperWidth+"", billType)+": "+ StringUtil.parseMoneySplitEdit(item.getString("AccountAmt"), MoneyDecimalDigits);
                // On 58 mm paper name and amount get a row each; on other widths they share one
                // row.
                if(58==paperWidth){
                    View itemView = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_title);
                    title.setText(name);
                    accountLayout.addView(itemView);

                    View itemView2 = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView title2 = (TextView) itemView2.findViewById(R.id.tv_title);
                    title2.setText(amt);
                    accountLayout.addView(itemView2);
                }else{
                    View itemView = layoutInflater.inflate(R.layout.account_item_80, null);
                    TextView title = (TextView) itemView.findViewById(R.id.tv_title);
                    title.setText(name);
                    TextView amountTv = (TextView) itemView.findViewById(R.id.tv_content);
                    amountTv.setText(amt);
                    accountLayout.addView(itemView);
                }
				temp.put("AccountName", name);
				temp.put("AccountAmt", amt);
				mutiAccountList.put(temp);
			}
			totalAmt = (TextView) findViewById(R.id.tv_total_amt);
			totalAmt.setText(PrintUtil.getPrintKey("合计实付",paperWidth+"", billType)+": "+realPayAmt);
			// In the multi-account case RealPayAmt comes from the total line, not from any single
			// account.
			realPayAmt = totalAmt.getText().toString();
			extraData.put("AccountList",mutiAccountList);
		}else{
			TextView accountNameTV = (TextView)findViewById(R.id.account);
			realPayAmtTV.setText(PrintUtil.getPrintKey("实付金额",paperWidth+"", billType)+": "+realPayAmt);
			realPayAmt = realPayAmtTV.getText().toString();
			accountNameTV.setText(PrintUtil.getPrintKey("结算方式",paperWidth+"", billType)+": "+accountName);
			extraData.put("AccountName",accountNameTV.getText().toString().trim());
		}
		extraData.put("RealPayAmt",realPayAmt);
		operateUserTV.setText(PrintUtil.getPrintKey("经手人",paperWidth+"", billType)+": "+operateUserName);

		TextView discountRateTV = (TextView) findViewById(R.id.discount_rate);
		discountRateTV.setVisibility(View.VISIBLE);
		// A missing DiscountType counts as 0, which prints the rate line rather than the amount
		// line.
		int discountType = formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
		if(discountType == 0){	//折扣率
			discountRateTV.setText(PrintUtil.getPrintKey("折扣率",paperWidth+"", billType)+": "+BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate)+"%");
		}else{	//折扣额
			discountRateTV.setText(PrintUtil.getPrintKey("折扣额",paperWidth+"", billType)+": "+StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt),MoneyDecimalDigits));
		}
		String discountRateText = discountRateTV.getText().toString();
		extraData.put("DiscountRate",discountRateText.trim());

		// Tax stays hidden unless openTax is on, and only then is TaxAmt added to extraData.
		openTaxMoneyTV.setVisibility(View.GONE);	// 默认隐藏打印税额
		clientNameTV.setText("供应商: "+clientName);
		String clientNameStr = clientNameTV.getText().toString();

		if(openTax){	// 打开税设置，打印税额
			openTaxMoneyTV.setVisibility(View.VISIBLE);
			openTaxMoneyTV.setText("折后税额: " + taxAmt);
			extraData.put("TaxAmt",openTaxMoneyTV.getText().toString());
		}
		// This overwrites the text set above, so the "应付金额" line is what the preview shows and
		// what is read back into ShouldPayAmt.
		shouldPayTV.setText("应付金额: " + shouldPayAmt);
		warehouseTV.setText("入库仓库："+BusiUtil.getNowVersionStr(branchName, warehouseName));
		// Read from the view whether or not it was made visible above, so DeductAmt is whatever
		// text the view holds when the deposit condition fails.
		deductAmt = deductAmtTV.getText().toString();

		extraData.put("WarehouseName",warehouseTV.getText());

		printData.put("RealPayAmt", realPayAmt.trim());
		shouldPayAmt = shouldPayTV.getText().toString();
		footerTV.setText(footer);
		printData.put("Footer", this.footer);

		remarkTV.setText(remark);

		extraData.put("Remark",remark);
		printData.put("BusiName", busiName.trim());
		printData.put("BusiNo", busiNo.trim());
		printData.put("BusiNoStr", busiNoStr.trim());
		printData.put("BusiId", busiId.trim());
		printData.put("BusiDate", busiDate.trim());
		printData.put("AllCount", allCount.trim());
		printData.put("AllAmt", allAmt.trim());
		extraData.put("OtherFee", otherFee.trim());
		printData.put("ShouldPayAmt", shouldPayAmt.trim());
		// With enlarged font only the bare client name is sent; otherwise the "供应商: " prefixed
		// line is sent.
		printData.put("ClientName", this.fontSizeEnlarge.equals("1") ? clientName : clientNameStr.trim());
		printData.put("OperateUserName",operateUserName.trim());
		printData.put("DeductAmt",deductAmt.trim());
		printData.put("OderAmt","".trim());
		printData.put("AccountName", "");

		// A red packet is recorded only when it parses to more than zero; zero or unparsable
		// values are left out.
		if(StringUtil.strToDouble(redPacket)>0)
			extraData.put("RedPacket",redPacket.trim());

		printData.put("IsOpenTax", openTax);

	}

	/**
	 * 添加QPB生产日期记录
	 */
	private void addQpbDates(LinearLayout itemLayout, Map<String, Object> productMap) {
		// Skips products with no QPB records, a null entry or an empty one; past this point the
		// entry is expected to be a JSONArray.
		if(!productMap.containsKey("QPBRecords") || productMap.get("QPBRecords") == null || !StringUtil.isStringNotEmpty(productMap.get("QPBRecords").toString()))
			return;
		JSONArray qpbRecords = (JSONArray)productMap.get("QPBRecords");
		for(int i = 0, length = qpbRecords.length(); i< length; i++){
			// Each record is caught on its own, so one malformed record is dropped and the rest
			// still show.
			try {
				JSONObject qpb = qpbRecords.getJSONObject(i);
				View qpbView = getLayoutInflater().inflate(R.layout.print_qpb_production_date_item, null);
				String date = BusiUtil.getValue(qpb, "ProductionDate");
				String days = BusiUtil.getValue(qpb, "QPBDays");
				TextView dateTv = (TextView) qpbView.findViewById(R.id.tv_pc_production_date);
				TextView daysTv = (TextView) qpbView.findViewById(R.id.tv_pc_qpb_days);

				dateTv.setText(date);
				daysTv.setText(days);
				itemLayout.addView(qpbView);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one preview row per product and writes the formatted price, count and amount back into
	 * each product map, changing the caller's list.
	 */
	private void addProductItems(LinearLayout layout, List<Map<String, Object>> proList, int areaNo){
		for (int i = 0; i < proList.size(); i++) {
			Map<String, Object> pro = proList.get(i);
			View itemView = getLayoutInflater().inflate(R.layout.print_merchat_item, null);

			TextView proNameTV, priceTv, countTv, unitNameTv, taxRatTv, saleAmtTV, moneyTV;
			LinearLayout print58Ll;
			ImageView barcodeImg;
			String proName, price, count, saleAmt, unitName = "", taxRate = "", barCode="",barCodeImage = "";

			// A non-empty ProductUnitName takes precedence over UnitName; with neither present the
			// unit stays empty.
			if(pro.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(pro, "ProductUnitName"))){
				unitName = pro.get("ProductUnitName").toString();
			}else if(pro.containsKey("UnitName")){
				unitName = pro.get("UnitName").toString();
			}
			taxRate = pro.get("TaxRate").toString();
			// With detail discount on, the discounted price is shown instead of the exchange
			// price.
			price = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() ? pro.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString() : pro.get("ExchangePrice").toString();
			count = pro.get("SaleCount").toString();
			saleAmt = pro.get("ExchangeAmt").toString();
			proName = pro.get(SaleModifyDataAdapter.PARAM_ProductName).toString();
			String form = BusiUtil.getValueFromMap(pro, "ProductForm");
			barCode = BusiUtil.getValueFromMap(pro, "BarCode");
			if(pro.containsKey("BarCodeForImage")){
				barCodeImage = pro.get("BarCodeForImage").toString();
			}else{
				barCodeImage = barCode;
			}

			proNameTV = (TextView) itemView.findViewById(R.id.product_name);
			barcodeImg = (ImageView) itemView.findViewById(R.id.barcode_img);
			// The barcode image needs a known paper width, non-empty barcode text, and the
			// extraField flag that matches the product type.
			if (((58 == paperWidth || 80 == paperWidth || 808 == paperWidth) && StringUtil.isStringNotEmpty(barCodeImage))
					 && ((51==BusiUtil.getProductType()&&"1".equals(extraField13)) || ((1==BusiUtil.getProductType()||2==BusiUtil.getProductType())&&"1".equals(extraField12)))) {
				barcodeImg.setVisibility(View.VISIBLE);
				barcodeImg.setImageBitmap(ImageUtil.createBarcode(barCodeImage,300,60));
			}

			priceTv = (TextView) itemView.findViewById(R.id.price);
			countTv = (TextView) itemView.findViewById(R.id.amout);
			unitNameTv = (TextView) itemView.findViewById(R.id.unit_name);
			taxRatTv = (TextView) itemView.findViewById(R.id.tax_Rate);
			saleAmtTV = (TextView) itemView.findViewById(R.id.sale_amt);
			moneyTV = (TextView) itemView.findViewById(R.id.money);
			print58Ll = (LinearLayout) itemView.findViewById(R.id.print_58);

			String propertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(pro,"PropertyList"));
			if(BusiUtil.getProductType() == 3){
				propertyList = "";
			}
			// Prefixes the barcode, so "Tea" with barcode "123" becomes "【123】Tea".
			if(printBarCode && StringUtil.isStringNotEmpty(barCode))
				proName = "【"+barCode+"】"+ proName;
			// Appends only non-empty parts, so form "500g" with no property list gives "Tea/500g".
			proName += (printProductForm ? ((StringUtil.isStringEmpty(form)?"":"/"+form)+(StringUtil.isStringEmpty(propertyList)?"":"/"+propertyList)) : "");
			saleAmt = StringUtil.parseMoneySplitEdit(saleAmt, MoneyDecimalDigits);
			price = StringUtil.parseMoneySplitEdit(price, MoneyDecimalDigits);
			pro.put(SaleModifyDataAdapter.PARAM_SalePrice, price);
			pro.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(count, BusiUtil.getValueFromMap(pro, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
			pro.put(SaleModifyDataAdapter.PARAM_SaleAmt, saleAmt);
			proNameTV.setText(proName);
			priceTv.setText(price);
			countTv.setText(StringUtil.getCountByUnit(StringUtil.strToDouble(count).doubleValue(), BusiUtil.getValueFromMap(pro, "IsDecimal"),UserLoginInfo.getInstances().getCountDecimalDigits()));
			unitNameTv.setText(unitName);
			taxRatTv.setVisibility(View.GONE);

			// The tax rate column exists only on the 80 and 808 layouts, so 58 mm never shows it.
			if (openTax){
				 if(80 == paperWidth || 808==paperWidth){
					taxRatTv.setVisibility(View.VISIBLE);
					taxRatTv.setText(taxRate + "%");
				}
			}

			// Both amount views get the same text below, so either layout shows the right value
			// whichever one is visible.
			if(58 == paperWidth){	// 58用下面的显示
				print58Ll.setVisibility(View.VISIBLE);
				saleAmtTV.setVisibility(View.GONE);
			}else{
				print58Ll.setVisibility(View.GONE);
				saleAmtTV.setVisibility(View.VISIBLE);
			}
			saleAmtTV.setText(saleAmt);
			moneyTV.setText(saleAmt);

			if(printProductionDate && UserLoginInfo.getInstances().getIsOpenQPB()){
				if(printProductionDate && pro.containsKey("QPBRecords")){	// QPB生产日期
					LinearLayout qpbLayout = (LinearLayout) itemView.findViewById(R.id.ll_qpb_production_ll);
					// Clearing first stops QPB rows from piling up if the same view is filled more
					// than once.
					qpbLayout.removeAllViews();
					qpbLayout.setVisibility(View.VISIBLE);
					addQpbDates(qpbLayout, pro);
				}
			}
			layout.addView(itemView);
		}
	}
}
