/*
 * Tests the workbench (manage) tab: the business sub-tab with plan rows per user flow and the
 * service staff card, and the function sub-tab with menu groups built from the user's viewable
 * menus. Switch-dependent groups are rebuilt when the activity resumes, so tests change config in
 * UserLoginInfo and call pause().resume() on the controller from MainTestSupport. Lookups go
 * through the fragment's own view because other tabs reuse some area ids. The chosen sub-tab must
 * survive a new main screen without a server save.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.views.CommonMutiMenuView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonManageFragmentTest extends MainTestSupport {

    @Test
    public void workbenchShowsPlansStaffCardAndFunctionMenusRebuiltOnSwitchChange() throws Exception {
        MainWithFragmentsCommonActivity act = startMain();
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        View tab = act.getCurrentFragment().getView(); // the other tabs reuse some area ids
        View card = act.findViewById(R.id.ll_kf);
        // The staff card shows once the staff query answers. Waiting on it means the business
        // sub-tab is loaded before the synchronous checks.
        waitFor(() -> card.getVisibility() == View.VISIBLE, 10000);
        // business sub-tab: plans by the user's flows F1001, F1002, F1004
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_busi_area).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pmi_F1002).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pmi_F1001).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.pmi_F1003).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pmi_F1004).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.pmi_F1002).findViewById(R.id.v_menu_item_line).getVisibility());
        assertEquals(View.VISIBLE, act.findViewById(R.id.pmi_F1001).findViewById(R.id.v_menu_item_line).getVisibility());

        // service card buttons
        act.findViewById(R.id.iv_service_ai).performClick();
        assertEquals(H5Path.Service_AI, shadowOf(act).getNextStartedActivity().getStringExtra("IndexPath"));
        act.findViewById(R.id.ll_kf).performClick();
        assertEquals("https://work.weixin.qq.com/kfid/kf001", shadowOf(act).getNextStartedActivity().getDataString());
        // CALL_PHONE is granted before the tap; the expected result is an ACTION_CALL intent
        // carrying the tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        act.findViewById(R.id.iv_service_tel).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());

        // function sub-tab: menus of local_menu the user may view, switch-dependent ones hidden
        act.findViewById(R.id.ll_top_btn_area_2).performClick();
        // Idle lets the posted menu build finish before the groups are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, act.findViewById(R.id.ll_busi_area).getVisibility());
        // Each group's first text is its title, followed by one entry per allowed menu. Area 21
        // stays hidden while IO is off.
        assertEquals(List.of("销售", "销售开单", "销售退货", "销售预订"), texts(tab.findViewById(R.id.ll_menu_area_1)));
        assertEquals(View.GONE, tab.findViewById(R.id.ll_menu_area_21).getVisibility());
        assertEquals(List.of("资金", "收款", "付款", "日常收支", "转账"), texts(tab.findViewById(R.id.ll_menu_area_4)));

        // a switch turned on elsewhere: the menus are rebuilt on return
        UserLoginInfo.getInstances().getConfigData().put(new JSONObject().put("ConfigKey", "IsOpenIO").put("ConfigValue", "1"));
        UserLoginInfo.getInstances().getConfigData().remove(0);
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("库存", "出库", "入库"), texts(tab.findViewById(R.id.ll_menu_area_21)));
        LinearLayout area1 = tab.findViewById(R.id.ll_menu_area_1);
        // After the rebuild, area 1 holds the title plus one CommonMutiMenuView with the entries.
        // In area 21, the first entry of that view is 出库, which opens the out-storage list.
        assertEquals(2, area1.getChildCount());
        assertTrue(area1.getChildAt(1) instanceof CommonMutiMenuView);
        ((CommonMutiMenuView) ((LinearLayout) tab.findViewById(R.id.ll_menu_area_21)).getChildAt(1)).getChildAt(0).performClick();
        assertEquals("/bill/outstorage/list", shadowOf(act).getNextStartedActivity().getStringExtra("IndexPath"));

        // the chosen sub-tab is kept for the next visit
        MainWithFragmentsCommonActivity again = openMain();
        again.findViewById(R.id.tv_bottom_tab_manage).performClick();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_function_area).getVisibility());
        assertFalse(paths().contains("User/SystemConfig/SaveSysConfig"));
    }

    @Test
    public void viewCreatedAgainBuildsMenusAndChecksPermissionsAgain() {
        MainWithFragmentsCommonActivity act = startMain();
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        act.findViewById(R.id.ll_top_btn_area_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment manage = act.getCurrentFragment();
        // After the view is recreated, the menus are built into the new view, and the business
        // sub-tab still hides F1003 and shows the staff card. So both steps run again on view
        // creation.
        recreateView(manage);
        shadowOf(Looper.getMainLooper()).idle();
        View tab = manage.getView();
        assertEquals(List.of("销售", "销售开单", "销售退货", "销售预订"), texts(tab.findViewById(R.id.ll_menu_area_1)));
        tab.findViewById(R.id.ll_top_btn_area_1).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.pmi_F1003).getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_kf).getVisibility());
    }

    @Test
    public void switchThatEmptiesAMenuListClearsAndHidesItsArea() {
        MainWithFragmentsCommonActivity act = startMain();
        act.findViewById(R.id.tv_bottom_tab_manage).performClick();
        LinearLayout area = act.getCurrentFragment().getView().findViewById(R.id.ll_menu_area_21);
        act.findViewById(R.id.ll_top_btn_area_2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pause/resume cycle makes the tab rebuild area 21 from the current switch value.
        UserLoginInfo.getInstances().setConfigValue("IsOpenIO", "1");
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("库存", "出库", "入库"), texts(area));
        UserLoginInfo.getInstances().setConfigValue("IsOpenIO", "0");
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With IO off again, the area is hidden and cut back to a single child instead of keeping
        // the earlier entries.
        assertEquals(View.GONE, area.getVisibility());
        assertEquals(1, area.getChildCount());
    }
}
