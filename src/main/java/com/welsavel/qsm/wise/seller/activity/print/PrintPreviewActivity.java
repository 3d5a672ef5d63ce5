package com.welsavel.qsm.wise.seller.activity.print;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * 打印预览界面
 */

public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener
{
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataTwo;
    public static JSONObject printData_new;
    double totalCount = 0;
    double discountAmount = 0;
    String payTypeName;
    int paperWidth = 58;
    private int printerType;
    boolean isIO = false;
    JSONObject busiInfo = null;
    public static boolean isSuccess;
    JSONObject extraData = new JSONObject();
    String footer = "";
    String printRemark = "";
    String fontSizeEnlarge = "0";
    private TitleBarView titleBar = null;
    private String sourceActivity = "";
    private BluetoothBusiness bluetoothBusiness = null;
    private SaleAndStorageBusiness saleAndStorageBusiness = null;
    private JSONObject formData = null;
    private LinearLayout headerLayout = null;
    private LinearLayout bodyLayout = null;
    private LinearLayout footerLayout = null;
    private LinearLayout contentLayout = null;
    private LinearLayout billListOne = null;
    private LinearLayout billListTwo = null;
    private boolean openTax = false;
    private JSONObject printData = null;
    private String billType = "1";
    private boolean isFirstLoad = true;
    private boolean isLoading = false;
    private boolean isCanceled = false;
    private boolean isPrintFinished = false;
    private int copies = 1;
    private String printTitle = "";
    private String printContent;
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
                // The task runs only once because the timer is cancelled here. After that,
                // scheduling on printTimer again throws IllegalStateException.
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
     * printTimer when it runs.
     */
    Timer printTimer = new Timer();
    String extraField12;
    String extraField13;
    String amountText;
    String showSaleRemark;
}
