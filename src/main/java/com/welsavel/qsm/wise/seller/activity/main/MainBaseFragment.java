package com.welsavel.qsm.wise.seller.activity.main;

import android.app.Fragment;

import com.welsavel.qsm.app.core.bean.BusinessData;

import org.json.JSONException;

/**
 * 主页面各页签的基类：页签显示时主页面调用 initTop 和 sendRequestToServer
 */
public abstract class MainBaseFragment extends Fragment {
    /** 设置主页面顶部栏 */
    public void initTop() {
    }

    /** 加载本页签数据 */
    public abstract void sendRequestToServer();

    public void onChangeToOnlineMode() {
    }

    public void onChangeToOfflineMode() {
    }

    public void handleQueryIOStateOnSuccess(BusinessData businessData) throws JSONException {
    }
}
