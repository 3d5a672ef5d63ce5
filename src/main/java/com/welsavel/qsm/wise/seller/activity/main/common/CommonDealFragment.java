/*
 * Builds a home tab that lists the user's pending work items and warning alerts and rotates
 * through recent customer feedback. sendRequestToServer calls queyAllData, which resets both
 * totals, starts a 100 ms poller, sends one request for pending counts, and starts a thread that
 * sends several warning requests and waits for all of them. The poller waits until dealLoaded and
 * warningLoaded are both true, then pushes the sum to the bottom bar and the two badges. Feedback
 * loads only with a view permission, and a second Handler advances the shown entry every 5
 * seconds. The rotation pauses in onStop and resumes in onStart.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.AndroidUtil;
import com.welsavel.qsm.app.core.common.AsyncImageLoader;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.DateUtil;
import com.welsavel.qsm.app.core.common.MenuId;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.net.AsyncRequestUtil;
import com.welsavel.qsm.app.core.views.CircleImageView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5Path;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.main.MainBaseFragment;
import com.welsavel.qsm.wise.seller.h5.PageUtils;
import com.welsavel.qsm.wise.seller.views.DealMenuItem;
import com.welsavel.qsm.wise.seller.views.MainBottomBarWithFragmentsCommonView;
import com.welsavel.qsm.wise.seller.views.WarningMenuItem;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click listener, but only for the feedback card and the history link,
 * which initFeedbackViews registers. Every view lookup goes through rootView, so no method here
 * may run before onCreateView has inflated it.
 */
public class CommonDealFragment  extends MainBaseFragment implements View.OnClickListener {

    /**
     * Set by onCreateView and replaced each time the view is recreated. The callbacks, the poller
     * and the feedback methods all reach their widgets through this one reference.
     */
    private View rootView;

    /**
     * Taken from the hosting activity in bindBottomBar. warningUpdater writes the combined
     * pending-plus-warning total to it.
     */
    private MainBottomBarWithFragmentsCommonView bottomBar;

    /**
     * Latest totals for the two sections. queyAllData resets them to 0. The pending-count callback
     * and the warning UI runnable fill them in, and warningUpdater reads them only after both
     * loaded flags are true.
     */
    private int dealCount = 0;
    private int warningCount = 0;
    /**
     * Completion flags for the two sections. The placeholder path sets each one, and so does the
     * success path. dealLoaded is also set on a request error or a parse failure, so the poller is
     * not left waiting on a request that has already ended.
     */
    private boolean dealLoaded = false;
    private boolean warningLoaded = false;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that creates the
     * fragment, so warningUpdater runs on that thread.
     */
    private Handler warningHandler = new Handler();
    /**
     * Polls until both sections have finished, then refreshes the badges once. queyAllData posts
     * it with a 100 ms delay, and onDestroy removes it.
     */
    private Runnable warningUpdater = new Runnable() {
        @Override
        public void run() {
            // Both flags must be true so the badge is never built from a half-loaded total. For
            // example, 3 pending items and 2 warnings give a bottom-bar count of 5.
            if (dealLoaded && warningLoaded) {
                // Clears any other queued copies of this runnable, such as one posted by a second
                // refresh, so the badges are not updated again from the same state.
                warningHandler.removeCallbacks(warningUpdater);
                bottomBar.setDealCount(dealCount + warningCount);
                TextView tvDealCount = (TextView) rootView.findViewById(R.id.tv_total_deal_count);
                TextView tvWarningCount = (TextView) rootView.findViewById(R.id.tv_total_warning_count);
                // A zero total hides the badge instead of showing "0". The warning badge below
                // follows the same rule.
                if (dealCount > 0) {
                    tvDealCount.setText(dealCount + "");
                    tvDealCount.setVisibility(View.VISIBLE);
                } else {
                    tvDealCount.setVisibility(View.GONE);
                }
                if (warningCount > 0) {
                    tvWarningCount.setText(warningCount+"");
                    tvWarningCount.setVisibility(View.VISIBLE);
                } else {
                    tvWarningCount.setVisibility(View.GONE);
                }
            } else {
                // Re-posts itself every 100 ms until both flags are true. Outside this class, only
                // onDestroy ends the loop.
                warningHandler.postDelayed(this, 100);
            }
        }
    };

    // 客户反馈相关
    private CircleImageView feedbackClientLogo;

    /**
     * Name label of the feedback card. initFeedbackViews fills it from rootView, and showFeedback
     * writes the user name into it, cut to 10 characters.
     */
    private TextView feedbackTitle;

    /**
     * Holds the relative time plus the action text built by showFeedback, or the placeholder
     * message when there is no feedback.
     */
    private TextView feedbackContent;

    /**
     * The latest page of feedback entries. loadFeedbackList replaces it on each successful
     * response. It can be null before the first response, which onStart and onClick check for.
     */
    private JSONArray feedbackList;

    /**
     * Product thumbnail of the current entry. It is hidden when the entry has no ProductImg.
     */
    private ImageView productImage;

    /**
     * Position in feedbackList of the entry shown now. loadFeedbackList resets it to 0 for each
     * new list, and feedbackRotator advances it.
     */
    private int feedbackIndex = 0;

    /**
     * Marks whether the feedback views for the current rootView have been looked up and wired.
     * onCreateView clears it, so a recreated view is bound again.
     */
    private boolean feedbackViewsInited = false;

    /**
     * Drives the 5-second feedback rotation. onStop clears it and onStart re-arms it.
     */
    private Handler feedbackHandler = new Handler();

    /**
     * Moves to the next entry and wraps at the end. With 3 entries, index 2 becomes (2+1)%3 = 0.
     * showFeedback posts this runnable again, which forms a self-repeating 5-second loop. The code
     * posts it only where the list was found non-empty, because the modulo needs a non-zero
     * length.
     */
    private Runnable feedbackRotator = new Runnable()
    {
        @Override
        public void run()
        {
            // The modulo keeps the index inside the current list. This matters when a refresh has
            // just replaced the list with a shorter one.
            feedbackIndex = (feedbackIndex + 1) % feedbackList.length();
            showFeedback();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.common_deal_fragment, container, false);
        // 新视图：反馈控件要重新查找、绑定
        feedbackViewsInited = false;

        // The bottom bar must be resolved here, before any refresh can reach warningUpdater, which
        // writes to it without a null check.
        bindBottomBar();

        return rootView;
    }

    @Override
    public void onResume() {

        // No work on resume. Data refreshes only when the host calls sendRequestToServer.
        super.onResume();

    }

    @Override
    public void onStart() {
        // The 5000 ms delay matches the interval showFeedback uses, so a resumed rotation keeps
        // its pace.
        super.onStart();
        // 恢复 onStop 停下的反馈轮播
        if (feedbackList != null && feedbackList.length() > 0)
            feedbackHandler.postDelayed(feedbackRotator, 5000);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Stops the feedback rotation while the fragment is not visible. The warning poller is
        // left running here and is only removed in onDestroy.
        feedbackHandler.removeCallbacks(feedbackRotator);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the poller so it cannot touch rootView or bottomBar after the fragment is
        // destroyed. This also covers a poll whose second flag never arrived.
        warningHandler.removeCallbacks(warningUpdater);
    }

    /**
     * Required by MainBaseFragment, but this tab has no top-bar setup.
     */
    @Override
    public void initTop()
    {
    }

    /**
     * 数据查询通用方法
     */
    public void queyAllData(){
        // 初始化状态
        dealCount = 0;
        // The flags and totals are reset before the poller is posted. Otherwise the poller could
        // see true flags left over from the last refresh and publish stale counts.
        warningCount = 0;
        dealLoaded = false;
        warningLoaded = false;
        // The poller is queued before either request starts, so it is already waiting when the
        // first section finishes. Its first check runs 100 ms later.
        warningHandler.postDelayed(warningUpdater, 100);
        // 待处理
        loadDealCounts();
        // 预警提醒
        loadWarnings();
    }

    /**
     * Refreshes the whole tab. Pending counts and warnings always reload. The feedback list loads
     * only if the user can view at least one of the listed product, sale, purchase or payment
     * menus; that is the same set onClick uses to pick a share page.
     */
    @Override
    public void sendRequestToServer() {

        MainWithFragmentsCommonActivity activity = (MainWithFragmentsCommonActivity) getActivity();

        // 触发查询
        queyAllData();

        // 反馈列表
        if (BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.clientReceiveMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.buyMenuId, BusiUtil.PERM_VIEW)
                || BusiUtil.getPermByMenuId(MenuId.supplierPayMenuId, BusiUtil.PERM_VIEW))
            loadFeedbackList();

    }

    /**
     * Sends every warning query that applies and rebuilds the warning list once all of them have
     * answered. It sets warningLoaded on the UI thread when done.
     */
    private void loadWarnings() {

        // Without edit rights, no requests are sent. The area shows its empty state at once, and
        // the flag is set synchronously so the poller can finish.
        if(!LoginActivity.IsCanEditData){
            rootView.findViewById(R.id.ll_main_warning_area).setVisibility(View.GONE);
            rootView.findViewById(R.id.ll_main_warning_no_data_area).setVisibility(View.VISIBLE);
            // 预警加载完成
            warningLoaded=true;
            return ;
        }

        // countDownLatch.await blocks the calling thread, so the requests and the wait run on a
        // separate worker thread. The UI is touched only through runOnUiThread below.
        new Thread(()-> {
            try {
                // 并发发送各类预警请求，全部返回后统一刷新界面
                AtomicInteger lowSalesNumber = new AtomicInteger(0);
                // AtomicInteger holders let the request callbacks write the results, and the
                // worker thread read them safely after the latch opens.
                AtomicInteger highInventoryNumber = new AtomicInteger(0);
                AtomicInteger lowerInventoryNumber = new AtomicInteger(0);
                AtomicInteger approachBatchInventoryNumber = new AtomicInteger(0);
                AtomicInteger batchInventoryNumber = new AtomicInteger(0);
                AtomicInteger inventoryMinusNumber = new AtomicInteger(0);
                AtomicInteger smsFailCount = new AtomicInteger(0);
                AtomicInteger smsCountState = new AtomicInteger(0);
                AtomicInteger warehouseCount = new AtomicInteger(0);
                // The batch and expiry query needs both the feature switch and view permission on
                // its menu.
                boolean haveQPB = UserLoginInfo.getInstances().getIsOpenQPB() && BusiUtil.getPermByMenuId(MenuId.qpbMenuId, BusiUtil.PERM_VIEW);
                // The base count covers the four queries that always run: low-price sales, high
                // stock, low stock and negative stock. The batch query adds one more. For example,
                // with batches on, SMS included and multi-warehouse off, the latch starts at 6.
                int count = haveQPB ? 5 : 4;
                // These conditions must match the ones that guard the SMS and warehouse requests
                // below. If they drift apart, the latch either never reaches zero or opens before
                // every response has arrived.
                if(!("华为".equals(AndroidUtil.getChannelName(getContext())) && UserLoginInfo.getInstances().getAppIsChecking())){
                    // 非华为渠道或应用未处于审核期间时查询短信
                    count = count + 1;
                }
                if(UserLoginInfo.getInstances().getIsOpenProductWarehouseManage() && BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_ADD_EDIT)){
                    count = count + 1;
                }
                // One count per request sent. Each request counts down once, from either its
                // success or its error callback.
                CountDownLatch countDownLatch = new CountDownLatch(count);// 计数器为需要发送的请求数
                // 低价销售
                JSONObject requestParams = new JSONObject().put("Type", 2);
                AsyncRequestUtil.getInstance().request(response -> {
                    lowSalesNumber.set(response.getJSONObject("Data").getInt("LowSalesNumber"));
                    countDownLatch.countDown();// 计数器-1
                }, error -> {
                    countDownLatch.countDown();
                }, requestParams, "User/Warning/GetWarningInfo");
                // 高库存
                JSONObject requestHighInventoryParams = new JSONObject().put("Type", 5);
                // The response's Data object carries HighInventoryNumber for this Type.
                AsyncRequestUtil.getInstance().request(response -> {
                    highInventoryNumber.set(response.getJSONObject("Data").getInt("HighInventoryNumber"));
                    countDownLatch.countDown();// 计数器-1
                }, error -> {
                    countDownLatch.countDown();
                }, requestHighInventoryParams, "User/Warning/GetWarningInfo");
                // 低库存
                JSONObject requestLowInventoryParams = new JSONObject().put("Type", 6);
                // The response's Data object carries LowerInventoryNumber for this Type.
                AsyncRequestUtil.getInstance().request(response -> {
                    lowerInventoryNumber.set(response.getJSONObject("Data").getInt("LowerInventoryNumber"));
                    countDownLatch.countDown();// 计数器-1
                }, error -> {
                    countDownLatch.countDown();
                }, requestLowInventoryParams, "User/Warning/GetWarningInfo");
                // 负库存
                JSONObject requestInventoryMinusParams = new JSONObject().put("Type", 11);
                // The negative-stock count comes back under NegInventoryNumber.
                AsyncRequestUtil.getInstance().request(response -> {
                    inventoryMinusNumber.set(response.getJSONObject("Data").getInt("NegInventoryNumber"));
                    countDownLatch.countDown();// 计数器-1
                }, error -> {
                    countDownLatch.countDown();
                }, requestInventoryMinusParams, "User/Warning/GetWarningInfo");
                // 商品效期&批次
                if(haveQPB){
                    // One response gives two counts: batches close to expiry and batches already
                    // expired. Each later becomes its own list item.
                    JSONObject batchRequestParams = new JSONObject().put("Type", 10);
                    AsyncRequestUtil.getInstance().request(response -> {
                        approachBatchInventoryNumber.set(response.getJSONObject("Data").getInt("BatchUpcomingExpireNumber"));
                        batchInventoryNumber.set(response.getJSONObject("Data").getInt("BatchExpireNumber"));
                        countDownLatch.countDown();// 计数器-1
                    }, error -> {
                        countDownLatch.countDown();
                    }, batchRequestParams, "User/Warning/GetWarningInfo");
                }
                // 短信通知
                if(!("华为".equals(AndroidUtil.getChannelName(getContext())) && UserLoginInfo.getInstances().getAppIsChecking())){
                    // 非华为渠道或应用未处于审核期间时查询短信
                    JSONObject smsRequestParams = new JSONObject().put("Type", 12);
                    // One response gives the failed-send count for the period and a state code.
                    // The UI code below reads state 1 or 2 as a low balance.
                    AsyncRequestUtil.getInstance().request(response -> {
                        smsFailCount.set(response.getJSONObject("Data").getInt("SmsFailCount"));
                        smsCountState.set(response.getJSONObject("Data").getInt("SmsCountState"));
                        countDownLatch.countDown();// 计数器-1
                    }, error -> {
                        countDownLatch.countDown();
                    }, smsRequestParams, "User/Warning/GetWarningInfo");
                }
                // 多仓管理
                if(UserLoginInfo.getInstances().getIsOpenProductWarehouseManage() && BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_ADD_EDIT)){
                    JSONObject requestWarehouseParams = new JSONObject().put("Type", 13);
                    // The multi-warehouse query runs only when product warehouse management is on
                    // and the user can add or edit products, matching the latch count above.
                    AsyncRequestUtil.getInstance().request(response -> {
                        warehouseCount.set(response.getJSONObject("Data").getInt("ProductWarehouseCount"));
                        countDownLatch.countDown();// 计数器-1
                    }, error -> {
                        countDownLatch.countDown();
                    }, requestWarehouseParams, "User/Warning/GetWarningInfo");
                }

                // Success and error callbacks both count down.
                countDownLatch.await(); // 等待所有请求返回

                // View changes must run on the main thread. The static BaseActivity.baseAct is
                // used to post there.
                BaseActivity.baseAct.runOnUiThread(() -> {

                    LinearLayout warningArea = (LinearLayout) rootView.findViewById(R.id.ll_main_warning_area);

                    // Clears the items from the last refresh so a repeated refresh does not add
                    // duplicates.
                    warningArea.removeAllViews();

                    // This local total shadows the field. It is copied to this.warningCount only
                    // after the whole list is built.
                    int warningCount = 0;

                    // Low and high stock are merged into one item, low first. For example, low 3
                    // and high 2 give the text "3…低库存预警，2…高库存预警" and add 5 to the total. The comma
                    // is added only when a low part comes before the high part.
                    if (highInventoryNumber.get() > 0 || lowerInventoryNumber.get()>0) {
                        // 商品
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);

                        String warningInventoryName = "";
                        boolean needSplit = false;
                        if (lowerInventoryNumber.get() > 0) {
                            warningCount += lowerInventoryNumber.get();
                            warningInventoryName = "<span style='color:red;'>" + lowerInventoryNumber.get() + "</span>个商品低库存预警";
                            needSplit = true;
                        }

                        if (highInventoryNumber.get() > 0) {
                            warningCount += highInventoryNumber.get();
                            warningInventoryName = warningInventoryName + (needSplit ? "，" : "") + "<span style='color:red;'>" + highInventoryNumber.get() + "</span>个商品高库存预警";
                        }

                        // 库存预警总是第一项
                        warningMenuItem.setView("5", warningInventoryName, true);

                        // Any item added later gets false as its third setView argument, because
                        // the total is now above zero.
                        warningArea.addView(warningMenuItem);
                    }

                    if (inventoryMinusNumber.get() > 0) {
                        //负库存数量
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);

                        // The last argument is true only for the first item in the list. Each item
                        // added before it has already raised warningCount above zero, because an
                        // item is added only when its count is positive. The total is increased
                        // after setView so the check sees only earlier items.
                        warningMenuItem.setView("11", "<span style='color:red;'>" + inventoryMinusNumber.get() + "</span>种商品出现负库存", warningCount <= 0);

                        warningCount += inventoryMinusNumber.get();

                        warningArea.addView(warningMenuItem);
                    }

                    if (lowSalesNumber.get() > 0) {
                        // 最近7天低价销售
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);

                        // Same first-item rule. This item reports how many products were sold at a
                        // low price in the last 7 days.
                        warningMenuItem.setView("2", "最近7天低价销售了<span style='color:red;'>" + lowSalesNumber.get() + "</span>个商品", warningCount <= 0);

                        warningCount += lowSalesNumber.get();

                        warningArea.addView(warningMenuItem);
                    }
                    if (approachBatchInventoryNumber.get() > 0){
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);
                        // Upcoming expiry uses key "10". The expired item below uses "100", so the
                        // two can be told apart even though both come from the Type 10 query.
                        warningMenuItem.setView("10", "<span style='color:red;'>" + approachBatchInventoryNumber.get() + "</span>种批次商品即将到期", warningCount <= 0);
                        warningCount += approachBatchInventoryNumber.get();

                        warningArea.addView(warningMenuItem);
                    }
                    if (batchInventoryNumber.get() > 0){
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);

                        // Expired batches get their own item, and their count is added to the
                        // total separately from upcoming expiry.
                        warningMenuItem.setView("100", "<span style='color:red;'>" + batchInventoryNumber.get() + "</span>种批次商品已到期", warningCount <= 0);
                        warningCount += batchInventoryNumber.get();

                        warningArea.addView(warningMenuItem);
                    }
                    //短信提醒
                    if (smsCountState.get() == 1 || smsCountState.get() == 2) {
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);
                        warningMenuItem.setView("12", "短信余额不足50条", warningCount <= 0);
                        ++warningCount;
                        warningArea.addView(warningMenuItem);
                    }
                    if (smsFailCount.get() > 0) {
                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);

                        // Key "122" separates the failed-send item from the "12" low-balance item,
                        // although both come from the Type 12 query.
                        warningMenuItem.setView("122", "最近七天发送失败了<span style='color:red;'>" + smsFailCount.get() + "</span>条短信", warningCount <= 0);

                        warningCount += smsFailCount.get();

                        warningArea.addView(warningMenuItem);
                    }

                    if (warehouseCount.get() > 0) {

                        WarningMenuItem warningMenuItem = new WarningMenuItem(BaseActivity.baseContext);
                        // The item counts products whose assigned warehouse is flagged as
                        // abnormal.
                        warningMenuItem.setView("13", "有<span style='color:red;'>" + warehouseCount.get() + "</span>个商品所属仓库异常", warningCount <= 0);

                        warningCount += warehouseCount.get();

                        warningArea.addView(warningMenuItem);
                    }

                    // Any positive total shows the list. Zero shows the empty-state area instead,
                    // so the two areas are never visible together.
                    if (warningCount > 0) {
                        rootView.findViewById(R.id.ll_main_warning_area).setVisibility(View.VISIBLE);
                        rootView.findViewById(R.id.ll_main_warning_no_data_area).setVisibility(View.GONE);
                    } else {
                        rootView.findViewById(R.id.ll_main_warning_area).setVisibility(View.GONE);
                        rootView.findViewById(R.id.ll_main_warning_no_data_area).setVisibility(View.VISIBLE);
                    }
                    // The field is written before warningLoaded is set, and both writes happen on
                    // the main thread. So when the poller sees the flag, it also sees the final
                    // total.
                    this.warningCount = warningCount;
                    // 预警加载完成
                    warningLoaded=true;
                });
            }catch (Exception ex){}
        }).start();

    }



    /**
     * 翻转显示反馈信息表中内容
     */
    private void showFeedback()
    {
        // Shows the entry at feedbackIndex, builds its action text from the feedback type, and
        // then schedules the next rotation.
        try
        {
            // A missing entry or any missing required key throws JSONException. The handler below
            // catches it, and the next rotation is still scheduled.
            JSONObject jsonObject = feedbackList.getJSONObject(feedbackIndex);

            String fbDateStr = jsonObject.getString("FBDateStr");

            String fbUserLogo = jsonObject.getString("FBUserLogo");

            String fbTypeMsg = jsonObject.getString("FBTypeMsg");

            String fbUserName = jsonObject.getString("FBUserName");

            String productImg = jsonObject.getString("ProductImg");

            String signUrl = "";

            // SignUrl is optional and defaults to empty. A non-empty value adds the signature
            // prefix for types 3 and 4.
            if (jsonObject.has("SignUrl")) {
                signUrl = jsonObject.getString("SignUrl");
            }

            String fbType = jsonObject.getString("FBType");

            String busiType = jsonObject.getString("BusiType");

            // Types 1 to 7 and 13 or 14 replace the server's FBTypeMsg with fixed text. Type 5,
            // and any type not listed, keeps the server text. For types 1 and 7, BusiType "2001"
            // picks the product wording, and any other value picks the document wording.
            if ("1".equals(fbType))
            {
                if ("2001".equals(busiType))
                {
                    fbTypeMsg = "查看了商品";
                }
                else
                {
                    fbTypeMsg = "查看了单据";
                }
            }
            else if ("2".equals(fbType))
            {
                fbTypeMsg = "给你留言了";
            }
            else if ("3".equals(fbType))
            {
                // For example, a type-3 entry with a SignUrl reads "签名确认收货了", and one without a
                // SignUrl reads "确认收货了".
                fbTypeMsg = StringUtil.isStringNotEmpty(signUrl) ? "签名" : "";
                fbTypeMsg += "确认收货了";
            }
            else if ("4".equals(fbType))
            {
                fbTypeMsg = StringUtil.isStringNotEmpty(signUrl) ? "签名" : "";
                fbTypeMsg += "确认了单据信息";
            }
            else if ("5".equals(fbType))
            {
                // 保留服务端返回的消息
            }
            else if ("6".equals(fbType))
            {
                fbTypeMsg = "点赞了商品";
            }
            else if ("7".equals(fbType))
            {
                if ("2001".equals(busiType))
                {
                    fbTypeMsg = "分享了商品";
                }
                else
                {
                    fbTypeMsg = "分享了单据";
                }
            }
            else if ("13".equals(fbType)||"14".equals(fbType))
            {
                fbTypeMsg = "下载了单据";
            }

            if (StringUtil.isStringNotEmpty(fbUserLogo))
            {
                // The logo load falls back to the app's default icon. The product image below has
                // no fallback and is hidden when its URL is empty.
                AsyncImageLoader.loadImageByPicassoForLogo(BaseActivity.baseContext, feedbackClientLogo, fbUserLogo, AndroidUtil.getDefaultIcon());

                feedbackClientLogo.setVisibility(View.VISIBLE);
            }
            else
            {
                feedbackClientLogo.setVisibility(View.GONE);
            }

            if (StringUtil.isStringNotEmpty(productImg))
            {
                AsyncImageLoader.loadImageByPicassoForLogo(BaseActivity.baseContext, productImage, productImg, null);

                productImage.setVisibility(View.VISIBLE);
            }else{
                productImage.setVisibility(View.GONE);
            }

            // Names longer than 10 characters are cut. A 12-character name shows its first 10
            // characters plus "...".
            if (fbUserName.length() > 10)
            {
                fbUserName = fbUserName.substring(0, 10) + "...";
            }

            feedbackTitle.setText(fbUserName);

            //计算时差
            Long fbTimeMillis = DateUtil.getLongByDateTimeStr(fbDateStr);
            //转化为小时
            Long time = (System.currentTimeMillis() - fbTimeMillis ) / (3600 * 1000);
            // The age is in whole hours, rounded down by long division. Under one hour, including
            // a timestamp in the future, shows "刚刚". For example, 90 minutes gives 1, which shows
            // "1小时前". Exactly 24 hours still shows "24小时前", and 25 hours switches to a month-day
            // date.
            String timeLy = "";
            if (time < 1){
                timeLy = "刚刚";
                fbDateStr = timeLy + fbTypeMsg;
            }else if (time >=1 && time <= 24){
                timeLy = time + "小时前";
                fbDateStr = timeLy + fbTypeMsg;
            }else {
                // timeLy is reused here as the date pattern passed to DateUtil, not as display
                // text.
                timeLy = "MM月dd日";
                String date = DateUtil.getDateStrByStr(fbDateStr, timeLy);
                fbDateStr = date + fbTypeMsg;
            }

            feedbackContent.setText(fbDateStr);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // This sits outside the try so the rotation continues past an entry that fails to parse.
        // Each call queues one more rotation, so callers remove any pending one first to keep a
        // single chain.
        feedbackHandler.postDelayed(feedbackRotator, 5000);
    }

    /**
     * 初始化反馈消息轮转控件
     */
    private void initFeedbackViews()
    {
        // Makes the feedback card visible and caches its widgets in fields. showFeedback and the
        // placeholder code write to them without looking them up again.
        rootView.findViewById(R.id.ll_main_feed_back_area).setVisibility(View.VISIBLE);

        feedbackClientLogo = (CircleImageView) rootView.findViewById(R.id.iv_feedback_client_logo);

        feedbackTitle = (TextView) rootView.findViewById(R.id.tv_feedback_title);

        feedbackContent = (TextView) rootView.findViewById(R.id.tv_feedback_content);

        productImage = (ImageView) rootView.findViewById(R.id.iv_product_image);

        // 绑定View点击事件
        rootView.findViewById(R.id.ll_main_feed_back_area).setOnClickListener(this);

        // The card and the history link share onClick, which tells them apart by view id.
        rootView.findViewById(R.id.tv_history_feedback).setOnClickListener(this);

    }

    /**
     * 计算待处理数量
     */
    private void loadDealCounts() {

        // Without edit rights, no request is sent. The empty state shows at once, and dealLoaded
        // is set so the poller does not wait on this section.
        if(!LoginActivity.IsCanEditData){
            rootView.findViewById(R.id.ll_main_deal_no_data_area).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ll_main_deal_area).setVisibility(View.GONE);
            // 待处理加载完成
            dealLoaded=true;
            return;
        }
        // The pending-count query takes no parameters. It returns every count in one Data object.
        JSONObject requestParams = new JSONObject();

        AsyncRequestUtil.getInstance().request(response -> {
            JSONObject dealObject = response.getJSONObject("Data");

            // The reads, the list rebuild and the visibility changes share one try. A parsing
            // error therefore skips the whole rebuild, and the previous list stays on screen.
            try {
                int orderSaleCount = dealObject.getInt("OnlineSaleCount");

                int saleOrderCount = dealObject.getInt("SaleOrderCount");

                int noAuditClientCount = dealObject.getInt("NoAuditClientCount");

                int saleSendCount = dealObject.getInt("SaleDeliverCount");

                int buyOrderCount = dealObject.getInt("BuyOrderCount");

                int inStorageCount = dealObject.getInt("InStorageCount");

                int outStorageCount = dealObject.getInt("OutStorageCount");

                int deliveryCount = 0;

                // Keys checked with has() are optional and default to 0. The other keys are
                // required: a missing one throws into the catch below before any view is changed.
                if (dealObject.has("DeliveryCount"))
                    deliveryCount = dealObject.getInt("DeliveryCount");

                // ClientArrearsCount and SupplierArrearsCount are required keys. A missing one
                // throws into the catch like the other required counts.
                int clientArrearsCount = dealObject.getInt("ClientArrearsCount");

                int supplierArrearsCount = dealObject.getInt("SupplierArrearsCount");

                int noAuditDistributionCount = 0;

                if (dealObject.has("NoAuditDistributionCount"))
                    noAuditDistributionCount = dealObject.getInt("NoAuditDistributionCount");

                int pointRecordUnAuditCount = 0;

                if (dealObject.has("PointRecordUnAuditCount"))
                    pointRecordUnAuditCount = dealObject.getInt("PointRecordUnAuditCount");

                int unAuditClientReceive = 0;

                if (dealObject.has("UnAuditClientReceive"))
                    unAuditClientReceive = dealObject.getInt("UnAuditClientReceive");

                int unAuditSupplierPayment = 0;

                if (dealObject.has("UnAuditSupplierPayment"))
                    unAuditSupplierPayment = dealObject.getInt("UnAuditSupplierPayment");

                int unAuditIncomeAndPay = 0;

                if (dealObject.has("UnAuditIncomeAndPay"))
                    unAuditIncomeAndPay = dealObject.getInt("UnAuditIncomeAndPay");

                int unAuditAccountTran = 0;

                if (dealObject.has("UnAuditAccountTran"))
                    unAuditAccountTran = dealObject.getInt("UnAuditAccountTran");

                int unAuditWriteOff = 0;

                // Write-off and cost-sharing counts stay 0 unless that feature is on for the
                // account, even when the server sends them.
                if (dealObject.has("UnAuditWriteOff") && UserLoginInfo.getInstances().getIsOpenWriteOff())
                    unAuditWriteOff = dealObject.getInt("UnAuditWriteOff");

                int unAuditCostSharing = 0;

                if (dealObject.has("UnAuditCostSharing") && UserLoginInfo.getInstances().getIsOpenCostSharing())
                    unAuditCostSharing = dealObject.getInt("UnAuditCostSharing");

                LinearLayout dealArea = (LinearLayout) rootView.findViewById(R.id.ll_main_deal_area);

                // Clears the items from the last refresh before the permitted, non-zero items are
                // added again.
                dealArea.removeAllViews();

                // Each item is shown only when the user holds its permission and its count is
                // above zero, and only shown counts go into the total. For example, 2 sale orders
                // plus 1 client awaiting audit, where the user can view only sale orders, gives a
                // total of 2.
                int totalDealCount = 0;

                if (BusiUtil.getPermByMenuId(MenuId.orderSaleMunuId, BusiUtil.PERM_VIEW)) {
                    if (orderSaleCount > 0) {
                        // 待处理网店预订
                        DealMenuItem dealMenuItemNetOrder = new DealMenuItem(BaseActivity.baseContext);
                        // The online-order item is checked first, so if it appears it is always
                        // the first item, and its flag is simply true.
                        dealMenuItemNetOrder.setView(MenuId.orderSaleMunuId,
                                "<span style='color:red;'>" + orderSaleCount + "</span>笔网店预订待处理", true);

                        dealArea.addView(dealMenuItemNetOrder);

                        totalDealCount = totalDealCount + orderSaleCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)) {
                    if (saleOrderCount > 0) {
                        // 待处理销售预订
                        DealMenuItem dealMenuItemSaleOrder = new DealMenuItem(BaseActivity.baseContext);
                        // totalDealCount <= 0 marks the first item added, because every item
                        // before it has added a positive count. This rule holds for every item
                        // that follows.
                        dealMenuItemSaleOrder.setView(MenuId.saleOrderMenuId,
                                "<span style='color:red;'>" + saleOrderCount + "</span>笔销售预订待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemSaleOrder);

                        totalDealCount = totalDealCount + saleOrderCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.clientMenuId, BusiUtil.PERM_AUDIT)) {
                    if (noAuditClientCount > 0) {
                        // 待审核客户
                        DealMenuItem dealMenuItemNoAuditClient = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemNoAuditClient.setView(MenuId.clientMenuId,
                                "<span style='color:red;'>" + noAuditClientCount + "</span>位客户待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemNoAuditClient);

                        totalDealCount = totalDealCount + noAuditClientCount;
                    }
                }

                // The delivery-needed item always links to the sale menu. When the inbound and
                // outbound feature is on, it is gated by view permission on the outbound menu
                // instead of the sale menu.
                if (UserLoginInfo.getInstances().getIsOpenIO()) {
                    if (BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
                        // 销售需送货
                        if (saleSendCount > 0) {
                            DealMenuItem dealMenuItemSaleSend = new DealMenuItem(BaseActivity.baseContext);

                            dealMenuItemSaleSend.setView(MenuId.saleMenuId,
                                    "<span style='color:red;'>" + saleSendCount + "</span>笔销售需送货待处理", totalDealCount <= 0);

                            dealArea.addView(dealMenuItemSaleSend);

                            totalDealCount = totalDealCount + saleSendCount;
                        }
                    }
                } else {
                    if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) {
                        // 销售需送货
                        if (saleSendCount > 0) {
                            DealMenuItem dealMenuItemSaleSend = new DealMenuItem(BaseActivity.baseContext);

                            dealMenuItemSaleSend.setView(MenuId.saleMenuId,
                                    "<span style='color:red;'>" + saleSendCount + "</span>笔销售需送货待处理", totalDealCount <= 0);

                            dealArea.addView(dealMenuItemSaleSend);

                            totalDealCount = totalDealCount + saleSendCount;
                        }
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
                    if (buyOrderCount > 0) {
                        // 待处理进货预订
                        DealMenuItem dealMenuItemBuyOrder = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemBuyOrder.setView(MenuId.buyOrderMenuId,
                                "<span style='color:red;'>" + buyOrderCount + "</span>笔进货预订待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemBuyOrder);

                        totalDealCount = totalDealCount + buyOrderCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.outMenuId, BusiUtil.PERM_VIEW)) {
                    if (outStorageCount > 0) {
                        // 待处理出库待出库
                        DealMenuItem dealMenuItemOutNoStorage = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemOutNoStorage.setView(MenuId.outMenuId,
                                "<span style='color:red;'>" + outStorageCount + "</span>笔待出库待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemOutNoStorage);

                        totalDealCount = totalDealCount + outStorageCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.inMenuId, BusiUtil.PERM_VIEW)) {
                    if (inStorageCount > 0) {
                        // 待处理入库待入库
                        DealMenuItem dealMenuItemInNoStorage = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemInNoStorage.setView(MenuId.inMenuId,
                                "<span style='color:red;'>" + inStorageCount + "</span>笔待入库待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemInNoStorage);

                        totalDealCount = totalDealCount + inStorageCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.deliveryMenuId, BusiUtil.PERM_VIEW)) {
                    if (deliveryCount > 0) {
                        // 出入库待配送
                        DealMenuItem dealMenuItemDelivery = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemDelivery.setView(MenuId.deliveryMenuId,
                                "<span style='color:red;'>" + deliveryCount + "</span>笔待配送待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemDelivery);

                        totalDealCount = totalDealCount + deliveryCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.clientReceiveMenuId, BusiUtil.PERM_VIEW)) {
                    if (clientArrearsCount > 0) {
                        // 客户欠款待收
                        DealMenuItem dealMenuItemClientArrears = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemClientArrears.setView(MenuId.clientReceiveMenuId,
                                "<span style='color:red;'>" + clientArrearsCount + "</span>位客户欠款待收", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemClientArrears);

                        totalDealCount = totalDealCount + clientArrearsCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.supplierPayMenuId, BusiUtil.PERM_VIEW)) {
                    if (supplierArrearsCount > 0) {
                        // 供应商欠款待付
                        DealMenuItem dealMenuItemSupplierArrears = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemSupplierArrears.setView(MenuId.supplierPayMenuId,
                                "<span style='color:red;'>" + supplierArrearsCount + "</span>位供应商欠款待付", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemSupplierArrears);

                        totalDealCount = totalDealCount + supplierArrearsCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.distributionUserManageMenuId, BusiUtil.PERM_VIEW)) {
                    // Distributor audits also need the mall distribution feature to be on, in
                    // addition to the count and the permission.
                    if (noAuditDistributionCount > 0 && UserLoginInfo.getInstances().getIsOpenMallDistribution()) {
                        // 分销员待审核
                        DealMenuItem dealMenuItemNoAuditDistribution = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemNoAuditDistribution.setView(MenuId.distributionUserManageMenuId,
                                "<span style='color:red;'>" + noAuditDistributionCount + "</span>位分销员待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemNoAuditDistribution);

                        totalDealCount = totalDealCount + noAuditDistributionCount;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.pointsExchangeMenuId, BusiUtil.PERM_VIEW)) {
                    if (pointRecordUnAuditCount > 0) {
                        // 积分兑换待处理
                        DealMenuItem dealMenuItemPointsExchange = new DealMenuItem(BaseActivity.baseContext);
                        dealMenuItemPointsExchange.setView(MenuId.pointsExchangeMenuId,
                                "<span style='color:red;'>" + pointRecordUnAuditCount + "</span>笔积分兑换待处理", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemPointsExchange);

                        totalDealCount = totalDealCount + pointRecordUnAuditCount;
                    }
                }

                // Receipt, payment, income-and-expense, transfer, write-off and cost-sharing items
                // are gated on audit permission, not view permission. They all count items still
                // waiting for audit.
                if (BusiUtil.getPermByMenuId(MenuId.receiveMenuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditClientReceive > 0) {
                        // 收款待审核
                        DealMenuItem dealMenuItemUnAuditClientReceive = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditClientReceive.setView(MenuId.receiveMenuId,
                                "<span style='color:red;'>" + unAuditClientReceive + "</span>笔收款待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditClientReceive);

                        totalDealCount = totalDealCount + unAuditClientReceive;
                    }
                }


                if (BusiUtil.getPermByMenuId(MenuId.payMenuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditSupplierPayment > 0) {
                        // 付款待审核
                        DealMenuItem dealMenuItemUnAuditSupplierPayment = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditSupplierPayment.setView(MenuId.payMenuId,
                                "<span style='color:red;'>" + unAuditSupplierPayment + "</span>笔付款待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditSupplierPayment);

                        totalDealCount = totalDealCount + unAuditSupplierPayment;
                    }
                }


                if (BusiUtil.getPermByMenuId(MenuId.incomeAndPayMenuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditIncomeAndPay > 0) {
                        // 日常收支待审核
                        DealMenuItem dealMenuItemUnAuditIncomeAndPay = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditIncomeAndPay.setView(MenuId.incomeAndPayMenuId,
                                "<span style='color:red;'>" + unAuditIncomeAndPay + "</span>笔日常收支待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditIncomeAndPay);

                        totalDealCount = totalDealCount + unAuditIncomeAndPay;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.accountTranMunuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditAccountTran > 0) {
                        // 转账待审核
                        DealMenuItem dealMenuItemUnAuditAccountTran = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditAccountTran.setView(MenuId.accountTranMunuId,
                                "<span style='color:red;'>" + unAuditAccountTran + "</span>笔转账待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditAccountTran);

                        totalDealCount = totalDealCount + unAuditAccountTran;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.clearanceMenuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditWriteOff > 0) {
                        // 核销待审核
                        DealMenuItem dealMenuItemUnAuditWriteOff = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditWriteOff.setView(MenuId.clearanceMenuId,
                                "<span style='color:red;'>" + unAuditWriteOff + "</span>笔核销待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditWriteOff);

                        totalDealCount = totalDealCount + unAuditWriteOff;
                    }
                }

                if (BusiUtil.getPermByMenuId(MenuId.costSharingMenuId, BusiUtil.PERM_AUDIT)) {
                    if (unAuditCostSharing > 0) {
                        // 费用分摊待审核
                        DealMenuItem dealMenuItemUnAuditCostSharing = new DealMenuItem(BaseActivity.baseContext);

                        dealMenuItemUnAuditCostSharing.setView(MenuId.costSharingMenuId,
                                "<span style='color:red;'>" + unAuditCostSharing + "</span>笔费用分摊待审核", totalDealCount <= 0);

                        dealArea.addView(dealMenuItemUnAuditCostSharing);

                        totalDealCount = totalDealCount + unAuditCostSharing;
                    }
                }

                // dealCount is written before dealLoaded, so the poller never pairs a true flag
                // with an old total.
                dealCount = totalDealCount;
                // 待处理加载完成
                dealLoaded=true;
                // Only a total of zero switches to the empty state. A positive total shows the
                // rebuilt list.
                if(totalDealCount==0){
                    rootView.findViewById(R.id.ll_main_deal_no_data_area).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.ll_main_deal_area).setVisibility(View.GONE);
                }else{
                    rootView.findViewById(R.id.ll_main_deal_no_data_area).setVisibility(View.GONE);
                    rootView.findViewById(R.id.ll_main_deal_area).setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // A parsing failure still marks the section as loaded, so the combined badge can
                // be published using the other section's count.
                dealLoaded = true;
            }

        }, error -> {
            // A failed request also marks the section as loaded. dealCount keeps the 0 set by
            // queyAllData.
            dealLoaded = true;
        }, requestParams, "User/Dataindex/QueryNeedDealCount");
    }


    /**
     * 绑定底部按钮
     */
    private void bindBottomBar() {

        // This assumes the host is MainWithFragmentsCommonActivity. Any other host makes the cast
        // throw when the view is created.
        bottomBar = ((MainWithFragmentsCommonActivity) getActivity()).getBottomBarView();

    }

    /**
     * 客户留言信息
     */
    private void loadFeedbackList() {

        // The views are looked up and their listeners bound once per view; later refreshes reuse
        // them.
        if (!feedbackViewsInited) {

            // The views are bound before the permission check, because the placeholder branch
            // below writes into feedbackTitle and feedbackContent.
            initFeedbackViews();

            feedbackViewsInited = true;
        }

        // Without edit rights, only the placeholder title, text and icon are shown. No request is
        // sent, and no rotation is started.
        if(!LoginActivity.IsCanEditData){
            feedbackTitle.setText("分享单据/商品/账单");
            feedbackContent.setText("客户反馈将在这里展示");
            rootView.findViewById(R.id.tv_feedback_text).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.iv_feedback_icon).setVisibility(View.VISIBLE);
            return;
        }

        JSONObject requestParams = new JSONObject();

        try {
            // Asks for the first page of 10 entries sorted by FBDate, newest first. This page is
            // the full set the rotation cycles through.
            requestParams.put("Rp", 10);
            requestParams.put("Page", 1);
            requestParams.put("SortName", "FBDate");
            requestParams.put("SortOrder", "desc");
            requestParams.put("QueryAll", "1");
            requestParams.put("QueryPageDataOnly", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // On a request error, nothing changes: the previous list, the index and any running
        // rotation stay as they were.
        AsyncRequestUtil.getInstance().request(response -> {

            // Replaces the list from the last response before the old rotation is stopped. The
            // modulo in feedbackRotator therefore always works against the current list.
            feedbackList = response.getJSONObject("Data").getJSONArray("List");

            // Removes the pending rotation from the previous list. showFeedback is about to start
            // a new chain, and without this two chains would advance the index in turns.
            feedbackHandler.removeCallbacks(feedbackRotator);

            if (feedbackList != null && feedbackList.length() > 0) {

                // A new list always starts at its newest entry, whatever position the old list had
                // reached.
                feedbackIndex = 0;

                showFeedback();
                // The placeholder hint and icon are hidden only while real feedback is being
                // shown.
                rootView.findViewById(R.id.tv_feedback_text).setVisibility(View.GONE);
                rootView.findViewById(R.id.iv_feedback_icon).setVisibility(View.GONE);
            } else {
                // With an empty list, the rotation stays stopped and the card shows the
                // placeholder text. onStart will also not restart it.
                feedbackTitle.setText("分享单据/商品/账单");

                feedbackContent.setText("客户反馈将在这里展示");

                rootView.findViewById(R.id.tv_feedback_text).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.iv_feedback_icon).setVisibility(View.VISIBLE);
            }

        }, error -> {
        }, requestParams, "User//Service/QueryFBList");

    }

    /**
     * 单据、商品分享点击操作
     */
    @Override
    public void onClick(View v) {
        // The history link always opens the feedback list page, whether or not any feedback has
        // loaded.
        if(v.getId() == R.id.tv_history_feedback){
            Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
            intent.putExtra("IndexPath", H5Path.Service_ShareFeedBack_List);
            startActivity(intent);
        }else if(v.getId() == R.id.ll_main_feed_back_area) {
            // Every tap on the card records a page-log entry before navigating.
            new CommonBusiness(BaseActivity.baseAct).savePageLog("MB160227");

            // With no feedback loaded, a tap sends the user to the first share-related page they
            // can view. The checks run in the same order of menus that sendRequestToServer uses as
            // its gate, starting with sharing a product.
            if (feedbackList == null || feedbackList.length() == 0) {
                if (BusiUtil.getPermByMenuId(MenuId.productMenuId, BusiUtil.PERM_VIEW)) {
                    // 分享商品
                    PageUtils.toShareProduct();

                } else if (BusiUtil.getPermByMenuId(MenuId.saleMenuId, BusiUtil.PERM_VIEW)) {
                    // 销售单
                    PageUtils.toSaleList(false);

                } else if (BusiUtil.getPermByMenuId(MenuId.saleOrderMenuId, BusiUtil.PERM_VIEW)) {
                    // 销售预订
                    PageUtils.toSaleOrderList();

                } else if (BusiUtil.getPermByMenuId(MenuId.saleReturnMenuId, BusiUtil.PERM_VIEW)) {
                    // 销售退货
                    PageUtils.toSaleReturnList();

                } else if (BusiUtil.getPermByMenuId(MenuId.clientReceiveMenuId, BusiUtil.PERM_VIEW)) {
                    // 客户收款
                    PageUtils.toClientReceiveList();

                } else if (BusiUtil.getPermByMenuId(MenuId.buyOrderMenuId, BusiUtil.PERM_VIEW)) {
                    // 进货预订
                    PageUtils.toBuyOrderList();

                } else if (BusiUtil.getPermByMenuId(MenuId.buyMenuId, BusiUtil.PERM_VIEW)) {
                    // 进货单
                    PageUtils.toBuyList();

                } else if (BusiUtil.getPermByMenuId(MenuId.supplierPayMenuId, BusiUtil.PERM_VIEW)) {
                    // 供应商付款
                    PageUtils.toSupplierPayList();
                }
            } else {
                // With feedback loaded, the card opens the same feedback list as the history link.
                Intent intent = new Intent(BaseActivity.baseContext, H5WebActivity.class);
                intent.putExtra("IndexPath", H5Path.Service_ShareFeedBack_List);
                startActivity(intent);

            }

        }

    }
}
