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
import com.welsavel.qsm.wise.seller.activity.main.MainWithFragmentsActivity;
import com.welsavel.qsm.wise.seller.activity.main.newfunction.INewFunction;
import com.welsavel.qsm.wise.seller.activity.main.newfunction.NewFunctionUtil;
import com.welsavel.qsm.wise.seller.views.MainBottomBarWithFragmentsCommonView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页面（待办、工作台）
 */
public class MainWithFragmentsCommonActivity extends MainWithFragmentsActivity implements INewFunction {
    private MainBottomBarWithFragmentsCommonView bottomBar;
    private MainBaseFragment[] fragments;
    private int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.main_with_fragments_common);
        bottomBar = findViewById(R.id.main_bottom_bar);
        try {
            BusiUtil.initWorkbenchData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragments = new MainBaseFragment[]{new CommonDealFragment(), new CommonManageFragment()};
        getFragmentManager().beginTransaction().add(R.id.main_fragment_container, fragments[0])
                .add(R.id.main_fragment_container, fragments[1]).hide(fragments[1]).commitNow();
        bottomBar.setOnTabClickListener(this::showTab);

        // 登录后的提示
        NewFunctionUtil.showNewFunction(this, this);
        if (1 == UserLoginInfo.getInstances().getIsFirstLogin_ForCloudServer()) {
            NewFunctionUtil.showCloudServerTipDialog(this, true);
        }
        if (UserLoginInfo.getInstances().getViolationAuditStatus() > 0) {
            NewFunctionUtil.showViolationAuditResult(UserLoginInfo.getInstances().getViolationAuditStatus());
        }
        try {
            new CommonBusiness(this).getMainActivity();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fragments != null) {
            showTab(currentTab);
        }
    }

    /** 显示页签并加载其数据 */
    private void showTab(int index) {
        currentTab = index;
        getFragmentManager().beginTransaction().hide(fragments[1 - index]).show(fragments[index]).commitNow();
        fragments[index].initTop();
        fragments[index].sendRequestToServer();
        // 工作台已加载专属客服时，提示添加客服微信
        if (1 == index && StringUtil.isStringNotEmpty(BaseActivity.kf_name)) {
            NewFunctionUtil.showAddWX(BaseActivity.kf_name);
        }
    }

    @Override
    public void handle(Object subject, MessageType msg) {
        BusinessData data = (BusinessData) subject;
        if (CommonBusiness.ACT_GetMainActivity.equals(data.getActionName())) {
            JSONObject activity = data.getData().optJSONObject("Data");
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
        return bottomBar;
    }

    public View getTopBarView() {
        return findViewById(R.id.main_top_bar);
    }
}
