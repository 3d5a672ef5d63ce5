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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the preview views for one bill and mirrors the same values into printData, which holds
 * what gets printed. Extra payment details go into extraData instead.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paper width in millimetres. 58 selects the narrow layouts and any other value takes the 80
     * layouts. It is passed to PrintUtil.getPrintKey as a string, e.g. "58".
     */
    int paperWidth = 58;  //打印纸的宽度
    String header = "";
    String footer = "";

    private LinearLayout billListLayout = null;

    /**
     * Write-off rows read by fillPaymentBill. Being static, it holds whatever was set last, shared
     * by every instance.
     */
    public static List<Map<String, Object>> listDataTwo;

    /**
     * Every fill method puts into this object, so it must be assigned before any of them runs.
     */
    private JSONObject printData = null;

    private String billType = "1";

    /**
     * Shown as the bill's total count in fillWarehouseBill, so it must be summed before that call.
     */
    double totalCount = 0;

    JSONObject extraData = new JSONObject();

    /**
     * 出入库类单据
     */
    private void fillWarehouseBill(String outVersion, String inVersion, String outWarehouseID, String inWarehouseID,
                                   String busiName, String billNo, String reserved, String busiId, String busiDate, String otherFee,
                                   String accountName, String operateUser, String remark) throws JSONException {
        // Warehouse bill. billNo and busiId are trimmed, so they must not be null. Most printData
        // values are the label-prefixed view text, e.g. "出库仓库：" plus the warehouse name, not the
        // raw value.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvAllCount = (TextView) findViewById(R.id.all_count);
        TextView tvOtherFee = (TextView) findViewById(R.id.other_fee);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView tvOurWarehouse = (TextView) findViewById(R.id.out_warehouse);
        TextView tvInWarehouse = (TextView) findViewById(R.id.in_warehouse);
        TextView tvAccountName = (TextView) findViewById(R.id.account);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);

        // With an empty header the "Header" key is never put, so the print side has to cope with
        // it missing.
        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }

        tvBusiName.setText(busiName);
        tvBusiNo.setText(billNo);
        tvOurWarehouse.setText("出库仓库：" + BusiUtil.getNowVersionStr(outWarehouseID, outVersion));
        tvInWarehouse.setText("入库仓库：" + BusiUtil.getNowVersionStr(inWarehouseID, inVersion));

        tvBusiDate.setText(busiDate);
        // The count is formatted with the user's count decimal digits.
        tvAllCount.setText("" + StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()));
        tvOtherFee.setText("其他费用：" + otherFee);
        tvOperateUser.setText("经手人：" + operateUser);
        tvFooter.setText(footer);
        tvRemark.setText(remark);
        // An empty account name still yields a line, "结算方式：无", both on screen and in the print
        // data.
        if (StringUtil.isStringNotEmpty(accountName)) {
            tvAccountName.setText("结算方式：" + accountName);
            printData.put("AccountName", tvAccountName.getText().toString().trim());
        } else {
            tvAccountName.setText("结算方式：无");
            printData.put("AccountName", "结算方式：无");
        }
        printData.put("Footer", tvFooter.getText().toString().trim());
        printData.put("Remark", tvRemark.getText().toString().trim());
        printData.put("BusiName", tvBusiName.getText().toString().trim());
        printData.put("BillNo", billNo.trim());
        printData.put("BusiId", busiId.trim());
        printData.put("BusiDate", tvBusiDate.getText().toString().trim());
        printData.put("AllCount", tvAllCount.getText().toString().trim());
        printData.put("OtherFee", tvOtherFee.getText().toString().trim());
        // The view shows "经手人：" before the name, but the raw operator name is stored here.
        printData.put("OperateUserName", operateUser);
        printData.put("InWarehouseName", tvInWarehouse.getText().toString().trim());
        printData.put("OutWarehouseName", tvOurWarehouse.getText().toString().trim());

    }

    /**
     * 客户、供应商单据
     */
    private void fillClientBill(String busiName, String clientName, String supplierName,
                                String busiNo, String busiDate, String operateUser,
                                String totalAmt, String busiType, String busiTypeStr, String branchName) throws JSONException {
        ((TextView) findViewById(R.id.all_amt_one)).setText(totalAmt);
        ((TextView) findViewById(R.id.all_amt_two)).setText(totalAmt);

        // Client or supplier bill. clientName, supplierName, busiNo, busiDate and operateUser are
        // trimmed further down, so they must be non-null even when their rows are hidden.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvClient = (TextView) findViewById(R.id.client);
        TextView tvSupplier = (TextView) findViewById(R.id.supplier);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView busiType_ = (TextView) findViewById(R.id.busiType);

        busiType_.setText(busiTypeStr);

        // busiType "1" gives 预收/应收 and "2" gives 预付/应付. Any other value keeps the 应收/应付 defaults.
        String oneTip = "应收单据";
        String twoTip = "应付单据";
        if ("1".equals(busiType)) {
            oneTip = "预收单据";
            twoTip = "应收单据";
        } else if ("2".equals(busiType)){
            twoTip = "应付单据";
            oneTip = "预付单据";
        }
        ((TextView)findViewById(R.id.tv_bill_one_tip)).setText(oneTip);
        ((TextView)findViewById(R.id.tv_bill_two_tip)).setText(twoTip);

        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }
        tvFooter.setText(footer);
        printData.put("Footer", footer);

        tvBusiName.setText(busiName);
        if (StringUtil.isStringNotEmpty(clientName)) {
            tvClient.setText(clientName);
            findViewById(R.id.ll_client).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_client).setVisibility(View.GONE);
        }

        if (StringUtil.isStringNotEmpty(supplierName)) {
            tvSupplier.setText(supplierName);
            findViewById(R.id.ll_supplier).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_supplier).setVisibility(View.GONE);
        }

        // The branch row appears only for product type 2. Otherwise its visibility is left as the
        // layout sets it, though BranchName is still stored below.
        if (BusiUtil.getProductType() == 2) {
            findViewById(R.id.ll_branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(branchName);
        }

        tvBusiNo.setText(busiNo);
        tvBusiDate.setText(busiDate);
        tvOperateUser.setText(operateUser);

        printData.put("BusiName", busiName.trim());
        printData.put("ClientName", clientName.trim());
        printData.put("SupplierName", supplierName.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("WoTotalAmt", totalAmt);
        printData.put("BusiTypeStr", busiTypeStr);
        printData.put("BusiType", busiType);
        printData.put("OperateUserName", operateUser.trim());
        printData.put("BranchName", branchName);
    }

    /**
     * 收支
     */
    private void fillPaymentBill(String busiName, String clientName, String operateUser,
                                 String busiId, String busiNo, String busiNoStr, String busiDate,
                                 String favAmt, String curAmt, String totalAmtStr, String remark, String accountName, String branchName,
                                 JSONArray accountList, boolean isPayment, String tradeTime, String tradeNo,
                                 String returnTime, String returnNo) throws JSONException {

        // Receipt or payment bill. Trade and refund rows are shown and stored only when their
        // value is non-empty. Otherwise the key is absent and the row keeps its layout visibility.
        TextView tvHeader = (TextView) findViewById(R.id.header);
        TextView tvBusiName = (TextView) findViewById(R.id.busi_name);
        TextView tvContact = (TextView) findViewById(R.id.contact);
        TextView tvOperateUser = (TextView) findViewById(R.id.operate_user);
        TextView tvBusiNo = (TextView) findViewById(R.id.busi_no);
        TextView tvBusiDate = (TextView) findViewById(R.id.busi_date);
        TextView tvCurAmt = (TextView) findViewById(R.id.cur_amt);
        TextView tvFavAmt = (TextView) findViewById(R.id.FavAmt);
        TextView tvAccount = (TextView) findViewById(R.id.account);
        TextView tvRemark = (TextView) findViewById(R.id.remark);
        TextView tvFooter = (TextView) findViewById(R.id.footer);
        TextView tvTradeTime = findViewById(R.id.trade_time);
        TextView tvTradeNo = findViewById(R.id.trade_no);

        TextView tvReturnTime = findViewById(R.id.refund_time);
        TextView tvReturnNo = findViewById(R.id.refund_no);

        if (StringUtil.isStringNotEmpty(tradeTime)) {
            tvTradeTime.setVisibility(View.VISIBLE);
            // Labels are looked up by PrintUtil.getPrintKey from the label text, the paper width
            // and the bill type.
            tvTradeTime.setText(PrintUtil.getPrintKey("收款时间", "" + paperWidth, billType) + "：" + tradeTime);
            printData.put("TradeTime", tvTradeTime.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(tradeNo)) {
            tvTradeNo.setVisibility(View.VISIBLE);
            tvTradeNo.setText(PrintUtil.getPrintKey("收款流水号", "" + paperWidth, billType) + "：" + tradeNo);
            printData.put("TradeNo", tvTradeNo.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(returnTime)) {
            tvReturnTime.setVisibility(View.VISIBLE);
            tvReturnTime.setText(PrintUtil.getPrintKey("退款时间", "" + paperWidth, billType) + "：" + returnTime);
            printData.put("RefundTime", tvReturnTime.getText().toString());
        }

        if (StringUtil.isStringNotEmpty(returnNo)) {
            tvReturnNo.setVisibility(View.VISIBLE);
            tvReturnNo.setText(PrintUtil.getPrintKey("退款流水号", "" + paperWidth, billType) + "：" + returnNo);
            printData.put("RefundNo", tvReturnNo.getText().toString());
        }

        if (StringUtil.isStringEmpty(header)) {
            tvHeader.setVisibility(View.GONE);
        } else {
            tvHeader.setVisibility(View.VISIBLE);
            tvHeader.setText(header);
            printData.put("Header", header);
        }
        tvFooter.setText(footer);
        printData.put("Footer", footer);
        tvRemark.setText(remark);

        tvBusiName.setText(busiName);
        tvContact.setText(clientName);
        tvOperateUser.setText(PrintUtil.getPrintKey("经手人", "" + paperWidth, billType) + "：" + operateUser);
        tvBusiNo.setText(busiNo);
        tvBusiDate.setText(busiDate);
        tvFavAmt.setText(favAmt);
        tvAccount.setText(accountName);

        printData.put("BusiName", busiName.trim());
        printData.put("ClientName", clientName.trim());
        printData.put("OperateUserName", operateUser.trim());
        printData.put("BusiNo", busiNo.trim());
        printData.put("BusiNoStr", busiNoStr.trim());
        printData.put("BusiDate", busiDate.trim());
        printData.put("BusiId", busiId);

        extraData.put("FavAmt", favAmt);
        extraData.put("AccountName", accountName);
        extraData.put("Remark", remark);

        // 多结算方式
        // 有结算方式标示为多结算方式
        String direction = "";
        String curAmtStr = curAmt;
        // direction feeds the labels below, e.g. isPayment true gives "本次付款" and "合计付款" as the
        // keys passed to getPrintKey.
        if (isPayment) {
            direction = "付款";
        } else {
            direction = "收款";
        }
        // A non-empty accountList means several settlement methods. Each one is listed, CurAmt
        // becomes the labelled total line instead of curAmt, and tvCurAmt is left unset.
        if (null != accountList && accountList.length() > 0) {
            LinearLayout layout = findViewById(R.id.ll_muti_account_area);
            LayoutInflater layoutInflater = baseAct.getLayoutInflater();
            JSONArray mutiAccountList = new JSONArray();
            for (int i = 0, iLen = accountList.length(); i < iLen; i++) {
                JSONObject temp = new JSONObject();
                JSONObject accountInfo = accountList.getJSONObject(i);
                String AccountName = PrintUtil.getPrintKey("结算方式", "" + paperWidth, billType) + ": " + accountInfo.getString("AccountName");
                String AccountAmt = PrintUtil.getPrintKey("本次" + direction, "" + paperWidth, billType) + ": " +
                        StringUtil.parseMoneySplitEdit(accountInfo.getString("AccountAmt"), MoneyDecimalDigits);
                temp.put("AccountName", AccountName);
                temp.put("AccountAmt", AccountAmt);
                mutiAccountList.put(temp);

                // On 58 paper the name and the amount take one row each. Wider paper puts them
                // side by side in one row.
                if (58 == paperWidth) {
                    View line1Layout = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView tvLine1Left = line1Layout.findViewById(R.id.tv_title);
                    tvLine1Left.setText(AccountName);
                    layout.addView(line1Layout);

                    View line2Layout = layoutInflater.inflate(R.layout.account_item_58, null);
                    TextView tvLine2Left = line2Layout.findViewById(R.id.tv_title);
                    tvLine2Left.setText(AccountAmt);
                    layout.addView(line2Layout);
                } else {
                    View lineLayout = layoutInflater.inflate(R.layout.account_item_80, null);
                    TextView tvLineLeft = lineLayout.findViewById(R.id.tv_title);
                    tvLineLeft.setText(AccountName);
                    TextView tvLineRight = lineLayout.findViewById(R.id.tv_content);
                    tvLineRight.setText(AccountAmt);
                    layout.addView(lineLayout);
                }
            }

            TextView tvTotalAmt = findViewById(R.id.tv_total_amt);
            String showText = PrintUtil.getPrintKey("合计" + direction, "" + paperWidth, billType) + ": " +
                    totalAmtStr;
            tvTotalAmt.setText(showText);
            // CurAmt here carries the whole labelled total line, not just the amount.
            curAmtStr = showText;
            extraData.put("AccountList", mutiAccountList);
        } else {
            tvCurAmt.setText(curAmt);
        }
        printData.put("CurAmt", curAmtStr);
        // Here the branch view itself is made visible, and BranchName is stored only for product
        // type 2.
        if (2 == BusiUtil.getProductType()) {
            findViewById(R.id.branch).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.branch)).setText(branchName);
            printData.put("BranchName", branchName);
        }

        //显示核销记录
        if (listDataTwo != null && listDataTwo.size() > 0) {
            findViewById(R.id.tv_line_under_hx).setVisibility(View.VISIBLE);
            billListLayout = (LinearLayout) findViewById(R.id.ll_bill_list);
            billListLayout.setVisibility(View.VISIBLE);
            for (int k = 0; k < listDataTwo.size(); k++) {
                Map<String, Object> maprecord = listDataTwo.get(k);    //读取一行记录
                // detailtype must be an Integer, since a missing value fails on unboxing. Type 2
                // rows are individual write-off lines, and any other type is the summary.
                int type = (Integer) maprecord.get("detailtype");
                if (type == 2) {
                    View itemView = getLayoutInflater().inflate(R.layout.print_writeoff_item, null);

                    String itemBillNo = maprecord.get("busino").toString();
                    String itemType = PrintUtil.getPrintKey(maprecord.get("busitypestr").toString(), "" + paperWidth, billType);
                    String itemBusiAmount = maprecord.get("woamt").toString();
                    String itemBalanceAmount = maprecord.get("thiswoamt").toString();

                    TextView tvBillNo = (TextView) itemView.findViewById(R.id.billNo);
                    TextView tvItemType = (TextView) itemView.findViewById(R.id.busitypestr);
                    TextView tvItemBusiAmount = (TextView) itemView.findViewById(R.id.woamt);
                    TextView tvItemBalanceAmount = (TextView) itemView.findViewById(R.id.thiswoamt);

                    tvBillNo.setText(itemBillNo);
                    tvItemType.setText(itemType);
                    tvItemBusiAmount.setText(itemBusiAmount);
                    tvItemBalanceAmount.setText(itemBalanceAmount);

                    billListLayout.addView(itemView);
                } else {
                    // Each summary row overwrites the totals and the HX, TotalHX and YSYF keys, so
                    // with several summaries the last one wins.
                    findViewById(R.id.ll_hx_info).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_bill).setVisibility(View.VISIBLE);
                    //显示数据
                    String hx = PrintUtil.getPrintKey("合计核销", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits);
                    String yf = "";
                    // billType "8" labels the current amount 本次预付. Every other type uses 本次预收.
                    if ("8".equals(billType)) {
                        yf =PrintUtil.getPrintKey("本次预付", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("nowoamt").toString(),MoneyDecimalDigits);
                    } else {
                        yf = PrintUtil.getPrintKey("本次预收", "" +paperWidth, billType) + "：" + StringUtil.parseMoneySplitEdit(maprecord.get("nowoamt").toString(),MoneyDecimalDigits);
                    }
                    ((TextView) findViewById(R.id.tv_hx)).setText(hx);
                    ((TextView) findViewById(R.id.tv_yf)).setText(yf);
                    ((TextView) findViewById(R.id.all_amt_two)).setText(StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits));

                    printData.put("HX", hx);
                    printData.put("TotalHX", StringUtil.parseMoneySplitEdit(maprecord.get("haswoamt").toString(),MoneyDecimalDigits));
                    printData.put("YSYF", yf);
                }
            }
        }
    }

}
