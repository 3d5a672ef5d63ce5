/*
 * Business helpers used across pages: typed access to one private preference file, null-safe reads
 * of JSON values, permission checks, printer-type checks by device name, and building the
 * workbench menus. Permission and setting checks all go through the UserLoginInfo singleton, so
 * they reflect whatever the last login stored and read as denied after clean. Helpers that read
 * the package name or build views use BaseActivity's static fields, so a page must have been
 * created first.
 */
package com.welsavel.qsm.app.core.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.util.Map;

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
        // Every preference helper uses this same file, named by
        // APPConstants.SharedPreferences_URL.
        return context.getSharedPreferences(APPConstants.SharedPreferences_URL, Context.MODE_PRIVATE);
    }

    public static String getSharedPreferencesValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static boolean getSharedPreferencesValue(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static boolean setSharedPreferencesValue(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs(context).edit().putString(key, value).commit();
    }

    public static boolean setSharedPreferencesValue(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /** 产品类型：1 标准版，3 免费版，51 订货版 ... */
    public static int getProductType() {
        String type = getSharedPreferencesValue(BaseActivity.baseContext, ProductType_Key);
        try {
            // A stored "3" gives 3. An unset or non-numeric value throws NumberFormatException
            // here and falls back to 1.
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static String getValue(JSONObject obj, String key) {
        // A null object, an absent key and a JSON null all give an empty string. Other values go
        // through optString, so a number 12 becomes "12".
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
        // An absent entry yields an empty array, so callers can loop without a null check.
        JSONArray types = UserLoginInfo.getInstances().getPermData().optJSONArray("SearchBillTypes");
        return types == null ? new JSONArray() : types;
    }

    /** 菜单权限：QueryResource 返回的 Menus 中该菜单的权限位 */
    public static boolean getPermByMenuId(String menuId, int perm) {
        JSONObject menus = UserLoginInfo.getInstances().getPermData().optJSONObject("Menus");
        // All bits of perm must be set. With Menus {"1001": 3}, PERM_VIEW and PERM_ADD_EDIT pass
        // and PERM_AUDIT fails. A menu missing from Menus reads as 0 and fails every check.
        return menus != null && (menus.optInt(menuId) & perm) == perm;
    }

    public static double getValue(JSONObject obj, String key, double def) {
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return def;
        }
        return obj.optDouble(key, def);
    }

    public static String getValueFromMap(java.util.Map map, String key) {
        Object value = map == null ? null : map.get(key);
        // JSONObject.NULL, which addData can copy into list rows, is shown as an empty string,
        // like a missing key.
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** 商品属性 [{"PropertyName":"颜色","PropertyValue":"红"}] 显示为 "红/L" */
    public static String formatPropertyList(String propertyList) {
        // Text that is not a JSON array is returned without reformatting.
        if (StringUtil.isStringEmpty(propertyList) || !propertyList.trim().startsWith("[")) {
            return StringUtil.replaceNullStr(propertyList);
        }
        StringBuilder text = new StringBuilder();
        try {
            JSONArray list = new JSONArray(propertyList);
            for (int i = 0; i < list.length(); i++) {
                // Empty values are skipped, so no doubled separators appear: values "红", "" and
                // "L" give "红/L".
                String value = getValue(list.optJSONObject(i), "PropertyValue");
                if (!value.isEmpty()) {
                    text.append(text.length() > 0 ? "/" : "").append(value);
                }
            }
        } catch (Exception e) {
            // Malformed JSON gives an empty string instead of an exception.
            return "";
        }
        return text.toString();
    }

    /** 仓库名称：多门店版带门店名 */
    public static String getNowVersionStr(String branchName, String warehouseName) {
        // Only product type 2 with a non-empty branch adds the prefix; branch "B1" and warehouse
        // "W1" give "B1-W1".
        if (getProductType() == 2 && !StringUtil.isStringEmpty(branchName)) {
            return branchName + "-" + warehouseName;
        }
        return warehouseName;
    }

    /**
     * 能否查看该单据：管理员、本人开的或经手的单据可看；其他人的单据需 BasePerms 含 LookOtherBill，
     * 多门店版非总部人员只能看本门店的。
     */
    public static boolean getLocalUserCanLookOtherBill(String billUserId, String busiUserId, String branchId) {
        UserLoginInfo user = UserLoginInfo.getInstances();
        String me = user.getUserId();
        // User ids are compared without regard to case.
        if (user.getIsAdmin() || me.equalsIgnoreCase(billUserId) || me.equalsIgnoreCase(busiUserId)) {
            return true;
        }
        JSONArray basePerms = user.getPermData().optJSONArray("BasePerms");
        // Searching the array's JSON text for the quoted name matches the whole element
        // "LookOtherBill", not a longer name that contains it.
        boolean lookOther = basePerms != null && basePerms.toString().contains("\"LookOtherBill\"");
        // In the multi-store edition, a user outside the head branch may only see bills of their
        // own branch. In other editions the permission alone decides.
        return lookOther && (!user.getIsManyStoreVersion() || user.getIsSysBranch() || user.getBranchId().equals(branchId));
    }

    public static String Log_Tag = "qsm";
    /** 基础权限：零售价、成本价 */
    public static final String Perm_LSPrice = "LSPrice";
    public static final String Perm_CBPrice = "CBPrice";

    /** 基础权限：QueryResource 返回的 BasePerms 中是否有该项 */
    public static boolean getBasePerm(String perm) {
        JSONArray perms = UserLoginInfo.getInstances().getPermData().optJSONArray("BasePerms");
        for (int i = 0; perms != null && i < perms.length(); i++) {
            // Exact, case-sensitive match against each element. A missing BasePerms list means no
            // permission.
            if (perm.equals(perms.optString(i))) {
                return true;
            }
        }
        return false;
    }

    public static int getSharedPreferencesValue(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public static boolean setSharedPreferencesValue(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    /** 另一品牌的应用（包名 com.joyintech.wise.seller…） */
    public static boolean isZHSMApp() {
        // Matches by package-name prefix, so every package sharing that prefix counts.
        return BaseActivity.baseContext.getPackageName().startsWith("com.joyintech.wise.seller");
    }

    /** 精臣（PT SDK）标签打印机 */
    public static boolean isPTSDKPrint(String deviceName) {
        // Device names are compared by prefix, ignoring case, so "jc-b3" counts as this printer.
        return deviceName != null && deviceName.toUpperCase().startsWith("JC");
    }

    public static String getValueFromIntent(android.content.Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    /** AM 标签打印机（com.module.mprinter） */
    public static boolean isAMSDKPrint(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().startsWith("AM");
    }

    /** YP-1 标签打印机 */
    public static boolean isYP1Print(String deviceName) {
        // Hyphens are removed first, so "yp-1" and "YP1" both match.
        return deviceName != null && deviceName.toUpperCase().replace("-", "").startsWith("YP1");
    }

    /** 云打印机 */
    public static boolean isCloudPrint(String deviceName) {
        return deviceName != null && deviceName.toUpperCase().startsWith("CLOUD");
    }

    /** 分段发送之间的停顿，标签打印机缓存小，停得久一些 */
    public static void sleep(String deviceName) {
        try {
            // Label printers get 100 ms between chunks and all others 10 ms. A null name gives 10
            // ms.
            Thread.sleep(isPTSDKPrint(deviceName) || isAMSDKPrint(deviceName) || isYP1Print(deviceName) ? 100 : 10);
        } catch (InterruptedException e) {
            // The interrupt flag is restored so the calling thread can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }

    /** 业务流程方案权限：QueryResource 返回的 Flows 中有该流程 */
    public static boolean checkPermByFlowId(String flowId) {
        JSONArray flows = UserLoginInfo.getInstances().getPermData().optJSONArray("Flows");
        for (int i = 0; flows != null && i < flows.length(); i++) {
            if (flowId.equals(flows.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** 工作台“功能”各区域对应的 local_menu 上级菜单 */
    private static final String[][] WORKBENCH_PARENTS = {{"1001", "1002"}, {"1101", "1102"}, {"1104", "1106"},
            {"1201"}, {"1202", "1203"}, {"1303", "1803"}, {"1801", "1802"}, {"1901"}};

    /**
     * 工作台“功能”菜单：按区域读取 local_menu，留下有查看权限、所需开关已开的菜单，
     * 每个非空区域新建一个菜单视图
     */
    public static void initWorkbenchData() throws org.json.JSONException {
        JSONArray[] lists = new JSONArray[WORKBENCH_PARENTS.length];
        com.welsavel.qsm.wise.seller.views.CommonMutiMenuView[] views = new com.welsavel.qsm.wise.seller.views.CommonMutiMenuView[lists.length];
        for (int i = 0; i < lists.length; i++) {
            lists[i] = new JSONArray();
            for (String parentId : WORKBENCH_PARENTS[i]) {
                // Within each parent, rows come ordered by MenuOrder and then ID.
                JSONArray rows = com.welsavel.qsm.app.core.db.LoginUserDBHelper.queryJSONArray(
                        "select MenuId, MenuName, MenuIcon, ListAct, NewAct from local_menu where ParentId = ? order by MenuOrder, ID", new String[]{parentId});
                for (int j = 0; j < rows.length(); j++) {
                    // getString throws JSONException when a row has no MenuId, which ends the
                    // whole build.
                    String menuId = rows.getJSONObject(j).getString("MenuId");
                    if (getPermByMenuId(menuId, PERM_VIEW) && isMenuSwitchOn(menuId)) {
                        lists[i].put(rows.getJSONObject(j));
                    }
                }
            }
            // An area with no visible menu gets a null view, so the fragment must handle null.
            // Views are built with BaseActivity.baseAct, which must already be set.
            views[i] = lists[i].length() > 0 ? new com.welsavel.qsm.wise.seller.views.CommonMutiMenuView(BaseActivity.baseAct, lists[i]) : null;
        }
        // Index 2 goes to menuList21 and index 5 to menuList41, following the WORKBENCH_PARENTS
        // order. Reordering that array shifts these assignments.
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList1 = lists[0];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList2 = lists[1];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList21 = lists[2];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList3 = lists[3];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList4 = lists[4];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList41 = lists[5];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList5 = lists[6];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.menuList6 = lists[7];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView1 = views[0];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView2 = views[1];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView21 = views[2];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView3 = views[3];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView4 = views[4];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView41 = views[5];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView5 = views[6];
        com.welsavel.qsm.wise.seller.activity.main.common.CommonManageFragment.CommonMutiMenuView6 = views[7];
    }

    /** 依赖流程开关的菜单，开关关闭时不显示 */
    private static boolean isMenuSwitchOn(String menuId) {
        UserLoginInfo info = UserLoginInfo.getInstances();
        // A switch on strings needs compile-time constants, so the MenuId fields must be constant
        // strings. Menus not listed here are always shown.
        switch (menuId) {
            case MenuId.outMenuId:
            case MenuId.inMenuId:
                // Both outMenuId and inMenuId depend on the IsOpenIO setting.
                return info.getIsOpenIO();
            case MenuId.qpbMenuId:
                return info.getIsOpenQPB();
            case MenuId.deliveryMenuId:
                return info.getIsOpenDelivery();
            case MenuId.clearanceMenuId:
                return info.getIsOpenWriteOff();
            case MenuId.costSharingMenuId:
                return info.getIsOpenCostSharing();
            case MenuId.distributionUserManageMenuId:
                return info.getIsOpenMallDistribution();
            default:
                return true;
        }
    }
}
