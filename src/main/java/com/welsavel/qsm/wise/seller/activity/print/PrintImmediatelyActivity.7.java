package com.welsavel.qsm.wise.seller.activity.print;
import android.content.Intent;
import android.view.View;
import com.rmicro.labelprinter.sdk.YPCallback;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.PrintUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import com.welsavel.qsm.wise.seller.business.PrintDataBusiness;
import com.welsavel.qsm.wise.seller.business.SaleAndStorageBusiness;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Prints a sale-type document straight to the connected printer through PrintDataBusiness. It then
 * marks the document as printed and sends a paper-cut command.
 */
public class PrintImmediatelyActivity extends BaseActivity implements View.OnClickListener, YPCallback {
    /**
     * These static lists outlive any instance. They are shared with other screens, and in preview
     * mode they are overwritten from PrintPreviewModelActivity during printing.
     */
    public static List<Map<String, Object>> listData;
    public static List<Map<String, Object>> listDataFour;
    public static List<Map<String, Object>> listDataThree;
    public static List<Map<String, Object>> listDataTwo;
    // 零售单是否打印序列号（"1" 打印）
    String retailSerialFlag;
    // 打印产品条码标识（Field12）
    String barcodeFlagField12;
    // 打印产品条码标识（Field13）
    String barcodeFlagField13;
    // 销售单是否打印序列号（"1" 打印）
    String extraFlagOne;
    // 销售列表是否打印商品备注（Field29）
    String extraFlagTwo;
    /**
     * The field is used for label lookups and widthKey. Branching uses the parameter of
     * printBusiData, which shadows it.
     */
    int paperWidth = 58;
    JSONObject formData = null;
    JSONObject printParams = new JSONObject();
    private SaleAndStorageBusiness saleBusiness = null;
    /**
     * Supplies Deposit, AccountId and IsMultiWarehouse. Several layouts read it without a null
     * check.
     */
    private JSONObject accountInfo = null;
    /**
     * Source of every printed value. Most entries are complete lines that already include their
     * labels.
     */
    private JSONObject printParams2 = null;
    /**
     * All output goes through this object, in the order the calls are made.
     */
    private PrintDataBusiness printBusiness = null;
    /**
     * Values handled here: 1, 2, 6, 9 (order), 13 and 14 (exchange). Other values print the
     * generic layout and are not marked as printed.
     */
    private String busiType = "1";
    /**
     * Used only by the 58-column layout to decide whether model and properties are appended to the
     * name.
     */
    private boolean autoPrint = true;
    /**
     * When true, production dates print for rows with QPBRecords regardless of
     * PrintPCProductionDate.
     */
    private boolean forcePrintProductionDate = false;
    /**
     * A value of 2 replaces the document title with "线上订单".
     */
    private int busiSource = 1;
    /**
     * "1" switches header, client and delivery lines to BYTE_COMMANDS[4], with header centring at
     * half the column count.
     */
    private String printStyle = "0";
    /**
     * Passed to every BusiUtil.sleep call between blocks of output.
     */
    String deviceName = "";

    /**
     * Sends the whole document for the given width. 58 and 80/808 are line layouts of 32 and 48
     * columns; 800, 880 and 881 are table layouts built with printA4Lab. Any other width skips
     * straight to the trailing blank lines, the printed flag and the cut. Required keys read with
     * getString throw JSONException out of this method.
     */
    public void printBusiData(int paperWidth) throws JSONException {

        LogUtil.d(BusiUtil.Log_Tag, "开始立即打印里的打印方法");

        LogUtil.d(BusiUtil.Log_Tag, "打印宽度为：" + paperWidth);

        // Most of these values are complete lines with their labels already in them, and they are
        // printed as-is.
        String ClientName = BusiUtil.getValue(printParams2, "ClientName");

        LogUtil.d(BusiUtil.Log_Tag, "ClientName：" + ClientName);

        String BusiNo = BusiUtil.getValue(printParams2, "BusiNo");
        String OrderDate = BusiUtil.getValue(printParams2, "OrderDate");
        String BusiDate = BusiUtil.getValue(printParams2, "BusiDate");
        String SaleId = BusiUtil.getValue(printParams2, "SaleId");
        String AllCount = BusiUtil.getValue(printParams2, "AllCount");
        String CreateUserName = BusiUtil.getValue(printParams2, "CreateUserName");
        String CreateDate = BusiUtil.getValue(printParams2, "CreateDate");
        String AllAmt = BusiUtil.getValue(printParams2, "AllAmt");
        String SaleType = BusiUtil.getValue(printParams2, "SaleType");
        String SaleOrderNo = BusiUtil.getValue(printParams2, "SaleOrderNo");
        String DiscountRate = BusiUtil.getValue(printParams2, "DiscountRate");
        String TaxAmt = BusiUtil.getValue(printParams2, "TaxAmt");
        String OtherFee = BusiUtil.getValue(printParams2, "OtherFee");
        String CouponAmt = BusiUtil.getValue(printParams2, "CouponAmt");
        String FractionAmt = BusiUtil.getValue(printParams2, "FractionAmt");
        String HxAmt = BusiUtil.getValue(printParams2, "HxAmt");
        String ShouldPayAmt = BusiUtil.getValue(printParams2, "ShouldPayAmt");
        String RealPayAmt = BusiUtil.getValue(printParams2, "RealPayAmt");
        String OperateUserName = BusiUtil.getValue(printParams2, "OperateUserName");
        String Remark = BusiUtil.getValue(printParams2, "Remark");
        // The label is added only when the value has no full-width colon, so a value that already
        // arrives as "label：name" is not labelled twice.
        if (!OperateUserName.contains("：")) {
            OperateUserName = PrintUtil.getPrintKey("经手人", "" + this.paperWidth, "" + busiType) + "：" + OperateUserName;
        }
        String Header = BusiUtil.getValue(printParams2, "Header");
        String BusiName = BusiUtil.getValue(printParams2, "BusiName");
        if (busiSource == 2) {
            BusiName = "线上订单";
        }
        String AccountName = BusiUtil.getValue(printParams2, "AccountName");
        JSONArray AccountList = null;
        // AccountList is optional and stays null when absent; later code treats null and empty the
        // same.
        if (printParams2.has("AccountList")) {
            AccountList = printParams2.getJSONArray("AccountList");
        }
        String Footer = BusiUtil.getValue(printParams2, "Footer");
        String DeductAmt = BusiUtil.getValue(printParams2, "DeductAmt");
        String OderAmt = BusiUtil.getValue(printParams2, "OderAmt");
        String AllDebt = BusiUtil.getValue(printParams2, "AllDebt");

        // 换货单以换货单ID标记已打印
        if ("14".equals(busiType)) {
            SaleId = BusiUtil.getValue(printParams2, "ExchangeId");
        }

        // Only type 1 in preview mode takes Field29 from the Intent; otherwise extraFlagTwo keeps
        // its current value.
        if ("1".equals(busiType)) {
            Intent intent = getIntent();
            if (intent.hasExtra("IsModel")) {
                extraFlagTwo = getIntent().getStringExtra("Field29");
            }
        }

        // A missing or non-boolean IsOpenTax leaves tax off.
        boolean isOpenTax = false;
        try {
            isOpenTax = printParams2.getBoolean("IsOpenTax");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trailing spaces are part of the header column spacing. The 80/808 layout trims them
        // before using the text as a label key.
        String priceTip = "单价    ";
        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
            if (this.busiType.equals("1") || this.busiType.equals("2") || this.busiType.equals("9") || this.busiType.equals("13")) {
                priceTip = "折后单价    ";
            } else {
                priceTip = "单价    ";
            }
        } else {
            priceTip = "单价    ";
        }

        // The parameter selects the layout. It may differ from this.paperWidth, which only feeds
        // label lookups.
        if (paperWidth == 58) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    // With printStyle "1", header lines are centred in 16 columns instead of 32.
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 16, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 32, false) + "\n");
                    }
                }
            }
            // The title always uses the full 32 columns, and a 32-character rule follows.
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 32, false) + "\n");
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));

            BusiUtil.sleep(deviceName);

            if (printStyle.equals("1")) {
                this.printBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
            } else {
                this.printBusiness.send(ClientName + "\n");
            }

            try {
                // SaleType is printed whenever the key exists, even when empty; WarehouseName only
                // when it has text.
                if (printParams2.has("SaleType")) {
                    this.printBusiness.send(printParams2.getString("SaleType") + "\n");
                }
                if (printParams2.has("WarehouseName") && StringUtil.isStringNotEmpty(printParams2.getString("WarehouseName"))) {
                    this.printBusiness.send(printParams2.getString("WarehouseName") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Type 13 omits the operator line.
            if (!"13".equals(busiType)) {
                this.printBusiness.send(OperateUserName + "\n");
            }
            this.printBusiness.send(BusiNo + "\n");
            // The branch name is shown only for product type 2, and never on type 1 or 14
            // documents.
            if (!"1".equals(busiType) && !"14".equals(this.busiType)) {
                try {
                    if (BusiUtil.getProductType() == 2 && (printParams2.has("BranchName") && StringUtil.isStringNotEmpty(printParams2.getString("BranchName")))) {
                        String BranchName = BusiUtil.getValue(printParams2, "BranchName");
                        this.printBusiness.send(BranchName + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (printParams2.has("RelatedNo")) {
                try {
                    this.printBusiness.send(printParams2.getString("RelatedNo") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            BusiUtil.sleep(deviceName);

            // Only type 13 prints the order date, above the business date.
            if ("13".equals(busiType)) {
                this.printBusiness.send(OrderDate + "\n");
            }

            if (StringUtil.isStringNotEmpty(BusiDate)) {
                this.printBusiness.send(BusiDate + "\n");
            }

            // Barcode text on the name defaults to on, and a value that is not a boolean also
            // leaves it on.
            boolean printBarCode = true;
            if (printParams2.has("PrintBarCode")) {
                try {
                    printBarCode = printParams2.getBoolean("PrintBarCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printBarCode = true;
                }
            }

            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));

            // Exchange documents print up to four sections, each with its own header, rows and
            // totals. In preview mode the four lists come from PrintPreviewModelActivity instead
            // of this class's static fields.
            if ("14".equals(busiType)) {
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                    listDataTwo = PrintPreviewModelActivity.listDataTwo;
                    listDataThree = PrintPreviewModelActivity.listDataThree;
                    listDataFour = PrintPreviewModelActivity.listDataFour;
                }
                // A null or empty section is skipped entirely, header included.
                if (listData != null && listData.size() > 0) {
                    this.printBusiness.send("销售商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);

                    for (int i = 0; i < listData.size(); i++) {

                        Map<String, Object> data = listData.get(i);
                        // Every row must carry ProductName, ProductForm, BarCode, SaleCount and
                        // ExchangeAmt with non-null values. toString on an absent key throws
                        // NullPointerException.
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        // BarCodeForImage replaces the value only for the barcode image; the text
                        // prefix on the name still uses BarCode.
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            // The flag is read from the Intent only while the field is null. The
                            // first row with a barcode fixes it for every later row and later
                            // print of this instance.
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        // Product type 3 never shows properties, whatever the row holds.
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (autoPrint) {
                            // When the formatted property list already contains "/", it is
                            // appended with no extra separator; otherwise one "/" is inserted.
                            // E.g. name "Shirt", form "A1": properties "Red/XL" give
                            // "Shirt/A1Red/XL", and "Red" gives "Shirt/A1/Red".
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        // The barcode prefix is added after model and properties, so it always
                        // ends up at the very front of the name.
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        // The discounted price is used only when sale detail discount is on and
                        // the row has the DiscountPrice key; otherwise ExchangePrice is printed.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        // Only rows flagged IsDecimal "1" are reformatted to the account's count
                        // decimals; other counts print exactly as stored.
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        // ProductUnitName wins over UnitName, and a row with neither prints an
                        // empty unit.
                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        // With sale detail discount on, the price cell starts one column further
                        // right.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            // 7 + 12 + 8 + 5 = 32 columns, the full line at this width.
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            // QPBRecords must be an actual JSONArray in the map; its string form
                            // would fail this cast. SNList, by contrast, is parsed from text.
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                // Two 16-column cells fill one 32-column line, date on the left
                                // and shelf days on the right.
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }

                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    // Section totals come from printParams2, not from summing the rows. BusiAmt1
                    // and ProductCount1 must be present, or the JSONException ends the print.
                    String BuyAmt1 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt1"), MoneyDecimalDigits);
                    String ProductCount1 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount1")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount1), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt1, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt2 and
                // ProductCount2.
                if (listDataTwo != null && listDataTwo.size() > 0) {
                    this.printBusiness.send("退货商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataTwo.size(); i++) {
                        Map<String, Object> data = listDataTwo.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (autoPrint) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }
                    String BuyAmt2 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt2"), MoneyDecimalDigits);
                    String ProductCount2 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount2")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount2), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt2, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt3 and
                // ProductCount3.
                if (listDataThree != null && listDataThree.size() > 0) {
                    this.printBusiness.send("换出商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataThree.size(); i++) {
                        Map<String, Object> data = listDataThree.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (autoPrint) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }

                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    String BuyAmt3 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt3"), MoneyDecimalDigits);
                    String ProductCount3 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount3")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount3), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt3, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // Same layout as the sold section, with totals taken from BusiAmt4 and
                // ProductCount4.
                if (listDataFour != null && listDataFour.size() > 0) {
                    this.printBusiness.send("换入商品   " + priceTip + "数量   单位 \n");
                    BusiUtil.sleep(deviceName);
                    for (int i = 0; i < listDataFour.size(); i++) {
                        Map<String, Object> data = listDataFour.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || (1 == BusiUtil.getProductType() && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (autoPrint) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String ExchangePrice = "";
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                // 获取折后单价
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }

                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);

                        this.printBusiness.send(strProductName + "\n");   // 打印商品名称

                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(ExchangePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }
                        // 打印生产日期、保质期
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 32));
                        BusiUtil.sleep(deviceName);
                    }

                    String BuyAmt4 = StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt4"), MoneyDecimalDigits);
                    String ProductCount4 = StringUtil.doubleToStringForCount(StringUtil.strToDouble(printParams2.getString("ProductCount4")), UserLoginInfo.getInstances().getCountDecimalDigits());
                    this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12) + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(ProductCount4), 6, true)
                            + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(BuyAmt4, 11, false) + "\n");
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                }
                // In preview mode BusiAmt is printed as supplied. Otherwise it is formatted to the
                // money decimals and given the "合计：" label.
                String BusiAmt;
                if (getIntent().hasExtra("IsModel")) {
                    BusiAmt = printParams2.getString("BusiAmt");
                } else {
                    BusiAmt = "合计：" + StringUtil.parseMoneyEdit(printParams2.getString("BusiAmt"), MoneyDecimalDigits);
                }
                this.printBusiness.send(BusiAmt + "\n");
            } else {
                // The column header is printed even when there are no rows. The totals line after
                // the loop still prints from AllCount and AllAmt.
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                }
                this.printBusiness.send("商品     " + priceTip + "数量   单位 \n");
                BusiUtil.sleep(deviceName);
                // With no list the rows are skipped, but totals, payment lines and the footer
                // still print.
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }

                        // At this width the barcode image is printed only for business type 1.
                        if ("1".equals(busiType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth) && StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            // flag==true：打印条码
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || (1 == BusiUtil.getProductType() && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (autoPrint) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        // Field29, read from the Intent in preview mode, adds the row's SaleRemark
                        // after the name. This happens only for type 1 and only when the remark is
                        // not empty.
                        if ("1".equals(busiType) && "1".equals(extraFlagTwo)
                                && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "SaleRemark"))) {
                            strProductName = strProductName + "/" + BusiUtil.getValueFromMap(data, "SaleRemark");
                        }
                        // For type 13 with discount on, DiscountPrice must exist in every row,
                        // since it is read without a containsKey check. Without discount, a
                        // non-empty PTId together with PTPrice takes precedence over SalePrice.
                        String SalePrice;
                        if ("13".equals(busiType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else if (data.containsKey("PTId") && data.get("PTId") != null
                                    && StringUtil.isStringNotEmpty(data.get("PTId").toString())
                                    && data.containsKey("PTPrice")) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("PTPrice").toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                                && (busiType.equals("1") || busiType.equals("2") || busiType.equals("9"))) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName")) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStrToCenter(SalePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 7) + StringUtil.formatPrintStrToCenter(SalePrice, 12, true)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + "\n");
                        }
                        if (("1".equals(busiType) || "14".equals(busiType))
                                && (this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 16) + formatPrintStr(qpbDays, 16) + "\n");
                            }
                        }
                        this.printBusiness.send("小计金额" + StringUtil.formatPrintStr(" ", 13) + StringUtil.formatPrintStrToCenter(Amt, 13, false) + "\n");
                        // 序列号
                        if (("1".equals(busiType) && "1".equals(extraFlagOne) || "6".equals(busiType) && "1".equals(retailSerialFlag))
                                && data.containsKey("SNList") && data.get("SNList") != null
                                && StringUtil.isStringNotEmpty(data.get("SNList").toString())) {
                            try {
                                // SNList is re-parsed from its text, so the map may hold either a
                                // JSONArray or its JSON string. Text that does not parse is
                                // logged, and the serial line is skipped.
                                JSONArray SNList = new JSONArray(data.get("SNList").toString());
                                String SNResult = "序列号：";
                                for (int j = 0, count = SNList.length(); j < count; j++) {
                                    if (j == 0) {
                                        SNResult = SNResult + SNList.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        SNResult = SNResult + "、" + SNList.getJSONObject(j).getString("SerialNo");
                                    }
                                }
                                // The serial line can exceed the paper width, so it goes through
                                // sendLongString with the width.
                                this.printBusiness.sendLongString(SNResult + "\n", paperWidth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        BusiUtil.sleep(deviceName);
                    }
                }
                this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 32));
                // Totals are printed from AllCount and AllAmt as supplied, independent of the rows
                // actually printed.
                this.printBusiness.send("合计" + StringUtil.formatPrintStr("", 12)
                        + StringUtil.formatPrintStrToCenter(StringUtil.getStockCount(AllCount), 6, true)
                        + StringUtil.formatPrintStr(" ", 1) + StringUtil.formatPrintStrToCenter(AllAmt, 11, false) + "\n");
            }

            // The discount line is printed only when its text is longer than three characters.
            if (this.printParams2.has("DiscountRate") && DiscountRate.length() > 3) {
                try {
                    this.printBusiness.send(printParams2.getString("DiscountRate") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The tax line needs the tax switch on and the text longer than three characters.
            if (isOpenTax && this.printParams2.has("TaxAmt") && printParams2.getString("TaxAmt").length() > 3) {
                this.printBusiness.send(TaxAmt + "\n");
            }
            try {
                // Order documents (type 9) never print the red-packet line.
                if (!"9".equals(busiType) && this.printParams2.has("RedPacket") && printParams2.getString("RedPacket").length() > 3) {
                    this.printBusiness.send(printParams2.getString("RedPacket") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (this.printParams2.has("OtherFee")) {
                this.printBusiness.send(OtherFee + "\n");
            }
            // 商品优惠券
            if (this.printParams2.has("CouponAmt") && "13".equals(busiType)) {
                String couponAmt = CouponAmt;
                if (couponAmt.contains("优惠券")) {
                    this.printBusiness.send(couponAmt + "\n");
                } else if (0.0 != StringUtil.strToDouble(couponAmt)) {
                    String couponAmtText = StringUtil.parseMoneySplitEdit(couponAmt, MoneyDecimalDigits);
                    this.printBusiness.send(PrintUtil.getPrintKey("优惠券", "" + this.paperWidth, busiType) + ": " + couponAmtText + "\n");
                }
            }

            if (this.printParams2.has("FractionAmt") && FractionAmt.length() > 3) {
                this.printBusiness.send(FractionAmt + "\n");
            }
            BusiUtil.sleep(deviceName);

            this.printBusiness.send(ShouldPayAmt + "\n");

            // For orders (type 9), OderAmt is printed later with the account lines instead.
            if (StringUtil.isStringNotEmpty(OderAmt) && !"9".equals(busiType)) {
                this.printBusiness.send(OderAmt + "\n");
            }
            if (StringUtil.isStringNotEmpty(DeductAmt)) {    // 积分抵现
                this.printBusiness.send(DeductAmt + "\n");
            }
            // 账户信息
            if (AccountList != null && AccountList.length() != 0) {
                for (int i = 0, count = AccountList.length(); i < count; i++) {
                    this.printBusiness.send(AccountList.getJSONObject(i).getString("AccountName") + "\n");
                    this.printBusiness.send(AccountList.getJSONObject(i).getString("AccountAmt") + "\n");
                }
                if ("9".equals(busiType) && StringUtil.isStringNotEmpty(OderAmt)) {
                    this.printBusiness.send(OderAmt + "\n");
                }
            } else {
                if (printParams2.has("AccountName") && StringUtil.isStringNotEmpty(printParams2.getString("AccountName"))) {
                    this.printBusiness.send(printParams2.getString("AccountName") + "\n");
                }

                if ("9".equals(busiType)) {
                    // For orders without an account list, OderAmt is printed when accountInfo is
                    // absent or its Deposit is not zero.
                    if (accountInfo == null || StringUtil.strToDouble(BusiUtil.getValue(accountInfo, "Deposit")) != 0.0) {
                        this.printBusiness.send(OderAmt + "\n");
                    }
                }
            }

            if (StringUtil.isStringNotEmpty(RealPayAmt)) {
                this.printBusiness.send(RealPayAmt + "\n");
            }

            // 订单不打印支付方式
            if (!"9".equals(busiType) && printParams2.has("PayType")
                    && StringUtil.isStringNotEmpty(BusiUtil.getValue(printParams2, "PayType"))
                    && printParams2.getString("PayType").length() > 2) {
                try {
                    this.printBusiness.send(printParams2.getString("PayType") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 本单欠款
            if (getIntent().hasExtra("IsModel")) {
                if (this.printParams2.has("ThisReceivables")) {
                    try {
                        this.printBusiness.send(printParams2.getString("ThisReceivables") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (this.printParams2.has("ThisReceivables") && StringUtil.strToDouble(BusiUtil.getValue(printParams2, "ThisReceivables")) != 0.0) {
                this.printBusiness.send("本单欠款：" + StringUtil.parseMoneySplitEdit(BusiUtil.getValue(printParams2, "ThisReceivables"), MoneyDecimalDigits) + "\n");
            }
            if (this.printParams2.has("AllDebt")) {
                try {
                    this.printBusiness.send(printParams2.getString("AllDebt") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 储值账户支付时打印储值余额
            if ("9".equals(busiType) || "13".equals(busiType)) {
                // TotalStoreAmt must exist whenever this condition holds; getString throws
                // JSONException otherwise.
                if (accountInfo != null && accountInfo.has("AccountId")
                        && accountInfo.getString("AccountId").indexOf("11111111-1111-1111-1111-111111111111") > -1) {
                    this.printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
                }
            }

            if (this.printParams2.has("Remark")) {
                try {
                    this.printBusiness.send(printParams2.getString("Remark") + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Logistics lines apply to types 1, 14 and 13 only. The label lookup always uses
            // business type "1".
            if (this.busiType.equals("14") || this.busiType.equals("1") || this.busiType.equals("13")) {
                //物流单号
                if (this.printParams2.has("LogisticsCode")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCode")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //物流公司
                if (this.printParams2.has("LogisticsCompany")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCompany")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //送货日期
            if (this.printParams2.has("SendDate")) {
                try {
                    this.printBusiness.send(PrintUtil.getPrintKey("送货日期", StringUtil.intToString(paperWidth), "1")
                            + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendDate")) + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 配送地址
            if (printParams2.has("SendAddress")) {
                // With printStyle "1" the address, phone and contact are printed without labels
                // and with BYTE_COMMANDS[4].
                try {
                    String sendAddress = printParams2.getString("SendAddress");
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(sendAddress) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(sendAddress) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 联系电话
            if (printParams2.has("SendTel")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(printParams2.getString("SendTel")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(printParams2.getString("SendTel")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 配送客户联系人
            if (printParams2.has("SendLink")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(printParams2.getString("SendLink")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(printParams2.getString("SendLink")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // 收退款流水
            try {
                if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                    this.printBusiness.send("收款时间: " + printParams2.getString("TradeTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                    this.printBusiness.send("收款流水号: " + printParams2.getString("TradeNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                    this.printBusiness.send("退款时间: " + printParams2.getString("RefundTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                    this.printBusiness.send("退款流水号: " + printParams2.getString("RefundNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            this.printBusiness.send(" \n");
            Date date = new Date();
            // Uses the device's default locale. The pattern always yields 19 characters.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = sf.format(date);

            //打印时间
            this.printBusiness.send("打印时间： " + dateStr + "\n");
            this.printBusiness.send(" \n");

            // Each footer line is centred in the 32-column width.
            if (StringUtil.isStringNotEmpty(Footer)) {
                String[] strLine = Footer.split("\n");
                for (String str : strLine) {                                // 页尾
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 32, false) + "\n");
                }
            }

            // The 58 and 80/808 layouts end with sendPrintEnd, while the table layouts end with
            // BYTE_COMMANDS[16].
            this.printBusiness.sendPrintEnd(paperWidth);
        } else if (paperWidth == 800) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
                }
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);

            // Follows the title lines sent with BYTE_COMMANDS[14].
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]); // 行高复位
            BusiUtil.sleep(deviceName);
            // Table layouts use a 4-space left margin and a 101-character rule.
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

            // lstDis is reused for every header row and cleared after each printA4Lab call.
            List<String> lstDis = new ArrayList<>();
            // The label is added only when ClientName does not already start with it.
            if (!ClientName.startsWith("客户：")) {   // 在前面添加 客户 字符
                ClientName = "客户：" + ClientName;
            }

            // Order header rows: client, number and sale type, then delivery date, contact and
            // phone. An absent field adds an empty string, so each row still passes three entries.
            if ("9".equals(busiType)) {
                lstDis.add(ClientName);
                lstDis.add(BusiNo);
                lstDis.add(SaleType);
                printA4Lab(lstDis);
                lstDis.clear();
                try {
                    if (printParams2.has("SendDate")) {
                        lstDis.add("送货日期：" + printParams2.getString("SendDate"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendLink")) {
                        lstDis.add("客户联系人：" + printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendTel")) {
                        lstDis.add("联系电话：" + printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("");
                    }
                    printA4Lab(lstDis);

                    if (printParams2.has("SendAddress")) {
                        String sendAddress = printParams2.getString("SendAddress");
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + sendAddress);
                        this.printBusiness.send("\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The third cell stays empty when there is no related order number.
                lstDis.add(ClientName);
                lstDis.add(BusiNo);
                lstDis.add(StringUtil.isStringNotEmpty(SaleOrderNo) ? "关联订单号：" + SaleOrderNo : "");
                printA4Lab(lstDis);
                lstDis.clear();
                lstDis.add(SaleType);
                if (printParams2.has("WarehouseName")) {
                    try {
                        lstDis.add(printParams2.getString("WarehouseName"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    lstDis.add("");
                }
                lstDis.add("");
                printA4Lab(lstDis);

                lstDis.clear();
                try {
                    if (printParams2.has("SendDate")) {
                        lstDis.add("送货日期：" + printParams2.getString("SendDate"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendLink")) {
                        lstDis.add("客户联系人：" + printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("");
                    }
                    if (printParams2.has("SendTel")) {
                        lstDis.add("联系电话：" + printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("");
                    }
                    printA4Lab(lstDis);

                    if (printParams2.has("SendAddress")) {
                        String sendAddress = printParams2.getString("SendAddress");
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "送货地址：" + sendAddress);
                        this.printBusiness.send("\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            BusiUtil.sleep(deviceName);
            // With no list the table is skipped, but remark, payment-trade lines and footer still
            // print.
            if (listData != null) {
                if ("9".equals(busiType)) {
                    String strPriceTip = "单价*数量";
                    if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                        strPriceTip = "折后单价*数量";
                    }
                    // The product column width doubles as the layout selector. 26 means tax and
                    // warehouse columns, 36 tax only, 34 warehouse only, and 44 neither. Every
                    // choice keeps the row at 88 columns, e.g. 26 + 14 + 10 + 20 + 10 + 8 = 88 and
                    // 44 + 14 + 20 + 10 = 88. Later code tests this number instead of the two
                    // flags, so the four values must stay distinct.
                    int dataLineLength = 44;
                    boolean isOpenFlag = false;
                    try {
                        // accountInfo must be non-null here. A missing IsMultiWarehouse key is
                        // caught and leaves the warehouse column off.
                        isOpenFlag = accountInfo.getString("IsMultiWarehouse").equals("1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String tab, tabCenter, tabBottom;
                    // Here the mere presence of the ShowTax extra turns the tax column on. The
                    // other table layout also needs its value to be true.
                    if ((isOpenTax || getIntent().hasExtra("ShowTax")) && isOpenFlag) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 26;
                    } else if ((isOpenTax || getIntent().hasExtra("ShowTax")) && !isOpenFlag) {
                        dataLineLength = 36;
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2518";
                    } else if (!(isOpenTax || getIntent().hasExtra("ShowTax")) && isOpenFlag) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 34;
                    } else {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518";
                    }

                    // Every table line is sent with BYTE_COMMANDS[17].
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tab + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 26) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo("仓库", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo("税率", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 34) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo("仓库", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 44) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.
                                formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", dataLineLength, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(strPriceTip, 20, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo("税率", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }

                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号

                        // On this path ProductCode, SalePrice, SaleCount, SaleAmt and TaxRate are
                        // likewise required in every row.
                        String ProductCode = data.get("ProductCode").toString();     //  商品编码
                        String WarehouseName = BusiUtil.getValueFromMap(data, "WarehouseName");

                        if (StringUtil.isStringEmpty(WarehouseName)) {
                            // Rows without a warehouse show "预订" in the warehouse column.
                            WarehouseName = "预订";
                        }
                        String barCode = data.get("BarCode").toString();   // 条码

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }

                        // In preview mode the property list is joined with no separator; otherwise
                        // with "/".
                        if (getIntent().hasExtra("IsModel")) {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                        } else {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                        }

                        if (StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }
                        String SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        // At this width a unit name must also be non-empty to take precedence over
                        // UnitName.
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }

                        String TaxRate = data.get("TaxRate").toString();
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        BusiUtil.sleep(deviceName);

                        // Price and quantity share one cell, e.g. "12.50" * 3 "pcs" gives
                        // "12.50*3pcs".
                        String priceText = SalePrice + "*" + Count + Unit;
                        // A "%" is added only when the rate lacks one: "13" becomes "13%", and
                        // "13%" stays as it is.
                        String taxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
                        // 各列所占行数
                        List<Integer> list = new ArrayList<>();
                        try {
                            // Rows needed per cell are the GBK byte length divided by the column
                            // width, rounded up. With width 26, a 30-byte name needs 2 rows and a
                            // 52-byte name exactly 2. Byte length is used so a Chinese character
                            // counts twice, like on the paper.
                            int PNLineCount = strProductName.getBytes("GBK").length % dataLineLength > 0 ? strProductName.getBytes("GBK").length / dataLineLength + 1 : strProductName.getBytes("GBK").length / dataLineLength;
                            list.add(PNLineCount);
                            int PCodeCountLine = ProductCode.getBytes("GBK").length % 14 > 0 ? ProductCode.getBytes("GBK").length / 14 + 1 : ProductCode.getBytes("GBK").length / 14;
                            list.add(PCodeCountLine);
                            if (dataLineLength == 26 || dataLineLength == 34) {
                                int WarehouseCountLine = WarehouseName.getBytes("GBK").length % 10 > 0 ? WarehouseName.getBytes("GBK").length / 10 + 1 : WarehouseName.getBytes("GBK").length / 10;
                                list.add(WarehouseCountLine);
                            } else {
                                // A zero placeholder keeps every column at a fixed index in list.
                                // list.get(2) is therefore always the warehouse column and
                                // list.get(5) the tax column, whatever the layout.
                                list.add(0);
                            }
                            int SaleACountLine = priceText.getBytes("GBK").length % 20 > 0 ? priceText.getBytes("GBK").length / 20 + 1 : priceText.getBytes("GBK").length / 20;
                            list.add(SaleACountLine);
                            int SalePCountLine = Amt.getBytes("GBK").length % 10 > 0 ? Amt.getBytes("GBK").length / 10 + 1 : Amt.getBytes("GBK").length / 10;
                            list.add(SalePCountLine);
                            if (dataLineLength == 26 || dataLineLength == 36) {
                                int TaxRateCountLine = taxRateText.getBytes("GBK").length % 8 > 0 ? taxRateText.getBytes("GBK").length / 8 + 1 : taxRateText.getBytes("GBK").length / 8;
                                list.add(TaxRateCountLine);
                            } else {
                                list.add(0);
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }
                        int sa = 0, sh = 0;
                        // An item takes as many rows as its tallest column. Shorter columns print
                        // empty cells once their own row count is used up.
                        for (int j = 1; j <= Collections.max(list); j++) {
                            String strProductNameNew, ProductCodeNew, WarehouseNew, SalePriceNew, SaleAmtNew, TaxRateNew;
                            if (list.get(0) < j) {
                                strProductNameNew = "";
                            } else {
                                // The slice end and the offset advance use the same printLenth
                                // result, so the next row resumes exactly where this one stopped.
                                strProductNameNew = StringUtil.subString(strProductName, sa, StringUtil.printLenth(StringUtil.subString(strProductName, sa, sa + dataLineLength), dataLineLength) + sa);
                                sa += StringUtil.printLenth(StringUtil.subString(strProductName, sa, sa + dataLineLength), dataLineLength);
                            }
                            if (list.get(1) < j) {
                                ProductCodeNew = "";
                            } else if (list.get(1) == j) {
                                // The last row of a column takes the rest of the string, and
                                // earlier rows take fixed 14-character slices. E.g. a 30-character
                                // code has 3 rows: characters 0–13, 14–27, then 28 onward.
                                ProductCodeNew = ProductCode.substring((j - 1) * 14);
                            } else {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14, j * 14);
                            }
                            if (list.get(2) < j) {
                                WarehouseNew = "";
                            } else {
                                WarehouseNew = StringUtil.subString(WarehouseName, sh, StringUtil.printLenth(StringUtil.subString(WarehouseName, sh, sh + 10), 10) + sh);
                                sh += StringUtil.printLenth(StringUtil.subString(WarehouseName, sh, sh + 10), 10);
                            }

                            if (list.get(3) < j) {
                                SalePriceNew = "";
                            } else if (list.get(3) == j) {
                                SalePriceNew = priceText.substring((j - 1) * 20);
                            } else {
                                SalePriceNew = priceText.substring((j - 1) * 20, j * 20);
                            }

                            if (list.get(4) < j) {
                                SaleAmtNew = "";
                            } else if (list.get(4) == j) {
                                SaleAmtNew = Amt.substring((j - 1) * 10);
                            } else {
                                SaleAmtNew = Amt.substring((j - 1) * 10, j * 10);
                            }

                            if (list.get(5) < j) {
                                TaxRateNew = "";
                            } else if (list.get(5) == j) {
                                TaxRateNew = taxRateText.substring((j - 1) * 8);
                            } else {
                                TaxRateNew = taxRateText.substring((j - 1) * 8, j * 8);
                            }
                            // Only the first row of an item passes true, as the header row does;
                            // continuation rows pass false for every cell after the name.
                            boolean dis = false;
                            if (j == 1) {
                                dis = true;
                            } else {
                                dis = false;
                            }
                            if (dataLineLength == 44) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 20, dis) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else if (dataLineLength == 26) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(WarehouseNew, 10, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 20, dis) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, dis) + StringUtil.formatPrintStrTo(TaxRateNew, 8, dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else if (dataLineLength == 36) {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 20, dis) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, dis) + StringUtil.formatPrintStrTo(TaxRateNew, 8, dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, dataLineLength, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(WarehouseNew, 10, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 20, dis) + StringUtil.formatPrintStrTo(SaleAmtNew, 10, dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            }
                        }
                        // A middle border separates items but is not drawn after the last one; the
                        // border before the totals row is sent after the loop.
                        if (listData.size() - 1 != i) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                        }
                    }

                    // Separator between the last item and the totals row.
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 44) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil.formatPrintStrTo(AllAmt, 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 26) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + StringUtil.formatPrintStrTo("", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else if (dataLineLength == 36) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + StringUtil.formatPrintStrTo("", 8, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("合计", dataLineLength, true) + StringUtil.formatPrintStrTo("", 14, true)
                                + StringUtil.formatPrintStrTo("", 10, true) + StringUtil.formatPrintStrTo(StringUtil.getStockCount(AllCount), 20, true) + StringUtil
                                .formatPrintStrTo(AllAmt, 10, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabBottom + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);

                    // Each footer field takes 26 columns after the margin, with the tax field
                    // inserted only when tax is shown.
                    if (!isOpenTax && !getIntent().hasExtra("ShowTax")) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26) + StringUtil.formatPrintStr(OtherFee, 26));
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(DiscountRate, 26) + StringUtil.formatPrintStr(TaxAmt, 26) + StringUtil.formatPrintStr(OtherFee, 26));
                    }
                    if (this.printParams2.has("FractionAmt")) {
                        this.printBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
                    }
                    this.printBusiness.send("\n");
                    // OderAmt shares the line with the payable amount when present.
                    if (StringUtil.isStringNotEmpty(OderAmt)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
                                + StringUtil.formatPrintStr(OderAmt, 26) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(ShouldPayAmt, 26)
                                + "\n");
                    }

                    // Four 26-column cells, 104 columns after the 4-space margin.
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + StringUtil.formatPrintStr(OperateUserName, 26) + StringUtil.formatPrintStr(BusiDate, 26)
                            + StringUtil.formatPrintStr(CreateUserName, 26) + StringUtil.formatPrintStr(CreateDate, 26) + "\n");
                    BusiUtil.sleep(deviceName);
                } else {
                    // The last column holds serial numbers when serial tracking is on, otherwise
                    // the row remark. The price label follows the sale detail discount setting.
                    String strPriceTip = UserLoginInfo.getInstances().getIsOpenSN() ? "序列号" : "备注";
                    String strPriceTip2 = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() ? "折后单价*数量" : "单价*数量";
                    int dataLineLength = 24;

                    // ShowTax counts only when the extra is present and true, unlike the order
                    // table above.
                    boolean showTax = isOpenTax || (getIntent().hasExtra("ShowTax") && getIntent().getBooleanExtra("ShowTax", false));
                    String tab, tabCenter, tabBottom;
                    if (showTax) {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 18;
                    } else {
                        tab = "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510";
                        tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2524";
                        tabBottom = "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518";
                        dataLineLength = 24;
                    }

                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tab + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    if (dataLineLength == 18) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", 28, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(strPriceTip2, 14, true) + StringUtil
                                .formatPrintStrTo("税率", 4, true) + StringUtil.formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, dataLineLength, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil
                                .formatPrintStrTo("商品", 28, true) + StringUtil.formatPrintStrTo("商品编号", 14, true) + StringUtil.formatPrintStrTo(strPriceTip2, 14, true) + StringUtil
                                .formatPrintStrTo("金额(元)", 10, true) + StringUtil.formatPrintStrTo(strPriceTip, dataLineLength, true) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();    // 型号

                        String ProductCode = data.get("ProductCode").toString();     //  商品编码
                        // SaleRemark is read unconditionally here, so every row needs it even when
                        // serial numbers are shown instead.
                        String SaleRemark = data.get("SaleRemark").toString();     //  商品备注
                        String barCode = data.get("BarCode").toString();   // 条码

                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));   // 具有属性的
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }

                        if (getIntent().hasExtra("IsModel")) {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);    // 带上型号、属性
                        } else {
                            strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);    // 带上型号、属性
                        }

                        if (StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;            // 带上条码
                        }

                        String SalePrice;
                        // In this layout the discounted price applies only to type 1, and then
                        // DiscountPrice must exist in every row.
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount() && this.busiType.equals("1")) {
                            SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }

                        String Count = data.get("SaleCount").toString();

                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }

                        String TaxRate = data.get("TaxRate").toString();
                        String Amt = data.get("SaleAmt").toString();
                        String AmtNew = StringUtil.parseMoneyEdit(Amt, MoneyDecimalDigits);
                        BusiUtil.sleep(deviceName);
                        // SNList must be a JSONArray or null in the map. Unlike the receipt
                        // layouts, a JSON string does not work here.
                        JSONArray SNList = (JSONArray) data.get("SNList");
                        String priceText = SalePrice + "*" + Count + Unit;
                        String taxRateText = TaxRate.indexOf("%") > -1 ? TaxRate : TaxRate + "%";
                        // 各列所占行数
                        List<Integer> list = new ArrayList<>();
                        try {
                            int PNLineCount = strProductName.getBytes("GBK").length % 26 > 0 ? strProductName.getBytes("GBK").length / 26 + 1 : strProductName.getBytes("GBK").length / 26;
                            list.add(PNLineCount);
                            int PCodeCountLine = ProductCode.getBytes("GBK").length % 14 > 0 ? ProductCode.getBytes("GBK").length / 14 + 1 : ProductCode.getBytes("GBK").length / 14;
                            list.add(PCodeCountLine);
                            int SaleACountLine = priceText.getBytes("GBK").length % 14 > 0 ? priceText.getBytes("GBK").length / 14 + 1 : priceText.getBytes("GBK").length / 14;
                            list.add(SaleACountLine);
                            if (dataLineLength == 18) {
                                int TaxRateCountLine = taxRateText.getBytes("GBK").length % 4 > 0 ? taxRateText.getBytes("GBK").length / 4 + 1 : taxRateText.getBytes("GBK").length / 4;
                                list.add(TaxRateCountLine);
                            } else {
                                list.add(0);
                            }

                            int SalePCountLine = AmtNew.getBytes("GBK").length % 14 > 0 ? AmtNew.getBytes("GBK").length / 14 + 1 : AmtNew.getBytes("GBK").length / 14;
                            list.add(SalePCountLine);
                            // Remark rows when serial tracking is off; serial rows when it is on
                            // and the row has a list; zero rows otherwise.
                            if (!UserLoginInfo.getInstances().getIsOpenSN()) {
                                int SrtRemarkLine = SaleRemark.getBytes("GBK").length % dataLineLength > 0 ? SaleRemark.getBytes("GBK").length / dataLineLength + 1 : SaleRemark.getBytes("GBK").length / dataLineLength;
                                list.add(SrtRemarkLine);
                            } else if (SNList != null) {
                                // 超出列宽的序列号分两行打印
                                int haveCount = 0;
                                try {
                                    for (int k = 0; k < SNList.length(); k++) {
                                        JSONObject tempSNObject = SNList.getJSONObject(k);
                                        if (tempSNObject.getString("SerialNo").length() > dataLineLength) {
                                            haveCount++;
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Reserves one row per serial number, plus one extra row for each
                                // serial longer than the column. E.g. three serials with one over
                                // 24 characters reserve 4 rows.
                                list.add(SNList.length() + haveCount);
                            } else {
                                list.add(0);
                            }
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }

                        int sa = 0, sd = 0, snSplitCount = 0, snSecondHalf = 0;
                        for (int j = 1; j <= Collections.max(list); j++) {
                            String strProductNameNew, ProductCodeNew, SalePriceNew, TaxRateNew, AmtNewOut, lastColumn;
                            if (list.get(0) < j) {
                                strProductNameNew = "";
                            } else {
                                strProductNameNew = StringUtil.subString(strProductName, sa, StringUtil.printLenth(StringUtil.subString(strProductName, sa, sa + 28), 28) + sa);
                                sa += StringUtil.printLenth(StringUtil.subString(strProductName, sa, sa + 28), 28);
                            }
                            if (list.get(1) < j) {
                                ProductCodeNew = "";
                            } else if (list.get(1) == j) {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14);
                            } else {
                                ProductCodeNew = ProductCode.substring((j - 1) * 14, j * 14);
                            }
                            if (list.get(2) < j) {
                                SalePriceNew = "";
                            } else if (list.get(2) == j) {
                                SalePriceNew = priceText.substring((j - 1) * 10);
                            } else {
                                SalePriceNew = priceText.substring((j - 1) * 10, j * 10);
                            }
                            if (list.get(3) < j) {
                                TaxRateNew = "";
                            } else if (list.get(3) == j) {
                                TaxRateNew = taxRateText.substring((j - 1) * 4);
                            } else {
                                TaxRateNew = taxRateText.substring((j - 1) * 4, j * 4);
                            }
                            if (list.get(4) < j) {
                                AmtNewOut = "";
                            } else if (list.get(4) == j) {
                                AmtNewOut = AmtNew.substring((j - 1) * 10);
                            } else {
                                AmtNewOut = AmtNew.substring((j - 1) * 10, j * 10);
                            }

                            if (!UserLoginInfo.getInstances().getIsOpenSN()) {
                                if (list.get(5) < j) {
                                    lastColumn = "";
                                } else {
                                    lastColumn = StringUtil.subString(SaleRemark, sd, StringUtil.printLenth(StringUtil.subString(SaleRemark, sd, sd + dataLineLength), dataLineLength) + sd);
                                    sd += StringUtil.printLenth(StringUtil.subString(SaleRemark, sd, sd + dataLineLength), dataLineLength);
                                }
                            } else if (j <= list.get(5) && SNList != null) {
                                try {
                                    String SerialNo;
                                    // snSplitCount counts serials already cut in two. snSecondHalf
                                    // is 1 while the remainder of a cut serial is still pending,
                                    // and returns to 0 once it is taken.
                                    if (snSplitCount > 0) {
                                        JSONObject tempSNObject = SNList.getJSONObject(j - snSplitCount);
                                        if (tempSNObject.getString("SerialNo").length() <= dataLineLength) {
                                            SerialNo = tempSNObject.getString("SerialNo");
                                        } else if (snSecondHalf != 0) {
                                            // 打印序列号后半段
                                            SerialNo = tempSNObject.getString("SerialNo").substring(dataLineLength);
                                            snSecondHalf = 0;
                                        } else {
                                            SerialNo = tempSNObject.getString("SerialNo").substring(0, dataLineLength);
                                            snSecondHalf = 1;
                                        }
                                    } else {
                                        JSONObject tempSNObject = SNList.getJSONObject(j - 1);
                                        if (tempSNObject.getString("SerialNo").length() <= dataLineLength) {
                                            SerialNo = tempSNObject.getString("SerialNo");
                                        } else {
                                            // A serial longer than dataLineLength is cut at
                                            // dataLineLength characters here, and the rest is left
                                            // for a later row.
                                            SerialNo = tempSNObject.getString("SerialNo").substring(0, dataLineLength);
                                            snSplitCount++;
                                            snSecondHalf = 1;
                                        }
                                    }
                                    lastColumn = SerialNo;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    lastColumn = "";
                                }
                            } else {
                                lastColumn = "";
                            }

                            boolean dis = false;
                            if (j == 1) {
                                dis = true;
                            } else {
                                dis = false;
                            }

                            if (dataLineLength == 18) {
                                // With serial numbers on, the last cell always passes true, even
                                // on continuation rows; with remarks it follows dis like the other
                                // cells.
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, 28, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 14, dis) + StringUtil.formatPrintStrTo(TaxRateNew, 4, dis) + StringUtil.formatPrintStrTo(AmtNewOut, 10, dis) + StringUtil.formatPrintStrTo(lastColumn, dataLineLength, UserLoginInfo.getInstances().getIsOpenSN() ? true : dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            } else {
                                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│" + StringUtil.formatPrintStrTo(strProductNameNew, 28, false) + StringUtil.formatPrintStrTo(ProductCodeNew, 14, dis) + StringUtil.formatPrintStrTo(SalePriceNew, 14, dis) + StringUtil.formatPrintStrTo(AmtNewOut, 10, dis) + StringUtil.formatPrintStrTo(lastColumn, dataLineLength, UserLoginInfo.getInstances().getIsOpenSN() ? true : dis) + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                            }
                        }
                        if (listData.size() - 1 != i) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);
                        }
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabBottom + "\n", PrintDataBusiness.BYTE_COMMANDS[17]);

                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr("合计:￥" + AllAmt, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(DiscountRate, 26));
                    if (isOpenTax || getIntent().hasExtra("ShowTax") && getIntent().getBooleanExtra("ShowTax", false)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26));
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(OtherFee, 26));
                    this.printBusiness.send("\n");

                    // Only product type 51 prints the red-packet amount in this layout.
                    String RedPacket = "";
                    if (BusiUtil.getProductType() == 51) {
                        RedPacket = BusiUtil.getValue(printParams2, "RedPacket");
                    }
                    // The extra row is printed only when at least one of red packet, non-zero
                    // rounding or write-off amount has a value.
                    if (StringUtil.isStringNotEmpty(RedPacket) || StringUtil.strToDouble(FractionAmt) != 0.0 || StringUtil.isStringNotEmpty(HxAmt)) {
                        this.printBusiness.printTab();
                        if (StringUtil.isStringNotEmpty(RedPacket)) {
                            this.printBusiness.send(StringUtil.formatPrintStr(RedPacket, 26));
                        }
                        if (StringUtil.isStringNotEmpty(FractionAmt)) {
                            this.printBusiness.send(StringUtil.formatPrintStr(FractionAmt, 26));
                        }
                        if (StringUtil.isStringNotEmpty(HxAmt)) {
                            this.printBusiness.send(StringUtil.formatPrintStr("核销金额：" + HxAmt, 26));
                        }
                        this.printBusiness.send("\n");
                    }
                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr(ShouldPayAmt, 26));
                    if (StringUtil.isStringNotEmpty(DeductAmt)) {
                        this.printBusiness.send(StringUtil.formatPrintStr(DeductAmt, 26));
                    }
                    this.printBusiness.send(StringUtil.formatPrintStr(RealPayAmt, 26));
                    this.printBusiness.send("\n");
                    this.printBusiness.printTab();
                    this.printBusiness.send(StringUtil.formatPrintStr(OperateUserName, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(BusiDate, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(CreateUserName, 26));
                    this.printBusiness.send(StringUtil.formatPrintStr(CreateDate, 26));
                    this.printBusiness.send("\n");
                }

                // 备注 多行
                if (this.printParams2.has("Remark")) {
                    try {
                        String RemarkText = printParams2.getString("Remark");
                        int RemarkCount = 0;
                        // Remark rows are GBK bytes over 100, rounded up. The loop prints all but
                        // the last of those rows as 102-column slices, and the leftover characters
                        // follow in one line. E.g. 250 bytes give 3 rows: two sliced lines, then
                        // the remainder.
                        int RemarkCountLine = ((RemarkText.getBytes("GBK").length % 100) > 0 ? RemarkText.getBytes("GBK").length / 100 + 1 : RemarkText.getBytes("GBK").length / 100);
                        for (int j = 1; j < RemarkCountLine; j++) {
                            String RemarkNew = StringUtil.subString(RemarkText, RemarkCount, StringUtil.printLenth(StringUtil.subString(RemarkText, RemarkCount, RemarkCount + 102), 102) + RemarkCount);
                            RemarkCount += StringUtil.printLenth(StringUtil.subString(RemarkText, RemarkCount, RemarkCount + 102), 102);
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkNew + "\n");
                        }
                        // This also runs when the loop did nothing, so a remark of 100 bytes or
                        // less is printed whole here. An empty remark prints nothing, since
                        // RemarkCount then equals its length.
                        if (RemarkCount < RemarkText.length()) {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + RemarkText.substring(RemarkCount) + "\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                // 收退款流水
                try {
                    if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "收款时间: " + printParams2.getString("TradeTime") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "收款流水号: " + printParams2.getString("TradeNo") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "退款时间: " + printParams2.getString("RefundTime") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "退款流水号: " + printParams2.getString("RefundNo") + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 虚线
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

                Date date = new Date();
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                String dateStr = sf.format(date);

                if (StringUtil.isStringNotEmpty(Footer)) {    // 页脚
                    // Footer lines are centred across 102 columns.
                    String[] strLine = Footer.split("\n");
                    for (String str : strLine) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 102, false) + "\n");
                    }
                }
                //打印时间
                this.printBusiness.printTab();
                this.printBusiness.send("打印时间: " + StringUtil.formatPrintStr(dateStr, 30));

                this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
            }
        } else if (paperWidth == 880) {
            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
                }
            }
            // The title is fixed, whatever the business type.
            this.printBusiness.send(StringUtil.formatPrintStrToCenter("销售单", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]);
            BusiUtil.sleep(deviceName);
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("=", 101));

            List<String> lstDis = new ArrayList<>();
            // Labels are joined to the values with no separator, so any colon must come with the
            // value.
            lstDis.add("Кому/客户" + ClientName);
            lstDis.add("NO/单据编号" + BusiNo);
            printA4Lab(lstDis);
            lstDis.clear();
            if (this.printParams2.has("SendTel")) {
                try {
                    lstDis.add("Тел-/电话" + this.printParams2.getString("SendTel"));
                    lstDis.add("дата/业务时间" + BusiDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // An absent phone still fills the cell, keeping the date in second place.
                lstDis.add("Тел-/电话:");
                lstDis.add("дата/业务时间" + BusiDate);
            }
            printA4Lab(lstDis);
            lstDis.clear();
            lstDis.add("Откого/经手人" + OperateUserName);
            if (this.printParams2.has("WarehouseName")) {
                try {
                    lstDis.add("Склад/出库仓库" + this.printParams2.getString("WarehouseName"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lstDis.add("Склад/出库仓库:");
            }
            printA4Lab(lstDis);
            lstDis.clear();
            if (listData != null) {
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u252c\u2500\u2500\u2500\u2500\u2500\u2510\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                        + StringUtil.formatPrintStrTo("货品名称", 20, true)
                        + StringUtil.formatPrintStrTo("装箱率", 10, true)
                        + StringUtil.formatPrintStrTo("货号", 8, true)
                        + StringUtil.formatPrintStrTo("件", 8, true)
                        + StringUtil.formatPrintStrTo("数量", 8, true)
                        + StringUtil.formatPrintStrTo("单价", 8, true)
                        + StringUtil.formatPrintStrTo("金额", 10, true)
                        + StringUtil.formatPrintStrTo("备注", 10, true) + "\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);

                // 俄文表头
                String headName = "Наименование.товара";
                String headCount = "Количество";
                String headPiece = "Кот";
                String headBox = "Коробка";
                String headUnit = "ЩТ";
                String headPrice = "Цена";
                String headAmt = "Сумма";
                String headRemark = "замечание";
                List<Integer> headLines = new ArrayList<>();
                try {
                    // Column widths in GBK bytes match the table: 20 for the name, 10 for count,
                    // amount and remark, and 8 for the rest.
                    headLines.add(headName.getBytes("GBK").length % 20 > 0 ? headName.getBytes("GBK").length / 20 + 1 : headName.getBytes("GBK").length / 20);
                    headLines.add(headCount.getBytes("GBK").length % 10 > 0 ? headCount.getBytes("GBK").length / 10 + 1 : headCount.getBytes("GBK").length / 10);
                    headLines.add(headPiece.getBytes("GBK").length % 8 > 0 ? headPiece.getBytes("GBK").length / 8 + 1 : headPiece.getBytes("GBK").length / 8);
                    headLines.add(headBox.getBytes("GBK").length % 8 > 0 ? headBox.getBytes("GBK").length / 8 + 1 : headBox.getBytes("GBK").length / 8);
                    headLines.add(headUnit.getBytes("GBK").length % 8 > 0 ? headUnit.getBytes("GBK").length / 8 + 1 : headUnit.getBytes("GBK").length / 8);
                    headLines.add(headPrice.getBytes("GBK").length % 8 > 0 ? headPrice.getBytes("GBK").length / 8 + 1 : headPrice.getBytes("GBK").length / 8);
                    headLines.add(headAmt.getBytes("GBK").length % 10 > 0 ? headAmt.getBytes("GBK").length / 10 + 1 : headAmt.getBytes("GBK").length / 10);
                    headLines.add(headRemark.getBytes("GBK").length % 10 > 0 ? headRemark.getBytes("GBK").length / 10 + 1 : headRemark.getBytes("GBK").length / 10);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                for (int j = 1; j <= Collections.max(headLines); j++) {
                    // The header text is Cyrillic, two GBK bytes per letter. A 20-byte column is
                    // therefore sliced every 10 characters, a 10-byte column every 5 and an 8-byte
                    // column every 4. E.g. headCount has 10 letters, or 20 bytes, so it takes 2
                    // rows: "Колич" then "ество".
                    String nameNew = headLines.get(0) < j ? "" : headLines.get(0) == j ? headName.substring((j - 1) * 10) : headName.substring((j - 1) * 10, j * 10);
                    String countNew = headLines.get(1) < j ? "" : headLines.get(1) == j ? headCount.substring((j - 1) * 5) : headCount.substring((j - 1) * 5, j * 5);
                    String pieceNew = headLines.get(2) < j ? "" : headLines.get(2) == j ? headPiece.substring((j - 1) * 4) : headPiece.substring((j - 1) * 4, j * 4);
                    String boxNew = headLines.get(3) < j ? "" : headLines.get(3) == j ? headBox.substring((j - 1) * 4) : headBox.substring((j - 1) * 4, j * 4);
                    String unitNew = headLines.get(4) < j ? "" : headLines.get(4) == j ? headUnit.substring((j - 1) * 4) : headUnit.substring((j - 1) * 4, j * 4);
                    String priceNew = headLines.get(5) < j ? "" : headLines.get(5) == j ? headPrice.substring((j - 1) * 4) : headPrice.substring((j - 1) * 4, j * 4);
                    String amtNew = headLines.get(6) < j ? "" : headLines.get(6) == j ? headAmt.substring((j - 1) * 5) : headAmt.substring((j - 1) * 5, j * 5);
                    String remarkNew = headLines.get(7) < j ? "" : headLines.get(7) == j ? headRemark.substring((j - 1) * 5) : headRemark.substring((j - 1) * 5, j * 5);
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                            + StringUtil.formatPrintStrTo(nameNew, 20, true)
                            + StringUtil.formatPrintStrTo(countNew, 10, true)
                            + StringUtil.formatPrintStrTo(pieceNew, 8, true)
                            + StringUtil.formatPrintStrTo(boxNew, 8, true)
                            + StringUtil.formatPrintStrTo(unitNew, 8, true)
                            + StringUtil.formatPrintStrTo(priceNew, 8, true)
                            + StringUtil.formatPrintStrTo(amtNew, 10, true)
                            + StringUtil.formatPrintStrTo(remarkNew, 10, true) + "\n",
                            PrintDataBusiness.BYTE_COMMANDS[17]);
                }
                String tabCenter = "\u251c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u253c\u2500\u2500\u2500\u2500\u2500\u2524\n";
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                for (int i = 0; i < listData.size(); i++) {
                    Map<String, Object> data = listData.get(i);
                    String strProductName = data.get("ProductName").toString();
                    String strProductForm = data.get("ProductForm").toString();
                    String ProductCode = data.get("ProductCode").toString();
                    String SaleRemark = data.get("SaleRemark").toString();
                    String barCode = data.get("BarCode").toString();
                    if (StringUtil.isStringNotEmpty(barCode)) {
                        strProductName = "【" + barCode + "】" + strProductName;
                    }
                    String SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                    String Count = data.get("SaleCount").toString();
                    if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                        Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                    }
                    String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                    BusiUtil.sleep(deviceName);
                    // 各列所占行数
                    List<Integer> list = new ArrayList<>();
                    try {
                        list.add(strProductName.getBytes("GBK").length % 20 > 0 ? strProductName.getBytes("GBK").length / 20 + 1 : strProductName.getBytes("GBK").length / 20);
                        list.add(strProductForm.getBytes("GBK").length % 10 > 0 ? strProductForm.getBytes("GBK").length / 10 + 1 : strProductForm.getBytes("GBK").length / 10);
                        list.add(ProductCode.getBytes("GBK").length % 8 > 0 ? ProductCode.getBytes("GBK").length / 8 + 1 : ProductCode.getBytes("GBK").length / 8);
                        // The piece column is always empty, so its row count is 0 and its cell
                        // always prints blank.
                        list.add("".getBytes("GBK").length % 8 > 0 ? "".getBytes("GBK").length / 8 + 1 : "".getBytes("GBK").length / 8);
                        list.add(Count.getBytes("GBK").length % 8 > 0 ? Count.getBytes("GBK").length / 8 + 1 : Count.getBytes("GBK").length / 8);
                        list.add(SalePrice.getBytes("GBK").length % 8 > 0 ? SalePrice.getBytes("GBK").length / 8 + 1 : SalePrice.getBytes("GBK").length / 8);
                        list.add(Amt.getBytes("GBK").length % 10 > 0 ? Amt.getBytes("GBK").length / 10 + 1 : Amt.getBytes("GBK").length / 10);
                        list.add(SaleRemark.getBytes("GBK").length % 10 > 0 ? SaleRemark.getBytes("GBK").length / 10 + 1 : SaleRemark.getBytes("GBK").length / 10);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Separate offsets let the name, model, code and remark wrap on their own
                    // within one item.
                    int nameOffset = 0, remarkOffset = 0, codeOffset = 0, formOffset = 0;
                    for (int j = 1; j <= Collections.max(list); j++) {
                        String nameNew;
                        if (list.get(0) < j) {
                            nameNew = "";
                        } else {
                            nameNew = StringUtil.subString(strProductName, nameOffset, StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 20), 20) + nameOffset);
                            nameOffset += StringUtil.printLenth(StringUtil.subString(strProductName, nameOffset, nameOffset + 20), 20);
                        }
                        String formNew;
                        if (list.get(1) < j) {
                            formNew = "";
                        } else {
                            formNew = StringUtil.subString(strProductForm, formOffset, StringUtil.printLenth(StringUtil.subString(strProductForm, formOffset, formOffset + 10), 10) + formOffset);
                            formOffset += StringUtil.printLenth(StringUtil.subString(strProductForm, formOffset, formOffset + 10), 10);
                        }
                        String codeNew;
                        if (list.get(2) < j) {
                            codeNew = "";
                        } else {
                            codeNew = StringUtil.subString(ProductCode, codeOffset, StringUtil.printLenth(StringUtil.subString(ProductCode, codeOffset, codeOffset + 8), 8) + codeOffset);
                            codeOffset += StringUtil.printLenth(StringUtil.subString(ProductCode, codeOffset, codeOffset + 8), 8);
                        }
                        String countNew = list.get(4) < j ? "" : list.get(4) == j ? Count.substring((j - 1) * 8) : Count.substring((j - 1) * 8, j * 8);
                        String priceNew;
                        if (list.get(5) < j) {
                            priceNew = "";
                        } else if (list.get(5) == j) {
                            priceNew = SalePrice.substring((j - 1) * 8);
                        } else {
                            priceNew = SalePrice.substring((j - 1) * 8, j * 8);
                        }
                        String amtNew;
                        if (list.get(6) < j) {
                            amtNew = "";
                        } else if (list.get(6) == j) {
                            amtNew = Amt.substring((j - 1) * 10);
                        } else {
                            amtNew = Amt.substring((j - 1) * 10, j * 10);
                        }
                        String remarkNew;
                        if (list.get(7) < j) {
                            remarkNew = "";
                        } else {
                            remarkNew = StringUtil.subString(SaleRemark, remarkOffset, StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + 10), 10) + remarkOffset);
                            remarkOffset += StringUtil.printLenth(StringUtil.subString(SaleRemark, remarkOffset, remarkOffset + 10), 10);
                        }
                        boolean dis = j == 1;
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                                + StringUtil.formatPrintStrTo(nameNew, 20, false)
                                + StringUtil.formatPrintStrTo(formNew, 10, dis)
                                + StringUtil.formatPrintStrTo(codeNew, 8, dis)
                                + StringUtil.formatPrintStrTo("", 8, dis)
                                + StringUtil.formatPrintStrTo(countNew, 8, dis)
                                + StringUtil.formatPrintStrTo(priceNew, 8, dis)
                                + StringUtil.formatPrintStrTo(amtNew, 10, dis)
                                + StringUtil.formatPrintStrTo(remarkNew, 10, dis) + "\n",
                                PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                    if (i != listData.size() - 1) {
                        this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                    }
                }
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + tabCenter, PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "│"
                        + StringUtil.formatPrintStrTo("общий合计", 20, true)
                        + StringUtil.formatPrintStrTo("", 10, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo("", 8, true)
                        + StringUtil.formatPrintStrTo(AllAmt, 10, true)
                        + StringUtil.formatPrintStrTo("", 10, true) + "\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2534\u2500\u2500\u2500\u2500\u2500\u2518\n",
                        PrintDataBusiness.BYTE_COMMANDS[17]);
            }
            lstDis.add("Оплачена/实收金额" + RealPayAmt);
            lstDis.add("общий долг/应收总欠款" + ShouldPayAmt);
            printA4Lab(lstDis);
            lstDis.clear();
            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Номер телефона：80000000000/80000000001\n");
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);
        } else if (paperWidth == 881) {

            printA4EnglishTop();

            // Orders (type 9) get the invoice title, and every other type gets the delivery title.
            if (!"9".equals(this.busiType)) {
                this.printBusiness.send(StringUtil.formatPrintStrToCenter("Delivery Slip", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            } else {
                this.printBusiness.send(StringUtil.formatPrintStrToCenter("Tax invoice/Sales Order", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter("GST NO：00-0000-00", 53, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[14]);
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[15]); // 行高

            this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

            BusiUtil.sleep(deviceName);

            List<String> lstDis = new ArrayList<String>();
            lstDis.add("Client" + ClientName);
            lstDis.add("SaleNo" + BusiNo);
            printA4Lab(lstDis);
            lstDis.clear();

            lstDis.add("Sales" + OperateUserName);
            lstDis.add("Date" + BusiDate);
            printA4Lab(lstDis);
            lstDis.clear();

            try {
                if (this.printParams2.has("SendDate")) {
                    lstDis.add("Delivery Date:" + this.printParams2.getString("SendDate"));
                } else {
                    lstDis.add("Delivery Date:");
                }
                // Orders take the contact from SendLink, and other types from SendTel.
                if (!"9".equals(this.busiType)) {
                    if (this.printParams2.has("SendTel")) {
                        lstDis.add("Contact:" + this.printParams2.getString("SendTel"));
                    } else {
                        lstDis.add("Contact:");
                    }
                } else {
                    if (this.printParams2.has("SendLink")) {
                        lstDis.add("Contact:" + this.printParams2.getString("SendLink"));
                    } else {
                        lstDis.add("Contact:");
                    }
                }

                printA4Lab(lstDis);
                if (this.printParams2.has("SendAddress")) {
                    String sendAddress = this.printParams2.getString("SendAddress");
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:" + sendAddress);
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Address:");
                }
                this.printBusiness.send("\n");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            lstDis.clear();

            if (listData != null) {
                // Orders use the order table, and every other type uses the sale table.
                if (!"9".equals(this.busiType)) {
                    printA4EnglishSaleTab(listData);
                } else {
                    printA4EnglishSaleOrderTab(listData);
                }
            }

            if (!"9".equals(this.busiType)) {
                if (this.printParams2.has("Remark")) {
                    try {
                        lstDis.add("Note" + this.printParams2.getString("Remark"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lstDis.add("Doc by:" + CreateUserName);
                printA4Lab(lstDis);
                lstDis.clear();

                lstDis.add(" ");
                lstDis.add("Doc time:" + CreateDate);
                printA4Lab(lstDis);
                lstDis.clear();
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

            } else {
                lstDis.add("Subtotal:" + AllAmt);
                lstDis.add("Doc by:" + CreateUserName);
                printA4Lab(lstDis);
                lstDis.clear();
                // Removes the full-width colon from the payable line; a value without one prints
                // as an empty total. E.g. "应付：100.00" becomes "应付100.00".
                String totalAmount = ShouldPayAmt.indexOf("：") > -1 ? ShouldPayAmt.replace("：", "") : "";
                lstDis.add("Total Amount:" + totalAmount);
                lstDis.add("Doc time:" + CreateDate);
                printA4Lab(lstDis);
                lstDis.clear();

                // Same colon removal, but a value without a colon is kept as it is.
                String otherFeeText = OtherFee.indexOf("：") > -1 ? OtherFee.replace("：", "") : OtherFee;
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Other Fee:" + otherFeeText + "\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + "Note" + BusiUtil.getValue(printParams2, "Remark") + "\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("-", 101));

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4)
                        + "Deposit       Balance       Payment       Name       Date       Cash Transfer\n");
                this.printBusiness.send("\n");

                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
                this.printBusiness.send("\n");
                this.printBusiness.send(StringUtil.formatPrintStr(" ", 4) + formatRepeatedPrintStr("─", 50));
            }

            printA4EnglishBottom();

            this.printBusiness.send("\n");

            this.printBusiness.send("\n");

            if (!"9".equals(this.busiType)) {
                lstDis.add("Delivery Signature:____________");
                lstDis.add("Customers Accept with Signature:____________");
                printA4Lab(lstDis);
                lstDis.clear();
            } else {
                lstDis.add(" ");
                lstDis.add("Customers Accept with Signature:____________");
                printA4Lab(lstDis);
                lstDis.clear();
            }

            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[16]);

        } else if (paperWidth == 80 || paperWidth == 808) {

            if (StringUtil.isStringNotEmpty(Header)) {
                for (String str : Header.split("\n")) {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 24, false) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 48, false) + "\n");
                    }
                }
            }
            this.printBusiness.send(StringUtil.formatPrintStrToCenter(BusiName, 48, false) + "\n");
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));

            BusiUtil.sleep(deviceName);

            // Orders and type 13 print their header through helpers, and other types use the
            // inline lines below.
            if ("9".equals(this.busiType)) {
                this.printCustomerInfo(OperateUserName, BusiDate, BusiNo);
            } else if ("13".equals(this.busiType)) {
                this.printHeader(OperateUserName, OrderDate, BusiDate, BusiNo, SaleType);
            } else {
                if (printStyle.equals("1")) {
                    this.printBusiness.send(ClientName + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                } else {
                    this.printBusiness.send(ClientName);
                }
                this.printBusiness.send("\n");
                String saleTypeLine = "";
                if (this.printParams2.has("SaleType")) {
                    try {
                        // SaleType is padded to 26 columns so the warehouse name starts in the
                        // right half of the 48-column line.
                        saleTypeLine = formatPrintStr(this.printParams2.getString("SaleType"), 26);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        saleTypeLine = "";
                    }
                }
                if (this.printParams2.has("WarehouseName")) {
                    try {
                        saleTypeLine = saleTypeLine + this.printParams2.getString("WarehouseName");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (StringUtil.isStringNotEmpty(saleTypeLine)) {
                    this.printBusiness.send(saleTypeLine + "\n");
                }
                this.printBusiness.send(OperateUserName + "\n");
                // Number padded to 26 columns, date after it on the same line.
                this.printBusiness.send(StringUtil.formatPrintStr(BusiNo, 26) + BusiDate + "\n");
                if (this.printParams2.has("RelatedNo")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("RelatedNo") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            BusiUtil.sleep(deviceName);
            this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
            // Model and properties on the name default to on, and a value that is not a boolean
            // also leaves them on.
            boolean printProductForm = true;
            if (this.printParams2.has("PrintProductForm")) {
                try {
                    printProductForm = this.printParams2.getBoolean("PrintProductForm");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printProductForm = true;
                }
            }
            boolean printBarCode = true;
            if (this.printParams2.has("PrintBarCode")) {
                try {
                    printBarCode = this.printParams2.getBoolean("PrintBarCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    printBarCode = true;
                }
            }
            // Label keys use the field width, not the parameter.
            String widthKey = "" + this.paperWidth;
            if ("14".equals(this.busiType)) {
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                    listDataTwo = PrintPreviewModelActivity.listDataTwo;
                    listDataThree = PrintPreviewModelActivity.listDataThree;
                    listDataFour = PrintPreviewModelActivity.listDataFour;
                }
                // Parts 1 to 4 are the sold, returned, swapped-out and swapped-in lists, in that
                // order. The part number also builds the totals keys, so the order must match the
                // BusiAmtN and ProductCountN keys in printParams2.
                for (int part = 1; part <= 4; part++) {
                    List<Map<String, Object>> partList;
                    String partTitle;
                    if (part == 1) {
                        partList = listData;
                        partTitle = "销售商品";
                    } else if (part == 2) {
                        partList = listDataTwo;
                        partTitle = "退货商品";
                    } else if (part == 3) {
                        partList = listDataThree;
                        partTitle = "换出商品";
                    } else {
                        partList = listDataFour;
                        partTitle = "换入商品";
                    }
                    // A null or empty part prints nothing, not even its header line.
                    if (partList == null || partList.size() <= 0) {
                        continue;
                    }
                    // With tax the header cells are 10 + 8 + 8 + 6 + 6 columns before the amount
                    // label; without tax, 10 + 8 + 8 + 8.
                    if (isOpenTax) {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey(partTitle, widthKey, this.busiType), 10)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单价", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 6)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", widthKey, this.busiType), 6)
                                + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey(partTitle, widthKey, this.busiType), 10)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单价", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                                + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 8)
                                + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                    }
                    for (int i = 0; i < partList.size(); i++) {
                        Map<String, Object> data = partList.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }
                        if (StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }
                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (printProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;
                        }
                        String ExchangePrice;
                        if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            ExchangePrice = StringUtil.parseMoneyEdit(data.get("ExchangePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String TaxRate;
                        // An empty rate prints as "0%" when tax is on.
                        if (StringUtil.isStringNotEmpty(data.get("TaxRate").toString())) {
                            TaxRate = data.get("TaxRate").toString();
                        } else {
                            TaxRate = "0";
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("ExchangeAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (isOpenTax) {
                            if (TaxRate.indexOf("%") <= -1) {
                                TaxRate = TaxRate + "%";
                            }
                            // With tax the row is indented 8, then price 11, count 8, unit 5, a
                            // space and rate 6, with the amount last. Without tax the unit cell
                            // widens to 7.
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(ExchangePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + " "
                                    + StringUtil.formatPrintStr(TaxRate, 6) + Amt + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(ExchangePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 7) + Amt + "\n");
                        }
                        if ((this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                // Two 24-column cells fill the 48-column line.
                                this.printBusiness.send(formatPrintStr(productionDate, 24) + formatPrintStr(qpbDays, 24) + "\n");
                            }
                        }
                        BusiUtil.sleep(deviceName);
                        this.printBusiness.send(StringUtil.formatRepeatedPrintStr("-", 48));
                    }
                    // Builds the keys BusiAmt1…BusiAmt4 and ProductCount1…ProductCount4 from the
                    // part number. A missing key throws JSONException, which leaves the method
                    // through its throws clause and ends the print.
                    String BuyAmt = StringUtil.parseMoneyEdit(this.printParams2.getString("BusiAmt" + part), MoneyDecimalDigits);
                    String ProductCount = StringUtil.doubleToStringForCount(StringUtil.strToDouble(this.printParams2.getString("ProductCount" + part)), UserLoginInfo.getInstances().getCountDecimalDigits());
                    if (isOpenTax) {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 16)
                                + StringUtil.getStockCount(ProductCount) + StringUtil.formatPrintStr("", 8)
                                + StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStrToCenter(BuyAmt, 12, false) + "\n");
                    } else {
                        this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 20)
                                + StringUtil.getStockCount(ProductCount) + StringUtil.formatPrintStr("", 8)
                                + StringUtil.formatPrintStr("", 4) + StringUtil.formatPrintStrToCenter(BuyAmt, 12, false) + "\n");
                    }
                    this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
                }
                String BusiAmt = getIntent().hasExtra("IsModel") ? this.printParams2.getString("BusiAmt")
                        : "合计：" + StringUtil.parseMoneyEdit(this.printParams2.getString("BusiAmt"), MoneyDecimalDigits);
                this.printBusiness.send(BusiAmt + "\n");
            } else {
                // Type 13 never shows the tax column, even with tax on.
                if (isOpenTax && !"13".equals(this.busiType)) {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey(priceTip.trim(), widthKey, this.busiType), 10)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 6)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("税率", widthKey, this.busiType), 6)
                            + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("商品", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey(priceTip.trim(), widthKey, this.busiType), 10)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("数量", widthKey, this.busiType), 8)
                            + StringUtil.formatPrintStr(PrintUtil.getPrintKey("单位", widthKey, this.busiType), 8)
                            + PrintUtil.getPrintKey("金额", widthKey, this.busiType) + "\n");
                }
                if (getIntent().hasExtra("IsModel")) {
                    listData = PrintPreviewModelActivity.listData;
                }
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        Map<String, Object> data = listData.get(i);
                        String strProductName = data.get("ProductName").toString();
                        String strProductForm = data.get("ProductForm").toString();
                        String barCode = data.get("BarCode").toString();
                        String barCodeForImage = barCode;
                        if (data.containsKey("BarCodeForImage")) {
                            barCodeForImage = data.get("BarCodeForImage").toString();
                        }
                        // At this width the barcode image is printed only for business type 1.
                        if ("1".equals(this.busiType) && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
                                && StringUtil.isStringNotEmpty(barCodeForImage)) {
                            if (barcodeFlagField12 == null && getIntent().hasExtra("Field12")) {
                                barcodeFlagField12 = getIntent().getStringExtra("Field12");
                            }
                            if (barcodeFlagField13 == null && getIntent().hasExtra("Field13")) {
                                barcodeFlagField13 = getIntent().getStringExtra("Field13");
                            }
                            boolean flag = (51 == BusiUtil.getProductType() && "1".equals(barcodeFlagField13))
                                    || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                                    && "1".equals(barcodeFlagField12));
                            if (flag) {
                                this.printBusiness.send(PrintUtil.getBarcodeCmd(barCodeForImage, printBusiness.getDeviceName()), true, barCode);
                            }
                        }
                        String PropertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(data, "PropertyList"));
                        if (BusiUtil.getProductType() == 3) {
                            PropertyList = "";
                        }
                        if (printProductForm) {
                            if (PropertyList.contains("/")) {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "" + PropertyList);
                            } else {
                                strProductName = strProductName + (StringUtil.isStringEmpty(strProductForm) ? "" : "/" + strProductForm) + (StringUtil.isStringEmpty(PropertyList) ? "" : "/" + PropertyList);
                            }
                        }
                        if (printBarCode && StringUtil.isStringNotEmpty(barCode)) {
                            strProductName = "【" + barCode + "】" + strProductName;
                        }
                        if ("1".equals(this.busiType) && "1".equals(extraFlagTwo)
                                && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "SaleRemark"))) {
                            strProductName = strProductName + "/" + BusiUtil.getValueFromMap(data, "SaleRemark");
                        }
                        String SalePrice;
                        if ("13".equals(this.busiType)) {
                            if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else if (data.containsKey("PTId") && data.get("PTId") != null
                                    && StringUtil.isStringNotEmpty(data.get("PTId").toString())
                                    && data.containsKey("PTPrice")) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("PTPrice").toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else if (UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                                && (this.busiType.equals("1") || this.busiType.equals("2") || this.busiType.equals("9"))) {
                            if (data.containsKey(SaleModifyDataAdapter.PARAM_DiscountPrice)) {
                                SalePrice = StringUtil.parseMoneyEdit(data.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString(), MoneyDecimalDigits);
                            } else {
                                SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                            }
                        } else {
                            SalePrice = StringUtil.parseMoneyEdit(data.get("SalePrice").toString(), MoneyDecimalDigits);
                        }
                        String Count = data.get("SaleCount").toString();
                        if ("1".equals(BusiUtil.getValueFromMap(data, "IsDecimal"))) {
                            Count = StringUtil.doubleToStringForCount(StringUtil.strToDouble(Count), UserLoginInfo.getInstances().getCountDecimalDigits());
                        }
                        String Unit = "";
                        if (data.containsKey("ProductUnitName") && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(data, "ProductUnitName"))) {
                            Unit = data.get("ProductUnitName").toString();
                        } else if (data.containsKey("UnitName")) {
                            Unit = data.get("UnitName").toString();
                        }
                        String TaxRate;
                        if (StringUtil.isStringNotEmpty(data.get("TaxRate").toString())) {
                            TaxRate = data.get("TaxRate").toString();
                        } else {
                            TaxRate = "0";
                        }
                        String Amt = StringUtil.parseMoneyEdit(data.get("SaleAmt").toString(), MoneyDecimalDigits);
                        this.printBusiness.send(strProductName + "\n");
                        if (isOpenTax && !"13".equals(this.busiType)) {
                            if (TaxRate.indexOf("%") <= -1) {
                                TaxRate = TaxRate + "%";
                            }
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(SalePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 5) + " "
                                    + StringUtil.formatPrintStr(TaxRate, 6) + Amt + "\n");
                        } else {
                            this.printBusiness.send(StringUtil.formatPrintStr(" ", 8) + StringUtil.formatPrintStr(SalePrice, 11)
                                    + StringUtil.formatPrintStr(Count, 8) + StringUtil.formatPrintStr(Unit, 7) + Amt + "\n");
                        }
                        if (("1".equals(this.busiType) || "14".equals(this.busiType))
                                && (this.forcePrintProductionDate || (printParams2.has("PrintPCProductionDate") && (Boolean) printParams2.get("PrintPCProductionDate")))
                                && data.containsKey("QPBRecords") && data.get("QPBRecords") != null && StringUtil.isStringNotEmpty(data.get("QPBRecords").toString())) {
                            JSONArray qpbRecords = (JSONArray) data.get("QPBRecords");
                            for (int j = 0, count = qpbRecords.length(); j < count; j++) {
                                JSONObject qpbRecord = qpbRecords.getJSONObject(j);
                                String productionDate = BusiUtil.getValue(qpbRecord, "ProductionDate");
                                String qpbDays = BusiUtil.getValue(qpbRecord, "QPBDays");
                                this.printBusiness.send(formatPrintStr(productionDate, 24) + formatPrintStr(qpbDays, 24) + "\n");
                            }
                        }
                        // 序列号
                        if (("1".equals(this.busiType) && "1".equals(extraFlagOne) || "6".equals(this.busiType) && "1".equals(retailSerialFlag))
                                && data.containsKey("SNList") && data.get("SNList") != null
                                && StringUtil.isStringNotEmpty(data.get("SNList").toString())) {
                            try {
                                JSONArray SNList = new JSONArray(data.get("SNList").toString());
                                String SNResult = "序列号：";
                                for (int j = 0, count = SNList.length(); j < count; j++) {
                                    if (j == 0) {
                                        SNResult = SNResult + SNList.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        SNResult = SNResult + "、" + SNList.getJSONObject(j).getString("SerialNo");
                                    }
                                }
                                this.printBusiness.sendLongString(SNResult + "\n", paperWidth);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        BusiUtil.sleep(deviceName);
                    }
                }
                this.printBusiness.send(StringUtil.formatRepeatedPrintStr("=", 48));
                if (isOpenTax) {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 16)
                            + StringUtil.getStockCount(AllCount) + StringUtil.formatPrintStr("", 8)
                            + StringUtil.formatPrintStr("", 8) + StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
                } else {
                    this.printBusiness.send(StringUtil.formatPrintStr(PrintUtil.getPrintKey("合计", widthKey, this.busiType), 20)
                            + StringUtil.getStockCount(AllCount) + StringUtil.formatPrintStr("", 8)
                            + StringUtil.formatPrintStr("", 4) + StringUtil.formatPrintStrToCenter(AllAmt, 12, false) + "\n");
                }
            }
            // Orders, and types 1 and 14, delegate their payment block to helpers; every other
            // type uses the inline lines below.
            if ("9".equals(this.busiType)) {
                this.printFooter(isOpenTax, TaxAmt, OtherFee, FractionAmt, ShouldPayAmt, OderAmt, AccountName, AccountList, RealPayAmt);
            } else if ("1".equals(this.busiType) || "14".equals(this.busiType)) {
                // Tax text is blanked when tax is off, so the helper prints no tax amount.
                String taxAmtText = !isOpenTax ? "" : TaxAmt;
                String RedPacket;
                if (this.printParams2.has("RedPacket")) {
                    try {
                        RedPacket = this.printParams2.getString("RedPacket");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        RedPacket = "";
                    }
                } else {
                    RedPacket = "";
                }
                this.printBillBody(DiscountRate, taxAmtText, OtherFee, FractionAmt, AccountName, ShouldPayAmt, DeductAmt, RealPayAmt, AllDebt, Remark, OderAmt, paperWidth, RedPacket, AccountList);
            } else {
                if (this.printParams2.has("DiscountRate") && !"13".equals(this.busiType)) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("DiscountRate") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (isOpenTax && !"13".equals(this.busiType)) {
                    this.printBusiness.send(StringUtil.formatPrintStr(TaxAmt, 26) + "\n");
                }
                String otherFeeText;
                if (this.printParams2.has("OtherFee")) {
                    otherFeeText = formatPrintStr(OtherFee, 26);
                } else {
                    otherFeeText = "";
                }
                if (!"13".equals(this.busiType)) {
                    // Other fees are padded to 26 columns and share a line with the payable
                    // amount.
                    this.printBusiness.send(otherFeeText + ShouldPayAmt + "\n");
                    try {
                        if (this.printParams2.has("AccountName")
                                && StringUtil.isStringNotEmpty(this.printParams2.getString("AccountName"))) {
                            this.printBusiness.send(StringUtil.formatPrintStr(AccountName, 26) + "\n");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (StringUtil.isStringNotEmpty(DeductAmt)) {
                        this.printBusiness.send(DeductAmt + "\n");
                    }
                    this.printBusiness.send(RealPayAmt + "\n");
                } else {
                    // A red packet of "0" is left off, and the line then holds only the other-fee
                    // text.
                    if (this.printParams2.has("RedPacket") && !"0".equals(this.printParams2.getString("RedPacket"))) {
                        try {
                            this.printBusiness.send(otherFeeText + this.printParams2.getString("RedPacket") + "\n");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        this.printBusiness.send(otherFeeText + "\n");
                    }
                    if (this.printParams2.has("CouponAmt")) {
                        if (CouponAmt.contains("优惠券")) {
                            this.printBusiness.send(CouponAmt + "\n");
                        } else {
                            String couponAmtText = StringUtil.parseMoneySplitEdit(CouponAmt, MoneyDecimalDigits);
                            this.printBusiness.send(PrintUtil.getPrintKey("优惠券", widthKey, this.busiType) + ": " + couponAmtText + "\n");
                        }
                    }
                    this.printBusiness.send(ShouldPayAmt + "\n");
                    String PayType;
                    if (this.printParams2.has("PayType")
                            && StringUtil.isStringNotEmpty(BusiUtil.getValue(this.printParams2, "PayType"))) {
                        PayType = this.printParams2.getString("PayType");
                    } else {
                        PayType = "";
                    }
                    if (StringUtil.isStringNotEmpty(PayType)) {
                        // Cash-on-delivery and on-account pay types are printed alone, without the
                        // paid amount.
                        if (!PayType.contains("货到付款") && !PayType.contains("计入欠款")) {
                            this.printBusiness.send(StringUtil.formatPrintStr(PayType, 26) + RealPayAmt + "\n");
                        } else {
                            this.printBusiness.send(PayType + "\n");
                        }
                    } else {
                        this.printBusiness.send(RealPayAmt + "\n");
                    }
                }
                BusiUtil.sleep(deviceName);
                if (this.printParams2.has("AllDebt")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("AllDebt") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Requires accountInfo to be non-null. When AccountId contains this fixed id,
                // TotalStoreAmt must be present, or getString throws.
                if (this.accountInfo.has("AccountId") && this.accountInfo.getString("AccountId")
                        .indexOf("11111111-1111-1111-1111-111111111111") > -1) {
                    this.printBusiness.send("储值余额：" + StringUtil.parseMoneyEdit(this.printParams2.getString("TotalStoreAmt"), MoneyDecimalDigits) + "\n");
                }
                if (this.printParams2.has("Remark")) {
                    try {
                        this.printBusiness.send(this.printParams2.getString("Remark") + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.busiType.equals("1") || this.busiType.equals("14") || this.busiType.equals("13")) {
                //物流单号
                if (this.printParams2.has("LogisticsCode")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流单号", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCode")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //物流公司
                if (this.printParams2.has("LogisticsCompany")) {
                    try {
                        this.printBusiness.send(PrintUtil.getPrintKey("物流公司", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("LogisticsCompany")) + "\n");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            //送货日期
            if (this.printParams2.has("SendDate")) {
                try {
                    this.printBusiness.send(PrintUtil.getPrintKey("送货日期", StringUtil.intToString(paperWidth), "1")
                            + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendDate")) + "\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 配送地址
            if (this.printParams2.has("SendAddress")) {
                try {
                    String sendAddress = this.printParams2.getString("SendAddress");
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(sendAddress) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("送货地址", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(sendAddress) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 联系电话
            if (this.printParams2.has("SendTel")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(this.printParams2.getString("SendTel")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("联系电话", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendTel")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 配送客户联系人
            if (this.printParams2.has("SendLink")) {
                try {
                    if (printStyle.equals("1")) {
                        this.printBusiness.send(StringUtil.replaceNullStr(this.printParams2.getString("SendLink")) + "\n", PrintDataBusiness.BYTE_COMMANDS[4]);
                    } else {
                        this.printBusiness.send(PrintUtil.getPrintKey("客户联系人", StringUtil.intToString(paperWidth), "1")
                                + "：" + StringUtil.replaceNullStr(this.printParams2.getString("SendLink")) + "\n");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 收退款流水
            try {
                if (printParams2.has("TradeTime") && StringUtil.isStringNotEmpty(printParams2.getString("TradeTime"))) {
                    this.printBusiness.send("收款时间: " + printParams2.getString("TradeTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("TradeNo") && StringUtil.isStringNotEmpty(printParams2.getString("TradeNo"))) {
                    this.printBusiness.send("收款流水号: " + printParams2.getString("TradeNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundTime") && StringUtil.isStringNotEmpty(printParams2.getString("RefundTime"))) {
                    this.printBusiness.send("退款时间: " + printParams2.getString("RefundTime") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                if (printParams2.has("RefundNo") && StringUtil.isStringNotEmpty(printParams2.getString("RefundNo"))) {
                    this.printBusiness.send("退款流水号: " + printParams2.getString("RefundNo") + "\n");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Date date = new Date();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            String dateStr = sf.format(date);
            // A blank line sits between the last detail line and the print time.
            this.printBusiness.send("\n");
            this.printBusiness.send(PrintUtil.getPrintKey("打印时间", widthKey, this.busiType) + ": " + dateStr + "\n");
            if (StringUtil.isStringNotEmpty(Footer)) {
                for (String str : Footer.split("\n")) {
                    this.printBusiness.send(StringUtil.formatPrintStrToCenter(str, 48, false) + "\n");
                }
            }
            this.printBusiness.sendPrintEnd(paperWidth);
        }

        // Every layout, including an unmatched width, ends with three blank lines before the
        // printed flag and the cut.
        BusiUtil.sleep(deviceName);
        this.printBusiness.send(" \n");
        this.printBusiness.send(" \n");
        this.printBusiness.send(" \n");

        // Only these business types are marked as printed, and each maps to the code the marking
        // call expects: 1→1, 9→3, 2→2, 14→5, 13→13. Other types, such as 6, are printed but not
        // marked.
        if ("1".equals(busiType)
                || "9".equals(busiType)
                || "2".equals(busiType)
                || "14".equals(busiType)
                || "13".equals(busiType)) {    // 标记单据已打印
            saleBusiness = new SaleAndStorageBusiness(PrintImmediatelyActivity.this);
            String busiType1 = "";
            if ("1".equals(busiType)) {
                busiType1 = "1";
            } else if ("9".equals(busiType)) {
                busiType1 = "3";
            } else if ("2".equals(busiType)) {
                busiType1 = "2";
            } else if ("14".equals(busiType)) {
                busiType1 = "5";
            } else if ("13".equals(busiType)) {
                busiType1 = "13";
            }

            // Drops the first three characters of BusiNo before passing it on. BusiNo must hold at
            // least three characters, or substring throws.
            saleBusiness.setPrinted("1", SaleId, BusiNo.substring(3, BusiNo.length()), busiType1);
        }

        LogUtil.d(BusiUtil.Log_Tag, "如下开始调用切纸指令");
        // Catches every Exception, runtime ones included, so a failed cut never ends the method
        // abnormally.
        try {
            this.printBusiness.send(" \n");
            this.printBusiness.send("", PrintDataBusiness.BYTE_COMMANDS[20]);
        } catch (Exception e) {
            // 切纸失败不影响打印结果
        }
    }
}
