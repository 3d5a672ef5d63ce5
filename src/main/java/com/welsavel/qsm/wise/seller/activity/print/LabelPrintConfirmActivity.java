package com.welsavel.qsm.wise.seller.activity.print;

import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.labelprint.LabelPrintModel;

import java.util.ArrayList;

/**
 * 标签打印确认：列出要打印的商品标签
 */
public class LabelPrintConfirmActivity extends BaseActivity {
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
        if (getIntent().hasExtra("MainProductCount")) {
            count += "，主商品" + getIntent().getStringExtra("MainProductCount") + "个，单品" + getIntent().getStringExtra("SingleProductCount") + "个";
        }
        ((TextView) findViewById(R.id.label_count)).setText(count);
        StringBuilder items = new StringBuilder();
        for (LabelPrintModel m : printModels) {
            items.append(labelText(m)).append('\n');
        }
        ((TextView) findViewById(R.id.label_items)).setText(items.toString().trim());
    }

    /** 一个标签的文字：名称 属性 单位 条码 */
    protected static String labelText(LabelPrintModel m) {
        StringBuilder text = new StringBuilder(StringUtil.isStringEmpty(m.getProductName()) ? "" : m.getProductName());
        for (String p : new String[]{m.getProductProperty1(), m.getProductProperty2(), m.getProductProperty3(), m.getProductProperty4(), m.getProductProperty5()}) {
            if (StringUtil.isStringNotEmpty(p)) {
                text.append(' ').append(p);
            }
        }
        if (StringUtil.isStringNotEmpty(m.getProductUnitName())) {
            text.append(" 单位：").append(m.getProductUnitName());
        }
        if (StringUtil.isStringNotEmpty(m.getBarCode())) {
            text.append(" 条码：").append(m.getBarCode());
        }
        return text.toString().trim();
    }
}
