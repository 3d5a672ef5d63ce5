package com.welsavel.qsm.wise.seller.activity.print;
import android.view.View;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.DoubleUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览
 * 
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
	String footer = "";

	/**
	 * Running item count. showFormData only adds to it and never resets it.
	 */
	double totalCount = 0;

	/**
	 * These lists are static, so every instance shares them. showFormData clears and refills them,
	 * so they must exist before it runs, and each preview overwrites what the last one left.
	 */
	public static List<Map<String, Object>> listData;
	public static List<Map<String, Object>> listDataTwo;
	public static List<Map<String, Object>> listDataThree;
	public static List<Map<String, Object>> listDataFour;

	private String sourceActivity = "";
	private JSONObject formData = null;
	/**
	 * billType is compared as a string. "1" matches no special case and falls through to
	 * fillPrintViews. payTypeName stays null until a known PayType is seen.
	 */
	private String billType = "1", payTypeName;
	private boolean openTax = false;
	private String printTitle = "";

	/**
	 * Receives the branch line when it is shown for product type 2.
	 */
	JSONObject extraData = new JSONObject();
	/**
	 * Defaults to 58. The tax-hiding step treats 80 and 808 separately from other widths.
	 */
	int paperWidth = 58;
	/**
	 * When true, tax columns stay visible even with tax off.
	 */
	boolean isIO = false;

	/**
	 * Reads formData into printable strings according to sourceActivity, rebuilds the static
	 * detail lists and binds them into the template chosen by billType. formData and
	 * sourceActivity must be set before this runs. An unmatched sourceActivity leaves the
	 * per-source values empty and saleDetails null.
	 */
	public void showFormData() throws Exception {
		String totalReceiveAmt = "", saleAmt = "", taxAmt = "0", discountRate = "", discountAmt = "", thisReceivables = "", deductDeposit = "";
		String faReceAmt = "", receAmt = "", userName = "", payTypeStr = "";
		String orderNo = "", tradeNo = "", tradeTime = "", refundTime = "", redPacket = "", refundNo = "";
		String isOpenTaxRate = "";
		String printKey = "", saleNo = "", saleId = "", saleDate = "", accountName = "", warehouseName = "", branchName = "";
		String originalBillNo = "", createDate = "";
		String otherAmt = "", clientTel = "", receDate = "", clientName1 = "";
		String clientLink = "", receAddress = "", logisticCompany = "", logisticNo = "", remark = "", fractionAmt = "", deposit = "";
		String couponAmt = "", billTypeStr = "";
		int billTypeNum = 0;
		JSONArray saleDetails = null;
		JSONArray exchangeInDetails = null;
		JSONArray exchangeOutDetails = null;
		JSONArray saleReturnDetails = null;// 退货量
		JSONArray accountList = null;// 收付款方式数据
		// IsOpenTaxRate and TaxAmt must both be read before the openTax decision below, and
		// openTax must be settled before the tax columns are hidden.
		if (formData.has("IsOpenTaxRate")) {
			try {
				isOpenTaxRate = formData.getString("IsOpenTaxRate");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (formData.has("RedPacket")) {
			try {
				redPacket = formData.getString("RedPacket");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/* 收款方式 */
		if (formData.has("PayType")) {
			// An unrecognised PayType leaves payTypeName as it was. Because it is a field, that is
			// whatever an earlier call set.
			String payType = BusiUtil.getValue(formData, "PayType");
			switch (payType) {
			case "1":
				payTypeName = "支付宝支付";
				break;
			case "2":
				payTypeName = "微信支付";
				break;
			case "3":
				payTypeName = "货到付款";
				break;
			case "4":
				payTypeName = "线下转账";
				break;
			case "5":
				payTypeName = "计入欠款";
				break;
			case "6":
				payTypeName = "储值余额";
				break;
			case "":
				payTypeName = "待客户结算";
				break;
			default:
				break;
			}
			payTypeStr = "支付方式: " + payTypeName;
		}
		if (formData.has(PurchasedModifyDataAdapter.PARAM_TaxAmt))
			try {
				taxAmt = formData.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		// When IsOpenTaxRate is absent or empty, tax counts as on only if TaxAmt parses to a
		// nonzero number. For example, "12.50" turns it on and the default "0" leaves it off. When
		// the flag is present, only "1" turns tax on, whatever TaxAmt holds.
		if (StringUtil.isStringEmpty(isOpenTaxRate)) {
			if (StringUtil.isStringNotEmpty(taxAmt) && StringUtil.strToDouble(taxAmt) != 0)
				openTax = true;
			else
				openTax = false;
		} else {
			if ("1".equals(isOpenTaxRate))
				openTax = true;
			else
				openTax = false;
		}
		// Tax columns are hidden only for paper widths 80 or 808, and only when isIO is false.
		// Bill type 14 has four tax column views and every other type has one. The view ids hidden
		// here must exist in the current layout, or findViewById returns null.
		if (!openTax) {
			if (paperWidth == 80 || paperWidth == 808) {
				if (!isIO) {
					if ("14".equals(billType)) {
						this.findViewById(R.id.tax_amt_str_1).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_2).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_3).setVisibility(View.GONE);
						this.findViewById(R.id.tax_amt_str_4).setVisibility(View.GONE);
					} else {
						this.findViewById(R.id.tax_amt_str).setVisibility(View.GONE);
					}
				}
			}
		}
		// The warehouse name is read for every source, before the split by sourceActivity.
		warehouseName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_WarehouseName);

		if (sourceActivity.equals("SaleOrderDetail")) {
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			// Titles and labels come from PrintUtil.getPrintKey, keyed by the label, the paper
			// width as a string and the bill type.
			printKey = PrintUtil.getPrintKey(printTitle, "" + paperWidth, billType);
			if (formData.has("Deposit")) {
				deposit = BusiUtil.getValue(formData, "Deposit");
				accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName1 = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			// Number and remark labels are joined with a full-width colon, date labels with ": ".
			// Changing either changes the printed text.
			orderNo = PrintUtil.getPrintKey("单号", "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			// FractionAmt is formatted with the price decimal digits only when it is nonzero;
			// otherwise fractionAmt stays empty.
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			// SaleUserType "1" appends (导购员) to the name, while "0", empty or any other code
			// prints the name alone. Product type 3 ignores SaleUserType entirely.
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			remark = PrintUtil.getPrintKey("备注", "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			// A TotalReceiveAmt extra on the launching intent takes precedence over the value in
			// formData.
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			// If getInt fails, the exception skips the detail and branch reads after it in the
			// same try, and saleDetails stays null. A missing BillType gives 0.
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
				branchName = BusiUtil.getValue(formData, "BranchName");
				// The branch line is set only for product type 2 when UserLoginInfo reports
				// IsSysBranch. The same text is also stored in extraData under BranchName.
				if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
					extraData.put("BranchName", "门店：" + branchName);
					TextView tv = ((TextView) findViewById(R.id.branch_name));
					tv.setText("门店：" + branchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This getJSONArray sits outside any try, so an AccountList that is not an array
			// throws JSONException out of showFormData instead of being logged.
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("SaleDetailActivity")) {// 销售单
			// Both arms of the width test produce the same string, so the key always receives the
			// plain width.
			printKey = PrintUtil.getPrintKey("销售单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			clientName1 = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			thisReceivables = BusiUtil.getValue(formData, "ThisReceivables");
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("SaleExchangeDetailActivity")) {// 销售换货单
			printKey = PrintUtil.getPrintKey("销售换货单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			clientName1 = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			// The exchange bill prints ExchangeNo as its number but still keeps the SaleNo and
			// SaleId values.
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, "ExchangeNo");
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "BusiDate"));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				// Exchange bills take the person from BusiUserName rather than the sale user
				// field, under the same SaleUserType rule.
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, "BusiUserName");
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, "BusiUserName") + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, "BusiUserName");
			} else {
				userName = BusiUtil.getValue(formData, "BusiUserName");
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, "BusiRemark"));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			thisReceivables = BusiUtil.getValue(formData, "ThisReceivables");
			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				// The four arrays are read in order inside one try. If one is missing, it and
				// every array after it stay null, and their lists stay empty.
				saleDetails = formData.getJSONArray("SaleDetails");
				saleReturnDetails = formData.getJSONArray("SaleReturnDetails");// 退货量
				exchangeOutDetails = formData.getJSONArray("ExchangeOutDetails");
				exchangeInDetails = formData.getJSONArray("ExchangeInDetails");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}

		} else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {// 网店单
			tradeNo = BusiUtil.getValue(formData, "TradeNo");
			tradeTime = BusiUtil.getValue(formData, "TradeTime");
			refundTime = BusiUtil.getValue(formData, "RefundTime");
			refundNo = BusiUtil.getValue(formData, "RefundNo");
			billTypeStr = BusiUtil.getValue(formData, "BillTypeStr");
			String orderState = BusiUtil.getValue(formData, "ShopOrderState");
			String orderStateStr = "";
			switch (orderState) {
			case "1":
				orderStateStr = "待结算";
				break;
			case "2":
				orderStateStr = "已审核未转销售";
				break;
			case "3":
				orderStateStr = "待发货";
				break;
			case "4":
				orderStateStr = "已发货";
				break;
			case "5":
				orderStateStr = "全部退货";
				break;
			case "6":
				orderStateStr = "部分退货";
				break;
			case "7":
				orderStateStr = "已关闭";
				break;
			case "8":
				orderStateStr = "部分发货";
				break;
			case "9":
				orderStateStr = "未确认收款";
				break;
			case "10":
				orderStateStr = "未审核";
				break;
			default:
				break;
			}
			// An unknown or empty ShopOrderState gives the bare title without the bracketed state.
			if (StringUtil.isStringNotEmpty(orderStateStr)) {
				printKey = "网店预订(" + orderStateStr + ")";
			} else {
				printKey = "网店预订";
			}
			clientName1 = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ClientName);
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleNo = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleNo);
			saleId = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleId);
			createDate = PrintUtil.getPrintKey("下单日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_CreateDate));
			// Online orders in state 1, 2 or 7 print no business date, so saleDate stays empty,
			// while createDate is always filled.
			saleDate = ("1".equals(orderState) || "2".equals(orderState) || "7".equals(orderState)) ? ""
					: PrintUtil.getPrintKey("业务日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
							+ ": "
							+ StringUtil
									.formatDateTimeStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleDate));
			saleAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleAmt);
			otherAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_OtherAmt);
			couponAmt = BusiUtil.getValue(formData, "CouponAmt");
			faReceAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_ReceAmt);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			receDate = BusiUtil.getValue(formData, "ReceDate");
			clientLink = BusiUtil.getValue(formData, "ClientLink");
			clientTel = BusiUtil.getValue(formData, "ClientTel");
			receAddress = BusiUtil.getValue(formData, "ReceAddress");
			logisticCompany = BusiUtil.getValue(formData, "LogisticCompany");
			logisticNo = BusiUtil.getValue(formData, "LogisticNo");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			} else {
				userName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);

			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + StringUtil.replaceNullStr(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_SaleRemark));
			if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
				totalReceiveAmt = getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			} else {
				totalReceiveAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
			}
			try {
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
		} else if (sourceActivity.equals("SaleReturnDetailActivity")) {// 销售退货单
			printKey = PrintUtil.getPrintKey("销售退货单", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType);
			clientName1 = BusiUtil.getValue(formData, "ClientName");
			orderNo = PrintUtil.getPrintKey("单号", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "：" + BusiUtil.getValue(formData, "ReturnNo");
			// saleNo and saleId hold the number and id of whatever bill is shown; here they are
			// the return number and return id.
			saleNo = BusiUtil.getValue(formData, "ReturnNo");
			saleId = BusiUtil.getValue(formData, "ReturnId");
			saleDate = PrintUtil.getPrintKey("日期", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "ReturnDate"));
			saleAmt = BusiUtil.getValue(formData, ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);
			otherAmt = BusiUtil.getValue(formData, "OtherFee");
			faReceAmt = BusiUtil.getValue(formData, "FAReceAmt");
			receAmt = BusiUtil.getValue(formData, "RealPayAmt");
			if (BusiUtil.getValue(formData, "FractionAmt", 0.0) != 0.0)
				fractionAmt = DoubleUtil.getPriceStr(BusiUtil.getValue(formData, "FractionAmt", 0.0),
						UserLoginInfo.getInstances().getPriceDecimalDigits());
			if (BusiUtil.getProductType() != 3) {
				String userType = BusiUtil.getValue(formData, "SaleUserType");
				if (StringUtil.isStringEmpty(userType) || userType.equals("0"))
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
				else if (userType.equals("1"))
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName) + "(导购员)";
				else
					userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			} else {
				userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			}
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnRemark));
			// originalBillNo links a return to the bill it came from: SaleNo for a sale return and
			// BuyNo for a purchase return. Other sources leave it empty.
			originalBillNo = BusiUtil.getValue(formData, "SaleNo");

			try {
				if (formData.has(SaleModifyDataAdapter.PARAM_BillType)) {
					billTypeNum = formData.getInt(SaleModifyDataAdapter.PARAM_BillType);
				} else {
					billTypeNum = 0;
				}
				saleDetails = formData.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Sale returns, purchase bills and purchase returns take the branch from
			// WarehouseBranchName; the other sources use BranchName.
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedDetailActivity")) {// 进货单
			// Purchase bills use fixed labels for title, number and date; only the remark label
			// goes through PrintUtil.getPrintKey.
			printKey = "进货单";
			if (formData.has("DeductDeposit")) {
				deductDeposit = BusiUtil.getValue(formData, "DeductDeposit");
			}
			clientName1 = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_SupplierName);
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleNo = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleId = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyId);
			saleDate = "日期" + ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyDate));
			saleAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			receAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_RealPayAmt);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyRemark));
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedOrderDetail")) {// 进货预订
			printKey = "进货预订";
			if (formData.has("Deposit")) {
				deposit = BusiUtil.getValue(formData, "Deposit");
				accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			}
			clientName1 = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_SupplierName);
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleNo = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyNo);
			saleId = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyId);
			saleDate = "日期" + ": "
					+ StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyDate));
			saleAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyAmt);
			otherAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_OtherFee);
			faReceAmt = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_FAReceAmt);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyUserName);
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_BuyRemark));
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			branchName = BusiUtil.getValue(formData, "BranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		} else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {// 进货退货单
			printKey = "进货退货单";
			clientName1 = BusiUtil.getValue(formData, "SupplierName");
			orderNo = "单号" + "：" + BusiUtil.getValue(formData, "ReturnNo");
			saleNo = BusiUtil.getValue(formData, "ReturnNo");
			saleId = BusiUtil.getValue(formData, "ReturnId");
			saleDate = "日期" + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(formData, "ReturnDate"));
			saleAmt = BusiUtil.getValue(formData, "ReturnAmt");
			otherAmt = BusiUtil.getValue(formData, "OtherFee");
			faReceAmt = BusiUtil.getValue(formData, "FAReceAmt");
			receAmt = BusiUtil.getValue(formData, "ReceAmt");
			accountName = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_AccountName);
			userName = BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnUserName);
			remark = PrintUtil.getPrintKey("备注", paperWidth == 80 ? "" + paperWidth : "" + paperWidth, billType)
					+ "："
					+ StringUtil.replaceNullStr(BusiUtil.getValue(formData, PurchasedModifyDataAdapter.PARAM_ReturnRemark));
			originalBillNo = BusiUtil.getValue(formData, "BuyNo");
			try {
				saleDetails = formData.getJSONArray(PurchasedModifyDataAdapter.PARAM_BuyDetails);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			discountRate = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate);
			discountAmt = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountAmt);
			branchName = BusiUtil.getValue(formData, "WarehouseBranchName");
			if (formData.has("AccountList")) {
				accountList = formData.getJSONArray("AccountList");
			}
		}
		// Amount strings are reformatted with MoneyDecimalDigits before binding. Tax goes through
		// parseMoneyEdit rather than the split variant.
		String totalReceiveAmt1 = StringUtil.parseMoneySplitEdit(totalReceiveAmt, MoneyDecimalDigits);
		String thisReceivables1 = StringUtil.parseMoneySplitEdit(thisReceivables, MoneyDecimalDigits);
		String saleAmt1 = StringUtil.parseMoneySplitEdit(saleAmt, MoneyDecimalDigits);
		String otherAmt1 = StringUtil.parseMoneySplitEdit(otherAmt, MoneyDecimalDigits);// 其他费用
		String faReceAmt1 = StringUtil.parseMoneySplitEdit(faReceAmt, MoneyDecimalDigits);
		String receAmt1 = StringUtil.parseMoneySplitEdit(receAmt, MoneyDecimalDigits);
		StringUtil.parseMoneySplitEdit(discountAmt, MoneyDecimalDigits);
		String taxAmt1 = StringUtil.parseMoneyEdit(taxAmt, MoneyDecimalDigits);// 税额
		String deposit1 = StringUtil.parseMoneySplitEdit(deposit, MoneyDecimalDigits);// 定金
		String deductDeposit1 = StringUtil.parseMoneySplitEdit(deductDeposit, MoneyDecimalDigits);// 抵扣定金
		String redPacket1 = StringUtil.parseMoneySplitEdit(redPacket, MoneyDecimalDigits);// 红包

		// Bill type 14 rebuilds all four shared lists: sale details into listData, returns into
		// listDataTwo, exchange-out into listDataThree and exchange-in into listDataFour. They are
		// cleared first so rows from an earlier preview do not remain. A null array leaves its
		// list empty.
		if ("14".equals(billType)) {

			listData.clear();
			listDataTwo.clear();
			listDataThree.clear();
			listDataFour.clear();

			if (saleDetails != null) {
				for (int i = 0; i < saleDetails.length(); i++) {
					JSONObject saleDetailObj = null;
					try {
						saleDetailObj = saleDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							// QPBRecords is kept as-is, every other value is formatted as a number string
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, saleDetailObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listData.add(mapTemp);
				}
			}

			if (saleReturnDetails != null) {
				for (int i = 0; i < saleReturnDetails.length(); i++) {
					JSONObject saleDetailObj = null;
					try {
						saleDetailObj = saleReturnDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, saleDetailObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataTwo.add(mapTemp);
				}
			}

			if (exchangeOutDetails != null) {
				for (int i = 0; i < exchangeOutDetails.length(); i++) {
					JSONObject exchangeOutDetailsObj = null;
					try {
						exchangeOutDetailsObj = exchangeOutDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = exchangeOutDetailsObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, exchangeOutDetailsObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(exchangeOutDetailsObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataThree.add(mapTemp);
				}
			}
			if (exchangeInDetails != null) {
				for (int i = 0; i < exchangeInDetails.length(); i++) {
					JSONObject exchangeInDetailsObj = null;
					try {
						exchangeInDetailsObj = exchangeInDetails.getJSONObject(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Map<String, Object> mapTemp = new HashMap<String, Object>();

					for (Iterator<?> it = exchangeInDetailsObj.keys(); it.hasNext();) {
						String key = (String) it.next();
						try {
							if ("QPBRecords".equals(key)) {
								mapTemp.put(key, exchangeInDetailsObj.get(key));
								continue;
							}
							mapTemp.put(key, StringUtil.objectToDoubleString(exchangeInDetailsObj.get(key)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					listDataFour.add(mapTemp);
				}
			}
		} else {

			// Outside bill type 14 only listData is rebuilt, and the other three lists keep
			// whatever they held. saleDetails must be non-null here, which holds only when
			// sourceActivity matched a branch and its detail array was read.
			listData.clear();
			for (int i = 0; i < saleDetails.length(); i++) {
				JSONObject saleDetailObj = null;
				try {
					saleDetailObj = saleDetails.getJSONObject(i);

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Map mapTemp = new HashMap();

				for (Iterator<?> it = saleDetailObj.keys(); it.hasNext();) {
					String key = (String) it.next();
					try {
						if ("QPBRecords".equals(key)) {
							mapTemp.put(key, saleDetailObj.get(key));
							continue;
						}
						mapTemp.put(key, StringUtil.objectToDoubleString(saleDetailObj.get(key)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// 累计商品数量
				if (sourceActivity.equals("SaleDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("SaleOrderDetail")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(SaleModifyDataAdapter.PARAM_SaleCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("SaleReturnDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(PurchasedModifyDataAdapter.PARAM_BuyCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedOrderDetail")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(PurchasedModifyDataAdapter.PARAM_BuyCount)).toString()),
							totalCount);
				} else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {
					totalCount = StringUtil.add(
							StringUtil.strToDouble((mapTemp.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount)).toString()),
							totalCount);
				} else {
					totalCount = StringUtil.add(StringUtil.strToDouble(""), totalCount);
				}
				listData.add(mapTemp);
			}
		}
		// billType picks the template: 13 goes to bindOrderDetail; 3, 4, 9, 10 and 2 each have
		// their own fill method; anything else, including the default "1", goes to fillPrintViews.
		// Each template takes a different subset of the values gathered above. A JSONException
		// from a fill method is only logged, so the view keeps whatever was bound before it.
		try {
			if ("13".equals(billType)) {
				bindOrderDetail(warehouseName, userName, printKey, clientName1, saleId, orderNo, saleNo,
						createDate, saleDate, saleAmt1, otherAmt1, couponAmt, faReceAmt1, receAmt1, remark,
						payTypeStr, receDate, clientLink, clientTel, receAddress, logisticCompany, logisticNo,
						redPacket1, tradeNo, tradeTime, accountList, refundTime, refundNo, billTypeStr);
			} else if ("3".equals(billType)) {
				fillReceipt(taxAmt1, warehouseName, branchName, userName, printKey, accountName, clientName1, saleId,
						orderNo, saleNo, saleDate, saleAmt1, otherAmt1, faReceAmt1, receAmt1, remark, deductDeposit1,
						redPacket1, accountList, discountRate);
			} else if ("4".equals(billType)) {
				fillDeliveryNote(taxAmt1, warehouseName, branchName, userName, printKey, accountName, clientName1, saleId,
						orderNo, saleNo, saleDate, saleAmt1, otherAmt1, faReceAmt1, receAmt1, remark, originalBillNo,
						redPacket1, accountList, discountRate);
			} else if ("9".equals(billType)) {
				fillPreview(taxAmt1, userName, printKey, accountName, clientName1, saleId, orderNo, saleNo, saleDate,
						saleAmt1, otherAmt1, faReceAmt1, remark, billTypeNum, deposit1, receDate, clientLink, clientTel,
						receAddress, fractionAmt, redPacket1, tradeNo, tradeTime, accountList, refundTime, refundNo);
			} else if ("10".equals(billType)) {
				fillPaymentReceipt(taxAmt1, userName, printKey, accountName, clientName1, saleId, orderNo, saleNo,
						saleDate, saleAmt1, otherAmt1, faReceAmt1, remark, deposit1, redPacket1, tradeNo, tradeTime,
						accountList, discountRate);
			} else if ("2".equals(billType)) {
				fillSaleReceipt(taxAmt1, totalReceiveAmt1, warehouseName, branchName, userName, printKey, accountName,
						clientName1, saleId, orderNo, saleNo, saleDate, saleAmt1, otherAmt1, faReceAmt1, receAmt1,
						discountRate, remark, billTypeNum, originalBillNo, deductDeposit1, deposit1, receDate, clientLink,
						clientTel, receAddress, logisticCompany, logisticNo, fractionAmt, redPacket1, tradeNo,
						tradeTime, accountList);
			} else {
				fillPrintViews(taxAmt1, totalReceiveAmt1, thisReceivables1, warehouseName, branchName, userName, printKey,
						accountName, clientName1, saleId, orderNo, saleNo, saleDate, saleAmt1, otherAmt1, faReceAmt1,
						receAmt1, discountRate, remark, billTypeNum, originalBillNo, deductDeposit1, deposit1, receDate,
						clientLink, clientTel, receAddress, logisticCompany, logisticNo, fractionAmt, redPacket1,
						tradeNo, tradeTime, accountList, refundTime, refundNo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
