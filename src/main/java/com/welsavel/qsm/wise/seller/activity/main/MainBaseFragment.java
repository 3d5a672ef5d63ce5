/*
 * Base class for the main page's tab fragments. Subclasses must load their data, and may also set
 * the top bar and react to going online or offline. Two shared handlers copy server switch values
 * into the UserLoginInfo config.
 */
package com.welsavel.qsm.wise.seller.activity.main;

import android.app.Fragment;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.BusinessData;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页各标签页的基类：主页切换到本页时调用 initTop 和 sendRequestToServer
 */
public abstract class MainBaseFragment extends Fragment {

    /** 设置主页顶栏 */
    public void initTop() {
    }

    /** 加载本页的数据 */
    public abstract void sendRequestToServer();

    /** 网络恢复 */
    public void onChangeToOnlineMode() {
    }

    /** 网络断开 */
    public void onChangeToOfflineMode() {
    }

    /** 出入库开关查询结果：记下开关 */
    public void handleQueryIOStateOnSuccess(BusinessData data) throws JSONException {
        // Expects the response's data object to contain IsOpenIO; if the key is missing, getString
        // throws JSONException.
        JSONObject result = data.getData().getJSONObject(BusinessData.PARAM_DATA);
        UserLoginInfo.getInstances().setConfigValue("IsOpenIO", result.getString("IsOpenIO"));
    }

    /** 序列号开关查询结果：记下开关 */
    public void handleQuerySnOnSuccess(BusinessData data) throws JSONException {
        JSONObject result = data.getData().getJSONObject(BusinessData.PARAM_DATA);
        UserLoginInfo.getInstances().setConfigValue("IsOpenSN", result.getString("IsOpenSN"));
        // Also copies the new value into BaseActivity.isOpenSn, read back through getIsOpenSN.
        BaseActivity.isOpenSn = UserLoginInfo.getInstances().getIsOpenSN();
    }
}
