/*
 * Hosts the main screen's tab pages in one content frame and keeps exactly one of them shown.
 * onCreate builds the page array from createFragments, which subclasses override, shows index 0
 * and then hands any push extras in the launching intent to PushPageUtil. showFragment hides every
 * other added page, shows or adds the chosen one, applies the transaction at once, records
 * currentIndex and refreshes that page; onResume refreshes it again. queryIOState and
 * queryIsOpenSn only start requests, and their successful replies come back through handle, which
 * passes them to every page that has a view.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.push.PushPageUtil;
import com.welsavel.qsm.wise.seller.views.MainTopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面：顶栏 + 各标签页（fragment），查询出入库、序列号开关并交给各页
 */
public class MainWithFragmentsActivity extends BaseActivity {
    protected MainTopBarView topBarView;
    /**
     * Built once in onCreate and indexed by tab number; null slots are skipped by both
     * showFragment and handle.
     */
    protected MainBaseFragment[] fragments;
    /**
     * Stays -1 until the first successful showFragment, so getCurrentFragment returns null before
     * then.
     */
    protected int currentIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the base onCreate has already started finishing the activity, the layout and pages
        // are not built.
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_with_fragments);
        topBarView = findViewById(R.id.main_top_bar);
        fragments = createFragments();
        showFragment(0);
        openPushPage();
    }

    /** 未登录时收到的推送，登录后随 Splash 带到主页面：交给 PushPageUtil 打开对应页面，只打开一次 */
    private void openPushPage() {
        Intent push = getIntent();
        // Only a launch carrying PushType opens a page; the extra is removed below, so this intent
        // cannot trigger the page a second time.
        if (!push.hasExtra("PushType")) {
            return;
        }
        try {
            // Copies the intent extras under the lower-case keys PushPageUtil reads, with
            // MoudleType nested as a JSON string inside pageparam; a missing string extra is null,
            // and org.json put with a null value leaves that key out.
            JSONObject json = new JSONObject().put("pushtype", push.getIntExtra("PushType", 0))
                    .put("productversion", String.valueOf(BusiUtil.getProductType()))
                    .put("yesterday", push.getStringExtra("EndDate"))
                    .put("busiid", push.getStringExtra("BillId")).put("busitype", push.getStringExtra("BillType"))
                    .put("path", push.getStringExtra("Path"))
                    .put("pageparam", new JSONObject().put("MoudleType", push.getStringExtra("MoudleType")).toString());
            push.removeExtra("PushType");
            // The last argument is 1 for a marketing push and 0 otherwise.
            new PushPageUtil().excuPushData(json, this, push.getBooleanExtra("IsMarketingPush", false) ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 各标签页，为 null 的页不能切换到 */
    protected MainBaseFragment[] createFragments() {
        // Index 0 is sales and 1 is stock; getFragmentTitle relies on this order.
        return new MainBaseFragment[]{new MainManageSaleFragment(), new MainManageStockFragment()};
    }

    /** 页名 */
    protected String getFragmentTitle(int index) {
        // Every index other than 0 gets the stock title.
        return 0 == index ? "销售" : "库存";
    }

    /** 切换到第 index 页；页面已建好视图时刷新它 */
    public void showFragment(int index) {
        // An out-of-range index or a null slot is ignored without touching currentIndex, so the
        // current page stays shown.
        if (index < 0 || index >= fragments.length || fragments[index] == null) {
            return;
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            Fragment f = fragments[i];
            if (f == null || i == index) {
                continue;
            }
            // Only pages that were already added can be hidden; pages never visited are left
            // alone.
            if (f.isAdded()) {
                ft.hide(f);
            }
        }
        // A page is added on its first visit and only shown afterwards, so it keeps its view and
        // state between switches.
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            ft.add(R.id.fl_main_content, fragments[index]);
        }
        ft.commit();
        // Applies the commit immediately so the fragment's added state is current before
        // currentIndex and refreshCurrent read it.
        getFragmentManager().executePendingTransactions();
        currentIndex = index;
        topBarView.setTitle(getFragmentTitle(index));
        refreshCurrent();
    }

    public MainBaseFragment getCurrentFragment() {
        return currentIndex < 0 ? null : fragments[currentIndex];
    }

    private void refreshCurrent() {
        MainBaseFragment current = getCurrentFragment();
        // A page whose view is not yet created is not refreshed here; the next onResume or tab
        // switch does it.
        if (current != null && current.getView() != null) {
            current.initTop();
            current.sendRequestToServer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the shown page each time the activity comes back to the foreground.
        refreshCurrent();
    }

    public MainTopBarView getTopBarView() {
        return topBarView;
    }

    /** 查询出入库开关，结果交给各页的 handleQueryIOStateOnSuccess */
    public void queryIOState() {
        try {
            // The reply is not read here; it arrives later through handle.
            new CommonBusiness(this).queryIOState(UserLoginInfo.getInstances().getUserId(), "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 查询序列号开关，结果交给各页的 handleQuerySnOnSuccess */
    public void queryIsOpenSn() {
        try {
            new CommonBusiness(this).queryIsOpenSn();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(Object subject, MessageType msg) {
        // Non-BusinessData subjects and failed replies are dropped, so pages only ever see
        // successful results.
        if (!(subject instanceof BusinessData)) {
            return;
        }
        BusinessData data = (BusinessData) subject;
        if (!data.getData().optBoolean(BusinessData.RP_IsSuccess)) {
            return;
        }
        try {
            // Every page with a view gets the result, not just the current one, and an action that
            // matches neither query reaches no page; a JSONException from one page stops delivery
            // to the pages after it.
            for (MainBaseFragment f : fragments) {
                if (f == null || f.getView() == null) {
                    continue;
                }
                if (CommonBusiness.ACT_Query_IO_State.equals(data.getActionName())) {
                    f.handleQueryIOStateOnSuccess(data);
                } else if (CommonBusiness.ACT_Query_Is_Open_Sn.equals(data.getActionName())) {
                    f.handleQuerySnOnSuccess(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 返回键先关闭当前页的引导浮层 */
    @Override
    public void onBackPressed() {
        // Only the sales and stock pages have this popup; while it is showing, Back closes it and
        // the activity stays open.
        MainBaseFragment current = getCurrentFragment();
        if (current instanceof MainManageSaleFragment && ((MainManageSaleFragment) current).popupWindowIsShow()) {
            ((MainManageSaleFragment) current).hidePopupWindow();
            return;
        }
        if (current instanceof MainManageStockFragment && ((MainManageStockFragment) current).popupWindowIsShow()) {
            ((MainManageStockFragment) current).hidePopupWindow();
            return;
        }
        super.onBackPressed();
    }
}
