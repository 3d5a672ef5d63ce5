package com.welsavel.qsm.wise.seller.activity.print;
import android.view.View;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Print preview screen. printData holds the main print fields and extraData the supplementary
 * ones.
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {
    double totalCount = 0;
    double discountAmount = 0;
    /**
     * Paper width in millimetres-style units, passed as a string to PrintUtil.getPrintKey together
     * with billType to pick label text.
     */
    int paperWidth = 58;
    JSONObject extraData=new JSONObject();
    String header ="";
    String footer ="";
    /**
     * "1" means enlarged font. Several address and contact lines then omit their label prefix.
     */
    String fontSizeEnlarge ="0";
    private String sourceActivity = "";
    private JSONObject formData = null;
    private boolean openTax = false;
    private JSONObject printData = null;
    private String billType = "1";
    /**
     * Fills the in/out preview and copies values into printData and extraData. printData must be
     * non-null before this is called. Every string that is trimmed below must be non-null, while
     * an empty string is accepted.
     */
    private void bindIoDetail(String billName, String clientName, String clientId, String billNo, String billNoStr, String fBillNo, String inWarehouseName, String outWarehouseName, String date, String operateUserName, String outBillNo, String outBillFee, String outBillAccount, String outBillCompany, String remark, String nSendDate, String strLink, String strPhoneNumber, String strSendAddress) throws JSONException  {
        TextView txtHeader = (TextView) findViewById(R.id.header);
        TextView txtBillName= ((TextView) findViewById(R.id.busi_name));
        TextView txtClientName= ((TextView) findViewById(R.id.contact));
        TextView txtBillNo= ((TextView) findViewById(R.id.busi_no));
        TextView txtWorkBillNo= ((TextView) findViewById(R.id.related_no));
        TextView txtInWarehouseName= ((TextView) findViewById(R.id.warehouse));
        TextView txtOutWarehouseName= ((TextView) findViewById(R.id.io_warehouse));
        TextView txtDate= ((TextView) findViewById(R.id.busi_date));
        TextView txtOperateUserName= ((TextView) findViewById(R.id.operate_user));
        TextView tvCountLabel= ((TextView) findViewById(R.id.count_label));
        TextView txtCount= ((TextView) findViewById(R.id.all_count));
        TextView tvRemark=((TextView)findViewById(R.id.remark));
        TextView txtFooter= ((TextView) findViewById(R.id.footer));
        TextView txtSendDate=null;
        TextView txtLink=null;
        TextView txtTel=null;
        TextView txtAddress=null;
        TextView txtNotIoCount=null;
        // The send and not-shipped views are looked up only for IONotOutDetailActivity and stay
        // null otherwise. Any later use of them has to sit behind the same sourceActivity check.
        if (sourceActivity.equals("IONotOutDetailActivity")){
            txtSendDate= ((TextView) findViewById(R.id.send_date));
            txtLink= ((TextView) findViewById(R.id.send_link));
            txtTel= ((TextView) findViewById(R.id.send_tel));
            txtAddress= ((TextView) findViewById(R.id.send_address));
            txtNotIoCount=(TextView) findViewById(R.id.not_io_all_count);
            txtNotIoCount.setText(StringUtil.formatCount(discountAmount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        }
        // Logistics fields are shown and copied, under the wl_ keys at 145, only for
        // IOOutDetailActivity. IOInDetailActivity hides the section, and other sources leave it as
        // laid out.
        if (sourceActivity.equals("IOOutDetailActivity")){
            findViewById(R.id.logistics_info).setVisibility(View.VISIBLE);
            TextView txtLogisticsCompany= ((TextView) findViewById(R.id.logistics_company));
            TextView txtLogisticsBusiNo= ((TextView) findViewById(R.id.logistics_busi_no));
            TextView txtLogisticsAccount= ((TextView) findViewById(R.id.logistics_account));
            TextView txtLogisticsAmt= ((TextView) findViewById(R.id.logistics_amt));
            txtLogisticsAmt.setText(outBillFee);
            txtLogisticsAccount.setText(outBillAccount);
            txtLogisticsCompany.setText(outBillCompany);
            txtLogisticsBusiNo.setText(outBillNo);
        }else if (sourceActivity.equals("IOInDetailActivity")){
            findViewById(R.id.logistics_info).setVisibility(View.GONE);

        }
        // The Header key is added only for a non-empty header, while Footer is always put, even
        // when empty.
        if (StringUtil.isStringEmpty(header)){
            txtHeader.setVisibility(View.GONE);
        }else {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(header);
            printData.put("Header",header);
        }

        txtFooter.setText(footer);
        printData.put("Footer",footer);
        tvRemark.setText(remark);
        extraData.put("Remark",remark);
        txtBillName.setText(billName);
        if (StringUtil.isStringNotEmpty(clientName)){
            txtClientName.setText(clientName);
            txtClientName.setVisibility(View.VISIBLE);
        }else {
            txtClientName.setVisibility(View.GONE);
        }
        // Bill type "666" skips this block entirely. The view keeps its layout visibility and
        // IOWarehouseName is not added to printData.
        if (!billType.equals("666")){
            if (StringUtil.isStringNotEmpty(outWarehouseName)){
                txtOutWarehouseName.setText(outWarehouseName);
                txtOutWarehouseName.setVisibility(View.VISIBLE);
                printData.put("IOWarehouseName",outWarehouseName);
            }else {
                txtOutWarehouseName.setVisibility(View.GONE);
            }
        }
        txtBillNo.setText(billNo);
        txtWorkBillNo.setText(fBillNo);
        txtInWarehouseName.setText(inWarehouseName);
        txtDate.setText(date);
        txtOperateUserName.setText(operateUserName);
        txtCount.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        // The count is read back from the view so that AllCount matches the formatted text on
        // screen. For example, with 2 count decimal digits, 3.0 could appear as "3.00".
        String countStr= txtCount.getText().toString();
        if (sourceActivity.equals("IOInDetailActivity")){
            tvCountLabel.setText("入库数量");
        }else if (sourceActivity.equals("IOOutDetailActivity")){
            tvCountLabel.setText(PrintUtil.getPrintKey("出库数量",paperWidth+"",billType));
        }else if (sourceActivity.equals("IONotOutDetailActivity")){
            tvCountLabel.setText(PrintUtil.getPrintKey("数量",paperWidth+"",billType));
        }
        printData.put("BusiName",billName.trim());
        printData.put("Name",clientName.trim());
        printData.put("BusiNo",billNo.trim());
        printData.put("BusiNoStr",billNoStr.trim());
        printData.put("BusiId",clientId.trim());
        extraData.put("RelatedNo",fBillNo.trim());
        extraData.put("WarehouseName",inWarehouseName.trim());
        printData.put("BusiDate",date.trim());
        printData.put("AllCount",countStr.trim());
        // This check must match the lookup above, since txtSendDate, txtAddress, txtLink, txtTel
        // and txtNotIoCount are null for every other source.
        if (sourceActivity.equals("IONotOutDetailActivity")){
            if (StringUtil.isStringNotEmpty(strSendAddress)||StringUtil.isStringNotEmpty(nSendDate)||StringUtil.isStringNotEmpty(strLink)||StringUtil.isStringNotEmpty(strPhoneNumber)){
                txtSendDate.setText(PrintUtil.getPrintKey("送货日期",paperWidth+"",billType)+"："+ StringUtil.replaceNullStr(nSendDate));
                // When fontSizeEnlarge is "1", the label prefix is dropped and only the value is
                // shown. The send date line at 123 always keeps its label.
                txtAddress.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendAddress));
                txtLink.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strLink));
                txtTel.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strPhoneNumber));
                extraData.put("SendDate",nSendDate);
                extraData.put("SendLink",strLink);
                extraData.put("SendTel",strPhoneNumber);
                extraData.put("SendAddress",strSendAddress);
                txtAddress.setVisibility(View.VISIBLE);
                txtSendDate.setVisibility(View.VISIBLE);
                txtLink.setVisibility(View.VISIBLE);
                txtTel.setVisibility(View.VISIBLE);
            }else {
                txtAddress.setVisibility(View.GONE);
                txtSendDate.setVisibility(View.GONE);
                txtLink.setVisibility(View.GONE);
                txtTel.setVisibility(View.GONE);
            }
            printData.put("IONCount",txtNotIoCount.getText().toString().trim());
        }
        printData.put("OperateUserName",operateUserName.trim());

        if (sourceActivity.equals("IOOutDetailActivity")){
            extraData.put("wl_no",outBillNo.trim());
            extraData.put("wl_fee",outBillFee.trim());
            extraData.put("wl_account",outBillAccount.trim());
            extraData.put("wl_company",outBillCompany.trim());
        }
    }
    /**
     * Fills the order preview and its print payload. printData and formData must be non-null, and
     * the trimmed arguments must be non-null. Some print values are read back from the views, so
     * the order of setText calls matters.
     */
    private void bindOrderDetail(String strOrderWarehouseName, String strOrderUserName, String strOrderName, String strFullName, String strBillId, String strBillNo, String strBillNoStr,
                                 String strOrderDate, String strSendDate, String strSubAmount, String strRateAmount,String strSaveAmount, String strAmount, String strPayAmount, String nRemark,
                                 String strPayWay,String strDeliveryDate, String strSendLink, String strSendTel, String strSendAddress,
                                 String strLogisticCompany, String strLogisticCode,String strRedPacketAmt,String strTransNo,String strTransDate,JSONArray fund,String strRefundDate,String strRefundNo,String strPayName) throws JSONException {
        TextView txtHeader = (TextView) findViewById(R.id.header);
        TextView txtBillName= ((TextView) findViewById(R.id.busi_name));
        TextView txtClientName= ((TextView) findViewById(R.id.contact));
        TextView txtBillNo= ((TextView) findViewById(R.id.busi_no));
        TextView txtOrderDate= ((TextView) findViewById(R.id.order_date));
        TextView txtSendDate= ((TextView) findViewById(R.id.busi_date));
        TextView txtCount= ((TextView) findViewById(R.id.all_count));
        TextView txtSubAmount= ((TextView) findViewById(R.id.all_amt));
        TextView txtRateAmounta= ((TextView) findViewById(R.id.rate_amt));
        TextView txtOtherFee= ((TextView) findViewById(R.id.other_fee));
        TextView txtSaveAmount= ((TextView) findViewById(R.id.coupon_amt));
        TextView txtAmount= ((TextView) findViewById(R.id.should_pay_amt));
        TextView tvRemark=((TextView)findViewById(R.id.remark));
        TextView txtFooter= ((TextView) findViewById(R.id.footer));
        TextView txtDeductAmt= ((TextView) findViewById(R.id.deductAmt));
        TextView account= ((TextView) findViewById(R.id.account));
        TextView type= ((TextView) findViewById(R.id.pay_way));
        TextView oderAmt= ((TextView) findViewById(R.id.oderAmt));
        TextView warehouse= ((TextView) findViewById(R.id.warehouse));

        TextView txtSendDate2= ((TextView) findViewById(R.id.send_date));
        TextView txtLink= ((TextView) findViewById(R.id.send_link));
        TextView txtTel= ((TextView) findViewById(R.id.send_tel));
        TextView txtAddress= ((TextView) findViewById(R.id.send_address));

        TextView txtLogisticsCompany= ((TextView) findViewById(R.id.logistics_company));
        TextView txtLogisticsBusiNo= ((TextView) findViewById(R.id.logistics_busi_no));
        TextView txtRedPacketAmt= ((TextView) findViewById(R.id.discount_red_packet));
        TextView txtTransNo= ((TextView) findViewById(R.id.trade_no));
        TextView txtTransDate= ((TextView) findViewById(R.id.trade_time));
        TextView txtPayNo= ((TextView) findViewById(R.id.refund_no));
        TextView txtPayDate= ((TextView) findViewById(R.id.refund_time));
        TextView txtPayType= ((TextView) findViewById(R.id.sale_type));
        // The red packet line is always set. The RedPacket key is added to extraData only when the
        // amount parses to more than zero.
        txtRedPacketAmt.setText("红包抵扣: " + strRedPacketAmt);
        if (StringUtil.isStringEmpty(header)){
            txtHeader.setVisibility(View.GONE);
        }else {
            txtHeader.setVisibility(View.VISIBLE);
            txtHeader.setText(header);
            printData.put("Header",header);
        }
        txtPayType.setText("销售类型："+strPayName);
        if (StringUtil.isStringNotEmpty(strTransNo)){
            txtTransNo.setVisibility(View.VISIBLE);
            txtTransNo.setText("收款流水号："+strTransNo);
            // TradeNo, TradeTime, RefundTime and RefundNo are stored with their Chinese label
            // prefix. Each key is added only when its input is non-empty.
            printData.put("TradeNo",txtTransNo.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strTransDate)){
            txtTransDate.setVisibility(View.VISIBLE);
            txtTransDate.setText("收款时间："+strTransDate);
            printData.put("TradeTime",txtTransDate.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strRefundDate)){
            txtPayDate.setVisibility(View.VISIBLE);
            txtPayDate.setText("退款时间："+strRefundDate);
            printData.put("RefundTime",txtPayDate.getText().toString());
        }
        if (StringUtil.isStringNotEmpty(strRefundNo)){
            txtPayNo.setVisibility(View.VISIBLE);
            txtPayNo.setText("收款流水号："+strRefundNo);
            printData.put("RefundNo",txtPayNo.getText().toString());
        }
        txtBillName.setText(strOrderName);
        txtBillNo.setText(strBillNo);
        // BusiNo is taken from the view text after setText, so it matches the number shown.
        String orderNoStr=txtBillNo.getText().toString();
        type.setText(strPayWay);
        //是否保留订货日期
        txtOrderDate.setVisibility(View.VISIBLE);
        txtOrderDate.setText(strOrderDate);
        String orderDateStr=txtOrderDate.getText().toString();
        String deductAmtStr = "";
        String sendDateStr="";
        // With no send date the view is hidden, and BusiDate is stored as an empty string.
        if (StringUtil.isStringNotEmpty(strSendDate)){
            txtSendDate.setText(strSendDate);
            sendDateStr=txtSendDate.getText().toString();
        }else{
            txtSendDate.setVisibility(View.GONE);
        }

        txtCount.setText(StringUtil.formatCount(totalCount, UserLoginInfo.getInstances().getCountDecimalDigits()) + "");
        String countStr= txtCount.getText().toString();
        txtSubAmount.setText(strSubAmount + "");
        String subAmountStr= txtSubAmount.getText().toString();

        txtOtherFee.setText(PrintUtil.getPrintKey("其他费用",paperWidth+"",billType)+": "+strRateAmount);
        String tempTaxAmt = "";
        // The coupon line is filled only for a nonzero amount. In that case tempTaxAmt ends up as
        // the full label plus the formatted amount, and CouponAmt is added only then.
        if (StringUtil.strToDouble(strSaveAmount)!=0){
            tempTaxAmt=StringUtil.parseMoneySplitEdit(strSaveAmount, MoneyDecimalDigits);
            txtSaveAmount.setText(PrintUtil.getPrintKey("优惠券",paperWidth+"",billType)+": "+tempTaxAmt);
            tempTaxAmt= txtSaveAmount.getText().toString();

        }
        // OtherFee is stored with its label, i.e. the print key, ": " and then strRateAmount, not
        // the bare amount.
        String taxAmountStr= txtOtherFee.getText().toString();
        if (StringUtil.isStringNotEmpty(strSendAddress)||StringUtil.isStringNotEmpty(strDeliveryDate)||StringUtil.isStringNotEmpty(strSendLink)||StringUtil.isStringNotEmpty(strSendTel)){
            txtSendDate2.setText(PrintUtil.getPrintKey("送货日期",paperWidth+"",billType)+"："+ StringUtil.replaceNullStr(strDeliveryDate));
            txtAddress.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("送货地址",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendAddress));
            txtLink.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户联系人",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendLink));
            txtTel.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("联系电话",paperWidth+"",billType)+":") + StringUtil.replaceNullStr(strSendTel));

            extraData.put("SendDate",strDeliveryDate);
            extraData.put("SendLink",strSendLink);
            extraData.put("SendTel",strSendTel);
            extraData.put("SendAddress",strSendAddress);
            txtAddress.setVisibility(View.VISIBLE);
            txtSendDate2.setVisibility(View.VISIBLE);
            txtLink.setVisibility(View.VISIBLE);
            txtTel.setVisibility(View.VISIBLE);
        }else {
            txtAddress.setVisibility(View.GONE);
            txtSendDate2.setVisibility(View.GONE);
            txtLink.setVisibility(View.GONE);
            txtTel.setVisibility(View.GONE);
        }
        // Logistics lines are hidden only when both company and code are empty. If only one is
        // present, both lines show and both keys are stored.
        if (StringUtil.isStringEmpty(strLogisticCompany)&&StringUtil.isStringEmpty(strLogisticCode)){
            txtLogisticsBusiNo.setVisibility(View.GONE);
            txtLogisticsCompany.setVisibility(View.GONE);
        }else{
            txtLogisticsCompany.setText(PrintUtil.getPrintKey("物流公司",paperWidth+"",billType)+"："+  strLogisticCompany);
            txtLogisticsBusiNo.setText(PrintUtil.getPrintKey("物流单号",paperWidth+"",billType)+"："+  strLogisticCode);
            extraData.put("LogisticsCompany",strLogisticCompany);
            extraData.put("LogisticsCode",strLogisticCode);
        }
        txtAmount.setText(PrintUtil.getPrintKey("总计金额",paperWidth+"",billType)+": "+strAmount);
        TextView txtPayAmount= ((TextView) findViewById(R.id.real_pay_amt));
        // For these pay ways the view is hidden and its text is not set here. payAmountStr, and so
        // RealPayAmt, then holds whatever text the view already had, unless bill type "1"
        // overwrites it below.
        if (strPayWay.contains("货到付款")||strPayWay.contains("计入欠款")){
            txtPayAmount.setVisibility(View.GONE);
        }else {
            txtPayAmount.setText(PrintUtil.getPrintKey("订金",paperWidth+"",billType)+": "+strPayAmount);
        }

        String payAmountStr= txtPayAmount.getText().toString();
        TextView txtNRemark= ((TextView) findViewById(R.id.operate_user));
        txtNRemark.setVisibility(View.GONE);
        // When no warehouse name is given, the view keeps its existing text, and that text still
        // goes into extraData as WarehouseName.
        if(StringUtil.isStringNotEmpty(strOrderWarehouseName)) {
            warehouse.setText(PrintUtil.getPrintKey("发货仓库",paperWidth+"",billType)+"：" + strOrderWarehouseName);
        }
        txtRateAmounta.setVisibility(View.GONE);

        txtClientName.setText((fontSizeEnlarge.equals("1")?"":PrintUtil.getPrintKey("客户",paperWidth+"",billType)+": ")+strFullName);
        String clientNameStr= txtClientName.getText().toString();
        String strFundName="";
        String strFundAmt="";
        // For bill type "9", OderAmt and AccountName take the current text of the oderAmt and
        // account views. For other types both stay empty strings.
        if ("9".equals(billType)){
            strFundName = oderAmt.getText().toString();
            strFundAmt = account.getText().toString();
        }
        // This runs after the generic labels at 278 and 283 so that bill type "1" ends up with the
        // 应收金额/实收金额 labels. payAmountStr is re-read so RealPayAmt carries the new label.
        if ("1".equals(billType)){
           txtAmount.setText(PrintUtil.getPrintKey("应收金额",paperWidth+"",billType)+": "+strAmount);
           txtPayAmount.setText(PrintUtil.getPrintKey("实收金额",paperWidth+"",billType)+": "+strPayAmount);
           payAmountStr=txtPayAmount.getText().toString();
           // DeductAmt is filled only for bill type "1", and it comes from the view's existing
           // text. For other types it is an empty string.
           deductAmtStr= txtDeductAmt.getText().toString();
        }
        extraData.put("WarehouseName",warehouse.getText());
        printData.put("RealPayAmt",payAmountStr.trim());
        String amountStr= txtAmount.getText().toString();
        txtFooter.setText(footer);
        printData.put("Footer",footer);
        tvRemark.setText(nRemark);
        extraData.put("Remark",nRemark);
        printData.put("BusiName",strOrderName.trim());
        printData.put("BusiNo",orderNoStr.trim());
        printData.put("BusiNoStr",strBillNoStr.trim());
        printData.put("BusiId",strBillId.trim());
        printData.put("OrderDate",orderDateStr.trim());
        printData.put("BusiDate",sendDateStr.trim());
        printData.put("AllCount",countStr.trim());
        printData.put("AllAmt",subAmountStr.trim());
        extraData.put("OtherFee",taxAmountStr.trim());
        if (StringUtil.isStringNotEmpty(tempTaxAmt)){
            extraData.put("CouponAmt",tempTaxAmt.trim());
        }

        printData.put("ShouldPayAmt",amountStr.trim());
        // With enlarged fonts, ClientName stores the bare name. Otherwise it stores the displayed
        // text, which includes the "客户: " label.
        printData.put("ClientName",fontSizeEnlarge.equals("1")?strFullName:clientNameStr.trim());
        printData.put("OperateUserName",strOrderUserName.trim());
        printData.put("DeductAmt",deductAmtStr.trim());
        printData.put("OderAmt",strFundName.trim());
        printData.put("AccountName",strFundAmt);
        printData.put("IsOpenTax",openTax);
        if (formData.has("AccountId")) {
            printData.put("AccountId",formData.getString("AccountId"));
        }
        if (formData.has("TotalStoreAmt")) {
            printData.put("TotalStoreAmt",formData.getString("TotalStoreAmt"));
        }
        // When AccountId contains this fixed id, the stored-value balance is shown, and printData
        // must already hold TotalStoreAmt from the step above. If formData has this AccountId but
        // no TotalStoreAmt, getString throws JSONException.
        if (formData.has("AccountId") && formData.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111")>-1) {
            ((TextView)this.findViewById(R.id.allStore)).setText("储值余额："+ StringUtil.parseMoneyEdit(printData.getString("TotalStoreAmt"),MoneyDecimalDigits));
            this.findViewById(R.id.allStore).setVisibility(View.VISIBLE);
        }
        if(StringUtil.strToDouble(strRedPacketAmt)>0){
            extraData.put("RedPacket",  strRedPacketAmt.trim());
        }

    }
}
