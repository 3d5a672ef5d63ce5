package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.BluetoothBusiness;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即打印
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {

    /**
     * These lists are static, so every instance shares them. getFormData calls clear() on them and
     * then refills them, which means they must already be assigned before it runs.
     */
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataTwo;

    /**
     * Running total of SaleCount across the listed rows, used for AllCount.
     */
    double balance = 0.0;
    /**
     * Paper width key passed to PrintUtil.getPrintKey. The values 800, 808, 880 and 881 switch
     * labels and lines in getFormData.
     */
    int paperWidth = 58;
    JSONObject printParams = new JSONObject();
    String header = ""; // 表头
    String bottomTitle = ""; // 底部
    private JSONObject accountInfo = null;
    /**
     * Whether the tax line prints. It is set at the start of getFormData and sent as IsOpenTax.
     */
    private boolean hasLoaded = false;
    /**
     * Starts null. It must be assigned before getFormData, which writes to it.
     */
    private JSONObject printParams2 = null;

    private BluetoothBusiness bluetoothBusiness = null;

    /**
     * The codes "1", "9", "13" and "14" each build a different layout in getFormData. "100" skips
     * requestSetting in openBluetooth.
     */
    private String busiType = "1";//默认销售单
    private String payTypeName = "";

    /**
     * "1" omits the 客户 label.
     */
    private String printStyle = "0";

    int bluetoothMode = 0;


    /**
     * 开启蓝牙
     */
    private void openBluetooth() {
        // The adapter is checked only when bluetoothMode is 0. Any other mode, or an adapter that
        // is already open, goes straight on: type "100" connects the printer without calling
        // requestSetting.
        if (bluetoothMode == 0 && !bluetoothBusiness.isOpen()) {
            bluetoothBusiness.openBluetooth(this);
        } else {
            if ("100".equals(busiType)) {
                connectPrinter();
            } else {
                requestSetting();
            }
        }
    }
    /**
     * 格式化，按 GBK 字节长度在右侧用空格补齐到指定宽度
     */
    public String formatPrintStr(String str, int blankNum) {
        // Padding counts GBK bytes, so a Chinese character takes two columns. Example: "合计" is 4
        // bytes, so a width of 8 adds 4 spaces, and "ab" with width 8 adds 6. A string already at
        // or past the width comes back unchanged and is not cut.
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        int num = 0;
        // str must not be null, since getBytes is called on it.
        try {
            num = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            // If GBK were unavailable, num would stay 0 and the full width of spaces would be
            // added.
            e.printStackTrace();
        }
        if (num < blankNum) {
            int a = blankNum - num;
            for (int i = 0; i < a; i++) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Repeats str num times and ends with a newline. For example, "-" with 3 gives "---\n", and a
     * num of 0 or less gives just "\n".
     */
    public String formatRepeatedPrintStr(String str, int num) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < num; i++) {
            sb.append(str);
        }
        return sb.append("\n").toString();
    }

    /**
     * Fills printParams and printParams2 from accountInfo, branching on busiType ("9", "1", "14"
     * or "13"). Any other type leaves most fields as empty strings. Preconditions: accountInfo,
     * printParams2 and the four static lists must be non-null. A non-numeric DiscountType or
     * BillType, or a non-boolean IsPay, throws JSONException out of this method.
     */
    public void getFormData() throws JSONException {

        //商品列表
        JSONArray saleDetails = new JSONArray();

        //结算列表
        JSONArray accountItems = new JSONArray();

        //销售退货
        JSONArray saleReturnDetails = null;

        //换货出库
        JSONArray exchangeOutDetails = null;

        //换货入库
        JSONArray exchangeInDetails = null;

        //结算信息
        JSONArray accountList = this.accountInfo.has("AccountList")
                ? this.accountInfo.getJSONArray("AccountList") : null;

        //是否含税标识
        String isOpenTaxRate = "";
        // A failed read falls back to "", which the tax rule below treats as "absent".
        if (this.accountInfo.has("IsOpenTaxRate")) {
            try {
                isOpenTaxRate = this.accountInfo.getString("IsOpenTaxRate");
            } catch (JSONException e) {
                e.printStackTrace();
                isOpenTaxRate = "";
            }
        }
        //税额
        String taxAmt = "0";
        // A failed read falls back to "0", which keeps the tax line off unless IsOpenTaxRate is
        // set.
        if (this.accountInfo.has(PurchasedModifyDataAdapter.PARAM_TaxAmt)) {
            try {
                taxAmt = this.accountInfo.getString(PurchasedModifyDataAdapter.PARAM_TaxAmt);
            } catch (JSONException e) {
                e.printStackTrace();
                taxAmt = "0";
            }
        }

        // Rule for showing the tax line. If IsOpenTaxRate is absent or empty, the line shows only
        // when TaxAmt is non-zero. If it is "1", or the ShowTax extra is true, the line always
        // shows. Examples: "" with TaxAmt "0" gives false, and "0" with ShowTax true gives true.
        if (StringUtil.isStringEmpty(isOpenTaxRate)) {
            if (StringUtil.isStringNotEmpty(taxAmt)
                    && StringUtil.strToDouble(taxAmt) != 0) {
                hasLoaded = true;
            } else {
                hasLoaded = false;
            }
        } else if ("1".equals(isOpenTaxRate)
                || getIntent().getBooleanExtra("ShowTax", false)) {
            hasLoaded = true;
        } else {
            hasLoaded = false;
        }

        String wareHouseName = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_WarehouseName); //出库仓库名称
        LogUtil.d("busiDetailData...", this.accountInfo + "");

        String BusiName = ""; //业务名称
        String ClientName = ""; //客户名称
        String ClientTel = ""; //客户电话
        String ClientAddress = ""; //收货地址
        String PayType = "";//支付方式
        String RealPayAmt = "";//已收金额
        String AllDebt = ""; //累计应收欠款
        String CreateUserName = ""; //制单人
        String AccountName = ""; //结算方式
        String CouponAmt = ""; //优惠券抵扣
        String LogisticCompany = "";

        String SaleOrderDate = ""; //下单日期
        String OperateUserName = ""; //经手人
        String DeductAmt = ""; //扣除订金
        String SaleId = ""; //单据ID
        String BusiNo = ""; //单号

        String CreateDate = ""; //制单日期
        String BusiDate = ""; //业务日期
        String OtherFee = ""; //其他费用
        String SaleAmt = ""; //合计总金额
        String DiscountAmt = ""; //折后金额
        String FractionAmt = ""; //抹零
        String FAReceAmt = ""; //应收金额
        String LogisticsCode = "";
        String ReceDate = ""; //送货日期
        String ClientLink = ""; //联系人
        String WareHouseName = ""; //出库仓库
        String AllCount = ""; //合计数量
        String AllAmt = ""; //合计金额
        String Remark = "";
        String OderAmt = ""; //订金金额

        String DiscountRate = "";
        String BranchName = "";

        int billtype = 0;
        if ("9".equals(this.busiType)) {
            // The 门店预订 title is used only when the product type is 51 and this is not the
            // household app. Every other case uses 销售预订.
            BusiName = PrintUtil.getPrintKey(!(BusiUtil.getProductType() == 51 && !BusiUtil.isHouseholdApp()) ? "销售预订" : "门店预订", paperWidth + "", busiType + "");

            //订金，如果没有多结算方式，则只拼接一个金额，有就拼接多个结算方式
            if (StringUtil.isStringNotEmpty(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit))
                    && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "Deposit")) !=
                    0d) {
                if (accountList == null || accountList.length() == 0) {
                    OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "：" +
                            StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo,
                                    SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "", busiType + "") + "：" +
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
                    this.printParams2.put("AccountName", AccountName);
                } else {
                    if (paperWidth == 800 || paperWidth == 880 || paperWidth == 881) {
                        String depositText = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "：" +
                                StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo,
                                        SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    }

                    JSONArray accountPrintItems = new JSONArray();
                    // 结算列表
                    for (int i = 0, len = accountList.length(); i < len; i++) {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject dataJSON = accountList.getJSONObject(i);
                        String accountNameText = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                                busiType)
                                + ": " + dataJSON.getString("AccountName");
                        String accountAmtText = PrintUtil.getPrintKey("订金", paperWidth + "",
                                busiType)
                                + ": "
                                + StringUtil.parseMoneySplitEdit(
                                dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                        jsonObject.put("AccountName", accountNameText);
                        jsonObject.put("AccountAmt", accountAmtText);
                        accountPrintItems.put(jsonObject);
                    }

                    OderAmt = PrintUtil.getPrintKey("合计订金", paperWidth + "", busiType + "")
                            + "："
                            + StringUtil.parseMoneySplitEdit(
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    this.printParams2.put("AccountList", accountPrintItems);
                    AccountName = "";
                }
            } else {
                if (accountList != null && accountList.length() != 0) {
                    // With a settlement list, widths 800, 880 and 881 keep the plain 订金 label.
                    // Other widths say 合计订金.
                    if (paperWidth != 800 && paperWidth != 880 && paperWidth != 881) {
                        OderAmt = PrintUtil.getPrintKey("合计订金", paperWidth + "",
                                busiType + "") + "："
                                + StringUtil.parseMoneySplitEdit(
                                BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit), BaseActivity.MoneyDecimalDigits);
                    } else {
                        OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "",
                                busiType + "")
                                + "："
                                + StringUtil.parseMoneySplitEdit(
                                BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit),
                                BaseActivity.MoneyDecimalDigits);
                    }
                } else {
                    OderAmt = PrintUtil.getPrintKey("订金", paperWidth + "",
                            busiType + "")
                            + "："
                            + StringUtil.parseMoneySplitEdit(
                            BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_Deposit),
                            BaseActivity.MoneyDecimalDigits);
                }
                // With no deposit, both keys are taken out of printParams2, whatever an earlier
                // call had put there. No settlement is printed for this case.
                this.printParams2.remove("AccountName");
                this.printParams2.remove("AccountList");
                AccountName = "";
            }

            // At width 881 the 制单日期 and 制单人 prefixes are dropped, and only the values print.
            CreateDate = (paperWidth != 881
                    ? "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            // printStyle "1" prints the client name with no 客户 label.
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            // Width 800 labels the date 业务日期. Other widths use 日期.
            BusiDate = (paperWidth == 800
                    ? PrintUtil.getPrintKey("业务日期", paperWidth + "", busiType + "")
                    : PrintUtil.getPrintKey("日期", paperWidth + "", busiType + ""))
                    + ": " + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");

            // DiscountType 0, or an absent key, prints the rate followed by "%", so "95" ends in
            // "95%". Any other value prints DisAmt as an amount.
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            this.printParams.put("DiscountRate", DiscountRate.trim());

            // Rounding is printed only when it is non-zero and the paper width is not 808. Type 9
            // puts it here. Types 1 and 14 put it further down.
            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                String fractionText = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", fractionText);
            }

            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            // If SaleDetails is missing, saleDetails stays the empty array created above, so no
            // rows are listed. BranchName is read after it inside the same try, so it also stays
            // "" and no store line is added.
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
                BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
                //产品类型为 2 且为系统门店的时候，单据详情加上门店名称
                if (BusiUtil.getProductType() == 2 && UserLoginInfo.getInstances().getIsSysBranch()) {
                    this.printParams.put("BranchName", "门店：" + BranchName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("1".equals(this.busiType)) {
            BusiName = PrintUtil.getPrintKey("销售单", paperWidth + "", busiType + "");
            //扣除订金
            DeductAmt = StringUtil.isStringNotEmpty(BusiUtil.getValue(this.accountInfo, "DeductDeposit")) && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "DeductDeposit")) != 0d
                    ? PrintUtil.getPrintKey("扣除订金", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "DeductDeposit"), BaseActivity.MoneyDecimalDigits)
                    : "";
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            BusiDate = PrintUtil.getPrintKey("日期", paperWidth + "", busiType + "") + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            CreateDate = (paperWidth != 881 ?
                    "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);

            // With several settlement rows, each row carries its own name and amount, and
            // AccountName is blanked so the single-line form does not also print.
            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    String accountAmtText = PrintUtil.getPrintKey("实收金额", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // The red packet line is printed only for a positive amount.
            if (this.accountInfo.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "RedPacket")) > 0) {
                String title = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "RedPacket"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("RedPacket", title);
            }
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        } else if ("14".equals(this.busiType)) {
            // Exchange orders take their number, date, handler and remark from ExchangeNo,
            // BusiDate, BusiUserName and BusiRemark, not from the sale fields.
            BusiName = PrintUtil.getPrintKey("销售换货单", paperWidth + "", busiType + "");
            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, "ExchangeNo");
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);
            BusiDate = PrintUtil.getPrintKey("日期", paperWidth + "", busiType + "") + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, "BusiDate"));
            CreateDate = (paperWidth != 881
                    ? "制单日期: " : "") + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = (paperWidth != 881
                    ? "制单人: " : "") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");
            // Exchange orders always print 整单折扣 from DisAmt, whatever DiscountType holds.
            DiscountRate = PrintUtil.getPrintKey("整单折扣", paperWidth + "",
                    busiType + "")
                    + ": "
                    + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "DisAmt"), BaseActivity.MoneyDecimalDigits);
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, "BusiUserName");

            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    String accountAmtText = PrintUtil.getPrintKey("实收金额", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, "BusiRemark"), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            //本单欠款
            if (this.accountInfo.has("ThisReceivables")
                    && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "ThisReceivables")) != 0d) {
                String title = "本单欠款: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "ThisReceivables"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("ThisReceivables", title);
            }
            // The four arrays are read in this order, and the first missing key throws. For
            // example, without SaleDetails none of the return or exchange arrays is read, and
            // those three stay null. The null checks before their copy loops depend on that.
            try {
                billtype = this.accountInfo.has(SaleModifyDataAdapter.PARAM_BillType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_BillType) : 0;
                saleDetails = this.accountInfo.getJSONArray("SaleDetails");
                saleReturnDetails = this.accountInfo.getJSONArray("SaleReturnDetails");
                exchangeOutDetails = this.accountInfo.getJSONArray("ExchangeOutDetails");
                exchangeInDetails = this.accountInfo.getJSONArray("ExchangeInDetails");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        } else if ("13".equals(this.busiType)) { //网店预订单
            String state = BusiUtil.getValue(this.accountInfo, "ShopOrderState");
            String status = "";
            switch (state) {
                case "1":
                    status = "待结算";
                    break;
                case "2":
                    status = "已审核未转销售";
                    break;
                case "3":
                    status = "待发货";
                    break;
                case "4":
                    status = "已发货";
                    break;
                case "5":
                    status = "全部退货";
                    break;
                case "6":
                    status = "部分退货";
                    break;
                case "7":
                    status = "已关闭";
                    break;
                case "8":
                    status = "部分发货";
                    break;
                case "9":
                    status = "未确认收款";
                    break;
                case "10":
                    status = "未审核";
                    break;
            }
            // A state code not in the switch gives the bare 网店预订 title with no status in brackets.
            if (StringUtil.isStringNotEmpty(status)) {
                BusiName = "网店预订" + "(" + status + ")";
            } else {
                BusiName = "网店预订";
            }

            ClientName = (printStyle.equals("1") ? "" : PrintUtil.getPrintKey("客户",
                    paperWidth + "", busiType + "") + "：") + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ClientName);
            BusiNo = PrintUtil.getPrintKey("单号", paperWidth + "", busiType + "") + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleNo);
            SaleId = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleId);


            SaleOrderDate = "下单日期: "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            // Shop order states 1, 2 and 7 print no business date. The line is left empty.
            BusiDate = ("1".equals(state) || "2".equals(state) || "7".equals(state))
                    ? "" : PrintUtil.getPrintKey("业务日期", paperWidth + "",
                    busiType) + ": "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleDate));
            CreateDate = "制单日期: "
                    + StringUtil.formatDateTimeStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateDate));
            CreateUserName = "制单人: " + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_CreateUserName);


            //红包抵扣
            if (this.accountInfo.has("RedPacket") && StringUtil.strToDouble(BusiUtil.getValue(this.accountInfo, "RedPacket")) > 0) {
                String title = "红包抵扣: " + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, "RedPacket"), BaseActivity.MoneyDecimalDigits);
                this.printParams.put("RedPacket", title);
            }


            // For type 13, SaleType goes into both maps.
            String BillTypeStr = "销售类型: " + BusiUtil.getValue(this.accountInfo, "BillTypeStr");
            this.printParams.put("SaleType", BillTypeStr);
            this.printParams2.put("SaleType", BillTypeStr);

            //支付方式
            if (this.accountInfo.has("PayType")) {
                String paytypeNo = BusiUtil.getValue(this.accountInfo,
                        "PayType");
                switch (paytypeNo) {
                    case "1":
                        this.payTypeName = "支付宝支付";
                        break;
                    case "2":
                        this.payTypeName = "微信支付";
                        break;
                    case "3":
                        this.payTypeName = "货到付款";
                        break;
                    case "4":
                        this.payTypeName = "线下转账";
                        break;
                    case "5":
                        this.payTypeName = "计入欠款";
                        break;
                    case "6":
                        this.payTypeName = "储值余额";
                        break;
                    case "":
                        this.payTypeName = "待客户结算";
                        break;
                }
                PayType = "支付方式: " + this.payTypeName;
                this.printParams.put("PayType", PayType);
            }
            SaleAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleAmt);
            OtherFee = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_OtherAmt);
            // CouponAmt stays "" unless the key exists. An empty value skips both the labelling
            // and the CouponAmt key.
            CouponAmt = this.accountInfo.has("CouponAmt") ? BusiUtil.getValue(this.accountInfo, "CouponAmt") : "";
            FractionAmt = BusiUtil.getValue(this.accountInfo, "FractionAmt");
            FAReceAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt);
            RealPayAmt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt);
            ReceDate = BusiUtil.getValue(this.accountInfo, "ReceDate");
            ClientLink = BusiUtil.getValue(this.accountInfo, "ClientLink");
            ClientTel = BusiUtil.getValue(this.accountInfo, "ClientTel");
            ClientAddress = BusiUtil.getValue(this.accountInfo, "ReceAddress");
            LogisticCompany = BusiUtil.getValue(this.accountInfo, "LogisticCompany");
            LogisticsCode = BusiUtil.getValue(this.accountInfo, "LogisticNo");

            if (!StringUtil.isStringEmpty(ClientAddress)
                    || !StringUtil.isStringEmpty(ReceDate)
                    || !StringUtil.isStringEmpty(ClientLink)
                    || !StringUtil.isStringEmpty(ClientTel)) {
                this.printParams.put("SendDate", StringUtil.isStringEmpty(ReceDate) ? "" : ReceDate);
                this.printParams.put("SendLink", ClientLink);
                this.printParams.put("SendTel", ClientTel);
                this.printParams.put("SendAddress", ClientAddress);
            }
            if (StringUtil.isStringNotEmpty(LogisticsCode) || StringUtil.isStringNotEmpty(LogisticCompany)) {
                this.printParams.put("LogisticsCode", LogisticsCode);
                this.printParams.put("LogisticsCompany", LogisticCompany);
            }
            int disType = this.accountInfo.has(SaleModifyDataAdapter.PARAM_DiscountType) ? this.accountInfo.getInt(SaleModifyDataAdapter.PARAM_DiscountType) : 0;
            if (disType == 0) {
                DiscountRate = PrintUtil.getPrintKey("折扣率", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountRate) + "%";
            } else {
                DiscountRate = PrintUtil.getPrintKey("折扣额", paperWidth + "",
                        busiType + "")
                        + ": "
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DisAmt);
            }
            DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "",
                    busiType + "")
                    + "："
                    + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_DiscountAmt);
            OperateUserName = PrintUtil.getPrintKey("经手人", paperWidth + "",
                    busiType + "")
                    + "：" + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleUserName);

            if (!(accountList == null || accountList.length() == 0)) {
                for (int i = 0, len = accountList.length(); i < len; i++) {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject dataJSON = accountList.getJSONObject(i);
                    String accountNameText = PrintUtil.getPrintKey("结算方式",
                            paperWidth + "", busiType)
                            + ": " + dataJSON.getString("AccountName");
                    // For shop orders the per-row amount is labelled 订金. Types 1 and 14 use 实收金额.
                    String accountAmtText = PrintUtil.getPrintKey("订金", paperWidth + "",
                            busiType)
                            + ": "
                            + StringUtil.parseMoneySplitEdit(dataJSON.getString("AccountAmt"), BaseActivity.MoneyDecimalDigits);
                    jsonObject.put("AccountName", accountNameText);
                    jsonObject.put("AccountAmt", accountAmtText);
                    accountItems.put(jsonObject);
                }
                AccountName = "";
            } else {
                AccountName = PrintUtil.getPrintKey("结算方式", paperWidth + "",
                        busiType + "")
                        + "："
                        + BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_AccountName);
            }
            Remark = PrintUtil.getPrintKey("备注", paperWidth + "", busiType + "")
                    + "："
                    + StringUtil.replaceNullStr(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_SaleRemark), "");
            //累计欠款
            if (this.accountInfo.has(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
                AllDebt = BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_TotalReceiveAmt);
            }
            // Type 13 does not read BillType, so billtype stays 0.
            try {
                saleDetails = this.accountInfo.getJSONArray(SaleModifyDataAdapter.PARAM_SaleDetails);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            BranchName = BusiUtil.getValue(this.accountInfo, "BranchName");
        }

        // A BillType of 1 prints 批发. Any other value, including 0 when the key is absent, prints
        // 零售. Type 13 never reads BillType and sets its own SaleType text instead.
        if ("1".equals(busiType) || "9".equals(busiType)) {
            String BillType = (billtype != 1 ? ""
                    + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "")
                    + "："
                    + PrintUtil.getPrintKey("零售", paperWidth + "", busiType + "")
                    : "" + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "") + "："
                    + PrintUtil.getPrintKey("批发", paperWidth + "", busiType + ""));
            this.printParams.put("SaleType", BillType);

            if (this.hasLoaded) {
                String TaxAmt = PrintUtil.getPrintKey("折后税额", paperWidth + "",
                        busiType + "") + ": "
                        + StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("TaxAmt", TaxAmt);
            }

            // FractionAmt is reused. From here on it holds the labelled text rather than the raw
            // amount.
            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                FractionAmt = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", FractionAmt);
            }

        } else if ("14".equals(busiType)) {
            String BillType = (billtype != 1 ? ""
                    + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "")
                    + "："
                    + PrintUtil.getPrintKey("零售", paperWidth + "", busiType + "")
                    : "" + PrintUtil.getPrintKey("销售类型", paperWidth + "", busiType + "") + "："
                    + PrintUtil.getPrintKey("批发", paperWidth + "", busiType + ""));
            this.printParams.put("SaleType", BillType);

            if (this.hasLoaded) {
                String TaxAmt = PrintUtil.getPrintKey("折后税额", paperWidth + "",
                        busiType + "") + ": "
                        + StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("TaxAmt", TaxAmt);
            }

            if (StringUtil.strToDouble(FractionAmt) != 0 && paperWidth != 808) {
                FractionAmt = PrintUtil.getPrintKey("抹零", paperWidth + "",
                        busiType + "")
                        + ": "
                        + StringUtil.parseMoneyEdit(FractionAmt, BaseActivity.MoneyDecimalDigits);
                this.printParams.put("FractionAmt", FractionAmt);
            }

        }

        // This runs for every type, so type 13 writes the same delivery keys it already set above,
        // with the same values. The block is skipped only when address, date, contact and phone
        // are all empty.
        if (!StringUtil.isStringEmpty(ClientAddress)
                || !StringUtil.isStringEmpty(ReceDate)
                || !StringUtil.isStringEmpty(ClientLink)
                || !StringUtil.isStringEmpty(ClientTel)) {
            this.printParams.put("SendDate", StringUtil.isStringEmpty(ReceDate) ? "" : ReceDate);
            this.printParams.put("SendLink", ClientLink);
            this.printParams.put("SendTel", ClientTel);
            this.printParams.put("SendAddress", ClientAddress);
        }

        // Logistics keys are written only if a code or a company is present. Both keys are then
        // written, even if one of them is empty.
        if (StringUtil.isStringNotEmpty(LogisticsCode) || StringUtil.isStringNotEmpty(LogisticCompany)) {
            this.printParams.put("LogisticsCode", LogisticsCode);
            this.printParams.put("LogisticsCompany", LogisticCompany);
        }

        // Exchange orders use the 仓库 label and other types use 出库仓库.
        WareHouseName = "14".equals(busiType) ? PrintUtil.getPrintKey("仓库", paperWidth + "",
                busiType + "")
                + "："
                + BusiUtil.getNowVersionStr(BranchName, wareHouseName) : PrintUtil.getPrintKey("出库仓库",
                paperWidth + "", busiType + "")
                + "："
                + BusiUtil.getNowVersionStr(BranchName, wareHouseName);
        // Type 13 overrides the label with 发货仓库 and the raw warehouse name. With no name, the line
        // is empty.
        if (this.busiType.equals("13")) {
            if (StringUtil.isStringNotEmpty(wareHouseName)) {
                WareHouseName = "发货仓库: " + wareHouseName;
            } else {
                WareHouseName = "";
            }
        }
        // AllAmt is SaleAmt formatted as money. It is not a sum of the rows.
        AllAmt = StringUtil.parseMoneySplitEdit(SaleAmt, BaseActivity.MoneyDecimalDigits);

        // For exchange orders all four lists are cleared before refilling. Each JSON row is copied
        // key by key into a HashMap.
        if ("14".equals(busiType)) {
            listData.clear();
            listDataTwo.clear();
            listDataThree.clear();
            listDataFour.clear();
            if (saleDetails != null) {
                for (int i = 0; i < saleDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = saleDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listData.add(bean);
                }
            }


            if (saleReturnDetails != null) {
                for (int i = 0; i < saleReturnDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = saleReturnDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataTwo.add(bean);
                }
            }


            if (exchangeOutDetails != null) {
                for (int i = 0; i < exchangeOutDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = exchangeOutDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataThree.add(bean);
                }
            }


            if (exchangeInDetails != null) {
                for (int i = 0; i < exchangeInDetails.length(); i++) {
                    JSONObject obj = null;
                    try {
                        obj = exchangeInDetails.getJSONObject(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, Object> bean = new HashMap<String, Object>();
                    Iterator<String> it = obj.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        try {
                            bean.put(key, obj.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listDataFour.add(bean);
                }
            }


        } else {
            // Only listData is cleared on this path. listDataTwo, listDataThree and listDataFour
            // keep whatever an earlier call put in them.
            listData.clear();
            for (int i = 0; i < saleDetails.length(); i++) {
                JSONObject obj = null;
                try {
                    obj = saleDetails.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, Object> bean = new HashMap<String, Object>();
                Iterator<String> it = obj.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    try {
                        bean.put(key, obj.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String saleCount = "";
                if (("1".equals(busiType) || "9".equals(busiType) || "13".equals(this.busiType))) {
                    // For these types every row must carry SaleCount. A row without it makes
                    // bean.get return null, and toString then throws.
                    saleCount = bean.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                }
                // balance is not zeroed in this method, so the total builds on whatever the field
                // already held. Starting from 0, SaleCount values "2" and "1.5" give 3.5. For
                // types other than 1, 9 and 13, saleCount stays "" and adds nothing.
                balance = StringUtil.add(StringUtil.strToDouble(saleCount), balance);
                listData.add(bean);
            }
        }

        AllCount = "" + StringUtil.getStockCount(StringUtil.doubleToStringForCount(balance,
                UserLoginInfo.getInstances().getCountDecimalDigits()));

        OtherFee = PrintUtil.getPrintKey("其他费用", paperWidth + "", busiType + "")
                + "：" + StringUtil.parseMoneySplitEdit(OtherFee, BaseActivity.MoneyDecimalDigits);
        if (StringUtil.isStringNotEmpty(CouponAmt)) {
            CouponAmt = PrintUtil.getPrintKey("优惠券", paperWidth + "", busiType + "")
                    + "：" + StringUtil.parseMoneySplitEdit(CouponAmt, BaseActivity.MoneyDecimalDigits);
        }

        FAReceAmt = PrintUtil.getPrintKey("应收金额", paperWidth + "", busiType + "") + "：" + StringUtil.parseMoneySplitEdit(FAReceAmt, BaseActivity.MoneyDecimalDigits);
        // Type 9 replaces the 应收金额 line with 总计金额, built from the raw FAReceAmt.
        if (this.busiType.equals("9")) {
            FAReceAmt = PrintUtil.getPrintKey("总计金额", paperWidth + "", busiType + "") + "：" +
                    StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt), BaseActivity.MoneyDecimalDigits);
        }
        //实收金额
        if (this.accountInfo.has("IsPay")) {
            if (!this.accountInfo.getBoolean("IsPay")) {
                RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "：未支付";
            } else {
                if (accountList == null || accountList.length() == 0) {
                    RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "："
                            + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
                } else {
                    RealPayAmt = PrintUtil.getPrintKey("合计实收", paperWidth + "", busiType + "") + "："
                            + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
                }
            }
        } else {
            if (accountList == null || accountList.length() == 0) {
                RealPayAmt = PrintUtil.getPrintKey("实收金额", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
            } else {
                RealPayAmt = PrintUtil.getPrintKey("合计实收", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(RealPayAmt, BaseActivity.MoneyDecimalDigits);
            }
        }

        DiscountAmt = PrintUtil.getPrintKey("折后金额", paperWidth + "", busiType + "")
                + "："
                + StringUtil.parseMoneySplitEdit(DiscountAmt, BaseActivity.MoneyDecimalDigits);

        // The running debt falls back to the TotalReceiveAmt intent extra when accountInfo has
        // none. It is printed only for types 1 and 14.
        if (StringUtil.isStringNotEmpty(AllDebt)) {
            AllDebt = PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(AllDebt, BaseActivity.MoneyDecimalDigits);
        } else if (getIntent().hasExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt)) {
            AllDebt = PrintUtil.getPrintKey("累计应收欠款", paperWidth + "", busiType + "") + "："
                    + StringUtil.parseMoneySplitEdit(getIntent().getStringExtra(SaleModifyDataAdapter.PARAM_TotalReceiveAmt), BaseActivity.MoneyDecimalDigits);
        }
        if (this.busiType.equals("13")) {
            FAReceAmt = PrintUtil.getPrintKey("总计金额", paperWidth + "", busiType + "") + "：" +
                    StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_FAReceAmt), BaseActivity.MoneyDecimalDigits);
            // For type 13, cash on delivery or charge-to-debt prints no paid line. Every other pay
            // type prints ReceAmt under the 订金 label in place of the 实收金额 text built above.
            if (payTypeName.contains("货到付款") || PayType.contains("计入欠款")) {
                RealPayAmt = "";
            } else {
                RealPayAmt = PrintUtil.getPrintKey("订金", paperWidth + "", busiType + "") + "："
                        + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(this.accountInfo, SaleModifyDataAdapter.PARAM_ReceAmt), BaseActivity.MoneyDecimalDigits);
            }

        }
        StringUtil.parseMoneyEdit(taxAmt, BaseActivity.MoneyDecimalDigits);
        // Type 9 never puts WarehouseName.
        if (!"9".equals(busiType)) {
            this.printParams.put("WarehouseName", WareHouseName.trim());
        }

        // Values are trimmed before printing. DiscountRate is stored untrimmed in printParams2 but
        // trimmed in printParams.
        this.printParams2.put("ClientName", ClientName.trim());
        this.printParams2.put("OperateUserName", OperateUserName.trim());
        this.printParams2.put("BusiNo", BusiNo.trim());
        this.printParams2.put("BusiDate", BusiDate.trim());
        this.printParams2.put("CreateDate", CreateDate.trim());
        this.printParams2.put("OrderDate", SaleOrderDate.trim());
        this.printParams2.put("CreateUserName", CreateUserName.trim());
        this.printParams2.put("SaleId", SaleId.trim());
        this.printParams2.put("DiscountRate", DiscountRate);

        this.printParams.put("OtherFee", OtherFee.trim());
        if (StringUtil.isStringNotEmpty(CouponAmt)) {
            this.printParams.put("CouponAmt", CouponAmt.trim());
        }
        this.printParams2.put("ShouldPayAmt", FAReceAmt.trim());
        // Types 9 and 10 never put AccountName, AccountList or RealPayAmt. For type 9, the
        // settlement rows go through printParams2 instead.
        if (!("9".equals(this.busiType)) && !("10".equals(this.busiType))) {
            this.printParams.put("AccountName", AccountName);
            this.printParams.put("AccountList", accountItems);
            this.printParams2.put("RealPayAmt", RealPayAmt.trim());
        }

        if (("1".equals(this.busiType) || "14".equals(this.busiType)) && StringUtil.isStringNotEmpty(AllDebt)) {
            this.printParams.put("AllDebt", AllDebt);
        }

        // Header and footer are copied as they stand, with no label.
        this.printParams2.put("Header", header);
        this.printParams2.put("Footer", bottomTitle);

        this.printParams2.put("DeductAmt", DeductAmt);
        this.printParams2.put("OderAmt", OderAmt);
        this.printParams.put("Remark", Remark);
        this.printParams2.put("BusiName", BusiName.trim());
        this.printParams2.put("AllCount", AllCount.trim());
        this.printParams2.put("AllAmt", AllAmt.trim());
        // IsOpenTax passes on the same flag that decides whether the tax line was added.
        this.printParams2.put("IsOpenTax", hasLoaded);
        // Trade and refund fields are added only when the key exists and its text is non-empty.
        // Otherwise the key is left out.
        if (this.accountInfo.has("TradeNo") && StringUtil.isStringNotEmpty(this.accountInfo.getString("TradeNo"))) {
            this.printParams2.put("TradeNo", this.accountInfo.getString("TradeNo"));
        }

        if (this.accountInfo.has("TradeTime") && StringUtil.isStringNotEmpty(this.accountInfo.getString("TradeTime"))) {
            this.printParams2.put("TradeTime", this.accountInfo.getString("TradeTime"));
        }

        if (this.accountInfo.has("RefundTime") && StringUtil.isStringNotEmpty(this.accountInfo.getString("RefundTime"))) {
            this.printParams2.put("RefundTime", this.accountInfo.getString("RefundTime"));
        }

        if (this.accountInfo.has("RefundNo") && StringUtil.isStringNotEmpty(this.accountInfo.getString("RefundNo"))) {
            this.printParams2.put("RefundNo", this.accountInfo.getString("RefundNo"));
        }
    }
}
