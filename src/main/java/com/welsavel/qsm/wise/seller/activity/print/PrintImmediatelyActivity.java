package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.business.SaleOrderBusiness;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;
import com.welsavel.qsm.wise.seller.labelprint.YP1Printer;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints a bill or an image label right after opening, choosing the printer SDK from the device
 * name; connection results arrive here directly, through connectStateListener, or through the
 * YPCallback methods.
 *
 * Prints a sale-type document straight to the connected printer through PrintDataBusiness. It then
 * marks the document as printed and sends a paper-cut command.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {

    public static boolean isSuccess;
    /**
     * These static lists outlive any instance. They are shared with other screens, and in preview
     * mode they are overwritten from PrintPreviewModelActivity during printing.
     * getFormData calls clear() on them and then refills them, which means they must already be
     * assigned before it runs.
     */
    //打印小票 数据
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataTwo;
    /**
     * Used by loadPrintData as the print source when the intent carries no PrintData extra.
     */
    public static JSONObject printData_new;
    /** The SDK instance and its Bluetooth service start only once. */
    private static MalibYpSdkApi ypsdk;

    String printTitle;
    String printSubTitle;
    String printContact;
    String printAddress;
    String printRemark;
    String deliveryFlagField9;
    // 零售单是否打印序列号（"1" 打印）
    String retailSerialFlag;
    // 打印产品条码标识（Field12）
    String barcodeFlagField12;
    // 打印产品条码标识（Field13）
    String barcodeFlagField13;
    // 销售单是否打印序列号（"1" 打印）
    String saleSerialFlag;
    // 销售列表是否打印商品备注（Field29）
    String saleRemarkFlag;
    /**
     * Running total of SaleCount across the listed rows, used for AllCount.
     */
    double totalSaleCount = 0;
    double totalAmount = 0.0;
    /**
     * A width of 800, 880 or 881 forces every optional field on in business types "9", "1" and
     * "14".
     * Paper width key passed to PrintUtil.getPrintKey. The values 800, 808, 880 and 881 switch
     * labels and lines in getFormData.
     * The field is used for label lookups and widthKey. Branching uses the parameter of
     * printBusiData, which shadows it.
     */
    int paperWidth = 58;
    JSONObject formData = null;
    JSONObject printParams = new JSONObject();

    String header = ""; // 表头
    String footer = "";
    String bottomTitle = ""; // 底部
    Timer settingTimer = new Timer();
    BusinessData businessData = null;
    Timer modelTimer = new Timer();
    private SaleAndStorageBusiness saleBusiness = null;
    /**
     * Supplies Deposit, AccountId and IsMultiWarehouse. Several layouts read it without a null
     * check.
     */
    private JSONObject accountInfo = null;
    /**
     * Whether the tax line prints. It is set at the start of getFormData and sent as IsOpenTax.
     */
    private boolean printTax = false;
    /**
     * Starts null. It must be assigned before getFormData, which writes to it, and must be
     * non-null before fillPrintParams, which fills and prunes it in place.
     * Source of every printed value. Most entries are complete lines that already include their
     * labels.
     */
    private JSONObject printParams2 = null;
    private BluetoothBusiness bluetoothBusiness = null;
    /**
     * All output goes through this object, in the order the calls are made.
     */
    //打印业务
    private PrintDataBusiness printBusiness = null;
    /**
     * The codes "1", "9", "13" and "14" each build a different layout in getFormData. "100" skips
     * requestSetting in openBluetooth.
     * Values handled by printBusiData: 1, 2, 6, 9 (order), 13 and 14 (exchange). Other values print
     * the generic layout and are not marked as printed.
     */
    private String busiType = "1";//默认销售单
    /**
     * Used only by the 58-column layout to decide whether model and properties are appended to the
     * name.
     */
    private boolean showProductForm = true;
    /**
     * When true, production dates print for rows with QPBRecords regardless of
     * PrintPCProductionDate.
     */
    private boolean forcePrintProductionDate = false;
    /**
     * A value of 2 replaces the document title with "线上订单".
     */
    private int busiSource = 1;
    private String payTypeName = "";
    private String printMode = "0";
    /**
     * "1" omits the 客户 label, and switches header, client and delivery lines to
     * BYTE_COMMANDS[4], with header centring at half the column count.
     */
    private String printStyle = "0";
    /**
     * Set to 1 only while an asynchronous connect started here is waiting, so a connect event from
     * elsewhere shows no result. Only the value 1 makes a Connected event report success, and that
     * event resets it to 0.
     */
    private int connectPending = 0;
    int bluetoothMode = 0;
    String macAddress = "";
    /**
     * Passed to every BusiUtil.sleep call between blocks of output.
     */
    String deviceName = "";

    /**
     * A Thread can be started only once, so connectPrinter must not start printThread a second
     * time in this instance.
     */
    Thread printThread = new Thread(() -> {
        // Image labels skip the operation log and PrintCount handling below.
        if ("100".equals(busiType)) {
            printImageLabel();
            return;
        }
        LogUtil.d("PrintImmediatelyActivity","打印的参数为：" + printParams2.toString());
        // Older payloads carry SaleNo and SaleId instead of BusiNoStr and BusiId.
        String busiNo = BusiUtil.getValue(printParams2,"BusiNoStr");
        if (StringUtil.isStringEmpty(busiNo)) {
            busiNo = BusiUtil.getValue(printParams2,"SaleNo");
        }
        String busiId = BusiUtil.getValue(printParams2,"BusiId");
        if (StringUtil.isStringEmpty(busiId)) {
            busiId = BusiUtil.getValue(printParams2,"SaleId");
        }
        // Only busiType "1" is logged as a sale with code "2"; any other type is logged with code
        // "41".
        if ("1".equals(busiType)) {
            new CommonBusiness(baseAct).insertLog("2","打印销售单：",busiId,busiNo,"");
        } else {
            String busiName = (BusiUtil.getProductType() == 51) && !BusiUtil.isHouseholdApp() ? "打印门店预订" : "打印销售预订";
            new CommonBusiness(baseAct).insertLog("41",busiName + "：",busiId,busiNo,"");
        }
        int count = 1;
        try {
            // For widths 800, 880 and 881, PrintCount is ignored and exactly one copy prints. A
            // count of 0 or less prints nothing but still finishes.
            if (800 != paperWidth && 880 != paperWidth && 881 != paperWidth && formData != null && formData.has("PrintCount") && StringUtil.isStringNotEmpty(formData.getString("PrintCount"))) {
                count = StringUtil.strToInteger(formData.getString("PrintCount"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            for (int i = 0; i < count; i++) {
                printBusiData(paperWidth);

                // The pause also follows the last copy whenever more than one copy is printed.
                if (count > 1) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This is skipped if any copy throws JSONException, which leaves the activity open.
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    });


    TimerTask modelTask = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(() -> {
                readIntentData();
            });
        }
    };

    /**
     * A TimerTask can be scheduled only once, so a second schedule of refreshTask throws
     * IllegalStateException. run() executes on the timer thread, so the result is handed to the UI
     * thread.
     */
    TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                onSettingResult();
            });
        }
    };

    private PrinterKit.OnPrinterConnectStateChangeListener connectStateListener = new PrinterKit.OnPrinterConnectStateChangeListener() {

        @Override
        public void onPrinterConnected() {
            // Reset before showing the result, so one connect request reports at most once.
            if (connectPending != 0 && 1 == connectPending) {
                connectPending = 0;
                showConnectResult(true);
            }
        }

        @Override
        public void onPrinterConnecting() {
        }

        @Override
        public void onPrinterConnectionFailed() {
        }

        @Override
        public void onPrinterDisconnected(boolean isKickedByRemote) {
        }
    };

    private void connectPrinter() {
        if (bluetoothMode == 0) {
            if (bluetoothBusiness.isOpen()) {
                Thread thread = new Thread() {
                    public void run() {
                        // Generic printers connect here, off the UI thread, retrying once.
                        boolean isConn = !BusiUtil.isPTSDKPrint(deviceName) && !BusiUtil.isAMSDKPrint(deviceName) && !BusiUtil.isYP1Print(deviceName)
                                && (printBusiness.connect(macAddress) || printBusiness.connect(macAddress));
                        // The rest runs on the UI thread, which the view and toast calls need.
                        runOnUiThread(() -> {
                            try {
                                printBusiness.setDeviceName(deviceName);

                                if (BusiUtil.isPTSDKPrint(deviceName)){
                                    // Reopen only if nothing is connected or the connected printer
                                    // has another name.
                                    if (!JCPrinter.isPrinterConnected() || !JCPrinter.getLPAPIInstance().getPrinterName().equals(deviceName)) {
                                        JCPrinter.openPrinter(deviceName);
                                    }
                                    boolean connFlag = JCPrinter.isPrinterConnected();
                                    ((TextView)findViewById(R.id.tips)).setText("正在准备数据，请稍后...");
                                    showConnectResult(connFlag);
                                } else if (BusiUtil.isAMSDKPrint(deviceName)){
                                    if (PrinterInfo.isConnect() && PrinterInfo.getName().equals(deviceName)) {
                                        showConnectResult(true);
                                    } else {
                                        // The result arrives later through connectStateListener.
                                        connectPending = 1;
                                        Toast.makeText(baseContext, "正在连接打印机...", Toast.LENGTH_SHORT).show();
                                        PrinterKit.connect(deviceName);
                                    }
                                } else if (BusiUtil.isYP1Print(deviceName)) {
                                    // YP1 printers are matched by MAC address, not by name.
                                    if (ypsdk.getConnState() == MalibYpSdkApi.PrinterConState.Connected && ypsdk.getPrinterInfo().getAddress().equals(macAddress)) {
                                        showConnectResult(true);
                                    } else {
                                        // The result arrives later through the YPCallback methods.
                                        connectPending = 1;
                                        Toast.makeText(baseContext, "正在连接打印机...", Toast.LENGTH_SHORT).show();
                                        LogUtil.d("Print", "连接打印机的Mac为：" + macAddress);
                                        ypsdk.openPrinterByAddress(macAddress);
                                    }
                                } else {
                                    showConnectResult(isConn);
                                }
                            } catch (Exception e) {
                            }
                        });
                    }
                };
                Button btn = (Button) findViewById(R.id.btn_cancel);
                btn.setOnClickListener(v -> finish());
                // Lets the user leave after 10 seconds if the connection never reports.
                btn.postDelayed(() -> btn.setVisibility(View.VISIBLE), 10000);
                thread.start();
            } else {
                findViewById(R.id.tips).setVisibility(View.GONE);
                findViewById(R.id.tips1).setVisibility(View.GONE);
                AndroidUtil.showToastMessage(this, "系统蓝牙已关闭，无法连接打印设备", Toast.LENGTH_LONG);
            }
        } else {
            // Any non-zero bluetoothMode skips the Bluetooth check and starts printing at once.
            findViewById(R.id.tips).setVisibility(View.VISIBLE);
            findViewById(R.id.tips1).setVisibility(View.VISIBLE);
            printThread.start();
        }
    }

    private void requestSetting() {
        // A missing IsModel extra counts as false; model mode reads intent data after 300 ms and
        // fetches no settings.
        if (getIntent().hasExtra("IsModel") ? getIntent().getBooleanExtra("IsModel", false) : false) {
            modelTimer.schedule(modelTask, 300);
        } else {
            try {
                saleBusiness.getSettingByUserIdAndType(busiType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sources in order of precedence: the PrintData extra, the static printData_new, then a query
     * by BusiId.
     */
    private void loadPrintData(){
        if (getIntent().hasExtra("PrintData")) {
            String printData = getIntent().getStringExtra("PrintData");
            try {
                if (StringUtil.isStringNotEmpty(printData)){
                    accountInfo = new JSONObject(printData);
                    printParams2 = accountInfo;
                } else {
                    // printParams2 starts null, so an empty PrintData leaves accountInfo null
                    // unless it was set earlier.
                    accountInfo = printParams2;
                }
                // Form data and print params must be ready before connectPrinter, because it may
                // start printThread, which reads them.
                getFormData();
                fillPrintParams();
                connectPrinter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (PrintImmediatelyActivity.printData_new != null) {
            accountInfo = PrintImmediatelyActivity.printData_new;
            printParams2 = PrintImmediatelyActivity.printData_new;
            try {
                getFormData();
                fillPrintParams();
                connectPrinter();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (getIntent().hasExtra("BusiId")) {
            queryBillById(getIntent().getStringExtra("BusiId"));
        }
    }

    private void onSettingResult() {
        // A cancelled Timer accepts no further tasks, so settings are handled once per instance.
        settingTimer.cancel();
        String busiName = businessData.getActionName();
        try {
            if ("ACT_getSettingByUserIdAndType".equals(busiName)) {
                getPrintSettingData(businessData);
                loadPrintData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void printImageLabel() {
        String url = getIntent().getStringExtra("ImageUrl");
        // The copy count goes to the printer SDK instead of a loop here.
        int count = getIntent().getIntExtra("PrintCount", 1);
        printBusiness.downloadImage(url, bitmap -> {
            // Other printer types print nothing, but the activity still finishes.
            if (BusiUtil.isYP1Print(deviceName)) {
                YP1Printer.printOnlineRepairLabel(bitmap, count);
            } else if (BusiUtil.isPTSDKPrint(deviceName)) {
                JCPrinter.printOnlineRepairLabel(bitmap, count);
            }
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> finish());
        });
    }


	/**
	 * Copies the fields the form settings enable from printParams into printParams2 for business
	 * types "9", "13", "1" and "14", then sets PrintProductForm, PrintBarCode, showProductForm and
	 * forcePrintProductionDate. printParams2 must be non-null. accountInfo must be non-null for
	 * types "13", "1" and "14" when formData has entries. Any other busiType leaves the
	 * printParams2 fields as they are but still sets the product-form and barcode flags.
	 */
	private void fillPrintParams() throws JSONException{
		int productType =BusiUtil.getProductType();
		if(formData != null && formData.length() > 0){
			String field1 = BusiUtil.getValue(formData, "Field1");
			String field2 = BusiUtil.getValue(formData, "Field2");
			String field3 = BusiUtil.getValue(formData, "Field3");
			String field4 = BusiUtil.getValue(formData, "Field4");
			String field5 = BusiUtil.getValue(formData, "Field5");
			String field6 = BusiUtil.getValue(formData, "Field6");
			String field7 = BusiUtil.getValue(formData, "Field7");
			String field8 = BusiUtil.getValue(formData, "Field8");
			deliveryFlagField9 = BusiUtil.getValue(formData, "Field9");
			// The Field10 value is read and dropped; no flag in this block depends on it.
			BusiUtil.getValue(formData, "Field10");
			String field11 = BusiUtil.getValue(formData, "Field11");
			barcodeFlagField12 = BusiUtil.getValue(formData, "Field12");
			barcodeFlagField13 = BusiUtil.getValue(formData, "Field13");
			saleSerialFlag = BusiUtil.getValue(formData, "Field28");
			saleRemarkFlag = BusiUtil.getValue(formData, "Field29");

			// A field is kept when its flag is "1" or when the paper width is 800, 880 or 881
			if("9".equals(busiType)){
				// In types "9", "1" and "14", a paper width of 800, 880 or 881 keeps a field
				// whatever its flag says. Type "13" has no such override. With the default width
				// of 58, only the flag decides. SaleType is read with getString and no has check,
				// so printParams must hold it or a JSONException leaves the method before any
				// later key is set.
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				if("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				}else{
					printParams2.remove("DiscountRate");
				}
				// TaxAmt is touched only when printTax is true; otherwise it is neither added nor
				// removed.
				if(printTax){
					if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					// BranchName is added only for product type 2 with a system-branch login, and
					// it must then exist in printParams. With the flag off it is removed whatever
					// the product type.
					if(BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch())
						printParams2.put("BranchName", printParams.getString("BranchName"));
				}else{
					printParams2.remove("BranchName");
				}

				// deliveryFlagField9 holds the Field9 value and acts as the flag for SendDate through
				// SendAddress. When the flag is off nothing is removed, so any of these keys
				// already in printParams2 stay.
				if("1".equals(deliveryFlagField9) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
				}

				// FractionAmt ignores the form flags and follows printParams exactly: copied when
				// present, removed when absent.
				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

			}else if("13".equals(busiType)){
				if("1".equals(field1)){
					// OtherFee must exist in printParams when Field1 is "1", because getString
					// throws JSONException otherwise.
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field3)){
					if(printParams.has("PayType"))
						printParams2.put("PayType", printParams.getString("PayType"));
				}else{
					printParams2.remove("PayType");
				}
				// WarehouseName is kept only when Field4 is "1" and multi-warehouse is off both in
				// the login and in IsMultiWarehouse from accountInfo. accountInfo must contain
				// IsMultiWarehouse, or getString throws.
				if("1".equals(field4) && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !accountInfo.getString("IsMultiWarehouse").equals("1")){
					if(printParams.has("WarehouseName"))
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}else{
					printParams2.remove("WarehouseName");
				}
				if("1".equals(field2)){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				// Type "13" always drops DiscountRate, AccountName and AccountList, whatever the
				// form says.
				printParams2.remove("DiscountRate");
				if("1".equals(field7)){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}
				if("1".equals(field8)){
					if(printParams.has("RedPacket"))
						printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}
				printParams2.remove("AccountName");
				printParams2.remove("AccountList");

			}else if("1".equals(busiType)){
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SaleType"))
						printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				// Product type 3 never gets WarehouseName. Any multi-warehouse setting also
				// removes it, even when the width override applies.
				if(("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881)
						&& (productType!=3 && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !accountInfo.getString("IsMultiWarehouse").equals("1"))){
					if(printParams.has("WarehouseName"))
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}else{
					printParams2.remove("WarehouseName");
				}
				if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					// The discount is reformatted to BaseActivity.MoneyDecimalDigits here. Type
					// "9" and the no-settings branch copy the raw string instead.
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate",StringUtil.parseMoneyEdit(printParams.getString("DiscountRate"), BaseActivity.MoneyDecimalDigits));
				}else{
					printParams2.remove("DiscountRate");
				}
				// If printTax is false and there is no ShowTax extra, TaxAmt in printParams2 is
				// left as it was, whatever Field4 says.
				if(printTax || getIntent().hasExtra("ShowTax")){
					if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				// For this type the RedPacket flag is Field12. The key is also removed when
				// printParams lacks it, so an older RedPacket never outlives a missing source
				// value.
				if(("1".equals(barcodeFlagField12) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881) && printParams.has("RedPacket")){
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}

				if("1".equals(field8) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AllDebt"))
						printParams2.put("AllDebt", printParams.getString("AllDebt"));
				}else{
					printParams2.remove("AllDebt");
				}

				if("1".equals(field11) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}

				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

				// SaleOrderNo comes from accountInfo, not printParams, and is only ever added,
				// never removed.
				if(accountInfo.has("SaleOrderNo")){
					printParams2.put("SaleOrderNo",accountInfo.getString("SaleOrderNo"));
				}

				// HxAmt is HasWOAmt formatted to the price decimal digits, not the money digits
				// used for DiscountRate. An empty HasWOAmt leaves HxAmt untouched.
				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(accountInfo, "HasWOAmt"))) {
					printParams2.put("HxAmt", StringUtil.parseMoneyEdit(accountInfo.getString("HasWOAmt"),
							UserLoginInfo.getInstances().getPriceDecimalDigits()));
				}

			}else if("14".equals(busiType)){
				if("1".equals(field1) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SaleType"))
						printParams2.put("SaleType", printParams.getString("SaleType"));
				}else{
					printParams2.remove("SaleType");
				}
				// As for type "1", product type 3 or any multi-warehouse setting removes it.
				if(("1".equals(field2) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881)
						&& (productType!=3 && !UserLoginInfo.getInstances().getIsOpenMultiWarehouse()
						&& !"1".equals(BusiUtil.getValue(accountInfo, "IsMultiWarehouse")) && printParams.has("WarehouseName"))){
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}else{
					printParams2.remove("WarehouseName");
				}
				if("1".equals(field3) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("DiscountRate"))
						printParams2.put("DiscountRate",StringUtil.parseMoneyEdit(printParams.getString("DiscountRate"), BaseActivity.MoneyDecimalDigits));
				}else{
					printParams2.remove("DiscountRate");
				}
				if(printTax || getIntent().hasExtra("ShowTax")){
					if("1".equals(field4) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
						if(printParams.has("TaxAmt"))
							printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
					}else{
						printParams2.remove("TaxAmt");
					}
				}
				if("1".equals(field5) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("OtherFee"))
						printParams2.put("OtherFee", printParams.getString("OtherFee"));
				}else{
					printParams2.remove("OtherFee");
				}
				if("1".equals(field6) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AccountName"))
						printParams2.put("AccountName", printParams.getString("AccountName"));
					if(printParams.has("AccountList"))
						printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				}else{
					printParams2.remove("AccountName");
					printParams2.remove("AccountList");
				}
				if("1".equals(field7) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("Remark"))
						printParams2.put("Remark", printParams.getString("Remark"));
				}else{
					printParams2.remove("Remark");
				}
				if(("1".equals(barcodeFlagField12) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881) && printParams.has("RedPacket")){
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				}else{
					printParams2.remove("RedPacket");
				}

				if("1".equals(field8) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("AllDebt"))
						printParams2.put("AllDebt", printParams.getString("AllDebt"));
				}else{
					printParams2.remove("AllDebt");
				}

				if("1".equals(field11) || paperWidth == 800 || paperWidth == 880 || paperWidth == 881){
					if(printParams.has("SendDate"))
						printParams2.put("SendDate", printParams.getString("SendDate"));
					if(printParams.has("SendLink"))
						printParams2.put("SendLink", printParams.getString("SendLink"));
					if(printParams.has("SendTel"))
						printParams2.put("SendTel", printParams.getString("SendTel"));
					if(printParams.has("SendAddress"))
						printParams2.put("SendAddress", printParams.getString("SendAddress"));
					if(printParams.has("LogisticsCode"))
						printParams2.put("LogisticsCode", printParams.getString("LogisticsCode"));
					if(printParams.has("LogisticsCompany"))
						printParams2.put("LogisticsCompany", printParams.getString("LogisticsCompany"));
				}

				if(printParams.has("FractionAmt")){
					printParams2.put("FractionAmt", printParams.getString("FractionAmt"));
				}else{
					printParams2.remove("FractionAmt");
				}

				if(accountInfo.has("SaleOrderNo")){
					printParams2.put("SaleOrderNo",accountInfo.getString("SaleOrderNo"));
				}

				if (StringUtil.isStringNotEmpty(BusiUtil.getValue(accountInfo, "HasWOAmt"))) {
					printParams2.put("HxAmt", StringUtil.parseMoneyEdit(accountInfo.getString("HasWOAmt"),
							UserLoginInfo.getInstances().getPriceDecimalDigits()));
				}
			}
		}else{
			// With no form settings, every listed field present in printParams is copied and
			// nothing is removed. Neither the width override nor the multi-warehouse check
			// applies.
			if ("9".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (printTax) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("BranchName"))
					printParams2.put("BranchName", printParams.getString("BranchName"));
			}
			else if ("13".equals(busiType)) {
				if (printParams.has("WarehouseName")){
					// An empty warehouse name is not copied. Only type "13" makes this check;
					// types "1" and "14" copy any value.
					String warehouseName = printParams.getString("WarehouseName");
					if(StringUtil.isStringNotEmpty(warehouseName)){
						printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
					}
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("CouponAmt"))
					printParams2.put("CouponAmt", printParams.getString("CouponAmt"));
				if (printParams.has("PayType"))
					printParams2.put("PayType", printParams.getString("PayType"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
			}
			else if ("1".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				// Product type 3 never gets WarehouseName, even without form settings.
				if (printParams.has("WarehouseName") && productType != 3) {
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				}
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (printTax || getIntent().hasExtra("ShowTax")) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("AccountName"))
					printParams2.put("AccountName", printParams.getString("AccountName"));
				if (printParams.has("AccountList"))
					printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("AllDebt"))
					printParams2.put("AllDebt", printParams.getString("AllDebt"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
			}
			else if ("14".equals(busiType)) {
				if (printParams.has("SaleType"))
					printParams2.put("SaleType", printParams.getString("SaleType"));
				if (printParams.has("WarehouseName")&&productType!=3)
					printParams2.put("WarehouseName", printParams.getString("WarehouseName"));
				if (printParams.has("DiscountRate"))
					printParams2.put("DiscountRate", printParams.getString("DiscountRate"));
				if (printTax||getIntent().hasExtra("ShowTax")) {
					if (printParams.has("TaxAmt"))
						printParams2.put("TaxAmt", printParams.getString("TaxAmt"));
				}
				if (printParams.has("OtherFee"))
					printParams2.put("OtherFee", printParams.getString("OtherFee"));
				if (printParams.has("AccountName"))
					printParams2.put("AccountName", printParams.getString("AccountName"));
				if (printParams.has("AccountList"))
					printParams2.put("AccountList", printParams.getJSONArray("AccountList"));
				if (printParams.has("Remark"))
					printParams2.put("Remark", printParams.getString("Remark"));
				if (printParams.has("AllDebt"))
					printParams2.put("AllDebt", printParams.getString("AllDebt"));
				if (printParams.has("RedPacket"))
					printParams2.put("RedPacket", printParams.getString("RedPacket"));
			}
		}

		// Which setting index controls the product form, the barcode and the forced production
		// date depends on busiType and product type. For example, type "1" reads Field9 and
		// Field10, but product type 3 reads only Field7, so its barcode flag stays "" and prints
		// false.
		TextView labelTv = null;
		String productFormSetting = "";
		String barCodeSetting = "";
		String isPrintForceDate = "";
		if("1".equals(busiType)){
			if(BusiUtil.getProductType() == 3){
				productFormSetting = BusiUtil.getValue(formData, "Field7");
			}else{
				productFormSetting = BusiUtil.getValue(formData, "Field9");
				barCodeSetting = BusiUtil.getValue(formData, "Field10");
				// Product type 51 takes the forced-date setting from Field14, and other product
				// types take it from Field13. Types "13" and "9", and product type 3, never set
				// it, so forcePrintProductionDate ends false for them.
				if(BusiUtil.getProductType() == 51){
					isPrintForceDate = BusiUtil.getValue(formData, "Field14");
				}else{
					isPrintForceDate = BusiUtil.getValue(formData, "Field13");
				}
			}
			labelTv = (TextView) findViewById(R.id.product_label);


		}
		if("14".equals(busiType)){
			if(BusiUtil.getProductType() == 3){
				productFormSetting = BusiUtil.getValue(formData, "Field7");
			}else{
				productFormSetting = BusiUtil.getValue(formData, "Field9");
				barCodeSetting= BusiUtil.getValue(formData, "Field10");
				if(BusiUtil.getProductType() == 51){
					isPrintForceDate = BusiUtil.getValue(formData, "Field14");
				}else{
					isPrintForceDate = BusiUtil.getValue(formData, "Field13");
				}
			}

			labelTv = (TextView) findViewById(R.id.product_label);

		}

		if("13".equals(busiType)){

			productFormSetting = BusiUtil.getValue(formData, "Field5");
			barCodeSetting= BusiUtil.getValue(formData, "Field6");

			labelTv = (TextView) findViewById(R.id.product_label);

		}
		if("9".equals(busiType)){
			if(BusiUtil.getProductType() == 2){
				productFormSetting = BusiUtil.getValue(formData, "Field8");
				barCodeSetting= BusiUtil.getValue(formData, "Field9");
			}else{
				productFormSetting = BusiUtil.getValue(formData, "Field7");
				barCodeSetting= BusiUtil.getValue(formData, "Field8");
			}


			labelTv = (TextView) findViewById(R.id.product_label);

		}



		// An empty setting counts as enabled, so when there is no value the product form is
		// printed and showProductForm is true. Only a value other than "" or "1" turns both off. The
		// label text is the same in both branches.
		if(StringUtil.isStringEmpty(productFormSetting) || "1".equals(productFormSetting)){
			if (labelTv != null) {
				labelTv.setText(PrintUtil.getPrintKey("商品", ""+paperWidth, ""+busiType));
			}

			try {
				printParams2.put("PrintProductForm", true);
				this.showProductForm = true;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			if (labelTv != null) {
				labelTv.setText(PrintUtil.getPrintKey("商品", ""+paperWidth, ""+busiType));
			}

			try {
				printParams2.put("PrintProductForm", false);
				this.showProductForm = false;
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}


		// Unlike the product form, the barcode needs an explicit "1". An empty or missing setting
		// gives PrintBarCode false.
		if("1".equals(barCodeSetting)){
			try {
				printParams2.put("PrintBarCode", true);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				printParams2.put("PrintBarCode", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		if("1".equals(isPrintForceDate)){
			this.forcePrintProductionDate = true;
		}else{
			this.forcePrintProductionDate = false;
		}
	}


    /**
     * 开启蓝牙
     */
    private void openBluetooth() {
        // The adapter is checked only when bluetoothMode is 0. Any other mode, or an adapter that
        // is already open, goes straight on: type "100" connects the printer without calling
        // requestSetting.
        if (bluetoothMode == 0 && !bluetoothBusiness.isOpen()) {
            bluetoothBusiness.openBluetooth(this);
        } else {
            if ("100".equals(busiType)) {
                connectPrinter();
            } else {
                requestSetting();
            }
        }
    }
    /**
     * 格式化，按 GBK 字节长度在右侧用空格补齐到指定宽度
     */
    public String formatPrintStr(String str, int blankNum) {
        // Padding counts GBK bytes, so a Chinese character takes two columns. Example: "合计" is 4
        // bytes, so a width of 8 adds 4 spaces, and "ab" with width 8 adds 6. A string already at
        // or past the width comes back unchanged and is not cut.
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        int num = 0;
        // str must not be null, since getBytes is called on it.
        try {
            num = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            // If GBK were unavailable, num would stay 0 and the full width of spaces would be
            // added.
            e.printStackTrace();
        }
        if (num < blankNum) {
            int padding = blankNum - num;
            for (int i = 0; i < padding; i++) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Repeats str num times and ends with a newline. For example, "-" with 3 gives "---\n", and a
     * num of 0 or less gives just "\n".
     */
    public String formatRepeatedPrintStr(String str, int num) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append(str);
        }
        return sb.append("\n").toString();
    }

    /**
     * Fills printParams and printParams2 from accountInfo, branching on busiType ("9", "1", "14"
     * or "13"). Any other type leaves most fields as empty strings. Preconditions: accountInfo,
     * printParams2 and the four static lists must be non-null. A non-numeric DiscountType or
     * BillType, or a non-boolean IsPay, throws JSONException out of this method.
     */
    public void getFormData() throws JSONException {

        //商品列表
        JSONArray saleDetails = new JSONArray();

        //结算列表
        JSONArray accountItems = new JSONArray();

        //销售退货
        JSONArray saleReturnDetails = null;

        //换货出库
        JSONArray exchangeOutDetails = null;

        //换货入库
        JSONArray exchangeInDetails = null;

        //结算信息
        JSONArray accountList = this.accountInfo.has("AccountList")
                ? this.accountInfo.getJSONArray("AccountList") : null;

        //是否含税标识
        String isOpenTaxRate = "";
        // A failed read falls back to "", which the tax rule below treats as "absent".
        if (this.accountInfo.has("IsOpenTaxRate")) {
            try {
                isOpenTaxRate = this.accountInfo.getString("IsOpenTaxRate");
            } catch (JSONException e) {
                e.printStackTrace();
                isOpenTaxRate = "";
            }
        }
        //税额
        String taxAmt = "0";
        // A failed read falls back to "0", which keeps the tax line off unless IsOpenTaxRate is
        // set.
        if (this.accountInfo.has(PurchasedModifyDataAdapter.PARAM_TaxAmt)) {
            try {
                taxAmt = this.accountInfo.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
            } catch (JSONException e) {
                e.printStackTrace();
                taxAmt = "0";
            }
        }

        // Rule for showing the tax line. If IsOpenTaxRate is absent or empty, the line shows only
        // when TaxAmt is non-zero. If it is "1", or the ShowTax extra is true, the line always
        // shows. Examples: "" with TaxAmt "0" gives false, and "0" with ShowTax true gives true.
        if (StringUtil.isStringEmpty(isOpenTaxRate)) {
            if (StringUtil.isStringNotEmpty(taxAmt)
                    && StringUtil.strToDouble(taxAmt) != 0) {
                printTax = true;
            } else {
                printTax = false;
            }
        } else if ("1".equals(isOpenTaxRate)
                || getIntent().getBooleanExtra("ShowTax", false)) {
            printTax = true;
        } else {
            printTax = false;
        }

        String wareHouseName = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_WarehouseName); //出库仓库名称
        LogUtil.d("busiDetailData...", this.accountInfo + "");

        String BusiName = ""; //业务名称
        String ClientName = ""; //客户名称
        String ClientTel = ""; //客户电话
        String ClientAddress = ""; //收货地址
        String PayType = "";//支付方式
        String RealPayAmt = "";//已收金额
        String AllDebt = ""; //累计应收欠款
        String CreateUserName = ""; //制单人
        String AccountName = ""; //结算方式
        String CouponAmt = ""; //优惠券抵扣
        String LogisticCompany = "";

        String SaleOrderDate = ""; //下单日期
        String OperateUserName = ""; //经手人
        String DeductAmt = ""; //扣除订金
        String SaleId = ""; //单据ID
        String BusiNo = ""; //单号

        String CreateDate = ""; //制单日期
        String BusiDate = ""; //业务日期
        String OtherFee = ""; //其他费用
        String SaleAmt = ""; //合计总金额
        String DiscountAmt = ""; //折后金额
        String FractionAmt = ""; //抹零
        String FAReceAmt = ""; //应收金额
        String LogisticsCode = "";
        String ReceDate = ""; //送货日期
        String ClientLink = ""; //联系人
        String WareHouseName = ""; //出库仓库
        String AllCount = ""; //合计数量
        String AllAmt = ""; //合计金额
        String Remark = "";
        String OderAmt = ""; //订金金额

        String DiscountRate = "";
        String BranchName = "";

        int billtype = 0;
        if ("9".equals(this.busiType)) {
            // The 门店预订 title is used only when the product type is 51 and this is not the
            // household app. Every other case uses 销售预订.
            BusiName = PrintUtil.getPrintKey(!(BusiUtil.getProductType() == 51 && !BusiUtil.isHouseholdApp()) ? "销售预订" : "门店预订", paperWidth + "", busiType + "");

            //订金，如果没有多结算方式，则只拼接一个金额，有就拼接多个结算方式
            if (StringUtil.isStringNotEmpty(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit))
                    && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "Deposit")) !=
                    0d) {
                if (accountList == null || accountList.length() == 0) {
                    OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "：" +
                            StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo,
                                    SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "", busiType + "") + "：" +
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
                    this.printParams2.put("AccountName", AccountName);
                } else {
                    if (paperWidth == 800 || paperWidth == 880 || paperWidth == 881) {
                        String depositText = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "：" +
                                StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo,
                                        SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    }

                    JSONArray accountPrintItems = new JSONArray();
                    // 结算列表
                    for (int i = 0, len = accountList.length(); i < len; i++) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject dataJSON = accountList.getJSONObject(i);
                        String accountNameText = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                                busiType)
                                + ": " + dataJSON.getString("AccountName");
                        String accountAmtText = PrintUtil.getPrintKey("订金", paperWidth + "",
                                busiType)
                                + ": "
                                + StringUtil.parseMoneySplitEdit(
                                dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                        jsonObject.put("AccountName", accountNameText);
                        jsonObject.put("AccountAmt", accountAmtText);
                        accountPrintItems.put(jsonObject);
                    }

                    OderAmt = PrintUtil.getPrintKey("合计订金", paperWidth + "", busiType + "")
                            + "："
                            + StringUtil.parseMoneySplitEdit(
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    this.printParams2.put("AccountList", accountPrintItems);
                    AccountName = "";
                }
            } else {
                if (accountList != null && accountList.length() != 0) {
                    // With a settlement list, widths 800, 880 and 881 keep the plain 订金 label.
                    // Other widths say 合计订金.
                    if (paperWidth != 800 && paperWidth != 880 && paperWidth != 881) {
                        OderAmt = PrintUtil.getPrintKey("合计订金", paperWidth + "",
                                busiType + "") + "："
                                + StringUtil.parseMoneySplitEdit(
                                BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    } else {
                        OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "",
                                busiType + "")
                                + "："
                                + StringUtil.parseMoneySplitEdit(
                                BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit),
                                BaseActivity.MoneyDecimalDigits);
                    }
                } else {
                    OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "",
                            busiType + "")
                            + "："
                            + StringUtil.parseMoneySplitEdit(
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit),
                            BaseActivity.MoneyDecimalDigits);
                }
                // With no deposit, both keys are taken out of printParams2, whatever an earlier
                // call had put there. No settlement is printed for this case.
                this.printParams2.remove("AccountName");
                this.printParams2.remove("AccountList");
                AccountName = "";
            }

            // At width 881 the 制单日期 and 制单人 prefixes are dropped, and only the values print.
            CreateDate = (paperWidth != 881
                    ? "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            // printStyle "1" prints the client name with no 客户 label.
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            // Width 800 labels the date 业务日期. Other widths use 日期.
            BusiDate = (paperWidth == 800
                    ? PrintUtil.getPrintKey("业务日期", paperWidth + "", busiType + "")
                    : PrintUtil.getPrintKey("日期", paperWidth + "", busiType + ""))
                    + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");

            // DiscountType 0, or an absent key, prints the rate followed by "%", so "95" ends in
            // "95%". Any other value prints DisAmt as an amount.
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            this.printParams.put("DiscountRate", DiscountRate.trim());

            // Rounding is printed only when it is non-zero and the paper width is not 808. Type 9
            // puts it here. Types 1 and 14 put it further down.
            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                String fractionText = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", fractionText);
            }

            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            // If SaleDetails is missing, saleDetails stays the empty array created above, so no
            // rows are listed. BranchName is read after it inside the same try, so it also stays
            // "" and no store line is added.
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
                BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
                //产品类型为 2 且为系统门店的时候，单据详情加上门店名称
                if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
                    this.printParams.put("BranchName", "门店：" + BranchName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("1".equals(this.busiType)) {
            BusiName = PrintUtil.getPrintKey("销售单", paperWidth + "", busiType + "");
            //扣除订金
            DeductAmt = StringUtil.isStringNotEmpty(BusiUtil.getValue(this.accountInfo, "DeductDeposit")) && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "DeductDeposit")) != 0d
                    ? PrintUtil.getPrintKey("扣除订金", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "DeductDeposit"), BaseActivity.MoneyDecimalDigits)
                    : "";
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            BusiDate = PrintUtil.getPrintKey("日期", paperWidth + "", busiType + "") + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            CreateDate = (paperWidth != 881 ?
                    "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);

            // With several settlement rows, each row carries its own name and amount, and
            // AccountName is blanked so the single-line form does not also print.
            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    String accountAmtText = PrintUtil.getPrintKey("实收金额", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // The red packet line is printed only for a positive amount.
            if (this.accountInfo.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "RedPacket")) > 0) {
                String title = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "RedPacket"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("RedPacket", title);
            }
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        } else if ("14".equals(this.busiType)) {
            // Exchange orders take their number, date, handler and remark from ExchangeNo,
            // BusiDate, BusiUserName and BusiRemark, not from the sale fields.
            BusiName = PrintUtil.getPrintKey("销售换货单", paperWidth + "", busiType + "");
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, "ExchangeNo");
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            BusiDate = PrintUtil.getPrintKey("日期", paperWidth + "", busiType + "") + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, "BusiDate"));
            CreateDate = (paperWidth != 881
                    ? "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");
            // Exchange orders always print 整单折扣 from DisAmt, whatever DiscountType holds.
            DiscountRate = PrintUtil.getPrintKey("整单折扣", paperWidth + "",
                    busiType + "")
                    + ": "
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "DisAmt"), BaseActivity.MoneyDecimalDigits);
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, "BusiUserName");

            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    String accountAmtText = PrintUtil.getPrintKey("实收金额", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, "BusiRemark"), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            //本单欠款
            if (this.accountInfo.has("ThisReceivables")
                    && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "ThisReceivables")) != 0d) {
                String title = "本单欠款: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "ThisReceivables"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("ThisReceivables", title);
            }
            // Each of the four arrays is read on its own; a missing one stays null, and the null
            // checks before the copy loops skip it.
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.optJSONArray("SaleDetails");
                saleReturnDetails = this.accountInfo.optJSONArray("SaleReturnDetails");
                exchangeOutDetails = this.accountInfo.optJSONArray("ExchangeOutDetails");
                exchangeInDetails = this.accountInfo.optJSONArray("ExchangeInDetails");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        } else if ("13".equals(this.busiType)) { //网店预订单
            String state = BusiUtil.getValue(this.accountInfo, "ShopOrderState");
            String status = "";
            switch (state) {
                case "1":
                    status = "待结算";
                    break;
                case "2":
                    status = "已审核未转销售";
                    break;
                case "3":
                    status = "待发货";
                    break;
                case "4":
                    status = "已发货";
                    break;
                case "5":
                    status = "全部退货";
                    break;
                case "6":
                    status = "部分退货";
                    break;
                case "7":
                    status = "已关闭";
                    break;
                case "8":
                    status = "部分发货";
                    break;
                case "9":
                    status = "未确认收款";
                    break;
                case "10":
                    status = "未审核";
                    break;
            }
            // A state code not in the switch gives the bare 网店预订 title with no status in brackets.
            if (StringUtil.isStringNotEmpty(status)) {
                BusiName = "网店预订" + "(" + status + ")";
            } else {
                BusiName = "网店预订";
            }

            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);


            SaleOrderDate = "下单日期: "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            // Shop order states 1, 2 and 7 print no business date. The line is left empty.
            BusiDate = ("1".equals(state) || "2".equals(state) || "7".equals(state))
                    ? "" : PrintUtil.getPrintKey("业务日期", paperWidth + "",
                    busiType) + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            CreateDate = "制单日期: "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = "制单人: " + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);


            //红包抵扣
            if (this.accountInfo.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "RedPacket")) > 0) {
                String title = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "RedPacket"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("RedPacket", title);
            }


            // For type 13, SaleType goes into both maps.
            String BillTypeStr = "销售类型: " + BusiUtil.getValue(this.accountInfo, "BillTypeStr");
            this.printParams.put("SaleType", BillTypeStr);
            this.printParams2.put("SaleType", BillTypeStr);

            //支付方式
            if (this.accountInfo.has("PayType")) {
                String paytypeNo = BusiUtil.getValue(this.accountInfo,
                        "PayType");
                switch (paytypeNo) {
                    case "1":
                        this.payTypeName = "支付宝支付";
                        break;
                    case "2":
                        this.payTypeName = "微信支付";
                        break;
                    case "3":
                        this.payTypeName = "货到付款";
                        break;
                    case "4":
                        this.payTypeName = "线下转账";
                        break;
                    case "5":
                        this.payTypeName = "计入欠款";
                        break;
                    case "6":
                        this.payTypeName = "储值余额";
                        break;
                    case "":
                        this.payTypeName = "待客户结算";
                        break;
                }
                PayType = "支付方式: " + this.payTypeName;
                this.printParams.put("PayType", PayType);
            }
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            // CouponAmt stays "" unless the key exists. An empty value skips both the labelling
            // and the CouponAmt key.
            CouponAmt = this.accountInfo.has("CouponAmt") ? BusiUtil.getValue(this.accountInfo, "CouponAmt") : "";
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");

            if (!StringUtil.isStringEmpty(ClientAddress)
                    || !StringUtil.isStringEmpty(ReceDate)
                    || !StringUtil.isStringEmpty(ClientLink)
                    || !StringUtil.isStringEmpty(ClientTel)) {
                this.printParams.put("SendDate", StringUtil.isStringEmpty(ReceDate) ? "" : ReceDate);
                this.printParams.put("SendLink", ClientLink);
                this.printParams.put("SendTel", ClientTel);
                this.printParams.put("SendAddress", ClientAddress);
            }
            if (StringUtil.isStringNotEmpty(LogisticsCode) || StringUtil.isStringNotEmpty(LogisticCompany)) {
                this.printParams.put("LogisticsCode", LogisticsCode);
                this.printParams.put("LogisticsCompany", LogisticCompany);
            }
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);

            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    // For shop orders the per-row amount is labelled 订金. Types 1 and 14 use 实收金额.
                    String accountAmtText = PrintUtil.getPrintKey("订金", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // Type 13 does not read BillType, so billtype stays 0.
            try {
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        }

        // A BillType of 1 prints 批发. Any other value, including 0 when the key is absent, prints
        // 零售. Type 13 never reads BillType and sets its own SaleType text instead.
        if ("1".equals(busiType) || "9".equals(busiType)) {
            String BillType = (billtype != 1 ? ""
                    + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "")
                    + "："
                    + PrintUtil.getPrintKey("零售", paperWidth + "", busiType + "")
                    : "" + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "") + "："
                    + PrintUtil.getPrintKey("批发", paperWidth + "", busiType + ""));
            this.printParams.put("SaleType", BillType);

            if (this.printTax) {
                String TaxAmt = PrintUtil.getPrintKey("折后税额", paperWidth + "",
                        busiType + "") + ": "
                        + StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("TaxAmt", TaxAmt);
            }

            // FractionAmt is reused. From here on it holds the labelled text rather than the raw
            // amount.
            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                FractionAmt = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", FractionAmt);
            }

        } else if ("14".equals(busiType)) {
            String BillType = (billtype != 1 ? ""
                    + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "")
                    + "："
                    + PrintUtil.getPrintKey("零售", paperWidth + "", busiType + "")
                    : "" + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "") + "："
                    + PrintUtil.getPrintKey("批发", paperWidth + "", busiType + ""));
            this.printParams.put("SaleType", BillType);

            if (this.printTax) {
                String TaxAmt = PrintUtil.getPrintKey("折后税额", paperWidth + "",
                        busiType + "") + ": "
                        + StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("TaxAmt", TaxAmt);
            }

            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                FractionAmt = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", FractionAmt);
            }

        }

        // This runs for every type, so type 13 writes the same delivery keys it already set above,
        // with the same values. The block is skipped only when address, date, contact and phone
        // are all empty.
        if (!StringUtil.isStringEmpty(ClientAddress)
                || !StringUtil.isStringEmpty(ReceDate)
                || !StringUtil.isStringEmpty(ClientLink)
                || !StringUtil.isStringEmpty(ClientTel)) {
            this.printParams.put("SendDate", StringUtil.isStringEmpty(ReceDate) ? "" : ReceDate);
            this.printParams.put("SendLink", ClientLink);
            this.printParams.put("SendTel", ClientTel);
            this.printParams.put("SendAddress", ClientAddress);
        }

        // Logistics keys are written only if a code or a company is present. Both keys are then
        // written, even if one of them is empty.
        if (StringUtil.isStringNotEmpty(LogisticsCode) || StringUtil.isStringNotEmpty(LogisticCompany)) {
            this.printParams.put("LogisticsCode", LogisticsCode);
            this.printParams.put("LogisticsCompany", LogisticCompany);
        }

        // Exchange orders use the 仓库 label and other types use 出库仓库.
        WareHouseName = "14".equals(busiType) ? PrintUtil.getPrintKey("仓库", paperWidth + "",
                busiType + "")
                + "："
                + BusiUtil.getNowVersionStr(BranchName, wareHouseName) : PrintUtil.getPrintKey("出库仓库",
                paperWidth + "", busiType + "")
                + "："
                + BusiUtil.getNowVersionStr(BranchName, wareHouseName);
        // Type 13 overrides the label with 发货仓库 and the raw warehouse name. With no name, the line
        // is empty.
        if (this.busiType.equals("13")) {
            if (StringUtil.isStringNotEmpty(wareHouseName)) {
                WareHouseName = "发货仓库: " + wareHouseName;
            } else {
                WareHouseName = "";
            }
        }
        // AllAmt is SaleAmt formatted as money. It is not a sum of the rows.
        AllAmt = StringUtil.parseMoneySplitEdit(SaleAmt, BaseActivity.MoneyDecimalDigits);

        // For exchange orders all four lists are cleared before refilling. Each JSON row is copied
        // key by key into a HashMap.
        if ("14".equals(busiType)) {
            listData.clear();
            listDataTwo.clear();
            listDataThree.clear();
            listDataFour.clear();
            if (saleDetails != null) {
                for (int i = 0; i < saleDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = saleDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listData.add(bean);
                }
            }


            if (saleReturnDetails != null) {
                for (int i = 0; i < saleReturnDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = saleReturnDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataTwo.add(bean);
                }
            }


            if (exchangeOutDetails != null) {
                for (int i = 0; i < exchangeOutDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = exchangeOutDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataThree.add(bean);
                }
            }


            if (exchangeInDetails != null) {
                for (int i = 0; i < exchangeInDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = exchangeInDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataFour.add(bean);
                }
            }


        } else {
            // Only listData is cleared on this path. listDataTwo, listDataThree and listDataFour
            // keep whatever an earlier call put in them.
            listData.clear();
            totalSaleCount = 0;
            for (int i = 0; i < saleDetails.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = saleDetails.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, Object> bean = new HashMap<String, Object>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        bean.put(key, obj.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String saleCount = "";
                if (("1".equals(busiType) || "9".equals(busiType) || "13".equals(this.busiType))) {
                    // For these types every row must carry SaleCount. A row without it makes
                    // bean.get return null, and toString then throws.
                    saleCount = bean.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                }
                // totalSaleCount starts from 0 with the list, so SaleCount values "2" and "1.5" give 3.5.
                // For types other than 1, 9 and 13, saleCount stays "" and adds nothing.
                totalSaleCount = StringUtil.add(StringUtil.strToDouble(saleCount), totalSaleCount);
                listData.add(bean);
            }
        }

        AllCount = "" + StringUtil.getStockCount(StringUtil.doubleToStringForCount(totalSaleCount,
                UserLoginInfo.getInstances().getCountDecimalDigits()));

        OtherFee = PrintUtil.getPrintKey("其他费用", paperWidth + "", busiType + "")
                + "：" + StringUtil.parseMoneySplitEdit(OtherFee, BaseActivity.MoneyDecimalDigits);
        if (StringUtil.isStringNotEmpty(CouponAmt)) {
            CouponAmt = PrintUtil.getPrintKey("优惠券", paperWidth + "", busiType + "")
                    + "：" + StringUtil.parseMoneySplitEdit(CouponAmt, BaseActivity.MoneyDecimalDigits);
        }

        FAReceAmt = PrintUtil.getPrintKey("应收金额", paperWidth + "", busiType + "") + "：" + StringUtil.parseMoneySplitEdit(FAReceAmt, BaseActivity.MoneyDecimalDigits);
        // Type 9 replaces the 应收金额 line with 总计金额, built from the raw FAReceAmt.
        if (this.busiType.equals("9")) {
            FAReceAmt = PrintUtil.getPrintKey("总计金额", paperWidth + "", busiType + "") + "：" +
                    StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt), BaseActivity.MoneyDecimalDigits);
        }
        //实收金额
        if (this.accountInfo.has("IsPay")) {
            if (!this.accountInfo.getBoolean("IsPay")) {
                RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "：未支付";
            } else {
                if (accountList == null || accountList.length() == 0) {
                    RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "："
                            + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
                } else {
                    RealPayAmt = PrintUtil.getPrintKey("合计实收", paperWidth + "", busiType + "") + "："
                            + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
                }
            }
        } else {
            if (accountList == null || accountList.length() == 0) {
                RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
            } else {
                RealPayAmt = PrintUtil.getPrintKey("合计实收", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
            }
        }

        DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "", busiType + "")
                + "："
                + StringUtil.parseMoneySplitEdit(DiscountAmt, BaseActivity.MoneyDecimalDigits);

        // The running debt falls back to the TotalReceiveAmt intent extra when accountInfo has
        // none. It is printed only for types 1 and 14.
        if (StringUtil.isStringNotEmpty(AllDebt)) {
            AllDebt = PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(AllDebt, BaseActivity.MoneyDecimalDigits);
        } else if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
            AllDebt = PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt), BaseActivity.MoneyDecimalDigits);
        }
        if (this.busiType.equals("13")) {
            FAReceAmt = PrintUtil.getPrintKey("总计金额", paperWidth + "", busiType + "") + "：" +
                    StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt), BaseActivity.MoneyDecimalDigits);
            // For type 13, cash on delivery or charge-to-debt prints no paid line. Every other pay
            // type prints ReceAmt under the 订金 label in place of the 实收金额 text built above.
            if (payTypeName.contains("货到付款") || PayType.contains("计入欠款")) {
                RealPayAmt = "";
            } else {
                RealPayAmt = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt), BaseActivity.MoneyDecimalDigits);
            }

        }
        StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
        // Type 9 never puts WarehouseName.
        if (!"9".equals(busiType)) {
            this.printParams.put("WarehouseName", WareHouseName.trim());
        }

        // Values are trimmed before printing. DiscountRate is stored untrimmed in printParams2 but
        // trimmed in printParams.
        this.printParams2.put("ClientName", ClientName.trim());
        this.printParams2.put("OperateUserName", OperateUserName.trim());
        this.printParams2.put("BusiNo", BusiNo.trim());
        this.printParams2.put("BusiDate", BusiDate.trim());
        this.printParams2.put("CreateDate", CreateDate.trim());
        this.printParams2.put("OrderDate", SaleOrderDate.trim());
        this.printParams2.put("CreateUserName", CreateUserName.trim());
        this.printParams2.put("SaleId", SaleId.trim());
        this.printParams2.put("DiscountRate", DiscountRate);

        this.printParams.put("OtherFee", OtherFee.trim());
        if (StringUtil.isStringNotEmpty(CouponAmt)) {
            this.printParams.put("CouponAmt", CouponAmt.trim());
        }
        this.printParams2.put("ShouldPayAmt", FAReceAmt.trim());
        // Types 9 and 10 never put AccountName, AccountList or RealPayAmt. For type 9, the
        // settlement rows go through printParams2 instead.
        if (!("9".equals(this.busiType)) && !("10".equals(this.busiType))) {
            this.printParams.put("AccountName", AccountName);
            this.printParams.put("AccountList", accountItems);
            this.printParams2.put("RealPayAmt", RealPayAmt.trim());
        }

        if (("1".equals(this.busiType) || "14".equals(this.busiType)) && StringUtil.isStringNotEmpty(AllDebt)) {
            this.printParams.put("AllDebt", AllDebt);
        }

        // Header and footer are copied as they stand, with no label.
        this.printParams2.put("Header", header);
        this.printParams2.put("Footer", bottomTitle);

        this.printParams2.put("DeductAmt", DeductAmt);
        this.printParams2.put("OderAmt", OderAmt);
        this.printParams.put("Remark", Remark);
        this.printParams2.put("BusiName", BusiName.trim());
        this.printParams2.put("AllCount", AllCount.trim());
        this.printParams2.put("AllAmt", AllAmt.trim());
        // IsOpenTax passes on the same flag that decides whether the tax line was added.
        this.printParams2.put("IsOpenTax", printTax);
        // Trade and refund fields are added only when the key exists and its text is non-empty.
        // Otherwise the key is left out.
        if (this.accountInfo.has("TradeNo") && StringUtil.isStringNotEmpty(this.accountInfo.getString("TradeNo"))) {
            this.printParams2.put("TradeNo", this.accountInfo.getString("TradeNo"));
        }

        if (this.accountInfo.has("TradeTime") && StringUtil.isStringNotEmpty(this.accountInfo.getString("TradeTime"))) {
            this.printParams2.put("TradeTime", this.accountInfo.getString("TradeTime"));
        }

        if (this.accountInfo.has("RefundTime") && StringUtil.isStringNotEmpty(this.accountInfo.getString("RefundTime"))) {
            this.printParams2.put("RefundTime", this.accountInfo.getString("RefundTime"));
        }

        if (this.accountInfo.has("RefundNo") && StringUtil.isStringNotEmpty(this.accountInfo.getString("RefundNo"))) {
            this.printParams2.put("RefundNo", this.accountInfo.getString("RefundNo"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_immediately);
        EventBus.getDefault().register(this);
        PrinterKit.subscribePrinterConnectStateListener(connectStateListener);


        // The SDK instance and its Bluetooth service start only once. The callback is set on every
        // create so that events reach this activity.
        if(ypsdk == null){
            ypsdk = MalibYpSdkApi.getInstance(this);
            ypsdk.startBTService();

        }
        ypsdk.setCallBack(this);

        bluetoothMode =  getIntent().getIntExtra("PrinterType",0);
        macAddress =getIntent().getStringExtra("PrintIP");
        deviceName = BusiUtil.getValueFromIntent(getIntent(),"DeviceName");

        saleBusiness = new SaleAndStorageBusiness(this);
        bluetoothBusiness = new BluetoothBusiness(this);
        printBusiness = new PrintDataBusiness(this,bluetoothMode,macAddress, deviceName);
        new CommonBusiness(this);

        // These shared lists are replaced with empty ones on every create, so data from an earlier
        // print does not carry over.
        listData = new ArrayList<>();
        listDataTwo = new ArrayList<>();
        listDataThree = new ArrayList<>();
        listDataFour = new ArrayList<>();

        busiType = getIntent().getStringExtra("Type");
        if (getIntent().hasExtra("SaleOrderType")){
            busiSource = getIntent().getIntExtra("SaleOrderType",1);
        }
        if (getIntent().hasExtra("FontSizeEnlarge")) {
            printStyle = getIntent().getStringExtra("FontSizeEnlarge");
        }
        // Later checks win. With both A4 and A4English present, paperWidth ends as 881.
        if(getIntent().hasExtra("A4")){
            paperWidth = 800;
        }

        if (getIntent().hasExtra("A4RUS")){
            paperWidth = 880;
        }

        if (getIntent().hasExtra("A4English")){
            paperWidth = 881;
        }

        if (BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName)|| BusiUtil.isYP1Print(deviceName) || BusiUtil.isCloudPrint(deviceName)){
            TextView tv = findViewById(R.id.tips);
            tv.setText("正在准备数据，请稍后...");
        }

        this.openBluetooth();
    }

    @Override
    public void handle(Object result,MessageType type){
        try {
            if (result instanceof BusinessData) {
                businessData = (BusinessData) result;
                // The flag is static and keeps the last result. A JSONException below leaves it
                // unchanged.
                if (businessData.getData().getBoolean(BusinessData.RP_IsSuccess)) {
                    isSuccess = true;
                    String action = businessData.getActionName();
                    // Only the by-id query of a sale, sale order or sale exchange leads on to
                    // printing. Any other successful action except the settings query is ignored.
                    if ("SaleAndStorageBusiness.ACT_Sale_QuerySaleById".equals(action) || "ACT_SaleOrder_QuerySaleOrderById".equals(action)|| "SaleAndStorageBusiness.ACT_SaleExchange_QuerySaleExchangeById".equals(action)) {
                        accountInfo = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);
                        getFormData();
                        fillPrintParams();
                        connectPrinter();
                    } else if ("ACT_getSettingByUserIdAndType".equals(action)){
                        // The settings result is processed 100 ms later on the UI thread through
                        // refreshTask.
                        settingTimer.schedule(refreshTask,100);
                    }
                }else{
                    isSuccess = false;
                    sendMessageToActivity(businessData.getData().getString(BusinessData.RP_Message), MessageType.SHOW_DIALOG);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Any other result for request 1 closes the screen.
            if (resultCode == RESULT_OK) {
                // Image labels connect straight away, as openBluetooth does.
                if ("100".equals(busiType)) {
                    connectPrinter();
                } else {
                    requestSetting();
                }
            }else{
                this.finish();
            }
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            default:
                break;
        }

    }

    /**
     * With no saved setting, a default form with every field set to "1" and one copy is used.
     */
    public void getPrintSettingData(BusinessData businessData) throws JSONException {
        JSONObject data = businessData.getData().getJSONObject(BusinessData.PARAM_DATA);

        if (data.getBoolean("HasData")) {
            formData = data.getJSONObject("SettingData");
            String paperSizeId = BusiUtil.getValue(formData, "WidthType");
            header = BusiUtil.getValue(formData, "TopTitle"); // 小票头
            bottomTitle = BusiUtil.getValue(formData, "BottomTitle"); // 小票尾

            // An unknown WidthType keeps the width already set from the intent or the default of
            // 58.
            if ("1".equals(paperSizeId)) {
                paperWidth = 80;
            } else if ("2".equals(paperSizeId)) {
                paperWidth = 58;
            } else if ("3".equals(paperSizeId)) {
                paperWidth = 808;
            } else if ("4".equals(paperSizeId)) {
                paperWidth = 800;
            }else if ("5".equals(paperSizeId)) {
                paperWidth = 880;
            }else if ("6".equals(paperSizeId)) {
                paperWidth = 881;
            }

            // Here A4RUS and A4English count only when A4 is also present. Without A4, the saved
            // width stands.
            if(getIntent().hasExtra("A4")){
                paperWidth = 800;
                if (getIntent().hasExtra("A4RUS")){
                    paperWidth = 880;
                }

                if (getIntent().hasExtra("A4English")){
                    paperWidth = 881;
                }
                // On A4, the header and footer from the intent replace the saved titles.
                header = getIntent().getStringExtra("header"); // 小票头
                bottomTitle = getIntent().getStringExtra("footer"); // 小票尾
            }

            // Stored titles mark line breaks with "%&&*". This runs after the A4 override, so
            // intent titles are converted too.
            header = header.replace("%&&*", "\n");
            bottomTitle = bottomTitle.replace("%&&*", "\n");
        }else{
            formData = new JSONObject();
            formData.put("Field1","1");
            formData.put("Field2","1");
            formData.put("Field3","1");
            formData.put("Field4","1");
            formData.put("Field5","1");
            formData.put("Field6","1");
            formData.put("Field7","1");
            formData.put("Field8","1");
            formData.put("Field9","1");
            formData.put("Field10","1");
            formData.put("Field11","1");
            formData.put("Field12","1");
            formData.put("Field13","1");
            formData.put("Field14","1");
            formData.put("Field15","1");
            formData.put("Field16","1");
            formData.put("Field17","1");
            formData.put("Field18","1");
            formData.put("Field28","1");
            formData.put("PrintCount","1");

            header = UserLoginInfo.getInstances().getContactName();
            // For product type 2 the branch name is added, for example "Name(Branch)".
            if (BusiUtil.getProductType()== 2){
                header = header + "("+UserLoginInfo.getInstances().getBranchName()+")";
            }

            String tel = UserLoginInfo.getInstances().getBusiTel();
            if (StringUtil.isStringEmpty(tel)) {
                // The labels are looked up with the width as it is before any A4 override below.
                // For A4, both titles are then replaced by the intent values anyway.
                bottomTitle = PrintUtil.getPrintKey("谢谢惠顾",""+paperWidth,""+busiType)+ "！";
            } else {
                bottomTitle = PrintUtil.getPrintKey("谢谢惠顾",""+paperWidth,""+busiType)+ "！\n"+
                        PrintUtil.getPrintKey("联系电话",""+paperWidth,""+busiType)+ "："+tel;
            }
            if(getIntent().hasExtra("A4")){
                paperWidth = 800;
                if (getIntent().hasExtra("A4RUS")){
                    paperWidth = 880;
                }

                if (getIntent().hasExtra("A4English")){
                    paperWidth = 881;
                }
                header = getIntent().getStringExtra("header"); // 小票头
                bottomTitle = getIntent().getStringExtra("footer"); // 小票尾
            }
        }
    }

    @Override
    public void onDestroy() {
        // This undoes what onCreate set up and stops the model timer's thread. The static print
        // data is cleared so it does not outlive the screen. The static lists are not cleared.
        modelTimer.cancel();
        printBusiness.disconnect();
        EventBus.getDefault().unregister(this);
        PrinterKit.unSubscribePrinterConnectStateListener(connectStateListener);
        printData_new = null;
        super.onDestroy();

    }

    @Override
    public void onPrinterConState(MalibYpSdkApi.PrinterConState PrintState, com.rmicro.labelprinter.sdk.PrinterInfo PrinterInfo) {
        // Only Connected is acted on, and only while a connect is pending. All other states are
        // ignored.
        if (PrintState == MalibYpSdkApi.PrinterConState.Connected) {
            LogUtil.d("PrintImmediatelyActivity", "YP-1打印机链接成功，执行打印任务");
            if(connectPending != 0){
                if(1 == connectPending){
                    connectPending = 0;
                    showConnectResult(true);
                }
            }
        } else if (PrintState == MalibYpSdkApi.PrinterConState.Failed) {
        } else if (PrintState == MalibYpSdkApi.PrinterConState.Disconnected) {
        } else if (PrintState == MalibYpSdkApi.PrinterConState.Connecting) {
        } else if (PrintState == MalibYpSdkApi.PrinterConState.None){
        } else if (PrintState == MalibYpSdkApi.PrinterConState.Linster){
        }
    }

    /**
     * Each line is sent separately and indented by two spaces. The wrapping is fixed in the text,
     * not computed from the width.
     */
    public void printA4EnglishBottom() {
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Disclaimer："+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"1.Cancellation:No order,once accepted by Supplier,maybe cancelled or varied by the Customer. Any"+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"cancelled order , where stock is accepted back, will incur a restocking fee of 50%."+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"2.The delivery will take place on a specified day, but we cannot supply a time for delivery.Delivery fee"+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"is not refundable after delivery."+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"3.Indoor delivery and assembly are up to the property's physical situation.  all deliveries will be to"+"\n");
        // This pauses between the two groups of sends, using the device name.
        BusiUtil.sleep(deviceName);
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"the doorstep only if carriers think it is not safe or possible ."+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"4.For heavy or large size furniture, carrier will do their utmost. However carriers have no obligation"+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"for any property’s damage caused by accident."+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"5.packages are not collected by delivery truck unless paid and arranged previously."+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"6.Our carriers can not take shoes off when they are working in your property in term of Occupational"+"\n");
        printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Health and Safety in New Zealand."+"\n");
    }

		
		//A4纸英文销售单打印表格。
		public void printA4EnglishSaleOrderTab(List<Map<String, Object>> list){
			
			// Top border. Each run of horizontal segments is half its column's byte width (2, 16,
			// 9, 5, 4, 5 for widths 4, 32, 18, 10, 8, 10), so a box character is counted as two
			// print bytes.
			printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			
			List<Integer> titleLines = new ArrayList<Integer>();
				
					try {
						// Each header title needs ceil(GBK bytes / column width) lines. "No." is 3
						// bytes against a width of 4, so it takes 1 line.
						titleLines.add("No.".getBytes("GBK").length % 4 > 0 ? "No.".getBytes("GBK").length / 4 + 1 : "No.".getBytes("GBK").length / 4);
						titleLines.add("Product Name".getBytes("GBK").length % 32 > 0 ? "Product Name".getBytes("GBK").length / 32 + 1 : "Product Name".getBytes("GBK").length / 32);
						titleLines.add("Product Code".getBytes("GBK").length % 18 > 0 ? "Product Code".getBytes("GBK").length / 18 + 1 : "Product Code".getBytes("GBK").length / 18);
						titleLines.add("Price(\uff04)".getBytes("GBK").length % 10 > 0 ? "Price(\uff04)".getBytes("GBK").length / 10 + 1 : "Price(\uff04)".getBytes("GBK").length / 10);
						titleLines.add("Qty".getBytes("GBK").length % 8 > 0 ? "Qty".getBytes("GBK").length / 8 + 1 : "Qty".getBytes("GBK").length / 8);
						titleLines.add("Amount(\uff04)".getBytes("GBK").length % 10 > 0 ? "Amount(\uff04)".getBytes("GBK").length / 10 + 1 : "Amount(\uff04)".getBytes("GBK").length / 10);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} 
				// The header block is as tall as its tallest title.
				for (int i = 1; i <= Collections.max(titleLines); i++) {
					String productName = "";
					String productCode = "";
					String salePrice = "";
					String saleCount = ""; 
					String saleAmt = "";
					
					// A title with fewer lines than i prints blank. On its last line it takes the
					// rest of the string; on earlier lines it takes a fixed slice.
					String orderNum = titleLines.get(0)<i?"":titleLines.get(0) == i ? "No.".substring((i-1)*2) : "No.".substring((i-1)*2,(i)*2);
					productName = titleLines.get(1)<i?"":titleLines.get(1) == i ? "Product Name".substring((i-1)*16) : "Product Name".substring((i-1)*16,(i)*16);
					productCode = titleLines.get(2)<i?"":titleLines.get(2) == i ? "Product Code".substring((i-1)*9) : "Product Code".substring((i-1)*9,(i)*9);
					salePrice = titleLines.get(3)<i?"":titleLines.get(3) == i ? "Price(\uff04)".substring((i-1)*5) : "Price(\uff04)".substring((i-1)*5,(i)*5);
					saleCount = titleLines.get(4)<i?"":titleLines.get(4) == i ? "Qty".substring((i-1)*4) : "Qty".substring((i-1)*4,(i)*4);
					saleAmt = titleLines.get(5)<i?"":titleLines.get(5) == i ? "Amount(\uff04)".substring((i-1)*5) : "Amount(\uff04)".substring((i-1)*5,(i)*5);
                    printBusiness.send(StringUtil.formatPrintStr(" ", 4)+"\u2502"+StringUtil.formatPrintStrTo(orderNum, 4,true) + StringUtil.formatPrintStrTo(productName, 32,true)+ StringUtil.formatPrintStrTo(productCode, 18,true) + 
								StringUtil.formatPrintStrTo(salePrice, 10,true) +StringUtil.formatPrintStrTo(saleCount, 8,true) 
								+ StringUtil.formatPrintStrTo(saleAmt, 10,true) +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				
				printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				

			// Rows come from the static listData field. Each map must hold ProductName,
			// ProductCode, SaleRemark, BarCode, SalePrice, SaleCount and SaleAmt as non-null
			// values, because toString is called on them directly.
			for (int i = 0; i < listData.size(); i++) {
				Map<String, Object> map = listData.get(i); // 数据源
				String productName =map.get("ProductName").toString();
				String productCode = map.get("ProductCode").toString();
				String saleRemark = map.get("SaleRemark").toString();
				String saleBarcode = map.get("BarCode").toString();
				String warehouseName =BusiUtil.getValueFromMap(map, "WarehouseName");//仓库名称
				// A non-empty barcode is put in brackets before the name, so it wraps together
				// with the name.
				if (StringUtil.isStringNotEmpty(saleBarcode)) {
					productName = "\u3010" + saleBarcode + "\u3011" + productName;
				}

				String salePrice = StringUtil.parseMoneyEdit(map.get(
						"SalePrice").toString(), MoneyDecimalDigits);
				String saleCount = map.get("SaleCount").toString();
				if ("1".equals(BusiUtil.getValueFromMap(map, "IsDecimal"))) {
					saleCount= StringUtil.doubleToStringForCount(StringUtil.strToDouble(saleCount),UserLoginInfo.getInstances().getCountDecimalDigits());//格式化数量
				}
				String productUnitName = "";
				// ProductUnitName wins only when it is present and non-empty; otherwise UnitName
				// is used if its key exists.
				if (map.containsKey("ProductUnitName")&&StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(map, "ProductUnitName"))) {
					productUnitName = map.get("ProductUnitName").toString();
				} else if (map.containsKey("UnitName")) {
					productUnitName = map.get("UnitName").toString();
				}
				String saleAmt = StringUtil.parseMoneyEdit(map.get("SaleAmt")
						.toString(), MoneyDecimalDigits);
				BusiUtil.sleep(deviceName);
				String orderNum = (i+1) + "";
				// These are character offsets into orderNum, productName and productCode.
				// They advance by the characters printed on each line.
				int orderNumOffset=0;
				int nameOffset=0;
				int codeOffset=0; 
				List<Integer> cellLines = new ArrayList<Integer>();
				
				try {
					// Lines per cell are ceil(GBK bytes / width). A 40-byte name against a width
					// of 32 gives 40 / 32 + 1 = 2 lines.
					cellLines.add(orderNum.getBytes("GBK").length % 4 > 0 ? orderNum.getBytes("GBK").length / 4 + 1 : orderNum.getBytes("GBK").length / 4);
					cellLines.add(productName.getBytes("GBK").length % 32 > 0 ? productName.getBytes("GBK").length / 32 + 1 : productName.getBytes("GBK").length / 32);
					cellLines.add(productCode.getBytes("GBK").length % 18 > 0 ? productCode.getBytes("GBK").length / 18 + 1 : productCode.getBytes("GBK").length / 18);
					cellLines.add(salePrice.getBytes("GBK").length % 10 > 0 ? salePrice.getBytes("GBK").length / 10 + 1 : salePrice.getBytes("GBK").length / 10);
					cellLines.add(saleCount.getBytes("GBK").length % 8 > 0 ? saleCount.getBytes("GBK").length / 8 + 1 : saleCount.getBytes("GBK").length / 8);
					cellLines.add(saleAmt.getBytes("GBK").length % 10 > 0 ? saleAmt.getBytes("GBK").length / 10 + 1 : saleAmt.getBytes("GBK").length / 10);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} 
				// The row is as tall as its tallest cell. Cells that run out early print blank.
				for (int m = 1; m <= Collections.max(cellLines); m++) {
					// Cut each text column by its print width, moving the column's offset along
					String orderNumLine;
					if (cellLines.get(0)<m) {
						orderNumLine = "";
					} else {
						// The three text columns are cut by print length, not character count, so
						// double-byte characters do not overflow the column.
						orderNumLine = StringUtil.subString(orderNum,
								orderNumOffset,StringUtil.printLenth(StringUtil.subString(orderNum,
										orderNumOffset, orderNumOffset+4), 4) + orderNumOffset);
						orderNumOffset=orderNumOffset+StringUtil.printLenth(StringUtil.subString(orderNum,
										orderNumOffset, orderNumOffset+4), 4);
					}
					
					String productNameLine;
					if (cellLines.get(1)<m) {
						productNameLine = "";
					} else {
						productNameLine = StringUtil.subString(productName,
								nameOffset,StringUtil.printLenth(StringUtil.subString(productName,
										nameOffset, nameOffset+32), 32) + nameOffset);
						nameOffset=nameOffset+StringUtil.printLenth(StringUtil.subString(productName,
										nameOffset, nameOffset+32), 32);
					}
					String productCodeLine;
					if (cellLines.get(2)<m) {
						productCodeLine = "";
					} else {
						productCodeLine = StringUtil.subString(productCode,
								codeOffset,StringUtil.printLenth(StringUtil.subString(productCode,
										codeOffset, codeOffset+18), 18) + codeOffset);
						codeOffset=codeOffset+StringUtil.printLenth(StringUtil.subString(productCode,
										codeOffset, codeOffset+18), 18);
					}
					// The numeric columns are sliced by character count equal to the width. This
					// matches the byte width only while every character is one GBK byte, as digits
					// and the decimal point are.
					String salePriceLine = cellLines.get(3)<m?"":cellLines.get(3) == m ? salePrice.substring((m-1)*10) : salePrice.substring((m-1)*10,(m)*10);
					String saleCountLine = cellLines.get(4)<m?"":cellLines.get(4) == m ? saleCount.substring((m-1)*8) : saleCount.substring((m-1)*8,(m)*8);
					String saleAmtLine = cellLines.get(5)<m?"":cellLines.get(5) == m ? saleAmt.substring((m-1)*10) : saleAmt.substring((m-1)*10,(m)*10);
					
					// The centring flag is true only on a cell's first line. The product name
					// column always passes false.
					boolean center=m==1?true:false;
					printBusiness.send(StringUtil.formatPrintStr(" ", 4)+"\u2502"+StringUtil.formatPrintStrTo(orderNumLine, 4,center) + StringUtil.formatPrintStrTo(productNameLine, 32,false)+ StringUtil.formatPrintStrTo(productCodeLine, 18,center) + 
										StringUtil.formatPrintStrTo(salePriceLine, 10,center) +StringUtil.formatPrintStrTo(saleCountLine, 8,center) 
										+ StringUtil.formatPrintStrTo(saleAmtLine, 10,center) +"\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
				// A separator goes between rows but not after the last one, because the bottom
				// border closes the table.
				if(i!=(listData.size()-1)){
					printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n", PrintDataBusiness.BYTE_COMMANDS[17]);
				}
			}
			// The bottom border is always sent. With an empty listData it follows the header and
			// its separator line directly.
			printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n", PrintDataBusiness.BYTE_COMMANDS[17]);
			
		}


	/**
	 * Prints the bordered A4 English sale table: the header, a block of wrapped lines per row,
	 * separators between rows, then the bottom border, all sent with BYTE_COMMANDS[17].
	 */
	public void printA4EnglishSaleTab(List<Map<String,Object>> list){
		//打印列表头
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u250c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510\n",PrintDataBusiness.BYTE_COMMANDS[17]);
		List<Integer> listLines = new ArrayList<Integer>();
		try{
			// The line count per cell is the ceiling of its GBK byte length over the column width.
			// A Chinese character takes 2 bytes, so 9 of them fill the 18-byte name column.
			listLines.add(("No.".getBytes("GBK").length%4 > 0) ? ("No.".getBytes("GBK").length/4+1) : ("No.".getBytes("GBK").length/4));
			listLines.add(("Product Name".getBytes("GBK").length%18 > 0) ? ("Product Name".getBytes("GBK").length/18+1) : ("Product Name".getBytes("GBK").length/18));
			listLines.add(("Product Code".getBytes("GBK").length%14 > 0) ? ("Product Code".getBytes("GBK").length/14+1) : ("Product Code".getBytes("GBK").length/14));
			listLines.add(("Specification".getBytes("GBK").length%10 > 0) ? ("Specification".getBytes("GBK").length/10+1) : ("Specification".getBytes("GBK").length/10));
			listLines.add(("Qty".getBytes("GBK").length%8 > 0) ? ("Qty".getBytes("GBK").length/8+1) : ("Qty".getBytes("GBK").length/8));
			listLines.add(("Unit".getBytes("GBK").length%8 > 0) ? ("Unit".getBytes("GBK").length/8+1) : ("Unit".getBytes("GBK").length/8));
			listLines.add(("Storage".getBytes("GBK").length%12 > 0) ? ("Storage".getBytes("GBK").length/12+1) : ("Storage".getBytes("GBK").length/12));
			listLines.add(("Memo".getBytes("GBK").length%8 > 0) ? ("Memo".getBytes("GBK").length/8+1) : ("Memo".getBytes("GBK").length/8));
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		// If GBK encoding fails, listLines stays empty and Collections.max throws
		// NoSuchElementException.
		int maxLines = Collections.max(listLines);
		for(int line = 1; line <= maxLines; line++){
			// Header cells are cut by character count at half the column width, while the line
			// count above uses the full width in GBK bytes. "Specification" is 13 bytes, so it
			// takes 2 lines of width 10 and prints as "Speci" then "fication".
			String no = (listLines.get(0) < line) ? "" : ((listLines.get(0) == line) ? "No.".substring((line - 1) * 2) : "No.".substring((line - 1) * 2,(line*2)));
			String name = (listLines.get(1) < line) ? "" : ((listLines.get(1) == line) ? "Product Name".substring((line-1) * 9) : "Product Name".substring((line-1) * 9,(line*9)));
			String code = (listLines.get(2) < line) ? "" : ((listLines.get(2) == line) ? "Product Code".substring((line-1) * 7) : "Product Code".substring((line-1) * 7,line*7));
			String form = (listLines.get(3) < line) ? "" : ((listLines.get(3) == line) ? "Specification".substring((line-1) * 5) : "Specification".substring((line-1) * 5,line*5));
			String count = (listLines.get(4) < line) ? "" : ((listLines.get(4) == line) ? "Qty".substring((line-1) * 4) : "Qty".substring((line-1) * 4,line*4));
			String unit = (listLines.get(5) < line) ? "" : ((listLines.get(5) == line) ? "Unit".substring((line-1) * 4) : "Unit".substring((line-1) * 4,line*4));
			String location =(listLines.get(6) < line) ? "" : ((listLines.get(6) == line) ? "Storage".substring((line-1) * 6) : "Storage".substring((line-1) * 6,line*6));
			String memo = (listLines.get(7) < line) ? "" : ((listLines.get(7) == line) ? "Memo".substring((line-1) * 4) : "Memo".substring((line-1) * 4,line*4));
			printBusiness.send(StringUtil.formatPrintStr(" ",4)+"│"+StringUtil.formatPrintStrTo(no,4,true)+StringUtil.formatPrintStrTo(name,18,true)+StringUtil.formatPrintStrTo(code,14,true)+StringUtil.formatPrintStrTo(form,10,true)+StringUtil.formatPrintStrTo(count,8,true)+StringUtil.formatPrintStrTo(unit,8,true)+StringUtil.formatPrintStrTo(location,12,true)+StringUtil.formatPrintStrTo(memo,8,true)+"\n",PrintDataBusiness.BYTE_COMMANDS[17]);
		}

		// Each ─ takes two GBK bytes, so the 2,9,7,5,4,4,6,4 dashes span the 4,18,14,10,8,8,12,8
		// column widths. The borders and the cell padding must change together.
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524\n",PrintDataBusiness.BYTE_COMMANDS[17]);

		//打印数据
		for(int i = 0; i < listData.size(); i++){
			// Rows come from the static listData, which must be set before this runs. Each key
			// read with toString() must be present and non-null, or a NullPointerException stops
			// printing mid-table.
			Map<String,Object> product = listData.get(i);
			String productName = product.get("ProductName").toString();
			String productForm = product.get("ProductForm").toString();
			String productCode = product.get("ProductCode").toString();
			String memo = product.get("SaleRemark").toString();
			String cBarcode = product.get("BarCode").toString();  //BarCode
			String location = BusiUtil.getValueFromMap(product,"WarehouseName");//货位
			// A non-empty barcode is prefixed to the name, so its length counts toward the 18-byte
			// name column and can add wrapped lines.
			productName = StringUtil.isStringNotEmpty(cBarcode) ? ("【" + cBarcode + "】" + productName) : productName;
			String productPrice = StringUtil.parseMoneyEdit(product.get("SalePrice").toString(),MoneyDecimalDigits);
			String productCount = product.get("SaleCount").toString();
			// Only rows flagged IsDecimal "1" are reformatted to the user's count decimal digits.
			// Other rows print SaleCount as stored.
			if("1".equals(BusiUtil.getValueFromMap(product,"IsDecimal"))){
				productCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(productCount), UserLoginInfo.getInstances().getCountDecimalDigits());
			}
			String productUnit = "";
			// ProductUnitName wins when present and non-empty. Otherwise UnitName is used if
			// present, else the unit cell stays empty.
			if(product.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(product,"ProductUnitName"))){
				productUnit = product.get("ProductUnitName").toString();
			}else if(product.containsKey("UnitName")){
				productUnit = product.get("UnitName").toString();
			}
			String productAmount = StringUtil.parseMoneyEdit(product.get("SaleAmt").toString(),MoneyDecimalDigits);
			BusiUtil.sleep(deviceName);
			List<Integer> lines = new ArrayList<Integer>();
			try{
				lines.add((Integer.valueOf(i+1)+"").getBytes("GBK").length%4 > 0 ? ((Integer.valueOf(i+1)+"").getBytes("GBK").length/4+1) : ((Integer.valueOf(i+1)+"").getBytes("GBK").length/4));
				lines.add((productName.getBytes("GBK").length%18>0) ? (productName.getBytes("GBK").length/18+1) : (productName.getBytes("GBK").length/18));
				lines.add((productCode.getBytes("GBK").length%14>0) ? (productCode.getBytes("GBK").length/14+1) : (productCode.getBytes("GBK").length/14));
				lines.add((productForm.getBytes("GBK").length%10>0) ? (productForm.getBytes("GBK").length/10+1) : (productForm.getBytes("GBK").length/10));
				lines.add((productCount.getBytes("GBK").length%8>0) ? (productCount.getBytes("GBK").length/8+1) : (productCount.getBytes("GBK").length/8));
				lines.add((productUnit.getBytes("GBK").length%8>0) ? (productUnit.getBytes("GBK").length/8+1) : (productUnit.getBytes("GBK").length/8));
				lines.add((location.getBytes("GBK").length%12>0) ? (location.getBytes("GBK").length/12+1) : (location.getBytes("GBK").length/12));
				lines.add((memo.getBytes("GBK").length%8>0) ? (memo.getBytes("GBK").length/8+1) : (memo.getBytes("GBK").length/8));
			}catch (UnsupportedEncodingException e){
				e.printStackTrace();
			}
			int noPointer = 0,locationPointer = 0,formPointer = 0,unitPointer = 0,codePointer = 0,namePointer = 0,memoPointer = 0;
			int maxLine = Collections.max(lines);
			for(int line = 1; line <= maxLine; line++){
				// each column is cut by print width, the pointer keeps where the next printed line starts
				String no = "";
				if(lines.get(0) >= line){
					// The pointer moves by exactly the length of the slice taken, so successive
					// printed lines of a cell neither overlap nor skip characters.
					no = StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,StringUtil.printLenth(StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,noPointer+4),4)+noPointer);
					noPointer += StringUtil.printLenth(StringUtil.subString((Integer.valueOf(i+1)+""),noPointer,noPointer+4),4);
				}
				String name = "";
				if(lines.get(1) >= line){
					name = StringUtil.subString(productName,namePointer,StringUtil.printLenth(StringUtil.subString(productName,namePointer,namePointer+18),18)+namePointer);
					namePointer += StringUtil.printLenth(StringUtil.subString(productName,namePointer,namePointer+18),18);
				}
				String code = "";
				if(lines.get(2) >= line){
					code = StringUtil.subString(productCode,codePointer,StringUtil.printLenth(StringUtil.subString(productCode,codePointer,codePointer+14),14)+codePointer);
					codePointer += StringUtil.printLenth(StringUtil.subString(productCode,codePointer,codePointer+14),14);
				}
				String form = "";
				if(lines.get(3) >= line){
					form = StringUtil.subString(productForm,formPointer,StringUtil.printLenth(StringUtil.subString(productForm,formPointer,formPointer+10),10)+formPointer);
					formPointer += StringUtil.printLenth(StringUtil.subString(productForm,formPointer,formPointer+10),10);
				}
				// Count is cut by plain character index in steps of 8, which matches the
				// byte-based line count only while the count text is single-byte. "123456789.5" is
				// 11 bytes, so it takes 2 lines: "12345678" then "9.5".
				String count = (lines.get(4) < line) ? "" : ((lines.get(4) == line) ? productCount.substring((line-1) * 8) : productCount.substring((line-1) * 8,line*8));
				String unit = "";
				if(lines.get(5) >= line){
					unit = StringUtil.subString(productUnit,unitPointer,StringUtil.printLenth(StringUtil.subString(productUnit,unitPointer,unitPointer+8),8)+unitPointer);
					unitPointer += StringUtil.printLenth(StringUtil.subString(productUnit,unitPointer,unitPointer+8),8);
				}
				String loca = "";
				if(lines.get(6) >= line){
					loca = StringUtil.subString(location,locationPointer,StringUtil.printLenth(StringUtil.subString(location,locationPointer,locationPointer+12),12)+locationPointer);
					locationPointer += StringUtil.printLenth(StringUtil.subString(location,locationPointer,locationPointer+12),12);
				}
				String mem = "";
				if(lines.get(7) >= line){
					mem = StringUtil.subString(memo,memoPointer,StringUtil.printLenth(StringUtil.subString(memo,memoPointer,memoPointer+8),8)+memoPointer);
					memoPointer += StringUtil.printLenth(StringUtil.subString(memo,memoPointer,memoPointer+8),8);
				}
				// Only the first printed line of a row passes true for the code through memo
				// cells. No. and name always pass false.
				boolean center = line == 1;
				printBusiness.send(StringUtil.formatPrintStr(" ",4)+"│"+StringUtil.formatPrintStrTo(no,4,false)+StringUtil.formatPrintStrTo(name,18,false)+StringUtil.formatPrintStrTo(code,14,center)+StringUtil.formatPrintStrTo(form,10,center)+StringUtil.formatPrintStrTo(count,8,center)+StringUtil.formatPrintStrTo(unit,8,center)+StringUtil.formatPrintStrTo(loca,12,center)+StringUtil.formatPrintStrTo(mem,8,center)+"\n",PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			// No separator follows the last row, since the bottom border comes next. With an empty
			// listData, the header separator is followed straight by the bottom border.
			if(i != listData.size()-1){
				printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u251c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524\n",PrintDataBusiness.BYTE_COMMANDS[17]);
			}
		}
		//打印列表底部
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+"\u2514\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518\n",PrintDataBusiness.BYTE_COMMANDS[17]);
	}

	public void printA4EnglishTop(){
		//打印页头
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"EXAMPLE TRADING\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Main shop:000000000\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Example Centre，Example City\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"Second shop:000000001\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",2)+"1 Example Road.Example,Example City\n");
		printBusiness.send(StringUtil.formatPrintStr(" ",4)+formatRepeatedPrintStr("-",101));
	}

	/**
	 * Prints the given strings side by side, each wrapped in its own column of the same row. The
	 * listData parameter shadows the static field of the same name.
	 */
	public void printA4Lab(List<String> listData){
		List<Integer> listLines = new ArrayList<Integer>();
		List<Integer> listLength = new ArrayList<Integer>();
		List<String> listText = new ArrayList<String>();
		// lineLength splits the 104-byte row evenly and keeps 2 bytes for the gap after each cell.
		// With 4 items, 104 / 4 - 2 = 24, and 24 + 2 = 26 per cell fills 104. The list must hold 1
		// to 34 items. An empty list divides by zero, and 35 or more gives a width of 0 or less,
		// so the modulo below throws or the counts come out wrong.
		int lineLength = 104 / listData.size() - 2;
		try{
			for(int i = 0; i < listData.size(); i++){
				listLines.add(listData.get(i).getBytes("GBK").length%lineLength > 0 ? (listData.get(i).getBytes("GBK").length/lineLength+1) : (listData.get(i).getBytes("GBK").length/lineLength));
				listLength.add(0);
				listText.add("");
			}
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		}
		int maxLine = Collections.max(listLines);
		for(int line = 1; line <= maxLine; line++){
			// Each printed line begins with printTab() before its cells.
			printBusiness.printTab();
			for(int i = 0; i < listData.size(); i++){
				// Items that are already fully printed still emit a blank padded cell, so the
				// columns to their right stay aligned.
				if(listLines.get(i)<line){
					listText.set(i,"");
				}
				else{
					listText.set(i,StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+StringUtil.printLenth(StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+(lineLength)),(lineLength))));
					listLength.set(i,listLength.get(i)+StringUtil.printLenth(StringUtil.subString(listData.get(i),listLength.get(i),listLength.get(i)+(lineLength)),(lineLength)));
				}
				printBusiness.send(StringUtil.formatPrintStr(listText.get(i),lineLength)+StringUtil.formatPrintStr(" ",2),PrintDataBusiness.BYTE_COMMANDS[17]);
			}
			printBusiness.send("\n");
		}
	}


    /**
     * Sends the whole document for the given width. 58 and 80/808 are line layouts of 32 and 48
     * columns; 800, 880 and 881 are table layouts built with printA4Lab. Any other width skips
     * straight to the trailing blank lines, the printed flag and the cut. Required keys read with
     * getString throw JSONException out of this method.
     */
    public void printBusiData(int paperWidth) throws JSONException {

        LogUtil.d(BusiUtil.Log_Tag, "开始立即打印里的打印方法");

        LogUtil.d(BusiUtil.Log_Tag, "打印宽度为：" + paperWidth);

        // Most of these values are complete lines with their labels already in them, and they are
        // printed as-is.
        String ClientName = BusiUtil.getValue(printParams2, "ClientName");

        LogUtil.d(BusiUtil.Log_Tag, "ClientName：" + ClientName);

        String BusiNo = BusiUtil.getValue(printParams2, "BusiNo");
        String OrderDate = BusiUtil.getValue(printParams2, "OrderDate");
        String BusiDate = BusiUtil.getValue(printParams2, "BusiDate");
        String SaleId = BusiUtil.getValue(printParams2, "SaleId");
        String AllCount = BusiUtil.getValue(printParams2, "AllCount");
        String CreateUserName = BusiUtil.getValue(printParams2, "CreateUserName");
        String CreateDate = BusiUtil.getValue(printParams2, "CreateDate");
        String AllAmt = BusiUtil.getValue(printParams2, "AllAmt");
        String SaleType = BusiUtil.getValue(printParams2, "SaleType");
        String SaleOrderNo = BusiUtil.getValue(printParams2, "SaleOrderNo");
        String DiscountRate = BusiUtil.getValue(printParams2, "DiscountRate");
        String TaxAmt = BusiUtil.getValue(printParams2, "TaxAmt");
        String OtherFee = BusiUtil.getValue(printParams2, "OtherFee");
        String CouponAmt = BusiUtil.getValue(printParams2, "CouponAmt");
        String FractionAmt = BusiUtil.getValue(printParams2, "FractionAmt");
        String HxAmt = BusiUtil.getValue(printParams2, "HxAmt");
        String ShouldPayAmt = BusiUtil.getValue(printParams2, "ShouldPayAmt");
        String RealPayAmt = BusiUtil.getValue(printParams2, "RealPayAmt");
        String OperateUserName = BusiUtil.getValue(printParams2, "OperateUserName");
        String Remark = BusiUtil.getValue(printParams2, "Remark");
        // The label is added only when the value has no full-width colon, so a value that already
        // arrives as "label：name" is not labelled twice.
        if (!OperateUserName.contains("：")) {
            OperateUserName = PrintUtil.getPrintKey("经手人", "" + this.paperWidth, "" + busiType) + "：" + OperateUserName;
        }
        String Header = BusiUtil.getValue(printParams2, "Header");
        String BusiName = BusiUtil.getValue(printParams2, "BusiName");
        if (busiSource == 2) {
            BusiName = "线上订单";
        }
        String AccountName = BusiUtil.getValue(printParams2, "AccountName");
        JSONArray AccountList = null;
        // AccountList is optional and stays null when absent; later code treats null and empty the
        // same.
        if (printParams2.has("AccountList")) {
            AccountList = printParams2.getJSONArray("AccountList");
        }
        String Footer = BusiUtil.getValue(printParams2, "Footer");
        String DeductAmt = BusiUtil.getValue(printParams2, "DeductAmt");
        String OderAmt = BusiUtil.getValue(printParams2, "OderAmt");
        String AllDebt = BusiUtil.getValue(printParams2, "AllDebt");

        // 换货单以换货单ID标记已打印
        if ("14".equals(busiType)) {
            SaleId = BusiUtil.getValue(printParams2, "ExchangeId");
        }

        // Only type 1 in preview mode takes Field29 from the Intent; otherwise saleRemarkFlag keeps
        // its current value.
        if ("1".equals(busiType)) {
            Intent intent = getIntent();
            if (intent.hasExtra("IsModel")) {
                saleRemarkFlag = getIntent().getStringExtra("Field29");
            }
        }

        // A missing or non-boolean IsOpenTax leaves tax off.
        boolean isOpenTax = false;
        try {
            isOpenTax = printParams2.getBoolean("IsOpenTax");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trailing spaces are part of the header column spacing. The 80/808 layout trims them
        // before using the text as a label key.
        String priceTip = "单价    ";
        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
            if (this.busiType.equals("1") || this.busiType.equals("2") || this.busiType.equals("9") || this.busiType.equals("13")) {
                priceTip = "折后单价    ";
            } else {
                priceTip = "单价    ";
            }
        } else {
            priceTip = "单价    ";
        }

        // The parameter selects the layout. It may differ from this.paperWidth, which only feeds
        // label lookups.
        if (paperWidth == 58) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    // With printStyle "1", header lines are centred in 16 columns instead of 32.
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 16, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 32, false) + "\n");
                    }
                }
            }
            // The title always uses the full 32 columns, and a 32-character rule follows.
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 32, false) + "\n");
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));

            BusiUtil.sleep(deviceName);

            if (printStyle.equals("1")) {
                this.printBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
            } else {
                this.printBusiness.send(ClientName + "\n");
            }

            try {
                // SaleType is printed whenever the key exists, even when empty; WarehouseName only
                // when it has text.
                if (printParams2.has("SaleType")) {
                    this.printBusiness.send(printParams2.getString("SaleType") + "\n");
                }
                if (printParams2.has("WarehouseName") && StringUtil.isStringNotEmpty(printParams2.getString("WarehouseName"))) {
                    this.printBusiness.send(printParams2.getString("WarehouseName") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 13 omits the operator line.
            if (!"13".equals(busiType)) {
                this.printBusiness.send(OperateUserName + "\n");
            }
            this.printBusiness.send(BusiNo + "\n");
            // The branch name is shown only for product type 2, and never on type 1 or 14
            // documents.
            if (!"1".equals(busiType) && !"14".equals(this.busiType)) {
                try {
                    if (BusiUtil.getProductType() == 2 && (printParams2.has("BranchName") && StringUtil.isStringNotEmpty(printParams2.getString("BranchName")))) {
                        String BranchName = BusiUtil.getValue(printParams2, "BranchName");
                        this.printBusiness.send(BranchName + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (printParams2.has("RelatedNo")) {
                try {
                    this.printBusiness.send(printParams2.getString("RelatedNo") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            BusiUtil.sleep(deviceName);

            // Only type 13 prints the order date, above the business date.
            if ("13".equals(busiType)) {
                this.printBusiness.send(OrderDate + "\n");
            }

            if (StringUtil.isStringNotEmpty(BusiDate)) {
                this.printBusiness.send(BusiDate + "\n");
            }

            // Barcode text on the name defaults to on, and a value that is not a boolean also
            // leaves it on.
            boolean printBarCode = true;
            if (printParams2.has("PrintBarCode")) {
                try {
                    printBarCode = printParams2.getBoolean("PrintBarCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printBarCode = true;
                }
            }

            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));

            // Exchange documents print up to four sections, each with its own header, rows and
            // totals. In preview mode the four lists come from PrintPreviewModelActivity instead
            // of this class's static fields.
            if ("14".equals(busiType)) {
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                    listDataTwo = PrintPreviewModelActivity.listDataTwo;
                    listDataThree = PrintPreviewModelActivity.listDataThree;
                    listDataFour = PrintPreviewModelActivity.listDataFour;
                }
                // A null or empty section is skipped entirely, header included.
                if (listData != null && listData.size() > 0) {
                    this.printBusiness.send("销售商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);

                    for (int i = 0; i < listData.size(); i++) {

                        Map<String, Object> data = listData.get(i);
                        // Every row must carry ProductName, ProductForm, BarCode, SaleCount and
                        // ExchangeAmt with non-null values. toString on an absent key throws
                        // NullPointerException.
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        // BarCodeForImage replaces the value only for the barcode image; the text
                        // prefix on the name still uses BarCode.
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            // The flag is read from the Intent only while the field is null. The
                            // first row with a barcode fixes it for every later row and later
                            // print of this instance.
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        // Product type 3 never shows properties, whatever the row holds.
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (showProductForm) {
                            // When the formatted property list already contains "/", it is
                            // appended with no extra separator; otherwise one "/" is inserted.
                            // E.g. name "Shirt", form "A1": properties "Red/XL" give
                            // "Shirt/A1Red/XL", and "Red" gives "Shirt/A1/Red".
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        // The barcode prefix is added after model and properties, so it always
                        // ends up at the very front of the name.
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        // The discounted price is used only when sale detail discount is on and
                        // the row has the DiscountPrice key; otherwise ExchangePrice is printed.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        // Only rows flagged IsDecimal "1" are reformatted to the account's count
                        // decimals; other counts print exactly as stored.
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        // ProductUnitName wins over UnitName, and a row with neither prints an
                        // empty unit.
                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        // With sale detail discount on, the price cell starts one column further
                        // right.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            // 7 + 12 + 8 + 5 = 32 columns, the full line at this width.
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            // QPBRecords must be an actual JSONArray in the map; its string form
                            // would fail this cast. SNList, by contrast, is parsed from text.
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                // Two 16-column cells fill one 32-column line, date on the left
                                // and shelf days on the right.
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }

                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    // Section totals come from printParams2, not from summing the rows. BusiAmt1
                    // and ProductCount1 must be present, or the JSONException ends the print.
                    String BuyAmt1 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt1"), MoneyDecimalDigits);
                    String ProductCount1 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount1")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount1), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt1, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt2 and
                // ProductCount2.
                if (listDataTwo != null && listDataTwo.size() > 0) {
                    this.printBusiness.send("退货商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataTwo.size(); i++) {
                        Map<String, Object> data = listDataTwo.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (showProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }
                    String BuyAmt2 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt2"), MoneyDecimalDigits);
                    String ProductCount2 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount2")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount2), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt2, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt3 and
                // ProductCount3.
                if (listDataThree != null && listDataThree.size() > 0) {
                    this.printBusiness.send("换出商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataThree.size(); i++) {
                        Map<String, Object> data = listDataThree.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (showProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    String BuyAmt3 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt3"), MoneyDecimalDigits);
                    String ProductCount3 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount3")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount3), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt3, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt4 and
                // ProductCount4.
                if (listDataFour != null && listDataFour.size() > 0) {
                    this.printBusiness.send("换入商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataFour.size(); i++) {
                        Map<String, Object> data = listDataFour.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType()) && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (showProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }
                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    String BuyAmt4 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt4"), MoneyDecimalDigits);
                    String ProductCount4 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount4")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount4), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt4, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // In preview mode BusiAmt is printed as supplied. Otherwise it is formatted to the
                // money decimals and given the "合计：" label.
                String BusiAmt;
                if (getIntent().hasExtra("IsModel")) {
                    BusiAmt = printParams2.getString("BusiAmt");
                } else {
                    BusiAmt = "合计：" + StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt"), MoneyDecimalDigits);
                }
                this.printBusiness.send(BusiAmt + "\n");
            } else {
                // The column header is printed even when there are no rows. The totals line after
                // the loop still prints from AllCount and AllAmt.
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                }
                this.printBusiness.send("商品     " + priceTip + "数量   单位 \n");
                BusiUtil.sleep(deviceName);
                // With no list the rows are skipped, but totals, payment lines and the footer
                // still print.
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        // At this width the barcode image is printed only for business type 1.
                        if ("1".equals(busiType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth) && StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType()) && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (showProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        // Field29, read from the Intent in preview mode, adds the row's SaleRemark
                        // after the name. This happens only for type 1 and only when the remark is
                        // not empty.
                        if ("1".equals(busiType) && "1".equals(saleRemarkFlag)
                                && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "SaleRemark"))) {
                            strProductName = strProductName + "/" + BusiUtil.getValueFromMap(data, "SaleRemark");
                        }
                        // For type 13 with discount on, DiscountPrice must exist in every row,
                        // since it is read without a containsKey check. Without discount, a
                        // non-empty PTId together with PTPrice takes precedence over SalePrice.
                        String SalePrice;
                        if ("13".equals(busiType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else if (data.containsKey("PTId") && data.get("PTId") != null
                                    && StringUtil.isStringNotEmpty(data.get("PTId").toString())
                                    && data.containsKey("PTPrice")) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("PTPrice").toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                                && (busiType.equals("1") || busiType.equals("2") || busiType.equals("9"))) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(SalePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(SalePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }
                        if (("1".equals(busiType) || "14".equals(busiType))
                                && (this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        // 序列号
                        if (("1".equals(busiType) && "1".equals(saleSerialFlag) || "6".equals(busiType) && "1".equals(retailSerialFlag))
                                && data.containsKey("SNList") && data.get("SNList") != null
                                && StringUtil.isStringNotEmpty(data.get("SNList").toString())) {
                            try {
                                // SNList is re-parsed from its text, so the map may hold either a
                                // JSONArray or its JSON string. Text that does not parse is
                                // logged, and the serial line is skipped.
                                JSONArray SNList = new JSONArray(data.get("SNList").toString());
                                String SNResult = "序列号：";
                                for (int j = 0, count = SNList.length(); j < count; j++) {
                                    if (j == 0) {
                                        SNResult = SNResult + SNList.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        SNResult = SNResult + "、" + SNList.getJSONObject(j).getString("SerialNo");
                                    }
                                }
                                // The serial line can exceed the paper width, so it goes through
                                // sendLongString with the width.
                                this.printBusiness.sendLongString(SNResult + "\n", paperWidth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        BusiUtil.sleep(deviceName);
                    }
                }
                this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                // Totals are printed from AllCount and AllAmt as supplied, independent of the rows
                // actually printed.
                this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12)
                        + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(AllCount), 6, true)
                        + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(AllAmt, 11, false) + "\n");
            }

            // The discount line is printed only when its text is longer than three characters.
            if (this.printParams2.has("DiscountRate") && DiscountRate.length() > 3) {
                try {
                    this.printBusiness.send(printParams2.getString("DiscountRate") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The tax line needs the tax switch on and the text longer than three characters.
            if (isOpenTax && this.printParams2.has("TaxAmt") && printParams2.getString("TaxAmt").length() > 3) {
                this.printBusiness.send(TaxAmt + "\n");
            }
            try {
                // Order documents (type 9) never print the red-packet line.
                if (!"9".equals(busiType) && this.printParams2.has("RedPacket") && printParams2.getString("RedPacket").length() > 3) {
                    this.printBusiness.send(printParams2.getString("RedPacket") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (this.printParams2.has("OtherFee")) {
                this.printBusiness.send(OtherFee + "\n");
            }
            // 商品优惠券
            if (this.printParams2.has("CouponAmt") && "13".equals(busiType)) {
                String couponAmt = CouponAmt;
                if (couponAmt.contains("优惠券")) {
                    this.printBusiness.send(couponAmt + "\n");
                } else if (0.0 != StringUtil.strToDouble(couponAmt)) {
                    String couponAmtText = StringUtil.parseMoneySplitEdit(couponAmt, MoneyDecimalDigits);
                    this.printBusiness.send(PrintUtil.getPrintKey("优惠券", "" + this.paperWidth, busiType) + ": " + couponAmtText + "\n");
                }
            }

            if (this.printParams2.has("FractionAmt") && FractionAmt.length() > 3) {
                this.printBusiness.send(FractionAmt + "\n");
            }
            BusiUtil.sleep(deviceName);

            this.printBusiness.send(ShouldPayAmt + "\n");

            // For orders (type 9), OderAmt is printed later with the account lines instead.
            if (StringUtil.isStringNotEmpty(OderAmt) && !"9".equals(busiType)) {
                this.printBusiness.send(OderAmt + "\n");
            }
            if (StringUtil.isStringNotEmpty(DeductAmt)) {    // 积分抵现
                this.printBusiness.send(DeductAmt + "\n");
            }
            // 账户信息
            if (AccountList != null && AccountList.length() != 0) {
                for (int i = 0, count = AccountList.length(); i < count; i++) {
                    this.printBusiness.send(AccountList.getJSONObject(i).getString("AccountName") + "\n");
                    this.printBusiness.send(AccountList.getJSONObject(i).getString("AccountAmt") + "\n");
                }
                if ("9".equals(busiType) && StringUtil.isStringNotEmpty(OderAmt)) {
                    this.printBusiness.send(OderAmt + "\n");
                }
            } else {
                if (printParams2.has("AccountName") && StringUtil.isStringNotEmpty(printParams2.getString("AccountName"))) {
                    this.printBusiness.send(printParams2.getString("AccountName") + "\n");
                }

                if ("9".equals(busiType)) {
                    // For orders without an account list, OderAmt is printed when accountInfo is
                    // absent or its Deposit is not zero.
                    if (accountInfo == null || StringUtil.strToDouble(BusiUtil.getValue(accountInfo, "Deposit")) != 0.0) {
                        this.printBusiness.send(OderAmt + "\n");
                    }
                }
            }

            if (StringUtil.isStringNotEmpty(RealPayAmt)) {
                this.printBusiness.send(RealPayAmt + "\n");
            }

            // 订单不打印支付方式
            if (!"9".equals(busiType) && printParams2.has("PayType")
                    && StringUtil.isStringNotEmpty(BusiUtil.getValue(printParams2, "PayType"))
                    && printParams2.getString("PayType").length() > 2) {
                try {
                    this.printBusiness.send(printParams2.getString("PayType") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 本单欠款
            if (getIntent().hasExtra("IsModel")) {
                if (this.printParams2.has("ThisReceivables")) {
                    try {
                        this.printBusiness.send(printParams2.getString("ThisReceivables") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (this.printParams2.has("ThisReceivables") && StringUtil.strToDouble(BusiUtil.getValue(printParams2, "ThisReceivables")) != 0.0) {
                this.printBusiness.send("本单欠款：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(printParams2, "ThisReceivables"), MoneyDecimalDigits) + "\n");
            }
            if (this.printParams2.has("AllDebt")) {
                try {
                    this.printBusiness.send(printParams2.getString("AllDebt") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 储值账户支付时打印储值余额
            if ("9".equals(busiType) || "13".equals(busiType)) {
                // TotalStoreAmt must exist whenever this condition holds; getString throws
                // JSONException otherwise.
                if (accountInfo != null && accountInfo.has("AccountId")
                        && accountInfo.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1) {
                    this.printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
                }
            }

            if (this.printParams2.has("Remark")) {
                try {
                    this.printBusiness.send(printParams2.getString("Remark") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Logistics lines apply to types 1, 14 and 13 only. The label lookup always uses
            // business type "1".
            if (this.busiType.equals("14") || this.busiType.equals("1") || this.busiType.equals("13")) {
                //物流单号
                if (this.printParams2.has("LogisticsCode")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCode")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //物流公司
                if (this.printParams2.has("LogisticsCompany")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCompany")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //送货日期
            if (this.printParams2.has("SendDate")) {
                try {
                    this.printBusiness.send(PrintUtil.getPrintKey("送货日期", StringUtil.intToString(paperWidth), "1")
                            + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendDate")) + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 配送地址
            if (printParams2.has("SendAddress")) {
                // With printStyle "1" the address, phone and contact are printed without labels
                // and with BYTE_COMMANDS[4].
                try {
                    String sendAddress = printParams2.getString("SendAddress");
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(sendAddress) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(sendAddress) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 联系电话
            if (printParams2.has("SendTel")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(printParams2.getString("SendTel")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(printParams2.getString("SendTel")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 配送客户联系人
            if (printParams2.has("SendLink")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(printParams2.getString("SendLink")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(printParams2.getString("SendLink")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 收退款流水
            try {
                if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                    this.printBusiness.send("收款时间: " + printParams2.getString("TradeTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                    this.printBusiness.send("收款流水号: " + printParams2.getString("TradeNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                    this.printBusiness.send("退款时间: " + printParams2.getString("RefundTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                    this.printBusiness.send("退款流水号: " + printParams2.getString("RefundNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.printBusiness.send(" \n");
            Date date = new Date();
            // Uses the device's default locale. The pattern always yields 19 characters.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = sf.format(date);

            //打印时间
            this.printBusiness.send("打印时间： " + dateStr + "\n");
            this.printBusiness.send(" \n");

            // Each footer line is centred in the 32-column width.
            if (StringUtil.isStringNotEmpty(Footer)) {
                String[] strLine = Footer.split("\n");
                for (String str : strLine) {                                // 页尾
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 32, false) + "\n");
                }
            }

            // The 58 and 80/808 layouts end with sendPrintEnd, while the table layouts end with
            // BYTE_COMMANDS[16].
            this.printBusiness.sendPrintEnd(paperWidth);
        } else if (paperWidth == 800) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
                }
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);

            // Follows the title lines sent with BYTE_COMMANDS[14].
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]); // 行高复位
            BusiUtil.sleep(deviceName);
            // Table layouts use a 4-space left margin and a 101-character rule.
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

            // lstDis is reused for every header row and cleared after each printA4Lab call.
            List<String> lstDis = new ArrayList<>();
            // The label is added only when ClientName does not already start with it.
            if (!ClientName.startsWith("客户：")) {   // 在前面添加 客户 字符
                ClientName = "客户：" + ClientName;
            }

            // Order header rows: client, number and sale type, then delivery date, contact and
            // phone. An absent field adds an empty string, so each row still passes three entries.
            if ("9".equals(busiType)) {
                lstDis.add(ClientName);
                lstDis.add(BusiNo);
                lstDis.add(SaleType);
                printA4Lab(lstDis);
                lstDis.clear();
                try {
                    if (printParams2.has("SendDate")) {
                        lstDis.add("送货日期：" + printParams2.getString("SendDate"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendLink")) {
                        lstDis.add("客户联系人：" + printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendTel")) {
                        lstDis.add("联系电话：" + printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("");
                    }
                    printA4Lab(lstDis);

                    if (printParams2.has("SendAddress")) {
                        String sendAddress = printParams2.getString("SendAddress");
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + sendAddress);
                        this.printBusiness.send("\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The third cell stays empty when there is no related order number.
                lstDis.add(ClientName);
                lstDis.add(BusiNo);
                lstDis.add(StringUtil.isStringNotEmpty(SaleOrderNo) ? "关联订单号：" + SaleOrderNo : "");
                printA4Lab(lstDis);
                lstDis.clear();
                lstDis.add(SaleType);
                if (printParams2.has("WarehouseName")) {
                    try {
                        lstDis.add(printParams2.getString("WarehouseName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lstDis.add("");
                }
                lstDis.add("");
                printA4Lab(lstDis);

                lstDis.clear();
                try {
                    if (printParams2.has("SendDate")) {
                        lstDis.add("送货日期：" + printParams2.getString("SendDate"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendLink")) {
                        lstDis.add("客户联系人：" + printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendTel")) {
                        lstDis.add("联系电话：" + printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("");
                    }
                    printA4Lab(lstDis);

                    if (printParams2.has("SendAddress")) {
                        String sendAddress = printParams2.getString("SendAddress");
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + sendAddress);
                        this.printBusiness.send("\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            BusiUtil.sleep(deviceName);
            // With no list the table is skipped, but remark, payment-trade lines and footer still
            // print.
            if (listData != null) {
                if ("9".equals(busiType)) {
                    String strPriceTip = "单价*数量";
                    if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                        strPriceTip = "折后单价*数量";
                    }
                    // The product column width doubles as the layout selector. 26 means tax and
                    // warehouse columns, 36 tax only, 34 warehouse only, and 44 neither. Every
                    // choice keeps the row at 88 columns, e.g. 26 + 14 + 10 + 20 + 10 + 8 = 88 and
                    // 44 + 14 + 20 + 10 = 88. Later code tests this number instead of the two
                    // flags, so the four values must stay distinct.
                    int dataLineLength = 44;
                    boolean isMultiWarehouse = false;
                    try {
                        // accountInfo must be non-null here. A missing IsMultiWarehouse key is
                        // caught and leaves the warehouse column off.
                        isMultiWarehouse = accountInfo.getString("IsMultiWarehouse").equals("1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String tab, tabCenter, tabBottom;
                    // Here the mere presence of the ShowTax extra turns the tax column on. The
                    // other table layout also needs its value to be true.
                    if ((isOpenTax || getIntent().hasExtra("ShowTax")) && isMultiWarehouse) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 26;
                    } else if ((isOpenTax || getIntent().hasExtra("ShowTax")) && !isMultiWarehouse) {
                        dataLineLength = 36;
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
                    } else if (!(isOpenTax || getIntent().hasExtra("ShowTax")) && isMultiWarehouse) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 34;
                    } else {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
                    }

                    // Every table line is sent with BYTE_COMMANDS[17].
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tab + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 26) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo("仓库", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo("税率", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 34) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo("仓库", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 44) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo("税率", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }

                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号

                        // On this path ProductCode, SalePrice, SaleCount, SaleAmt and TaxRate are
                        // likewise required in every row.
                        String ProductCode = data.get("ProductCode").toString();     //  商品编码
                        String WarehouseName = BusiUtil.getValueFromMap(data, "WarehouseName");

                        if (StringUtil.isStringEmpty(WarehouseName)) {
                            // Rows without a warehouse show "预订" in the warehouse column.
                            WarehouseName = "预订";
                        }
                        String barCode = data.get("BarCode").toString();   // 条码

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }

                        // In preview mode the property list is joined with no separator; otherwise
                        // with "/".
                        if (getIntent().hasExtra("IsModel")) {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                        } else {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                        }

                        if (StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        // At this width a unit name must also be non-empty to take precedence over
                        // UnitName.
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }

                        String TaxRate = data.get("TaxRate").toString();
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        BusiUtil.sleep(deviceName);

                        // Price and quantity share one cell, e.g. "12.50" * 3 "pcs" gives
                        // "12.50*3pcs".
                        String priceText = SalePrice + "*" + Count + Unit;
                        // A "%" is added only when the rate lacks one: "13" becomes "13%", and
                        // "13%" stays as it is.
                        String taxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
                        // 各列所占行数
                        List<Integer> list = new ArrayList<>();
                        try {
                            // Rows needed per cell are the GBK byte length divided by the column
                            // width, rounded up. With width 26, a 30-byte name needs 2 rows and a
                            // 52-byte name exactly 2. Byte length is used so a Chinese character
                            // counts twice, like on the paper.
                            list.add(strProductName.getBytes("GBK").length % dataLineLength > 0 ? strProductName.getBytes("GBK").length / dataLineLength + 1 : strProductName.getBytes("GBK").length / dataLineLength);
                            list.add(ProductCode.getBytes("GBK").length % 14 > 0 ? ProductCode.getBytes("GBK").length / 14 + 1 : ProductCode.getBytes("GBK").length / 14);
                            if (dataLineLength == 26 || dataLineLength == 34) {
                                list.add(WarehouseName.getBytes("GBK").length % 10 > 0 ? WarehouseName.getBytes("GBK").length / 10 + 1 : WarehouseName.getBytes("GBK").length / 10);
                            } else {
                                // A zero placeholder keeps every column at a fixed index in list.
                                // list.get(2) is therefore always the warehouse column and
                                // list.get(5) the tax column, whatever the layout.
                                list.add(0);
                            }
                            list.add(priceText.getBytes("GBK").length % 20 > 0 ? priceText.getBytes("GBK").length / 20 + 1 : priceText.getBytes("GBK").length / 20);
                            list.add(Amt.getBytes("GBK").length % 10 > 0 ? Amt.getBytes("GBK").length / 10 + 1 : Amt.getBytes("GBK").length / 10);
                            if (dataLineLength == 26 || dataLineLength == 36) {
                                list.add(taxRateText.getBytes("GBK").length % 8 > 0 ? taxRateText.getBytes("GBK").length / 8 + 1 : taxRateText.getBytes("GBK").length / 8);
                            } else {
                                list.add(0);
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        int nameOffset = 0, warehouseOffset = 0;
                        // An item takes as many rows as its tallest column. Shorter columns print
                        // empty cells once their own row count is used up.
                        for (int j = 1; j <= Collections.max(list); j++) {
                            String strProductNameNew, ProductCodeNew, WarehouseNew, SalePriceNew, SaleAmtNew, TaxRateNew;
                            if (list.get(0) < j) {
                                strProductNameNew = "";
                            } else {
                                // The slice end and the offset advance use the same printLenth
                                // result, so the next row resumes exactly where this one stopped.
                                strProductNameNew = StringUtil.subString(strProductName, nameOffset, StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + dataLineLength), dataLineLength) + nameOffset);
                                nameOffset += StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + dataLineLength), dataLineLength);
                            }
                            if (list.get(1) < j) {
                                ProductCodeNew = "";
                            } else if (list.get(1) == j) {
                                // The last row of a column takes the rest of the string, and
                                // earlier rows take fixed 14-character slices. E.g. a 30-character
                                // code has 3 rows: characters 0–13, 14–27, then 28 onward.
                                ProductCodeNew = ProductCode.substring((j - 1) * 14);
                            } else {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14, j * 14);
                            }
                            if (list.get(2) < j) {
                                WarehouseNew = "";
                            } else {
                                WarehouseNew = StringUtil.subString(WarehouseName, warehouseOffset, StringUtil.printLenth(StringUtil.subString(WarehouseName, warehouseOffset, warehouseOffset + 10), 10) + warehouseOffset);
                                warehouseOffset += StringUtil.printLenth(StringUtil.subString(WarehouseName, warehouseOffset, warehouseOffset + 10), 10);
                            }

                            if (list.get(3) < j) {
                                SalePriceNew = "";
                            } else if (list.get(3) == j) {
                                SalePriceNew = priceText.substring((j - 1) * 20);
                            } else {
                                SalePriceNew = priceText.substring((j - 1) * 20, j * 20);
                            }

                            if (list.get(4) < j) {
                                SaleAmtNew = "";
                            } else if (list.get(4) == j) {
                                SaleAmtNew = Amt.substring((j - 1) * 10);
                            } else {
                                SaleAmtNew = Amt.substring((j - 1) * 10, j * 10);
                            }

                            if (list.get(5) < j) {
                                TaxRateNew = "";
                            } else if (list.get(5) == j) {
                                TaxRateNew = taxRateText.substring((j - 1) * 8);
                            } else {
                                TaxRateNew = taxRateText.substring((j - 1) * 8, j * 8);
                            }
                            // Only the first row of an item passes true, as the header row does;
                            // continuation rows pass false for every cell after the name.
                            boolean center = false;
                            if (j == 1) {
                                center = true;
                            } else {
                                center = false;
                            }
                            if (dataLineLength == 44) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(SalePriceNew, 20, center) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else if (dataLineLength == 26) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(WarehouseNew, 10, center) + StringUtil.formatPrintStrTo(SalePriceNew, 20, center) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, center) + StringUtil.formatPrintStrTo(TaxRateNew, 8, center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else if (dataLineLength == 36) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(SalePriceNew, 20, center) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, center) + StringUtil.formatPrintStrTo(TaxRateNew, 8, center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(WarehouseNew, 10, center) + StringUtil.formatPrintStrTo(SalePriceNew, 20, center) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            }
                        }
                        // A middle border separates items but is not drawn after the last one; the
                        // border before the totals row is sent after the loop.
                        if (listData.size() - 1 != i) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                        }
                    }

                    // Separator between the last item and the totals row.
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 44) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 26) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + StringUtil.formatPrintStrTo("", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 36) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + StringUtil.formatPrintStrTo("", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabBottom + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);

                    // Each footer field takes 26 columns after the margin, with the tax field
                    // inserted only when tax is shown.
                    if (!isOpenTax && !getIntent().hasExtra("ShowTax")) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26) + StringUtil.formatPrintStr(OtherFee, 26));
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26) + StringUtil.formatPrintStr(TaxAmt, 26) + StringUtil.formatPrintStr(OtherFee, 26));
                    }
                    if (this.printParams2.has("FractionAmt")) {
                        this.printBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
                    }
                    this.printBusiness.send("\n");
                    // OderAmt shares the line with the payable amount when present.
                    if (StringUtil.isStringNotEmpty(OderAmt)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
                                + StringUtil.formatPrintStr(OderAmt, 26) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
                                + "\n");
                    }

                    // Four 26-column cells, 104 columns after the 4-space margin.
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(OperateUserName, 26) + StringUtil.formatPrintStr(BusiDate, 26)
                            + StringUtil.formatPrintStr(CreateUserName, 26) + StringUtil.formatPrintStr(CreateDate, 26) + "\n");
                    BusiUtil.sleep(deviceName);
                } else {
                    // The last column holds serial numbers when serial tracking is on, otherwise
                    // the row remark. The price label follows the sale detail discount setting.
                    String lastColumnTip = UserLoginInfo.getInstances().getIsOpenSN() ? "序列号" : "备注";
                    String priceColumnTip = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() ? "折后单价*数量" : "单价*数量";
                    int dataLineLength = 24;

                    // ShowTax counts only when the extra is present and true, unlike the order
                    // table above.
                    boolean showTax = isOpenTax || (getIntent().hasExtra("ShowTax") && getIntent().getBooleanExtra("ShowTax", false));
                    String tab, tabCenter, tabBottom;
                    if (showTax) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 18;
                    } else {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 24;
                    }

                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tab + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 18) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", 28, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(priceColumnTip, 14, true) + StringUtil
                                .formatPrintStrTo("税率", 4, true) + StringUtil.formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo(lastColumnTip, dataLineLength, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", 28, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(priceColumnTip, 14, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo(lastColumnTip, dataLineLength, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号

                        String ProductCode = data.get("ProductCode").toString();     //  商品编码
                        // SaleRemark is read unconditionally here, so every row needs it even when
                        // serial numbers are shown instead.
                        String SaleRemark = data.get("SaleRemark").toString();     //  商品备注
                        String barCode = data.get("BarCode").toString();   // 条码

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }

                        if (getIntent().hasExtra("IsModel")) {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                        } else {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                        }

                        if (StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }

                        String SalePrice;
                        // In this layout the discounted price applies only to type 1, and then
                        // DiscountPrice must exist in every row.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() && this.busiType.equals("1")) {
                            SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }

                        String TaxRate = data.get("TaxRate").toString();
                        String Amt = data.get("SaleAmt").toString();
                        String AmtNew = StringUtil.parseMoneyEdit(Amt, MoneyDecimalDigits);
                        BusiUtil.sleep(deviceName);
                        // SNList must be a JSONArray or null in the map. Unlike the receipt
                        // layouts, a JSON string does not work here.
                        JSONArray SNList = (JSONArray) data.get("SNList");
                        String priceText = SalePrice + "*" + Count + Unit;
                        String taxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
                        // 各列所占行数
                        List<Integer> list = new ArrayList<>();
                        try {
                            list.add(strProductName.getBytes("GBK").length % 26 > 0 ? strProductName.getBytes("GBK").length / 26 + 1 : strProductName.getBytes("GBK").length / 26);
                            list.add(ProductCode.getBytes("GBK").length % 14 > 0 ? ProductCode.getBytes("GBK").length / 14 + 1 : ProductCode.getBytes("GBK").length / 14);
                            list.add(priceText.getBytes("GBK").length % 14 > 0 ? priceText.getBytes("GBK").length / 14 + 1 : priceText.getBytes("GBK").length / 14);
                            if (dataLineLength == 18) {
                                list.add(taxRateText.getBytes("GBK").length % 4 > 0 ? taxRateText.getBytes("GBK").length / 4 + 1 : taxRateText.getBytes("GBK").length / 4);
                            } else {
                                list.add(0);
                            }

                            list.add(AmtNew.getBytes("GBK").length % 14 > 0 ? AmtNew.getBytes("GBK").length / 14 + 1 : AmtNew.getBytes("GBK").length / 14);
                            // Remark rows when serial tracking is off; serial rows when it is on
                            // and the row has a list; zero rows otherwise.
                            if (!UserLoginInfo.getInstances().getIsOpenSN()) {
                                list.add(SaleRemark.getBytes("GBK").length % dataLineLength > 0 ? SaleRemark.getBytes("GBK").length / dataLineLength + 1 : SaleRemark.getBytes("GBK").length / dataLineLength);
                            } else if (SNList != null) {
                                // 超出列宽的序列号分两行打印
                                int haveCount = 0;
                                try {
                                    for (int k = 0; k < SNList.length(); k++) {
                                        JSONObject tempSNObject = SNList.getJSONObject(k);
                                        if (tempSNObject.getString("SerialNo").length() > dataLineLength) {
                                            haveCount++;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reserves one row per serial number, plus one extra row for each
                                // serial longer than the column. E.g. three serials with one over
                                // 24 characters reserve 4 rows.
                                list.add(SNList.length() + haveCount);
                            } else {
                                list.add(0);
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }

                        int nameOffset = 0, remarkOffset = 0, snSplitCount = 0, snSecondHalf = 0;
                        for (int j = 1; j <= Collections.max(list); j++) {
                            String strProductNameNew, ProductCodeNew, SalePriceNew, TaxRateNew, AmtNewOut, lastColumn;
                            if (list.get(0) < j) {
                                strProductNameNew = "";
                            } else {
                                strProductNameNew = StringUtil.subString(strProductName, nameOffset, StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 28), 28) + nameOffset);
                                nameOffset += StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 28), 28);
                            }
                            if (list.get(1) < j) {
                                ProductCodeNew = "";
                            } else if (list.get(1) == j) {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14);
                            } else {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14, j * 14);
                            }
                            if (list.get(2) < j) {
                                SalePriceNew = "";
                            } else if (list.get(2) == j) {
                                SalePriceNew = priceText.substring((j - 1) * 10);
                            } else {
                                SalePriceNew = priceText.substring((j - 1) * 10, j * 10);
                            }
                            if (list.get(3) < j) {
                                TaxRateNew = "";
                            } else if (list.get(3) == j) {
                                TaxRateNew = taxRateText.substring((j - 1) * 4);
                            } else {
                                TaxRateNew = taxRateText.substring((j - 1) * 4, j * 4);
                            }
                            if (list.get(4) < j) {
                                AmtNewOut = "";
                            } else if (list.get(4) == j) {
                                AmtNewOut = AmtNew.substring((j - 1) * 10);
                            } else {
                                AmtNewOut = AmtNew.substring((j - 1) * 10, j * 10);
                            }

                            if (!UserLoginInfo.getInstances().getIsOpenSN()) {
                                if (list.get(5) < j) {
                                    lastColumn = "";
                                } else {
                                    lastColumn = StringUtil.subString(SaleRemark, remarkOffset, StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + dataLineLength), dataLineLength) + remarkOffset);
                                    remarkOffset += StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + dataLineLength), dataLineLength);
                                }
                            } else if (j <= list.get(5) && SNList != null) {
                                try {
                                    String SerialNo;
                                    // snSplitCount counts serials already cut in two. snSecondHalf
                                    // is 1 while the remainder of a cut serial is still pending,
                                    // and returns to 0 once it is taken.
                                    if (snSplitCount > 0) {
                                        // Each cut serial took one extra row before this one.
                                        JSONObject tempSNObject = SNList.getJSONObject(j - 1 - snSplitCount);
                                        if (tempSNObject.getString("SerialNo").length() <= dataLineLength) {
                                            SerialNo = tempSNObject.getString("SerialNo");
                                        } else if (snSecondHalf != 0) {
                                            // 打印序列号后半段
                                            SerialNo = tempSNObject.getString("SerialNo").substring(dataLineLength);
                                            snSecondHalf = 0;
                                        } else {
                                            SerialNo = tempSNObject.getString("SerialNo").substring(0, dataLineLength);
                                            snSplitCount++;
                                            snSecondHalf = 1;
                                        }
                                    } else {
                                        JSONObject tempSNObject = SNList.getJSONObject(j - 1);
                                        if (tempSNObject.getString("SerialNo").length() <= dataLineLength) {
                                            SerialNo = tempSNObject.getString("SerialNo");
                                        } else {
                                            // A serial longer than dataLineLength is cut at
                                            // dataLineLength characters here, and the rest is left
                                            // for a later row.
                                            SerialNo = tempSNObject.getString("SerialNo").substring(0, dataLineLength);
                                            snSplitCount++;
                                            snSecondHalf = 1;
                                        }
                                    }
                                    lastColumn = SerialNo;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    lastColumn = "";
                                }
                            } else {
                                lastColumn = "";
                            }

                            boolean center = false;
                            if (j == 1) {
                                center = true;
                            } else {
                                center = false;
                            }

                            if (dataLineLength == 18) {
                                // With serial numbers on, the last cell always passes true, even
                                // on continuation rows; with remarks it follows center like the other
                                // cells.
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, 28, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(SalePriceNew, 14, center) + StringUtil.formatPrintStrTo(TaxRateNew, 4, center) + StringUtil.formatPrintStrTo(AmtNewOut, 10, center) + StringUtil.formatPrintStrTo(lastColumn, dataLineLength, UserLoginInfo.getInstances().getIsOpenSN() ? true : center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, 28, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, center) + StringUtil.formatPrintStrTo(SalePriceNew, 14, center) + StringUtil.formatPrintStrTo(AmtNewOut, 10, center) + StringUtil.formatPrintStrTo(lastColumn, dataLineLength, UserLoginInfo.getInstances().getIsOpenSN() ? true : center) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            }
                        }
                        if (listData.size() - 1 != i) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                        }
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabBottom + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);

                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr("合计:￥" + AllAmt, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
                    if (isOpenTax || getIntent().hasExtra("ShowTax") && getIntent().getBooleanExtra("ShowTax", false)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26));
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(OtherFee, 26));
                    this.printBusiness.send("\n");

                    // Only product type 51 prints the red-packet amount in this layout.
                    String RedPacket = "";
                    if (BusiUtil.getProductType() == 51) {
                        RedPacket = BusiUtil.getValue(printParams2, "RedPacket");
                    }
                    // The extra row is printed only when at least one of red packet, non-zero
                    // rounding or write-off amount has a value.
                    if (StringUtil.isStringNotEmpty(RedPacket) || StringUtil.strToDouble(FractionAmt) != 0.0 || StringUtil.isStringNotEmpty(HxAmt)) {
                        this.printBusiness.printTab();
                        if (StringUtil.isStringNotEmpty(RedPacket)) {
                            this.printBusiness.send(StringUtil.formatPrintStr(RedPacket, 26));
                        }
                        if (StringUtil.isStringNotEmpty(FractionAmt)) {
                            this.printBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
                        }
                        if (StringUtil.isStringNotEmpty(HxAmt)) {
                            this.printBusiness.send(StringUtil.formatPrintStr("核销金额：" + HxAmt, 26));
                        }
                        this.printBusiness.send("\n");
                    }
                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26));
                    if (StringUtil.isStringNotEmpty(DeductAmt)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(DeductAmt, 26));
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(RealPayAmt, 26));
                    this.printBusiness.send("\n");
                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr(OperateUserName, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(BusiDate, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(CreateUserName, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(CreateDate, 26));
                    this.printBusiness.send("\n");
                }

                // 备注 多行
                if (this.printParams2.has("Remark")) {
                    try {
                        String RemarkText = printParams2.getString("Remark");
                        int RemarkOffset = 0;
                        // Remark rows are GBK bytes over 100, rounded up. The loop prints all but
                        // the last of those rows as 102-column slices, and the leftover characters
                        // follow in one line. E.g. 250 bytes give 3 rows: two sliced lines, then
                        // the remainder.
                        int RemarkCountLine = ((RemarkText.getBytes("GBK").length % 100) > 0 ? RemarkText.getBytes("GBK").length / 100 + 1 : RemarkText.getBytes("GBK").length / 100);
                        for (int j = 1; j < RemarkCountLine; j++) {
                            String RemarkNew = StringUtil.subString(RemarkText, RemarkOffset, StringUtil.printLenth(StringUtil.subString(RemarkText, RemarkOffset, RemarkOffset + 102), 102) + RemarkOffset);
                            RemarkOffset += StringUtil.printLenth(StringUtil.subString(RemarkText, RemarkOffset, RemarkOffset + 102), 102);
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkNew + "\n");
                        }
                        // This also runs when the loop did nothing, so a remark of 100 bytes or
                        // less is printed whole here. An empty remark prints nothing, since
                        // RemarkOffset then equals its length.
                        if (RemarkOffset < RemarkText.length()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkText.substring(RemarkOffset) + "\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // 收退款流水
                try {
                    if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "收款时间: " + printParams2.getString("TradeTime") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "收款流水号: " + printParams2.getString("TradeNo") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "退款时间: " + printParams2.getString("RefundTime") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "退款流水号: " + printParams2.getString("RefundNo") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 虚线
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

                Date date = new Date();
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String dateStr = sf.format(date);

                if (StringUtil.isStringNotEmpty(Footer)) {    // 页脚
                    // Footer lines are centred across 102 columns.
                    String[] strLine = Footer.split("\n");
                    for (String str : strLine) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 102, false) + "\n");
                    }
                }
                //打印时间
                this.printBusiness.printTab();
                this.printBusiness.send("打印时间: " + StringUtil.formatPrintStr(dateStr, 30));

                this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
            }
        } else if (paperWidth == 880) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
                }
            }
            // The title is fixed, whatever the business type.
            this.printBusiness.send(StringUtil.formatPrintStrToCenter("销售单", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
            BusiUtil.sleep(deviceName);
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

            List<String> lstDis = new ArrayList<>();
            // Labels are joined to the values with no separator, so any colon must come with the
            // value.
            lstDis.add("Кому/客户" + ClientName);
            lstDis.add("NO/单据编号" + BusiNo);
            printA4Lab(lstDis);
            lstDis.clear();
            if (this.printParams2.has("SendTel")) {
                try {
                    lstDis.add("Тел-/电话" + this.printParams2.getString("SendTel"));
                    lstDis.add("дата/业务时间" + BusiDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An absent phone still fills the cell, keeping the date in second place.
                lstDis.add("Тел-/电话:");
                lstDis.add("дата/业务时间" + BusiDate);
            }
            printA4Lab(lstDis);
            lstDis.clear();
            lstDis.add("Откого/经手人" + OperateUserName);
            if (this.printParams2.has("WarehouseName")) {
                try {
                    lstDis.add("Склад/出库仓库" + this.printParams2.getString("WarehouseName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lstDis.add("Склад/出库仓库:");
            }
            printA4Lab(lstDis);
            lstDis.clear();
            if (listData != null) {
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                        + StringUtil.formatPrintStrTo("货品名称", 20, true)
                        + StringUtil.formatPrintStrTo("装箱率", 10, true)
                        + StringUtil.formatPrintStrTo("货号", 8, true)
                        + StringUtil.formatPrintStrTo("件", 8, true)
                        + StringUtil.formatPrintStrTo("数量", 8, true)
                        + StringUtil.formatPrintStrTo("单价", 8, true)
                        + StringUtil.formatPrintStrTo("金额", 10, true)
                        + StringUtil.formatPrintStrTo("备注", 10, true) + "\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);

                // 俄文表头
                String headName = "Наименование.товара";
                String headCount = "Количество";
                String headPiece = "Кот";
                String headBox = "Коробка";
                String headUnit = "ЩТ";
                String headPrice = "Цена";
                String headAmt = "Сумма";
                String headRemark = "замечание";
                List<Integer> headLines = new ArrayList<>();
                try {
                    // Column widths in GBK bytes match the table: 20 for the name, 10 for count,
                    // amount and remark, and 8 for the rest.
                    headLines.add(headName.getBytes("GBK").length % 20 > 0 ? headName.getBytes("GBK").length / 20 + 1 : headName.getBytes("GBK").length / 20);
                    headLines.add(headCount.getBytes("GBK").length % 10 > 0 ? headCount.getBytes("GBK").length / 10 + 1 : headCount.getBytes("GBK").length / 10);
                    headLines.add(headPiece.getBytes("GBK").length % 8 > 0 ? headPiece.getBytes("GBK").length / 8 + 1 : headPiece.getBytes("GBK").length / 8);
                    headLines.add(headBox.getBytes("GBK").length % 8 > 0 ? headBox.getBytes("GBK").length / 8 + 1 : headBox.getBytes("GBK").length / 8);
                    headLines.add(headUnit.getBytes("GBK").length % 8 > 0 ? headUnit.getBytes("GBK").length / 8 + 1 : headUnit.getBytes("GBK").length / 8);
                    headLines.add(headPrice.getBytes("GBK").length % 8 > 0 ? headPrice.getBytes("GBK").length / 8 + 1 : headPrice.getBytes("GBK").length / 8);
                    headLines.add(headAmt.getBytes("GBK").length % 10 > 0 ? headAmt.getBytes("GBK").length / 10 + 1 : headAmt.getBytes("GBK").length / 10);
                    headLines.add(headRemark.getBytes("GBK").length % 10 > 0 ? headRemark.getBytes("GBK").length / 10 + 1 : headRemark.getBytes("GBK").length / 10);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                for (int j = 1; j <= Collections.max(headLines); j++) {
                    // The header text is Cyrillic, two GBK bytes per letter. A 20-byte column is
                    // therefore sliced every 10 characters, a 10-byte column every 5 and an 8-byte
                    // column every 4. E.g. headCount has 10 letters, or 20 bytes, so it takes 2
                    // rows: "Колич" then "ество".
                    String nameNew = headLines.get(0) < j ? "" : headLines.get(0) == j ? headName.substring((j - 1) * 10) : headName.substring((j - 1) * 10, j * 10);
                    String countNew = headLines.get(1) < j ? "" : headLines.get(1) == j ? headCount.substring((j - 1) * 5) : headCount.substring((j - 1) * 5, j * 5);
                    String pieceNew = headLines.get(2) < j ? "" : headLines.get(2) == j ? headPiece.substring((j - 1) * 4) : headPiece.substring((j - 1) * 4, j * 4);
                    String boxNew = headLines.get(3) < j ? "" : headLines.get(3) == j ? headBox.substring((j - 1) * 4) : headBox.substring((j - 1) * 4, j * 4);
                    String unitNew = headLines.get(4) < j ? "" : headLines.get(4) == j ? headUnit.substring((j - 1) * 4) : headUnit.substring((j - 1) * 4, j * 4);
                    String priceNew = headLines.get(5) < j ? "" : headLines.get(5) == j ? headPrice.substring((j - 1) * 4) : headPrice.substring((j - 1) * 4, j * 4);
                    String amtNew = headLines.get(6) < j ? "" : headLines.get(6) == j ? headAmt.substring((j - 1) * 5) : headAmt.substring((j - 1) * 5, j * 5);
                    String remarkNew = headLines.get(7) < j ? "" : headLines.get(7) == j ? headRemark.substring((j - 1) * 5) : headRemark.substring((j - 1) * 5, j * 5);
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                            + StringUtil.formatPrintStrTo(nameNew, 20, true)
                            + StringUtil.formatPrintStrTo(countNew, 10, true)
                            + StringUtil.formatPrintStrTo(pieceNew, 8, true)
                            + StringUtil.formatPrintStrTo(boxNew, 8, true)
                            + StringUtil.formatPrintStrTo(unitNew, 8, true)
                            + StringUtil.formatPrintStrTo(priceNew, 8, true)
                            + StringUtil.formatPrintStrTo(amtNew, 10, true)
                            + StringUtil.formatPrintStrTo(remarkNew, 10, true) + "\n",
                            PrintDataBusiness.BYTE_COMMANDS[17]);
                }
                String tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                for (int i = 0; i < listData.size(); i++) {
                    Map<String, Object> data = listData.get(i);
                    String strProductName = data.get("ProductName").toString();
                    String strProductForm = data.get("ProductForm").toString();
                    String ProductCode = data.get("ProductCode").toString();
                    String SaleRemark = data.get("SaleRemark").toString();
                    String barCode = data.get("BarCode").toString();
                    if (StringUtil.isStringNotEmpty(barCode)) {
                        strProductName = "【" + barCode + "】" + strProductName;
                    }
                    String SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                    String Count = data.get("SaleCount").toString();
                    if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                        Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                    }
                    String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                    BusiUtil.sleep(deviceName);
                    // 各列所占行数
                    List<Integer> list = new ArrayList<>();
                    try {
                        list.add(strProductName.getBytes("GBK").length % 20 > 0 ? strProductName.getBytes("GBK").length / 20 + 1 : strProductName.getBytes("GBK").length / 20);
                        list.add(strProductForm.getBytes("GBK").length % 10 > 0 ? strProductForm.getBytes("GBK").length / 10 + 1 : strProductForm.getBytes("GBK").length / 10);
                        list.add(ProductCode.getBytes("GBK").length % 8 > 0 ? ProductCode.getBytes("GBK").length / 8 + 1 : ProductCode.getBytes("GBK").length / 8);
                        // The piece column is always empty, so its row count is 0 and its cell
                        // always prints blank.
                        list.add("".getBytes("GBK").length % 8 > 0 ? "".getBytes("GBK").length / 8 + 1 : "".getBytes("GBK").length / 8);
                        list.add(Count.getBytes("GBK").length % 8 > 0 ? Count.getBytes("GBK").length / 8 + 1 : Count.getBytes("GBK").length / 8);
                        list.add(SalePrice.getBytes("GBK").length % 8 > 0 ? SalePrice.getBytes("GBK").length / 8 + 1 : SalePrice.getBytes("GBK").length / 8);
                        list.add(Amt.getBytes("GBK").length % 10 > 0 ? Amt.getBytes("GBK").length / 10 + 1 : Amt.getBytes("GBK").length / 10);
                        list.add(SaleRemark.getBytes("GBK").length % 10 > 0 ? SaleRemark.getBytes("GBK").length / 10 + 1 : SaleRemark.getBytes("GBK").length / 10);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Separate offsets let the name, model, code and remark wrap on their own
                    // within one item.
                    int nameOffset = 0, remarkOffset = 0, codeOffset = 0, formOffset = 0;
                    for (int j = 1; j <= Collections.max(list); j++) {
                        String nameNew;
                        if (list.get(0) < j) {
                            nameNew = "";
                        } else {
                            nameNew = StringUtil.subString(strProductName, nameOffset, StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 20), 20) + nameOffset);
                            nameOffset += StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 20), 20);
                        }
                        String formNew;
                        if (list.get(1) < j) {
                            formNew = "";
                        } else {
                            formNew = StringUtil.subString(strProductForm, formOffset, StringUtil.printLenth(StringUtil.subString(strProductForm, formOffset, formOffset + 10), 10) + formOffset);
                            formOffset += StringUtil.printLenth(StringUtil.subString(strProductForm, formOffset, formOffset + 10), 10);
                        }
                        String codeNew;
                        if (list.get(2) < j) {
                            codeNew = "";
                        } else {
                            codeNew = StringUtil.subString(ProductCode, codeOffset, StringUtil.printLenth(StringUtil.subString(ProductCode, codeOffset, codeOffset + 8), 8) + codeOffset);
                            codeOffset += StringUtil.printLenth(StringUtil.subString(ProductCode, codeOffset, codeOffset + 8), 8);
                        }
                        String countNew = list.get(4) < j ? "" : list.get(4) == j ? Count.substring((j - 1) * 8) : Count.substring((j - 1) * 8, j * 8);
                        String priceNew;
                        if (list.get(5) < j) {
                            priceNew = "";
                        } else if (list.get(5) == j) {
                            priceNew = SalePrice.substring((j - 1) * 8);
                        } else {
                            priceNew = SalePrice.substring((j - 1) * 8, j * 8);
                        }
                        String amtNew;
                        if (list.get(6) < j) {
                            amtNew = "";
                        } else if (list.get(6) == j) {
                            amtNew = Amt.substring((j - 1) * 10);
                        } else {
                            amtNew = Amt.substring((j - 1) * 10, j * 10);
                        }
                        String remarkNew;
                        if (list.get(7) < j) {
                            remarkNew = "";
                        } else {
                            remarkNew = StringUtil.subString(SaleRemark, remarkOffset, StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + 10), 10) + remarkOffset);
                            remarkOffset += StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + 10), 10);
                        }
                        boolean center = j == 1;
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                                + StringUtil.formatPrintStrTo(nameNew, 20, false)
                                + StringUtil.formatPrintStrTo(formNew, 10, center)
                                + StringUtil.formatPrintStrTo(codeNew, 8, center)
                                + StringUtil.formatPrintStrTo("", 8, center)
                                + StringUtil.formatPrintStrTo(countNew, 8, center)
                                + StringUtil.formatPrintStrTo(priceNew, 8, center)
                                + StringUtil.formatPrintStrTo(amtNew, 10, center)
                                + StringUtil.formatPrintStrTo(remarkNew, 10, center) + "\n",
                                PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    if (i != listData.size() - 1) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                }
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                        + StringUtil.formatPrintStrTo("общий合计", 20, true)
                        + StringUtil.formatPrintStrTo("", 10, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo(AllAmt, 10, true)
                        + StringUtil.formatPrintStrTo("", 10, true) + "\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
            }
            lstDis.add("Оплачена/实收金额" + RealPayAmt);
            lstDis.add("общий долг/应收总欠款" + ShouldPayAmt);
            printA4Lab(lstDis);
            lstDis.clear();
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Номер телефона：80000000000/80000000001\n");
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
        } else if (paperWidth == 881) {

            printA4EnglishTop();

            // Orders (type 9) get the invoice title, and every other type gets the delivery title.
            if (!"9".equals(this.busiType)) {
                this.printBusiness.send(StringUtil.formatPrintStrToCenter("Delivery Slip", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            } else {
                this.printBusiness.send(StringUtil.formatPrintStrToCenter("Tax invoice/Sales Order", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter("GST NO：00-0000-00", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]); // 行高

            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

            BusiUtil.sleep(deviceName);

            List<String> lstDis = new ArrayList<String>();
            lstDis.add("Client" + ClientName);
            lstDis.add("SaleNo" + BusiNo);
            printA4Lab(lstDis);
            lstDis.clear();

            lstDis.add("Sales" + OperateUserName);
            lstDis.add("Date" + BusiDate);
            printA4Lab(lstDis);
            lstDis.clear();

            try {
                if (this.printParams2.has("SendDate")) {
                    lstDis.add("Delivery Date:" + this.printParams2.getString("SendDate"));
                } else {
                    lstDis.add("Delivery Date:");
                }
                // Orders take the contact from SendLink, and other types from SendTel.
                if (!"9".equals(this.busiType)) {
                    if (this.printParams2.has("SendTel")) {
                        lstDis.add("Contact:" + this.printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("Contact:");
                    }
                } else {
                    if (this.printParams2.has("SendLink")) {
                        lstDis.add("Contact:" + this.printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("Contact:");
                    }
                }

                printA4Lab(lstDis);
                if (this.printParams2.has("SendAddress")) {
                    String sendAddress = this.printParams2.getString("SendAddress");
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:" + sendAddress);
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:");
                }
                this.printBusiness.send("\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lstDis.clear();

            if (listData != null) {
                // Orders use the order table, and every other type uses the sale table.
                if (!"9".equals(this.busiType)) {
                    printA4EnglishSaleTab(listData);
                } else {
                    printA4EnglishSaleOrderTab(listData);
                }
            }

            if (!"9".equals(this.busiType)) {
                if (this.printParams2.has("Remark")) {
                    try {
                        lstDis.add("Note" + this.printParams2.getString("Remark"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lstDis.add("Doc by:" + CreateUserName);
                printA4Lab(lstDis);
                lstDis.clear();

                lstDis.add(" ");
                lstDis.add("Doc time:" + CreateDate);
                printA4Lab(lstDis);
                lstDis.clear();
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

            } else {
                lstDis.add("Subtotal:" + AllAmt);
                lstDis.add("Doc by:" + CreateUserName);
                printA4Lab(lstDis);
                lstDis.clear();
                // Removes the full-width colon from the payable line; a value without one prints
                // as an empty total. E.g. "应付：100.00" becomes "应付100.00".
                String totalAmount = ShouldPayAmt.indexOf("：") > -1 ? ShouldPayAmt.replace("：", "") : "";
                lstDis.add("Total Amount:" + totalAmount);
                lstDis.add("Doc time:" + CreateDate);
                printA4Lab(lstDis);
                lstDis.clear();

                // Same colon removal, but a value without a colon is kept as it is.
                String otherFeeText = OtherFee.indexOf("：") > -1 ? OtherFee.replace("：", "") : OtherFee;
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Other Fee:" + otherFeeText + "\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Note" + BusiUtil.getValue(printParams2, "Remark") + "\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "Deposit       Balance       Payment       Name       Date       Cash Transfer\n");
                this.printBusiness.send("\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
                this.printBusiness.send("\n");
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
            }

            printA4EnglishBottom();

            this.printBusiness.send("\n");

            this.printBusiness.send("\n");

            if (!"9".equals(this.busiType)) {
                lstDis.add("Delivery Signature:____________");
                lstDis.add("Customers Accept with Signature:____________");
                printA4Lab(lstDis);
                lstDis.clear();
            } else {
                lstDis.add(" ");
                lstDis.add("Customers Accept with Signature:____________");
                printA4Lab(lstDis);
                lstDis.clear();
            }

            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);

        } else if (paperWidth == 80 || paperWidth == 808) {

            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 24, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 48, false) + "\n");
                    }
                }
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 48, false) + "\n");
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));

            BusiUtil.sleep(deviceName);

            // Orders and type 13 print their header through helpers, and other types use the
            // inline lines below.
            if ("9".equals(this.busiType)) {
                this.printCustomerInfo(OperateUserName, BusiDate, BusiNo);
            } else if ("13".equals(this.busiType)) {
                this.printHeader(OperateUserName, OrderDate, BusiDate, BusiNo, SaleType);
            } else {
                if (printStyle.equals("1")) {
                    this.printBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                } else {
                    this.printBusiness.send(ClientName);
                }
                this.printBusiness.send("\n");
                String saleTypeLine = "";
                if (this.printParams2.has("SaleType")) {
                    try {
                        // SaleType is padded to 26 columns so the warehouse name starts in the
                        // right half of the 48-column line.
                        saleTypeLine = formatPrintStr(this.printParams2.getString("SaleType"), 26);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        saleTypeLine = "";
                    }
                }
                if (this.printParams2.has("WarehouseName")) {
                    try {
                        saleTypeLine = saleTypeLine + this.printParams2.getString("WarehouseName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isStringNotEmpty(saleTypeLine)) {
                    this.printBusiness.send(saleTypeLine + "\n");
                }
                this.printBusiness.send(OperateUserName + "\n");
                // Number padded to 26 columns, date after it on the same line.
                this.printBusiness.send(StringUtil.formatPrintStr(BusiNo, 26) + BusiDate + "\n");
                if (this.printParams2.has("RelatedNo")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("RelatedNo") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BusiUtil.sleep(deviceName);
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
            // Model and properties on the name default to on, and a value that is not a boolean
            // also leaves them on.
            boolean printProductForm = true;
            if (this.printParams2.has("PrintProductForm")) {
                try {
                    printProductForm = this.printParams2.getBoolean("PrintProductForm");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printProductForm = true;
                }
            }
            boolean printBarCode = true;
            if (this.printParams2.has("PrintBarCode")) {
                try {
                    printBarCode = this.printParams2.getBoolean("PrintBarCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printBarCode = true;
                }
            }
            // Label keys use the field width, not the parameter.
            String widthKey = "" + this.paperWidth;
            if ("14".equals(this.busiType)) {
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                    listDataTwo = PrintPreviewModelActivity.listDataTwo;
                    listDataThree = PrintPreviewModelActivity.listDataThree;
                    listDataFour = PrintPreviewModelActivity.listDataFour;
                }
                // Parts 1 to 4 are the sold, returned, swapped-out and swapped-in lists, in that
                // order. The part number also builds the totals keys, so the order must match the
                // BusiAmtN and ProductCountN keys in printParams2.
                for (int part = 1; part <= 4; part++) {
                    List<Map<String, Object>> partList;
                    String partTitle;
                    if (part == 1) {
                        partList = listData;
                        partTitle = "销售商品";
                    } else if (part == 2) {
                        partList = listDataTwo;
                        partTitle = "退货商品";
                    } else if (part == 3) {
                        partList = listDataThree;
                        partTitle = "换出商品";
                    } else {
                        partList = listDataFour;
                        partTitle = "换入商品";
                    }
                    // A null or empty part prints nothing, not even its header line.
                    if (partList == null || partList.size() <= 0) {
                        continue;
                    }
                    // With tax the header cells are 10 + 8 + 8 + 6 + 6 columns before the amount
                    // label; without tax, 10 + 8 + 8 + 8.
                    if (isOpenTax) {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey(partTitle, widthKey, this.busiType), 10)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单价", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 6)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", widthKey, this.busiType), 6)
                                + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey(partTitle, widthKey, this.busiType), 10)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单价", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 8)
                                + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                    }
                    for (int i = 0; i < partList.size(); i++) {
                        Map<String, Object> data = partList.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }
                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }
                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (printProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;
                        }
                        String ExchangePrice;
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String TaxRate;
                        // An empty rate prints as "0%" when tax is on.
                        if (StringUtil.isStringNotEmpty(data.get("TaxRate").toString())) {
                            TaxRate = data.get("TaxRate").toString();
                        } else {
                            TaxRate = "0";
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (isOpenTax) {
                            if (TaxRate.indexOf("%") <= -1) {
                                TaxRate = TaxRate + "%";
                            }
                            // With tax the row is indented 8, then price 11, count 8, unit 5, a
                            // space and rate 6, with the amount last. Without tax the unit cell
                            // widens to 7.
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(ExchangePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + " "
                                    + StringUtil.formatPrintStr(TaxRate, 6) + Amt + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(ExchangePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 7) + Amt + "\n");
                        }
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                // Two 24-column cells fill the 48-column line.
                                this.printBusiness.send(formatPrintStr(productionDate, 24) + formatPrintStr(qpbDays, 24) + "\n");
                            }
                        }
                        BusiUtil.sleep(deviceName);
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 48));
                    }
                    // Builds the keys BusiAmt1…BusiAmt4 and ProductCount1…ProductCount4 from the
                    // part number. A missing key throws JSONException, which leaves the method
                    // through its throws clause and ends the print.
                    String BuyAmt = StringUtil.parseMoneyEdit(this.printParams2.getString("BusiAmt" + part), MoneyDecimalDigits);
                    String ProductCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(this.printParams2.getString("ProductCount" + part)), UserLoginInfo.getInstances().getCountDecimalDigits());
                    if (isOpenTax) {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 16)
                                + StringUtil.getStockCount(ProductCount) + StringUtil.formatPrintStr("", 8)
                                + StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStrToCenter(BuyAmt, 12, false) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 20)
                                + StringUtil.getStockCount(ProductCount) + StringUtil.formatPrintStr("", 8)
                                + StringUtil.formatPrintStr("", 4) + StringUtil.formatPrintStrToCenter(BuyAmt, 12, false) + "\n");
                    }
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
                }
                String BusiAmt = getIntent().hasExtra("IsModel") ? this.printParams2.getString("BusiAmt")
                        : "合计：" + StringUtil.parseMoneyEdit(this.printParams2.getString("BusiAmt"), MoneyDecimalDigits);
                this.printBusiness.send(BusiAmt + "\n");
            } else {
                // Type 13 never shows the tax column, even with tax on.
                if (isOpenTax && !"13".equals(this.busiType)) {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey(priceTip.trim(), widthKey, this.busiType), 10)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 6)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", widthKey, this.busiType), 6)
                            + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey(priceTip.trim(), widthKey, this.busiType), 10)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 8)
                            + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                }
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                }
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }
                        // At this width the barcode image is printed only for business type 1.
                        if ("1".equals(this.busiType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
                                && StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }
                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (printProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;
                        }
                        if ("1".equals(this.busiType) && "1".equals(saleRemarkFlag)
                                && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "SaleRemark"))) {
                            strProductName = strProductName + "/" + BusiUtil.getValueFromMap(data, "SaleRemark");
                        }
                        String SalePrice;
                        if ("13".equals(this.busiType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else if (data.containsKey("PTId") && data.get("PTId") != null
                                    && StringUtil.isStringNotEmpty(data.get("PTId").toString())
                                    && data.containsKey("PTPrice")) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("PTPrice").toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                                && (this.busiType.equals("1") || this.busiType.equals("2") || this.busiType.equals("9"))) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String TaxRate;
                        if (StringUtil.isStringNotEmpty(data.get("TaxRate").toString())) {
                            TaxRate = data.get("TaxRate").toString();
                        } else {
                            TaxRate = "0";
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (isOpenTax && !"13".equals(this.busiType)) {
                            if (TaxRate.indexOf("%") <= -1) {
                                TaxRate = TaxRate + "%";
                            }
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(SalePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + " "
                                    + StringUtil.formatPrintStr(TaxRate, 6) + Amt + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(SalePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 7) + Amt + "\n");
                        }
                        if (("1".equals(this.busiType) || "14".equals(this.busiType))
                                && (this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 24) + formatPrintStr(qpbDays, 24) + "\n");
                            }
                        }
                        // 序列号
                        if (("1".equals(this.busiType) && "1".equals(saleSerialFlag) || "6".equals(this.busiType) && "1".equals(retailSerialFlag))
                                && data.containsKey("SNList") && data.get("SNList") != null
                                && StringUtil.isStringNotEmpty(data.get("SNList").toString())) {
                            try {
                                JSONArray SNList = new JSONArray(data.get("SNList").toString());
                                String SNResult = "序列号：";
                                for (int j = 0, count = SNList.length(); j < count; j++) {
                                    if (j == 0) {
                                        SNResult = SNResult + SNList.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        SNResult = SNResult + "、" + SNList.getJSONObject(j).getString("SerialNo");
                                    }
                                }
                                this.printBusiness.sendLongString(SNResult + "\n", paperWidth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        BusiUtil.sleep(deviceName);
                    }
                }
                this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
                if (isOpenTax) {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 16)
                            + StringUtil.getStockCount(AllCount) + StringUtil.formatPrintStr("", 8)
                            + StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 20)
                            + StringUtil.getStockCount(AllCount) + StringUtil.formatPrintStr("", 8)
                            + StringUtil.formatPrintStr("", 4) + StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
                }
            }
            // Orders, and types 1 and 14, delegate their payment block to helpers; every other
            // type uses the inline lines below.
            if ("9".equals(this.busiType)) {
                this.printFooter(isOpenTax, TaxAmt, OtherFee, FractionAmt, ShouldPayAmt, OderAmt, AccountName, AccountList, RealPayAmt);
            } else if ("1".equals(this.busiType) || "14".equals(this.busiType)) {
                // Tax text is blanked when tax is off, so the helper prints no tax amount.
                String taxAmtText = !isOpenTax ? "" : TaxAmt;
                String RedPacket;
                if (this.printParams2.has("RedPacket")) {
                    try {
                        RedPacket = this.printParams2.getString("RedPacket");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RedPacket = "";
                    }
                } else {
                    RedPacket = "";
                }
                this.printBillBody(DiscountRate, taxAmtText, OtherFee, FractionAmt, AccountName, ShouldPayAmt, DeductAmt, RealPayAmt, AllDebt, Remark, OderAmt, paperWidth, RedPacket, AccountList);
            } else {
                if (this.printParams2.has("DiscountRate") && !"13".equals(this.busiType)) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("DiscountRate") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isOpenTax && !"13".equals(this.busiType)) {
                    this.printBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26) + "\n");
                }
                String otherFeeText;
                if (this.printParams2.has("OtherFee")) {
                    otherFeeText = formatPrintStr(OtherFee, 26);
                } else {
                    otherFeeText = "";
                }
                if (!"13".equals(this.busiType)) {
                    // Other fees are padded to 26 columns and share a line with the payable
                    // amount.
                    this.printBusiness.send(otherFeeText + ShouldPayAmt + "\n");
                    try {
                        if (this.printParams2.has("AccountName")
                                && StringUtil.isStringNotEmpty(this.printParams2.getString("AccountName"))) {
                            this.printBusiness.send(StringUtil.formatPrintStr(AccountName, 26) + "\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isStringNotEmpty(DeductAmt)) {
                        this.printBusiness.send(DeductAmt + "\n");
                    }
                    this.printBusiness.send(RealPayAmt + "\n");
                } else {
                    // A red packet of "0" is left off, and the line then holds only the other-fee
                    // text.
                    if (this.printParams2.has("RedPacket") && !"0".equals(this.printParams2.getString("RedPacket"))) {
                        try {
                            this.printBusiness.send(otherFeeText + this.printParams2.getString("RedPacket") + "\n");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.printBusiness.send(otherFeeText + "\n");
                    }
                    if (this.printParams2.has("CouponAmt")) {
                        if (CouponAmt.contains("优惠券")) {
                            this.printBusiness.send(CouponAmt + "\n");
                        } else {
                            String couponAmtText = StringUtil.parseMoneySplitEdit(CouponAmt, MoneyDecimalDigits);
                            this.printBusiness.send(PrintUtil.getPrintKey("优惠券", widthKey, this.busiType) + ": " + couponAmtText + "\n");
                        }
                    }
                    this.printBusiness.send(ShouldPayAmt + "\n");
                    String PayType;
                    if (this.printParams2.has("PayType")
                            && StringUtil.isStringNotEmpty(BusiUtil.getValue(this.printParams2, "PayType"))) {
                        PayType = this.printParams2.getString("PayType");
                    } else {
                        PayType = "";
                    }
                    if (StringUtil.isStringNotEmpty(PayType)) {
                        // Cash-on-delivery and on-account pay types are printed alone, without the
                        // paid amount.
                        if (!PayType.contains("货到付款") && !PayType.contains("计入欠款")) {
                            this.printBusiness.send(StringUtil.formatPrintStr(PayType, 26) + RealPayAmt + "\n");
                        } else {
                            this.printBusiness.send(PayType + "\n");
                        }
                    } else {
                        this.printBusiness.send(RealPayAmt + "\n");
                    }
                }
                BusiUtil.sleep(deviceName);
                if (this.printParams2.has("AllDebt")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("AllDebt") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When AccountId contains this fixed id, TotalStoreAmt must be present, or
                // getString throws.
                if (this.accountInfo != null && this.accountInfo.has("AccountId") && this.accountInfo.getString("AccountId")
                        .indexOf("11111111-1111-1111-1111-111111111111") > -1) {
                    this.printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(this.printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
                }
                if (this.printParams2.has("Remark")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("Remark") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.busiType.equals("1") || this.busiType.equals("14") || this.busiType.equals("13")) {
                //物流单号
                if (this.printParams2.has("LogisticsCode")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCode")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //物流公司
                if (this.printParams2.has("LogisticsCompany")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCompany")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //送货日期
            if (this.printParams2.has("SendDate")) {
                try {
                    this.printBusiness.send(PrintUtil.getPrintKey("送货日期", StringUtil.intToString(paperWidth), "1")
                            + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendDate")) + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 配送地址
            if (this.printParams2.has("SendAddress")) {
                try {
                    String sendAddress = this.printParams2.getString("SendAddress");
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(sendAddress) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(sendAddress) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 联系电话
            if (this.printParams2.has("SendTel")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(this.printParams2.getString("SendTel")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendTel")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 配送客户联系人
            if (this.printParams2.has("SendLink")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(this.printParams2.getString("SendLink")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendLink")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 收退款流水
            try {
                if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                    this.printBusiness.send("收款时间: " + printParams2.getString("TradeTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                    this.printBusiness.send("收款流水号: " + printParams2.getString("TradeNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                    this.printBusiness.send("退款时间: " + printParams2.getString("RefundTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                    this.printBusiness.send("退款流水号: " + printParams2.getString("RefundNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Date date = new Date();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = sf.format(date);
            // A blank line sits between the last detail line and the print time.
            this.printBusiness.send("\n");
            this.printBusiness.send(PrintUtil.getPrintKey("打印时间", widthKey, this.busiType) + ": " + dateStr + "\n");
            if (StringUtil.isStringNotEmpty(Footer)) {
                for (String str : Footer.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 48, false) + "\n");
                }
            }
            this.printBusiness.sendPrintEnd(paperWidth);
        }

        // Every layout, including an unmatched width, ends with three blank lines before the
        // printed flag and the cut.
        BusiUtil.sleep(deviceName);
        this.printBusiness.send(" \n");
        this.printBusiness.send(" \n");
        this.printBusiness.send(" \n");

        // Only these business types are marked as printed, and each maps to the code the marking
        // call expects: 1→1, 9→3, 2→2, 14→5, 13→13. Other types, such as 6, are printed but not
        // marked.
        if ("1".equals(busiType)
                || "9".equals(busiType)
                || "2".equals(busiType)
                || "14".equals(busiType)
                || "13".equals(busiType)) {    // 标记单据已打印
            saleBusiness = new SaleAndStorageBusiness(PrintImmediatelyActivity.this);
            String billType = "";
            if ("1".equals(busiType)) {
                billType = "1";
            } else if ("9".equals(busiType)) {
                billType = "3";
            } else if ("2".equals(busiType)) {
                billType = "2";
            } else if ("14".equals(busiType)) {
                billType = "5";
            } else if ("13".equals(busiType)) {
                billType = "13";
            }

            // Drops the first three characters of BusiNo before passing it on. BusiNo must hold at
            // least three characters, or substring throws.
            saleBusiness.setPrinted("1", SaleId, BusiNo.substring(3, BusiNo.length()), billType);
        }

        LogUtil.d(BusiUtil.Log_Tag, "如下开始调用切纸指令");
        // Catches every Exception, runtime ones included, so a failed cut never ends the method
        // abnormally.
        try {
            this.printBusiness.send(" \n");
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[20]);
        } catch (Exception e) {
            // 切纸失败不影响打印结果
        }
    }


	/**
	 * Sticky, so a PrintEvent posted before registration is still delivered. POSTING runs it on
	 * the poster's thread.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
	public void receivePrintData(PrintEvent event)
	{
		printParams2 = event.getBillDetail();
	}

	private void queryBillById(String billId)
	{
		try
		{
			// "9" uses a fresh SaleOrderBusiness. "1" and "14" need saleBusiness already set. Any
			// other type queries nothing.
			if ("9".equals(busiType))
			{
				SaleOrderBusiness busi = new SaleOrderBusiness(this);
				busi.querySaleOrderById(billId, "", "1");
			}
			else
			{
				if ("1".equals(busiType))
				{
					saleBusiness.querySaleById(billId, "", "1");
				}
				else if ("14".equals(busiType))
				{
					saleBusiness.querySaleExchangeById(billId, "", "1");
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	private void readIntentData()
	{
		// A cancelled java.util.Timer cannot schedule again, so modelTimer is unusable after this.
		// Model mode fetches no settings, so settingTimer is never used and stops here too.
		modelTimer.cancel();
		settingTimer.cancel();
		if (getIntent().hasExtra("PrintData"))
		{
			String data = getIntent().getStringExtra("PrintData");
			try
			{
				// If the extra fails to parse, printParams2 keeps whatever the sticky event set.
				printParams2 = new JSONObject(data);

			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// PrintSize is read only when Type is given, defaulting to 80. Without Type, paperWidth
		// stays 58.
		if (getIntent().hasExtra("Type"))
		{
			this.busiType = getIntent().getStringExtra("Type");
			this.paperWidth = getIntent().getIntExtra("PrintSize", 80);
		}

		connectPrinter();


	}

	private void showConnectResult(boolean isConnect)
	{
		Animation rotate = AnimationUtils.loadAnimation(this, R.anim.sync_round);
		rotate.setInterpolator(new LinearInterpolator());
		findViewById(R.id.iv_load).startAnimation(rotate);

		if (isConnect)
		{
			findViewById(R.id.tips).setVisibility(View.VISIBLE);
			findViewById(R.id.tips1).setVisibility(View.VISIBLE);

			// Printing starts only after a successful connection.
			printThread.start();
		}
		else {
			findViewById(R.id.tips).setVisibility(View.GONE);
			findViewById(R.id.tips1).setVisibility(View.GONE);
			// Dismissing the failure dialog finishes the activity.
			alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备", ((dialog, which) -> {
				this.finish();
				findViewById(R.id.tips).setVisibility(View.GONE);
				findViewById(R.id.tips1).setVisibility(View.GONE);
			}));
		}
	}

	private void printFieldPair(String key, String value, int width)
	{
		// Nothing is printed when both parts are empty. A key-only pair still prints the padded
		// key and a newline.
		if (StringUtil.isStringEmpty(key) && StringUtil.isStringEmpty(value)) return;
		String prefixStr = StringUtil.isStringNotEmpty(key) ? formatPrintStr(key, width) : "";
		if (StringUtil.isStringNotEmpty(value))
			printBusiness.send(prefixStr + value + "\n");
		else
			printBusiness.send(prefixStr + "\n");
	}

	private void printLine(String value)
	{
		if (StringUtil.isStringNotEmpty(value)) printBusiness.send(value + "\n");
	}
	private void printBillBody(String discountRate, String taxAmt, String otherFee, String fractionAmt,
							   String accountName, String shouldPayAmt,
							   String deductAmt, String realPayAmt, String allDebt, String remark,
							   String oderAmt, int printWidth, String redPacket, JSONArray accountArray) throws JSONException
	{
		BusiUtil.sleep(deviceName);
		printFieldPair(discountRate, taxAmt, 26);
		if(StringUtil.isStringNotEmpty(redPacket))
			printLine(redPacket);
		printFieldPair(otherFee, fractionAmt, 26);
		printLine(shouldPayAmt);

		// With no account breakdown, accountName/realPayAmt print as one padded pair. Otherwise each
		// account prints as name/amount, then realPayAmt alone without accountName.
		if(null == accountArray || accountArray.length() == 0)
		{
			printFieldPair(accountName, realPayAmt, 26);
		}
		else
		{
			int accountCount = accountArray.length();
			for (int i = 0; i < accountCount; i++) {
				printFieldPair(accountArray.getJSONObject(i).getString("AccountName"), accountArray.getJSONObject(i).getString("AccountAmt"), 26);
			}
			printLine(realPayAmt);
		}

		// With the IsModel extra, ThisReceivables is sent as the raw string. Otherwise it is
		// labelled, money-formatted and printed only when it parses to nonzero.
		if (getIntent().hasExtra("IsModel"))
		{
			if (printParams2.has("ThisReceivables"))
			{
				try
				{
					printBusiness.send(printParams2.getString("ThisReceivables") + "\n");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

			}
		}
		else
		{
			if (printParams2.has("ThisReceivables"))
			{
				Double thisReceivables = StringUtil.strToDouble(BusiUtil.getValue(printParams2, "ThisReceivables"));
				if (thisReceivables != 0)
				{
					String thisReceivablesStr = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(printParams2, "ThisReceivables"), MoneyDecimalDigits);
					printBusiness.send("本单欠款：" + thisReceivablesStr + "\n");
				}
			}

		}
		printFieldPair(deductAmt, allDebt, 26);
		BusiUtil.sleep(deviceName);
		printLine(remark);

		BusiUtil.sleep(deviceName);
	}

	private void printHeader(String operateUserName, String orderDate, String busiDate, String busiNo, String saleType)
	{
		String clientName = BusiUtil.getValue(printParams2, "ClientName");
		// Style "1" sends the client name together with BYTE_COMMANDS[4].
		if (printStyle.equals("1"))
		{
			this.printBusiness.send(clientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
		}
		else
		{
			this.printBusiness.send(clientName + "\n");
		}
		try
		{
			if (printParams2.has("WarehouseName"))
			{
				if (StringUtil.isStringNotEmpty(printParams2.getString("WarehouseName")))
				{
					try
					{
						String warehouseNameStr = printParams2.getString("WarehouseName");
						printBusiness.send(warehouseNameStr + "\n");
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		printBusiness.send(saleType + "\n");
		printBusiness.send(busiNo + "\n");
		if (StringUtil.isStringNotEmpty(orderDate))
			printBusiness.send(orderDate + "\n");
		if (StringUtil.isStringNotEmpty(busiDate))
			printBusiness.send(busiDate + "\n");
	}
	private void printCustomerInfo(String operateUserName, String busiDate, String busiNo)
	{
		String clientName = BusiUtil.getValue(printParams2, "ClientName");
		if (printStyle.equals("1"))
		{
			this.printBusiness.send(clientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
		}
		else
		{
			this.printBusiness.send(clientName + "\n");
		}
		if (printParams2.has("SaleType"))
		{
			try
			{
				String str = printParams2.getString("SaleType");
				// SaleType is sent padded to 26 columns without a newline. The newline below ends
				// it.
				this.printBusiness.send(StringUtil.formatPrintStr(str, 26));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// If only ClientName is present, this emits an empty line, because ClientName already
		// ended with a newline.
		if (printParams2.has("SaleType") || printParams2.has("ClientName"))
		{
			this.printBusiness.send("\n");
		}
		this.printBusiness.send(StringUtil.formatPrintStr(operateUserName, 26) + busiDate + "\n");

		this.printBusiness.send(busiNo + "\n");
		// The branch line needs BranchName to be present and non-empty, and the product type to be
		// 2.
		if (printParams2.has("BranchName") && StringUtil.isStringNotEmpty(BusiUtil.getValue(printParams2, "BranchName")) && BusiUtil.getProductType() == 2)
		{
			String branchName = BusiUtil.getValue(printParams2, "BranchName");
			this.printBusiness.send(branchName + "\n");
		}
	}

	private void printFooter(boolean isOpenTax, String taxAmt, String otherFee, String fractionAmt,String shouldPayAmt, String oderAmt, String accountName, JSONArray accountArray, String realPayAmt) throws JSONException
	{
		if (printParams2.has("DiscountRate"))
		{
			try
			{
				// The padded discount text has no newline. The next send, either the tax amount
				// or a bare newline, completes that line.
				printBusiness.send(StringUtil.formatPrintStr(printParams2.getString("DiscountRate"), 26));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		if (isOpenTax)
		{
			printBusiness.send(taxAmt + "\n");
		}
		else
		{
			if (printParams2.has("DiscountRate"))
			{
				this.printBusiness.send("\n");
			}
		}
		if (printParams2.has("OtherFee"))
		{
			this.printBusiness.send(StringUtil.formatPrintStr(otherFee, 26) + "\n");
		}

		// The rounding line is skipped when paperWidth is 808, even if FractionAmt is present.
		if (printParams2.has("FractionAmt") && paperWidth != 808)
		{
			this.printBusiness.send(formatPrintStr(fractionAmt, 26) + "\n");
		}
		this.printBusiness.send(shouldPayAmt + "\n");

		// Payment lines are printed when no account info is loaded, or when its Deposit parses to
		// a nonzero value.
		if (this.accountInfo == null || StringUtil.strToDouble(BusiUtil.getValue(accountInfo, "Deposit")) != 0)
		{
			// With no per-account breakdown, the single paid line is prefixed by AccountName
			// padded to 26 columns, if that key exists.
			if(accountArray == null || accountArray.length() == 0)
			{
				if (printParams2.has("AccountName"))
					printBusiness.send(StringUtil.formatPrintStr(printParams2.getString("AccountName"), 26) + oderAmt + "\n");
				else
					printBusiness.send(oderAmt + "\n");
			}
			else
			{
				int accountCount = accountArray.length();
				for (int i = 0; i < accountCount; i++) {
					printBusiness.send(StringUtil.formatPrintStr(accountArray.getJSONObject(i).getString("AccountName"),26) + accountArray.getJSONObject(i).getString("AccountAmt") + "\n");
				}
				printBusiness.send(oderAmt + "\n");
			}
		}

		if (this.accountInfo != null && this.accountInfo.has("AccountId"))
		{
			// The stored-value balance is printed only when AccountId contains this fixed id
			// string.
			if((this.accountInfo.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1))
			{
				printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
			}
		}

		BusiUtil.sleep(deviceName);
		if (printParams2.has("Remark"))
		{
			try
			{
				printBusiness.send(printParams2.getString("Remark") + "\n");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}



	@Override
	public void onPrinterBTState(MalibYpSdkApi.BTState state, com.rmicro.labelprinter.sdk.PrinterInfo info) {

	}

	@Override
	public void onPrinterState(MalibYpSdkApi.PrinterState state) {

	}
}
