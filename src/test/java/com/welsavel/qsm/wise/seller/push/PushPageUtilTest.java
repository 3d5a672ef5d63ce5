/*
 * Feeds push JSON payloads through PushStartForVivoActivity, as a view intent with the pushscheme
 * URI and a PushParam extra. It checks which screen each payload opens and with which extras, both
 * logged in and not. Business pushes, keyed by pushtype, open H5 routes or native screens and post
 * red-dot events. Marketing pushes (ismarketingpush 1) use pushtype 1–5 and a MoudleType to choose
 * pages, config screens, pay pages or external service links. Without a login the push starts the
 * launcher Splash with the push extras, and the main screen opens the target page once after
 * login.
 */
package com.welsavel.qsm.wise.seller.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.PushUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.Splash;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.h5.VueCommonActivity;
import com.welsavel.qsm.wise.seller.activity.help.HelpCenterActivity;
import com.welsavel.qsm.wise.seller.activity.main.AdActivity;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.activity.setting.config.ConfigActivity;
import com.welsavel.qsm.wise.seller.event.ShowRedDotEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushPageUtilTest extends AppTestSupport {

    public static class RedDots {
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void on(ShowRedDotEvent event) {
            keys.add(event.getTargetKey());
        }
    }

    @Before
    public void reset() {
        // The static activity list and base context are read by the push code, so each test starts
        // with no screens recorded and the application as context.
        BaseActivity.activityList.clear();
        BaseActivity.baseContext = RuntimeEnvironment.getApplication();
    }

    private void login() throws Exception {
        // The service URL is what the OnlineService marketing push opens. The receive menu
        // permission lets pushtype 56 reach the receive list.
        server.table("users").getJSONObject(0).put("OnlineServiceUrl", "https://kf.example/seller")
                .getJSONObject("Perms").getJSONObject("Menus").put(MenuId.receiveMenuId, 1);
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        assertTrue(BaseActivity.isLogin);
    }

    /** Delivers the push as the vivo channel does and returns the screen it opened (null: none). */
    private static Intent push(String json) {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity start = Robolectric.buildActivity(PushStartForVivoActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse("pushscheme://com.welsavel.qsm.wise.seller/detail")).putExtra("PushParam", json)).setup().get();
        assertTrue(start.isFinishing());
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Explicit intents give their class directly; implicit ones are resolved through the manifest.
     */
    private static String screen(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent().getClassName();
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void loggedInBusinessPushPostsRedDotsLogsAndOpensEachPage() throws Exception {
        login();
        RedDots dots = new RedDots();
        EventBus.getDefault().register(dots);
        // Each row holds pushtype, productversion, a JSON fragment to append, the expected screen,
        // the expected IndexPath (null for native screens) and the expected red-dot keys. For
        // example, pushtype 1 with productversion 51 opens the out-storage list and posts two red
        // dots.
        Object[][] cases = {
                {"1", "51", "", H5WebActivity.class, "/bill/outstorage/list", List.of("PrecautionActivity", "IOOutListActivity")},
                {"2", "1", "", H5WebActivity.class, "/bill/instorage/list", List.of("IOInListActivity")},
                {"3", "1", "", H5WebActivity.class, "/bill/sale/list", List.of("SaleListActivity")},
                {"6", "1", "", H5WebActivity.class, "/bill/saleorder/list", List.of("SaleOrderList")},
                {"9", "1", "", H5WebActivity.class, H5Path.LowPriceSaleWarning_List, List.of("PrecautionActivity", "SaleUndersellingListActivity")},
                {"15", "1", "", H5WebActivity.class, H5Path.BUSI_REPORT_Index, List.of()},
                {"21", "1", "", ProductPayActivity.class, null, List.of()},
                {"34", "1", "", HelpCenterActivity.class, null, List.of()},
                {"56", "1", "", H5WebActivity.class, "/basic/clientreceive/receivelist", List.of()},
                {"41", "1", ",\"busiid\":\"S9\",\"busitype\":\"3\"", H5WebActivity.class, "/bill/sale/detail", List.of()},
        };
        Intent intent = null;
        for (Object[] c : cases) {
            // Cleared per row so each check sees only that push's events.
            dots.keys.clear();
            intent = push("{\"pushtype\":\"" + c[0] + "\",\"productversion\":\"" + c[1] + "\",\"yesterday\":\"2026-05-01\"" + c[2] + "}");
            assertEquals(((Class<?>) c[3]).getName(), screen(intent));
            assertEquals(c[4], intent.getStringExtra("IndexPath"));
            assertEquals(c[5], dots.keys);
            // PushType echoes the payload's pushtype as an int.
            assertEquals(Integer.parseInt((String) c[0]), intent.getIntExtra("PushType", 0));
            // Only the business report push (15) carries the yesterday date on, as routerPara.
            if ("15".equals(c[0])) assertEquals("{\"yesterday\": \"2026-05-01\"}", intent.getStringExtra("routerPara"));
        }
        // After the loop, intent belongs to the last row (41), whose busiid gives BillId.
        assertEquals("S9", intent.getStringExtra("BillId"));
        H5WebActivity page = Robolectric.buildActivity(H5WebActivity.class, intent).setup().get();
        // The page URL adds BillId, BillType from busitype 3, and BusiType=7.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith("http://127.0.0.1:8090/h5/#/bill/sale/detail?BillId=S9&BillType=3&BusiType=7"));
        EventBus.getDefault().unregister(dots);

        intent = push("{\"pushtype\":\"35\",\"productversion\":\"1\",\"weburl\":\"http://127.0.0.1:8090/notice/7\"}");
        assertEquals("http://127.0.0.1:8090/notice/7", intent.getStringExtra("HelpUrl"));
        // Pushtype 44 opens nothing and shows a no-permission toast, but PushUtil.PushType still
        // records 44.
        assertNull(push("{\"pushtype\":\"44\",\"productversion\":\"1\"}"));
        assertEquals("无查看安装单权限", ShadowToast.getTextOfLatestToast());
        assertEquals(44, PushUtil.PushType);
        // The page log is written asynchronously, so the test server's pagelogs table is polled
        // for up to 5000 ms.
        waitFor(() -> server.table("pagelogs").toString().contains("MT1279"), 5000);
    }

    @Test
    public void businessPushWithWebUrlOpensAdOrPayPageWithVersionedUrl() {
        // A weburl on a business push changes the target. Pushtype 1 opens the ad screen and gets
        // "&version=N&ContactId=" because the URL already has a query. Pushtype 2 opens the pay
        // page with "?version=N".
        Intent ad = push("{\"pushtype\":\"1\",\"productversion\":\"1\",\"weburl\":\"http://127.0.0.1:8090/ad?flag=home_ad\"}");
        assertEquals(AdActivity.class.getName(), screen(ad));
        assertTrue(ad.getStringExtra("AdUrl").matches("http://127\\.0\\.0\\.1:8090/ad\\?flag=home_ad&version=\\d+&ContactId="));
        Intent pay = push("{\"pushtype\":\"2\",\"productversion\":\"1\",\"weburl\":\"http://127.0.0.1:8090/renew\",\"title\":\"续费\"}");
        assertEquals(ProductPayActivity.class.getName(), screen(pay));
        assertTrue(pay.getStringExtra("Url").matches("http://127\\.0\\.0\\.1:8090/renew\\?version=\\d+"));
        assertEquals("续费", pay.getStringExtra("Title"));
    }

    @Test
    public void notLoggedInPushStartsSplashThenTheMainScreenOpensItsPageOnce() {
        // Not logged in, so the push starts Splash explicitly as a launcher MAIN intent with
        // SaleType 2.
        Intent splash = push("{\"pushtype\":\"41\",\"productversion\":\"1\",\"busiid\":\"S9\",\"busitype\":\"3\",\"yesterday\":\"2026-05-01\",\"nowday\":\"2026-05-02\"}");
        assertEquals("com.welsavel.qsm.wise.seller", splash.getComponent().getPackageName());
        assertEquals(Splash.class.getName(), splash.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, splash.getAction());
        assertTrue(splash.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(2, splash.getIntExtra("SaleType", 0));
        rememberLogin("13800000001", "123456");
        // runSplash returns the main-screen intent. busiid becomes BillId, busitype becomes
        // BillType, nowday becomes StartDate and yesterday becomes EndDate.
        Intent main = runSplash(splash);
        assertEquals(MainWithFragmentsCommonActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(41, main.getIntExtra("PushType", 0));
        assertEquals("S9", main.getStringExtra("BillId"));
        assertEquals("3", main.getStringExtra("BillType"));
        assertEquals("2026-05-02", main.getStringExtra("StartDate"));
        assertEquals("2026-05-01", main.getStringExtra("EndDate"));
        // The first main screen opens the sale detail with SaleId S9. A second main screen from
        // the same intent opens nothing, so the push is used once.
        Robolectric.buildActivity(MainWithFragmentsCommonActivity.class, main).setup();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/bill/sale/detail", page.getStringExtra("IndexPath"));
        assertEquals("S9", page.getStringExtra("SaleId"));
        Robolectric.buildActivity(MainWithFragmentsCommonActivity.class, main).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void marketingPushBeforeAccountLoginFromTheSelectorOpensItsPath() {
        Intent splash = push("{\"ismarketingpush\":1,\"productversion\":\"1\",\"pushtype\":2,\"path\":\"/marketing/winter/index\"}");
        // Goes Splash, then the login screen, then login; only after that does the main screen
        // open the marketing path.
        Intent main = logIn(openLogin(runSplash(splash)), "13800000001", "123456");
        assertEquals(MainWithFragmentsCommonActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainWithFragmentsCommonActivity.class, main).setup();
        assertEquals("/marketing/winter/index", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("IndexPath"));
    }

    @Test
    public void loggedInMarketingPushesOpenWithEveryScreenClosed() throws Exception {
        login();
        pref(BusiUtil.ProductType_Key, "3");
        // login() leaves screens in the list, so it is cleared to simulate no screens open.
        BaseActivity.activityList.clear();
        String m = "{\"ismarketingpush\":1,\"productversion\":\"3\",\"pushtype\":";
        assertEquals("/other/activity/index", push(m + "2,\"path\":\"/other/activity/index\"}").getStringExtra("IndexPath"));
        Intent intro = push(m + "4,\"pageparam\":\"{\\\"MoudleType\\\":\\\"SerialNumber\\\"}\"}");
        assertEquals("/other/introducepage/detail", intro.getStringExtra("IndexPath"));
    }

    @Test
    public void marketingPushesOpenWhatTheirBranchNamesLoggedInAndNot() throws Exception {
        pref(BusiUtil.ProductType_Key, "3");
        String m = "{\"ismarketingpush\":1,\"productversion\":\"3\",\"pushtype\":";
        // Not logged in, pushtype 4 targets a ".free" package and passes MoudleType on as an
        // extra.
        Intent out = push(m + "4,\"pageparam\":\"{\\\"MoudleType\\\":\\\"SerialNumber\\\"}\"}");
        assertEquals("com.welsavel.qsm.wise.seller.free", out.getComponent().getPackageName());
        assertEquals("SerialNumber", out.getStringExtra("MoudleType"));
        // Pushtype 3 without a path gives a Path that is only "?version=N".
        assertTrue(push(m + "3}").getStringExtra("Path").matches("\\?version=\\d+"));
        out = push(m + "5,\"pageparam\":\"{\\\"MoudleType\\\":\\\"Recommended\\\"}\"}");
        assertTrue(out.getBooleanExtra("IsMarketingPush", false));
        assertEquals(5, out.getIntExtra("PushType", 0));
        rememberLogin("13800000001", "123456");
        // The same extras go back through Splash, and after login the main intent still carries
        // MoudleType and IsMarketingPush.
        Intent main = runSplash(new Intent(out).setComponent(null).setClass(RuntimeEnvironment.getApplication(), Splash.class));
        assertEquals("Recommended", main.getStringExtra("MoudleType"));
        assertTrue(main.getBooleanExtra("IsMarketingPush", false));

        login();
        pref(BusiUtil.ProductType_Key, "3");
        // A path equal to the H5WebActivity action opens that screen directly.
        assertEquals(H5WebActivity.class.getName(), screen(push(m + "1,\"path\":\"" + WiseActions.H5WebActivity_Action + "\"}")));
        // An H5 page already open is finished when a pushtype 2 marketing push arrives.
        H5WebActivity top = Robolectric.buildActivity(H5WebActivity.class, new Intent().putExtra("IndexPath", "/old")).setup().get();
        Intent h5 = push(m + "2,\"path\":\"/other/activity/index\"}");
        assertTrue(top.isFinishing());
        assertEquals("/other/activity/index", h5.getStringExtra("IndexPath"));
        Intent pay = push(m + "3,\"path\":\"http://127.0.0.1:8090/buy/?a=1\"}");
        assertTrue(pay.getStringExtra("Url").matches("http://127\\.0\\.0\\.1:8090/buy/\\?a=1&version=\\d+"));
        Intent intro = push(m + "4,\"pageparam\":\"{\\\"MoudleType\\\":\\\"SerialNumber\\\"}\"}");
        assertEquals(WiseActions.H5OtherWebActivity_Action, intro.getAction());
        assertEquals("/other/introducepage/detail", intro.getStringExtra("IndexPath"));
        // The introduce page is opened with BusiType 46.
        assertEquals(46, intro.getIntExtra("BusiType", 0));
        String[][] fives = {{"MultipleWarehouse", ConfigActivity.class.getName()}, {"SerialNumber", ConfigActivity.class.getName()},
                {"AccountPeriod", ConfigActivity.class.getName()}, {"Recommended", VueCommonActivity.class.getName()},
                {"BuyProduct", ProductPayActivity.class.getName()}};
        // LaunchType per MoudleType; 0 also stands for an absent extra, because 0 is the default
        // read.
        int[] launchTypes = {2, 3, 5, 0, 0};
        Intent five = null;
        for (int i = 0; i < fives.length; i++) {
            five = push(m + "5,\"pageparam\":\"{\\\"MoudleType\\\":\\\"" + fives[i][0] + "\\\"}\"}");
            assertEquals(fives[i][1], screen(five));
            assertEquals(launchTypes[i], five.getIntExtra("LaunchType", 0));
            if (i == 1) {
                ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, five).setup().get();
                assertEquals(List.of("系统配置", "序列号管理"), texts(config.findViewById(android.R.id.content)));
            }
            // Only Recommended gets MainUrl, pointing at the activity H5 base.
            if (i == 3) assertEquals("http://127.0.0.1:8090/activity-h5/", five.getStringExtra("MainUrl"));
        }
        // OnlineService opens a browser view of the user's OnlineServiceUrl. WXKFService instead
        // opens the push's own path.
        Intent service = push(m + "5,\"pageparam\":\"{\\\"MoudleType\\\":\\\"OnlineService\\\"}\"}");
        assertEquals(Intent.ACTION_VIEW, service.getAction());
        assertEquals("https://kf.example/seller", service.getDataString());
        Intent kf = push(m + "5,\"path\":\"https://kf.example/wx\",\"pageparam\":\"{\\\"MoudleType\\\":\\\"WXKFService\\\"}\"}");
        assertEquals("https://kf.example/wx", kf.getDataString());
        // The static PushUtil.MoudleType still holds a value after these pushes.
        assertFalse(PushUtil.MoudleType.isEmpty());
    }
}
