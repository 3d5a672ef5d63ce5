/*
 * Sends three startup queries, for the side menu activity, the splash activity and the app
 * version, each building a small JSON body that includes the app version and posting it to a
 * User/Common path under its own ACT constant.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本检查、启动页资源
 */
public class CheckVersionBusiness extends BaseBusiness {
    /**
     * Values are prefixed with the class name, so each is distinct from ACT values of other
     * business classes.
     */
    public static final String ACT_GetMenuActivity = "CheckVersionBusiness.GetMenuActivity";
    public static final String ACT_GetActivitySplash = "CheckVersionBusiness.GetActivitySplash";
    public static final String ACT_GetMobileVersion = "CheckVersionBusiness.GetMobileVersion";

    public CheckVersionBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 侧滑菜单活动 */
    public void GetMenuActivity(String appVersion) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AppVersion", appVersion);
        requestServer(json, "User/Common/GetMenuActivity", ACT_GetMenuActivity);
    }

    /** 开屏活动图 */
    public void ActivityGetSplash(String appVersion, String phone, String wxUnionId) throws JSONException {
        // The method is named ActivityGetSplash while its path and constant say GetActivitySplash;
        // phone and union id travel with the version.
        JSONObject json = new JSONObject();
        json.put("AppVersion", appVersion);
        json.put("Phone", phone);
        json.put("WXUnionId", wxUnionId);
        requestServer(json, "User/Common/GetActivitySplash", ACT_GetActivitySplash);
    }

    /** App 版本 */
    public void GetMobileVersion(String appId, String appVersion) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("AppId", appId);
        json.put("AppVersion", appVersion);
        requestServer(json, "User/Common/GetMobileVersion", ACT_GetMobileVersion);
    }
}
