/*
 * Checks Splash's cold start without a login: its requests, page log and local database upgrade,
 * and its three-second move to the login selector. It also covers the update dialog, the tappable
 * advert and the picture chosen by time of day. Each test shapes the stub server's versions and
 * activities tables before Splash starts. It then pumps the main looper until Splash starts an
 * intent, shows a dialog, or changes a view or a preference.
 */
package com.welsavel.qsm.wise.seller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;

import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.db.LoginUserDBHelper;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;
import com.welsavel.qsm.wise.seller.activity.main.AdActivity;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTestSupport {

    @Test
    public void coldStartLogsUpgradesDbAsksServerAndOpensLoginSelectorAfterThreeSeconds() throws Exception {
        long start = System.currentTimeMillis();
        Splash splash = startSplash(new Intent());
        assertNotNull(splash.findViewById(com.welsavel.qsm.wise.R.id.activity_splash));
        Intent next = nextStarted(splash, 15000);
        // Measured from before startSplash, so the selector must not open earlier than three
        // seconds after launch.
        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("MP000", server.table("pagelogs").getJSONObject(0).getString("FunId"));
        assertTrue(paths().containsAll(java.util.List.of("User/Common/GetMobileVersion",
                "User/Common/GetActivitySplash", "User/Common/GetMenuActivity")));
        // Splash must leave the local database upgraded; the version table and menu rows are read
        // back directly.
        assertEquals("12", LoginUserDBHelper.queryJSONObject("select vertion from databasevertion", null).getString("vertion"));
        assertEquals("12", LoginUserDBHelper.queryJSONObject("select count(*) n from local_menu where ID between 93 and 105", null).getString("n"));
        assertEquals("销售预订", LoginUserDBHelper.queryJSONObject("select MenuName from local_menu where ID = 54", null).getString("MenuName"));
    }

    @Test
    public void leavingTheSplashBeforeItMovesOnOpensNothingLater() {
        // The activity is destroyed straight after setup; waiting four seconds, past the
        // three-second delay, shows nothing is started later.
        Splash splash = Robolectric.buildActivity(Splash.class, new Intent()).setup().pause().stop().destroy().get();
        long end = System.currentTimeMillis() + 4000;
        // The condition depends only on time, so this pumps the looper for four seconds within the
        // five-second limit.
        waitFor(() -> System.currentTimeMillis() > end, 5000);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void versionCheckShowsUpdateDialogAndDecliningMovesOn() throws Exception {
        server.table("versions").getJSONObject(0).put("VersionName", "9.0.0").put("UpdateContent", "新增打印模板");
        Splash splash = startSplash(new Intent());
        // The dialog shows the version's UpdateContent; declining it still leads to the selector.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增打印模板", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent next = nextStarted(splash, 15000);
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedVersionRequestStillMovesOn() throws Exception {
        // With the first version row removed, Splash still reaches the selector.
        server.table("versions").remove(0);
        Intent next = runSplash(new Intent());
        assertEquals(LoginSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Starts Splash with the spring advert showing and taps it. */
    private Splash tapAdvert() throws Exception {
        // The second activity row gets a far end date and an image served by the stub, making it
        // the splash advert.
        server.table("activities").getJSONObject(1).put("EndDate", "2099-12-31").put("ActivityBigImage", server.url() + "img/spring.png");
        Splash splash = startSplash(new Intent());
        ImageView image = splash.findViewById(com.welsavel.qsm.wise.R.id.activity_splash);
        // The tap waits until Splash has given the image a click listener.
        waitFor(image::hasOnClickListeners, 10000);
        image.performClick();
        return splash;
    }

    @Test
    public void splashAdvertIsTappableAndOpensAdWithContactId() throws Exception {
        pref("LastContactId", "C1001");
        Splash splash = tapAdvert();
        Intent ad = shadowOf(splash).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        // The advert URL has the saved LastContactId appended as ContactId.
        assertEquals("http://127.0.0.1:8090/activity/spring?ContactId=C1001", ad.getStringExtra("AdUrl"));
        assertTrue(ad.getBooleanExtra("IsFromSplash", false));
        assertEquals("splash", ad.getStringExtra("type"));
        // The tap adds a second page log, after the launch one, with its own FunId.
        waitFor(() -> server.table("pagelogs").length() == 2, 5000);
        assertEquals("MB00001", server.table("pagelogs").getJSONObject(1).getString("FunId"));
    }

    @Test
    public void backFromTheSplashAdvertGoesOnIntoTheApp() throws Exception {
        rememberLogin("13800000001", "123456");
        Splash splash = tapAdvert();
        AdActivity ad = Robolectric.buildActivity(AdActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        // Back on the advert finishes it and starts a screen within one second; run through Splash
        // with the remembered login, that screen leads to the main screen.
        assertEquals(MainWithFragmentsCommonActivity.class.getName(), runSplash(nextStarted(ad, 1000)).getComponent().getClassName());
    }

    @Test
    public void withoutAdvertTheTimeOfDayPictureShowsAtEveryHour() throws Exception {
        Splash splash = startSplash(new Intent());
        ImageView image = splash.findViewById(com.welsavel.qsm.wise.R.id.activity_splash);
        waitFor(() -> paths().contains("User/Common/GetActivitySplash"), 5000);
        // Mirrors the time slots: before 5, then until 7:30, 11:30, 12:30, 17:30, 18:30 and 22. At
        // 7:45, for example, h is 7 and m is 45, so the second test fails and h < 11 picks
        // splash_7_11.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int m = Calendar.getInstance().get(Calendar.MINUTE);
        int expected = h < 5 ? R.drawable.splash_0_5 : (h < 7 || h == 7 && m < 30) ? R.drawable.splash_5_7
                : (h < 11 || h == 11 && m < 30) ? R.drawable.splash_7_11 : (h < 12 || h == 12 && m < 30) ? R.drawable.splash_11_12
                : (h < 17 || h == 17 && m < 30) ? R.drawable.splash_12_17 : (h < 18 || h == 18 && m < 30) ? R.drawable.splash_17_18
                : h < 22 ? R.drawable.splash_18_22 : R.drawable.splash_22_24;
        // Waits until the image's drawable was created from that resource.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == expected, 5000);
    }

    @Test
    public void menuActivityIsKeptInPreferences() throws Exception {
        runSplash(new Intent());
        // Read with default false, so only a stored true passes; the kept JSON is the menu
        // activity from the activities table.
        assertTrue(BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "IsShowActivitySlideMenu", false));
        JSONObject kept = new JSONObject(BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "ActivitySlideMenuData"));
        assertEquals("年终大促", kept.getString("Title"));
    }

    @Test
    public void noMenuActivityClearsTheFlag() throws Exception {
        server.table("activities").remove(0);
        pref("IsShowActivitySlideMenu", true);
        runSplash(new Intent());
        // The flag is set true beforehand and read with default true, so only an explicit false
        // written by Splash passes.
        assertFalse(BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "IsShowActivitySlideMenu", true));
    }

    @Test
    public void queryAllSysConfigHandsTheListToItsCallback() throws Exception {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        JSONArray[] got = new JSONArray[1];
        // Called after a login has run; the callback receives the whole reply, and its Data array
        // holds the two configs from the stub.
        Splash.queryAllSysConfig(reply -> got[0] = reply.getJSONArray("Data"));
        waitFor(() -> got[0] != null, 5000);
        assertEquals(2, got[0].length());
        assertEquals("开启序列号", got[0].getJSONObject(1).getString("ConfigName"));
    }
}
