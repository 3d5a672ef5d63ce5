/*
 * Base page for every screen. onCreate records the page in static fields (baseAct, baseContext,
 * activityList) that utility classes read, and sends the user to the login-method page when the
 * page needs login and no session is active. The class also offers shared dialogs (confirm, alert,
 * version update, account activation), logout, a network check and a full-screen image viewer.
 * Business classes deliver server replies to handle, which subclasses override. Much app-wide
 * state lives in public static fields here, so every page sees the same values and a write from
 * one page affects all the others.
 */
package com.welsavel.qsm.app.core.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;

import org.json.JSONObject;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.Toast;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;

/**
 * 页面基类
 */
public class BaseActivity extends Activity {
    /** 启动页可以继续往下走 */
    public static boolean canNext = false;
    /** 已弹出版本更新框，之后检查 H5 文件 */
    public static boolean showUpdateDialog = false;
    /**
     * Application context kept so that static helpers such as AndroidUtil.showToast and BusiUtil
     * can work without a page. It is set by onCreate, so those helpers need at least one page to
     * have been created.
     */
    public static Context baseContext;
    /**
     * Page most recently created or resumed. BusiUtil.initWorkbenchData builds menu views with it.
     */
    public static BaseActivity baseAct;
    public static boolean login_flag = false;
    public static boolean isHidePicture = false;
    public static boolean isLogin = false;
    public static String BalanceState = "";
    /** 一键登录 / SCRM 登录的手机号、联系人 */
    public static final String THIS_PHONE_NUM = "ThisPhoneNum";
    public static final String THIS_PHONE_NUM_CONTACTID = "ThisPhoneNumContactId";
    /**
     * The version-update dialog now on screen, or null. cancleUpdate uses it to close the dialog
     * from outside.
     */
    private static AlertDialog updateDialog;

    protected String TAG = getClass().getSimpleName();
    /** 需要登录才能进入 */
    protected boolean mustLogin = true;

    /**
     * The login check reads mustLogin after super.onCreate. A subclass that opens without login
     * must therefore set mustLogin to false in a field initializer or constructor; setting it
     * inside its own onCreate comes too late. The page is added to activityList even when it is
     * redirected and finished here, and onDestroy takes it out again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseAct = this;
        baseContext = getApplicationContext();
        activityList.add(this);
        if (mustLogin && !isLogin) {
            startActivity(new Intent(this, LoginSelectActivity.class));
            finish();
        }
    }

    /**
     * Resuming makes this page baseAct again, so after returning from another page the static
     * reference points to the visible page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        baseAct = this;
    }

    /** 业务请求结果 */
    public void handle(Object subject, MessageType msg) {
    }

    public void confirm(String msg, String subMsg, String title, String okText, String cancelText,
                        DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        confirm(msg, subMsg, title, okText, cancelText, ok, cancel, 0);
    }

    /**
     * The dialog cannot be closed with Back or by touching outside, so the user must pick ok or
     * cancel. subMsg goes on a second line only when it is non-empty: msg "Delete?" with subMsg
     * "Cannot undo" shows two lines, while an empty subMsg shows just "Delete?".
     */
    public void confirm(String msg, String subMsg, String title, String okText, String cancelText,
                        DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, int flag) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(subMsg) ? msg : msg + "\n" + subMsg)
                .setPositiveButton(okText, ok)
                .setNegativeButton(cancelText, cancel)
                .setCancelable(false)
                .show();
    }

    public void alert(String msg) {
        alert(msg, null);
    }

    /**
     * A null onOk leaves the button to just close the dialog. The dialog cannot be cancelled, so
     * the button is the only way out.
     */
    public void alert(String msg, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", onOk).setCancelable(false).show();
    }

    /** 退出登录，回到登录页（toLoginSelect 为 true 时回到登录方式选择页） */
    public void logout(boolean toLoginSelect) {
        // Session data is cleared before navigating, so the next page starts without the old
        // login's token, permissions and settings.
        UserLoginInfo.getInstances().clean();
        isLogin = false;
        // The logged-out state is also written to preferences, so unlike isLogin it outlives the
        // process.
        AndroidUtil.setIsLogout(this, true);
        Intent intent = new Intent(this, toLoginSelect ? LoginSelectActivity.class : LoginActivity.class);
        // NEW_TASK with CLEAR_TASK finishes every page in the task, so Back cannot return to a
        // page of the old session. Each finished page removes itself from activityList in
        // onDestroy.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /** 账套未激活（登录状态 5） */
    public void showERPActiveDialog(int isRoot, String loginName, boolean fromSplash) {
        // Only isRoot 1 puts the account name into the message. Any other value asks the user to
        // contact the administrator.
        String msg = 1 == isRoot ? "账号" + loginName + "的账套尚未激活，请激活后再使用。" : "账套尚未激活，请联系管理员激活后再使用。";
        // Confirming logs out. fromSplash true leads to the login-method page, false to the
        // password login page.
        alert(msg, (dialog, which) -> logout(fromSplash));
    }

    public boolean checkNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 版本更新提示：更新则打开下载地址，不更新则继续 */
    public void updateAppVersion(JSONObject versionData, boolean fromSplash) {
        // versionData must not be null: getValue tolerates null, but optBoolean on the next line
        // would throw.
        String url = BusiUtil.getValue(versionData, "DownloadUrl");
        boolean force = versionData.optBoolean("IsForce");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本" + BusiUtil.getValue(versionData, "VersionName"))
                .setMessage(BusiUtil.getValue(versionData, "UpdateContent"))
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        // A forced update gets no second button and cannot be cancelled, so canNext stays false
        // and the start page cannot go on. Tapping update opens DownloadUrl and also leaves
        // canNext false; only "later" on an optional update sets it.
        if (!force) {
            builder.setNegativeButton("以后再说", (dialog, which) -> {
                updateDialog = null;
                canNext = true;
            });
        }
        updateDialog = builder.show();
    }

    /** 取消正在进行的更新 */
    public static void cancleUpdate(BaseActivity act) {
        // Does nothing when no update dialog is showing. Otherwise it closes the dialog and lets
        // the start page continue, even for a forced update.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
            canNext = true;
        }
    }

    /** 金额小数位数 */
    public static int MoneyDecimalDigits = 2;

    /** 帮助页已打开（摇一摇不再重复打开） */
    public static boolean IsOpenHelpPage = false;

    public void confirm(String msg, String okText, String cancelText,
                        DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
        confirm(msg, "", "", okText, cancelText, ok, cancel);
    }

    /** 提示消息：SHOW_DIALOG 弹框，其他吐司 */
    public void sendMessageToActivity(String msg, MessageType type) {
        // Any other type, null included, shows a long toast instead of a dialog.
        if (type == MessageType.SHOW_DIALOG) {
            alert(msg);
        } else {
            AndroidUtil.showToastMessage(this, msg, Toast.LENGTH_LONG);
        }
    }

    /** 查看商品大图，点击关闭 */
    public void showProductImage(String url) {
        ImageView image = new ImageView(this);
        // The placeholder is set before any loading, so an empty url still shows no_photo in the
        // viewer.
        image.setImageResource(R.drawable.no_photo);
        if (StringUtil.isStringNotEmpty(url)) {
            AsyncImageLoader.loadImageByPicasso(image, url, this);
        }
        // The full-screen theme makes the picture cover the screen. Tapping the picture closes it.
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(image);
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** 免费版：本次打开还需要展示开单菜单广告（关闭后当次不再请求） */
    public static boolean freeIsNeedShowAd = true;
    /** 序列号开关（主页查询结果） */
    public static boolean isOpenSn = false;

    /** 专属客服（工作台加载后缓存） */
    public static String kf_name = "";
    public static String kf_gzh_link = "";
    public static String kf_photo = "";
    public static String kf_tel = "";
    public static boolean kf_is_add = false;

    /**
     * Forwards every permission result to PermissionUtils, so subclasses need not handle it
     * themselves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.welsavel.qsm.app.core.permission.PermissionUtils.onRequestPermissionsResult(this, permissions, grantResults);
    }

    /** 按用户区分的设置项前缀 */
    public static String prefix = "";

    /** 打开着的页面，最后一个在最上面 */
    public static java.util.List<BaseActivity> activityList = new java.util.ArrayList<>();

    @Override
    protected void onDestroy() {
        // Removing the page keeps activityList to pages still alive, so its last element is the
        // top page.
        activityList.remove(this);
        super.onDestroy();
    }
}
