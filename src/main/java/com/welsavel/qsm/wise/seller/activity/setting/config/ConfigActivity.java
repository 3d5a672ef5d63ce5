/*
 * Shows the name of the module selected by the LaunchType extra in a single text view.
 */
package com.welsavel.qsm.wise.seller.activity.setting.config;

import android.os.Bundle;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.R;

/**
 * 系统配置：LaunchType 2 多仓库、3 序列号管理、4 核销、5 账期
 */
public class ConfigActivity extends BaseActivity {
    private static final String[] MODULES = {"系统配置", "系统配置", "多仓库", "序列号管理", "核销", "账期"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.config);
        // Values 0 and 1 both show the generic title, and a negative or too large value falls back
        // to index 0.
        int launchType = getIntent().getIntExtra("LaunchType", 0);
        ((TextView) findViewById(R.id.config_module)).setText(MODULES[launchType >= 0 && launchType < MODULES.length ? launchType : 0]);
    }
}
