/*
 * Confirms the product labels passed in the BUNDLE_LABEL_PRINT bundle and prints them through
 * JCPrinter. onCreate reads the model list, writes a count line and one text line per label, and
 * restores the printer name last saved under LabelPrinterName. print checks the name and reuses an
 * open connection only if it is to the same printer. It saves the name once connected, renders
 * each model to a bitmap and prints it, then closes the screen.
 */
package com.welsavel.qsm.wise.seller.activity.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;
import com.welsavel.qsm.wise.seller.labelprint.LabelPrintModel;

import java.util.ArrayList;

/**
 * 标签打印确认：列出要打印的商品标签
 */
public class LabelPrintConfirmActivity extends BaseActivity {
    /**
     * Stays empty unless the bundle carries a list; the count then reads 0 and print prints
     * nothing.
     */
    protected ArrayList<LabelPrintModel> printModels = new ArrayList<>();
    protected int printType;
    protected String productType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.label_print_confirm);
        printType = getIntent().getIntExtra("printType", 1);
        productType = getIntent().getStringExtra("ProductType");
        Bundle data = getIntent().getBundleExtra("BUNDLE_LABEL_PRINT");
        if (data != null && data.getSerializable("printModelArrayList") != null) {
            printModels = (ArrayList<LabelPrintModel>) data.getSerializable("printModelArrayList");
        }
        String count = "共" + printModels.size() + "个标签";
        // The main and single breakdown is added only when MainProductCount is present;
        // SingleProductCount is read alongside it.
        if (getIntent().hasExtra("MainProductCount")) {
            count += "，主商品" + getIntent().getStringExtra("MainProductCount") + "个，单品" + getIntent().getStringExtra("SingleProductCount") + "个";
        }
        ((TextView) findViewById(R.id.label_count)).setText(count);
        StringBuilder items = new StringBuilder();
        for (LabelPrintModel m : printModels) {
            items.append(labelText(m)).append('\n');
        }
        ((TextView) findViewById(R.id.label_items)).setText(items.toString().trim());
        EditText printer = findViewById(R.id.label_printer);
        printer.setText(BusiUtil.getSharedPreferencesValue(this, "LabelPrinterName"));
        findViewById(R.id.btn_print).setOnClickListener(v -> print(printer.getText().toString().trim()));
    }

    /** 连上标签打印机（精臣），每个商品打一张标签 */
    private void print(String deviceName) {
        // The name must pass BusiUtil.isPTSDKPrint, otherwise the user is asked to enter it.
        if (!BusiUtil.isPTSDKPrint(deviceName)) {
            AndroidUtil.showToast("请填写标签打印机名称");
            return;
        }
        // Opens a connection only when there is none or it is to a printer with a different name.
        if (!JCPrinter.isPrinterConnected() || !JCPrinter.getLPAPIInstance().getPrinterName().equals(deviceName)) {
            JCPrinter.openPrinter(deviceName);
        }
        // Checked again after opening, because openPrinter may not connect.
        if (!JCPrinter.isPrinterConnected()) {
            AndroidUtil.showToast("标签打印机连接失败");
            return;
        }
        // Saved only after a successful connection, so a name that fails to connect is not
        // remembered.
        BusiUtil.setSharedPreferencesValue(this, "LabelPrinterName", deviceName);
        for (LabelPrintModel m : printModels) {
            JCPrinter.printOnlineRepairLabel(labelBitmap(m), 1);
        }
        AndroidUtil.showToast("已打印" + printModels.size() + "个标签");
        finish();
    }

    /** 标签图片：条码与名称规格按设置的先后 */
    private static Bitmap labelBitmap(LabelPrintModel m) {
        // A null or empty barcode becomes an empty line rather than the text null.
        String barCode = StringUtil.isStringEmpty(m.getBarCode()) ? "" : m.getBarCode();
        String name = nameText(m);
        String[] lines = m.isPrintBarCodeFirst() ? new String[]{barCode, name} : new String[]{name, barCode};
        // Fixed 400 by 240 canvas: the two lines sit at baselines 60 and 140 with 28 px text, and
        // text longer than the width is cut off, not wrapped.
        Bitmap bitmap = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(28);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 10, 60 + i * 80, paint);
        }
        return bitmap;
    }

    /** 一个标签的文字：名称 属性 单位 条码 */
    protected static String labelText(LabelPrintModel m) {
        // The barcode part is appended only when the model has one.
        return StringUtil.isStringEmpty(m.getBarCode()) ? nameText(m) : nameText(m) + " 条码：" + m.getBarCode();
    }

    /** 名称 属性 单位 */
    private static String nameText(LabelPrintModel m) {
        // Empty parts are skipped so no double spaces appear, and the final trim drops the leading
        // space when the name is empty.
        StringBuilder text = new StringBuilder(StringUtil.isStringEmpty(m.getProductName()) ? "" : m.getProductName());
        for (String p : new String[]{m.getProductProperty1(), m.getProductProperty2(), m.getProductProperty3(), m.getProductProperty4(), m.getProductProperty5()}) {
            if (StringUtil.isStringNotEmpty(p)) {
                text.append(' ').append(p);
            }
        }
        if (StringUtil.isStringNotEmpty(m.getProductUnitName())) {
            text.append(" 单位：").append(m.getProductUnitName());
        }
        return text.toString().trim();
    }
}
