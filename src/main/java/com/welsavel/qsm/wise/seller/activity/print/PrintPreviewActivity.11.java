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

/**
 * Print preview screen. It lays out a bill on paper of the chosen width and collects the values
 * that are passed on for printing.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    double totalCount = 0;
    /**
     * The paper width is compared with 58 and 808 below. Any other value uses the wide-paper
     * layouts.
     */
    int paperWidth = 58;
    /**
     * This is never cleared here, so repeated fills add to or overwrite the same keys.
     */
    JSONObject extraData = new JSONObject();
    String header = "";
    String footer = "";
    /**
     * "1" means enlarged fonts, which drops the field labels on the customer and delivery lines.
     */
    String fontSizeEnlarge = "0";
    private String sourceActivity = "";
    private JSONObject formData = null;
    private boolean openTax = false;
    private JSONObject printData = null;
    private String billType = "1";

    /**
     * Fills the preview views and, at the same time, builds the data sent to the printer.
     * printData gets the main fields and extraData gets the optional ones. printData must be set
     * before this call. formData must be set for the sale and exchange sources. JSONException
     * comes from a multi-account entry with no AccountName or AccountAmt, or from a DiscountType
     * that is not an int.
     */
    private void fillPrintViews(String taxAmt, String allDebt, String thisDebt, String wareId, String wareName, String operateUser, String busiName, String accountName, String clientName, String busiId, String busiNo, String busiNoStr, String busiDate, String allAmt,
                                String otherFee, String shouldPayAmt, String realPayAmt, String unPayAmt,
                                String remark, int saleMode, String spareStr19, String deductAmt, String spareStr21, String sendDate, String sendLink, String sendTel, String sendAddress, String logisticsCompany, String logisticsCode, String fractionAmt, String redPacket, String tradeNo, String tradeTime, JSONArray multiAccountListInfo, String refundTime, String refundNo) throws JSONException {

        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvUserName = (TextView) findViewById(R.id.contact);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvAllCount = (TextView) findViewById(R.id.all_count);
        TextView tvAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView tvAllStr = (TextView) findViewById(R.id.all_str);

        TextView tvRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView tvOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView tvShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView footer = (TextView) findViewById(R.id.footer);
        TextView tvDeductAmt = (TextView) findViewById(R.id.deductAmt);
        TextView tvAccount = (TextView) findViewById(R.id.account);
        TextView tvOderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView tvWarehouse = (TextView) findViewById(R.id.warehouse);
        TextView tvSendDate = (TextView) findViewById(R.id.send_date);    //送货日期
        TextView tvSendLink = (TextView) findViewById(R.id.send_link);//送货联系人
        TextView tvTradeNo = (TextView) findViewById(R.id.trade_no);
        TextView tvTradeTime = (TextView) findViewById(R.id.trade_time);
        TextView tvRefundTime = (TextView) findViewById(R.id.refund_time);
        TextView tvRefundNo = (TextView) findViewById(R.id.refund_no);
        TextView tvSendTel = (TextView) findViewById(R.id.send_tel);    //送货电话
        TextView tvSendAddress = (TextView) findViewById(R.id.send_address);    //送货地址
        TextView tvLogisticsCompany = (TextView) findViewById(R.id.logistics_company);    //物流公司
        TextView tvLogisticsBusiNo = (TextView) findViewById(R.id.logistics_busi_no);    //物流单号
        TextView tvOdd = (TextView) findViewById(R.id.tv_odd);    //抹零


        // The red packet line exists only for the sale detail source.
        if (sourceActivity.equals("SaleDetailActivity")) {
            TextView discountRedPacket = (TextView) findViewById(R.id.discount_red_packet);
            discountRedPacket.setText("红包抵扣: " + redPacket);
        }

        //收款、退款流水号及时间显示在打印面板上
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tvTradeNo.setVisibility(View.VISIBLE);
            tvTradeNo.setText("收款流水号：" + tradeNo);
            printData.put("TradeNo", tvTradeNo.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tvTradeTime.setVisibility(View.VISIBLE);
            tvTradeTime.setText("收款时间：" + tradeTime);
            printData.put("TradeTime", tvTradeTime.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(refundTime)) {
            tvRefundTime.setVisibility(View.VISIBLE);
            tvRefundTime.setText("退款时间：" + refundTime);
            printData.put("RefundTime", tvRefundTime.getText().toString().trim());
        }
        if (StringUtil.isStringNotEmpty(refundNo)) {
            tvRefundNo.setVisibility(View.VISIBLE);
            tvRefundNo.setText("退款流水号：" + refundNo);
            printData.put("RefundNo", tvRefundNo.getText().toString().trim());
        }
        // An empty header hides the line and is left out of printData.
        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }

        tvBusiName.setText(busiName);
        tvBusiNo.setText(busiNo);
        // Reading the text back from the view means printData gets exactly what the preview shows.
        // This read-back pattern is used throughout, so the preview and the printout stay in step.
        busiNo = tvBusiNo.getText().toString();
        tvBusiDate.setText(busiDate);
        busiDate = tvBusiDate.getText().toString();

        String allCount;
        // For billType "14" the count and total amount are left empty, both in the views and in
        // printData.
        if (!"14".equals(billType)) {
            // The count uses the user's configured number of count decimal places.
            tvAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
            allCount = tvAllCount.getText().toString();
            tvAllAmt.setText("" + allAmt);
            allAmt = tvAllAmt.getText().toString();
        } else {
            allCount = "";
            allAmt = "";
        }

        String otherFeeStr = PrintUtil.getPrintKey("其他费用", "" + paperWidth, billType);
        tvOtherFee.setText(otherFeeStr + ": " + otherFee);
        // From here on otherFee holds the labelled line in the form "label: value", not the bare
        // amount. For example, an amount of 5.00 is stored as its label, a colon and 5.00.
        otherFee = tvOtherFee.getText().toString();

        //送货信息
        if ("1".equals(billType) || "14".equals(billType)) {
            // The delivery block is shown only if at least one delivery field is filled. Otherwise
            // all four lines are hidden.
            if (StringUtil.isStringNotEmpty(sendAddress) || StringUtil.isStringNotEmpty(sendDate) || StringUtil.isStringNotEmpty(sendLink) || StringUtil.isStringNotEmpty(sendTel)) {
                String send_date_title = PrintUtil.getPrintKey("送货日期", "" + paperWidth, billType);
                tvSendDate.setText(send_date_title + "：" + StringUtil.replaceNullStr(sendDate));

                String address_title;
                // With enlarged fonts the labels are dropped, so only the values are printed.
                if (fontSizeEnlarge.equals("1")) {
                    address_title = "";
                } else {
                    address_title = (PrintUtil.getPrintKey("送货地址", "" + paperWidth, billType) + ":");
                }
                tvSendAddress.setText(address_title + StringUtil.replaceNullStr(sendAddress));
                tvSendLink.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户联系人", "" + paperWidth, billType) + ":")) + StringUtil.replaceNullStr(sendLink));
                tvSendTel.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("联系电话", "" + paperWidth, billType) + ":")) + StringUtil.replaceNullStr(sendTel));
                extraData.put("SendDate", sendDate);
                extraData.put("SendLink", sendLink);
                extraData.put("SendTel", sendTel);
                extraData.put("SendAddress", sendAddress);
            } else {
                tvSendAddress.setVisibility(View.GONE);
                tvSendDate.setVisibility(View.GONE);
                tvSendLink.setVisibility(View.GONE);
                tvSendTel.setVisibility(View.GONE);
            }

            // On 808 paper the fraction line is not filled, but FractionAmt is still added to
            // extraData when present.
            if (paperWidth != 808) {
                //抹零数据处理
                tvOdd.setText(PrintUtil.getPrintKey("抹零", "" + paperWidth, billType) + "：" + fractionAmt);
            }
            if (StringUtil.isStringNotEmpty(fractionAmt)) {
                extraData.put("FractionAmt", fractionAmt);
            }
        }

        if ("1".equals(billType) || "14".equals(billType)) {
            // The logistics lines are shown if either the company or the tracking number is
            // present.
            if (!StringUtil.isStringEmpty(logisticsCompany) || !StringUtil.isStringEmpty(logisticsCode)) {
                String privateTitle = PrintUtil.getPrintKey("物流公司", "" + paperWidth, billType);
                tvLogisticsCompany.setText(privateTitle + "：" + logisticsCompany);
                String displayBusiNoTitle = PrintUtil.getPrintKey("物流单号", "" + paperWidth, billType);
                tvLogisticsBusiNo.setText(displayBusiNoTitle + "：" + logisticsCode);
                extraData.put("LogisticsCompany", logisticsCompany);
                extraData.put("LogisticsCode", logisticsCode);
            } else {
                tvLogisticsBusiNo.setVisibility(View.GONE);
                tvLogisticsCompany.setVisibility(View.GONE);
            }
            if (StringUtil.isStringNotEmpty(deductAmt)) {
                String deductDepositNo = BusiUtil.getValue(formData, "DeductDeposit");
                // The deduction is shown only when the form's DeductDeposit is non-zero, whatever
                // deductAmt holds.
                if (StringUtil.strToDouble(deductDepositNo) != 0) {
                    tvDeductAmt.setVisibility(View.VISIBLE);
                    tvDeductAmt.setText(PrintUtil.getPrintKey("扣除订金", "" + paperWidth, billType) + "：" + deductAmt);
                }
            }
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("应收金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        } else {
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("总计金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
        }


        TextView tvRealPayAmt = (TextView) findViewById(R.id.real_pay_amt);

        //处理多账户模式逻辑
        if (multiAccountListInfo == null || multiAccountListInfo.length() == 0) {
            tvAccount = (TextView) findViewById(R.id.account);
            tvRealPayAmt.setText(PrintUtil.getPrintKey("实收金额", "" + paperWidth, billType) + ": " + realPayAmt);
            realPayAmt = tvRealPayAmt.getText().toString();
            tvAccount.setText(PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountName);
            accountName = tvAccount.getText().toString().trim();
            extraData.put("AccountName", accountName);
        } else {
            LinearLayout llMultiAccount = (LinearLayout) findViewById(R.id.ll_muti_account_area);
            LayoutInflater inflater = BaseActivity.baseAct.getLayoutInflater();
            JSONArray accountListArray = new JSONArray();
            int length = multiAccountListInfo.length();
            for (int i = 0; i < length; i++) {
                JSONObject aInfo = new JSONObject();
                JSONObject jsonObject = multiAccountListInfo.getJSONObject(i);
                // getString throws when an entry lacks AccountName or AccountAmt, so the whole
                // fill stops.
                String accountNameStr = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + jsonObject.getString("AccountName");
                String accountAmtStr = PrintUtil.getPrintKey("实收金额", "" + paperWidth, billType) + ": " + StringUtil.parseMoneySplitEdit(jsonObject.getString("AccountAmt"), MoneyDecimalDigits);

                // The list entries already carry their labels, so the printer side must not add
                // them again.
                aInfo.put("AccountName", accountNameStr);
                aInfo.put("AccountAmt", accountAmtStr);

                accountListArray.put(aInfo);
                //58diff80
                if (58 == paperWidth) {
                    // Inflating with a null parent means the root layout parameters in the item
                    // layout are ignored.
                    View v1 = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) v1.findViewById(R.id.tv_title)).setText(accountNameStr);
                    // The container is not cleared first, so a second call appends another set of
                    // account rows.
                    llMultiAccount.addView(v1);

                    View v2 = inflater.inflate(R.layout.account_item_58, null);
                    ((TextView) v2.findViewById(R.id.tv_title)).setText(accountAmtStr);
                    llMultiAccount.addView(v2);
                } else {
                    View v = inflater.inflate(R.layout.account_item_80, null);
                    ((TextView) v.findViewById(R.id.tv_title)).setText(accountNameStr);
                    ((TextView) v.findViewById(R.id.tv_content)).setText(accountAmtStr);
                    llMultiAccount.addView(v);
                }
            }
            TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
            tv_total_amt.setText(PrintUtil.getPrintKey("合计实收", "" + paperWidth, billType) + ": " + realPayAmt);
            // With several accounts, realPayAmt becomes the labelled total line, and that labelled
            // text is what goes into printData "RealPayAmt".
            realPayAmt = tv_total_amt.getText().toString();
            extraData.put("AccountList", accountListArray);
        }

        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        tvOperateUser.setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + ": " + operateUser);

        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleOrderDetail")) {
            TextView tvDiscountRate = (TextView) findViewById(R.id.discount_rate);
            tvDiscountRate.setVisibility(View.VISIBLE);

            int DiscountType = 0;
            if (formData.has(SaleModifyDataAdapter.PARAM_DiscountType)) {
                DiscountType = formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType);
            }

            // A missing DiscountType counts as 0, which shows the rate with a percent sign. Any
            // other value shows the discount amount.
            if (DiscountType == 0) {
                tvDiscountRate.setText(PrintUtil.getPrintKey("折扣率", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%");
            } else {
                tvDiscountRate.setText(PrintUtil.getPrintKey("折扣额", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt));
            }

            String discountRate = tvDiscountRate.getText().toString();
            extraData.put("DiscountRate", discountRate.trim());
            if (sourceActivity.equals("SaleDetailActivity")) {
                tvWarehouse.setText(PrintUtil.getPrintKey("出库仓库", "" + paperWidth, billType) + "：" + BusiUtil.getNowVersionStr(wareName, wareId));
                TextView thisDebtTextView = (TextView) findViewById(R.id.this_debt);
                // The debt for this bill is shown and sent only when it is present and not zero.
                if (StringUtil.isStringNotEmpty(thisDebt) && StringUtil.strToDouble(thisDebt) != 0) {
                    thisDebtTextView.setText(PrintUtil.getPrintKey("本单欠款", "" + paperWidth, billType) + "：" + thisDebt);
                    extraData.put("ThisReceivables", thisDebtTextView.getText().toString());
                    thisDebtTextView.setVisibility(View.VISIBLE);
                } else {
                    thisDebtTextView.setVisibility(View.GONE);
                }

                TextView allDebtTextView = (TextView) findViewById(R.id.all_debt);
                allDebtTextView.setText(PrintUtil.getPrintKey("累计应收欠款", "" + paperWidth, billType) + "：" + allDebt);
                extraData.put("AllDebt", allDebtTextView.getText().toString());
            }
        } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
            TextView tvDiscountRate = (TextView) findViewById(R.id.discount_rate);
            tvDiscountRate.setVisibility(View.VISIBLE);
            tvDiscountRate.setText(PrintUtil.getPrintKey("整单折扣", "" + paperWidth, billType) + ": " + BusiUtil.getValue(formData, "DisAmt"));
            String discountRateStr = tvDiscountRate.getText().toString();
            extraData.put("DiscountRate", discountRateStr.trim());

            tvWarehouse.setText(PrintUtil.getPrintKey("仓库", "" + paperWidth, billType) + "：" + BusiUtil.getNowVersionStr(wareName, wareId));
            TextView thisDebtTextView = (TextView) findViewById(R.id.this_debt);
            if (StringUtil.isStringNotEmpty(thisDebt) && StringUtil.strToDouble(thisDebt) != 0) {
                thisDebtTextView.setText(PrintUtil.getPrintKey("本单欠款", "" + paperWidth, billType) + "：" + thisDebt);
                extraData.put("ThisReceivables", thisDebtTextView.getText().toString());
            } else {
                thisDebtTextView.setVisibility(View.GONE);
            }

            TextView allDebtTextView = (TextView) findViewById(R.id.all_debt);
            allDebtTextView.setText(PrintUtil.getPrintKey("累计应收欠款", "" + paperWidth, billType) + "：" + allDebt);
            extraData.put("AllDebt", allDebtTextView.getText().toString());
        }

        // The tax line starts hidden and is shown again only when tax is on for one of the sources
        // below.
        tvRateAmt.setVisibility(View.GONE);
        String clientNameText = "";
        if (sourceActivity.equals("SaleDetailActivity") || sourceActivity.equals("SaleReturnDetailActivity") || sourceActivity.equals("SaleOrderDetail")) {
            TextView tvSaleType = (TextView) findViewById(R.id.sale_type);
            // saleMode 1 means wholesale, and any other value prints as retail.
            if (saleMode != 1) {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("零售", "" + paperWidth, billType));
            } else {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("批发", "" + paperWidth, billType));
            }
            extraData.put("SaleType", tvSaleType.getText().toString());

            tvUserName.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户", "" + paperWidth, billType) + ": ")) + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                    tvRateAmt.setText(PrintUtil.getPrintKey("折后税额", "" + paperWidth, billType) + ": " + taxAmt);
                } else {
                    tvRateAmt.setText(PrintUtil.getPrintKey("税额", "" + paperWidth, billType) + ": " + taxAmt);
                }
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }
        } else if (sourceActivity.equals("SaleExchangeDetailActivity")) {
            TextView tvSaleType = (TextView) findViewById(R.id.sale_type);
            if (saleMode != 1) {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("零售", "" + paperWidth, billType));
            } else {
                tvSaleType.setText(PrintUtil.getPrintKey("销售类型", "" + paperWidth, billType) + "：" + PrintUtil.getPrintKey("批发", "" + paperWidth, billType));
            }
            extraData.put("SaleType", tvSaleType.getText().toString());
            tvUserName.setText((fontSizeEnlarge.equals("1") ? "" : (PrintUtil.getPrintKey("客户", "" + paperWidth, billType) + ": ")) + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                tvRateAmt.setText(PrintUtil.getPrintKey("税额", "" + paperWidth, billType) + ": " + taxAmt);
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }

            // This runs after the count and amount block, so for exchanges the form's BusiAmt
            // replaces allAmt even when billType "14" cleared it earlier. printData "AllAmt" then
            // carries this value.
            allAmt = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, "BusiAmt"), MoneyDecimalDigits);
            tvAllStr = (TextView) findViewById(R.id.all_str);
            tvAllStr.setText(PrintUtil.getPrintKey("合计", "" + paperWidth, billType) + ": " + allAmt);
        } else if (sourceActivity.equals("PurchasedOrderDetail")) {
            tvUserName.setText("供应商: " + clientName);
            clientNameText = tvUserName.getText().toString();
            if (openTax) {
                tvRateAmt.setVisibility(View.VISIBLE);
                tvRateAmt.setText("折后税额: " + taxAmt);
                extraData.put("TaxAmt", tvRateAmt.getText().toString());
            }
        }

        String oderAmtText = "";
        String accountNameText = "";
        // For billTypes "9" and "10" these views are read as they are. This method never sets
        // tvOderAmt, and tvAccount holds text only if the single-account branch ran.
        if ("9".equals(billType) || "10".equals(billType)) {
            oderAmtText = tvOderAmt.getText().toString();
            accountNameText = tvAccount.getText().toString();
        }
        String sorceDeductAmtText = "";
        if ("1".equals(billType) || "14".equals(billType)) {
            tvShouldPayAmt.setText(PrintUtil.getPrintKey("应收金额", "" + paperWidth, billType) + ": " + shouldPayAmt);
            if ("1".equals(billType)) {
                sorceDeductAmtText = tvDeductAmt.getText().toString();
            }
        }
        // For billTypes "9" and "10" no warehouse name is sent.
        if (!("9".equals(billType) || "10".equals(billType))) {
            extraData.put("WarehouseName", tvWarehouse.getText());
        }


        printData.put("RealPayAmt", realPayAmt.trim());
        shouldPayAmt = tvShouldPayAmt.getText().toString();
        footer.setText(this.footer);
        printData.put("Footer", this.footer);
        tvRemark.setText(remark);
        extraData.put("Remark", remark);
        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("AllCount", allCount.trim());
        printData.put("AllAmt", allAmt.trim());
        extraData.put("OtherFee", otherFee.trim());
        printData.put("ShouldPayAmt", shouldPayAmt.trim());

        // With enlarged fonts the label is already empty, so the raw client name is sent as it is.
        // Otherwise the labelled, trimmed text is sent.
        printData.put("ClientName", fontSizeEnlarge.equals("1") ? clientName : clientNameText.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", sorceDeductAmtText.trim());
        printData.put("OderAmt", oderAmtText.trim());
        // This is non-empty only for billTypes "9" and "10". In the single-account path the
        // labelled settlement line goes to extraData instead.
        printData.put("AccountName", accountNameText);
        // The red packet is added only when it parses to a value above zero.
        if (StringUtil.strToDouble(redPacket) > 0) {
            extraData.put("RedPacket", redPacket.trim());
        }
        printData.put("IsOpenTax", openTax);
    }



}
