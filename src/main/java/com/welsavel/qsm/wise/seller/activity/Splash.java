/*
 * Runs the app's splash screen: it clears the in-memory login, asks the server for menu-activity
 * data, the splash advertisement and the app version, upgrades the local SQLite schema, and starts
 * a 500 ms timer. Server answers come back through handle(), dispatched by action name, and the
 * version answer decides when the shared BaseActivity.canNext flag lets the timer, after at least
 * 3 seconds, call stopTimerAndProceed and then autoLogin. A successful phone-login answer fills
 * the UserLoginInfo singleton; checkBillCountLimit may divert to a limit page or a tip dialog, and
 * startMainActivity writes the local user row before goMainPage chains three requests and opens
 * the main screen. Every failure route goes through startLoginActivity, which forwards push extras
 * to a login-selection screen and finishes this activity. The fields loginName, password and
 * deadLineDate must be set by the earlier steps before the later ones read them.
 */
package com.welsavel.qsm.wise.seller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.LocalUserInfo;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.DateUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.app.core.common.net.SuccessCallBack;
import com.welsavel.qsm.app.core.db.LoginUserDBHelper;
import com.welsavel.qsm.app.core.db.SqlBuilder;
import com.welsavel.qsm.app.core.security.DesSecurity;
import com.welsavel.qsm.wise.R;
import com.welsavel.qsm.wise.seller.JoyinWiseApplication;
import com.welsavel.qsm.wise.seller.activity.h5.H5HotFixUtil;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginUtil;
import com.welsavel.qsm.wise.seller.activity.loginregister.LoginOrRegisterSelectActivity;
import com.welsavel.qsm.wise.seller.activity.main.AdActivity;
import com.welsavel.qsm.wise.seller.activity.main.DeadLineActivity;
import com.welsavel.qsm.wise.seller.business.CheckVersionBusiness;
import com.welsavel.qsm.wise.seller.business.LoginBusiness;
import com.welsavel.qsm.wise.seller.h5.YYOtherWebView;
import com.welsavel.qsm.wise.seller.h5.YYWebView;
import com.welsavel.qsm.wise.seller.push.PushStartForVivoActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends BaseActivity {
    /**
     * Set by autoLogin from the launch intent or shared preferences, then read by
     * sendLoginRequest, by handle's login branch and by startMainActivity, so autoLogin must run
     * before any of them.
     */
    private String loginName;
    /**
     * Only the plain-account branch of autoLogin assigns this; in the scan-code, SCRM and one-key
     * routes it keeps whatever value it already had.
     */
    private String password;
    /**
     * Set in onCreate just before the timer is scheduled; each tick compares the current time
     * against it to enforce the 3-second minimum display.
     */
    long startTimeMillis = 0;
    long currentTimeMillis = 0;
    /**
     * The timer runs on its own thread; each tick posts its work to the UI thread, so reads and
     * writes of the static flags and the call to autoLogin all happen on the main thread.
     */
    Timer timer = new Timer();
    /**
     * Fires every 500 ms. It proceeds only when canNext is true and strictly more than 3000 ms
     * have passed; for example, if canNext turns true at 1.2 s, the ticks at 1.5 s through 3.0 s
     * do nothing (3000 is not greater than 3000) and the 3.5 s tick proceeds. When
     * showUpdateDialog is set, that tick only clears it and runs the H5 check, and the timer keeps
     * running, so a later tick continues to stopTimerAndProceed if canNext is still true.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                if (BaseActivity.canNext && currentTimeMillis - startTimeMillis > 3 * 1000) {
                    // 先检查更新系统版本
                    if (BaseActivity.showUpdateDialog) {
                        BaseActivity.showUpdateDialog = false;
                        new H5HotFixUtil().checkH5File(BaseActivity.baseContext, true, false);
                    } else {
                        stopTimerAndProceed();
                    }
                }
            });
        }
    };
    /**
     * Looked up only in handle's splash branch, so it stays null until the splash response
     * arrives.
     */
    private ImageView splashImage;
    /**
     * Copied from DeadLineDateStr in the login response and written into LocalUserInfo twice in
     * startMainActivity.
     */
    private String deadLineDate;
    private AsyncImageLoader imageLoader;
    /**
     * Starts empty and is filled from the splash response with a ContactId parameter added; the
     * splash image's click listener reads it when opening the ad page.
     */
    private String activityUrl = "";

    /**
     * 即将到期，带提示进入登录页
     */
    private void goToDueLogin() {
        // The IsBecomingDue extra goes to the login-selection screen; startMainActivity checks the
        // same extra on this activity's own intent.
        Intent intent = new Intent();
        intent.putExtra("IsBecomingDue", true);
        startLoginActivity(intent);
    }

    /**
     * 使用次数超过限制
     */
    private void checkBillCountLimit() {
        // Applies only to product type 3 when BaseActivity.login_flag is false; every other case
        // falls through to startMainActivity at the end. The total cap is tested before the
        // monthly cap, and the two one-time tips are tested only when neither cap is reached.
        if (3 == BusiUtil.getProductType() && !BaseActivity.login_flag) {
            // Reaching the total cap opens DeadLineActivity and returns, so startMainActivity is
            // skipped and the local user row is not written for this login.
            if (UserLoginInfo.getInstances().getNowBillCount() >= APPConstants.MaxBillCount) {
                Intent intent = new Intent(BaseActivity.baseContext, DeadLineActivity.class);
                BaseActivity.baseAct.startActivity(intent);
                return;
            }
            // Same as the total cap but marked with IsMonth, so DeadLineActivity receives the
            // monthly case.
            if (UserLoginInfo.getInstances().getNowMonthBillCount() >= APPConstants.MaxMonthBillCount) {
                Intent intent = new Intent(BaseActivity.baseContext, DeadLineActivity.class);
                intent.putExtra("IsMonth", true);
                BaseActivity.baseAct.startActivity(intent);
                return;
            }
            // First tip band: MinBillCount ≤ count < MiddleBillCount. The flag is stored under a
            // key built from the lower-cased user id before the dialog appears, so each user sees
            // this tip at most once. "Later" continues to startMainActivity; "upgrade now" only
            // opens the H5 intro page.
            if (UserLoginInfo.getInstances().getNowBillCount() >= APPConstants.MinBillCount && UserLoginInfo.getInstances().getNowBillCount() < APPConstants.MiddleBillCount && !BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, APPConstants.IsShowBillCountTipFirst + UserLoginInfo.getInstances().getUserId().toLowerCase(), false)) {
                BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, APPConstants.IsShowBillCountTipFirst + UserLoginInfo.getInstances().getUserId().toLowerCase(), true);
                BaseActivity.baseAct.confirm("免费版上限" + APPConstants.MaxBillCount + "张单据，您即将达到上限，请尽快升级，以免影响你的使用。", "专业版可无限开单，且拥有多员工协作、多仓库管理等40+实用功能。", "单据量即将达到上限", "立即升级", "稍后", (dialogInterface, i) -> {
                    Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                    intent.putExtra("IndexPath", "/other/introducepage/index");
                    startActivity(intent);
                }, (dialogInterface, i) -> {
                    startMainActivity();
                });
                return;
            }
            // Second tip band: MiddleBillCount ≤ count < MaxBillCount, tracked under a separate
            // key, so a user who saw the first tip still gets this one once after crossing the
            // middle threshold.
            if (UserLoginInfo.getInstances().getNowBillCount() >= APPConstants.MiddleBillCount && UserLoginInfo.getInstances().getNowBillCount() < APPConstants.MaxBillCount && !BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, APPConstants.IsShowBillCountTipSecond + UserLoginInfo.getInstances().getUserId().toLowerCase(), false)) {
                BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, APPConstants.IsShowBillCountTipSecond + UserLoginInfo.getInstances().getUserId().toLowerCase(), true);
                BaseActivity.baseAct.confirm("免费版上限" + APPConstants.MaxBillCount + "张单据，您即将达到上限，请尽快升级，以免影响你的使用。", "专业版可无限开单，且拥有多员工协作、多仓库管理等40+实用功能。", "单据量即将达到上限", "立即升级", "稍后", (dialogInterface, i) -> {
                    Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                    intent.putExtra("IndexPath", "/other/introducepage/index");
                    startActivity(intent);
                }, (dialogInterface, i) -> {
                    startMainActivity();
                });
                return;
            }
        }
        startMainActivity();
    }

    /**
     * Called from inside a timer tick on the UI thread. Cancelling stops further scheduling, and
     * clearing canNext makes any tick already posted to the UI queue fail its check, so autoLogin
     * runs only once.
     */
    private void stopTimerAndProceed() {
        timer.cancel();
        BaseActivity.canNext = false;
        autoLogin();
    }

    /**
     * Posts an empty JSON body to the same system-config endpoint that goMainPage calls last, and
     * hands the result to the given callback.
     */
    public static void queryAllSysConfig(SuccessCallBack s) {
        JSONObject param = new JSONObject();
        AsyncRequestUtil.getInstance().request(s, param, "User/SystemConfig/QueryAllSysConfig");
    }

    /**
     * A non-empty WeChat union id chooses the union-id overload of phoneLogin even without a
     * password; without one, an empty stored password sends no request and goes straight to the
     * login screen.
     */
    private void sendLoginRequest(String wxUnionId) {
        try {
            String imei = AndroidUtil.getDeviceId(this);
            if (StringUtil.isStringNotEmpty(wxUnionId)) {
                new LoginBusiness(this).phoneLogin(loginName, password, 1, imei, wxUnionId);
            } else {
                if (StringUtil.isStringEmpty(password)) {
                    startPlainLogin();
                } else {
                    new LoginBusiness(this).phoneLogin(loginName, password, 1, imei);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the row marked is_last_login = 1 into LocalUserInfo so that singleton holds the last
     * user when the next screen opens, copies push extras onto the given intent, picks the target
     * class, and finishes Splash so that back navigation does not return here.
     */
    private void startLoginActivity(Intent intent) {
        //获取登录信息
        JSONObject obj = null;
        try {
            // If the query throws, obj stays null and LocalUserInfo keeps whatever it held before.
            obj = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where is_last_login = 1", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != obj) {
            LocalUserInfo.getInstances(BaseActivity.baseAct).setLocalLoginInfo(obj);
        }
        if (getIntent().hasExtra("IsPush")) {
            LogUtil.e("isPush", "isPush");
            intent.putExtra("IsPush", true);
        }

        // Forwards every push field unchanged, with SaleType fixed at 2 and ReportType at 0;
        // goMainPage instead picks the fields by push type.
        if (getIntent().hasExtra("PushType")) {
            intent.putExtra("SaleType", 2);
            intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
            intent.putExtra("SOBId", getIntent().getStringExtra("SOBId"));
            intent.putExtra("BranchName", getIntent().getStringExtra("BranchName"));
            intent.putExtra("BranchId", getIntent().getStringExtra("BranchId"));
            intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
            intent.putExtra("ReportType", 0);
            intent.putExtra("ContactLogo", getIntent().getStringExtra("ContactLogo"));
            intent.putExtra("PushType", getIntent().getIntExtra("PushType", 0));
            intent.putExtra("Productversion", getIntent().getStringExtra("Productversion"));
            intent.putExtra("IsMarketingPush", getIntent().getBooleanExtra("IsMarketingPush", false));
            intent.putExtra("Path", getIntent().getStringExtra("Path"));
            intent.putExtra("MessageId", getIntent().getStringExtra("MessageId"));
            intent.putExtra("MoudleType", getIntent().getStringExtra("MoudleType"));
            intent.putExtra("BillId", getIntent().getStringExtra("BillId"));
            intent.putExtra("BillType", getIntent().getStringExtra("BillType"));
        }
        // The class is set after the extras, so any ErrorMsg or IsBecomingDue already placed by
        // the caller is kept.
        if (BusiUtil.isHouseholdApp()) {
            intent.setClass(BaseActivity.baseContext, LoginOrRegisterSelectActivity.class);
        } else {
            intent.setClass(BaseActivity.baseContext, LoginSelectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSqlValue(String value) {
        // Doubles single quotes so the value stays inside a quoted SQL literal, e.g. O'Neil
        // becomes O''Neil. A null value stays null and is concatenated into the query as the text
        // "null".
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Persists the just-logged-in user to sys_local_user, adds missing tip columns, and then
     * chooses between the due-soon login screen and goMainPage.
     */
    private void startMainActivity() {
        UserLoginInfo.getInstances().setLoginFlag(BaseActivity.login_flag);
        String sql = "select * from sys_local_user where login_name = '" + escapeSqlValue(loginName) + "'";
        // is_last_login is set to 1 on the in-memory object before the table-wide reset below;
        // because the row written afterwards carries that 1, only this user's row ends up marked.
        LocalUserInfo.getInstances(BaseActivity.baseAct).setIsLastLogin(1);
        LocalUserInfo.getInstances(BaseActivity.baseAct).setLoginName(loginName);
        LocalUserInfo.getInstances(BaseActivity.baseAct).setLoginPassword(password, null);
        LocalUserInfo.getInstances(BaseActivity.baseAct).setDeadLine(this.deadLineDate);
        LoginUserDBHelper.exeSQL("update sys_local_user set is_last_login=0");

        //整合两个系统的用户信息（保存本地用户登陆信息）
        try {
            // Lookup by login name decides insert or update: a new row gets a random UUID id,
            // while an existing row keeps its id so that buildUpdateJSON can target it by the id
            // column.
            JSONObject obj = LoginUserDBHelper.queryJSONObject(sql, null);
            LocalUserInfo.getInstances(BaseActivity.baseAct).setPwdType(1);
            String sqlLocal;
            if (null == obj) {
                LocalUserInfo.getInstances(BaseActivity.baseAct).setId(UUID.randomUUID().toString());
                sqlLocal = SqlBuilder.buildInsertJSON(LocalUserInfo.getInstances(BaseActivity.baseAct).getLocalLoginInfo(), "sys_local_user");
            } else {
                LocalUserInfo.getInstances(BaseActivity.baseAct).setId(obj.getString("id"));
                sqlLocal = SqlBuilder.buildUpdateJSON(LocalUserInfo.getInstances(BaseActivity.baseAct).getLocalLoginInfo(), "sys_local_user", "id");
            }

            LoginUserDBHelper.exeSQL(sqlLocal);

            //刷新用户Local信息
            LocalUserInfo.getInstances(BaseActivity.baseAct).setLocalLoginInfo(LoginUserDBHelper.queryJSONObject(sql, null));

            LocalUserInfo.getInstances(BaseActivity.baseAct).setDeadLine(this.deadLineDate);
            //检查字段
            List<String> sqlUpdate = new LinkedList<>();
            // This lookup uses UserLoginInfo's login name, which handle sets to loginName just
            // before checkBillCountLimit. A missing row adds nothing, and an empty list is passed
            // to exeSQLList.
            JSONObject updateObj = LoginUserDBHelper.queryJSONObject("select * from sys_local_user where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'", null);
            // Columns are added only when the row lacks them, and the new value 1 is set only for
            // this user's row.
            if (updateObj != null && !updateObj.has("IsShowTip")) {
                sqlUpdate.add("alter table sys_local_user add IsShowTip int ");
                sqlUpdate.add("update sys_local_user set IsShowTip=1 where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'");
            }

            if (updateObj != null && !updateObj.has("IsShowTabTip")) {
                sqlUpdate.add("alter table sys_local_user add IsShowTabTip int ");
                sqlUpdate.add("update sys_local_user set IsShowTabTip=1 where login_name = '" + escapeSqlValue(UserLoginInfo.getInstances().getUserLoginName()) + "'");
            }
            LoginUserDBHelper.exeSQLList(sqlUpdate);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        //登录页已提示过即将到期（IsBecomingDue 由登录页带回），不再回到登录页
        if (!getIntent().getBooleanExtra("IsBecomingDue", false) && (UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getIsDeadLine() && !UserLoginInfo.getInstances().getIsBasicVersion() && DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()).compareTo(DateUtil.addDay(new Date(), APPConstants.COUNTDOWN_DAY)) <= 0 && !UserLoginInfo.getInstances().getIsBasicVersion() && BusiUtil.getProductType() != 3 || !UserLoginInfo.getInstances().getIsPay() && !UserLoginInfo.getInstances().getIsBasicVersion() && !UserLoginInfo.getInstances().getIsDeadLine() && DateUtil.parseDateStrToDate(UserLoginInfo.getInstances().getDeadLineDate()).compareTo(DateUtil.addDay(new Date(), APPConstants.COUNTDOWN_DAY)) <= 0 && BusiUtil.getProductType() != 3)) {
            goToDueLogin();
        } else {
            goMainPage();
        }

    }

    /**
     * 判断能否进入主页面
     */
    public void goMainPage() {
        // Three requests run strictly in sequence, each started from the previous one's success
        // callback: user resources (permission data), dashboard settings, then system config. The
        // main screen opens only after all three succeed; only the middle request has an error
        // callback, and it shows the server's Message as a toast.
        JSONObject param = new JSONObject();
        try {
            param.put("QueryUserId", UserLoginInfo.getInstances().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequestUtil.getInstance().request(resourceResult -> {
            try {
                // A missing Data object is printed and the chain continues to the settings
                // request.
                UserLoginInfo.getInstances().setPermData(resourceResult.getJSONObject("Data"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            JSONObject settingjsonObj = new JSONObject();
            try {
                settingjsonObj.put("Type", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsyncRequestUtil.getInstance().request(settingResult -> {
                String settingStr = BusiUtil.getValue(settingResult.getJSONObject("Data"), "SettingStrFromRedis");
                UserLoginInfo.getInstances().setSettingStrFromRedis(settingStr);
                JSONObject configParam = new JSONObject();
                AsyncRequestUtil.getInstance().request(configResult -> {
                    JSONArray configData = configResult.getJSONArray("Data");
                    UserLoginInfo.getInstances().setConfigData(configData);
                    //保存最后登陆的方式(用于桌面图标登录选卡)
                    if ("OneKeyAccount".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType"))) {
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView", "OneKeyLogin");
                    } else if ("SCRMOpen".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType"))) {
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView", "SCRMLogin");
                    } else {
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, "LastLoginTypeForView", "AccountLogin");
                    }

                    Intent intent = new Intent();
                    // LoginUtil.startMainActivity fills this intent first; push extras are added
                    // afterwards, and the intent is started only at the end of this callback.
                    LoginUtil.startMainActivity(this, intent);
                    //推送用
                    if (getIntent().hasExtra("PushType")) {
                        // Ordinary push: push type 41 carries BillId and BillType, 43 carries only
                        // BillId, and any other type carries BillId only when the launch intent
                        // has one.
                        if (!getIntent().getBooleanExtra("IsMarketingPush", false)) {
                            intent.putExtra("SaleType", 2);
                            intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                            intent.putExtra("SOBId", getIntent().getStringExtra("SOBId"));
                            intent.putExtra("BranchName", getIntent().getStringExtra("BranchName"));
                            intent.putExtra("BranchId", getIntent().getStringExtra("BranchId"));
                            intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
                            intent.putExtra("ReportType", 0);
                            intent.putExtra("ContactLogo", getIntent().getStringExtra("ContactLogo"));
                            intent.putExtra("PushType", getIntent().getIntExtra("PushType", 0));
                            if (41 == getIntent().getIntExtra("PushType", -1)) {
                                intent.putExtra("BillId", getIntent().getStringExtra("BillId"));
                                intent.putExtra("BillType", getIntent().getStringExtra("BillType"));  //打印
                            } else if (43 == getIntent().getIntExtra("PushType", -1)) {
                                intent.putExtra("BillId", getIntent().getStringExtra("BillId"));
                            } else if (getIntent().hasExtra("BillId")) {
                                intent.putExtra("BillId", getIntent().getStringExtra("BillId"));
                            }
                        } else { // 营销推送
                            LogUtil.d("Splash", "进入Splash分支，path=" + getIntent().getStringExtra("Path") + "messageid=" + getIntent().getStringExtra("MessageId"));
                            // Marketing push: types 1 to 5 select which of Path, MessageId and
                            // MoudleType are forwarded (2 and 3 forward the same pair); other
                            // types forward only PushType and IsMarketingPush.
                            int type = getIntent().getIntExtra("PushType", 0);
                            intent.putExtra("PushType", type);
                            intent.putExtra("IsMarketingPush", true);
                            if (1 == type) {
                                intent.putExtra("Path", getIntent().getStringExtra("Path"));
                            } else if (2 == type) {
                                intent.putExtra("MessageId", getIntent().getStringExtra("MessageId"));
                                intent.putExtra("Path", getIntent().getStringExtra("Path"));
                            } else if (3 == type) {
                                intent.putExtra("Path", getIntent().getStringExtra("Path"));
                                intent.putExtra("MessageId", getIntent().getStringExtra("MessageId"));
                            } else if (4 == type) {
                                intent.putExtra("MessageId", getIntent().getStringExtra("MessageId"));
                                intent.putExtra("MoudleType", getIntent().getStringExtra("MoudleType"));
                            } else if (5 == type) {
                                intent.putExtra("MessageId", getIntent().getStringExtra("MessageId"));
                                intent.putExtra("MoudleType", getIntent().getStringExtra("MoudleType"));
                            }
                        }

                    }
                    // onStart resets this inherited flag to false, so it is true only from here
                    // until the activity starts again.
                    isLogin = true;
                    AndroidUtil.setIsLogout(this, false);
                    //设置vue
                    if (BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, APPConstants.HAS_LOCAL_VUE_FILE, false)) {
                        YYWebView.clear();
                        YYWebView.getInstance(BaseActivity.baseContext);
                        YYOtherWebView.clear();
                        YYOtherWebView.getInstance(BaseActivity.baseContext);
                    }
                    startActivity(intent);
                    finish();
                }, configParam, "User/SystemConfig/QueryAllSysConfig");
            }, error -> {
                String message = error.getString("Message");
                AndroidUtil.showToast(message);
            }, settingjsonObj, "User/Databorad/DataboradSettingRedis");

        }, param, "User/User/QueryResource");
    }

    @Override
    public void handle(Object subject, MessageType msg) {
        try {
            if (subject instanceof BusinessData) {
                BusinessData data = (BusinessData) subject;
                JSONObject resultData = data.getData();

                if (resultData.getBoolean(BusinessData.RP_IsSuccess)) {
                    //版本更新信息返回成功
                    if (CheckVersionBusiness.ACT_GetMobileVersion.equals(data.getActionName())) {
                        JSONObject versionData = resultData.getJSONObject("Data");
                        // When AppState is 1, or the device check matches, the H5 file check runs
                        // at once, with its third argument true unless this is the app's first
                        // use. Otherwise showUpdateDialog is raised for the timer and the update
                        // dialog is shown; this success path does not set canNext itself.
                        int isTest = versionData.getInt("AppState");

                        if (1 == isTest || (AndroidUtil.isRFIDDevice() && "864383050119903".equalsIgnoreCase(AndroidUtil.getDeviceId(this)))) {
                            if (!BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, JoyinWiseApplication.AppIsFirstUse_Key, true)) {
                                new H5HotFixUtil().checkH5File(this, true, true);
                            } else {
                                new H5HotFixUtil().checkH5File(this, true, false);
                            }
                        } else {
                            //版本更新逻辑单开,只有一个弹框
                            BaseActivity.showUpdateDialog = true;
                            BaseActivity.baseAct.updateAppVersion(versionData, true);
                        }

                    } else if (CheckVersionBusiness.ACT_GetMenuActivity.equals(data.getActionName())) {
                        JSONObject mData = null;
                        // With no Data key the menu flag is turned off and handling stops.
                        if (!data.getData().has(BusinessData.PARAM_DATA)) {
                            BusiUtil.setSharedPreferencesValue(this, "IsShowActivitySlideMenu", false);
                            return;
                        }
                        try {
                            if (data.getData().has("Data")) {
                                mData = data.getData().getJSONObject("Data");
                            }
                        } catch (Exception e) {
                            LogUtil.d("Splash", "未取到活动数据");
                        }
                        // The flag is true only if the data was actually saved: a failed write of
                        // ActivitySlideMenuData turns the flag back off.
                        if (null != mData) {
                            BusiUtil.setSharedPreferencesValue(this, "IsShowActivitySlideMenu", true);
                            if (!BusiUtil.setSharedPreferencesValue(this, "ActivitySlideMenuData", mData.toString())) {
                                BusiUtil.setSharedPreferencesValue(this, "IsShowActivitySlideMenu", false);
                            }
                        } else {
                            BusiUtil.setSharedPreferencesValue(this, "IsShowActivitySlideMenu", false);
                        }

                    } else if (CheckVersionBusiness.ACT_GetActivitySplash.equals(data.getActionName())) {
                        // Shows either the server's ad image or a built-in image. The ContactId
                        // parameter is joined with "&" when the URL already has a query and with
                        // "?" otherwise, e.g. "page" becomes "page?ContactId=…" and "page?b=1"
                        // becomes "page?b=1&ContactId=…"; product type 51 gets the URL unchanged.
                        splashImage = findViewById(R.id.activity_splash);
                        try {
                            if (data.getData().has(BusinessData.PARAM_DATA)
                                    && null != data.getData().get(BusinessData.PARAM_DATA)
                                    && data.getData().getJSONObject(BusinessData.PARAM_DATA).has("ActivityBigImage")) {
                                JSONObject splashData = data.getData().getJSONObject(BusinessData.PARAM_DATA);
                                String bigImgUrl = BusiUtil.getValue(splashData, "ActivityBigImage");
                                imageLoader = new AsyncImageLoader(this, BaseActivity.isHidePicture);
                                activityUrl = BusiUtil.getValue(splashData, "ActivityUrl");
                                if(BusiUtil.getProductType() != 51){
                                    if (activityUrl.contains("?")) {
                                        activityUrl += "&ContactId=" + BusiUtil.getSharedPreferencesValue(Splash.this, "LastContactId");
                                    } else {
                                        activityUrl += "?ContactId=" + BusiUtil.getSharedPreferencesValue(Splash.this, "LastContactId");
                                    }
                                }

                                if (StringUtil.isStringNotEmpty(bigImgUrl)) {
                                    AsyncImageLoader.loadImageByPicasso(splashImage, bigImgUrl, this);
                                    // A tap logs the page event, opens AdActivity, cancels the
                                    // timer and clears canNext so that autoLogin never runs from
                                    // this splash, then finishes.
                                    splashImage.setOnClickListener(v -> {
                                        Intent intent = new Intent();
                                        CommonBusiness business = new CommonBusiness(BaseActivity.baseAct);
                                        business.savePageLog("MB00001");
                                        intent.setClass(Splash.this, AdActivity.class);
                                        intent.putExtra("AdUrl", activityUrl);
                                        intent.putExtra("IsFromSplash", true);
                                        intent.putExtra("type", "splash");
                                        startActivity(intent);
                                        timer.cancel();
                                        canNext = false;
                                        finish();
                                    });
                                }
                            } else {
                                // Without an ad image, household builds use a fixed image; other
                                // builds choose an image by local time. The branches cover
                                // 0:00–4:59, 5:00–7:29, 7:30–11:29, 11:30–12:29, 12:30–17:29,
                                // 17:30–18:29, 18:30–21:59 and 22:00–23:59, so every minute of the
                                // day matches exactly one branch; 7:45, for example, matches h ==
                                // 7 && m >= 30 and gets splash_7_11.
                                if (BusiUtil.isHouseholdApp()) {
                                    this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_no_ad_household);
                                } else {
                                    Calendar calendar = Calendar.getInstance();
                                    int h = calendar.get(Calendar.HOUR_OF_DAY);
                                    int m = calendar.get(Calendar.MINUTE);
                                    int s = calendar.get(Calendar.SECOND);

                                    if (h >= 0 && h < 5) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_0_5);
                                    } else if ((h >= 5 && h < 7) || (h == 7 && m < 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_5_7);
                                    } else if ((h >= 8 && h < 11) || (h == 7 && m >= 30) || (h == 11 && m < 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_7_11);
                                    } else if ((h == 11 && m >= 30) || (h == 12 && m < 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_11_12);
                                    } else if ((h > 12 && h < 17) || (h == 12 && m >= 30) || (h == 17 && m < 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_12_17);
                                    }  else if ((h == 17 && m >= 30) || (h == 18 && m < 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_17_18);
                                    } else if ((h > 18 && h < 22) || (h == 18 && m >= 30)) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_18_22);
                                    } else if (h >= 22 && h < 24) {
                                        this.splashImage.setImageResource(com.welsavel.qsm.wise.seller.R.drawable.splash_22_24);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())) {
                        // For product type 51, a State of 5 shows the activation dialog using
                        // IsRoot (0 when absent) and stops before any login state is stored.
                        if (51 == BusiUtil.getProductType() && data.getData().getJSONObject("Data").has("State")) {
                            int state = data.getData().getJSONObject("Data").getInt("State");
                            int isRoot = data.getData().getJSONObject("Data").has("IsRoot") ? data.getData().getJSONObject("Data").getInt("IsRoot") : 0;
                            if (5 == state) {
                                showERPActiveDialog(isRoot, loginName, true);
                                return;
                            }
                        }
                        // BalanceState is reset to empty before each login so an earlier value
                        // cannot leak through. When BalState is "2" the alert says the
                        // administrator is running a balance; confirming logs out, and the login
                        // does not continue.
                        BalanceState = "";
                        LoginActivity.IsCanEditData = true;
                        LoginActivity.cursobid = data.getData().getJSONObject("Data").getString("SOBId");
                        LoginActivity.curbranchid = data.getData().getJSONObject("Data").getString("BranchId");
                        if (data.getData().getJSONObject("Data").has("LastBalanceTime")) {
                            LoginActivity.LastBalanceDate = data.getData().getJSONObject("Data").getString("LastBalanceTime");
                            BalanceState = data.getData().getJSONObject("Data").getString("BalState");
                            if (BalanceState.equals("2")) {
                                alert("管理员正在进行结存，请稍后登录系统。", (dialog, which) -> {
                                    logout(false);
                                    dialog.dismiss();
                                });
                                return;
                            }
                        }
                        // ProductVersion is saved as text under ProductType_Key; when absent, "1"
                        // is stored.
                        int productVersion = data.getData().getJSONObject("Data").has("ProductVersion") ? data.getData().getJSONObject("Data").getInt("ProductVersion") : 1;
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, BusiUtil.ProductType_Key, productVersion + "");

                        if (data.getData().getJSONObject("Data").has("LastBalSuccessTime")) {
                            LoginActivity.OnceBalanceTime = data.getData().getJSONObject("Data").getString("LastBalSuccessTime");
                        } else {
                            LoginActivity.OnceBalanceTime = "";
                        }
                        LoginActivity.registerdate = BusiUtil.getValue(data.getData().getJSONObject("Data"), "RegisterTime");
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayMenu, false);
                        BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, UserLoginInfo.getInstances().getUserId().toLowerCase() + APPConstants.IsReadReceivePayBottom, false);
                        // For product type 3 the response is edited so that IsDeadLine is false
                        // before it is stored in UserLoginInfo.
                        if (3 == BusiUtil.getProductType()) {
                            data.getData().getJSONObject("Data").put("IsDeadLine", false);
                        }
                        UserLoginInfo.getInstances().setLoginInfo(data.getData().getJSONObject("Data"));
                        LocalUserInfo.getInstances(BaseActivity.baseAct).setLoginName(loginName);
                        // getString throws when DeadLineDateStr is absent; the outer catch then
                        // ends handling before checkBillCountLimit, so no screen change follows.
                        this.deadLineDate = data.getData().getJSONObject("Data").getString("DeadLineDateStr");
                        LocalUserInfo.getInstances(BaseActivity.baseAct).setDeadLine(this.deadLineDate);
                        UserLoginInfo.getInstances().setUserLoginName(loginName);
                        // The login name must be stored in UserLoginInfo before this call, because
                        // startMainActivity queries sys_local_user by that name.
                        checkBillCountLimit();
                    }

                } else {
                    if (LoginBusiness.ACT_PhoneLogin.equals(data.getActionName())) {
                        startLoginWithErrorMsg(resultData.getString(BusinessData.RP_Message));
                    } else if (CheckVersionBusiness.ACT_GetMobileVersion.equals(data.getActionName())) {
                        BaseActivity.canNext = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already sees this value during its own
        // setup.
        mustLogin = false;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        new CommonBusiness(BaseActivity.baseAct).savePageLog("MP000");

        // Clears the singleton so user data from a previous session is not reused before the new
        // login response fills it.
        UserLoginInfo.getInstances().clean();

        CheckVersionBusiness checkVersionBusiness = new CheckVersionBusiness(this);
        String nowVersion = AndroidUtil.getAppVersionName(this);
        //获取活动图片
        try {
            checkVersionBusiness.GetMenuActivity(nowVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //获取开屏页资源
        String phoneNumber = "";
        String wechatUnionId = "";
        // For the one-key route the splash request sends the stored phone number encrypted with
        // the app's DES key; if encryption throws, an empty phone number is sent. Other routes
        // send the plain "Phone" preference and the WeChat union id stored under that number.
        if (("OneKeyAccount".equals(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType"))) && StringUtil.isStringNotEmpty(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM))) {
            try {
                phoneNumber = (new DesSecurity(getResources().getString(R.string.des_key), APPConstants.initVec)).encrypt(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM));
            } catch (Exception e) {
            }
        } else {
            phoneNumber = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "Phone");
            wechatUnionId = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, phoneNumber + "WXUnionId");
        }
        try {
            checkVersionBusiness.ActivityGetSplash(nowVersion, phoneNumber, wechatUnionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Recorded just before scheduling, with a 0 ms first delay, so the first tick already
        // measures elapsed time from here.
        startTimeMillis = Calendar.getInstance().getTimeInMillis();
        timer.schedule(timerTask, 0, 500);//立即执行，每500ms执行一次
        // The local database must be opened before the version row is queried below.
        LoginUserDBHelper.initDb(this);
        try {
            // 数据库升级逻辑
            List<String> updateSqls = new LinkedList<>();
            // Each step adds its SQL, raises the stored version by one and sets vertionLocal so
            // the next block also runs; a database at version 1 therefore gathers every step up to
            // 12 in one list, executed together afterwards. Starting at 9, for example, it
            // collects the delivery insert, the two renames and the cost-adjustment insert and
            // ends at 12. At version 12 or above the list is empty. If the version row is missing,
            // the null result throws, and the catch below skips the migration and the version
            // request as well.
            String versionSql = "select vertion from databasevertion where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
            JSONObject vertionObj = LoginUserDBHelper.queryJSONObject(versionSql, null);
            int vertionLocal = vertionObj.getInt("vertion");
            if (vertionLocal == 1) {
                String deleteQuickMenu = "delete from local_user_quickmenu where menuid like '130%'";
                String vertionUpdateSql = "update databasevertion set vertion = 2 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertReceipt = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(93,'120201','收款','2031','','',0,1202,'list','','',0,0);";
                String insertPayment = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(94,'120202','付款','2041','','',0,1202,'list','','',0,0);";
                updateSqls.add(deleteQuickMenu);
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertReceipt);
                updateSqls.add(insertPayment);
                vertionLocal = 2;
            }

            if (2 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 3 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertSect = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(96,'100103','销售换货','100103','','',0,1001,'list','add','',1,0);";
                String insertVisit = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(97,'100701','客户拜访','100701','','',0,1201,'list','add','',1,0);";
                String insertWaybill = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(98,'170101','线路管理','170101','','',0,1201,'list','','',0,0);";
                String insertDayCash = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(99,'130701','钱货日清','130701','','',0,1102,'list','','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertSect);
                updateSqls.add(insertVisit);
                updateSqls.add(insertWaybill);
                updateSqls.add(insertDayCash);
                vertionLocal = 3;
            }
            if (3 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 4 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String updateSale = "update local_menu set menuname = '销售预订' where id = 54;";
                String updatePurchase = "update local_menu set menuname = '进货预订' where id = 55;";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(updateSale);
                updateSqls.add(updatePurchase);
                vertionLocal = 4;
            }
            if (4 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 5 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String updateShopSale = "update local_menu set menuname = '网店预订' where id = 61;";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(updateShopSale);
                vertionLocal = 5;
            }
            if (5 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 6 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertPurchase = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(100,'180101','安装','180101','','',0,1801,'list','','',0,0);";
                String updateMenuId = "update local_menu set menuId = '1801011' where id = 58;";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertPurchase);
                updateSqls.add(updateMenuId);
                vertionLocal = 6;
            }
            if (6 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 7 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertMaintain = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(101,'180201','维修','180201','','',0,1802,'list','','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertMaintain);
                vertionLocal = 7;
            }
            if (7 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 8 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertMatching = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(102,'110401','配件','110401','','',0,1104,'list','','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertMatching);
                vertionLocal = 8;
            }
            if (8 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 9 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertPurchaseInvoice = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(103,'120501','进货开票','120501','','',0,1201,'list','add','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertPurchaseInvoice);
                vertionLocal = 9;
            }
            if (9 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 10 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertDelivery = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(104,'190131','配送','190131','','',0,1901,'list','add','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertDelivery);
                vertionLocal = 10;
            }
            if (10 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 11 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String updateSpecialActivity = "update local_menu set menuname = '特价活动' where id = 66;";
                String updateSetMealActivity = "update local_menu set menuname = '套餐活动' where id = 64;";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(updateSpecialActivity);
                updateSqls.add(updateSetMealActivity);
                vertionLocal = 11;
            }
            if (11 == vertionLocal) {
                String vertionUpdateSql = "update databasevertion set vertion = 12 where id = 'ff55d778-151d-4295-aa85-f9e5ce7f656e'";
                String insertPurchaseExpense = "insert into local_menu(ID,MenuId,MenuName,MenuIcon,MenuDetail,MenuRemark,MenuOrder,ParentId,ListAct,NewAct,DetailAct,CanAdd,MenuType)  \n" +
                        "values \n" +
                        "(105,'110601','成本调整','110601','','',0,1106,'list','add','',0,0);";
                updateSqls.add(vertionUpdateSql);
                updateSqls.add(insertPurchaseExpense);
            }
            // The whole list runs only after all the steps are collected, and the version request
            // is sent only after that, inside the same try.
            LoginUserDBHelper.exeSQLList(updateSqls);
            checkVersionBusiness.GetMobileVersion(BusiUtil.getAppId(), AndroidUtil.getAppVersionName(this));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When offline, canNext is set so the timer still reaches autoLogin after 3 s; the cache
        // cleanup and the vivo block below are skipped.
        if (!checkNetworkState()) {
            BaseActivity.canNext = true;
            return;
        }

        try {
            //更新删除详情缓存文件,保留账号密码相关目录文件,防止最后一次登陆的用户信息被删除
            String folderPath = "data/data/" + AndroidUtil.getPakeageName() + "/files/";
            File folder = new File(folderPath);
            if (folder.exists() && folder.isDirectory()) {
                String[] tempList = folder.list();
                int length = tempList.length;
                for (int i = 0; i < length; i++) {
                    String file = tempList[i];  //目录、文件的名字
                    if (file.contains("ALL_DB") || file.contains("TEMP_DB") || file.contains("qsm_login_user") || file.contains("localHistory")) {
                        continue;
                    }
                    File temp;
                    if (folderPath.endsWith(File.separator)) {
                        temp = new File(folderPath + file);
                    } else {
                        temp = new File(folderPath + File.separator + file);
                    }

                    if (temp.isFile()) {
                        temp.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //测试是否是VIVO手机
        if ("vivo".equals(Build.MANUFACTURER.toLowerCase())) {
            Intent pushIntent = new Intent(Splash.this, PushStartForVivoActivity.class);
            pushIntent.setData(Uri.parse("pushscheme://com.welsavel.qsm.wise.seller/detail?"));
            pushIntent.putExtra("PushParam", "xxx");
            LogUtil.d("Splash", "生成的推送URl：" + pushIntent.toUri(Intent.URI_INTENT_SCHEME));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onRestart() {
        // Cancels any pending app update through the base class each time the activity comes back
        // from the stopped state.
        BaseActivity.cancleUpdate(BaseActivity.baseAct);
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        // Reset on every start; goMainPage sets it true just before the main screen opens.
        isLogin = false;
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer so no tick runs against a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    private void startPlainLogin() {
        Intent intent = new Intent();
        startLoginActivity(intent);
    }

    /**
     * The server's failure message travels to the login-selection screen as ErrorMsg.
     */
    private void startLoginWithErrorMsg(String msg) {
        Intent intent = new Intent();
        intent.putExtra("ErrorMsg", msg);
        startLoginActivity(intent);
    }

    /**
     * Chooses a login route in priority order: a UserLoginName in the launch intent (scan-code
     * login), then the stored LastLoginType, then the plain login screen. Each route sends at most
     * one login request, and the answer comes back through handle.
     */
    private void autoLogin() {
        String lastLoginType;
        LogUtil.d(TAG, "LastLoginType=" + BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType") + "    THIS_PHONE_NUM=" + BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM));
        lastLoginType = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "LastLoginType");
        //扫码登陆
        if (getIntent().hasExtra("UserLoginName") && StringUtil.isStringNotEmpty(getIntent().getStringExtra("UserLoginName"))) {
            String imei = AndroidUtil.getDeviceId(this);
            loginName = getIntent().getStringExtra("UserLoginName");
            String contactId = getIntent().getStringExtra("ContactId");
            // The number and contact id are stored under the same keys that the SCRMOpen branch
            // below reads on later launches.
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM, loginName);
            BusiUtil.setSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM_CONTACTID, contactId);
            try {
                new LoginBusiness(this).phoneLoginForSCRM(loginName, contactId, imei);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //自动登录
        } else if (StringUtil.isStringNotEmpty(lastLoginType)) {
            String imei = AndroidUtil.getDeviceId(this);
            // SCRMOpen or OneKeyAccount without a stored number falls through to the account
            // branch; for example, SCRMOpen with an empty number reads the "Phone" preference
            // instead.
            if ("SCRMOpen".equals(lastLoginType) && StringUtil.isStringNotEmpty(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM))) {
                try {
                    loginName = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM);
                    String contactId = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM_CONTACTID);
                    try {
                        new LoginBusiness(this).phoneLoginForSCRM(loginName, contactId, imei);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                }
            } else if ("OneKeyAccount".equals(lastLoginType) && StringUtil.isStringNotEmpty(BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM))) {
                try {
                    DesSecurity security = new DesSecurity(this.getResources().getString(R.string.des_key), APPConstants.initVec);
                    loginName = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, THIS_PHONE_NUM);
                    // The server receives the encrypted number with an empty password, while
                    // loginName keeps the plain number for the local-user steps that follow.
                    new LoginBusiness(this).phoneLogin(security.encrypt(loginName), "", 1, imei);
                } catch (Exception e) {
                }
            } else {
                String WXUnionId;
                loginName = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, "Phone");
                password = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, loginName + "PhonePassword");
                WXUnionId = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, loginName + "WXUnionId");
                boolean isRememberPhone = BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, loginName + "isRememberPhone", false);
                // A request is sent only when remember-phone is on for this name and at least one
                // of the name or the union id is non-empty; for example, both empty, or remember
                // off, lead to the plain login screen.
                if (!(StringUtil.isStringEmpty(loginName) && StringUtil.isStringEmpty(WXUnionId)) && isRememberPhone) {
                    sendLoginRequest(WXUnionId);
                } else {
                    startPlainLogin();
                }
            }
        } else {
            // No stored login type means no automatic login at all.
            startPlainLogin();
        }

    }

}
