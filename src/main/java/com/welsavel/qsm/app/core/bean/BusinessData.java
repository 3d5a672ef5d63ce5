/*
 * Immutable pair of a request's action name and its full JSON reply, which BaseBusiness hands to a
 * page's handle. The constants are keys read from that reply.
 */
package com.welsavel.qsm.app.core.bean;

import org.json.JSONObject;

/**
 * 业务请求返回数据：动作名 + 服务端返回的整个 JSON
 */
public class BusinessData {
    public static final String RP_IsSuccess = "IsSuccess";
    public static final String RP_Message = "Message";
    public static final String PARAM_DATA = "Data";
    /** 请求状态，网络超时时为 TimeOutCode */
    public static final String RequstState = "RequstState";
    public static final String TimeOutCode = "TimeOut";

    private final String actionName;
    /**
     * The whole server reply; list rows sit under PARAM_DATA.
     */
    private final JSONObject data;

    public BusinessData(String actionName, JSONObject data) {
        this.actionName = actionName;
        this.data = data;
    }

    public String getActionName() {
        return actionName;
    }

    public JSONObject getData() {
        return data;
    }
}
