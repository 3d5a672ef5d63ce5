/*
 * Covers the pop-ups shown when the main screen opens: the cloud terms dialog with its countdown,
 * the what's-new and violation-result dialogs, the home activity pop-up and the service-staff
 * card. Each test shapes user row U1001 on the test server before startMain. Dialogs are found
 * with dialogWith by a view id they contain. How often each one shows is checked across fresh
 * openMain calls, with show counts and times read and written through SharedPreferences.
 */
package com.welsavel.qsm.wise.seller.activity.main.newfunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.DateUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.main.common.MainTestSupport;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NewFunctionUtilTest extends MainTestSupport {

    @Test
    public void cloudTermsCountDownThenAgreeSavesConfig50AndQuitLogsOut() throws Exception {
        // The first-cloud-login flag brings up the terms dialog, and a registration time of today
        // keeps the what's-new dialog away.
        server.row("users", "UserId", "U1001").put("IsFirstLogin_ForCloudServer", 1).put("RegisterTime", DateUtil.format(new Date()));
        startMain();
        Dialog tip = dialogWith(R.id.btn_confirm);
        assertNotNull(tip);
        assertNull(dialogWith(R.id.confirm_btn)); // registered today: no what's new
        assertEquals("1、您当前购买软件服务包括软件使用许可及SaaS云服务器服务，软件账号为QSM1001。",
                ((TextView) tip.findViewById(R.id.tv_cloud_server_tip_1)).getText().toString());
        Button agree = tip.findViewById(R.id.btn_confirm);
        // Worked countdown: at 19 s the button is still disabled with 1s left, and at 20 s it
        // enables and drops the counter, so agreeing is blocked for 20 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertFalse(agree.isEnabled());
        assertEquals("同意并开始使用（1s）", agree.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(agree.isEnabled());
        assertEquals("同意并开始使用", agree.getText().toString());
        agree.performClick();
        waitFor(() -> !tip.isShowing(), 5000);
        // Agreeing writes 0 back to the server row, so the terms dialog is not shown on that login
        // again.
        assertEquals(0, server.row("users", "UserId", "U1001").getInt("IsFirstLogin_ForCloudServer"));

        // Setting the flag back to 1 locally makes the next screen show the dialog again.
        // Cancelling then opens LoginActivity and clears the user id.
        UserLoginInfo.getInstances().setIsFirstLogin_ForCloudServer(1);
        MainWithFragmentsCommonActivity act = openMain();
        dialogWith(R.id.btn_cancle).findViewById(R.id.btn_cancle).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserLoginInfo.getInstances().getUserId());
    }

    @Test
    public void whatsNewForOlderAccountsAndViolationResultOncePerUser() throws Exception {
        // Violation status 3 brings up the violation result, which is checked after what's-new is
        // confirmed.
        server.row("users", "UserId", "U1001").put("ViolationAuditStatus", 3);
        startMain();
        Dialog whatsNew = dialogWith(R.id.confirm_btn);
        assertEquals("1 单据列表优化，信息展示更清晰、操作更便捷；", ((TextView) whatsNew.findViewById(R.id.tv_1)).getText().toString());
        whatsNew.findViewById(R.id.confirm_btn).performClick();
        assertFalse(whatsNew.isShowing());
        Dialog violation = dialogWith(R.id.tv_tip1);
        assertEquals("系统检测到您的商城中有禁发商品，平台已对您的商城进行停用处理。",
                ((TextView) violation.findViewById(R.id.tv_tip1)).getText().toString());
        violation.findViewById(R.id.iv_close).performClick();

        // On a new screen, what's-new appears again while the closed violation result stays away,
        // so only the violation result is shown once per user.
        openMain();
        assertNull(dialogWith(R.id.tv_tip1));
        assertNotNull(dialogWith(R.id.confirm_btn));
    }

    @Test
    public void homePopupAtMostThreeTimesADayApartAndWeChatCardOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainWithFragmentsCommonActivity act = startMain();
        waitFor(() -> dialogWith(R.id.iv_activity) != null, 10000);
        // Both preference keys carry the user id in lower case, so show counts and times are kept
        // per user.
        String times = "invite2026_u1001_ActivityShowTimes";
        String last = "invite2026_u1001_ActivityLastShowTime";
        // The first showing has already been counted before any tap.
        assertEquals(1, BusiUtil.getSharedPreferencesValue(act, times, 0));
        dialogWith(R.id.iv_activity).findViewById(R.id.iv_activity).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(ProductPayActivity.class.getName(), page.getComponent().getClassName());
        // The activity page URL gets ContactId, UserId and GetSource appended as query parameters.
        assertEquals("http://127.0.0.1:8090/Activity/WebDetail?id=7&ContactId=C1001&UserId=U1001&GetSource=3", page.getStringExtra("Url"));

        // the service staff card, once the workbench has loaded the staff
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        // kf_name fills only once the workbench loads the staff, and the card appears on a later
        // visit, so the test leaves the tab and returns.
        waitFor(() -> !com.welsavel.qsm.app.core.activity.BaseActivity.kf_name.isEmpty(), 10000);
        act.findViewById(R.id.tv_bottom_tab_deal).performClick();
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        Dialog wx = dialogWith(R.id.tv_kf_name);
        assertEquals("小美", ((TextView) wx.findViewById(R.id.tv_kf_name)).getText().toString());
        wx.findViewById(R.id.close_btn).performClick();
        // After the card is closed, another visit shows nothing, so the card is shown once only.
        act.findViewById(R.id.tv_bottom_tab_deal).performClick();
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        assertNull(dialogWith(R.id.tv_kf_name));

        openMain();
        // Waiting for the second GetMainActivity request makes the null check meaningful: the
        // reply was in, and the pop-up still stayed away.
        waitFor(() -> paths().stream().filter("User/Main/GetMainActivity"::equals).count() == 2, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogWith(R.id.iv_activity)); // less than a day since the last showing
        // Backdating the last showing by two days (2 × 86,400,000 ms) clears the day gap, so the
        // pop-up shows again and the count rises to 2.
        BusiUtil.setSharedPreferencesValue(act, last, DateUtil.formatDateTime(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        openMain();
        waitFor(() -> dialogWith(R.id.iv_activity) != null, 10000);
        assertEquals(2, BusiUtil.getSharedPreferencesValue(act, times, 0));
        dialogWith(R.id.iv_activity).findViewById(R.id.close_btn).performClick();
        // With the count set to 3 and the gap again two days, the fourth request is answered but
        // no pop-up shows, so three showings is the cap even when the gap allows another.
        BusiUtil.setSharedPreferencesValue(act, times, 3);
        BusiUtil.setSharedPreferencesValue(act, last, DateUtil.formatDateTime(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        openMain();
        waitFor(() -> paths().stream().filter("User/Main/GetMainActivity"::equals).count() == 4, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogWith(R.id.iv_activity));
    }
}
