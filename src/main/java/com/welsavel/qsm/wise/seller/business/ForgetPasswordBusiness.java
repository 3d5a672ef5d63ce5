/*
 * Runs the two steps of password recovery: findPhoneSendSms asks the server to send a code, then
 * SetNewPasswordBySms sends the phone, that code and the new password. Each step posts under its
 * own ACT constant and path.
 */
package com.welsavel.qsm.wise.seller.business;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：发验证码、按验证码重设密码
 */
public class ForgetPasswordBusiness extends BaseBusiness {
    public static String ACT_FindPhoneSendSms = "ForgetPasswordBusiness.FindPhoneSendSms";
    public static String ACT_SetNewPasswordBySms = "ForgetPasswordBusiness.SetNewPasswordBySms";

    public ForgetPasswordBusiness(BaseActivity activity) {
        super(activity);
    }

    /** 向手机或邮箱发送找回密码的验证码 */
    public void findPhoneSendSms(String phone) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Phone", phone);
        requestServer(json, "User/Login/FindPhoneSendSms", ACT_FindPhoneSendSms);
    }

    /**
     * The new password goes into the JSON body exactly as passed; the phone should be the one the
     * code was sent to.
     */
    public void SetNewPasswordBySms(String phone, String code, String password) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("Phone", phone);
        json.put("ValidationCode", code);
        json.put("NewPassword", password);
        requestServer(json, "User/Login/SetNewPasswordBySms", ACT_SetNewPasswordBySms);
    }
}
