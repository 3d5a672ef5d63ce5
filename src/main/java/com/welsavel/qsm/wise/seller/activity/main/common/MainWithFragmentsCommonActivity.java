/*
 * Extends the main screen to four tabs switched from a bottom bar, and shows the post-login
 * prompts after the base onCreate has built the pages. A tab click goes through showFragment and
 * then re-reads currentIndex for the bar, so a rejected click leaves the old tab highlighted.
 * handle first lets the base class pass query results to the pages, then shows the main promotion
 * from the ACT_GetMainActivity reply.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import android.os.Bundle;
import android.view.View;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.CommonBusiness;
import com.welsavel.qsm.app.core.common.MessageType;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.main.MainBaseFragment;
import com.welsavel.qsm.wise.seller.activity.main.MainManageSaleFragment;
import com.welsavel.qsm.wise.seller.activity.main.MainManageStockFragment;
import com.welsavel.qsm.wise.seller.activity.main.MainWithFragmentsActivity;
import com.welsavel.qsm.wise.seller.activity.main.newfunction.INewFunction;
import com.welsavel.qsm.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.welsavel.qsm.wise.seller.views.MainBottomBarWithFragmentsCommonView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面：底栏切换销售、库存、待办、工作台；登录后的提示
 */
public class MainWithFragmentsCommonActivity extends MainWithFragmentsActivity implements INewFunction {
    /**
     * Index of CommonManageFragment, the last entry in createFragments.
     */
    private static final int TAB_MANAGE = 3;
    private MainBottomBarWithFragmentsCommonView bottomBarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // Runs before super.onCreate, so the workbench data is prepared before the pages are
            // created.
            BusiUtil.initWorkbenchData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Stops when the base class is finishing; bottomBarView then stays null.
        if (isFinishing()) {
            return;
        }
        bottomBarView = findViewById(R.id.main_bottom_bar);
        bottomBarView.setVisibility(View.VISIBLE);
        bottomBarView.setSelectedTab(currentIndex);
        bottomBarView.setOnTabClickListener(index -> {
            showFragment(index);
            // Uses currentIndex rather than index, because currentIndex stays unchanged when
            // showFragment rejects the index.
            bottomBarView.setSelectedTab(currentIndex);
        });

        // 登录后的提示
        NewFunctionUtil.showNewFunction(this, this);
        // Only a first-login value of exactly 1 shows the cloud-server tip.
        if (1 == UserLoginInfo.getInstances().getIsFirstLogin_ForCloudServer()) {
            NewFunctionUtil.showCloudServerTipDialog(this, true);
        }
        if (UserLoginInfo.getInstances().getViolationAuditStatus() > 0) {
            NewFunctionUtil.showViolationAuditResult(UserLoginInfo.getInstances().getViolationAuditStatus());
        }
        try {
            // The reply comes back through handle under ACT_GetMainActivity.
            new CommonBusiness(this).getMainActivity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 销售、库存、待办、工作台 */
    @Override
    protected MainBaseFragment[] createFragments() {
        return new MainBaseFragment[]{new MainManageSaleFragment(), new MainManageStockFragment(),
                new CommonDealFragment(), new CommonManageFragment()};
    }

    @Override
    protected String getFragmentTitle(int index) {
        // TAB_NAMES must have at least as many entries as the four-page array, because every index
        // that showFragment accepts is looked up here.
        return MainBottomBarWithFragmentsCommonView.TAB_NAMES[index];
    }

    @Override
    public void showFragment(int index) {
        super.showFragment(index);
        // 工作台已加载专属客服时，提示添加客服微信
        if (TAB_MANAGE == index && StringUtil.isStringNotEmpty(BaseActivity.kf_name)) {
            NewFunctionUtil.showAddWX(BaseActivity.kf_name);
        }
    }

    @Override
    public void handle(Object subject, MessageType msg) {
        super.handle(subject, msg);
        BusinessData data = (BusinessData) subject;
        if (CommonBusiness.ACT_GetMainActivity.equals(data.getActionName())) {
            JSONObject activity = data.getData().optJSONObject("Data");
            // A failed reply, or a Data object that is missing or empty, shows nothing.
            if (data.getData().optBoolean(BusinessData.RP_IsSuccess) && activity != null && activity.length() > 0) {
                NewFunctionUtil.showMainActivity(activity.optString("ActivityName"), activity.optString("ActivityImage"),
                        activity.optString("ActivityUrl"), activity.optInt("ConfigType"));
            }
        }
    }

    /** 新功能弹窗之后：没有网店开通提示，不再弹出 */
    @Override
    public void setOnlineStoreDialog() {
    }

    public MainBottomBarWithFragmentsCommonView getBottomBarView() {
        return bottomBarView;
    }
}
