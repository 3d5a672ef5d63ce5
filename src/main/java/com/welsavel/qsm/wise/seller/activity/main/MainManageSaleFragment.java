/*
 * Builds and drives a sales-management menu page. When the view is created, it wires click
 * handlers and shows or hides each menu entry, and its enclosing area, from the product type
 * reported by BusiUtil, per-menu permissions and account switches in UserLoginInfo; onResume
 * re-applies the rules for the order area. sendRequestToServer fires independent async requests
 * whose success callbacks write counts into labels found through rootView and pendingOrderMenu, so
 * onCreateView must have run first. A click on the guide tip inflates a guide layout chosen by
 * product type into a full-screen window and sets popupShowing, which popupWindowIsShow and
 * hidePopupWindow let the host read and clear. For product type 3 with the static ad flag set, an
 * ad banner is fetched, shown, and its view and click events are reported.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.NotificationUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.h5.PageUtils;
import com.welsavel.qsm.wise.seller.views.ContentPad;
import com.welsavel.qsm.wise.seller.views.MainTopBarView;
import com.welsavel.qsm.wise.seller.views.PopupWindowFlowMenuView;
import com.welsavel.qsm.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

public class MainManageSaleFragment extends MainBaseFragment implements View.OnClickListener {

    /**
     * Taken from the host activity in bindViews; here it is used only to hide its red dot for
     * product type 3.
     */
    private MainTopBarView topBarView;
    /**
     * Created lazily on the first guide-tip click and reused after that; it stays null until then,
     * which hidePopupWindow checks.
     */
    private ContentPad contentPad = null;
    /**
     * Replaced on every guide-tip click and captured by the UI-thread block that adds it to the
     * window manager.
     */
    private View guideView;
    /**
     * Looked up only when the account is not the basic version, so both guide menus can stay null;
     * onResume checks both before resetting them.
     */
    private PopupWindowFlowMenuView outGuideMenu;
    private PopupWindowFlowMenuView inGuideMenu;
    /**
     * Set true right after the guide window is requested, and set false by the guide's two close
     * listeners or by hidePopupWindow.
     */
    private boolean popupShowing = false;

    /**
     * Bound in setupMenuVisibility even when its entry is hidden, because the GetOnlineShopData
     * callback writes to it without a visibility check.
     */
    private SecondMenuView pendingOrderMenu;
    /**
     * The three ad views are bound only for product type 3 while BaseActivity.freeIsNeedShowAd is
     * true; otherwise they stay null.
     */
    private ImageView adImage = null;
    private ImageButton adCloseButton = null;
    private RelativeLayout adArea = null;
    /**
     * Kept so that onResume and the async callbacks, which run after onCreateView returns, can
     * look views up again.
     */
    private View rootView = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached to the container by the
        // fragment machinery, not by this call.
        rootView = inflater.inflate(R.layout.main_manage_sale_fragment, container,false);

        // Both passes work on the freshly inflated view; setupMenuVisibility also assigns
        // pendingOrderMenu, which the server callbacks need later.
        bindViews(rootView);
        setupMenuVisibility(rootView);

        return rootView;
    }


    @Override
    public void onResume() {
        // Closes any open keyboard whenever the page comes back to the front.
        AndroidUtil.hideSoftInputFromWindow(getActivity());
        // The guide menus are reset only while the guide is marked open and the product type is
        // not 3; outGuideMenu and inGuideMenu stay null when the guide ran in the basic version,
        // which the inner null check covers.
        if(popupShowing&&!(3 == BusiUtil.getProductType())) {//在引导条开启的情况下，切换页面需要进行重置
            if(outGuideMenu!=null&&inGuideMenu!=null){
                outGuideMenu.resetMenu();
                inGuideMenu.resetMenu();
            }
        }
        // showForOrder records whether any of the five order entries stays visible; if none does,
        // the whole order area is hidden at the end. Example: for product type 3, entries 1_1 to
        // 1_4 all fail, so only entry 1_5 (distribution switch plus permission) can keep the area.
        boolean showForOrder = false;
        boolean hasPerm = false;
        // Every product type except 51 gets this title text.
        if (51 != BusiUtil.getProductType()) {
            TextView titleView = (TextView) rootView.findViewById(R.id.tv_order_title);
            titleView.setText("销售预订");
        }
        // Entry 1_1 needs view permission on the order-sale menu and either product type 1 with
        // the public shop open, or product type 51.
        hasPerm = BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_VIEW)&&3 != BusiUtil.getProductType()&&((1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenPublicShop())
                                            || 51 == BusiUtil.getProductType());
        if (!hasPerm) {
            rootView.findViewById(R.id.ll_order_menu_area_1_1).setVisibility(View.GONE);
        } else {
            showForOrder = true;
        }
        // Entry 1_2 needs view permission on the sale-order menu, a product type other than 3, and
        // a non-basic account.
        hasPerm = BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)&&3 != BusiUtil.getProductType()&&!UserLoginInfo.getInstances().getIsBasicVersion();
        if (!hasPerm) {
            rootView.findViewById(R.id.ll_order_menu_area_1_2).setVisibility(View.GONE);
        } else {
            showForOrder = true;
        }
        // Entry 1_3 uses the audit permission, not the view permission, of the client menu, and
        // also requires LoginActivity.IsCanEditData.
        hasPerm = BusiUtil.getPermByMenuId(MenuId.clientMenuId,BusiUtil.PERM_AUDIT)&&3 != BusiUtil.getProductType()&&((1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenPublicShop())
                                            || 51 == BusiUtil.getProductType())&&LoginActivity.IsCanEditData;
        if (!hasPerm) {
            rootView.findViewById(R.id.ll_order_menu_area_1_3).setVisibility(View.GONE);
        } else {
            showForOrder = true;
        }
        // Which permission guards entry 1_4 depends on the IO switch. With IO open it needs the
        // outbound menu's view permission; with IO closed it needs the sale menu's. Example: IO
        // open, sale permission held but outbound permission missing, so the entry is hidden.
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else if(UserLoginInfo.getInstances().getIsOpenIO()&&!BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else if(!UserLoginInfo.getInstances().getIsOpenIO()&&!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else{
            showForOrder = true;
        }
        // Entry 1_5 needs both the mall-distribution switch and view permission on distribution
        // user management; product type plays no part here.
        if(!UserLoginInfo.getInstances().getIsOpenMallDistribution()||
                !BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_5).setVisibility(View.GONE);
        }else{
            showForOrder = true;
        }
        // These onResume checks only ever set GONE, so an entry hidden once stays hidden until the
        // view is recreated.
        if (!showForOrder) {
            rootView.findViewById(R.id.ll_order_menu_area_1).setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    public void onChangeToOnlineMode() {
        super.onChangeToOnlineMode();

    }

    @Override
    public void onChangeToOfflineMode() {
        super.onChangeToOfflineMode();
    }

    @Override
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        super.handleQueryIOStateOnSuccess(data);
    }

    @Override
    public void initTop() {

    }
    /**
     * Lets the host activity ask whether the guide is marked open, for example before deciding how
     * to handle a back press.
     */
    public boolean popupWindowIsShow(){
        return  popupShowing;
    }
    /**
     * Hides through contentPad only if a guide was ever opened; the flag is cleared either way.
     */
    public void hidePopupWindow(){
        if(contentPad != null){
            contentPad.hidden();
        }
        popupShowing = false;
    }
    @Override
    public void onClick(View v) {

        // Logs page event MB416, then builds a new guide window on every click.
        if (v.getId() == R.id.ll_guide_tip) {
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB416");
            if(contentPad == null){
                contentPad = new ContentPad(getContext());
            }

            // Cleared so that the null check below reflects only this click's layout choice.
            guideView = null;
            if (v.getId() == R.id.ll_guide_tip) {
                // 按产品类型和版本选择引导布局
                if(51 == BusiUtil.getProductType() || (1 == BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsBasicVersion())){
                    guideView = contentPad.setupForLayout(R.layout.main_sale_guide_layout_order);
                    // Only type 1 relabels the first online-order item in the order layout; type
                    // 51 keeps the layout's own label.
                    if(1 == BusiUtil.getProductType()){
                        PopupWindowFlowMenuView onlineOrderItem = guideView.findViewById(R.id.item_5_1);
                        onlineOrderItem.setLabel("销售预订");
                    }
                }else if(1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsBasicVersion()){
                    guideView = contentPad.setupForLayout(R.layout.main_sale_guide_layout_base);
                }else{
                    guideView = contentPad.setupForLayout(R.layout.main_sale_guide_layout);
                }
            }
            if (guideView != null) {
                // runOnUiThread runs the block at once when already on the UI thread and otherwise
                // posts it, so the flag and outside-touch setting after it are not guaranteed to
                // follow the addView.
                getActivity().runOnUiThread(() -> {
                    // For a basic account the two guide menus are not looked up again, so they
                    // keep whatever value they had before.
                    if(!UserLoginInfo.getInstances().getIsBasicVersion()) {
                        outGuideMenu = guideView.findViewById(R.id.guide_item_111);
                        inGuideMenu = guideView.findViewById(R.id.guide_item_112);
                    }
                    WindowManager windowManager
                            = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

                    // A full-screen sub-window that is not focusable, so key input focus stays
                    // with the activity; RGBA_8888 allows the translucent background set below.
                    WindowManager.LayoutParams popLayout = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.FIRST_SUB_WINDOW ,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            PixelFormat.RGBA_8888
                    );

                    // Bottom gravity together with the window animation style makes the guide
                    // appear from the bottom edge.
                    popLayout.gravity = Gravity.BOTTOM;
                    popLayout.width   = WindowManager.LayoutParams.MATCH_PARENT;
                    popLayout.windowAnimations = R.style.popwin_bottom_anim_style;

                    // The close icon and the outside area do the same thing: hide via contentPad
                    // and clear the flag, matching hidePopupWindow.
                    guideView.findViewById(R.id.iv_close_tip).setOnClickListener(v1 -> {
                        contentPad.hidden();
                        popupShowing = false;
                    });
                    guideView.findViewById(R.id.ll_out).setOnClickListener(v1 -> {
                        contentPad.hidden();
                        popupShowing = false;
                    });
                    // Drawable alpha runs from 0 to 255, so 160 leaves the panel background partly
                    // see-through.
                    guideView.findViewById(R.id.contentpdpanel).getBackground().setAlpha(160);
                    windowManager.addView(guideView, popLayout);
                });
                popupShowing = true;
                contentPad.setOutsideTouchEnable(true);
            }

        }   else if (v.getId() == R.id.ll_order_menu_area_1_1) {
            // Entries 1_1, 1_2, 1_3 and 1_5 only hand navigation to PageUtils.
            PageUtils.toOnlineOrderList();

        } else if (v.getId() == R.id.ll_order_menu_area_1_2) {
            PageUtils.toSaleOrderList();

        } else if (v.getId() == R.id.ll_order_menu_area_1_3) {
            PageUtils.toClientAuditList();

        } else if (v.getId() == R.id.ll_order_menu_area_1_4) {
            // Entry 1_4 opens the H5 web activity by action. The IO switch picks the
            // outbound-storage list or the sale list, the same switch that chose which permission
            // guards this entry; routerPath and IndexPath always carry the same path.
            Intent   intent = new Intent(WiseActions.H5WebActivity_Action);
            intent.putExtra("needSend", true);
            if(UserLoginInfo.getInstances().getIsOpenIO()){
                intent.putExtra("routerPath", "/bill/outstorage/list");
                intent.putExtra("IndexPath", "/bill/outstorage/list");
            }else {
                intent.putExtra("routerPath", "/bill/sale/list");
                intent.putExtra("IndexPath", "/bill/sale/list");
            }
            // A JSON string passed through to the web route, asking the list to show all bills.
            intent.putExtra("routerPara", "{\"ShowAllBill\": \"1\"}");
            getActivity().startActivity(intent);
        } else if (v.getId() == R.id.ll_order_menu_area_1_5) {
            PageUtils.toDistributionAuditList();

        }
    }

    public void drawOnlineOrder() {
    }

    @Override
    public void sendRequestToServer() {
        // Uses the same condition under which bindViews looked up the ad views; once the ad close
        // button clears the flag, later calls skip the ad.
        if(3 == BusiUtil.getProductType()&& BaseActivity.freeIsNeedShowAd) {
            loadBillMenuAd();
        }
        // Every request here has an empty error callback, so a failed request leaves the label
        // with its previous text. A missing or empty SmsCount clears the marketing SMS label.
        AsyncRequestUtil.getInstance().request(res -> {
          JSONObject totalData = res.getJSONObject("Data");
          if(totalData.has("SmsCount") && StringUtil.isStringNotEmpty(totalData.getString("SmsCount"))){
              SecondMenuView marketingMenuView   = rootView.findViewById(R.id.item_807);
              marketingMenuView.setRightText(totalData.getString("SmsCount"));
          }else {
              SecondMenuView marketingMenuView   = rootView.findViewById(R.id.item_807);
              marketingMenuView.setRightText("");
          }
        }, error -> {}, new JSONObject(), "User/Dataindex/MarketingSMSRemainder");

        // getInt throws JSONException if NoHandleOrderCount is missing or not numeric. Example: 5
        // becomes the text "待处理：5" on the pending-order entry.
        AsyncRequestUtil.getInstance().request(res -> {
            JSONObject totalData = res.getJSONObject("Data");
            int noHandleCount = totalData.getInt("NoHandleOrderCount");
            pendingOrderMenu.setRightText("待处理：" + noHandleCount);
        }, error -> {}, new JSONObject(), "User/OrderPlusShopIndex/GetOnlineShopData");

        // The sale count request is sent when any one of the four view permissions is held, even
        // though the page may hide some of the labels it fills.
        if(BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW) || BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW) || BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId,BusiUtil.PERM_VIEW)){
            AsyncRequestUtil.getInstance().request(res -> {
                JSONObject totalData = res.getJSONObject("Data");
                // SaleDeliverCount and SaleOrderCount are read without a has() check, so their
                // absence throws, while the other three counts fall back to "0".
                String saleNeedDeliverCount = totalData.getString("SaleDeliverCount");
                String saleOrderCount = totalData.getString("SaleOrderCount");
                String noAuditClientCount = totalData.has("NoAuditUserCount") ? totalData.getString("NoAuditUserCount") : "0";
                String noAuditDistributionCount = totalData.has("NoAuditDistributionCount") ? totalData.getString("NoAuditDistributionCount"):"0";
                String onlineSaleCount = totalData.has("OnlineSaleCount") ? totalData.getString("OnlineSaleCount") : "0";
                TextView saleOrderCountView = rootView.findViewById(R.id.tv_order_saleorder_count);
                TextView saleNeedDeliverCountView = rootView.findViewById(R.id.tv_order_sale_need_send_count);

                TextView distributionCountView = rootView.findViewById(R.id.tv_order_distribution_user_count);
                TextView onlineSaleCountView = rootView.findViewById(R.id.tv_order_online_saleorder_count);

                // Counts are shown as received with a unit suffix appended. Example:
                // SaleOrderCount "12" is shown as "12笔", and a missing NoAuditUserCount is shown
                // as "0位".
                saleOrderCountView.setText(saleOrderCount+"笔");
                saleNeedDeliverCountView.setText(saleNeedDeliverCount+"笔");
                TextView noAuditClientCountView = rootView.findViewById(R.id.tv_order_no_audit_client_count);
                noAuditClientCountView.setText(noAuditClientCount + "位");

                distributionCountView.setText(noAuditDistributionCount + "位");
                onlineSaleCountView.setText(onlineSaleCount+"笔");
            }, error -> {}, new JSONObject(), "User/Dataindex/SaleCountData");
        }
        //公众号待审核客户数
        if(UserLoginInfo.getInstances().getIsOpenWeChatSub()||UserLoginInfo.getInstances().getIsOpenWeChatSubByOfficialAccount()) {
            // The WeChat entry gets a label only when UnAuditClientCount is present, non-empty and
            // converts to more than zero; otherwise its right text is cleared.
            AsyncRequestUtil.getInstance().request(res -> {
                JSONObject weChatJson = res.getJSONObject("Data");
                if(weChatJson.has("UnAuditClientCount") && StringUtil.isStringNotEmpty(weChatJson.getString("UnAuditClientCount")) && StringUtil.StringToInt(weChatJson.getString("UnAuditClientCount"))>0){
                    SecondMenuView weChatMenuView   = rootView.findViewById(R.id.item_180100);
                    weChatMenuView.setRightText("待审核：" + weChatJson.getString("UnAuditClientCount"));
                }else {
                    SecondMenuView weChatMenuView   = rootView.findViewById(R.id.item_180100);
                    weChatMenuView.setRightText("");
                }
            }, error -> {}, new JSONObject(), "User//WechatSub/GetSubTotal");
        }

        //分销商审核数
        if(UserLoginInfo.getInstances().getIsOpenMallDistribution() && !(3 == BusiUtil.getProductType())&& BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId,BusiUtil.PERM_VIEW)) {
            AsyncRequestUtil.getInstance().request(res -> {
                // Unlike the other endpoints, Data here is a plain integer, not an object. A value
                // of zero or less clears the distribution entry's label.
                int distributionCount = res.getInt("Data");
                if(distributionCount>0){
                    SecondMenuView distributionMenuView   = rootView.findViewById(R.id.item_1803);
                    distributionMenuView.setRightText("待审核：" + distributionCount);
                }else {
                    SecondMenuView distributionMenuView   = rootView.findViewById(R.id.item_1803);
                    distributionMenuView.setRightText("");
                }
            }, error -> {}, new JSONObject(), "User//Distribution/GetUnAuditCount");
        }

    }
    /**
     * Runs once per created view: it applies the channel-specific hiding, binds the ad views and
     * registers click handlers; visibility rules are left to setupMenuVisibility.
     */
    private void bindViews(View rootView){

        //华为渠道审核期间隐藏营销短信
        if("华为".equals(AndroidUtil.getChannelName(getContext())) && UserLoginInfo.getInstances().getAppIsChecking()){
            rootView.findViewById(R.id.item_807).setVisibility(View.GONE);
        }
        NotificationUtil.OpenNotificationSetting(getContext(),1);

        // The cast requires the host to be MainWithFragmentsActivity; any other host throws
        // ClassCastException here.
        topBarView = ((MainWithFragmentsActivity)getActivity()).getTopBarView();
        if(3 == BusiUtil.getProductType()){//只对免费版开放
            if(BaseActivity.freeIsNeedShowAd) {
                adArea                 = (RelativeLayout) rootView.findViewById(R.id.rl_ad_area);
                adImage                = (ImageView) rootView.findViewById(R.id.iv_ad_image);
                adCloseButton          = (ImageButton) rootView.findViewById(R.id.ib_close_btn);
            }
            // For product type 3 the top bar's red dot is always hidden, whether or not the ad is
            // enabled.
            topBarView.setRedDotVisibility(false);
        }
        // The guide tip and the five order entries all go through this fragment's onClick, which
        // dispatches on the view id.
        rootView.findViewById(R.id.ll_guide_tip).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_menu_area_1_1).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_menu_area_1_2).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_menu_area_1_3).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_menu_area_1_4).setOnClickListener(this);
        rootView.findViewById(R.id.ll_order_menu_area_1_5).setOnClickListener(this);
        // The application market entry has its own handler, which logs page event MB13601 before
        // navigating.
        rootView.findViewById(R.id.ll_application_market).setOnClickListener(v->{
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB13601");
            PageUtils.toMarketHome();
        });
    }
    /**
     * Applies all permission and product-type visibility rules once per created view. Each area
     * follows the same pattern: a flag collects whether any entry in it survives, and the area is
     * hidden when none does.
     */
    private void setupMenuVisibility(View rootView){
        // Only product type 51 gets the distinct top background colour on the order area.
        if(51 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.ll_order_menu_area_1).setBackgroundColor(getResources().getColor(R.color.order_home_top_bg));
        }
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_113).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.item_114).setVisibility(View.VISIBLE);
        }else if(51 == BusiUtil.getProductType()) {
            if (UserLoginInfo.getInstances().getIsAdmin()) {

            }
        }else if(1 == BusiUtil.getProductType() &&UserLoginInfo.getInstances().getIsBasicVersion()){
            // A basic type-1 account relabels the data text view.
            TextView clientTextView = rootView.findViewById(R.id.tv_data);
            clientTextView.setText("客户");
        }
        // This block repeats the order-area rules from onResume; both copies only hide entries, so
        // a change to one rule must be made in both places.
        boolean showForOrder = false;

        if (51 != BusiUtil.getProductType()) {
            TextView titleView = (TextView) rootView.findViewById(R.id.tv_order_title);
            titleView.setText("销售预订");
        }
        if (!(BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_VIEW)&&3 != BusiUtil.getProductType()&&((1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenPublicShop())
                || 51 == BusiUtil.getProductType()))) {
            rootView.findViewById(R.id.ll_order_menu_area_1_1).setVisibility(View.GONE);
        } else {
            showForOrder = true;
        }

        if (!(BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)&&3 != BusiUtil.getProductType()&&!UserLoginInfo.getInstances().getIsBasicVersion())) {
            rootView.findViewById(R.id.ll_order_menu_area_1_2).setVisibility(View.GONE);

        } else {
            showForOrder = true;
        }

        if (!(BusiUtil.getPermByMenuId(MenuId.clientMenuId,BusiUtil.PERM_AUDIT)&&3 != BusiUtil.getProductType()&&((1 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenPublicShop())
                || 51 == BusiUtil.getProductType())&&LoginActivity.IsCanEditData)) {
            rootView.findViewById(R.id.ll_order_menu_area_1_3).setVisibility(View.GONE);

        } else {
            showForOrder = true;
        }
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else if(UserLoginInfo.getInstances().getIsOpenIO()&&!BusiUtil.getPermByMenuId(MenuId.outMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else if(!UserLoginInfo.getInstances().getIsOpenIO()&&!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_4).setVisibility(View.GONE);
        }else{
            showForOrder = true;
        }
        if(!UserLoginInfo.getInstances().getIsOpenMallDistribution()||
                !BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.ll_order_menu_area_1_5).setVisibility(View.GONE);
        }else{
            showForOrder = true;
        }
        if (!showForOrder) {
            rootView.findViewById(R.id.ll_order_menu_area_1).setVisibility(View.GONE);
        }
        pendingOrderMenu = (SecondMenuView) rootView.findViewById(R.id.item_908);
        // Area 21 survives for product type 51 with either order-sale or sale-order view
        // permission. For any other type the flag stays false and the area is hidden, even though
        // item_700_order itself is not touched.
        boolean showPendingOrder = false;
        if (!(51 == BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId,BusiUtil.PERM_VIEW))) {
            rootView.findViewById(R.id.item_908).setVisibility(View.GONE);
        } else {
            showPendingOrder = true;
        }

        if (51 == BusiUtil.getProductType()) {
            if (!BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)) {
                rootView.findViewById(R.id.item_700_order).setVisibility(View.GONE);
            } else {
                showPendingOrder = true;
            }

        }

        if (!showPendingOrder) {
            rootView.findViewById(R.id.ll_menu_area_21).setVisibility(View.GONE);
        }

        // Area 22 depends on the quick-sale switch: with it off, both entries are hidden; with it
        // on, item_561 alone keeps the area.
        boolean showP2Menu = false;

        if (!BusiUtil.getPermByMenuId(MenuId.clientVisitMenuId,BusiUtil.PERM_VIEW)||!UserLoginInfo.getInstances().getIsOpenQuickSale()) {
            rootView.findViewById(R.id.item_100701).setVisibility(View.GONE);
        } else {
            showP2Menu = true;
        }

        if (!UserLoginInfo.getInstances().getIsOpenQuickSale()) {
            rootView.findViewById(R.id.item_561).setVisibility(View.GONE);
        } else {
            showP2Menu = true;
        }

        if (!showP2Menu) {
            rootView.findViewById(R.id.ll_menu_area_22).setVisibility(View.GONE);
        }

        boolean showForSale = false;

        // item_700 is hidden for product type 51, and for type 1 without sale-order permission or
        // on a basic account. Other types, such as 3, keep it and count toward the sale area.
        if (51 == BusiUtil.getProductType()) {
            rootView.findViewById(R.id.item_700).setVisibility(View.GONE);
        } else if ((1 == BusiUtil.getProductType()) && (!BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId,BusiUtil.PERM_VIEW)
                || UserLoginInfo.getInstances().getIsBasicVersion())) {
            rootView.findViewById(R.id.item_700).setVisibility(View.GONE);
        } else {
            showForSale = true;
        }

        if (!BusiUtil.getPermByMenuId(MenuId.saleMenuId,BusiUtil.PERM_VIEW)) {  //销售开单
            rootView.findViewById(R.id.item_101).setVisibility(View.GONE);
        } else {
            showForSale = true;
        }

        // The sale-detail entry appears only with its view permission and when the custom function
        // config equals one fixed string.
        if(BusiUtil.getPermByMenuId(MenuId.saleDetailMenuId,BusiUtil.PERM_VIEW)&&"13800000000".equals(UserLoginInfo.getInstances().getCustomFunctionConfig())){
            rootView.findViewById(R.id.item_100104).setVisibility(View.VISIBLE);
            showForSale = true;
        }else{
            rootView.findViewById(R.id.item_100104).setVisibility(View.GONE);
        }

        if (!BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId,BusiUtil.PERM_VIEW)) { //销售退货
            rootView.findViewById(R.id.item_102).setVisibility(View.GONE);
        } else {
            showForSale = true;
        }
        // The exchange entry additionally excludes product type 3 and basic accounts.
        if(!BusiUtil.getPermByMenuId(MenuId.saleExchangeMenuId,BusiUtil.PERM_VIEW) || 3 == BusiUtil.getProductType()||UserLoginInfo.getInstances().getIsBasicVersion()){ //销售换货
            rootView.findViewById(R.id.item_100103).setVisibility(View.GONE);
        }else{
            showForSale = true;
        }

        if (!showForSale) {
            rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
        }

        // The client area survives on client view permission, RFM report permission, or line-visit
        // permission with quick sale on. item_170101 is only ever made visible here, so otherwise
        // it keeps its layout default.
        boolean showForClient = false;
        if (!BusiUtil.getPermByMenuId(MenuId.clientMenuId,BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_301).setVisibility(View.GONE);//不展示客户档案
        } else {
            showForClient = true;
        }
        if(!BusiUtil.getPermByMenuId(MenuId.rfmReportMenuId,BusiUtil.PERM_VIEW)){ //rfm报表
            rootView.findViewById(R.id.item_130601).setVisibility(View.GONE);
        }else{
            showForClient = true;
        }
        if (BusiUtil.getPermByMenuId(MenuId.clientLineMenuId,BusiUtil.PERM_VIEW)&&UserLoginInfo.getInstances().getIsOpenQuickSale()) {
            rootView.findViewById(R.id.item_170101).setVisibility(View.VISIBLE);//线路拜访
            showForClient = true;
        }

        if(!showForClient){
            rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);//不展示客户模块
        }
        // The stored-value entry is only ever made visible and does not count toward keeping the
        // client area.
        if(BusiUtil.getPermByMenuId(MenuId.clientStoredMenuId,BusiUtil.PERM_VIEW)&&3 != BusiUtil.getProductType() &&!UserLoginInfo.getInstances().getIsBasicVersion()){
            rootView.findViewById(R.id.item_180501).setVisibility(View.VISIBLE);
        }

        // The WeChat entry is visible when neither WeChat switch is on, or when its view
        // permission is held; it is hidden only when a switch is on and the permission is missing.
        if (!UserLoginInfo.getInstances().getIsOpenWeChatSub()&&!UserLoginInfo.getInstances().getIsOpenWeChatSubByOfficialAccount()) {
            rootView.findViewById(R.id.item_180100).setVisibility(View.VISIBLE);
        }else if(BusiUtil.getPermByMenuId(MenuId.weChatSubMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.item_180100).setVisibility(View.VISIBLE);
        }else{
            rootView.findViewById(R.id.item_180100).setVisibility(View.GONE);
        }

        // Admin entries are handled only for product type 51, and item_558 is always shown there,
        // so the admin area survives for every type-51 account and is hidden for every other type.
        // item_806, item_556 and item_562 do not affect the flag.
        boolean showForAdmin = false;
        if( 51 == BusiUtil.getProductType()) {
            if (!BusiUtil.getPermByMenuId(MenuId.redMenuId, BusiUtil.PERM_VIEW)) {
                rootView.findViewById(R.id.item_806).setVisibility(View.GONE);
            } else {
                rootView.findViewById(R.id.item_806).setVisibility(View.VISIBLE);
            }
            if (!BusiUtil.getPermByMenuId(MenuId.noticeMenuId, BusiUtil.PERM_VIEW)) {
                rootView.findViewById(R.id.item_556).setVisibility(View.GONE);//通告管理
            } else {
                rootView.findViewById(R.id.item_556).setVisibility(View.VISIBLE);
            }

            if (!BusiUtil.getPermByMenuId(MenuId.adMenuId,BusiUtil.PERM_VIEW)) {   //广告权限
                rootView.findViewById(R.id.item_563).setVisibility(View.GONE);
            } else {
                showForAdmin = true;
                rootView.findViewById(R.id.item_563).setVisibility(View.VISIBLE);
            }
            if (!BusiUtil.getPermByMenuId(MenuId.dialogAdMenuId,BusiUtil.PERM_VIEW)) {  //弹框广告权限
                rootView.findViewById(R.id.item_100603).setVisibility(View.GONE);
            } else {
                showForAdmin = true;
                rootView.findViewById(R.id.item_100603).setVisibility(View.VISIBLE);
            }

            if (UserLoginInfo.getInstances().getIsAdmin()) {
                rootView.findViewById(R.id.item_562).setVisibility(View.VISIBLE);
            }
            if(BusiUtil.getPermByMenuId(MenuId.shopVisitRecordMenuId,BusiUtil.PERM_VIEW)){  //拜访记录
                rootView.findViewById(R.id.item_170100).setVisibility(View.VISIBLE);
                showForAdmin = true;
            }
            if (UserLoginInfo.getInstances().getIsAdmin()) {
                rootView.findViewById(R.id.item_557).setVisibility(View.VISIBLE);
                showForAdmin = true;
            }
            rootView.findViewById(R.id.item_558).setVisibility(View.VISIBLE);
            showForAdmin = true;
        }

        if (!showForAdmin) {
            rootView.findViewById(R.id.ll_menu_area_5).setVisibility(View.GONE);
        }
        // item_805 needs its permission, a product type other than 3 and a non-basic account;
        // item_802 exists only for type 51 with its permission.
        if (!BusiUtil.getPermByMenuId(MenuId.tjMenuId,BusiUtil.PERM_VIEW) || 3 == BusiUtil.getProductType()||UserLoginInfo.getInstances().getIsBasicVersion()) {
            rootView.findViewById(R.id.item_805).setVisibility(View.GONE);
        }

        if (!BusiUtil.getPermByMenuId(MenuId.tcMenuId,BusiUtil.PERM_VIEW) || 51 != BusiUtil.getProductType()) {
            rootView.findViewById(R.id.item_802).setVisibility(View.GONE);
        }

        if (1 == BusiUtil.getProductType()) {
            rootView.findViewById(R.id.item_565).setVisibility(View.VISIBLE);
        }

        // With the coupon switch on, permission alone decides. With it off, the coupon entry is
        // still shown for non-basic accounts of any type other than 3.
        if(UserLoginInfo.getInstances().getIsOpenCoupon()){
            if(BusiUtil.getPermByMenuId(MenuId.couponMenuId,BusiUtil.PERM_VIEW)){
                rootView.findViewById(R.id.item_160602).setVisibility(View.VISIBLE);//优惠券
            }else{
                rootView.findViewById(R.id.item_160602).setVisibility(View.GONE);//优惠券
            }
        }else if(!UserLoginInfo.getInstances().getIsBasicVersion() && 3 != BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_160602).setVisibility(View.VISIBLE);//优惠券
        }else{
            rootView.findViewById(R.id.item_160602).setVisibility(View.GONE);//优惠券
        }
        // The distribution entry is hidden for type 3, or when distribution is on but none of the
        // five related permissions is held. With distribution off, it keeps its layout default.
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_1803).setVisibility(View.GONE);
        }else if(UserLoginInfo.getInstances().getIsOpenMallDistribution()&&
                !BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId,BusiUtil.PERM_VIEW)&&
                !BusiUtil.getPermByMenuId(MenuId.productCommissionMenuId,BusiUtil.PERM_VIEW)&&
                !BusiUtil.getPermByMenuId(MenuId.distributionRecordMenuId,BusiUtil.PERM_VIEW)&&
                !BusiUtil.getPermByMenuId(MenuId.commissionSettlementMenuId,BusiUtil.PERM_VIEW)&&
                !BusiUtil.getPermByMenuId(MenuId.cashOutRecordMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.item_1803).setVisibility(View.GONE);//客户分销
        }
        // The points entry follows the same idea: hidden for type 3, or when both points switches
        // are on but neither points permission is held.
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_180401).setVisibility(View.GONE);//积分设置
        }else if(UserLoginInfo.getInstances().getIsOpenMallPoints()&&UserLoginInfo.getInstances().getIsOpenClientPoints()&&!BusiUtil.getPermByMenuId(MenuId.pointsMallMenuId,BusiUtil.PERM_VIEW)&&
                !BusiUtil.getPermByMenuId(MenuId.pointsExchangeMenuId,BusiUtil.PERM_VIEW)){
            rootView.findViewById(R.id.item_180401).setVisibility(View.GONE);//积分设置
        }
        if(!UserLoginInfo.getInstances().getIsAdmin() || 3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_180999).setVisibility(View.GONE);
        }

        // This entry is hidden for product type 3 and basic accounts; otherwise whitelisted
        // accounts show it only to admins.
        if((3 == BusiUtil.getProductType())||UserLoginInfo.getInstances().getIsBasicVersion()){
            rootView.findViewById(R.id.item_180888).setVisibility(View.GONE);
        }else{
            if(UserLoginInfo.getInstances().getIsOnlineClientStoreWhiteList()){ //白名单账套仅管理员可见
                if(!UserLoginInfo.getInstances().getIsAdmin()){
                    rootView.findViewById(R.id.item_180888).setVisibility(View.GONE);
                }
            }
        }
        if(3 == BusiUtil.getProductType()){
            rootView.findViewById(R.id.item_560).setVisibility(View.VISIBLE);
        }
        if (BusiUtil.getPermByMenuId(MenuId.productMenuId,BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_180111).setVisibility(View.VISIBLE);
        }
        // The second product entry also needs the base permission BusiUtil.Perm_LSPrice on top of
        // product view permission.
        if(BusiUtil.getPermByMenuId(MenuId.productMenuId,BusiUtil.PERM_VIEW)&&BusiUtil.getBasePerm(BusiUtil.Perm_LSPrice)) {
            rootView.findViewById(R.id.item_180333).setVisibility(View.VISIBLE);
        }
        // The permission-content area replaces the no-permission placeholder unconditionally,
        // after all the entries above are settled.
        rootView.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
        rootView.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);


    }
    private void loadBillMenuAd(){
        // One parameter object serves all three ad calls: the empty fetch request, the view report
        // and the click report, which overwrites Type and ActivityId on each click.
        JSONObject inparam = new JSONObject();
        AsyncRequestUtil.getInstance().request(
                totalData -> {
                    // The banner is shown only when Data is present and its string form is
                    // non-empty; any other response hides the ad area.
                    if(null != totalData && totalData.has("Data")  && StringUtil.isStringNotEmpty(totalData.getString("Data"))){
                        JSONObject data = totalData.getJSONObject("Data");
                        adArea.setVisibility(View.VISIBLE);
                        final String ActivityTitle = data.getString("ActivityTitle");
                        final String ActivityId = data.getString("ActivityId");
                        final String ActivityUrl = data.getString("ActivityUrl");
                        final String ActivityImage = data.getString("ActivityImage");
                        try{
                            // Image loading and listener setup share one try block, so if loading
                            // throws, the click and close handlers are not set, but the view is
                            // still reported below.
                            AsyncImageLoader.loadImageByPicasso(adImage, ActivityImage, BaseActivity.baseContext);
                            adImage.setOnClickListener(v->{
                                // A click does nothing when ActivityUrl is empty; otherwise it
                                // reports a Type 2 event and opens ProductPayActivity with the URL
                                // and title, without waiting for the report.
                                if(StringUtil.isStringNotEmpty(ActivityUrl)){
                                    try {
                                        inparam.put("Type", 2);
                                        inparam.put("ActivityId", ActivityId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    AsyncRequestUtil.getInstance().request(
                                            res -> {

                                            }, inparam, "User/Activity/UpdateViewAndClick");
                                    Intent intent = new Intent();
                                    intent.putExtra("Url", ActivityUrl);
                                    intent.putExtra("Title", ActivityTitle);
                                    intent.setClass(BaseActivity.baseContext, ProductPayActivity.class);
                                    startActivity(intent);
                                }
                            });
                            adCloseButton.setOnClickListener(v ->{
                                //关闭广告栏后当次打开就不再请求广告图片
                                BaseActivity.freeIsNeedShowAd = false;
                                adArea.setVisibility(View.GONE);
                            });
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Type 1 reports that the ad was displayed; it is sent after the listeners
                        // are registered, and a later click reuses the same object with Type 2.
                        inparam.put("Type", 1);
                        inparam.put("ActivityId", ActivityId);
                        AsyncRequestUtil.getInstance().request(
                        res -> {

                        }, inparam, "User/Activity/UpdateViewAndClick");
                    }else{
                        adArea.setVisibility(View.GONE);
                    }
                }, inparam, "User/Activity/GetBillMenuAd");
    }
}
