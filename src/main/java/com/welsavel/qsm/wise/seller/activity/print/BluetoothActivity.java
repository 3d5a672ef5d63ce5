/*
 * Lets the user pick a paired Bluetooth printer, saves its address in shared preferences, and
 * prints the bill held in the static printData_new. Types 1, 9, 13 and 14 are forwarded, with this
 * screen's extras plus the printer address and name, to the PrintImmediatelyActivity action, and
 * the bill is passed through that screen's static field. Every other type is printed here on a new
 * thread by printBill: header, party lines, column header, detail rows from PrintPreviewActivity's
 * static lists, totals and footer. address and deviceName hold the selection, and showDevices and
 * choose keep them in step with the radio buttons.
 */
package com.welsavel.qsm.wise.seller.activity.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.help.PdaScanHelpActivity;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙打印：列出已配对的打印机，记住所选的一台；销售类单据交给直接打印界面打印，其它单据在这里打印
 */
public class BluetoothActivity extends BaseActivity {
    /** 要打印的单据，打开本界面前赋值 */
    public static JSONObject printData_new;
    /** 上次选的蓝牙打印机 */
    public static final String KEY_PRINTER_ADDRESS = "BluetoothPrinterAddress";

    private LinearLayout deviceList;
    /**
     * Empty means no printer has been chosen, and print refuses to run.
     */
    private String address = "";
    /**
     * Set together with address, either from the saved match in showDevices or from a click.
     */
    private String deviceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth);
        TitleBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setTitle("蓝牙打印");
        // 蓝牙打印说明
        findViewById(R.id.tv_help).setOnClickListener(view -> {
            Intent intent = new Intent(this, PdaScanHelpActivity.class);
            intent.putExtra("className", BluetoothActivity.class.getName());
            startActivity(intent);
        });
        deviceList = findViewById(R.id.ll_devices);
        // Restores the last chosen address so the matching paired device starts checked.
        address = BusiUtil.getSharedPreferencesValue(this, KEY_PRINTER_ADDRESS);
        showDevices();
        findViewById(R.id.btn_print).setOnClickListener(view -> print());
    }

    /** 已配对的设备，上次选的那台默认选中 */
    private void showDevices() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing Bluetooth service or adapter is treated the same as having no paired devices.
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        deviceList.removeAllViews();
        // The list is replaced by a single hint text when there is nothing to choose.
        if (adapter == null || adapter.getBondedDevices().isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有已配对的蓝牙打印机，请先在系统设置中配对");
            deviceList.addView(empty);
            return;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            RadioButton item = new RadioButton(this);
            // A device without a name shows its address as the name.
            String name = device.getName() == null ? device.getAddress() : device.getName();
            // The address is the last line of the button text; choose relies on this when it
            // re-checks the buttons.
            item.setText(name + "\n" + device.getAddress());
            item.setChecked(device.getAddress().equals(address));
            if (item.isChecked()) {
                deviceName = name;
            }
            item.setOnClickListener(view -> choose(device.getAddress(), name));
            deviceList.addView(item);
        }
    }

    private void choose(String address, String name) {
        this.address = address;
        this.deviceName = name;
        BusiUtil.setSharedPreferencesValue(this, KEY_PRINTER_ADDRESS, address);
        // Checks are set by hand: a button stays checked only if its text ends with the chosen
        // address.
        for (int i = 0; i < deviceList.getChildCount(); i++) {
            RadioButton item = (RadioButton) deviceList.getChildAt(i);
            item.setChecked(item.getText().toString().endsWith(address));
        }
    }

    /** 用所选打印机打印：销售类单据（1、9、13、14）交给直接打印界面，PrinterType 0（蓝牙），PrintIP 为打印机地址 */
    private void print() {
        if (address.isEmpty()) {
            alert("请选择蓝牙打印机");
            return;
        }
        String type = BusiUtil.getValueFromIntent(getIntent(), "Type");
        // Any other type, including a missing Type, is printed here on a new thread, away from the
        // UI thread; UI work from there goes through runOnUiThread.
        if (!"1".equals(type) && !"9".equals(type) && !"13".equals(type) && !"14".equals(type)) {
            new Thread(() -> printBill(type)).start();
            return;
        }
        Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
        // Copies every extra this screen received, so the next screen sees the same bill
        // parameters before the printer extras are added.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("PrinterType", 0);
        intent.putExtra("PrintIP", address);
        intent.putExtra("DeviceName", deviceName);
        // The bill travels through a static field rather than the intent, so it must be set before
        // startActivity.
        PrintImmediatelyActivity.printData_new = printData_new;
        startActivity(intent);
    }

    /**
     * 其它单据：预览交来的 printData 各行已带标签，明细行在预览的静态列表里（收付款单、核销单为核销明细）。
     * 纸宽、连接失败的提示与销售单相同
     */
    private void printBill(String type) {
        PrintDataBusiness printer = new PrintDataBusiness(this, 0, address, "");
        // Tries a second connection when the first fails; the alert is posted to the UI thread
        // because this runs on the worker thread.
        if (!printer.connect(address) && !printer.connect(address)) {
            runOnUiThread(() -> alert("设备连接失败！\n1.若打印设备被占用，请稍候再试\n2.若打印设备未占用，请重启打印设备"));
            return;
        }
        JSONObject bill = printData_new;
        // A width of 58 gives 32 characters per line and an 8-character column; any other width,
        // for example 80, gives 48 and 12.
        int paperWidth = getIntent().getIntExtra("PrintSize", 58);
        String paper = "" + paperWidth;
        int width = paperWidth == 58 ? 32 : 48;
        int col = width / 4;
        // Header and business name are joined and then trimmed, so an empty one adds no blank line
        // at either end; each remaining line is centred to the width.
        for (String line : (BusiUtil.getValue(bill, "Header") + "\n" + BusiUtil.getValue(bill, "BusiName")).trim().split("\n")) {
            printer.send(StringUtil.formatPrintStrToCenter(line, width, false) + "\n");
        }
        printer.send(StringUtil.formatRepeatedPrintStr("=", width));
        // Only keys that have content are printed, in the order listed.
        printLines(printer, bill, "ClientName", "Name", "SupplierName", "BusiNo", "BillNo", "BusiDate",
                "OutWarehouseName", "InWarehouseName", "WarehouseName", "RelatedNo");
        printer.send(StringUtil.formatRepeatedPrintStr("=", width));
        // Column header: the product label on its own line, then unit, price and count each padded
        // to one column, and amount unpadded, matching the detail rows below.
        printer.send(PrintUtil.getPrintKey("商品", paper, type) + "\n"
                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", paper, type), col)
                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单价", paper, type), col)
                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", paper, type), col)
                + PrintUtil.getPrintKey("金额", paper, type) + "\n");
        // Copied into a new list, so the static preview lists themselves are only read.
        List<Map<String, Object>> rows = new ArrayList<>();
        if (PrintPreviewActivity.listData != null) {
            rows.addAll(PrintPreviewActivity.listData);
        }
        // The second list is appended only for ReceivePay launches or type 11.
        if ((getIntent().getBooleanExtra("ReceivePay", false) || "11".equals(type)) && PrintPreviewActivity.listDataTwo != null) {
            rows.addAll(PrintPreviewActivity.listDataTwo);
        }
        for (Map<String, Object> row : rows) {
            // 核销汇总行（detailtype 不为 2）不是明细，合计核销在下面的 HX 行
            if (row.containsKey("detailtype") && !Integer.valueOf(2).equals(row.get("detailtype"))) {
                continue;
            }
            String form = BusiUtil.getValueFromMap(row, "ProductForm");
            // Falls back to busino when there is no product name, so goods rows and write-off rows
            // both get a first line; a form, when present, follows after a slash.
            printer.send(first(row, "ProductName", "busino") + (form.isEmpty() ? "" : "/" + form) + "\n");
            // Each field takes the first non-empty key of whichever bill kind the row comes from,
            // with the same column widths as the header.
            printer.send(StringUtil.formatPrintStr(first(row, "ProductUnitName", "UnitName", "busitypestr"), col)
                    + StringUtil.formatPrintStr(first(row, "SalePrice", "woamt"), col)
                    + StringUtil.formatPrintStr(first(row, "SaleCount", "IOCount", "TranCount"), col)
                    + first(row, "SaleAmt", "thiswoamt") + "\n");
        }
        printer.send(StringUtil.formatRepeatedPrintStr("=", width));
        // 核销单的合计金额是 WoTotalAmt；收付款单没有合计行
        String allCount = BusiUtil.getValue(bill, "AllCount");
        // The two amounts are joined as text, not added, so the line shows whichever of the two
        // the bill carries.
        String allAmt = BusiUtil.getValue(bill, "AllAmt") + BusiUtil.getValue(bill, "WoTotalAmt");
        // The totals line is skipped only when both the count and the amount are empty.
        if (!(allCount + allAmt).isEmpty()) {
            // The label spans two columns so the count lands under the quantity column; at 58 the
            // label is padded to 16, the count to 8, and then the amount follows.
            printer.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", paper, type), col * 2)
                    + StringUtil.formatPrintStr(allCount, col) + allAmt + "\n");
        }
        printLines(printer, bill, "ShouldPayAmt", "RealPayAmt", "CurAmt", "HX", "YSYF", "FavAmt", "DiscountRate",
                "TaxAmt", "OtherFee", "AccountName", "Remark");
        for (String line : BusiUtil.getValue(bill, "Footer").split("\n")) {
            printer.send(StringUtil.formatPrintStrToCenter(line, width, false) + "\n");
        }
        // The end sequence and the closing command are both sent before disconnect.
        printer.sendPrintEnd(paperWidth);
        printer.send("", PrintDataBusiness.BYTE_COMMANDS[20]);
        printer.disconnect();
    }

    /** 单据里有内容的各行，依次一行一个 */
    private static void printLines(PrintDataBusiness printer, JSONObject bill, String... keys) {
        for (String key : keys) {
            // A key that is present but empty prints nothing.
            if (StringUtil.isStringNotEmpty(BusiUtil.getValue(bill, key))) {
                printer.send(BusiUtil.getValue(bill, key) + "\n");
            }
        }
    }

    /** 明细行里第一个有内容的值：各类单据的明细各用各的键 */
    private static String first(Map<String, Object> row, String... keys) {
        for (String key : keys) {
            // Returns the first key with non-empty text, or an empty string when none has any, so
            // missing fields print as blanks.
            if (StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(row, key))) {
                return BusiUtil.getValueFromMap(row, key);
            }
        }
        return "";
    }
}
