/*
 * Builds JSON request bodies for shared lookups and logging: system settings, bill numbers,
 * employees and shop guides, suppliers, overdue checks, serial numbers, comprehensive search and
 * page or operation logs. Each method hands one body to the inherited requestServer together with
 * a path and an action constant. Each method creates a fresh JSONObject and fills it from its
 * arguments and from the UserLoginInfo singleton. It then makes exactly one requestServer call and
 * keeps no state of its own, so the methods can be called in any order. Some paths are wrapped by
 * APPUrl.getTransPath and others are passed as literal strings.
 */
package com.welsavel.qsm.app.core.common;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.business.BaseBusiness;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用查询类
 */
public class CommonBusiness extends BaseBusiness {

	/** 查询通用单据编号 */
	public static String ACT_QueryBillNoByType = "CommonBusiness.QueryBillNoByType";
	/** 查询通用销售员 */
	public static String ACT_QueryEmployee = "CommonBusiness.ACT_QueryEmployee";
	/** 通用查询转单 */
	public static String ACT_Common_InsertDeepLinkRecord = "CommonBusiness.InsertDeepLinkRecord";
	/** 可用序列号查询 */
	public static String ACT_Query_Sn_Detail = "CommonBusiness.querysnDetail";
	/** 查询IO状态 */
	public static String ACT_Query_IO_State = "CommonBusiness.queryIOState";
	/** 综合查询有关数据操作 */
	public static String ACT_searchList = "CommonBusiness.searchList";
	/** 综合查询 商品详细组装信息 */
	public static String ACT_OverallsearchProductDetail = "CommonBusiness.ACT_OverallsearchProductDetail";
	/**
	 * These path-like strings are action constants, not request paths. queryBalanceList passes
	 * ACT_QueryBalanceList as its action and builds its real path separately.
	 */
	public static String ACT_QueryBalanceTimes = "Balance/QueryNowYearBalanceCount";
	public static String ACT_QueryBalanceState = "Balance/QueryBalanceState";
	public static String ACT_QueryBalanceList = "Balance/QueryBalanceList";
	// 查询是否等待结算
	public static String ACT_QueryIsWaitBalance = "Balance/IsWaitBalance";
	// 结算欠款
	public static String ACT_WaitingBalanceInsert = "Balance/WaitBalanceInsert";
	// 清除payId
	public static String ACT_WaitingBalanceCancel = "Balance/WaitBalanceCanCel";
	/**
	 * queryAllSysConfig uses this as its action constant, while the path it requests is built
	 * separately under "User/SystemConfig".
	 */
	public static String ACT_QueryAllSysConfig = "SystemConfig/QueryAllSysConfig";
	public static String ACT_StoreReserve_GetSOBState = "ACT_StoreReserve_GetSOBState";
	public static String ACT_SavePageLog = "ACT_SavePageLog";
	public static String ACT_OperateLog_InsertLog = "OperateLog.InsertLog" ;
	//获取部分额外送东西的商品的字段
	public  static String ACT_GetMainActivity = "ACT_GetMainActivity";
	/**
	 * The activity goes straight to BaseBusiness. Nothing else is stored here, so each request
	 * method can be used right after construction.
	 */
	public CommonBusiness(BaseActivity activity) {
		super(activity);
	}

	public static String ACT_QueryShopGuide = "CommonBusiness.ACT_QueryShopGuide";

	/**
	 * 获取设置
	 * 
	 * @param isChangeSOB
	 * @throws JSONException
	 */
	public void queryAllSysConfig(boolean isChangeSOB) throws JSONException {
		// IsChangeSOB is sent as a JSON boolean, not as a "1"/"0" string as showLock is in
		// queryEmployee.
		JSONObject json = new JSONObject();
		json.put("IsChangeSOB", isChangeSOB);
		requestServer(json, APPUrl.getTransPath("User/SystemConfig/QueryAllSysConfig"),
				ACT_QueryAllSysConfig);
	}

	/**
	 * 查询导购员信息
	 *
	 * @param queryCreateUser
	 *            未使用
	 * @param isLock
	 *            是否加载停用用户
	 * @throws JSONException
	 */
	public void queryShopGuide(String queryCreateUser, String isLock) throws JSONException {
		JSONObject json = new JSONObject();
		// queryCreateUser is always sent as an empty string, whatever the caller passes.
		json.put("queryCreateUser", "");
		json.put("Page", 1);
		// Page 1 with Rp 10000 asks for a single large page instead of paging. isLock is forwarded
		// as the given string, without the boolean-to-"1"/"0" mapping queryEmployee uses.
		json.put("Rp", 10000);
		json.put("UserType", "1");
		json.put("ShowType", "0"); // 全量不显示"全部"
		json.put("showLock", isLock);
		// This calls the same endpoint as queryEmployee, but uses ACT_QueryShopGuide as its action
		// and UserType "1" instead of "0".
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"),
				ACT_QueryShopGuide);
	}

	/**
	 * @Description: 获取开单默认单据编号
	 * @param setType 编号规则类型
	 * @param contactId 联系人id
	 * @param sobid 账套id
	 * @throws JSONException
	 */
	public void queryBillNoByType(String setType, String contactId, String sobid) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("SetType", setType);
		json.put("ContactId", contactId);
		json.put("SOBId", sobid);
		// Type is fixed at "1" for every call. Only SetType, ContactId and SOBId vary.
		json.put("Type", "1");
		requestServer(json, APPUrl.getTransPath("User/BillNo/QueryBillNoByType"),
				ACT_QueryBillNoByType);
	}

	public static String setType_BarginPrice = "27";// 产品议价单编号

	public static String setType_PT = "22"; // 配套方案

	public static String setType_PTActivity = "28"; // 配套活动

	public static String SetType_Transfer = "15";//销售转账
	public static String SetType_Clearance = "26";//核销
	public static String ACT_QuerySupplier = "CommonBusiness.ACT_QuerySupplier";

	public void queryBalanceList() throws JSONException {
		JSONObject json = new JSONObject();
		// The user id is read from the login singleton at call time, so this should run after
		// login info is populated.
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		requestServer(json, APPUrl.getTransPath("User/Balance/QueryBalanceList"), ACT_QueryBalanceList);
	}

	/**
	 * @Description: 获取门店账套状态 (是否作废)
	 * @param sobId
	 * @throws JSONException 
	 */
	public void getSOBState(String sobId) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("SOBId", sobId);
		requestServer(json, APPUrl.getTransPath("User/StoreReserve/GetSOBState"), ACT_StoreReserve_GetSOBState);
	}

	/**
	 * @Description: 查询供应商
	 * @throws JSONException
	 */
	public void querySupplier() throws JSONException {
		// The body may stay empty. BranchId is added only for a multi-store login that is not the
		// system branch.
		JSONObject json = new JSONObject();
		// 店务通并且不是总部
		if ( UserLoginInfo.getInstances().getIsManyStoreVersion()
				&& !UserLoginInfo.getInstances().getIsSysBranch()) {
			json.put("BranchId", UserLoginInfo.getInstances().getBranchId());
		}
		requestServer(json, APPUrl.getTransPath("User/Supplier/QuerySupplierDropDown"), ACT_QuerySupplier);
	}

	public static String ACT_AccountPeriod_QueryClientOverdue = "AccountPeriod_QueryClientOverdue";
	public static String ACT_AccountPeriod_QueryIsOverdueByClient = "AccountPeriod_QueryIsOverdueByClient";

	public void queryClientOverdueInfo() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ContactId", UserLoginInfo.getInstances().getContactId());
		json.put("SOBId", UserLoginInfo.getInstances().getSobId());
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		// This path is passed literally, without APPUrl.getTransPath, as are the other
		// AccountPeriod and Common paths below that skip it.
		requestServer(json, "User/AccountPeriod/QueryClientOverdueInfo",
				ACT_AccountPeriod_QueryClientOverdue);
	}

	public void queryIsOverdueByClientName(String ClientName) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ContactId", UserLoginInfo.getInstances().getContactId());
		json.put("SOBId", UserLoginInfo.getInstances().getSobId());
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		// This is the same three identity fields as queryClientOverdueInfo plus the client name,
		// sent under its own action constant.
		json.put("ClientName", ClientName);
		requestServer(json, "User/AccountPeriod/QueryIsOverdueByClient",
				ACT_AccountPeriod_QueryIsOverdueByClient);
	}

	/**
	 * @Description: 通用查询销售员信息
	 * @param queryCreateUser
	 *            搜索个数
	 * @param page
	 *            分页个数
	 * @param warehouseId
	 *            主仓库id
	 * @throws JSONException
	 */
	public void queryEmployee(String queryCreateUser, int page, int rp, String warehouseId, String showDisable,
			boolean withOfficeWarehousePerm, boolean showLock) throws JSONException {
		// warehouseId is accepted but never placed in the body. This overload is picked over the
		// others only by its argument types and order: String, int, int, String, String, boolean,
		// boolean.
		JSONObject json = new JSONObject();
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		if (UserLoginInfo.getInstances().getIsManyStoreVersion()
				&& !UserLoginInfo.getInstances().getIsSysBranch()) {
			// QueryBranchId is set only when the login is multi-store and not the system branch.
			// The same test appears in two other queryEmployee overloads and in querySupplier.
			json.put("QueryBranchId", UserLoginInfo.getInstances().getBranchId());
		}
		json.put("UserType", "0");
		json.put("showLock", showLock ? "1" : "0"); // 是否加载停用的账号
		if (withOfficeWarehousePerm) {
			// VerifyWarehousePerm is only ever added as "1". When the flag is false the key is
			// absent rather than "0".
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable); // 全量不显示"全部"
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"),
				ACT_QueryEmployee);
	}

	/**
	 * @Description: 通用查询销售员信息
	 * @param queryCreateUser
	 *            搜索栏个数
	 * @param page
	 *            分页个数
	 * @throws JSONException
	 */
	public void queryEmployee(String queryCreateUser, int page, int rp, String showDisable,
			boolean withOfficeWarehousePerm, boolean showLock) throws JSONException {
		// This overload takes no warehouseId and never adds QueryBranchId, so the branch of the
		// current login does not narrow the result.
		JSONObject json = new JSONObject();
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		json.put("UserType", "0");
		json.put("showLock", showLock ? "1" : "0"); // 是否加载停用的账号
		if (withOfficeWarehousePerm) {
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable); // 全量不显示"全部"
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"),
				ACT_QueryEmployee);
	}

	/**
	 * @Description: 通用查询销售员信息 退货记录经手人的显示
	 * @param queryCreateUser
	 *            搜索栏个数
	 * @param page
	 *            分页个数
	 * @param warehouseId
	 *            主仓库id
	 * @throws JSONException
	 */
	public void queryEmployee(String queryCreateUser, int page, int rp, String warehouseId, String showDisable,
			boolean withOfficeWarehousePerm, String isSalesBackHandler, boolean showLock) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		json.put("UserType", "0");
		// 店务通
		if (UserLoginInfo.getInstances().getIsManyStoreVersion()
				&& !UserLoginInfo.getInstances().getIsSysBranch()) {
			json.put("QueryBranchId", UserLoginInfo.getInstances().getBranchId());
		}
		// The && short-circuit means isSalesBackHandler is dereferenced only when
		// withOfficeWarehousePerm is true, so it must be non-null in that case. Example: a flag of
		// true with "1" skips VerifyWarehousePerm, but CanLookOtherBill is still sent as "1".
		if (withOfficeWarehousePerm && isSalesBackHandler.equals("0")) {
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable); // 全量不显示"全部"
		json.put("showLock", showLock ? "1" : "0"); // 是否加载停用的账号
		// CanLookOtherBill carries the same string that gates VerifyWarehousePerm above.
		json.put("CanLookOtherBill", isSalesBackHandler);
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"), ACT_QueryEmployee);
	}

	/**
	 * 多经手人带上默认值 退货记录经手人的显示
	 * 
	 * @param queryCreateUser
	 *            搜索栏个数
	 * @param page
	 *            分页个数
	 * @throws JSONException
	 */
	public void queryEmployee(String queryCreateUser, int page, int rp, String showDisable,
			boolean withOfficeWarehousePerm, String isSalesBackHandler, boolean showLock) throws JSONException {
		// This is the same body as the previous overload, minus the multi-store QueryBranchId
		// step.
		JSONObject json = new JSONObject();
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		json.put("UserType", "0");
		if (withOfficeWarehousePerm && isSalesBackHandler.equals("0")) {
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable); // 全量不显示"全部"
		json.put("showLock", showLock ? "1" : "0"); // 是否加载停用的账号
		json.put("CanLookOtherBill", isSalesBackHandler);
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"), ACT_QueryEmployee);
	}

	/**
	 * 按仓库查询销售员信息
	 * 
	 * @param warehouseId
	 *            仓库id,为空时不传
	 * @param userType
	 *            用户类型,为空时为"0"
	 * @throws JSONException
	 */
	public void queryEmployee(String warehouseId, String queryCreateUser, int page, int rp, String unused,
			String showDisable, boolean withOfficeWarehousePerm, String userType) throws JSONException {
		JSONObject json = new JSONObject();
		// WarehouseId is included only when StringUtil reports it non-empty, so an empty id does
		// not get sent as a filter.
		if (StringUtil.isStringNotEmpty(warehouseId)) {
			json.put("WarehouseId", warehouseId);
		}
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		// 店务通
		if (UserLoginInfo.getInstances().getIsManyStoreVersion()
				&& !UserLoginInfo.getInstances().getIsSysBranch()) {
			json.put("QueryBranchId", UserLoginInfo.getInstances().getBranchId());
		}
		if (withOfficeWarehousePerm) {
			json.put("VerifyWarehousePerm", "1");
		}
		// If userType is empty, UserType falls back to "0", the value the other employee overloads
		// hardcode. Example: "1" is sent as "1", and "" becomes "0".
		if (StringUtil.isStringNotEmpty(userType)) {
			json.put("UserType", userType);
		} else {
			json.put("UserType", "0");
		}
		// unused is never read, and no showLock key is sent by this overload.
		json.put("ShowType", showDisable);
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"), ACT_QueryEmployee);
	}

	/**
	 * 按调入、调出仓库查询销售员信息
	 * 
	 * @param inWarehouseId
	 *            调入仓库id
	 * @param warehouseId
	 *            仓库id
	 * @throws JSONException
	 */
	public void queryEmployee(String inWarehouseId, String warehouseId, String queryCreateUser, int page, int rp,
			String unused, String showDisable, boolean withOfficeWarehousePerm) throws JSONException {
		// This overload has the same arity as the warehouse-first one and is told apart only by
		// where the two ints sit: after three Strings here, after two there.
		JSONObject json = new JSONObject();
		// Both warehouse ids go in as given, with no emptiness check, unlike the warehouseId test
		// in the previous overload.
		json.put("InWarehouseId", inWarehouseId);
		json.put("WarehouseId", warehouseId);
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("UserType", "0");
		json.put("Rp", rp);
		if (withOfficeWarehousePerm) {
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable);
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"), ACT_QueryEmployee);
	}

	/**
	 * 按调入、调出仓库及门店查询销售员信息
	 * 
	 * @param inBranchId
	 *            调入门店id
	 * @param outBranchId
	 *            调出门店id
	 * @throws JSONException
	 */
	public void queryEmployee(String inWarehouseId, String warehouseId, String queryCreateUser, int page, int rp,
			String inBranchId, String outBranchId, String showDisable, boolean withOfficeWarehousePerm)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("InWarehouseId", inWarehouseId);
		json.put("WarehouseId", warehouseId);
		json.put("queryCreateUser", queryCreateUser);
		json.put("Page", page);
		json.put("Rp", rp);
		json.put("UserType", "0");
		// The branch pair is sent as given. The login's own branch is not added as QueryBranchId
		// here.
		json.put("InBranchId", inBranchId);
		json.put("OutBranchId", outBranchId);
		if (withOfficeWarehousePerm) {
			json.put("VerifyWarehousePerm", "1");
		}
		json.put("ShowType", showDisable);
		requestServer(json, APPUrl.getTransPath("User/Employee/QueryEmployee"), ACT_QueryEmployee);
	}

	/**
	 * @Description: 通用转单接口
	 * @param RecordId
	 *            单据Id
	 * @param ContactId
	 *            原销售联系人
	 * @param UserId
	 *            用户
	 * @param Type
	 *            类型
	 * @throws JSONException
	 */
	public void insertDeepLinkRecord(String RecordId, String ContactId, String UserId, int Type) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ContactId", ContactId);
		json.put("RecordId", RecordId);
		json.put("UserId", UserId);
		// Type goes in as a JSON number. The three ids are the caller's, not read from
		// UserLoginInfo.
		json.put("Type", Type);
		requestServer(json, "User/Common/InsertDeepLinkRecord",
				ACT_Common_InsertDeepLinkRecord);
	}

	/**
	 * @Description: 获取序列号操作
	 * @param ProductId
	 *            商品Id
	 * @param BusiId
	 *            单据Id
	 * @param BusiDetailId
	 *            单据明细Id
	 * @throws JSONException
	 */
	public void querySn(String ProductId, String BusiId, String BusiDetailId, boolean IsIO,
			int billIsOpenIO) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("ProductId", ProductId);
		json.put("BusiId", BusiId);
		json.put("BusiDetailId", BusiDetailId);
		// IsIO is a JSON boolean while BillIsOpenIO is an int, so the two switches differ in wire
		// type.
		json.put("IsIO", IsIO);
		json.put("BillIsOpenIO", billIsOpenIO);
		requestServer(json, "User/CommonBusiness/QuerySNDetail",
				ACT_Query_Sn_Detail);
	}

	public void queryInvertorySn(String WarehouseId, String ProductId, String BusiId, String BusiDetailId)
			throws JSONException {
		// This uses a different path from querySn but the same ACT_Query_Sn_Detail action
		// constant, so both requests are tagged alike.
		JSONObject json = new JSONObject();
		json.put("WarehouseId", WarehouseId);
		json.put("ProductId", ProductId);
		json.put("BusiId", BusiId);
		json.put("BusiDetailId", BusiDetailId);
		requestServer(json, "User/CommonBusiness/QueryInventorysnDetail",
				ACT_Query_Sn_Detail);
	}

	/**
	 * @Description: 查询IO状态
	 * @param UserId
	 *            用户Id
	 * @param unused
	 *            未使用
	 * @throws JSONException
	 */
	public void queryIOState(String UserId, String unused)
			throws JSONException {
		JSONObject json = new JSONObject();
		// Only UserId is sent, and the second parameter is ignored.
		json.put("UserId", UserId);
		requestServer(json, "User/IO/QueryIOState", ACT_Query_IO_State);
	}

	/**
	 * @Description: 查询商品信息列表
	 * @param fromScan
	 *            是否来自扫码
	 * @param billType
	 *            单据类型(用于控制开单时需要查询的数据)
	 * @param searchType
	 *            搜索类型
	 * @param keyWord
	 *            搜索关键字
	 * @throws JSONException
	 */
	public void searchList(String fromScan, String billType, String searchType, String keyWord, int Page, int Rp)
			throws JSONException {
		JSONObject json = new JSONObject();
		json.put("FromScan", fromScan);
		json.put("BillType", billType);
		// keyWord is trimmed, so it must be non-null. Surrounding spaces such as "  abc " are sent
		// as "abc".
		json.put("SearchKey", keyWord.trim());
		json.put("SearchType", searchType);
		// 如果是管理员的话,查询所有列表内容
		if (UserLoginInfo.getInstances().getIsAdmin()) {
			// Admins get an empty BillTypeList and skip the permission lookup entirely.
			json.put("BillTypeList", "");
			// 非管理员,走权限
		} else {
			// The permission array is joined with commas and no trailing separator. For example,
			// [3, 7, 12] becomes "3,7,12", a single element [5] becomes "5", and an empty array
			// yields "".
			JSONArray array = BusiUtil.getOverallSearchBillPermission();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length(); i++) {
				if (i != array.length() - 1) {
					sb.append(array.get(i) + ",");
				} else {
					sb.append(array.get(i));
				}
			}
			json.put("BillTypeList", sb.toString());
		}
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		json.put("Page", Page);
		json.put("Rp", Rp);
		// Putting UserId again replaces the value set a few lines above with the same singleton
		// value, so the body holds one UserId.
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		// 产品类型不为2且非管理员时传递权限标识
		if (BusiUtil.getProductType() != 2 && !UserLoginInfo.getInstances().getIsAdmin()) {
			json.put("PermFlag", UserLoginInfo.getInstances().getPermFlag());
		}
		requestServer(json, APPUrl.getTransPath("User/Query/SearchList"), ACT_searchList);
	}

	/**
	 * @param Type
	 *            未使用
	 * @param WarehouseId
	 * @param ProductId
	 * @throws JSONException
	 */
	public void searchProductDetail(String Type, String WarehouseId, String ProductId) throws JSONException {
		JSONObject json = new JSONObject();
		// Type is not sent, so only warehouse, product and the current user id shape the request.
		json.put("WarehouseId", WarehouseId);
		json.put("ProductId", ProductId);
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		requestServer(json, APPUrl.getTransPath("User/Common/SearchProductDetail"),
				ACT_OverallsearchProductDetail);
	}

	public void savePageLog(String FunId) {
		// Any exception, including one from requestServer, is caught and printed here, so this
		// method never throws to its caller.
		try {
			JSONObject json = new JSONObject();
			json.put("FunId", FunId);
			requestServer(json, "User/Common/InsertPageLog",
					ACT_SavePageLog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 记录操作日志
	 */
	public void insertLog(String MoudleId, String OperateDesc, String BusiId, String BusiNo, String BusiName) {
		// Only JSON building is guarded. If a put fails, the error is printed and the request
		// still goes out with the keys set so far, while requestServer itself runs outside the
		// try.
		JSONObject json = new JSONObject();
		try {
			json.put("MoudleId", MoudleId);
			json.put("OperateDesc", OperateDesc);
			json.put("BusiId", BusiId);
			json.put("BusiNo", BusiNo);
			json.put("BusiName", BusiName);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestServer(json, APPUrl.getTransPath("User/Common/InsertLog"), ACT_OperateLog_InsertLog);
	}

	/**获取部分送东西的主商品id和额外送东西的商品id
	 * @throws JSONException
	 */
	public void getMainActivity() throws JSONException {
		JSONObject json = new JSONObject();
		// The body is an empty JSONObject, and the request relies on the path and action constant
		// alone.
		requestServer(json, "User/Main/GetMainActivity", ACT_GetMainActivity);
	}

	/** 查询序列号开关 */
	public static String ACT_Query_Is_Open_Sn = "CommonBusiness.queryIsOpenSn";

	public void queryIsOpenSn() throws JSONException {
		JSONObject json = new JSONObject();
		// The current user id comes from the login singleton at call time, as in queryBalanceList.
		json.put("UserId", UserLoginInfo.getInstances().getUserId());
		requestServer(json, "User/SN/QueryIsOpenSN", ACT_Query_Is_Open_Sn);
	}
}
