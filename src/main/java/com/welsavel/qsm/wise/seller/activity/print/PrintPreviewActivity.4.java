package com.welsavel.qsm.wise.seller.activity.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.ImageUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.views.TitleBarView;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.adapter.PurchasedModifyDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.ReturnedPurchasedDetailDataAdapter;
import com.welsavel.qsm.wise.seller.adapter.SaleModifyDataAdapter;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打印预览
 */
public class PrintPreviewActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar = null;

    // 数据
    public static List<Map<String, Object>> listData = null;

    public static List<Map<String, Object>> listDataTwo = null;

    public static List<Map<String, Object>> listDataThree = null;

    public static List<Map<String, Object>> listDataFour = null;

    // 打印数据来源
    private String sourceActivity = "";

    /**
     * The widths compared in this class are 58, 80 and 808.
     */
    int paperWidth = 58;

    boolean isIO = false;

    String footer = "";

    // 要打印的单据表单数据
    private JSONObject formData = null;

    private LinearLayout headerLayout = null;

    private LinearLayout bodyLayout = null;

    private LinearLayout footerLayout = null;
    //第四个区域
    private LinearLayout contentLayout = null;

    private boolean openTax = false;

    // 单据类型
    private String billType = "1";

    String extraField12;

    String extraField13;

    private boolean isEnabled = true;

    private boolean isLoading = false;

    private boolean isCanceled = false;

    private boolean isPrintFinished = false;

    String fontSizeEnlarge = "0";

    String amountText;

    String showSaleRemark;

    String field9;

    // 打印产品区域
    private void fillProductAreas() {
        // Areas 1 to 4 pair listData, listDataTwo, listDataThree and listDataFour with the header,
        // body, footer and content layouts. Each area reads its totals from ProductCountN and
        // BusiAmtN with the same N. A null or empty list leaves its area untouched. formData must
        // be set whenever a list has rows.
        if (listData != null && listData.size() > 0) {
            findViewById(R.id.ll_product_area_1).setVisibility(View.VISIBLE);
            addProductItems(headerLayout, listData, 1);
            // If a total key is missing, the area stays visible with its rows but shows no totals.
            try {
                String all_count_1 = formData.getString("ProductCount1");
                String all_amt_1 = formData.getString("BusiAmt1");

                all_amt_1 = StringUtil.parseMoneySplitEdit(all_amt_1, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_1)).setText(String.valueOf(all_count_1));
                ((TextView) findViewById(R.id.all_amt_1)).setText(String.valueOf(all_amt_1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataTwo != null && listDataTwo.size() > 0) {
            findViewById(R.id.ll_product_area_2).setVisibility(View.VISIBLE);
            addProductItems(bodyLayout, listDataTwo, 2);
            try {
                String all_count_2 = formData.getString("ProductCount2");
                String all_amt_2 = formData.getString("BusiAmt2");

                all_amt_2 = StringUtil.parseMoneySplitEdit(all_amt_2, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_2)).setText(String.valueOf(all_count_2));
                ((TextView) findViewById(R.id.all_amt_2)).setText(String.valueOf(all_amt_2));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataThree != null && listDataThree.size() > 0) {
            findViewById(R.id.ll_product_area_3).setVisibility(View.VISIBLE);
            addProductItems(footerLayout, listDataThree, 3);
            try {
                String all_count_3 = formData.getString("ProductCount3");
                String all_amt_3 = formData.getString("BusiAmt3");

                all_amt_3 = StringUtil.parseMoneySplitEdit(all_amt_3, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_3)).setText(String.valueOf(all_count_3));
                ((TextView) findViewById(R.id.all_amt_3)).setText(String.valueOf(all_amt_3));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (listDataFour != null && listDataFour.size() > 0) {
            findViewById(R.id.ll_product_area_4).setVisibility(View.VISIBLE);
            addProductItems(contentLayout, listDataFour, 4);
            try {
                String all_count_4 = formData.getString("ProductCount4");
                String all_amt_4 = formData.getString("BusiAmt4");

                all_amt_4 = StringUtil.parseMoneySplitEdit(all_amt_4, MoneyDecimalDigits);

                ((TextView) findViewById(R.id.all_count_4)).setText(String.valueOf(all_count_4));
                ((TextView) findViewById(R.id.all_amt_4)).setText(String.valueOf(all_amt_4));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // 打印商品明细
    private void fillMerchantItems() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> item = listData.get(i);
                View merchat_item = getLayoutInflater().inflate(R.layout.print_merchat_item, null);

                // 单位
                String unitName = "";
                // A non-empty ProductUnitName wins over UnitName. With neither key present, the
                // unit is blank.
                if (item.containsKey("ProductUnitName")
                        && StringUtil.isStringNotEmpty(BusiUtil.getValueFromMap(item, "ProductUnitName"))) {
                    // 输入单位
                    unitName = item.get("ProductUnitName").toString();
                } else if (item.containsKey("UnitName")) {
                    // 基础单位
                    unitName = item.get("UnitName").toString();
                }
                // 税率
                String taxRate = item.get("TaxRate").toString();
                String saleRemark = "";
                // The sale remark is appended only for bill type 1 with showSaleRemark "1".
                if ("1".equals(billType)
                        && "1".equals(showSaleRemark)
                        && StringUtil.isStringNotEmpty(
                        BusiUtil.getValueFromMap(item, "SaleRemark"))) {
                    saleRemark = BusiUtil.getValueFromMap(item, "SaleRemark");
                }
                // Serial numbers print only for bill type 1 with amountText "1", or for bill type
                // 6 with field9 "1".
                if (("1".equals(billType) && "1".equals(amountText))
                        || ("6".equals(billType) && "1".equals(field9))) {
                    if (item.containsKey("SNList") && item.get("SNList") != null
                            && StringUtil.isStringNotEmpty(item.get("SNList").toString())) {
                        try {
                            JSONArray jsonArray = new JSONArray(item.get("SNList").toString());
                            String sn = "序列号：";
                            int length = jsonArray.length();
                            for (int j = 0; j < length; j++) {
                                if (j == 0) {
                                    // Serial numbers are joined with "、" after the prefix, so
                                    // SerialNo values A1 and B2 give "序列号：A1、B2". An empty array
                                    // still shows the bare prefix. Bad JSON leaves the line
                                    // hidden, because visibility is set only after the loop.
                                    sn = sn + jsonArray.getJSONObject(j).getString("SerialNo");
                                } else {
                                    sn = sn + "、" + jsonArray.getJSONObject(j).getString("SerialNo");
                                }
                            }
                            ((TextView) merchat_item.findViewById(R.id.sn_str)).setText(sn);
                            merchat_item.findViewById(R.id.sn_str).setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String nbuySalePrice = "";
                String nbuySaleCount = "";
                String nbuySaleAmt = "";
                String productName = "";

                if (sourceActivity.equals("SaleDetailActivity")
                        || sourceActivity.equals("SaleOrderDetail")) {
                    // With the sale detail discount setting on, the discounted price is printed
                    // instead of the sale price.
                    nbuySalePrice = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                            ? item.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString()
                            : item.get(SaleModifyDataAdapter.PARAM_SalePrice).toString();
                    nbuySaleCount = item.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                    nbuySaleAmt = item.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
                } else if (sourceActivity.equals("OrderOnlineSaleDetailActivity")) {
                    // With the discount setting on, the discounted price wins. Otherwise PTPrice
                    // is used only when PTId is non-empty and a PTPrice key exists, and SalePrice
                    // in every other case.
                    nbuySalePrice = UserLoginInfo.getInstances().getIsOpenSaleDetailDiscount()
                            ? item.get(SaleModifyDataAdapter.PARAM_DiscountPrice).toString()
                            : item.containsKey("PTId") && item.get("PTId") != null
                            && StringUtil.isStringNotEmpty(item.get("PTId").toString()) && item.containsKey("PTPrice")
                            ? item.get("PTPrice").toString()
                            : item.get("SalePrice").toString();
                    nbuySaleCount = item.get(SaleModifyDataAdapter.PARAM_SaleCount).toString();
                    nbuySaleAmt = item.get(SaleModifyDataAdapter.PARAM_SaleAmt).toString();
                } else if (sourceActivity.equals("SaleReturnDetailActivity")) {
                    nbuySalePrice = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_DiscountPrice).toString();

                    nbuySaleCount = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();

                    nbuySaleAmt = item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();

                    // The return values are taken off the item here and written back below under
                    // the sale price, count and amount keys. After this loop the item holds them
                    // only in display form, and the keys read here are gone for any later pass
                    // over the same list.
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_DiscountPrice);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);

                } else if (sourceActivity.equals("PurchasedDetailActivity")
                        || sourceActivity.equals("PurchasedOrderDetail")) {
                    nbuySalePrice = item.get(PurchasedModifyDataAdapter.PARAM_BuyPrice).toString();
                    nbuySaleCount = item.get(PurchasedModifyDataAdapter.PARAM_BuyCount).toString();
                    nbuySaleAmt = item.get(PurchasedModifyDataAdapter.PARAM_BuyAmt).toString();
                    // Same rule for purchase rows: the buy keys are removed, and the formatted
                    // values are stored under the sale keys below.
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyPrice);
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyCount);
                    item.remove(PurchasedModifyDataAdapter.PARAM_BuyAmt);

                } else if (sourceActivity.equals("PurchasedReturnDetailActivity")) {

                    nbuySalePrice =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice).toString();
                    nbuySaleCount =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount).toString();
                    nbuySaleAmt =
                            item.get(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt).toString();

                    // Same rule for purchase returns: the return keys are removed, and the
                    // formatted values are stored under the sale keys below.
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnPrice);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnCount);
                    item.remove(ReturnedPurchasedDetailDataAdapter.PARAM_ReturnAmt);

                }

                // 商品名称
                productName = item.get(SaleModifyDataAdapter.PARAM_ProductName).toString();
                String productForm = "";

                productForm = BusiUtil.getValueFromMap(item, "ProductForm");
                String pinfoBarCode = BusiUtil.getValueFromMap(item, "BarCode");
                // The image may use BarCodeForImage, while the name prefix below still uses
                // BarCode.
                String pinfoBarCodeForImage = pinfoBarCode;
                if (item.containsKey("BarCodeForImage")) {
                    pinfoBarCodeForImage = item.get("BarCodeForImage").toString();
                }
                ImageView barcode_img = ((ImageView) merchat_item.findViewById(R.id.barcode_img));
                // Barcode images are drawn only for bill type 1 on 58, 80 or 808 widths, at 300 by
                // 60. They also need product type 51 with extraField13 "1", or product type 1 or 2
                // with extraField12 "1".
                if ("1".equals(billType)
                        && (58 == paperWidth || 80 == paperWidth || 808 == paperWidth)
                        && StringUtil.isStringNotEmpty(pinfoBarCodeForImage)) {
                    boolean showBarcode = false;
                    if ((BusiUtil.getProductType() == 51 && "1".equals(extraField13))
                            || ((1 == BusiUtil.getProductType() || 2 == BusiUtil.getProductType())
                            && "1".equals(extraField12))) {
                        showBarcode = true;
                    }
                    if (showBarcode) {
                        barcode_img.setVisibility(View.VISIBLE);
                        barcode_img.setImageBitmap(
                                ImageUtil.createBarcode(pinfoBarCodeForImage, 300, 60));
                    }
                }

                String propertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(item, "PropertyList"));

                // Product type 3 never prints properties.
                if (BusiUtil.getProductType() == 3) {
                    propertyList = "";
                }
                // The printed name runs barcode prefix, name, form, properties, remark. BarCode
                // 123, name Pen, form Red and remark Gift give "【123】Pen/Red/Gift". Empty parts
                // add no slash.
                if (isLoading
                        && StringUtil.isStringNotEmpty(pinfoBarCode)) {
                    productName = "【" + pinfoBarCode + "】" + productName;
                }
                // productForm不为空才打印规格
                if (isEnabled) {
                    productName += (StringUtil.isStringEmpty(productForm) ? "" : ("/" + productForm))
                            + (StringUtil.isStringEmpty(propertyList) ? "" : ("/" + propertyList));
                }
                if (StringUtil.isStringNotEmpty(saleRemark)) {
                    productName += "/" + saleRemark;
                }

                // Amounts and prices use MoneyDecimalDigits. Counts use the account count digits
                // together with IsDecimal.
                String dvSaleAmt = StringUtil.parseMoneySplitEdit(nbuySaleAmt, MoneyDecimalDigits);

                String priceStr = StringUtil.parseMoneySplitEdit(nbuySalePrice, MoneyDecimalDigits);

                // These puts change the item in place. The static list leaves this method holding
                // the formatted strings, not the raw values read above.
                item.put(SaleModifyDataAdapter.PARAM_SalePrice, priceStr);

                item.put(SaleModifyDataAdapter.PARAM_SaleCount, StringUtil.getCountByUnit(nbuySaleCount,
                        BusiUtil.getValueFromMap(item, "IsDecimal"), UserLoginInfo.getInstances().getCountDecimalDigits()));

                item.put(SaleModifyDataAdapter.PARAM_SaleAmt, dvSaleAmt);

                ((TextView) merchat_item.findViewById(R.id.product_name))
                        .setText(productName);
                ((TextView) merchat_item.findViewById(R.id.price)).setText(priceStr);
                ((TextView) merchat_item.findViewById(R.id.amout)).setText(
                        StringUtil.getCountByUnit(StringUtil.strToDouble(nbuySaleCount).doubleValue(), BusiUtil.getValueFromMap(item, "IsDecimal"),
                                UserLoginInfo.getInstances().getCountDecimalDigits()));
                ((TextView) merchat_item.findViewById(R.id.unit_name)).setText(unitName);
                ((TextView) merchat_item.findViewById(R.id.tax_Rate)).setVisibility(View.GONE);
                // The tax rate is never shown on bill type 13 or at 58 mm. Width 808 is treated
                // like 80.
                if (openTax && !"13".equals(billType)) {
                    // 80毫米显示 58毫米不显示
                    if (paperWidth == 80 || paperWidth == 808) {
                        ((TextView) merchat_item.findViewById(R.id.tax_Rate))
                                .setVisibility(View.VISIBLE);
                        ((TextView) merchat_item.findViewById(R.id.tax_Rate))
                                .setText(taxRate + "%");
                    }
                }
                LinearLayout llq58 = merchat_item.findViewById(R.id.print_58);
                TextView sale_amt = merchat_item.findViewById(R.id.sale_amt);
                // At 58 mm the print_58 block is used. Every other width, including 808, shows the
                // sale_amt column. Both get the same amount.
                if (paperWidth == 58) {
                    llq58.setVisibility(View.VISIBLE);
                    sale_amt.setVisibility(View.GONE);
                } else {
                    llq58.setVisibility(View.GONE);
                    sale_amt.setVisibility(View.VISIBLE);
                }
                sale_amt.setText(dvSaleAmt);
                TextView money = (TextView) merchat_item.findViewById(R.id.money);
                money.setText(dvSaleAmt);
                // QPB dates need isPrintFinished, the QPB setting and a QPBRecords key. Old rows
                // are cleared first so the block is not filled twice.
                if (isPrintFinished) {
                    if (UserLoginInfo.getInstances().getIsOpenQPB()) {
                        if (isPrintFinished && item.containsKey("QPBRecords")) {
                            LinearLayout pcLayout = (LinearLayout) merchat_item.findViewById(R.id.ll_qpb_production_ll);
                            pcLayout.removeAllViews();
                            pcLayout.setVisibility(View.VISIBLE);
                            addQpbDates(pcLayout, item);
                        }
                    }
                }
                // Sale rows and IO rows both go into headerLayout.
                headerLayout.addView(merchat_item);
            }
        }
    }

    // 打印出入库商品明细
    private void fillIoItems() {
        if (listData != null) {
            for (int i = 0; i < listData.size(); i++) {
                Map<String, Object> item = listData.get(i);

                View io_item = getLayoutInflater().inflate(R.layout.print_merchat_io_item, null);
                // ProductName, UnitName, IsDecimal, IOCount and IONCount must all be present,
                // since each is read with toString.
                String pname = item.get("ProductName").toString();
                String productForm = BusiUtil.getValueFromMap(item, "ProductForm");
                String pinfoBarCode = BusiUtil.getValueFromMap(item, "BarCode");
                String propertyList = BusiUtil.formatPropertyList(BusiUtil.getValueFromMap(item, "PropertyList"));
                if (BusiUtil.getProductType() == 3) {
                    propertyList = "";
                }
                // Here the suffix is added before the barcode prefix, which yields the same order
                // as sale rows.
                if (isEnabled) {
                    pname +=
                            (StringUtil.isStringEmpty(productForm) ? "" : ("/" + productForm))
                                    + (StringUtil.isStringEmpty(propertyList) ? "" : ("/" + propertyList));
                }
                if (isLoading
                        && StringUtil.isStringNotEmpty(pinfoBarCode)) {
                    pname = "【" + pinfoBarCode + "】" + pname;
                }
                String unitName = item.get("UnitName").toString();

                String isDecimal = item.get("IsDecimal").toString();
                String iOCount = item.get("IOCount").toString();

                String notIOCount = item.get("IONCount").toString();
                ((TextView) io_item.findViewById(R.id.product_name)).setText(pname);
                ((TextView) io_item.findViewById(R.id.unit_name)).setText(unitName);

                // The not-out count shows only for IONotOutDetailActivity, although IONCount is
                // read for every row.
                if (sourceActivity.equals("IONotOutDetailActivity")) {
                    io_item.findViewById(R.id.io_not_amout).setVisibility(View.VISIBLE);
                    if ("1".equals(isDecimal)) {
                        ((TextView) io_item.findViewById(R.id.io_not_amout))
                                .setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(notIOCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
                    } else {
                        ((TextView) io_item.findViewById(R.id.io_not_amout)).setText(notIOCount);
                    }

                }
                // Counts are reformatted to the account count decimal digits only when IsDecimal
                // is "1". Otherwise the raw string is shown.
                if ("1".equals(isDecimal)) {
                    ((TextView) io_item.findViewById(R.id.amout)).setText(StringUtil.doubleToStringForCount(StringUtil.strToDouble(iOCount), UserLoginInfo.getInstances().getCountDecimalDigits()));
                } else {
                    ((TextView) io_item.findViewById(R.id.amout)).setText(iOCount);
                }

                // The batch code and end date need isCanceled and a non-empty PCCode. An empty
                // PCEndDate leaves the date blank rather than a bare "到期".
                if (isCanceled) {
                    if (item.containsKey("PCCode") && item.get("PCCode") != null
                            && StringUtil.isStringNotEmpty(item.get("PCCode").toString())) {
                        io_item.findViewById(R.id.ll_qpb_info).setVisibility(View.VISIBLE);
                        TextView tvPc = (TextView) io_item.findViewById(R.id.tv_pc);
                        TextView tvEndDate = (TextView) io_item.findViewById(R.id.tv_end_date);
                        tvPc.setText(item.get("PCCode").toString());
                        String endDate = StringUtil.isStringEmpty(
                                BusiUtil.getValueFromMap(item, "PCEndDate")) ? ""
                                : BusiUtil.getValueFromMap(item, "PCEndDate") + "到期";
                        tvEndDate.setText(endDate);
                    }
                }
                // The production date and QPBDays print only with isPrintFinished and a non-empty
                // ProductionDate.
                if (isPrintFinished) {
                    if (item.containsKey("ProductionDate") && item.get("ProductionDate") != null
                            && StringUtil.isStringNotEmpty(item.get("ProductionDate").toString())) {
                        io_item.findViewById(R.id.ll_qpb_production_ll).setVisibility(View.VISIBLE);
                        TextView tvPcProductionDate = (TextView) io_item
                                .findViewById(R.id.tv_pc_production_date);
                        TextView tvQpbDays = (TextView) io_item.findViewById(R.id.tv_pc_qpb_days);
                        tvPcProductionDate.setText(item.get("ProductionDate").toString());
                        tvQpbDays.setText(BusiUtil.getValueFromMap(item, "QPBDays"));
                    }
                }
                // IO serial numbers print only for IOOutDetailActivity with field9 "1".
                if (sourceActivity.equals("IOOutDetailActivity")
                        && "1".equals(field9)) {
                    if (item.containsKey("SNList")
                            && item.get("SNList") != null
                            && StringUtil.isStringNotEmpty(item.get("SNList").toString())) {
                        try {
                            JSONArray jsonArray = new JSONArray(item.get("SNList").toString());
                            // The length check keeps an empty array from showing a bare prefix.
                            if (jsonArray.length() > 0) {
                                String sn = "序列号：";
                                int length = jsonArray.length();
                                for (int j = 0; j < length; j++) {
                                    if (j == 0) {
                                        sn = sn + jsonArray.getJSONObject(j).getString("SerialNo");
                                    } else {
                                        sn = sn + "、" + jsonArray.getJSONObject(j).getString(
                                                "SerialNo");
                                    }
                                }

                                ((TextView) io_item.findViewById(R.id.sn_str)).setText(sn);
                                io_item.findViewById(R.id.sn_str).setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                headerLayout.addView(io_item);
            }
        }
    }
}
