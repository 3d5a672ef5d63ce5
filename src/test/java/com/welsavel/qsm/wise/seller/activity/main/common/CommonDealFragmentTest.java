/*
 * Tests the to-do tab of the main screen: its deal and warning lists, the totals, the bottom
 * badge, the placeholders shown when editing is not allowed, and the rotating customer feedback.
 * Tests start through startMain from MainTestSupport. Where counts load asynchronously, they use
 * waitTicking, which moves the main looper's clock so the badge poller runs. Clicks are checked
 * through the next started activity's IndexPath extra. Feedback rotation is driven by idling the
 * looper in fixed five-second steps.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommonDealFragmentTest extends MainTestSupport {

    @Test
    public void todoTabListsCountsAndWarningsWithBadgeAndTapOpensList() throws Exception {
        // Recording a sale of P12 today at price 2 feeds the low-price warning, the last line of
        // the warning list.
        server.row("products", "ProductId", "P12").put("LastSaleDate", LocalDate.now().toString()).put("LastSalePrice", 2);
        MainWithFragmentsCommonActivity act = startMain();
        TextView badge = act.findViewById(R.id.tv_bottom_deal_count);
        // The badge turns visible only after the counting requests settle, so the list asserts
        // wait on it rather than on the lists themselves.
        waitTicking(() -> badge.getVisibility() == View.VISIBLE, 10000);
        // Order matters: the clicks below tap children 0 and 1 and expect the online-store and
        // sale-order lists.
        assertEquals(List.of("1笔网店预订待处理", "2笔销售预订待处理", "1位客户待审核", "1笔销售需送货待处理", "1笔进货预订待处理",
                "2位客户欠款待收", "1位供应商欠款待付", "1笔收款待审核"), texts(act.findViewById(R.id.ll_main_deal_area)));
        assertEquals(List.of("2个商品低库存预警，1个商品高库存预警", "1种商品出现负库存", "最近7天低价销售了1个商品"),
                texts(act.findViewById(R.id.ll_main_warning_area)));
        // Worked totals: deal counts 1+2+1+1+1+2+1+1 = 10 and warning counts 2+1+1+1 = 5, and the
        // badge shows their sum, 15.
        assertEquals("10", ((TextView) act.findViewById(R.id.tv_total_deal_count)).getText().toString());
        assertEquals("5", ((TextView) act.findViewById(R.id.tv_total_warning_count)).getText().toString());
        assertEquals("15", badge.getText().toString());
        // the main screen shows no terms tip or violation result for this account
        assertNull(dialogWith(R.id.btn_confirm));
        assertNull(dialogWith(R.id.tv_tip1));

        ((LinearLayout) act.findViewById(R.id.ll_main_deal_area)).getChildAt(0).performClick();
        assertEquals("/bill/onlinestoreorder/list", shadowOf(act).getNextStartedActivity().getStringExtra("IndexPath"));
        ((LinearLayout) act.findViewById(R.id.ll_main_deal_area)).getChildAt(1).performClick();
        assertEquals("/bill/saleorder/list", shadowOf(act).getNextStartedActivity().getStringExtra("IndexPath"));
    }

    @Test
    public void failedRequestsStillFinishTheBadge() throws Exception {
        // Every need-deal query fails, and P11 gets an unparsable LastSaleDate. The badge must
        // still appear, showing 4, with the deal total hidden, so a failed or malformed reply does
        // not stall it.
        server.on("User/Dataindex/QueryNeedDealCount", (body, user) -> {
            throw new StubServer.Fail("服务繁忙");
        });
        server.row("products", "ProductId", "P11").put("LastSaleDate", "not a date");
        MainWithFragmentsCommonActivity act = startMain();
        TextView badge = act.findViewById(R.id.tv_bottom_deal_count);
        waitTicking(() -> badge.getVisibility() == View.VISIBLE, 10000);
        assertEquals("4", badge.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.tv_total_deal_count).getVisibility());
    }

    @Test
    public void userWhoMayNotEditSeesPlaceholders() throws Exception {
        // The login is set up by hand instead of through startMain, so the static flag can be
        // cleared after Splash has run and before the main screen opens.
        rememberLogin("13800000001", "123456");
        mainIntent = runSplash(new Intent());
        // IsCanEditData is static and shared by all tests, so the finally block restores it even
        // when an assert fails.
        LoginActivity.IsCanEditData = false;
        try {
            MainWithFragmentsCommonActivity act = openMain();
            // Running 200 ms of looper time lets posted work execute. The missing
            // QueryNeedDealCount then means the request was never sent, not just still pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertEquals(View.VISIBLE, act.findViewById(R.id.ll_main_deal_no_data_area).getVisibility());
            assertEquals(View.VISIBLE, act.findViewById(R.id.ll_main_warning_no_data_area).getVisibility());
            assertEquals("客户反馈将在这里展示", ((TextView) act.findViewById(R.id.tv_feedback_content)).getText().toString());
            assertEquals(View.GONE, act.findViewById(R.id.tv_bottom_deal_count).getVisibility());
            assertFalse(paths().contains("User/Dataindex/QueryNeedDealCount"));
        } finally {
            LoginActivity.IsCanEditData = true;
        }
    }

    @Test
    public void viewCreatedAgainShowsTheFeedback() throws Exception {
        MainWithFragmentsCommonActivity act = startMain();
        Fragment deal = act.getCurrentFragment();
        waitFor(() -> ((TextView) act.findViewById(R.id.tv_feedback_title)).getText().length() > 0, 10000);
        // Detach and attach give the same fragment a new view, and showFragment(2) puts it back on
        // screen. The fresh title view must be filled again, not left empty.
        recreateView(deal);
        act.showFragment(2);
        TextView title = deal.getView().findViewById(R.id.tv_feedback_title);
        waitFor(() -> title.getText().length() > 0, 10000);
        assertEquals("李四超市", title.getText().toString());
        assertEquals(View.VISIBLE, deal.getView().findViewById(R.id.ll_main_feed_back_area).getVisibility());
    }

    @Test
    public void feedbackRotatesEveryFiveSecondsAndTapOpensFeedbackPage() throws Exception {
        MainWithFragmentsCommonActivity act = startMain();
        TextView title = act.findViewById(R.id.tv_feedback_title);
        TextView content = act.findViewById(R.id.tv_feedback_content);
        waitFor(() -> title.getText().length() > 0, 10000);
        assertEquals("李四超市", title.getText().toString());
        assertEquals("11月25日签名确认收货了", content.getText().toString());
        // Each five-second step moves to the next feedback entry. With two entries, the third step
        // wraps back to the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("张三商行", title.getText().toString());
        assertEquals("11月20日查看了商品", content.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("李四超市", title.getText().toString());

        act.findViewById(R.id.ll_main_feed_back_area).performClick();
        Intent page = shadowOf(act).getNextStartedActivity();
        assertEquals(H5Path.Service_ShareFeedBack_List, page.getStringExtra("IndexPath"));
        // The tap is also logged as page MB160227, and the feedback list was fetched on the path
        // checked below.
        waitFor(() -> server.table("pagelogs").toString().contains("MB160227"), 5000);
        assertTrue(paths().contains("User//Service/QueryFBList"));
    }
}
