package com.welsavel.qsm.wise.seller.activity.main.common;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.permission.PermissionUtils;

/**
 * 拨打客服电话的权限申请：同意后拨号
 */
public class CallPermissionCallback implements PermissionUtils.Callback {
    private final CommonManageFragment fragment;

    public CallPermissionCallback(CommonManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.CALL_PHONE};
    }

    @Override
    public void onGranted() {
        fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseActivity.kf_tel)));
    }

    @Override
    public void onDenied() {
        AndroidUtil.showToast("未获得拨打电话权限");
    }
}
