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

    public static String Log_Tag = "QSM";

    public static String getValueFromIntent(android.content.Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    public static String getValueFromMap(java.util.Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null || JSONObject.NULL.equals(value) ? "" : value.toString();
    }

    /** 属性列表 [{"PropertyValue":"红"},{"PropertyValue":"XL"}] 显示为 红/XL */
    public static String formatPropertyList(String propertyList) {
        if (StringUtil.isStringEmpty(propertyList)) {
            return "";
        }
        try {
            JSONArray list = new JSONArray(propertyList);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.length(); i++) {
                sb.append(i > 0 ? "/" : "").append(list.getJSONObject(i).optString("PropertyValue"));
            }
            return sb.toString();
        } catch (Exception e) {
            return propertyList;
        }
    }

    /** 门店版显示门店，其它版本显示仓库 */
    public static String getNowVersionStr(String branchName, String warehouseName) {
        return getProductType() == 2 ? branchName : warehouseName;
    }

    /** 精臣(JC)标签打印机 */
    public static boolean isPTSDKPrint(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().startsWith("JC");
    }

    /** AM 标签打印机（com.module.mprinter） */
    public static boolean isAMSDKPrint(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().startsWith("AM");
    }

    /** YP-1 标签打印机 */
    public static boolean isYP1Print(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().replace("-", "").startsWith("YP1");
    }

    /** 云打印机 */
    public static boolean isCloudPrint(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().startsWith("CLOUD");
    }

    /** 分段发送之间的停顿，标签打印机缓存小，停得久一些 */
    public static void sleep(String deviceName) {
        try {
            Thread.sleep(isPTSDKPrint(deviceName) || isAMSDKPrint(deviceName) || isYP1Print(deviceName) ? 100 : 10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
