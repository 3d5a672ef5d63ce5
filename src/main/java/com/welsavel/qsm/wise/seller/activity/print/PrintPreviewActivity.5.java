package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.ClearanceBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Print preview for many bill types. Nothing is laid out in onCreate; the view is built only once
 * the print settings response reaches handle and then setFormData.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These statics are shared by every instance and set from outside; isSuccess is rewritten by
     * each response, and printData_new is cleared in onDestroy.
     */
    public static boolean isSuccess;
    public static List<Map<String, Object>> listData;
    public static JSONObject printData_new;
    double discountAmount = 0;
    int paperWidth = 58;
    JSONObject busiInfo = null;
    JSONObject extraPrintData = new JSONObject();
    String header = "";
    String footer = "";
    String fontSizeEnlarge = "0";
    private TitleBarView titleBar = null;
    private String sourceActivity = "";
    private BluetoothBusiness bluetoothBusiness = null;
    private SaleAndStorageBusiness saleAndStorageBusiness = null;
    private JSONObject formData = null;
    private LinearLayout headerLayout = null;
    private LinearLayout contentLayout = null;
    private JSONObject printData = null;
    private String billType = "1";
    boolean isIO = false;
    private String printContent;
    private boolean isEnabled = true; //是否打印规格/属性/型号

    private boolean isLoading = false;//盘点是否展示条码

    private int printerType;// 0是蓝牙

    private int copies = 1;
    String extraField12;
    String extraField13;
    String amountText;
    String field9;

    Timer printTimer = new Timer();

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
                String productType = BusiUtil.getValueFromMap(map, "ProductForm");//规格
                String PropertyList = BusiUtil.getValueFromMap(map, "PropertyList");//属性
                PropertyList = BusiUtil.formatPropertyList(PropertyList);

                // Product type 3 never prints the property list, even when isEnabled is set.
                if (3 == BusiUtil.getProductType()) {
                    PropertyList = "";
                }
                String barCode = BusiUtil.getValueFromMap(map, "BarCode");//条码

                // The barcode prefix is added before the spec/property suffix. For example,
                // barcode 123 and name Tea give "【123】Tea/500g/Red".
                if (isLoading && StringUtil.isStringNotEmpty(barCode)) {
                    productName = "【" + barCode + "】" + productName;
                }

                if (isEnabled) {
                    productName = productName + (StringUtil.isStringEmpty(productType) ? "" : "/" + productType) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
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

                headerLayout.addView(view);
            }
        }
    }

    private void openBluetooth() {

        // Direct network printing is used only for bill types 1, 14, 9 and 13, with print-set
        // permission and a non-empty PrintIP extra. Every other case goes through the
        // Bluetooth/printer activity below.
        if (((billType.equals("1") || billType.equals("14") || billType.equals("9") || billType.equals("13") ) && BusiUtil.getPermByMenuId(MenuId.PrintSetMenuId, BusiUtil.PERM_SET)) && getIntent().hasExtra("PrintIP") && StringUtil.isStringNotEmpty(getIntent().getStringExtra("PrintIP"))) {
            Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
            intent.putExtra("SaleOrderType", copies);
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
                        intent.putExtra("Field28", amountText);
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
            // Copies default to 1 when the extra is absent; the value is passed on again under the
            // same SaleOrderType key.
            copies = getIntent().getIntExtra("SaleOrderType", 1);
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
            printContent = BusiUtil.getValue(busiInfo, "WidthType");
            header = BusiUtil.getValue(busiInfo, "TopTitle");
            // Saved titles store line breaks as "%&&*", which are turned back into "\n" for
            // printing.
            header = header.replace("%&&*", "\n");
            footer = BusiUtil.getValue(busiInfo, "BottomTitle");
            footer = footer.replace("%&&*", "\n");

            // WidthType 宽度类型 1:80mm 2:58mm 3:808
            if ("1".equals(printContent)) {
                paperWidth = 80;
            } else if ("2".equals(printContent)) {
                paperWidth = 58;
            } else if ("3".equals(printContent)) {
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
        initViews();
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Starts printTimerTask straight away (delay 0) and then repeats it every 3000
                    // ms.
                    printTimer.schedule(printTimerTask, 0, 3 * 1000);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The static print data is cleared so that a later preview does not pick up this one's
        // data.
        printData_new = null;
        super.onDestroy();
    }
}
