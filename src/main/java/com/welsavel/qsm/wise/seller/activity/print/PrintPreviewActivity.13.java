package com.welsavel.qsm.wise.seller.activity.print;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintPreviewActivity extends BaseActivity implements
		View.OnClickListener {
	double totalCount = 0.0;
	int paperWidth = 58;
	JSONObject busiInfo = null;
	JSONObject extraData = new JSONObject();
	String header = "";
	String footer = "";
	String fontSizeEnlarge = "0";
	private JSONObject formData = null;
	private boolean openTax = false;
	private JSONObject printData = null;
	private String billType = "1";

	/**
	 * Fills the preview views and copies what they display into printData and extraData. printData
	 * and formData must be non-null before this is called, since both are dereferenced without
	 * checks.
	 */
	private void fillPreview(String taxAmt, String operateUserName,
			String busiName, String accountName, String clientName,
			String busiId, String busiNo, String busiNoStr, String busiDate,
			String allAmt, String otherFee, String shouldPayAmt,
			String remark, int i, String depositAmt, String sendDate,
			String sendLink, String sendTel, String sendAddress,
			String fractionAmt, String redPacket, String tradeNo,
			String tradeTime, JSONArray accountList, String refundTime,
			String refundNo)
			throws JSONException {
		TextView headerView = (TextView) findViewById(R.id.header);
		TextView busiNameView = (TextView) findViewById(R.id.busi_name);
		TextView contactView = (TextView) findViewById(R.id.contact);
		TextView busiNoView = (TextView) findViewById(R.id.busi_no);
		TextView busiDateView = (TextView) findViewById(R.id.busi_date);
		TextView allCountView = (TextView) findViewById(R.id.all_count);
		TextView allAmtView = (TextView) findViewById(R.id.all_amt);
		TextView rateAmtView = (TextView) findViewById(R.id.rate_amt);
		TextView otherFeeView = (TextView) findViewById(R.id.other_fee);
		TextView shouldPayAmtView = (TextView) findViewById(R.id.should_pay_amt);
		TextView remarkView = (TextView) findViewById(R.id.remark);
		TextView footerView = (TextView) findViewById(R.id.footer);
		TextView accountView = (TextView) findViewById(R.id.account);
		TextView oderAmtView = (TextView) findViewById(R.id.oderAmt);
		TextView sendDateView = (TextView) findViewById(R.id.send_date);
		TextView sendLinkView = (TextView) findViewById(R.id.send_link);
		TextView tradeNoView = (TextView) findViewById(R.id.trade_no);
		TextView tradeTimeView = (TextView) findViewById(R.id.trade_time);
		TextView refundNoView = (TextView) findViewById(R.id.refund_no);
		TextView refundTimeView = (TextView) findViewById(R.id.refund_time);
		TextView sendTelView = (TextView) findViewById(R.id.send_tel);
		TextView sendAddressView = (TextView) findViewById(R.id.send_address);
		TextView oddView = (TextView) findViewById(R.id.tv_odd);
		if (StringUtil.isStringNotEmpty(tradeNo)) {
			tradeNoView.setVisibility(View.VISIBLE);
			tradeNoView.setText("收款流水号：" + tradeNo);
			// printData stores the labelled text as shown, not the bare trade number. The same
			// holds for the other trade and refund fields.
			this.printData.put("TradeNo", tradeNoView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(tradeTime)) {
			tradeTimeView.setVisibility(View.VISIBLE);
			tradeTimeView.setText("收款时间：" + tradeTime);
			this.printData.put("TradeTime", tradeTimeView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(refundTime)) {
			refundTimeView.setVisibility(View.VISIBLE);
			refundTimeView.setText("退款时间：" + refundTime);
			this.printData.put("RefundTime", refundTimeView.getText().toString());
		}
		if (StringUtil.isStringNotEmpty(refundNo)) {
			refundNoView.setVisibility(View.VISIBLE);
			refundNoView.setText("收款流水号：" + refundNo);
			this.printData.put("RefundNo", refundNoView.getText().toString());
		}
		// When the header is empty, the view is hidden and no Header key is written.
		if (StringUtil.isStringEmpty(this.header)) {
			headerView.setVisibility(View.GONE);
		} else {
			headerView.setVisibility(View.VISIBLE);
			headerView.setText(this.header);
			this.printData.put("Header", this.header);
		}
		busiNameView.setText(busiName);
		busiNoView.setText(busiNo);
		// The values are read back from the views, so printData matches exactly what the preview
		// shows.
		String busiNoText = busiNoView.getText().toString();
		busiDateView.setText(busiDate);
		String busiDateText = busiDateView.getText().toString();
		// The count is formatted with the user's configured count decimal digits.
		allCountView.setText(""
				+ StringUtil.formatCount(this.totalCount, UserLoginInfo
						.getInstances().getCountDecimalDigits()));
		String allCountText = allCountView.getText().toString();
		allAmtView.setText("" + allAmt);
		String allAmtText = allAmtView.getText().toString();
		otherFeeView.setText(PrintUtil.getPrintKey("其他费用",
				this.paperWidth + "", this.billType)
				+ ": " + otherFee);
		String otherFeeText = otherFeeView.getText().toString();
		// If any single delivery field is set, all four rows are shown, and missing values are
		// filled through replaceNullStr. extraData gets the raw values, and org.json drops a key
		// whose value is null.
		if (StringUtil.isStringNotEmpty(sendAddress)
				|| StringUtil.isStringNotEmpty(sendDate)
				|| StringUtil.isStringNotEmpty(sendLink)
				|| StringUtil.isStringNotEmpty(sendTel)) {
			sendDateView.setText(PrintUtil.getPrintKey("送货日期", this.paperWidth
					+ "", this.billType)
					+ "："
					+ StringUtil.replaceNullStr(sendDate));
			sendAddressView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("送货地址", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendAddress));
			sendLinkView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("客户联系人", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendLink));
			sendTelView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
					.getPrintKey("联系电话", this.paperWidth + "", this.billType)
					+ ":")
					+ StringUtil.replaceNullStr(sendTel));
			this.extraData.put("SendDate", sendDate);
			this.extraData.put("SendLink", sendLink);
			this.extraData.put("SendTel", sendTel);
			this.extraData.put("SendAddress", sendAddress);
		} else {
			sendAddressView.setVisibility(View.GONE);
			sendDateView.setVisibility(View.GONE);
			sendLinkView.setVisibility(View.GONE);
			sendTelView.setVisibility(View.GONE);
		}
		// At width 808 the odd-change row keeps its layout text. FractionAmt is still stored below
		// whenever it is non-empty.
		if (this.paperWidth != 808) {
			oddView.setText(PrintUtil.getPrintKey("抹零", this.paperWidth + "",
					this.billType)
					+ "：" + fractionAmt);
		}
		if (StringUtil.isStringNotEmpty(fractionAmt)) {
			this.extraData.put("FractionAmt", fractionAmt);
		}
		String realPayAmt;
		// The per-account deposit block needs three things: a non-empty depositAmt, a non-zero
		// "Deposit" in formData, and Field5 of busiInfo equal to "1". If any of these fails, the
		// else branch runs.
		if (StringUtil.isStringNotEmpty(depositAmt)
				&& StringUtil.strToDouble(
						BusiUtil.getValue(this.formData, "Deposit")).doubleValue() != 0.0d
				&& "1".equals(BusiUtil.getValue(this.busiInfo, "Field5"))) {
			if (accountList == null || accountList.length() == 0) {
				oderAmtView.setVisibility(View.VISIBLE);
				accountView.setVisibility(View.VISIBLE);
				accountView.setText(PrintUtil.getPrintKey("结算方式", this.paperWidth
						+ "", this.billType)
						+ "：" + accountName);
				oderAmtView.setText(PrintUtil.getPrintKey("订金", this.paperWidth
						+ "", this.billType)
						+ "：" + depositAmt);
				realPayAmt = "";
			} else {
				LinearLayout accountArea = (LinearLayout) findViewById(R.id.ll_muti_account_area);
				// Items are inflated with no parent. addView then gives each one the area's
				// default layout params.
				LayoutInflater layoutInflater = BaseActivity.baseAct.getLayoutInflater();
				JSONArray printAccounts = new JSONArray();
				int length = accountList.length();
				for (int index = 0; index < length; index++) {
					JSONObject printAccount = new JSONObject();
					// getString throws JSONException if an entry has no AccountName or AccountAmt.
					// That aborts the rest of the preview.
					JSONObject account = accountList.getJSONObject(index);
					String accountNameText = PrintUtil.getPrintKey("结算方式", this.paperWidth
							+ "", this.billType)
							+ ": "
							+ account.getString("AccountName");
					String accountAmtText = PrintUtil.getPrintKey("订金",
							this.paperWidth + "", this.billType)
							+ ": "
							+ StringUtil.parseMoneySplitEdit(
									account.getString("AccountAmt"),
									MoneyDecimalDigits);
					printAccount.put("AccountName", accountNameText);
					printAccount.put("AccountAmt", accountAmtText);
					printAccounts.put(printAccount);
					// A 58 paper width gives two rows per account, one for the name and one for
					// the amount. Any other width puts both in a single title/content row.
					if (58 == this.paperWidth) {
						View nameItem = layoutInflater.inflate(
								R.layout.account_item_58, null);
						((TextView) nameItem.findViewById(R.id.tv_title))
								.setText(accountNameText);
						accountArea.addView(nameItem);
						View amtItem = layoutInflater.inflate(
								R.layout.account_item_58, null);
						((TextView) amtItem.findViewById(R.id.tv_title))
								.setText(accountAmtText);
						accountArea.addView(amtItem);
					} else {
						View accountItem = layoutInflater.inflate(
								R.layout.account_item_80, null);
						((TextView) accountItem.findViewById(R.id.tv_title))
								.setText(accountNameText);
						((TextView) accountItem.findViewById(R.id.tv_content))
								.setText(accountAmtText);
						accountArea.addView(accountItem);
					}
				}
				TextView totalAmtView = (TextView) findViewById(R.id.tv_total_amt);
				totalAmtView.setText(PrintUtil.getPrintKey("合计订金",
						this.paperWidth + "", this.billType)
						+ ": " + depositAmt);
				// RealPayAmt only gets a value here, as the trimmed "合计订金: depositAmt" text. On
				// every other path it is an empty string.
				realPayAmt = totalAmtView.getText().toString().trim();
				this.extraData.put("AccountList", printAccounts);
			}
		} else {
			// No per-account rows are built on this path. A non-empty accountList only changes the
			// deposit label to the total form.
			accountView.setVisibility(View.GONE);
			if (StringUtil.isStringNotEmpty(depositAmt)
					&& StringUtil.strToDouble(
							BusiUtil.getValue(this.formData, "Deposit")).doubleValue() != 0.0d) {
				oderAmtView.setVisibility(View.VISIBLE);
				// When accountList is null or empty, the single-deposit label is used.
				if (accountList == null || accountList.length() == 0) {
					oderAmtView.setText(PrintUtil.getPrintKey("订金",
							this.paperWidth + "", this.billType)
							+ "：" + depositAmt);
				} else {
					oderAmtView.setText(PrintUtil.getPrintKey("合计订金",
							this.paperWidth + "", this.billType)
							+ "：" + depositAmt);
				}
			}
			realPayAmt = "";
		}
		shouldPayAmtView.setText(PrintUtil.getPrintKey("总计金额", this.paperWidth + "",
				this.billType)
				+ ": " + shouldPayAmt);
		((TextView) findViewById(R.id.operate_user))
				.setText(PrintUtil.getPrintKey("经手人", this.paperWidth + "",
						this.billType)
						+ ": " + operateUserName);
		TextView discountView = (TextView) findViewById(R.id.discount_rate);
		discountView.setVisibility(View.VISIBLE);
		// A missing DiscountType counts as 0, which shows the rate as a percentage. Any other
		// value shows the discount amount in money format.
		int discountType =
				(this.formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.formData
						.getInt(SaleModifyDataAdapter.PARAM_DiscountType)
						: 0);
		if (discountType == 0) {
			discountView.setText(PrintUtil.getPrintKey("折扣率", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ BusiUtil.getValue(this.formData,
							SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
		} else {
			discountView.setText(PrintUtil.getPrintKey("折扣额", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ StringUtil.parseMoneySplitEdit(
							BusiUtil.getValue(this.formData,
									SaleModifyDataAdapter.PARAM_DisAmt),
							MoneyDecimalDigits));
		}
		String discountText = discountView.getText().toString();
		this.extraData.put("DiscountRate", discountText.trim());
		// The tax row is hidden first and is shown again only when tax is enabled.
		rateAmtView.setVisibility(View.GONE);
		TextView saleTypeView = (TextView) findViewById(R.id.sale_type);
		// Only i == 1 gives the wholesale label. Every other value, including 0, is shown as
		// retail.
		if (i != 1) {
			saleTypeView.setText(PrintUtil.getPrintKey("销售类型", this.paperWidth
					+ "", this.billType)
					+ "："
					+ PrintUtil.getPrintKey("零售", this.paperWidth + "",
							this.billType));
		} else {
			saleTypeView.setText(PrintUtil.getPrintKey("销售类型", this.paperWidth
					+ "", this.billType)
					+ "："
					+ PrintUtil.getPrintKey("批发", this.paperWidth + "",
							this.billType));
		}
		this.extraData.put("SaleType", saleTypeView.getText().toString());
		contactView.setText((this.fontSizeEnlarge.equals("1") ? "" : PrintUtil
				.getPrintKey("客户", this.paperWidth + "", this.billType)
				+ ": ")
				+ clientName);
		String contactText = contactView.getText().toString();
		if (this.openTax) {
			rateAmtView.setVisibility(View.VISIBLE);
			rateAmtView.setText(PrintUtil.getPrintKey("折后税额", this.paperWidth
					+ "", this.billType)
					+ ": "
					+ taxAmt);
			this.extraData.put("TaxAmt", rateAmtView.getText().toString());
		}
		String oderAmtText = oderAmtView.getText().toString();
		String accountText = accountView.getText().toString();
		this.printData.put("RealPayAmt", realPayAmt.trim());
		String shouldPayAmtText = shouldPayAmtView.getText().toString();
		footerView.setText(this.footer);
		this.printData.put("Footer", this.footer);
		remarkView.setText(remark);
		this.extraData.put("Remark", remark);
		this.printData.put("BusiName", busiName.trim());
		this.printData.put("BusiNo", busiNoText.trim());
		this.printData.put("BusiNoStr", busiNoStr.trim());
		this.printData.put("BusiId", busiId.trim());
		this.printData.put("BusiDate", busiDateText.trim());
		this.printData.put("AllCount", allCountText.trim());
		this.printData.put("AllAmt", allAmtText.trim());
		this.extraData.put("OtherFee", otherFeeText.trim());
		this.printData.put("ShouldPayAmt", shouldPayAmtText.trim());
		// With fontSizeEnlarge "1" the label is left out, and the raw, untrimmed clientName is
		// stored in place of the view text.
		this.printData.put("ClientName",
				this.fontSizeEnlarge.equals("1") ? clientName : contactText.trim());
		this.printData.put("OperateUserName", operateUserName.trim());
		// DeductAmt is always written as an empty string.
		this.printData.put("DeductAmt", "".trim());
		this.printData.put("OderAmt", oderAmtText.trim());
		this.printData.put("AccountName", accountText);
		// A red packet is only stored when its amount parses to more than zero.
		if (StringUtil.strToDouble(redPacket) > 0.0d) {
			this.extraData.put("RedPacket", redPacket.trim());
		}
		this.printData.put("IsOpenTax", this.openTax);
		if (this.formData.has("AccountId")) {
			this.printData.put("AccountId", this.formData.getString("AccountId"));
		}
		// This must run before the stored-balance block below. That block reads TotalStoreAmt back
		// from printData, and getString throws when the key was never copied.
		if (this.formData.has("TotalStoreAmt")) {
			this.printData.put("TotalStoreAmt",
					this.formData.getString("TotalStoreAmt"));
		}
		// Show the stored balance when the account id contains the fixed stored-value id
		if ((this.formData.has("AccountId") && this.formData.getString(
				"AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1) ? true
				: false) {
			((TextView) findViewById(R.id.allStore))
					.setText("储值余额："
							+ StringUtil.parseMoneyEdit(
									this.printData.getString("TotalStoreAmt"),
									MoneyDecimalDigits));
			findViewById(R.id.allStore).setVisibility(View.VISIBLE);
		}
	}
}
