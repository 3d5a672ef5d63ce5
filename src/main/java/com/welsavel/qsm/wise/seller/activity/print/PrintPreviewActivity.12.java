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
 * Print preview screen. Bill data is rendered into the layout, and the same label+value text is
 * collected into printData (main fields) and extraData (extra lines) for printing.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Printed as AllCount in both receipts.
     */
    double totalCount = 0;
    /**
     * 打印的纸张尺寸
     */
    int paperWidth = 58;
    JSONObject extraData = new JSONObject();
    /**
     * 单据顶部
     */
    String header = "";
    /**
     * 单据底部
     */
    String footer = "";
    /**
     * "1" means enlarged font. The customer name then prints without its label.
     */
    String fontSizeEnlarge = "0";

    private JSONObject formData = null;

    private JSONObject printData = null;
    private String billType = "1";
    private String sourceActivity = "";
    private boolean openTax=false;

    /**
     * Fills the sale return preview and copies each printed line into printData and extraData.
     * printData and formData must be set first, because the puts and has calls dereference them.
     */
    private void fillSaleReceipt(final String allRate, String netSalePrice,
                                 String warehouseId, String warehouseName, String operateUser, String busiName,
                                 String account, String clientName, String busiId, String busiNo, String busiNoStr,
                                 String busiDate, String allAmt, String otherFee, String shouldPayAmt,
                                 String realPayAmtVlue, String deductAmt, String textRemark,
                                 int saleType, String relatedNo, String logisticsCompany,
                                 String logisticsNo, String sendTel,
                                 String sendAddress, String sendLink, String sendDate, String sendRemark, String allCount,
                                 String fractionAmt, String redPacketAmt,
                                 String tradeNo, String tradeTime, JSONArray multiAccountList) throws JSONException {
        TextView etHeader = (TextView) findViewById(R.id.header);
        TextView etBusi_Name = (TextView) findViewById(R.id.busi_name);
        TextView etContact = (TextView) findViewById(R.id.contact);
        TextView etServer_Name = (TextView) findViewById(R.id.busi_no);
        TextView etComeDate = (TextView) findViewById(R.id.busi_date);
        TextView etAllCount = (TextView) findViewById(R.id.all_count);
        TextView etAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView etRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView etOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView etShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView textRemarkView = (TextView) findViewById(R.id.remark);
        TextView footerView = (TextView) findViewById(R.id.footer);
        TextView disAmtView = (TextView) findViewById(R.id.deductAmt);
        TextView accountView = (TextView) findViewById(R.id.account);

        TextView etOderAmt = (TextView) findViewById(R.id.oderAmt);
        TextView textWarehouse = (TextView) findViewById(R.id.warehouse);
        TextView sendDateTxt = (TextView) findViewById(R.id.send_date);
        TextView sendLinkTxt = (TextView) findViewById(R.id.send_link);
        TextView tradeNoTxt = (TextView) findViewById(R.id.trade_no);
        TextView tradeTimeTxt = (TextView) findViewById(R.id.trade_time);
        TextView sendTelTxt = (TextView) findViewById(R.id.send_tel);
        TextView sendAddressTxt = (TextView) findViewById(R.id.send_address);
        TextView logisticsCompanyTxt = (TextView) findViewById(R.id.logistics_company);
        TextView logisticsNoTxt = (TextView) findViewById(R.id.logistics_busi_no);
        TextView tvPrintKey = (TextView) findViewById(R.id.tv_odd);

        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tradeNoTxt.setVisibility(View.VISIBLE);
            tradeNoTxt.setText("流水号：" + tradeNo);
            printData.put("TradeNo", tradeNoTxt.getText().toString().trim());
        }

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tradeTimeTxt.setVisibility(View.VISIBLE);
            tradeTimeTxt.setText("交易日期：" + tradeTime);
            printData.put("TradeTime", tradeTimeTxt.getText().toString().trim());
        }

        if (StringUtil.isStringEmpty(header)) {
            etHeader.setVisibility(View.GONE);
        } else {
            etHeader.setVisibility(View.VISIBLE);
            etHeader.setText(header);
            printData.put("Header", header);
        }
        etBusi_Name.setText(busiName);
        etServer_Name.setText(busiNo);
        String etServer_NameValue = etServer_Name.getText().toString();
        etComeDate.setText(busiDate);
        String etComeDateValue = etComeDate.getText().toString();

        // AllCount comes from the totalCount field, formatted to the user's count decimal digits.
        etAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String etAllCountValue = etAllCount.getText().toString();

        etAllAmt.setText("" + allAmt);
        String etAllAmtValue = etAllAmt.getText().toString();
        etOtherFee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", billType) + ": " + otherFee);
        String etOtherFeeValue = etOtherFee.getText().toString();
        etShouldPayAmt.setText(PrintUtil.getPrintKey("总计金额", paperWidth + "", billType) + ": " + shouldPayAmt);

        // The 抹零 line is always set on screen. It is added to the print data only when fractionAmt
        // is non-empty.
        tvPrintKey.setText(PrintUtil.getPrintKey("抹零", paperWidth + "", billType) + "：" + fractionAmt);
        if (StringUtil.isStringNotEmpty(fractionAmt)) {
            extraData.put("FractionAmt", fractionAmt);
            printData.put("FractionAmt", tvPrintKey.getText());
        }

        String realPayAmtValue = "";
        // A null or empty list falls back to the single-account layout with one 实退金额 line.
        if (multiAccountList != null && multiAccountList.length() != 0) {
            findViewById(R.id.ll_one_account).setVisibility(View.GONE);
            final LinearLayout muti_account = (LinearLayout) findViewById(R.id.ll_muti_account_area);//多结算方式实退金额区域

            LayoutInflater li = baseAct.getLayoutInflater();
            final JSONArray muti_account_list = new JSONArray();
            String accountInfo = "";
            String realPayInfo = "";
            //拼装多结算方式实退金额打印数组
            for (int i = 0, count = multiAccountList.length(); i < count; i++) {
                JSONObject data_obj = new JSONObject();
                JSONObject obj = multiAccountList.getJSONObject(i);
                accountInfo = PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + obj.getString("AccountName");
                realPayInfo = PrintUtil.getPrintKey("实退金额", paperWidth + "", billType) + ": " + StringUtil.parseMoneySplitEdit(obj.getString("AccountAmt"), MoneyDecimalDigits);
                data_obj.put("AccountName", accountInfo);
                data_obj.put("AccountAmt", realPayInfo);
                muti_account_list.put(data_obj);
                //控件初始化
                if (58 == paperWidth) {
                    View itemView = li.inflate(R.layout.account_item_58, null);
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                    muti_account.addView(itemView);
                    View itemView2 = li.inflate(R.layout.account_item_58, null);
                    ((TextView) itemView2.findViewById(R.id.tv_title)).setText(realPayInfo);
                    muti_account.addView(itemView2);
                } else {
                    View itemView = li.inflate(R.layout.account_item_80, null);
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                    ((TextView) itemView.findViewById(R.id.tv_content)).setText(realPayInfo);
                    muti_account.addView(itemView);
                }
            }
            TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
            // With several accounts, RealPayAmt holds the 合计实退 total line rather than a single
            // amount line.
            tv_total_amt.setText(PrintUtil.getPrintKey("合计实退", paperWidth + "", billType) + ": " + realPayAmtVlue);
            realPayAmtValue = tv_total_amt.getText().toString();
            // In the sale receipt the per-account list goes into extraData. The payment receipt
            // puts its list into printData.
            extraData.put("AccountList", muti_account_list);
        } else {
            TextView realPayAmt = (TextView) findViewById(R.id.real_pay_amt);
            realPayAmt.setText(PrintUtil.getPrintKey("实退金额", paperWidth + "", billType) + ": " + realPayAmtVlue);
            realPayAmtValue = realPayAmt.getText().toString();
            accountView.setText(PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + account);
            extraData.put("AccountName", accountView.getText().toString().trim());
        }

        ((TextView) findViewById(R.id.operate_user)).setText(PrintUtil.getPrintKey("经手人", paperWidth + "", billType) + ": " + operateUser);
        etRateAmt.setVisibility(View.GONE);

        TextView sale_type = (TextView) findViewById(R.id.sale_type);
        // Only saleType 1 prints as wholesale (批发). Every other value, including 0, prints as
        // retail (零售).
        if (saleType != 1) {
            sale_type.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", billType) + "：" + PrintUtil.getPrintKey("零售", paperWidth + "", billType));
        } else {
            sale_type.setText(PrintUtil.getPrintKey("销售类型", paperWidth + "", billType) + "：" + PrintUtil.getPrintKey("批发", paperWidth + "", billType));
        }
        extraData.put("SaleType", sale_type.getText().toString());

        // When fontSizeEnlarge is "1" the 客户 label is dropped. ClientName then prints as the bare
        // name.
        etContact.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户",paperWidth+"",billType)+": ")+clientName);
        String contactValue = etContact.getText().toString();
        if(openTax) {
            etRateAmt.setVisibility(View.VISIBLE);
            // Detail and order-detail sources label the tax as after discount.
            if (sourceActivity.equals("SaleDetailActivity") || "SaleOrderDetail".equals(sourceActivity)) {
                etRateAmt.setText(PrintUtil.getPrintKey("折后税额", paperWidth + "", billType) + ": " + allRate);
            } else {
                etRateAmt.setText(PrintUtil.getPrintKey("税额", paperWidth + "", billType) + ": " + allRate);
            }
            extraData.put("TaxAmt", etRateAmt.getText().toString());
        }
        String etOderAmtValue = "", accountViewValue = "";
        // Only bill types 9 and 10 copy the order amount and account text. Otherwise OderAmt and
        // the printData AccountName stay empty, even though extraData holds the account name.
        if ("9".equals(billType) || "10".equals(billType)) {
            etOderAmtValue = etOderAmt.getText().toString();
            accountViewValue = accountView.getText().toString();

        }
        // This overwrites the text set on etShouldPayAmt above. ShouldPayAmt is read after this
        // line, so the 应退金额 label is the one that prints.
        etShouldPayAmt.setText(PrintUtil.getPrintKey("应退金额", paperWidth + "", billType) + ": " + shouldPayAmt);
        TextView relatedNoTxt = (TextView) findViewById(R.id.related_no);
        if (StringUtil.isStringNotEmpty(relatedNo)) {
            relatedNoTxt.setText(PrintUtil.getPrintKey("关联单号", paperWidth + "", billType) + "：" + relatedNo);
        } else {
            relatedNoTxt.setText("");
        }

        textWarehouse.setText(PrintUtil.getPrintKey("入库仓库", paperWidth + "", billType) + "：" + BusiUtil.getNowVersionStr(warehouseName, warehouseId));

        extraData.put("RelatedNo", relatedNoTxt.getText().toString());
        extraData.put("WarehouseName", textWarehouse.getText());

        // The value includes its label, e.g. "实退金额: 12.50", and not just the number.
        printData.put("RealPayAmt", realPayAmtValue.trim());

        String etShouldPayAmtValue = etShouldPayAmt.getText().toString();
        footerView.setText(footer);
        printData.put("Footer", footer);
        textRemarkView.setText(textRemark);
        extraData.put("Remark", textRemark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", etServer_NameValue.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", etComeDateValue.trim());
        printData.put("AllCount", etAllCountValue.trim());
        printData.put("AllAmt", etAllAmtValue.trim());
        extraData.put("OtherFee", etOtherFeeValue.trim());
        printData.put("ShouldPayAmt", etShouldPayAmtValue.trim());
        // With enlarged font the raw name prints. Otherwise it is the labelled text from the view.
        printData.put("ClientName", fontSizeEnlarge.equals("1")?clientName:contactValue.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", "".trim());
        printData.put("OderAmt", etOderAmtValue.trim());
        printData.put("AccountName", accountViewValue);
        // A red packet line is added only when the amount parses to more than zero.
        if (StringUtil.strToDouble(redPacketAmt) > 0) {
            extraData.put("RedPacket", redPacketAmt.trim());
        }
        printData.put("IsOpenTax",openTax);

        // AccountId and TotalStoreAmt are copied only when present in formData.
        if (formData.has("AccountId")) {
            printData.put("AccountId", formData.getString("AccountId"));
        }
        if (formData.has("TotalStoreAmt")) {
            printData.put("TotalStoreAmt", formData.getString("TotalStoreAmt"));
        }
        //储值账户交易时打印储值余额
        boolean isStoreCard = formData.has("AccountId")
                && formData.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1;
        if (isStoreCard) {
            ((TextView)findViewById(R.id.allStore)).setText("储值余额："+ StringUtil.parseMoneyEdit(printData.getString("TotalStoreAmt"),MoneyDecimalDigits));
            findViewById(R.id.allStore).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the payment/deposit preview and the print data. printData and formData must be set
     * before calling.
     */
    private void fillPaymentReceipt(final String allRate, String operateUser, String busiName, String account, String clientName, String busiId, String busiNo, String busiNoStr,
                                    String busiDate, String allAmt, String otherFee, String shouldPayAmt,
                                    String textRemark, String spayBean, String redPacketAmt,
                                    String tradeNo, String tradeTime, JSONArray multiAccountList, String printId) throws JSONException {
        TextView etHeader = (TextView) findViewById(R.id.header);
        TextView etBusi_Name = (TextView) findViewById(R.id.busi_name);
        TextView etContact = (TextView) findViewById(R.id.contact);
        TextView etServer_Name = (TextView) findViewById(R.id.busi_no);
        TextView etComeDate = (TextView) findViewById(R.id.busi_date);
        TextView etAllCount = (TextView) findViewById(R.id.all_count);
        TextView etAllAmt = (TextView) findViewById(R.id.all_amt);
        TextView etRateAmt = (TextView) findViewById(R.id.rate_amt);
        TextView etOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView etShouldPayAmt = (TextView) findViewById(R.id.should_pay_amt);
        TextView textRemarkView = (TextView) findViewById(R.id.remark);
        TextView footerView = (TextView) findViewById(R.id.footer);
        TextView accountView = (TextView) findViewById(R.id.account);
        TextView etOderAmt = (TextView) findViewById(R.id.oderAmt);

        TextView tradeNoTxt = (TextView) findViewById(R.id.trade_no);
        TextView tradeTimeTxt = (TextView) findViewById(R.id.trade_time);
        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tradeNoTxt.setVisibility(View.VISIBLE);
            tradeNoTxt.setText("收款流水号：" + tradeNo);
            printData.put("TradeNo", tradeNoTxt.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tradeTimeTxt.setVisibility(View.VISIBLE);
            tradeTimeTxt.setText("收款时间：" + tradeTime);
            printData.put("TradeTime", tradeTimeTxt.getText().toString());
        }

        if (StringUtil.isStringEmpty(header)) {
            etHeader.setVisibility(View.GONE);
        } else {
            etHeader.setVisibility(View.VISIBLE);
            etHeader.setText(header);
            printData.put("Header", header);
        }
        etBusi_Name.setText(busiName);
        etServer_Name.setText(busiNo);
        String etServer_NameValue = etServer_Name.getText().toString();
        etComeDate.setText(busiDate);
        String etComeDateValue = etComeDate.getText().toString();

        etAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        String etAllCountValue = etAllCount.getText().toString();

        etAllAmt.setText("" + allAmt);
        String etAllAmtValue = etAllAmt.getText().toString();
        etOtherFee.setText(PrintUtil.getPrintKey("其他费用", paperWidth + "", billType) + ": " + otherFee);
        String etOtherFeeValue = etOtherFee.getText().toString();
        String realPayAmtValue = "";
        //有订金时显示订金区，否则隐藏订金区
        if (StringUtil.isStringNotEmpty(spayBean) && StringUtil.strToDouble(BusiUtil.getValue(formData, "Deposit")).doubleValue() != 0) {
            //多结算方式时逐条打印
            if (multiAccountList != null && multiAccountList.length() != 0) {
                findViewById(R.id.ll_muti_account).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_one_account).setVisibility(View.GONE);
                LinearLayout muti_account = (LinearLayout) findViewById(R.id.ll_muti_account_area);//多结算方式区域
                LayoutInflater li = baseAct.getLayoutInflater();
                JSONArray muti_account_list = new JSONArray();
                String accountInfo = "";
                String realPayInfo = "";
                //拼装多结算方式订金打印数组
                for (int i = 0, count = multiAccountList.length(); i < count; i++) {
                    JSONObject data_obj = new JSONObject();
                    JSONObject obj = multiAccountList.getJSONObject(i);
                    accountInfo = PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + ": " + obj.getString("AccountName");
                    realPayInfo = PrintUtil.getPrintKey("订金", paperWidth + "", billType) + ": " + StringUtil.parseMoneySplitEdit(obj.getString("AccountAmt"), MoneyDecimalDigits);
                    data_obj.put("AccountName", accountInfo);
                    data_obj.put("AccountAmt", realPayInfo);
                    muti_account_list.put(data_obj);
                    //控件初始化
                    if (58 == paperWidth) {
                        View itemView = li.inflate(R.layout.account_item_58, null);
                        ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                        muti_account.addView(itemView);
                        View itemView2 = li.inflate(R.layout.account_item_58, null);
                        ((TextView) itemView2.findViewById(R.id.tv_title)).setText(realPayInfo);
                        muti_account.addView(itemView2);
                    } else {
                        View itemView = li.inflate(R.layout.account_item_80, null);
                        ((TextView) itemView.findViewById(R.id.tv_title)).setText(accountInfo);
                        ((TextView) itemView.findViewById(R.id.tv_content)).setText(realPayInfo);
                        muti_account.addView(itemView);
                    }
                }
                TextView tv_total_amt = (TextView) findViewById(R.id.tv_total_amt);
                tv_total_amt.setText(PrintUtil.getPrintKey("合计订金", paperWidth + "", billType) + ": " + spayBean);
                realPayAmtValue = tv_total_amt.getText().toString();
                // Here the per-account deposit list goes into printData, not extraData.
                printData.put("AccountList", muti_account_list);
            } else {
                // Paper other than 58 mm toggles the whole one-account container. On 58 mm the two
                // lines are toggled on their own.
                if (58 != paperWidth) {
                    findViewById(R.id.ll_one_account).setVisibility(View.VISIBLE);
                } else {
                    etOderAmt.setVisibility(View.VISIBLE);
                    accountView.setVisibility(View.VISIBLE);
                }
                accountView.setText(PrintUtil.getPrintKey("结算方式", paperWidth + "", billType) + "：" + account);
                etOderAmt.setText(PrintUtil.getPrintKey("订金", paperWidth + "", billType) + "：" + spayBean);
            }
        } else {
            if (58 != paperWidth) {
                findViewById(R.id.ll_one_account).setVisibility(View.GONE);
            } else {
                etOderAmt.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
            }
        }

        etShouldPayAmt.setText(PrintUtil.getPrintKey("应付金额", paperWidth + "", billType) + ": " + shouldPayAmt);
        TextView realPayAmt = (TextView) findViewById(R.id.real_pay_amt);
        ((TextView) findViewById(R.id.operate_user)).setText(PrintUtil.getPrintKey("经手人", paperWidth + "", billType) + ": " + operateUser);
        TextView discountRate = (TextView) findViewById(R.id.discount_rate);
        discountRate.setVisibility(View.VISIBLE);
        // A missing DiscountType counts as 0, which prints the rate with a percent sign, e.g.
        // DiscountRate 95 gives "95%". Any other type prints the formatted discount amount.
        int DiscountType = formData.has(SaleModifyDataAdapter.PARAM_DiscountType) ? formData.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
        String DiscountValue = "";
        if (DiscountType == 0) {
            DiscountValue = BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            discountRate.setText(PrintUtil.getPrintKey("折扣率", paperWidth + "", billType) + ": " + DiscountValue);
        } else {
            DiscountValue = StringUtil.parseMoneySplitEdit(BusiUtil.getValue(formData, SaleModifyDataAdapter.PARAM_DisAmt), MoneyDecimalDigits);
            discountRate.setText(PrintUtil.getPrintKey("折扣额", paperWidth + "", billType) + ": " + DiscountValue);
        }

        extraData.put("DiscountRate", discountRate.getText().toString().trim());

        etRateAmt.setVisibility(View.GONE);

        // The supplier label is always shown on screen. ClientName still prints the bare name when
        // fontSizeEnlarge is "1".
        etContact.setText("供应商: " + clientName);
        String contactValue = etContact.getText().toString();
        if(openTax) {
            etRateAmt.setVisibility(View.VISIBLE);
            etRateAmt.setText("折后税额: " + allRate);
            extraData.put("TaxAmt",etRateAmt.getText().toString());
        }

        // These are read after the deposit branch. They carry deposit and account text only when
        // the single-account deposit path set them.
        String etOderAmtValue = etOderAmt.getText().toString();
        String accountViewValue = accountView.getText().toString();

        // RealPayAmt stays empty unless the multi-account deposit path ran.
        printData.put("RealPayAmt", realPayAmtValue.trim());
        String etShouldPayAmtValue = etShouldPayAmt.getText().toString();
        footerView.setText(footer);
        printData.put("Footer", footer);
        textRemarkView.setText(textRemark);
        extraData.put("Remark", textRemark);

        printData.put("BusiName", busiName.trim());
        printData.put("BusiNo", etServer_NameValue.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", etComeDateValue.trim());
        printData.put("AllCount", etAllCountValue.trim());
        printData.put("AllAmt", etAllAmtValue.trim());
        extraData.put("OtherFee", etOtherFeeValue.trim());
        printData.put("ShouldPayAmt", etShouldPayAmtValue.trim());
        printData.put("ClientName",fontSizeEnlarge.equals("1")?clientName:contactValue.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("DeductAmt", "".trim());
        printData.put("OderAmt", etOderAmtValue.trim());
        printData.put("AccountName", accountViewValue);

        if (StringUtil.strToDouble(redPacketAmt) > 0) {
            extraData.put("RedPacket", redPacketAmt.trim());
        }
        printData.put("IsOpenTax",openTax);
    }
}
