/*
 * Tests the sale tab of the main screen for different accounts: which menu rows permissions and
 * account type leave visible, the counts loaded from the server, the lists the tiles open, the
 * free-edition ad and the guide overlay. The static helpers log in through Splash, build the main
 * activity from the intent Splash started, and look views up in the current tab before the
 * activity, so other test classes can reuse them. BaseActivity.freeIsNeedShowAd is static and
 * outlives each test, so @Before sets it again.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.views.PopupWindowFlowMenuView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainManageSaleFragmentTest extends AppTestSupport {

    @Before
    public void freshSession() {
        // The ad test needs this flag to be true when the main screen opens, and as a static field
        // it keeps its value between tests, so it is reset before every test.
        BaseActivity.freeIsNeedShowAd = true;
    }

    /** Logs in through Splash and opens the main screen with the intent Splash started. */
    static MainWithFragmentsCommonActivity openMain(String phone, String password) {
        return openMainController(phone, password).get();
    }

    static ActivityController<MainWithFragmentsCommonActivity> openMainController(String phone, String password) {
        rememberLogin(phone, password);
        Intent next = runSplash(new Intent());
        // Fails early if the credentials do not lead to the main screen, instead of building the
        // main activity from the wrong intent.
        assertEquals(MainWithFragmentsCommonActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainWithFragmentsCommonActivity.class, next).setup();
    }

    /** The view in the current tab (the top bar outside it). */
    static View find(MainWithFragmentsActivity main, int id) {
        // The current tab is searched first, so its view wins over a same-id view elsewhere; the
        // top bar sits outside the tab and is found by the fallback.
        View v = main.getCurrentFragment().getView().findViewById(id);
        return v != null ? v : main.findViewById(id);
    }

    static boolean shown(MainWithFragmentsActivity main, int id) {
        View v = find(main, id);
        // Walks from the view up to the content frame; any ancestor that is GONE or INVISIBLE
        // makes the row count as hidden even when the view itself is visible.
        for (View p = v; p != null && p.getId() != R.id.fl_main_content; p = (View) p.getParent()) {
            if (p.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    static String text(MainWithFragmentsActivity main, int id) {
        // Joins every text under the view with a bar, so a tile with a title and a count reads
        // title|count, which the endsWith checks rely on.
        return String.join("|", texts(find(main, id)));
    }

    /** Opens an H5 list: the intent the screen started, to H5WebActivity (by class or by the H5 action). */
    static Intent opened(MainWithFragmentsActivity main, int id) {
        find(main, id).performClick();
        Intent it = shadowOf(main).getNextStartedActivity();
        // && binds tighter than ||, so the intent passes either by the H5 action or by an explicit
        // H5WebActivity component; the null check only guards the class-name comparison.
        assertTrue(WiseActions.H5WebActivity_Action.equals(it.getAction())
                || it.getComponent() != null && H5WebActivity.class.getName().equals(it.getComponent().getClassName()));
        return it;
    }

    static List<View> overlays(MainWithFragmentsActivity main) {
        List<View> guides = new java.util.ArrayList<>();
        // Guide overlays are added as separate windows, so they are found among the window
        // manager's views by their root id, not in the activity's layout.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(main.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v.getId() == R.id.contentpdpanel) guides.add(v);
        }
        return guides;
    }

    @Test
    public void saleTabShowsWhatPermissionsSwitchesAndTypeAllow() throws Exception {
        MainWithFragmentsCommonActivity main = openMain("13700000003", "123456");
        assertEquals("销售", text(main, R.id.main_top_bar));
        for (int id : new int[]{R.id.ll_order_menu_area_1_1, R.id.ll_order_menu_area_1_2, R.id.ll_order_menu_area_1_3,
                R.id.ll_order_menu_area_1_4, R.id.ll_order_menu_area_1_5, R.id.item_101, R.id.item_102, R.id.item_100103,
                R.id.item_301, R.id.item_130601, R.id.item_180100, R.id.item_1803, R.id.item_565, R.id.item_180111, R.id.item_180333}) {
            // The resource entry name is the assertion message, so a failure names the row that
            // was wrongly hidden or shown.
            assertTrue(main.getResources().getResourceEntryName(id), shown(main, id));
        }
        for (int id : new int[]{R.id.ll_menu_area_21, R.id.ll_menu_area_22, R.id.ll_menu_area_5, R.id.item_100104,
                R.id.item_170101, R.id.item_180501, R.id.item_805, R.id.item_802, R.id.item_180999, R.id.item_560, R.id.ll_no_perm_area}) {
            assertFalse(main.getResources().getResourceEntryName(id), shown(main, id));
        }
        assertEquals("销售预订", text(main, R.id.tv_order_title));

        // a user without permissions: only the rows that need none are left
        main.finish();
        MainWithFragmentsCommonActivity none = openMain("13700000004", "123456");
        for (int id : new int[]{R.id.ll_order_menu_area_1, R.id.ll_menu_area_2, R.id.ll_menu_area_3, R.id.item_180100, R.id.item_1803, R.id.item_180111}) {
            assertFalse(none.getResources().getResourceEntryName(id), shown(none, id));
        }
        assertTrue(shown(none, R.id.item_807));
    }

    @Test
    public void saleCountsComeFromTheStandInAndTilesOpenTheirLists() throws Exception {
        MainWithFragmentsCommonActivity main = openMain("13700000003", "123456");
        // Counts arrive asynchronously, so the test waits until several tiles show their final
        // values before checking the rest.
        waitFor(() -> text(main, R.id.item_1803).endsWith("待审核：2") && text(main, R.id.item_807).endsWith("368")
                && text(main, R.id.item_180100).endsWith("待审核：1") && text(main, R.id.tv_order_saleorder_count).equals("2笔"), 10000);
        assertEquals("3笔", text(main, R.id.tv_order_online_saleorder_count));
        assertEquals("1笔", text(main, R.id.tv_order_sale_need_send_count));
        assertEquals("2位", text(main, R.id.tv_order_no_audit_client_count));
        assertEquals("2位", text(main, R.id.tv_order_distribution_user_count));

        assertEquals("/bill/onlinestoreorder/list", opened(main, R.id.ll_order_menu_area_1_1).getStringExtra("IndexPath"));
        assertEquals("/bill/saleorder/list", opened(main, R.id.ll_order_menu_area_1_2).getStringExtra("IndexPath"));
        assertEquals("/basic/client/auditlist", opened(main, R.id.ll_order_menu_area_1_3).getStringExtra("IndexPath"));
        Intent send = opened(main, R.id.ll_order_menu_area_1_4);
        assertEquals("/bill/outstorage/list", send.getStringExtra("IndexPath"));
        assertEquals("/bill/outstorage/list", send.getStringExtra("routerPath"));
        // The send-goods tile passes router data as a JSON string whose ShowAllBill is the string
        // 1, together with a needSend flag.
        assertEquals("1", new JSONObject(send.getStringExtra("routerPara")).getString("ShowAllBill"));
        assertTrue(send.getBooleanExtra("needSend", false));
        assertEquals("/bill/distributor/list", opened(main, R.id.ll_order_menu_area_1_5).getStringExtra("IndexPath"));
        assertEquals("/bill/sale/list", opened(main, R.id.item_101).getStringExtra("IndexPath"));

        assertEquals("/other/market/index", opened(main, R.id.ll_application_market).getStringExtra("IndexPath"));
        // Opening the market logs a page visit asynchronously, so the test polls until exactly one
        // such row exists.
        waitFor(() -> server.rows("pagelogs", "FunId", "MB13601").size() == 1, 5000);
    }

    @Test
    public void freeEditionAdReportsViewAndClickOpensPayPageAndClosesForTheSession() throws Exception {
        JSONObject ad = server.row("activities", "ActivityId", "A9001");
        ActivityController<MainWithFragmentsCommonActivity> controller = openMainController("13900000002", "654321");
        MainWithFragmentsCommonActivity main = controller.get();
        // ad holds the server's row, so each poll sees its current ViewCount; reaching 1 shows the
        // screen reported one view.
        waitFor(() -> ad.optInt("ViewCount") == 1, 10000);
        assertTrue(shown(main, R.id.rl_ad_area));
        assertFalse(main.getTopBarView().isRedDotVisible());

        find(main, R.id.iv_ad_image).performClick();
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8090/activity/upgrade", pay.getStringExtra("Url"));
        assertEquals("升级专业版", pay.getStringExtra("Title"));
        waitFor(() -> ad.optInt("ClickCount") == 1, 5000);

        find(main, R.id.ib_close_btn).performClick();
        assertFalse(shown(main, R.id.rl_ad_area));
        // Snapshot of the ad requests so far: pausing and resuming refreshes other data (a second
        // SMS-remainder query) but must not ask for the closed ad again.
        int asked = count("User/Activity/GetBillMenuAd");
        controller.pause().resume();
        waitFor(() -> count("User/Dataindex/MarketingSMSRemainder") == 2, 5000);
        assertEquals(asked, count("User/Activity/GetBillMenuAd"));

        // no ad on the stand-in: the area stays hidden
        ad.put("EndDate", "2020-01-01");
        BaseActivity.freeIsNeedShowAd = true;
        main.finish();
        MainWithFragmentsCommonActivity again = openMain("13900000002", "654321");
        waitFor(() -> count("User/Activity/GetBillMenuAd") == asked + 1, 5000);
        // Idling the main looper applies the ad response to the views before visibility is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(shown(again, R.id.rl_ad_area));
    }

    /**
     * The same exact-match count as in the other tests, cast to int so it compares with the int
     * snapshot asked.
     */
    private int count(String path) {
        return (int) paths().stream().filter(path::equals).count();
    }

    @Test
    public void guideOverlayOpensForTheProductTypeAndClosesByButtonOrBack() throws Exception {
        MainWithFragmentsCommonActivity main = openMain("13700000003", "123456");
        find(main, R.id.ll_guide_tip).performClick();
        // Opening the guide is logged as a page visit; exactly one overlay window must then exist,
        // and its first entry carries the same title as the order area.
        waitFor(() -> server.rows("pagelogs", "FunId", "MB416").size() == 1, 5000);
        List<View> shown = overlays(main);
        assertEquals(1, shown.size());
        PopupWindowFlowMenuView first = shown.get(0).findViewById(R.id.item_5_1);
        assertEquals("销售预订", String.join("", texts(first)));
        shown.get(0).findViewById(R.id.iv_close_tip).performClick();
        assertTrue(overlays(main).isEmpty());

        find(main, R.id.ll_guide_tip).performClick();
        assertEquals(1, overlays(main).size());
        // The first back press only closes the overlay and leaves the activity running; the second
        // one finishes it.
        main.onBackPressed();
        assertTrue(overlays(main).isEmpty());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
