/*
 * Posts login requests: an account or phone login with password, and a login by contact id. Both
 * send the device IMEI and both report under ACT_PhoneLogin.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginBusiness extends BaseBusiness {
    public static String ACT_PhoneLogin = "LoginBusiness.PhoneLogin";

    public LoginBusiness(BaseActivity activity) {
        super(activity);
    }

    /**
     * Shorter overload that sends an empty WXUnionId.
     */
    public void phoneLogin(String loginName, String password, int type, String imei) throws JSONException {
        phoneLogin(loginName, password, type, imei, "");
    }

    /** 手机号/账号登录；密码为空时 loginName 为一键登录加密的手机号 */
    public void phoneLogin(String loginName, String password, int type, String imei, String wxUnionId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("LoginName", loginName);
        json.put("Password", password);
        // LoginType goes as a number, unlike the other fields, which are strings.
        json.put("LoginType", type);
        json.put("IMEI", imei);
        json.put("WXUnionId", wxUnionId);
        requestServer(json, "User/Login/PhoneLogin", ACT_PhoneLogin);
    }

    /** SCRM / 扫码登录 */
    public void phoneLoginForSCRM(String loginName, String contactId, String imei) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("LoginName", loginName);
        json.put("ContactId", contactId);
        json.put("IMEI", imei);
        // Reuses ACT_PhoneLogin, so the result carries the same tag as a normal phone login.
        requestServer(json, "User/Login/PhoneLoginForSCRM", ACT_PhoneLogin);
    }
}
