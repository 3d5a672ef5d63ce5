/*
 * Drives the stock tab of the main screen under Robolectric and checks it against rows held in the
 * test server's tables. Each test first edits sysconfig rows through config, then logs in by phone
 * through openStock, which taps the stock bottom tab and confirms the title. Counts arrive from
 * asynchronous queries, so they are polled with waitFor before the one-shot asserts run. Tile
 * clicks are checked through the started page's IndexPath extra. Switches changed after the screen
 * opens only show once the tab is left and entered again.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.find;
import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.opened;
import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.openMain;
import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.overlays;
import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.shown;
import static com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.activity.main.common.MainWithFragmentsCommonActivity;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.views.SecondMenuView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class MainManageStockFragmentTest extends AppTestSupport {

    /**
     * Logs in with the given phone and the fixed password, then taps the stock tab. The title
     * assert makes every test start from a confirmed stock tab, not from the default tab.
     */
    private MainWithFragmentsCommonActivity openStock(String phone) {
        MainWithFragmentsCommonActivity main = openMain(phone, "123456");
        main.findViewById(R.id.tv_bottom_tab_stock).performClick();
        assertEquals("库存", text(main, R.id.main_top_bar));
        return main;
    }

    /**
     * Upserts a sysconfig row of set SOB3. It scans all that set's rows, keeping the last one
     * whose ConfigKey matches, and appends a new row with SOBId and ConfigKey only when none
     * matches. Calling it twice with one key rewrites the same row instead of adding a duplicate,
     * which the later switch changes rely on.
     */
    private void config(String key, String value) throws Exception {
        JSONObject row = null;
        for (JSONObject r : server.rows("sysconfig", "SOBId", "SOB3")) {
            if (key.equals(r.getString("ConfigKey"))) row = r;
        }
        if (row == null) server.table("sysconfig").put(row = new JSONObject().put("SOBId", "SOB3").put("ConfigKey", key));
        row.put("ConfigValue", value);
    }

    @Test
    public void stockCountsComeFromTheStandInAndTilesOpenTheirLists() throws Exception {
        config("IsOpenDelivery", "1");
        // Sets the first batch to expire ten days from the run date, so the near-expiry text
        // checked below has a batch to count whatever day the test runs.
        server.table("batches").getJSONObject(0).put("ExpireDate", LocalDate.now().plusDays(10).toString());
        MainWithFragmentsCommonActivity main = openStock("13700000003");
        // The four texts come from separate requests, so they are polled together for up to ten
        // seconds. The counts asserted after the wait are then read once.
        waitFor(() -> text(main, R.id.item_109).endsWith("库存总额：6,250.00") && text(main, R.id.item_916).endsWith("1个批次临期")
                && text(main, R.id.tv_not_out_count_1).equals("2笔")
                && "已上架：2".equals(((SecondMenuView) find(main, R.id.item_513)).getRightText()), 10000);
        // With IsOpenDelivery set, menu area 1 is expected hidden, while the delivery tiles tapped
        // below still open their lists.
        assertFalse(shown(main, R.id.ll_menu_area_1));
        assertEquals("1笔", text(main, R.id.tv_buyorder_count_1));
        assertEquals("1笔", text(main, R.id.tv_not_in_count_1));
        assertEquals("1笔", text(main, R.id.tv_need_delivery_count));
        assertFalse(shown(main, R.id.item_513)); // online-shop rows are for the order edition only
        // The row is hidden, yet its right text is still filled, so the count loads regardless of
        // the row's visibility.
        assertEquals("已上架：2", ((SecondMenuView) find(main, R.id.item_513)).getRightText());

        // The four delivery tiles must open the buy-order, out-storage, in-storage and
        // delivery-order lists, in that order of ids.
        assertEquals("/bill/buyorder/list", opened(main, R.id.ll_delivery_menu_area_1_1).getStringExtra("IndexPath"));
        assertEquals("/bill/outstorage/list", opened(main, R.id.ll_delivery_menu_area_1_2).getStringExtra("IndexPath"));
        assertEquals("/bill/instorage/list", opened(main, R.id.ll_delivery_menu_area_1_3).getStringExtra("IndexPath"));
        assertEquals("/bill/deliveryorder/list", opened(main, R.id.ll_delivery_menu_area_1_4).getStringExtra("IndexPath"));
        assertEquals("/stock/inventory/list", opened(main, R.id.item_105).getStringExtra("IndexPath"));

        // Opening the guide logs exactly one MB511 page view and adds an overlay holding
        // guide_item_111. A back press must remove it, leaving no overlays at all.
        find(main, R.id.ll_guide_tip).performClick();
        waitFor(() -> server.rows("pagelogs", "FunId", "MB511").size() == 1, 5000);
        assertNotNull(overlays(main).get(0).findViewById(R.id.guide_item_111));
        main.onBackPressed();
        assertTrue(overlays(main).isEmpty());
    }

    @Test
    public void productTipClosesForGoodForThatUser() throws Exception {
        MainWithFragmentsCommonActivity main = openStock("13700000003");
        assertTrue(shown(main, R.id.ll_product_tip_area));
        // The closed state has to outlive the activity: a new main screen for the same phone must
        // keep the tip hidden.
        find(main, R.id.iv_product_tip_close).performClick();
        assertFalse(shown(main, R.id.ll_product_tip_area));
        main.finish();
        MainWithFragmentsCommonActivity again = openStock("13700000003");
        assertFalse(shown(again, R.id.ll_product_tip_area));

        // another user with product rights still gets the tip
        server.row("users", "UserId", "U3002").getJSONObject("Perms").getJSONObject("Menus").put(MenuId.productMenuId, 1);
        again.finish();
        MainWithFragmentsCommonActivity other = openStock("13700000004");
        assertTrue(shown(other, R.id.ll_product_tip_area));
    }

    @Test
    public void ioAndSerialNumberSwitchesFromTheHostsQueriesShowOrHideTheirRows() throws Exception {
        // With IO off, the IO and serial-number rows and the out/in delivery tiles must all be
        // hidden on the first open.
        config("IsOpenIO", "0");
        config("IsOpenDelivery", "1");
        MainWithFragmentsCommonActivity main = openStock("13700000003");
        for (int id : new int[]{R.id.item_111, R.id.item_112, R.id.item_110, R.id.ll_delivery_menu_area_1_2, R.id.ll_delivery_menu_area_1_3}) {
            assertFalse(shown(main, id));
        }

        // the first answers are in before the switches change
        waitFor(() -> paths().contains("User/IO/QueryIOState") && paths().contains("User/SN/QueryIsOpenSN"), 5000);
        // The pause lets the first replies be applied before the switches change, so the rows can
        // only turn visible through fresh queries.
        Thread.sleep(300);
        waitFor(() -> true, 0);
        config("IsOpenIO", "1");
        config("IsOpenSN", "1");
        // The round trip through the sale tab makes the stock tab query the switches again;
        // without it the rows would keep the first answers.
        main.findViewById(R.id.tv_bottom_tab_sale).performClick();
        main.findViewById(R.id.tv_bottom_tab_stock).performClick();
        waitFor(() -> shown(main, R.id.item_110) && shown(main, R.id.item_111), 10000);
        assertTrue(shown(main, R.id.item_112));
        assertTrue(shown(main, R.id.ll_delivery_menu_area_1_2));
        assertTrue(shown(main, R.id.ll_delivery_menu_area_1_3));
    }

    @Test
    public void userWithoutPermissionsSeesTheNoPermissionArea() throws Exception {
        // with delivery and the logistics helper off, their rows need no permission
        config("IsOpenDelivery", "1");
        config("IsOpenLogisticsHelper", "1");
        MainWithFragmentsCommonActivity main = openStock("13700000004");
        // Phone 13700000004 lacks the stock rights, so only the no-permission area shows.
        assertTrue(shown(main, R.id.ll_no_perm_area));
        assertFalse(shown(main, R.id.ll_has_perm_area));
    }
}
