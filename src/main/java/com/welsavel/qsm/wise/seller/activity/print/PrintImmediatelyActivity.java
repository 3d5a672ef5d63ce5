package com.welsavel.qsm.wise.seller.activity.print;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.module.mprinter.PrinterInfo;
import com.module.mprinter.PrinterKit;
import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;
import com.welsavel.qsm.wise.seller.labelprint.YP1Printer;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints a bill or an image label right after opening, choosing the printer SDK from the device
 * name; connection results arrive here directly, through connectStateListener, or through the
 * YPCallback methods.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {

    public static boolean isSuccess;
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataTwo;
    /**
     * Used by loadPrintData as the print source when the intent carries no PrintData extra.
     */
    public static JSONObject printData_new;

    String printTitle;
    String printSubTitle;
    String printContact;
    String printAddress;
    String printRemark;
    double balance = 0;
    int paperWidth = 58;
    JSONObject formData = null;
    JSONObject printParams = new JSONObject();

    String header = "";
    String footer = "";
    Timer settingTimer = new Timer();
    BusinessData businessData = null;
    Timer modelTimer = new Timer();
    private SaleAndStorageBusiness saleBusiness = null;
    private JSONObject accountInfo = null;
    private boolean hasLoaded = false;
    private JSONObject printParams2 = null;
    private BluetoothBusiness bluetoothBusiness = null;
    private PrintDataBusiness printBusiness = null;
    private String busiType = "1";
    private boolean autoPrint = true;
    private boolean forcePrintProductionDate = false;
    private int busiSource = 1;
    private String payTypeName = "";
    private String printMode = "0";
    /**
     * Set to 1 only while an asynchronous connect started here is waiting, so a connect event from
     * elsewhere shows no result.
     */
    private int connectPending = 0;
    int bluetoothMode = 0;
    String macAddress = "";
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
                        // The body runs on the UI thread, which the view and toast calls need.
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
                                    // Retry the connection once before reporting the result
                                    boolean isConn = printBusiness.connect(macAddress);
                                    if (!isConn) {
                                        isConn = printBusiness.connect(macAddress);
                                    }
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
                AndroidUtil.showToastMessage(this, "系统蓝牙已关闭，无法连接打印设备", 1);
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

}
