/*
 * Drives a two-tab management screen hosted by MainWithFragmentsCommonActivity: tab 1 shows
 * permission-gated business entries plus customer-service buttons, and tab 2 shows feature menu
 * areas filled from the shared static menu lists and menu views. onCreateView inflates the layout,
 * resets both once-per-view guards, calls BusiUtil.initWorkbenchData, snapshots the account's
 * open-feature flags and restores the user's last tab. Switching tabs lazily runs that tab's
 * one-time setup. onResume compares the snapshot with the live login info and rebuilds the tab 2
 * menus when any flag differs. Service staff details are fetched only while BaseActivity.kf_name
 * is empty, then kept in static BaseActivity fields.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.app.core.permission.PermissionUtils;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.main.MainBaseFragment;
import com.welsavel.qsm.wise.seller.h5.PageUtils;
import com.welsavel.qsm.wise.seller.views.CommonMutiMenuView;
import com.welsavel.qsm.wise.seller.views.PlanMenuItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonManageFragment extends MainBaseFragment implements View.OnClickListener {
    /**
     * Static menu data, one array per menu area; this class never assigns these arrays and only
     * checks their length in initMenus to decide whether each area is filled or cleared and
     * hidden.
     */
    public static JSONArray menuList1 = new JSONArray();
    public static JSONArray menuList2 = new JSONArray();
    public static JSONArray menuList21 = new JSONArray();
    public static JSONArray menuList3 = new JSONArray();
    public static JSONArray menuList4 = new JSONArray();
    public static JSONArray menuList5 = new JSONArray();
    public static JSONArray menuList41 = new JSONArray();
    public static JSONArray menuList6 = new JSONArray();


    /**
     * Static menu views, each added by initMenus to the area whose list is non-empty; being
     * static, one instance can outlive the view it was first attached to.
     */
    public static CommonMutiMenuView CommonMutiMenuView1 = null;
    public static CommonMutiMenuView CommonMutiMenuView2 = null;
    public static CommonMutiMenuView CommonMutiMenuView21 = null;
    public static CommonMutiMenuView CommonMutiMenuView3 = null;
    public static CommonMutiMenuView CommonMutiMenuView4 = null;
    public static CommonMutiMenuView CommonMutiMenuView41 = null;
    public static CommonMutiMenuView CommonMutiMenuView5 = null;
    public static CommonMutiMenuView CommonMutiMenuView6 = null;

    private View rootView = null;    //主视图

    /**
     * Guards updatePermMenuVisibility so it runs once per view.
     */
    private boolean permMenuInitialized = false;
    /**
     * Guards initMenus. A new view clears it, and onResume clears it to force a rebuild after the
     * open flags change.
     */
    private boolean menuInitialized = false;

    /**
     * Snapshot of the account's open-feature flags, taken by refreshOpenFlags; onResume compares
     * each one with the live UserLoginInfo value to decide whether the menus need rebuilding.
     */
    private boolean isOpenIO = false;
    private boolean isOpenSN = false;                  //是否开通了序列号流程
    private boolean isOpenQPB = false;                 //是否开通了批号流程
    private boolean isOpenDelivery = false;               //是否开通配送流程
    private boolean isOpenWriteOff = false;                 //是否开通了核销流程
    private boolean isOpenRoyalty = false;               //是否开通了提成流程
    private boolean isOpenCostSharing = false;               //是否开通了费用分摊流程
    private boolean isOpenWarehousePosition = false;               //是否开通了仓位
    private boolean isOpenWeChatSub = false;          //是否开通了微信订阅通知
    private boolean isOpenWeChatSubByOfficialAccount = false;                 //是否开通了微信公众号订阅通知
    private boolean isOpenMallDistribution = false;                 // 开通微商城分销功能
    private boolean isOpenMallPoints = false;                 // 开通微商城积分
    private boolean isOpenClientPoints = false;                 // 开通客户积分
    /**
     * True until the first onResume, so the flag comparison is skipped for the resume that
     * directly follows creation; it is not reset when a new view is created.
     */
    private boolean isFirstResume = true;

    /**
     * Shows each flow entry only when BusiUtil grants its flow id, and turns off the separator
     * line of an entry when no entry above it in the order F1002, F1001, F1003 is visible, falling
     * back to G1003 when all three are hidden. Example: F1002 denied, F1001 and F1003 granted
     * gives F1002 gone, F1001 visible without a line, F1003 visible with its line, and G1003
     * unchanged. Lines are only ever turned off here, which holds because this runs once per view.
     */
    private void updatePermMenuVisibility() {
        // Runs only once per view, so switching back to tab 1 does not re-check permissions or
        // reload staff info.
        if (permMenuInitialized) {
            return;
        }
        permMenuInitialized = true;
        // Records whether any earlier entry in the order F1002, F1001, F1003 is visible.
        boolean bFound;
        if (BusiUtil.checkPermByFlowId("F1002")) {
            rootView.findViewById(R.id.pmi_F1002).setVisibility(View.VISIBLE);
            bFound = true;
        } else {
            rootView.findViewById(R.id.pmi_F1002).setVisibility(View.GONE);
            bFound = false;
        }
        if (BusiUtil.checkPermByFlowId("F1001")) {
            if (!bFound) {
                PlanMenuItem planMenuItem = (PlanMenuItem) rootView.findViewById(R.id.pmi_F1001);
                planMenuItem.setShowLine(false);
            }
            rootView.findViewById(R.id.pmi_F1001).setVisibility(View.VISIBLE);
            bFound = true;
        } else {
            rootView.findViewById(R.id.pmi_F1001).setVisibility(View.GONE);
        }
        if (BusiUtil.checkPermByFlowId("F1003")) {
            if (!bFound) {
                PlanMenuItem planMenuItem = (PlanMenuItem) rootView.findViewById(R.id.pmi_F1003);
                planMenuItem.setShowLine(false);
            }
            rootView.findViewById(R.id.pmi_F1003).setVisibility(View.VISIBLE);
            bFound = true;
        } else {
            rootView.findViewById(R.id.pmi_F1003).setVisibility(View.GONE);
        }
        //以上菜单都不可见时, G1003 不显示分隔线
        if (!bFound) {
            PlanMenuItem planMenuItem = (PlanMenuItem) rootView.findViewById(R.id.pmi_G1003);
            planMenuItem.setShowLine(false);
        }

        if (BusiUtil.checkPermByFlowId("F1004")) {
            rootView.findViewById(R.id.pmi_F1004).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.pmi_F1004).setVisibility(View.GONE);
            // Without F1004 permission its label tv_F1004 is hidden as well.
            rootView.findViewById(R.id.tv_F1004).setVisibility(View.GONE);
        }
        //加载客服信息
        loadServiceStaffInfo();
    }

    /**
     * Sends the request only while BaseActivity.kf_name is empty, and otherwise binds the buttons
     * straight away from the cached values. On an error, or a response without non-empty Data,
     * nothing is bound and ll_kf keeps its layout visibility; because the caller runs once per
     * view, the request is repeated only when a new view is created.
     */
    private void loadServiceStaffInfo() {
        if (!StringUtil.isStringNotEmpty(BaseActivity.kf_name)) {
            JSONObject parameter = new JSONObject();
            try {
                // IsPay is sent as 1 or 0. If building the parameters throws, the trace is printed
                // and the request still goes out with whatever fields were already put.
                parameter.put("IsPay", UserLoginInfo.getInstances().getIsPay() ? 1 : 0);
                parameter.put("ContactId", UserLoginInfo.getInstances().getContactId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AsyncRequestUtil.getInstance().request(response ->
            {
                if (response.has("Data") && StringUtil.isStringNotEmpty(response.getString("Data"))) {
                    // Data must be a JSON object here; storing its NickName in kf_name is what
                    // lets later calls skip the request.
                    JSONObject jsonObject = response.getJSONObject("Data");
                    BaseActivity.kf_name = jsonObject.getString("NickName");
                    BaseActivity.kf_gzh_link = jsonObject.getString("WeCharCSLink");
                    BaseActivity.kf_photo = jsonObject.getString("UserLogo");
                    BaseActivity.kf_tel = jsonObject.getString("JopNumber");
                    // True only when IsAddWechat is the string "1".
                    BaseActivity.kf_is_add = "1".equals(jsonObject.getString("IsAddWechat"));
                    bindServiceButtons();
                }
            }, errorResponse ->
            {
            }, parameter, "Pm/PMStaff/GetStaffInfoByContactId");
        } else {
            bindServiceButtons();
        }
    }

    /**
     * Empty: the only request this class sends is the staff lookup in loadServiceStaffInfo.
     */
    @Override
    public void sendRequestToServer() {
    }

    /**
     * The flags read here must match the flags compared in onResume: a flag compared but not
     * refreshed would trigger a rebuild on every resume, and a flag refreshed but not compared
     * would have its change missed.
     */
    private void refreshOpenFlags() {
        isOpenIO = UserLoginInfo.getInstances().getIsOpenIO();
        isOpenSN = UserLoginInfo.getInstances().getIsOpenSN();
        isOpenQPB = UserLoginInfo.getInstances().getIsOpenQPB();
        isOpenWriteOff = UserLoginInfo.getInstances().getIsOpenWriteOff();
        isOpenCostSharing = UserLoginInfo.getInstances().getIsOpenCostSharing();
        isOpenDelivery = UserLoginInfo.getInstances().getIsOpenDelivery();
        isOpenRoyalty = UserLoginInfo.getInstances().getIsOpenRoyalty();
        isOpenWarehousePosition = UserLoginInfo.getInstances().getIsOpenWarehousePosition();
        isOpenWeChatSub = UserLoginInfo.getInstances().getIsOpenWeChatSub();
        isOpenWeChatSubByOfficialAccount = UserLoginInfo.getInstances().getIsOpenWeChatSubByOfficialAccount();
        isOpenMallDistribution = UserLoginInfo.getInstances().getIsOpenMallDistribution();
        isOpenMallPoints = UserLoginInfo.getInstances().getIsOpenMallPoints();
        isOpenClientPoints = UserLoginInfo.getInstances().getIsOpenClientPoints();
    }

    /**
     * Wires the three service controls to the staff fields cached in BaseActivity, so it has to
     * run after those fields are filled; the last step makes ll_kf visible.
     */
    private void bindServiceButtons() {
        // The AI service button is hidden when the channel name equals this literal and the app
        // reports it is under checking; otherwise a click logs page MB160311 and opens the AI
        // service page.
        if ("华为".equals(AndroidUtil.getChannelName(BaseActivity.baseContext)) && UserLoginInfo.getInstances().getAppIsChecking()) {
            rootView.findViewById(R.id.iv_service_ai).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.iv_service_ai).setOnClickListener(view ->
            {
                new CommonBusiness(BaseActivity.baseAct).savePageLog("MB160311");
                //AI客服
                PageUtils.toServiceAI();
            });
        }

        rootView.findViewById(R.id.iv_service_tel).setOnClickListener(view ->
        {
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB160312");
            // The runtime check applies only from API 23, where permissions are granted at run
            // time. When CALL_PHONE is missing, the permission request with code 4 takes the place
            // of the call and the click returns; inside the lambda, this is the fragment.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (BaseActivity.baseAct.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.requestPermissions(BaseActivity.baseContext, new CallPermissionCallback(this), 4);
                    return;
                }
            }
            // ACTION_CALL dials kf_tel directly rather than opening the dialer, which is why
            // CALL_PHONE is checked first.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + BaseActivity.kf_tel));
            startActivity(intent);
        });
        // Logs page MB160313, then sends paying users to the mini program at kf_gzh_link and
        // everyone else to the online ask page.
        rootView.findViewById(R.id.ll_kf).setOnClickListener(view ->
        {
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB160313");
            //在线提问
            if (UserLoginInfo.getInstances().getIsPay()) {
                PageUtils.openMiniProgram(BaseActivity.kf_gzh_link);
            } else {
                PageUtils.toOnlineAsk();
            }
        });

        rootView.findViewById(R.id.ll_kf).setVisibility(View.VISIBLE);
    }

    /**
     * Clicks are handled by the lambdas bound in bindTopTabButtons, bindServiceButtons and
     * initMenus, so this method does nothing.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleQueryIOStateOnSuccess(BusinessData businessData) throws JSONException {
        super.handleQueryIOStateOnSuccess(businessData);
    }

    @Override
    public void onChangeToOfflineMode() {
        super.onChangeToOfflineMode();
    }

    @Override
    public void onChangeToOnlineMode() {
        super.onChangeToOnlineMode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment returns the view and the host adds it
        // to container.
        rootView = inflater.inflate(R.layout.common_manage_fragment, container, false);
        // 新视图：重新检查权限、重建功能菜单（旧的菜单视图还在旧视图里，要新建）
        permMenuInitialized = false;
        menuInitialized = false;
        try {
            // Runs before the tab switch below can reach initMenus; a JSONException is only
            // printed and setup continues.
            BusiUtil.initWorkbenchData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The snapshot taken here is the baseline that later resumes compare against.
        refreshOpenFlags();
        bindTopTabButtons();
        return rootView;
    }

    @Override
    public void onResume() {
        AndroidUtil.hideSoftInputFromWindow(getActivity());
        super.onResume();
        // After the first resume, any difference between the snapshot and the live flags refreshes
        // the snapshot, clears menuInitialized and rebuilds the menus even while tab 1 is showing,
        // so the hidden function area is already current when tab 2 is chosen. Example: turning on
        // the serial number flow elsewhere makes isOpenSN false against a live true, which
        // triggers the rebuild.
        if (!isFirstResume && (isOpenIO != UserLoginInfo.getInstances().getIsOpenIO() || isOpenSN != UserLoginInfo.getInstances().getIsOpenSN() || isOpenQPB != UserLoginInfo.getInstances().getIsOpenQPB() ||
                isOpenWriteOff != UserLoginInfo.getInstances().getIsOpenWriteOff() || isOpenCostSharing != UserLoginInfo.getInstances().getIsOpenCostSharing() ||
                isOpenDelivery != UserLoginInfo.getInstances().getIsOpenDelivery() ||
                isOpenRoyalty != UserLoginInfo.getInstances().getIsOpenRoyalty() ||
                isOpenWarehousePosition != UserLoginInfo.getInstances().getIsOpenWarehousePosition() ||
                isOpenWeChatSub != UserLoginInfo.getInstances().getIsOpenWeChatSub() ||
                isOpenWeChatSubByOfficialAccount != UserLoginInfo.getInstances().getIsOpenWeChatSubByOfficialAccount() ||
                isOpenMallDistribution != UserLoginInfo.getInstances().getIsOpenMallDistribution() ||
                isOpenMallPoints != UserLoginInfo.getInstances().getIsOpenMallPoints() ||
                isOpenClientPoints != UserLoginInfo.getInstances().getIsOpenClientPoints())
        ) {
            refreshOpenFlags();
            menuInitialized = false;
            try {
                BusiUtil.initWorkbenchData();
                initMenus();
            } catch (Exception e) {
                // Any failure is rethrown unchecked, so it propagates out of onResume instead of
                // being logged.
                throw new RuntimeException(e);
            }
        } else {
            isFirstResume = false;
        }
    }

    private void bindTopTabButtons() {
        MainWithFragmentsCommonActivity activity = (MainWithFragmentsCommonActivity) getActivity();
        activity.getTopBarView();
        // The tab choice is stored per user under a key built from the lower-cased user id,
        // defaulting to 1, so each account reopens on its last tab.
        int top_index = BusiUtil.getSharedPreferencesValue(getContext(), "Common_Main_Top_Tab_Index_" + UserLoginInfo.getInstances().getUserId().toLowerCase(), 1);
        switchTopTab(top_index);
        // Each tab click saves its index before switching, so the choice survives a new view.
        rootView.findViewById(R.id.ll_top_btn_area_1).setOnClickListener(view -> {
            BusiUtil.setSharedPreferencesValue(getContext(), "Common_Main_Top_Tab_Index_" + UserLoginInfo.getInstances().getUserId().toLowerCase(), 1);
            switchTopTab(1);
        });
        rootView.findViewById(R.id.ll_top_btn_area_2).setOnClickListener(view -> {
            BusiUtil.setSharedPreferencesValue(getContext(), "Common_Main_Top_Tab_Index_" + UserLoginInfo.getInstances().getUserId().toLowerCase(), 2);
            switchTopTab(2);
        });
    }

    /**
     * Builds tab 2 once per view, unless onCreateView or onResume clears the guard. Each menu area
     * keeps child 0 and receives at most its matching static menu view after it; areas with empty
     * lists are emptied and hidden, which covers a list that became empty after a flag was
     * switched off.
     */
    private void initMenus() {
        if (menuInitialized) {
            return;
        }
        menuInitialized = true;
        //全部功能
        LogUtil.d("CommonManageFragment", "初始化菜单");

        // Logs page MB160370 before opening the market home page.
        rootView.findViewById(R.id.ll_application_market).setOnClickListener(view -> {
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB160370");
            PageUtils.toMarketHome();
        });

        //有商品查看权限时显示商品菜单区域
        boolean hasProductViewPerm = BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW);
        // Area 0 depends only on the product view permission, not on any menu list.
        if (hasProductViewPerm) {
            rootView.findViewById(R.id.ll_menu_area_0).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.ll_menu_area_0).setVisibility(View.GONE);
        }

        // 菜单为空的区域：清空旧菜单并隐藏（开关关闭后菜单可能变空）
        int[] areaIds = {R.id.ll_menu_area_1, R.id.ll_menu_area_2, R.id.ll_menu_area_21, R.id.ll_menu_area_3,
                R.id.ll_menu_area_4, R.id.ll_menu_area_41, R.id.ll_menu_area_5, R.id.ll_menu_area_6};
        // areaIds and menuLists are paired by index, so their orders must stay aligned.
        JSONArray[] menuLists = {menuList1, menuList2, menuList21, menuList3, menuList4, menuList41, menuList5, menuList6};
        for (int i = 0; i < areaIds.length; i++) {
            if (menuLists[i].length() == 0) {
                LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(areaIds[i]);
                // Removes every child after index 0, relying on each area having that first child.
                ll_menu_area.removeViews(1, ll_menu_area.getChildCount() - 1);
                ll_menu_area.setVisibility(View.GONE);
            }
        }

        if(menuList1.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_1);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            // Removing index 1 repeatedly drops every child after the first: with 3 children the
            // loop runs for i=1 and 2 and leaves only child 0. This also detaches
            // CommonMutiMenuView1 if it was already here, as addView needs a view without a
            // parent.
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                // The add runs in a later main-thread message, after the synchronous removal
                // above, and the area becomes visible only once its view is attached.
                ll_menu_area.addView(CommonMutiMenuView1);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same clear-then-post pattern as area 1, for menuList2 and CommonMutiMenuView2.
        if(menuList2.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_2);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView2);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for area 21.
        if(menuList21.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_21);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView21);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for area 3.
        if(menuList3.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_3);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView3);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for area 4.
        if(menuList4.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_4);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView4);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for area 41.
        if(menuList41.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_41);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }
            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView41);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for area 5.
        if(menuList5.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_5);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView5);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }

        // Same pattern for the last area, 6.
        if(menuList6.length() > 0) {
            LinearLayout ll_menu_area = (LinearLayout) rootView.findViewById(R.id.ll_menu_area_6);

            //清空视图
            int viewSize = ll_menu_area.getChildCount();
            if(viewSize > 1) {
                for (int i = 1; i < viewSize; i++) {
                    ll_menu_area.removeViewAt(1);
                }
            }

            //异步请求变更成主线程变更
            ll_menu_area.post(() -> {
                ll_menu_area.addView(CommonMutiMenuView6);
                ll_menu_area.setVisibility(View.VISIBLE);
            });
        }
    }

    /**
     * Index 1 shows the business area and runs its once-per-view permission setup; any other value
     * shows the function area and builds the menus. The selected button gets the blue background
     * with white text, and the other gets the white background with form_label text.
     */
    private void switchTopTab(int top_index) {
        if (1 == top_index) {
            rootView.findViewById(R.id.ll_busi_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_function_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_top_btn_area_1).setBackgroundResource(R.drawable.left_radius_blue_btn);
            ((TextView)rootView.findViewById(R.id.ll_top_text_area_1)).setTextColor(getResources().getColor(R.color.white));
            rootView.findViewById(R.id.ll_top_btn_area_2).setBackgroundResource(R.drawable.right_radius_white_btn);
            ((TextView)rootView.findViewById(R.id.ll_top_text_area_2)).setTextColor(getResources().getColor(R.color.form_label));
            updatePermMenuVisibility();
        } else {
            rootView.findViewById(R.id.ll_busi_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_function_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_top_btn_area_1).setBackgroundResource(R.drawable.left_radius_white_btn);
            ((TextView)rootView.findViewById(R.id.ll_top_text_area_1)).setTextColor(getResources().getColor(R.color.form_label));
            rootView.findViewById(R.id.ll_top_btn_area_2).setBackgroundResource(R.drawable.right_radius_blue_btn);
            ((TextView)rootView.findViewById(R.id.ll_top_text_area_2)).setTextColor(getResources().getColor(R.color.white));
            initMenus();
        }
    }
}
