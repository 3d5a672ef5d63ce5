/*
 * Collects serial numbers typed or scanned into one input, in a JSONArray that starts from the
 * list the caller passed in. An add is refused when the number is blank, already in this list or
 * in OtherSelectedSn, or over maxSnCount. An accepted number is appended and the list text is
 * redrawn. Saving posts the whole array as a JSON string in a ShowSelectedSNEvent and closes the
 * screen.
 */
package com.welsavel.qsm.wise.seller.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.goods.select.event.ShowSelectedSNEvent;
import com.welsavel.qsm.wise.seller.activity.help.PdaScanHelpActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 扫描（或输入）序列号：添加序列号（PurchasedAddScanSerialNumber）和选择序列号（SaleAddandIOoutScanSNCapture），
 * 保存时发出 ShowSelectedSNEvent
 */
public class ScanSNActivity extends BaseActivity {
    private JSONArray snList = new JSONArray();
    /**
     * Numbers already chosen elsewhere; they are used only for the duplicate check and are never
     * saved with this list.
     */
    private JSONArray otherSelectedSn = new JSONArray();
    /**
     * 0 means no limit; a missing or non-numeric extra also becomes 0.
     */
    private int maxSnCount;
    private TextView snListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_sn);
        try {
            // 添加时传 SnList，选择时传 SNList
            String saved = getIntent().hasExtra("SnList") ? getIntent().getStringExtra("SnList") : getIntent().getStringExtra("SNList");
            if (StringUtil.isStringNotEmpty(saved)) {
                snList = new JSONArray(saved);
            }
            if (StringUtil.isStringNotEmpty(getIntent().getStringExtra("OtherSelectedSn"))) {
                otherSelectedSn = new JSONArray(getIntent().getStringExtra("OtherSelectedSn"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            maxSnCount = Integer.parseInt(getIntent().getStringExtra("maxSnCount"));
        } catch (Exception e) {
            maxSnCount = 0;
        }
        String hint = getIntent().getStringExtra("ScanHint");
        ((TextView) findViewById(R.id.scan_hint)).setText(StringUtil.isStringEmpty(hint) ? "请扫描或输入序列号" : hint);
        snListView = findViewById(R.id.sn_list);
        showList();
        EditText input = findViewById(R.id.sn_input);
        findViewById(R.id.btn_add_sn).setOnClickListener(v -> {
            // The input is cleared only when the number is accepted, so a refused number stays
            // there for correction.
            if (addSn(input.getText().toString().trim())) {
                input.setText("");
            }
        });
        findViewById(R.id.btn_save_sn).setOnClickListener(v -> {
            // Posts every number, including those passed in, as one JSON string.
            EventBus.getDefault().post(new ShowSelectedSNEvent(snList.toString()));
            finish();
        });
        // PDA 扫描说明，看完回来（结果 21）接着扫
        findViewById(R.id.pda_help).setOnClickListener(v ->
                startActivityForResult(new Intent(this, PdaScanHelpActivity.class).putExtra("className", "2"), 21));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refocuses the input only when the help screen returns result 21 with its own class name,
        // so scanning can continue.
        if (resultCode == 21 && data != null && PdaScanHelpActivity.class.getName().equals(data.getStringExtra("className"))) {
            findViewById(R.id.sn_input).requestFocus();
        }
    }

    private boolean addSn(String sn) {
        if (StringUtil.isStringEmpty(sn)) {
            AndroidUtil.showToast("请扫描或输入序列号");
            return false;
        }
        // Exact string match; for example, with a limit of 2 and two numbers held, a repeated
        // number is refused here before the limit check below refuses any new one.
        if (contains(snList, sn) || contains(otherSelectedSn, sn)) {
            AndroidUtil.showToast("序列号" + sn + "已存在");
            return false;
        }
        if (maxSnCount > 0 && snList.length() >= maxSnCount) {
            AndroidUtil.showToast("序列号数量不能超过" + maxSnCount);
            return false;
        }
        snList.put(sn);
        showList();
        return true;
    }

    private static boolean contains(JSONArray list, String sn) {
        for (int i = 0; i < list.length(); i++) {
            // optString gives each element's text, so non-string entries are compared by their
            // text form.
            if (sn.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private void showList() {
        // For example, two numbers with a limit of 5 read 已扫描2/5个; with no limit the /5 part is
        // left out.
        StringBuilder text = new StringBuilder("已扫描" + snList.length() + (maxSnCount > 0 ? "/" + maxSnCount : "") + "个");
        for (int i = 0; i < snList.length(); i++) {
            text.append('\n').append(snList.optString(i));
        }
        snListView.setText(text.toString());
    }
}
