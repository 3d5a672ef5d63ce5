/*
 * Builds the stock-management tab of the main screen. onCreateView inflates one layout, wires
 * click listeners and runs refreshMenuVisibility, which hides or shows each menu entry and section
 * based on product type, login flags and per-menu view permissions. sendRequestToServer asks the
 * hosting MainWithFragmentsActivity for IO and serial-number state, then sends one request per
 * permitted summary endpoint; each callback writes counts into entries under rootView, and the
 * visibility pass is run again afterwards. A click on the guide tip adds a full-screen overlay
 * through WindowManager, tracked by popupShowing, which popupWindowIsShow reads and
 * hidePopupWindow clears. The IO and serial-number callbacks later re-show or hide their entries.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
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
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.h5.PageUtils;
import com.welsavel.qsm.wise.seller.views.ContentPad;
import com.welsavel.qsm.wise.seller.views.PopupWindowFlowMenuView;
import com.welsavel.qsm.wise.seller.views.SecondMenuView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every wired top-area entry, the guide tip and the product tip
 * close icon. The view fields below only hold values after onCreateView or the guide click has
 * run.
 */
public class MainManageStockFragment extends MainBaseFragment implements
		View.OnClickListener {

	/**
	 * Found inside the guide overlay, so both stay null until the first guide click builds it;
	 * onResume resets them only while popupShowing is true.
	 */
	private PopupWindowFlowMenuView outGuideMenu;

	private PopupWindowFlowMenuView inGuideMenu;

	/**
	 * Root of the inflated layout. Almost every findViewById in this class searches it, so calls
	 * made before onCreateView would hit null.
	 */
	private View rootView;

	/**
	 * Created on the first guide tip click and reused after that; hidePopupWindow checks for null
	 * because no click may have happened yet.
	 */
	private ContentPad contentPad = null;
	/**
	 * Holds the overlay from the latest setup call, so the UI-thread block and the close listeners
	 * can reach it.
	 */
	private View guideView;

	/**
	 * Set true once the overlay has been added; the close icon, the out area and hidePopupWindow
	 * set it false again.
	 */
	private boolean popupShowing = false;

	/**
	 * Built once, when the fragment instance is created, from the current user id in lower case,
	 * so each user id has its own closed state for the product tip; for example, user id "AB12"
	 * gives the suffix "ab12".
	 */
	private String productTipCloseKey = "ProductTipCloseKey_" + UserLoginInfo.getInstances().getUserId().toLowerCase();

	@Override
	public void initTop() {

	}

	/**
	 * Dispatches on the view id. The normal and delivery variants of the purchase-order, out and
	 * in entries open the same page.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ll_guide_tip) {
			new CommonBusiness(BaseActivity.baseAct).savePageLog("MB511");
			if (contentPad == null) {
				contentPad = new ContentPad(getContext());
			}

			// Cleared first so that, if setup returns null, no overlay is added and popupShowing
			// stays false.
			guideView = null;
			if (v.getId() == R.id.ll_guide_tip) {
				// The basic version gets its own guide layout; every other case uses the full one.
				if (UserLoginInfo.getInstances().getIsBasicVersion()) {
					guideView = contentPad.setupForLayout(R.layout.main_stock_guide_layout_base);
				} else {
					guideView = contentPad.setupForLayout(R.layout.main_stock_guide_layout);
				}
			}

			if (guideView != null) {
				// onClick already runs on the UI thread, so runOnUiThread executes this block at
				// once. The menus are therefore assigned and the view added before popupShowing is
				// set below.
				getActivity().runOnUiThread(
						() -> {
							outGuideMenu = guideView
									.findViewById(R.id.guide_item_111);
							inGuideMenu = guideView
									.findViewById(R.id.guide_item_112);
							WindowManager windowManager = (WindowManager) getContext()
									.getSystemService(Context.WINDOW_SERVICE);
							// Fills the screen with an application panel window over the activity;
							// FLAG_NOT_FOCUSABLE leaves key input with the window beneath.
							LayoutParams layoutParams = new LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT,
									LayoutParams.TYPE_APPLICATION_PANEL,
									LayoutParams.FLAG_NOT_FOCUSABLE,
									PixelFormat.RGBA_8888);

							// Anchored to the bottom so the bottom popup animation style slides it
							// in from there.
							layoutParams.gravity = Gravity.BOTTOM;
							layoutParams.width = LayoutParams.MATCH_PARENT;
							layoutParams.windowAnimations = R.style.popwin_bottom_anim_style;
							// The close icon and the out area dismiss the overlay the same way;
							// clearing popupShowing stops onResume from resetting menus that are
							// no longer on screen.
							guideView.findViewById(R.id.iv_close_tip).setOnClickListener(view -> {
                                contentPad.hidden();
                                popupShowing = false;
                            });

							guideView.findViewById(R.id.ll_out).setOnClickListener(view -> {
                                contentPad.hidden();
                                popupShowing = false;
                            });

							// Drawable alpha runs from 0 to 255, so 160 leaves the panel
							// background about 63 percent opaque and the screen behind partly
							// visible.
							guideView.findViewById(R.id.contentpdpanel)
									.getBackground().setAlpha(160);
							windowManager.addView(guideView, layoutParams);
						}
				);
				popupShowing = true;
				contentPad.setOutsideTouchEnable(true);
			}

		} else if (v.getId() == R.id.ll_menu_area_1_1
				|| v.getId() == R.id.ll_delivery_menu_area_1_1) {// 采购单
			// Purchase orders; both menu-area variants lead here.
			PageUtils.toBuyOrderList();

		} else if (v.getId() == R.id.ll_menu_area_1_2
				|| v.getId() == R.id.ll_delivery_menu_area_1_2) {// 出库
			PageUtils.toOutList(false);

		} else if (v.getId() == R.id.ll_menu_area_1_3
				|| v.getId() == R.id.ll_delivery_menu_area_1_3) {// 入库

			PageUtils.toInList();

		} else if (v.getId() == R.id.ll_delivery_menu_area_1_4) {// 配送
			// Delivery exists only in the delivery area, so there is no normal-area id to match.
			PageUtils.toDelivery();
		} else if (v.getId() == R.id.iv_product_tip_close) {//关闭商品提示
			// Saving true under the per-user key makes refreshMenuVisibility skip showing the tip
			// on later passes; the tip is then hidden at once.
			BusiUtil.setSharedPreferencesValue(getContext(), productTipCloseKey, true);
			rootView.findViewById(R.id.ll_product_tip_area).setVisibility(View.GONE);

			// Gives item_501 the same 10dp top margin that refreshMenuVisibility sets when the tip
			// was closed earlier, so the layout looks the same now and on later loads.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.item_501).getLayoutParams();
			layoutParams.topMargin = AndroidUtil.dip2px(getContext(), 10);
			rootView.findViewById(R.id.item_501).setLayoutParams(layoutParams);
		}

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		// The field must be assigned before the next two calls, which read it.
		rootView = inflater.inflate(R.layout.main_manage_stock_fragment, container, false);

		initMenuViews(rootView);

		refreshMenuVisibility(rootView);

		return rootView;
	}

	/**
	 * Safe to call before any overlay exists; the flag is cleared either way.
	 */
	public void hidePopupWindow() {
		if (contentPad != null) {
			contentPad.hidden();
		}
		popupShowing = false;
	}

	/**
	 * Hides the soft keyboard, resets the overlay menus while it is up, and re-shows the inventory
	 * out and in entries when IO is open and permitted. It never hides them here;
	 * refreshMenuVisibility and the IO callback do that.
	 */
	@Override
	public void onResume() {
		AndroidUtil.hideSoftInputFromWindow(getActivity());

		if (popupShowing) {
			// The reset is skipped for product type 3 and the basic version. The two menu fields
			// come from the overlay, so popupShowing must be true before they are touched.
			if (3 != BusiUtil.getProductType()
					&& !UserLoginInfo.getInstances().getIsBasicVersion()) {
				outGuideMenu.resetMenu();
				inGuideMenu.resetMenu();
			}
		}

		if (3 != BusiUtil.getProductType()
				&& !UserLoginInfo.getInstances().getIsBasicVersion()
				&& UserLoginInfo.getInstances().getIsOpenIO()
				&& BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
			rootView.findViewById(R.id.item_111).setVisibility(View.VISIBLE);
		}

		if (3 != BusiUtil.getProductType()
				&& !UserLoginInfo.getInstances().getIsBasicVersion()
				&& UserLoginInfo.getInstances().getIsOpenIO()
				&& BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
			rootView.findViewById(R.id.item_112).setVisibility(View.VISIBLE);
		}
		super.onResume();
	}

	public boolean popupWindowIsShow() {
		return popupShowing;
	}

	@Override
	public void sendRequestToServer() {
		// The cast means any host other than MainWithFragmentsActivity throws ClassCastException
		// here. The IO and serial-number queries are started through that host.
		MainWithFragmentsActivity mainActivity = (MainWithFragmentsActivity) getActivity();
		mainActivity.queryIOState();
		mainActivity.queryIsOpenSn();

		// One combined request serves the purchase, out, in and delivery entries and is sent when
		// any of the four view permissions is held. Purchase, out and in counts each go into two
		// labels; delivery has one. For example, OutStorageCount "4" sets both out labels to 4
		// followed by a unit suffix. A missing key makes getString throw, so the labels after it
		// are not set.
		if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)
				|| BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)
				|| BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)
				|| BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
			AsyncRequestUtil
					.getInstance()
					.request(
							object -> {
								JSONObject dataObj = object
										.getJSONObject("Data");
								String buyorderCount = dataObj
										.getString("BuyOrderCount");
								String outCount = dataObj
										.getString("OutStorageCount");
								String inCount = dataObj
										.getString("InStorageCount");
								String deliveryCount = dataObj
										.getString("DeliveryCount");
								((TextView) rootView
										.findViewById(R.id.tv_buyorder_count))
										.setText(buyorderCount + "笔");
								((TextView) rootView
										.findViewById(R.id.tv_buyorder_count_1))
										.setText(buyorderCount + "笔");
								((TextView) rootView
										.findViewById(R.id.tv_not_out_count))
										.setText(outCount + "笔");
								((TextView) rootView
										.findViewById(R.id.tv_not_out_count_1))
										.setText(outCount + "笔");

								((TextView) rootView
										.findViewById(R.id.tv_not_in_count))
										.setText(inCount + "笔");
								((TextView) rootView
										.findViewById(R.id.tv_not_in_count_1))
										.setText(inCount + "笔");

								((TextView) rootView
										.findViewById(R.id.tv_need_delivery_count))
										.setText(deliveryCount + "笔");
							}, object -> {

							}, new JSONObject(),
							"User/Dataindex/BuyCountData");

		}

		// Stock total needs both the stock-count view permission and the cost-price base
		// permission. The amount is formatted with the user's price decimal digits and is written
		// only when present and non-empty.
		if (BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId, BusiUtil.PERM_VIEW) && BusiUtil.getBasePerm(BusiUtil.Perm_CBPrice)) {

			AsyncRequestUtil.getInstance().request(object -> {
				JSONObject dataObj = object
						.getJSONObject("Data");
				if (dataObj.has("ProductAmt") && StringUtil.isStringNotEmpty(dataObj.getString("ProductAmt"))) {
					((SecondMenuView) rootView.findViewById(R.id.item_109))
							.setRightText("库存总额：" + StringUtil.parseMoneySplitView(dataObj.getString("ProductAmt")
									, UserLoginInfo.getInstances().getPriceDecimalDigits()));
				}

			}, object -> {

			}, new JSONObject(), "User/Dataindex/StockAmtData");

		}

		// getInt accepts the numeric string. Count "0" leaves the entry text untouched; Count "5"
		// sets it to 5 followed by a suffix.
		if (BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW)) {//批号

			AsyncRequestUtil.getInstance().request(object -> {
				JSONObject dataObj = object
						.getJSONObject("Data");
				if (dataObj.has("Count") && StringUtil.isStringNotEmpty(dataObj.getString("Count"))
						&& dataObj.getInt("Count") > 0) {
					((SecondMenuView) rootView.findViewById(R.id.item_916))
							.setRightText(dataObj.getString("Count") + "个批次临期");
				}
			}, object -> {

			}, new JSONObject(), "User/Dataindex/QpbNearCountData");
		}

		// ShelfProductCount must be present and an integer; otherwise getInt throws and the text
		// is not set.
		if (BusiUtil.getPermByMenuId(MenuId.netProductMenuId, BusiUtil.PERM_VIEW)) {

			AsyncRequestUtil.getInstance().request(object -> {
				JSONObject dataObj = object.getJSONObject("Data");
				int shelfProductCount = dataObj.getInt("ShelfProductCount");
				((SecondMenuView) rootView.findViewById(R.id.item_513))
						.setRightText("已上架：" + shelfProductCount);
			}, object -> {

			}, new JSONObject(), "User/OrderPlusShopIndex/GetOnlineShopBaseData");

		}

		// Pending message count only for admins on product type 51 with leave messages shown. This
		// matches most of the item_452 visibility test in refreshMenuVisibility, which also
		// requires LoginActivity.IsCanEditData.
		if (UserLoginInfo.getInstances().getIsAdmin() && 51 == BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsShowLeaveMessage()) {

			AsyncRequestUtil.getInstance().request(object -> {
				JSONObject dataObj = object.getJSONObject("Data");
				int messageCount = dataObj.getInt("MessageCount");
				((SecondMenuView) rootView.findViewById(R.id.item_452))
						.setRightText("待处理：" + messageCount);
			}, object -> {

			}, new JSONObject(), "User/OrderPlusShopIndex/GetOnlineShopData");

		}

		// Runs right after the requests are issued. The callbacks above only write text, never
		// visibility.
		refreshMenuVisibility(rootView);
	}

	/**
	 * Product type 51 recolours both top-area variants. Every top-area entry of both variants gets
	 * this fragment as its listener; the product tip close icon is wired later, in
	 * refreshMenuVisibility, and only when the tip is shown.
	 */
	private void initMenuViews(View rootView) {
		if (51 == BusiUtil.getProductType()) {
			rootView.findViewById(R.id.ll_menu_area_1)
					.setBackgroundColor(getResources().getColor(R.color.order_home_top_bg));

			rootView.findViewById(R.id.ll_delivery_menu_area_1)
					.setBackgroundColor(getResources().getColor(R.color.order_home_top_bg));

		}

		((MainWithFragmentsActivity) getActivity()).getTopBarView();

		rootView.findViewById(R.id.ll_guide_tip).setOnClickListener(this);
		rootView.findViewById(R.id.ll_menu_area_1_1).setOnClickListener(this);
		rootView.findViewById(R.id.ll_delivery_menu_area_1_1).setOnClickListener(this);
		rootView.findViewById(R.id.ll_menu_area_1_2).setOnClickListener(this);
		rootView.findViewById(R.id.ll_delivery_menu_area_1_2).setOnClickListener(this);
		rootView.findViewById(R.id.ll_menu_area_1_3).setOnClickListener(this);
		rootView.findViewById(R.id.ll_delivery_menu_area_1_3).setOnClickListener(this);
		rootView.findViewById(R.id.ll_delivery_menu_area_1_4).setOnClickListener(this);
	}

	/**
	 * Works through six sections in order (top menu, product, online shop, purchase, inventory,
	 * others), each with a flag that ends true when at least one of its entries stays. Most
	 * branches only set GONE, so an entry hidden in an earlier pass stays hidden on later passes
	 * unless its branch sets VISIBLE explicitly.
	 */
	private void refreshMenuVisibility(View view) {
		boolean haveMainMenu = true;
		boolean haveProductMenu = true;
		boolean haveNetShopMenu = false;
		boolean havePurchaseMenu = true;
		boolean haveInvMenu = false;
		boolean haveOtherMenu = false;

		// Product type 3 shows item_116 and item_115; for other types they keep their earlier
		// visibility.
		if (3 == BusiUtil.getProductType()) {
			rootView.findViewById(R.id.item_116).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.item_115).setVisibility(View.VISIBLE);
		}

		// With delivery open, the delivery variant of the top area is used and the normal one
		// hidden. The same entry checks then run against the delivery ids, plus a check for the
		// delivery entry itself.
		if (UserLoginInfo.getInstances().getIsOpenDelivery()) {
			rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
			rootView.findViewById(R.id.ll_delivery_menu_area_1).setVisibility(View.VISIBLE);

			// Product type 3 and the basic version get no purchase, out or in entry at the top;
			// the delivery entry alone can still keep the area.
			if (3 == BusiUtil.getProductType()
					|| UserLoginInfo.getInstances().getIsBasicVersion()) {
				haveMainMenu = false;
				rootView.findViewById(R.id.ll_delivery_menu_area_1_1).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_2).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_3).setVisibility(View.GONE);
			} else {
				haveMainMenu = false;
				// Type 2 outside the system branch never gets the purchase-order entry, whatever
				// its permission.
				if (2 == BusiUtil.getProductType()
						&& !UserLoginInfo.getInstances().getIsSysBranch()) {
					rootView.findViewById(R.id.ll_delivery_menu_area_1_1).setVisibility(View.GONE);
				} else if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_delivery_menu_area_1_1).setVisibility(View.GONE);
				}

				// Out and in need IO to be open as well as view permission. Example: IO open, out
				// permitted, in not permitted: out stays, in goes, and haveMainMenu is true.
				if (UserLoginInfo.getInstances().getIsOpenIO()
						&& BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_delivery_menu_area_1_2).setVisibility(View.GONE);
				}

				if (UserLoginInfo.getInstances().getIsOpenIO()
						&& BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_delivery_menu_area_1_3).setVisibility(View.GONE);
				}

			}

			if (BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
				haveMainMenu = true;
			} else {
				rootView.findViewById(R.id.ll_delivery_menu_area_1_4).setVisibility(View.GONE);
			}

			// Example: basic version without delivery permission: all four entries are gone and
			// haveMainMenu is false, so the whole area hides.
			if (!haveMainMenu) {
				rootView.findViewById(R.id.ll_delivery_menu_area_1).setVisibility(View.GONE);
			}

		} else {
			// Without delivery, the mirror checks run against the normal ids, and there is no
			// delivery entry.
			rootView.findViewById(R.id.ll_delivery_menu_area_1).setVisibility(View.GONE);

			if (3 == BusiUtil.getProductType()
					|| UserLoginInfo.getInstances().getIsBasicVersion()) {
				haveMainMenu = false;
				rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
			} else {
				haveMainMenu = false;
				if (2 == BusiUtil.getProductType()
						&& !UserLoginInfo.getInstances().getIsSysBranch()) {
					rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
				} else if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);
				}

				if (UserLoginInfo.getInstances().getIsOpenIO()
						&& BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
				}

				if (UserLoginInfo.getInstances().getIsOpenIO()
						&& BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
					haveMainMenu = true;
				} else {
					rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
				}

				if (!haveMainMenu) {
					rootView.findViewById(R.id.ll_menu_area_1).setVisibility(View.GONE);
				}
			}
		}

		// The product section depends only on the product view permission. When that permission is
		// held, the tip shows until this user closes it; once closed, item_501 gets the same 10dp
		// margin that onClick sets.
		if (!BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW)) {
			haveProductMenu = false;
			rootView.findViewById(R.id.item_501).setVisibility(View.GONE);
		} else {
			if (!BusiUtil.getSharedPreferencesValue(getContext(), productTipCloseKey, false)) {
				rootView.findViewById(R.id.iv_product_tip_close).setOnClickListener(this);
				rootView.findViewById(R.id.ll_product_tip_area).setVisibility(View.VISIBLE);

			} else {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id.item_501).getLayoutParams();
				layoutParams.topMargin = AndroidUtil.dip2px(getContext(), 10);
				rootView.findViewById(R.id.item_501).setLayoutParams(layoutParams);

			}
		}

		if (!haveProductMenu) {
			rootView.findViewById(R.id.ll_menu_area_2).setVisibility(View.GONE);
		}

		// Only types 51 and 1 enter here. Every entry test below also requires type 51, so for
		// type 1 all six entries are hidden, haveNetShopMenu stays false and the section hides.
		if (51 == BusiUtil.getProductType() || 1 == BusiUtil.getProductType()) {
			if (!BusiUtil.getPermByMenuId(MenuId.netProductMenuId, BusiUtil.PERM_VIEW) || 51 != BusiUtil.getProductType()) {
				rootView.findViewById(R.id.item_513).setVisibility(View.GONE);
			} else {
				haveNetShopMenu = true;
			}

			// Also hidden whenever online product classes are open.
			if (!BusiUtil.getPermByMenuId(MenuId.netProductClassMenuId, BusiUtil.PERM_VIEW)
					|| UserLoginInfo.getInstances().getIsOpenOnlineProductClass() || 51 != BusiUtil.getProductType()) {
				rootView.findViewById(R.id.item_514).setVisibility(View.GONE);
			} else {
				haveNetShopMenu = true;
			}

			if (!BusiUtil.getPermByMenuId(MenuId.productLabelMenuId, BusiUtil.PERM_VIEW)
					|| 51 != BusiUtil.getProductType()) {
				rootView.findViewById(R.id.item_450).setVisibility(View.GONE);
			} else {
				haveNetShopMenu = true;
			}

			if (!UserLoginInfo.getInstances().getIsAdmin() || 51 != BusiUtil.getProductType()) {
				rootView.findViewById(R.id.item_451).setVisibility(View.GONE);
			} else {
				haveNetShopMenu = true;
			}

			if (UserLoginInfo.getInstances().getPARAM_IsOpenMutiPropertyMerge()
					|| !BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW) || 51 != BusiUtil.getProductType()) {
				rootView.findViewById(R.id.item_509).setVisibility(View.GONE);
			} else {
				haveNetShopMenu = true;
			}

			// Unlike the other entries in this block, this one is also set VISIBLE explicitly, so
			// it can reappear on a later pass.
			if (!UserLoginInfo.getInstances().getIsShowLeaveMessage() || !UserLoginInfo.getInstances().getIsAdmin() || 51 != BusiUtil.getProductType() || !LoginActivity.IsCanEditData) {
				rootView.findViewById(R.id.item_452).setVisibility(View.GONE);
			}else {
				rootView.findViewById(R.id.item_452).setVisibility(View.VISIBLE);
				haveNetShopMenu = true;
			}
		}

		if (!haveNetShopMenu) {
			rootView.findViewById(R.id.ll_menu_area_21).setVisibility(View.GONE);
		}

		// Type 2 outside the system branch hides the whole purchase section without any per-entry
		// checks.
		if (2 == BusiUtil.getProductType()
				&& !UserLoginInfo.getInstances().getIsSysBranch()) {
			havePurchaseMenu = false;
			rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);

		} else {
			// item_701 and item_107 share one test: shown for type 3 or with purchase-order
			// permission, never in the basic version. Example: type 3, not basic, no permission:
			// both stay and the flag is true. This first test assigns the flag outright; later
			// tests only set it true.
			if ((3 != BusiUtil.getProductType()
					&& !BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW))
					|| UserLoginInfo.getInstances().getIsBasicVersion()) {
				havePurchaseMenu = false;
				rootView.findViewById(R.id.item_701).setVisibility(View.GONE);
			} else {
				havePurchaseMenu = true;
			}

			if ((3 != BusiUtil.getProductType()
					&& !BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW))
					|| UserLoginInfo.getInstances().getIsBasicVersion()) {
				rootView.findViewById(R.id.item_107).setVisibility(View.GONE);
			} else {
				havePurchaseMenu = true;
			}

			if (!BusiUtil.getPermByMenuId(MenuId.buyMenuId, BusiUtil.PERM_VIEW)) {
				rootView.findViewById(R.id.item_103).setVisibility(View.GONE);
			} else {
				havePurchaseMenu = true;
			}

			if (!BusiUtil.getPermByMenuId(MenuId.buyReturnMenuId, BusiUtil.PERM_VIEW)) {
				rootView.findViewById(R.id.item_104).setVisibility(View.GONE);
			} else {
				havePurchaseMenu = true;
			}

			if (!BusiUtil.getPermByMenuId(MenuId.supplierMenuId, BusiUtil.PERM_VIEW)) {
				rootView.findViewById(R.id.item_302).setVisibility(View.GONE);
			} else {
				havePurchaseMenu = true;
			}

			if (!havePurchaseMenu) {
				rootView.findViewById(R.id.ll_menu_area_3).setVisibility(View.GONE);
			}
		}

		if (BusiUtil.getPermByMenuId(MenuId.invMenuId, BusiUtil.PERM_VIEW)) {
			haveInvMenu = true;
		} else {
			rootView.findViewById(R.id.item_105).setVisibility(View.GONE);
		}

		// When delivery is off this test always passes, so the inventory section never hides; when
		// delivery is on, it needs the delivery permission.
		if (!UserLoginInfo.getInstances().getIsOpenDelivery()
				|| BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
			haveInvMenu = true;
		} else {
			rootView.findViewById(R.id.item_190131).setVisibility(View.GONE);
		}

		// The basic version hides these six entries without further tests, leaving haveInvMenu to
		// the two checks above.
		if (UserLoginInfo.getInstances().getIsBasicVersion()) {
			rootView.findViewById(R.id.item_106).setVisibility(View.GONE);
			rootView.findViewById(R.id.item_111).setVisibility(View.GONE);
			rootView.findViewById(R.id.item_112).setVisibility(View.GONE);
			rootView.findViewById(R.id.item_117).setVisibility(View.GONE);
			rootView.findViewById(R.id.item_118).setVisibility(View.GONE);
			rootView.findViewById(R.id.item_110601).setVisibility(View.GONE);
		} else {
			if ((3 == BusiUtil.getProductType() || BusiUtil.getPermByMenuId(MenuId.transferMenuId, BusiUtil.PERM_VIEW))) {
				haveInvMenu = true;
			} else {
				rootView.findViewById(R.id.item_106).setVisibility(View.GONE);
			}

			if ((3 == BusiUtil.getProductType() || BusiUtil.getPermByMenuId(MenuId.assemblyMenuId, BusiUtil.PERM_VIEW))) {
				haveInvMenu = true;
			} else {
				rootView.findViewById(R.id.item_117).setVisibility(View.GONE);
			}

			// Out and in follow the same IO-plus-permission rule as the top area, except that type
			// 3 always shows them.
			if ((3 == BusiUtil.getProductType() || (UserLoginInfo.getInstances().getIsOpenIO() && BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)))) {
				haveInvMenu = true;
			} else {
				rootView.findViewById(R.id.item_111).setVisibility(View.GONE);
			}

			if ((3 == BusiUtil.getProductType() || (UserLoginInfo.getInstances().getIsOpenIO() && BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)))) {
				haveInvMenu = true;
			} else {
				rootView.findViewById(R.id.item_112).setVisibility(View.GONE);
			}

			// Cost adjustment is the reverse case: type 3 never shows it.
			if (3 != BusiUtil.getProductType() && BusiUtil.getPermByMenuId(MenuId.costAdjustmentMenuId, BusiUtil.PERM_VIEW)) {
				haveInvMenu = true;
			} else {
				rootView.findViewById(R.id.item_110601).setVisibility(View.GONE);
			}
		}

		if (!haveInvMenu) {
			rootView.findViewById(R.id.ll_menu_area_4).setVisibility(View.GONE);
		}

		if (!BusiUtil.getPermByMenuId(MenuId.querystockcountMenuId, BusiUtil.PERM_VIEW)) {
			rootView.findViewById(R.id.item_109).setVisibility(View.GONE);
		} else {
			haveOtherMenu = true;
		}

		// Shown on this flag alone, with no permission check.
		if (UserLoginInfo.getInstances().getIsYYMJ()) {
			rootView.findViewById(R.id.item_199).setVisibility(View.VISIBLE);
			haveOtherMenu = true;
		}

		// Serial numbers need a type other than 3, serial numbers open and view permission;
		// handleQuerySnOnSuccess later decides again from its own flag.
		if (!(3 != BusiUtil.getProductType() && UserLoginInfo.getInstances().getIsOpenSN()
				&& BusiUtil.getPermByMenuId(MenuId.snMenuId, BusiUtil.PERM_VIEW))) {
			rootView.findViewById(R.id.item_110).setVisibility(View.GONE);
		} else {
			haveOtherMenu = true;
		}

        // Both batch entries are set VISIBLE or GONE explicitly, so they follow current state on
        // every pass.
        if (UserLoginInfo.getInstances().getIsOpenQPB() && BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_916).setVisibility(View.VISIBLE);
            haveOtherMenu = true;
        } else {
            rootView.findViewById(R.id.item_916).setVisibility(View.GONE);
        }

        if (UserLoginInfo.getInstances().getIsOpenQPB() && BusiUtil.getPermByMenuId(MenuId.qpbtrackMenuId, BusiUtil.PERM_VIEW)) {
            rootView.findViewById(R.id.item_919).setVisibility(View.VISIBLE);
            haveOtherMenu = true;
        } else {
            rootView.findViewById(R.id.item_919).setVisibility(View.GONE);
        }

		// Logistics is hidden only when the helper is open and the permission is missing. With the
		// helper off it shows, so haveOtherMenu is then always true and the others section stays.
		if (UserLoginInfo.getInstances().getIsOpenLogisticsHelper() && !BusiUtil.getPermByMenuId(MenuId.logisticsMenuId, BusiUtil.PERM_VIEW)) {
			rootView.findViewById(R.id.item_110602).setVisibility(View.GONE);
		} else  {
			rootView.findViewById(R.id.item_110602).setVisibility(View.VISIBLE);
			haveOtherMenu = true;
		}

		if (!haveOtherMenu) {
			rootView.findViewById(R.id.ll_menu_area_5).setVisibility(View.GONE);
		}
		// Hides the normal purchase-order entry for type 2 outside the system branch, whichever
		// top-area branch ran above.
		if (2 == BusiUtil.getProductType() && !UserLoginInfo.getInstances().getIsSysBranch()) {
			rootView.findViewById(R.id.ll_menu_area_1_1).setVisibility(View.GONE);

		}

		// Logs four of the six section flags.
		LogUtil.d("MainStock", haveMainMenu + "："
				+ haveProductMenu + ":" + havePurchaseMenu + ":" +
				haveOtherMenu);

		// Uses the view parameter; both callers pass rootView, so this is the same tree as the
		// lookups above.
		if (!haveMainMenu && !haveProductMenu && !haveNetShopMenu && !havePurchaseMenu && !haveInvMenu && !haveOtherMenu) {
			view.findViewById(R.id.ll_no_perm_area).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_has_perm_area).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.ll_no_perm_area).setVisibility(View.GONE);
			view.findViewById(R.id.ll_has_perm_area).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Unlike refreshMenuVisibility, this sets VISIBLE as well as GONE, so it can re-show the out
	 * and in entries after an IO state change, in the normal and the delivery area. It skips
	 * everything for product type 3 or the basic version.
	 */
	@Override
	public void handleQueryIOStateOnSuccess(BusinessData businessData)
			throws JSONException {
		// The base handling runs first. Each entry is then set in the inventory section and in
		// both top-area variants.
		super.handleQueryIOStateOnSuccess(businessData);
		if (!(3 == BusiUtil.getProductType() || UserLoginInfo
				.getInstances().getIsBasicVersion())) {
			if (UserLoginInfo.getInstances().getIsOpenIO()
					&& BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
				// getView() returns the view that onCreateView returned, which is rootView, so
				// both kinds of lookup search one tree.
				getView().findViewById(R.id.item_111)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_2).setVisibility(View.VISIBLE);
			} else {

				getView().findViewById(R.id.item_111)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_menu_area_1_2).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_2).setVisibility(View.GONE);
			}

			if (UserLoginInfo.getInstances().getIsOpenIO()
					&& BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
				getView().findViewById(R.id.item_112)
						.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_3).setVisibility(View.VISIBLE);
			} else {
				getView().findViewById(R.id.item_112)
						.setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_menu_area_1_3).setVisibility(View.GONE);
				rootView.findViewById(R.id.ll_delivery_menu_area_1_3).setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void handleQuerySnOnSuccess(BusinessData businessData)
			throws JSONException {
		// The base handler runs first. Visibility here follows the static BaseActivity.isOpenSn
		// and the permission, with no product-type check, unlike refreshMenuVisibility; whichever
		// runs last decides item_110.
		super.handleQuerySnOnSuccess(businessData);
		if (BaseActivity.isOpenSn
				&& BusiUtil.getPermByMenuId(MenuId.snMenuId, BusiUtil.PERM_VIEW)) {
			getView().findViewById(R.id.item_110).setVisibility(View.VISIBLE);
		} else {
			getView().findViewById(R.id.item_110).setVisibility(View.GONE);
		}
	}

}
