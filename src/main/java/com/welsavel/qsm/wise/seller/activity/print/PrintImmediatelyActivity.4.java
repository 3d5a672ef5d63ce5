package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.module.mprinter.PrinterKit;
import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paper widths are codes: 58 and 80 are roll widths in mm, and 800, 880, 881 and 808 are larger
 * layouts chosen by intent extras or the saved setting.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener,YPCallback{
    int paperWidth = 58;
    JSONObject formData = null;
    JSONObject printParams = new JSONObject();
    String header = "";
    String bottomTitle = "";
    public static JSONObject printData_new;

    BusinessData businessData = null;
    private SaleAndStorageBusiness saleBusiness = null;
    private JSONObject accountInfo = null;

    private BluetoothBusiness bluetoothBusiness = null;
    private PrintDataBusiness printBusiness = null;

    private String busiType = "1";

    private int busiSource = 1;
    private String printStyle = "0";
    public static List<Map<String,Object>> listData;
    public static List<Map<String,Object>> listDataTwo;
    public static List<Map<String,Object>> listDataThree;
    public static List<Map<String,Object>> listDataFour;
    public static boolean isSuccess = false;

    /**
     * Only the value 1 makes a Connected event report success, and that event resets it to 0.
     */
    private int connectPending = 0;

    int bluetoothMode =0;
    String macAddress = "";
    String deviceName = "";

    Timer settingTimer = new Timer();
    /**
     * A TimerTask can be scheduled only once, so a second schedule of refreshTask throws
     * IllegalStateException. run() executes on the timer thread, so the result is handed to the UI
     * thread.
     */
    TimerTask refreshTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> onSettingResult());
        }
    };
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
            // -1 is RESULT_OK. Any other result for request 1 closes the screen.
            if (resultCode == -1) {
                requestSetting();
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
        // This undoes what onCreate set up. The static print data is cleared so it does not
        // outlive the screen. The static lists are not cleared.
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

}
