package com.welsavel.qsm.app.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务工具
 */
public class BusiUtil {
    public static String ProductType_Key = "ProductType";
    /** 菜单权限位 */
    public static final int PERM_VIEW = 1;
    public static final int PERM_ADD_EDIT = 2;
    public static final int PERM_AUDIT = 4;
    public static final int PERM_SET = 8;
    /** 家庭版(订货端)包名 */
    public static final String HOUSEHOLD_PACKAGE = "com.welsavel.qsm.wise.seller.household";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getSharedPreferencesValue(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean setSharedPreferencesValue(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }

    public static boolean setSharedPreferencesValue(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /** 产品类型：1 标准版，3 免费版，51 订货版 ... */
    public static int getProductType() {
        String type = getSharedPreferencesValue(BaseActivity.baseContext, ProductType_Key);
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static String getValue(JSONObject obj, String key) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key, "");
    }

    public static boolean isHouseholdApp() {
        return HOUSEHOLD_PACKAGE.equals(BaseActivity.baseContext.getPackageName());
    }

    public static String getAppId() {
        return BaseActivity.baseContext.getPackageName();
    }

    /** 综合查询可查的单据类型（登录时 User/User/QueryResource 返回） */
    public static JSONArray getOverallSearchBillPermission() {
        JSONArray types = UserLoginInfo.getInstances().getPermData().optJSONArray("SearchBillTypes");
        return types == null ? new JSONArray() : types;
    }

    /** 菜单权限：QueryResource 返回的 Menus 中该菜单的权限位 */
    public static boolean getPermByMenuId(String menuId, int perm) {
        JSONObject menus = UserLoginInfo.getInstances().getPermData().optJSONObject("Menus");
        return menus != null && (menus.optInt(menuId) & perm) == perm;
    }

    /** 基础权限：零售价、成本价 */
    public static final String Perm_LSPrice = "LSPrice";
    public static final String Perm_CBPrice = "CBPrice";

    /** 基础权限：QueryResource 返回的 BasePerms 中是否有该项 */
    public static boolean getBasePerm(String perm) {
        JSONArray perms = UserLoginInfo.getInstances().getPermData().optJSONArray("BasePerms");
        for (int i = 0; perms != null && i < perms.length(); i++) {
            if (perm.equals(perms.optString(i))) {
                return true;
            }
        }
        return false;
    }
}
