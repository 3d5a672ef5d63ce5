/*
 * Process-wide holder of the current session: the login reply (loginInfo), permission data, the
 * system-setting list and a few strings. Getters read loginInfo with BusiUtil.getValue, optInt or
 * optBoolean, so a missing key gives an empty string, 0 or false instead of throwing. Feature
 * switches come from configData, a list of ConfigKey/ConfigValue pairs that getConfigValue scans
 * and setConfigValue updates. clean resets everything on logout. Apart from getInstances, nothing
 * here is synchronized.
 */
package com.welsavel.qsm.app.core.bean;

import com.welsavel.qsm.app.core.common.BusiUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 当前登录会话
 */
public class UserLoginInfo {
    /**
     * Created on the first getInstances and never replaced, so references held elsewhere stay
     * valid after clean.
     */
    private static UserLoginInfo instance;
    /**
     * The login reply. It is never null, since setLoginInfo and clean both replace null with an
     * empty object.
     */
    private JSONObject loginInfo = new JSONObject();
    /**
     * BusiUtil reads menu bits, base permissions, flows and bill types from it. setPermData does
     * not check for null, so callers must pass an object or those lookups throw.
     */
    private JSONObject permData = new JSONObject();
    /**
     * Its elements are objects with ConfigKey and ConfigValue. It must stay non-null for
     * getConfigValue and setConfigValue.
     */
    private JSONArray configData = new JSONArray();
    private String settingStrFromRedis = "";
    private String userLoginName = "";
    private boolean loginFlag;

    public static synchronized UserLoginInfo getInstances() {
        if (instance == null) {
            instance = new UserLoginInfo();
        }
        return instance;
    }

    /**
     * Replaces the objects rather than emptying them. A JSON object obtained before logout keeps
     * the old values but is no longer the session's.
     */
    public void clean() {
        loginInfo = new JSONObject();
        permData = new JSONObject();
        configData = new JSONArray();
        settingStrFromRedis = "";
        userLoginName = "";
        loginFlag = false;
    }

    public void setLoginInfo(JSONObject data) {
        loginInfo = data == null ? new JSONObject() : data;
    }

    public JSONObject getLoginInfo() {
        return loginInfo;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    public void setPermData(JSONObject permData) {
        this.permData = permData;
    }

    public JSONObject getPermData() {
        return permData;
    }

    public void setSettingStrFromRedis(String settingStrFromRedis) {
        this.settingStrFromRedis = settingStrFromRedis;
    }

    public String getSettingStrFromRedis() {
        return settingStrFromRedis;
    }

    public void setConfigData(JSONArray configData) {
        this.configData = configData;
    }

    public JSONArray getConfigData() {
        return configData;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public void setUserLoginName(String userLoginName) {
        this.userLoginName = userLoginName;
    }

    public String getToken() {
        // A missing Token key gives null, but a key whose value is JSON null gives an empty
        // string.
        return loginInfo.has("Token") ? BusiUtil.getValue(loginInfo, "Token") : null;
    }

    public String getUserId() {
        return BusiUtil.getValue(loginInfo, "UserId");
    }

    public String getContactId() {
        return BusiUtil.getValue(loginInfo, "ContactId");
    }

    public String getSobId() {
        return BusiUtil.getValue(loginInfo, "SOBId");
    }

    public String getBranchId() {
        return BusiUtil.getValue(loginInfo, "BranchId");
    }

    public String getDeadLineDate() {
        return BusiUtil.getValue(loginInfo, "DeadLineDate");
    }

    public String getPermFlag() {
        return BusiUtil.getValue(loginInfo, "PermFlag");
    }

    public int getNowBillCount() {
        // optInt gives 0 when the key is missing or not a number.
        return loginInfo.optInt("NowBillCount");
    }

    public int getNowMonthBillCount() {
        return loginInfo.optInt("NowMonthBillCount");
    }

    public boolean getIsPay() {
        // optBoolean is false when the key is missing; the string "true" in any case also reads as
        // true.
        return loginInfo.optBoolean("IsPay");
    }

    public boolean getIsDeadLine() {
        return loginInfo.optBoolean("IsDeadLine");
    }

    public boolean getIsBasicVersion() {
        return loginInfo.optBoolean("IsBasicVersion");
    }

    public boolean getIsManyStoreVersion() {
        return loginInfo.optBoolean("IsManyStoreVersion");
    }

    public boolean getIsSysBranch() {
        return loginInfo.optBoolean("IsSysBranch");
    }

    public boolean getIsAdmin() {
        return loginInfo.optBoolean("IsAdmin");
    }

    /** 系统设置（QueryAllSysConfig 列表中 ConfigKey 对应的 ConfigValue），没有时为 "" */
    public String getConfigValue(String configKey) {
        // Linear scan: the first item with a matching key wins, non-object items are skipped, and
        // an unknown key gives an empty string. configKey must not be null.
        for (int i = 0; i < configData.length(); i++) {
            JSONObject item = configData.optJSONObject(i);
            if (item != null && configKey.equals(item.optString("ConfigKey"))) {
                return item.optString("ConfigValue");
            }
        }
        return "";
    }

    public String getContactName() {
        return BusiUtil.getValue(loginInfo, "ContactName");
    }

    public boolean getIsSupportRFID() {
        return loginInfo.optBoolean("IsSupportRFID");
    }

    public String getBranchName() {
        return BusiUtil.getValue(loginInfo, "BranchName");
    }

    public String getBusiTel() {
        return BusiUtil.getValue(loginInfo, "BusiTel");
    }

    public boolean getIsOpenMultiWarehouse() {
        // A switch is on only for the exact string "1"; "true", "01" or a missing key all read as
        // off.
        return "1".equals(getConfigValue("IsOpenMultiWarehouse"));
    }

    /** 改写一项系统设置（如主页查询到的出入库、序列号开关） */
    public void setConfigValue(String configKey, String configValue) {
        // Updates the first matching item in place. If none exists, a new pair is appended, so a
        // later getConfigValue finds it.
        for (int i = 0; i < configData.length(); i++) {
            JSONObject item = configData.optJSONObject(i);
            if (item != null && configKey.equals(item.optString("ConfigKey"))) {
                try {
                    item.put("ConfigValue", configValue);
                } catch (org.json.JSONException ignored) {
                }
                return;
            }
        }
        try {
            configData.put(new JSONObject().put("ConfigKey", configKey).put("ConfigValue", configValue));
        } catch (org.json.JSONException ignored) {
        }
    }

    public boolean getIsOpenIO() {
        return "1".equals(getConfigValue("IsOpenIO"));
    }

    public boolean getIsOpenSN() {
        return "1".equals(getConfigValue("IsOpenSN"));
    }

    public boolean getIsOpenQPB() {
        return "1".equals(getConfigValue("IsOpenQPB"));
    }

    public boolean getIsOpenSaleDetailDiscount() {
        return "1".equals(getConfigValue("IsOpenSaleDetailDiscount"));
    }

    /** 数量小数位数，未设置时 2 */
    public int getCountDecimalDigits() {
        String digits = getConfigValue("CountDecimalDigits");
        // An unset value gives 2 and "3" gives 3. A non-numeric value such as "2.0" throws
        // NumberFormatException to the caller.
        return digits.isEmpty() ? 2 : Integer.parseInt(digits);
    }

    /** 单价小数位数，未设置时 2 */
    public int getPriceDecimalDigits() {
        String digits = getConfigValue("PriceDecimalDigits");
        return digits.isEmpty() ? 2 : Integer.parseInt(digits);
    }

    public String getContactLogo() {
        return BusiUtil.getValue(loginInfo, "ContactLogo");
    }

    public String getOnlineServiceUrl() {
        return BusiUtil.getValue(loginInfo, "OnlineServiceUrl");
    }

    public boolean getIsOpenPublicShop() {
        return "1".equals(getConfigValue("IsOpenPublicShop"));
    }

    public boolean getIsOpenMallDistribution() {
        return "1".equals(getConfigValue("IsOpenMallDistribution"));
    }

    public boolean getIsOpenWeChatSub() {
        return "1".equals(getConfigValue("IsOpenWeChatSub"));
    }

    public boolean getIsOpenWeChatSubByOfficialAccount() {
        return "1".equals(getConfigValue("IsOpenWeChatSubByOfficialAccount"));
    }

    public boolean getIsOpenQuickSale() {
        return "1".equals(getConfigValue("IsOpenQuickSale"));
    }

    public boolean getIsOpenCoupon() {
        return "1".equals(getConfigValue("IsOpenCoupon"));
    }

    public boolean getIsOpenMallPoints() {
        return "1".equals(getConfigValue("IsOpenMallPoints"));
    }

    public boolean getIsOpenClientPoints() {
        return "1".equals(getConfigValue("IsOpenClientPoints"));
    }

    public boolean getIsOpenDelivery() {
        return "1".equals(getConfigValue("IsOpenDelivery"));
    }

    public boolean getIsOpenOnlineProductClass() {
        return "1".equals(getConfigValue("IsOpenOnlineProductClass"));
    }

    public boolean getPARAM_IsOpenMutiPropertyMerge() {
        return "1".equals(getConfigValue("IsOpenMutiPropertyMerge"));
    }

    public boolean getIsShowLeaveMessage() {
        return "1".equals(getConfigValue("IsShowLeaveMessage"));
    }

    public boolean getIsOpenLogisticsHelper() {
        return "1".equals(getConfigValue("IsOpenLogisticsHelper"));
    }

    public String getCustomFunctionConfig() {
        return getConfigValue("CustomFunctionConfig");
    }

    /** 应用市场审核中 */
    public boolean getAppIsChecking() {
        return loginInfo.optBoolean("AppIsChecking");
    }

    /** 在线客户商城白名单账套 */
    public boolean getIsOnlineClientStoreWhiteList() {
        return loginInfo.optBoolean("IsOnlineClientStoreWhiteList");
    }

    /** 特殊行业账套 */
    public boolean getIsYYMJ() {
        return loginInfo.optBoolean("IsYYMJ");
    }

    public boolean getIsOpenWriteOff() {
        return "1".equals(getConfigValue("IsOpenWriteOff"));
    }

    public boolean getIsOpenCostSharing() {
        return "1".equals(getConfigValue("IsOpenCostSharing"));
    }

    public boolean getIsOpenRoyalty() {
        return "1".equals(getConfigValue("IsOpenRoyalty"));
    }

    public boolean getIsOpenWarehousePosition() {
        return "1".equals(getConfigValue("IsOpenWarehousePosition"));
    }

    public boolean getIsOpenProductWarehouseManage() {
        return "1".equals(getConfigValue("IsOpenProductWarehouseManage"));
    }

    public String getContactCode() {
        return BusiUtil.getValue(loginInfo, "ContactCode");
    }

    public String getRegisterTime() {
        // As with getToken, the result is null only when the key is absent.
        return loginInfo.has("RegisterTime") ? BusiUtil.getValue(loginInfo, "RegisterTime") : null;
    }

    /** 1：尚未同意云服务条款（登录返回，同意后服务端保存设置 50） */
    public int getIsFirstLogin_ForCloudServer() {
        return loginInfo.optInt("IsFirstLogin_ForCloudServer");
    }

    public void setIsFirstLogin_ForCloudServer(int value) {
        // Writes into loginInfo itself, so the change holds until the next setLoginInfo or clean.
        try {
            loginInfo.put("IsFirstLogin_ForCloudServer", value);
        } catch (org.json.JSONException ignored) {
        }
    }

    /** 网店违规商品审核状态（登录返回，0 无） */
    public int getViolationAuditStatus() {
        return loginInfo.optInt("ViolationAuditStatus");
    }
}
