/*
 * Keeps one process-wide JSON row shaped like a sys_local_user record. setLocalLoginInfo loads all
 * six columns from a query result, and the setters change single columns. The context arguments
 * are not stored.
 */
package com.welsavel.qsm.app.core.bean;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存的登录用户（sys_local_user 的一行）
 */
public class LocalUserInfo {
    private static LocalUserInfo instance;
    private final JSONObject row = new JSONObject();

    public static synchronized LocalUserInfo getInstances(Context context) {
        if (instance == null) {
            instance = new LocalUserInfo();
        }
        return instance;
    }

    private void put(String column, Object value) {
        try {
            // Null becomes JSONObject.NULL because JSONObject.put with null removes the key; this
            // way every column stays present.
            row.put(column, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 从 select * from sys_local_user 的结果载入 */
    public void setLocalLoginInfo(JSONObject obj) {
        // Only these six columns are copied. A null obj sets each of them to JSONObject.NULL.
        for (String column : new String[]{"id", "login_name", "login_password", "pwd_type", "dead_line", "is_last_login"}) {
            put(column, obj == null ? null : obj.opt(column));
        }
    }

    public JSONObject getLocalLoginInfo() {
        // Returns the live object, so changes made through it change the singleton.
        return row;
    }

    public void setId(String id) {
        put("id", id);
    }

    public void setLoginName(String loginName) {
        put("login_name", loginName);
    }

    public void setLoginPassword(String password, Context context) {
        put("login_password", password);
    }

    public void setPwdType(int pwdType) {
        put("pwd_type", pwdType);
    }

    public void setDeadLine(String deadLine) {
        put("dead_line", deadLine);
    }

    public void setIsLastLogin(int isLastLogin) {
        put("is_last_login", isLastLogin);
    }
}
