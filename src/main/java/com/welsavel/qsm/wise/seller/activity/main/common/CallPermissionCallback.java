/*
 * Receives the outcome of a phone-call permission request made for a CommonManageFragment. When
 * the permission is granted, it starts a direct call to BaseActivity.kf_tel through that fragment;
 * otherwise it shows a toast.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.permission.PermissionListener;

import java.util.List;

/**
 * 拨打客服电话的权限申请：同意后拨号
 */
public class CallPermissionCallback implements PermissionListener {
    private final CommonManageFragment fragment;

    public CallPermissionCallback(CommonManageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted(String[] grantedPermissions) {
        fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseActivity.kf_tel)));
    }

    @Override
    public void onDenied(List<String> deniedPermissions) {
        AndroidUtil.showToast("未获得拨打电话权限");
    }

    @Override
    public void onAskAgain(List<String> alwaysDeniedPermissions) {
        // A permission that is permanently denied gets the same toast as a plain denial.
        onDenied(alwaysDeniedPermissions);
    }
}
