/*
 * Drives Splash's automatic login and the screens it routes to against the stub server, steering
 * the outcome by editing stub tables and saved preferences before Splash starts. Each test either
 * calls runSplash and checks the class and extras of the intent Splash starts, or starts Splash
 * directly and answers the dialog it shows. It then checks the requests the server saw, the
 * logged-in user data or the local user table. Edits to user rows last only one test, since a new
 * server is started before each.
 */
package com.welsavel.qsm.wise.seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.APPConstants;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.db.LoginUserDBHelper;
import com.welsavel.qsm.app.core.security.DesSecurity;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;
import com.welsavel.qsm.wise.seller.activity.main.DeadLineActivity;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest extends AppTestSupport {
    private static final String MAIN = MainWithFragmentsCommonActivity.class.getName();

    /**
     * Tests put fields on the returned row to change the server's later replies, which relies on
     * it being the table's own row.
     */
    private JSONObject user(String id) {
        return server.row("users", "UserId", id);
    }

    /**
     * Adds count identical rows, all with the same SOBId and BillDate, to the stub's bills table.
     */
    private void addBills(String sobId, int count, String date) throws Exception {
        for (int i = 0; i < count; i++) {
            server.table("bills").put(new JSONObject().put("SOBId", sobId).put("BillDate", date));
        }
    }

    /**
     * Waits for any dialog, not one from a particular screen, since ShadowAlertDialog keeps the
     * latest one app-wide.
     */
    private AlertDialog dialogShown() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 15000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rememberedPasswordLogsInStoresTheUserAndOpensTheMainScreen() throws Exception {
        rememberLogin("13800000001", "123456");
        Intent next = runSplash(new Intent());
        assertEquals(MAIN, next.getComponent().getClassName());
        List<String> p = paths();
        // The resource query must come after the phone login, and it, the dashboard setting and
        // the system config are requested back to back in that order.
        int resource = p.indexOf("User/User/QueryResource");
        assertTrue(resource > p.indexOf("User/Login/PhoneLogin"));
        assertEquals(List.of("User/User/QueryResource", "User/Databorad/DataboradSettingRedis", "User/SystemConfig/QueryAllSysConfig"),
                p.subList(resource, resource + 3));
        assertEquals("U1001", UserLoginInfo.getInstances().getUserId());
        assertEquals(15, UserLoginInfo.getInstances().getPermData().getJSONObject("Menus").getInt("100306"));
        assertEquals("1", UserLoginInfo.getInstances().getConfigValue("IsOpenSN"));
        assertEquals("{\"Cards\":[\"Sale\",\"Stock\"]}", UserLoginInfo.getInstances().getSettingStrFromRedis());
        assertEquals("AccountLogin", BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "LastLoginTypeForView"));
        assertTrue(BaseActivity.isLogin);
        // The id of the row marked as last login for this phone is kept to compare after a second
        // start.
        String id = LoginUserDBHelper.queryJSONObject("select id from sys_local_user where login_name = ? and is_last_login = 1",
                new String[]{"13800000001"}).getString("id");

        // the next start updates the same row
        BaseActivity.isLogin = false;
        runSplash(new Intent());
        // One row in total, carrying the same id as before, shows the second login reused the row
        // instead of inserting another.
        assertEquals("1", LoginUserDBHelper.queryJSONObject("select count(*) n from sys_local_user", null).getString("n"));
        assertEquals(id, LoginUserDBHelper.queryJSONObject("select id from sys_local_user where is_last_login = 1", null).getString("id"));
    }

    @Test
    public void wrongSavedPasswordOpensTheLoginSelectorWithTheServersMessage() {
        // The first test shows 123456 succeeds for this phone, so 000000 is refused and the
        // server's message arrives as the selector's ErrorMsg extra.
        rememberLogin("13800000001", "000000");
        Intent next = runSplash(new Intent());
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("账号或密码错误", next.getStringExtra("ErrorMsg"));
    }

    @Test
    public void freshInstallLogsInFromTheSelectorWithAnAccountAndKeepsThePush() {
        // With no saved login Splash opens the selector; the push extras must survive the
        // selector, the login screen and a second Splash run to reach the main screen.
        Intent selector = runSplash(new Intent().putExtra("PushType", 41).putExtra("SOBId", "SOB1"));
        Intent main = logIn(openLogin(selector), "13800000001", "123456");
        assertEquals(MAIN, main.getComponent().getClassName());
        assertEquals(41, main.getIntExtra("PushType", 0));
        assertEquals("SOB1", main.getStringExtra("SOBId"));
    }

    @Test
    public void accountLoginNeedsBothFieldsAndAWrongPasswordComesBackOnTheSelector() {
        pref("Phone", "13800000001"); // kept after a password reset
        LoginActivity login = openLogin(new Intent());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.etPhone)).getText().toString());
        // Tapping login with the password empty only shows a toast; nothing is started.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        Intent selector = logIn(login, "13800000001", "000000");
        // The failed login makes Splash return the selector intent, and the selector shows the
        // server's message on screen.
        LoginSelectActivity screen = Robolectric.buildActivity(LoginSelectActivity.class, selector).setup().get();
        assertTrue(texts(screen.getWindow().getDecorView()).contains("账号或密码错误"));
    }

    @Test
    public void wxOneKeyScrmAndScanLoginsEachLogIn() throws Exception {
        pref("LastLoginType", "Account");
        pref("Phone", "13800000001");
        // No password is saved, only a WX union id, yet Splash still logs in.
        pref("13800000001WXUnionId", "wx-union-1001");
        pref("13800000001isRememberPhone", true);
        assertEquals(MAIN, runSplash(new Intent()).getComponent().getClassName());

        pref("LastLoginType", "OneKeyAccount");
        pref(BaseActivity.THIS_PHONE_NUM, "13800000001");
        assertEquals(MAIN, runSplash(new Intent()).getComponent().getClassName());
        String sent = server.requests.stream().filter(r -> r.startsWith("User/Login/PhoneLogin ")).reduce((a, b) -> b).get();
        // The last PhoneLogin request's JSON body must carry the phone number encrypted with the
        // des_key resource and initVec, not the plain number.
        String encrypted = new DesSecurity(RuntimeEnvironment.getApplication().getString(R.string.des_key), APPConstants.initVec).encrypt("13800000001");
        assertEquals(encrypted, new JSONObject(sent.substring(sent.indexOf(' ') + 1)).getString("LoginName"));
        assertEquals("OneKeyLogin", BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "LastLoginTypeForView"));

        pref("LastLoginType", "SCRMOpen");
        pref(BaseActivity.THIS_PHONE_NUM_CONTACTID, "C1001");
        assertEquals(MAIN, runSplash(new Intent()).getComponent().getClassName());
        assertEquals("SCRMLogin", BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "LastLoginTypeForView"));

        pref("LastLoginType", "");
        Intent scan = new Intent().putExtra("UserLoginName", "13800000001").putExtra("ContactId", "C1001");
        assertEquals(MAIN, runSplash(scan).getComponent().getClassName());
        // The first test shows three requests following a login, so the PhoneLoginForSCRM request
        // is expected fourth from the end.
        assertTrue(server.requests.get(server.requests.size() - 4).startsWith("User/Login/PhoneLoginForSCRM"));
    }

    @Test
    public void balanceInProgressAlertsAndLogsOut() throws Exception {
        // With BalState set to "2" on the user row, Splash shows an alert; confirming it opens the
        // account login screen and leaves the user logged out.
        user("U1001").put("BalState", "2");
        rememberLogin("13800000001", "123456");
        Splash splash = startSplash(new Intent());
        AlertDialog alert = dialogShown();
        assertEquals("管理员正在进行结存，请稍后登录系统。", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(splash, 5000).getComponent().getClassName());
        assertFalse(BaseActivity.isLogin);
    }

    @Test
    public void orderEditionNotActivatedShowsTheActivationDialog() throws Exception {
        user("U1001").put("ProductVersion", 51).put("State", 5);
        pref(BusiUtil.ProductType_Key, "51");
        rememberLogin("13800000001", "123456");
        startSplash(new Intent());
        assertTrue(shadowOf(dialogShown()).getMessage().toString().contains("尚未激活"));
        // No resource query means the login stopped at the dialog before loading the user's
        // resources.
        assertFalse(paths().contains("User/User/QueryResource"));
    }

    @Test
    public void freeEditionBillLimitsOpenDeadLineOrWarnOncePerUser() throws Exception {
        rememberLogin("13900000002", "654321");
        // LocalDate.toString gives the ISO form, so these bills are dated today and count toward
        // this month as well as the total.
        String month = LocalDate.now().toString();
        addBills("SOB2", APPConstants.MaxMonthBillCount, month);
        Intent monthly = runSplash(new Intent());
        assertEquals(DeadLineActivity.class.getName(), monthly.getComponent().getClassName());
        assertTrue(monthly.getBooleanExtra("IsMonth", false));

        // Replacing the table empties it, so each step counts only the bills added next; bills
        // with a fixed past date count toward the total but not toward this month.
        server.data.put("bills", new org.json.JSONArray());
        addBills("SOB2", APPConstants.MaxBillCount, "2025-01-01");
        Intent total = runSplash(new Intent());
        assertEquals(DeadLineActivity.class.getName(), total.getComponent().getClassName());
        assertFalse(total.getBooleanExtra("IsMonth", false));

        server.data.put("bills", new org.json.JSONArray());
        addBills("SOB2", APPConstants.MinBillCount, "2025-01-01");
        // MinBillCount bills give a warning dialog instead; confirming it opens the upgrade web
        // page.
        Splash splash = startSplash(new Intent());
        AlertDialog tip = dialogShown();
        assertEquals("单据量即将达到上限", shadowOf(tip).getTitle().toString());
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent upgrade = nextStarted(splash, 5000);
        assertEquals(H5WebActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals("/other/introducepage/index", upgrade.getStringExtra("IndexPath"));

        // shown once for this user: the next start goes straight on to the main screen
        ShadowAlertDialog.reset();
        assertEquals(MAIN, runSplash(new Intent()).getComponent().getClassName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterOnTheSecondWarningGoesOnToTheMainScreen() throws Exception {
        rememberLogin("13900000002", "654321");
        addBills("SOB2", APPConstants.MiddleBillCount, "2025-01-01");
        Splash splash = startSplash(new Intent());
        // The negative button on the MiddleBillCount warning lets Splash go on to the main screen.
        dialogShown().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MAIN, nextStarted(splash, 10000).getComponent().getClassName());
    }

    @Test
    public void deadlineSoonOpensTheLoginSelectorBecomingDue() throws Exception {
        // The deadline falls COUNTDOWN_DAY - 1 days ahead; if COUNTDOWN_DAY were 7 it would be 6
        // days from today.
        String due = LocalDate.now().plusDays(APPConstants.COUNTDOWN_DAY - 1).toString();
        user("U1001").put("DeadLineDate", due);
        rememberLogin("13800000001", "123456");
        Intent next = runSplash(new Intent());
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsBecomingDue", false));
        // told on the selector, the user can still log in
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class, next).setup().get();
        // The selector shows the due-date message and still lets the same account log in.
        assertTrue(texts(select.getWindow().getDecorView()).contains("您的服务将于" + due + "到期，请及时续费"));
        assertEquals(MAIN, logIn(openLogin(next), "13800000001", "123456").getComponent().getClassName());
    }

    @Test
    public void expiredPaidAccountIsRefusedButTheFreeEditionGoesOn() throws Exception {
        String yesterday = LocalDate.now().minusDays(1).toString();
        // A deadline of yesterday refuses U1001 with a message naming that date, while U2001,
        // logged in as 13900000002, still reaches the main screen.
        user("U1001").put("DeadLineDate", yesterday);
        rememberLogin("13800000001", "123456");
        Intent next = runSplash(new Intent());
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("您的账号已于" + yesterday + "到期，请续费后再登录", next.getStringExtra("ErrorMsg"));

        user("U2001").put("DeadLineDate", yesterday);
        rememberLogin("13900000002", "654321");
        assertEquals(MAIN, runSplash(new Intent()).getComponent().getClassName());
    }

    @Test
    public void failingDashboardSettingToastsAndSplashStays() throws Exception {
        // Without DataboradSetting on the user row, Splash only toasts and stays; nothing is
        // started.
        user("U1001").remove("DataboradSetting");
        rememberLogin("13800000001", "123456");
        Splash splash = startSplash(new Intent());
        waitFor(() -> ShadowToast.getLatestToast() != null, 15000);
        assertEquals("未找到看板设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void pushExtrasAreForwardedToTheMainScreenAndTheLoginSelector() throws Exception {
        Intent push = new Intent().putExtra("PushType", 41).putExtra("BillId", "B-9").putExtra("BillType", "1").putExtra("SOBId", "SOB1");
        // Without a saved login the push extras go to the selector; with one they go to the main
        // screen, and marketing pushes carry their own extras.
        Intent selector = runSplash(push);
        assertEquals(41, selector.getIntExtra("PushType", 0));
        assertEquals("SOB1", selector.getStringExtra("SOBId"));

        rememberLogin("13800000001", "123456");
        Intent main = runSplash(push);
        assertEquals(41, main.getIntExtra("PushType", 0));
        assertEquals("B-9", main.getStringExtra("BillId"));
        assertEquals("1", main.getStringExtra("BillType"));

        Intent marketing = new Intent().putExtra("PushType", 2).putExtra("IsMarketingPush", true).putExtra("Path", "/a").putExtra("MessageId", "M1");
        main = runSplash(marketing);
        assertTrue(main.getBooleanExtra("IsMarketingPush", false));
        assertEquals("/a", main.getStringExtra("Path"));
        assertEquals("M1", main.getStringExtra("MessageId"));
    }

    @Test
    public void comingBackToSplashCancelsTheRunningUpdate() throws Exception {
        server.table("versions").getJSONObject(0).put("VersionName", "9.0.0");
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class, new Intent()).setup();
        AlertDialog update = dialogShown();
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStarted(controller.get(), 5000).getAction());
        // Leaving and returning to Splash through the full lifecycle must dismiss the update
        // dialog, after which Splash still goes on to the selector.
        controller.pause().stop().restart().start().resume();
        assertFalse(update.isShowing());
        assertEquals(LoginSelectActivity.class.getName(), nextStarted(controller.get(), 15000).getComponent().getClassName());
    }
}
