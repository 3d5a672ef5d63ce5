/*
 * Exposes product actions to the hosted web page through JavaScript-bridge methods. Each method
 * parses a JSON string from the page and then either opens a native screen or stores values in
 * static fields. The two label-print methods turn each product entry into a LabelPrintModel and
 * normalise its properties, barcode order and unit name. They then hand the list to
 * LabelPrintConfirmActivity inside a Bundle. The share methods build intents for the share
 * screens, while saveShareProductPrice writes price settings into static fields of
 * ShareProduct9ImagesToWeCommentActivity, outside any intent.
 */
package com.welsavel.qsm.wise.seller.h5;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.LogUtil;
import com.welsavel.qsm.app.core.common.StringUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.app.core.permission.PermissionListener;
import com.welsavel.qsm.app.core.permission.PermissionUtils;
import com.welsavel.qsm.wise.seller.activity.print.LabelPrintConfirmActivity;
import com.welsavel.qsm.wise.seller.activity.share.ShareProduct9ImagesToWeCommentActivity;
import com.welsavel.qsm.wise.seller.labelprint.LabelPrintModel;
import com.welsavel.qsm.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 商品
 */
class JsImplProduct extends JsImplBase {

    /**
     * Every method below reaches the activity it checks permissions on and starts screens from
     * through mCommonBus, inherited from JsImplBase.
     */
    JsImplProduct(CommonBus commonBus) {
        super(commonBus);
    }

    @JavascriptInterface
    public void printLabel(String printData) {
        // On Android 6.0 and later without storage write permission, the method only makes the
        // request (code 1) and returns. The listener callbacks are empty, so nothing is printed on
        // this call, and the page has to call again once permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCommonBus.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(mCommonBus.getActivity(), new PermissionListener() {

                    @Override
                    public void onGranted(String[] grantedPermissions) {
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }

                    @Override
                    public void onAskAgain(List<String> alwaysDeniedPermissions) {
                    }
                }, 1);
                return;
            }
        }
        // The payload must be a JSON array of product objects. Malformed JSON or a non-array value
        // makes Gson throw before any screen opens.
        JsonParser jsonParser = new JsonParser();
        JsonArray printArray = jsonParser.parse(printData).getAsJsonArray();
        LogUtil.d("JsImplProduct", "label print data = " + printArray.toString());
        ArrayList<LabelPrintModel> printModels = new ArrayList<>();
        //进入标签打印设置页面
        String strProductType = "1";
        for (int i = 0; i < printArray.size(); i++) {
            LabelPrintModel labelPrintModel = LabelPrintModel.objectFromData(printArray.get(i).toString());
            if (i == 0 && StringUtil.isStringNotEmpty(labelPrintModel.getProductType())) {
                strProductType = labelPrintModel.getProductType();
            }
            // When StringUtil.isUuid accepts a property value, it is replaced by the matching
            // ProductPropertyStrN text. Properties 1 to 5 are checked independently.
            if (StringUtil.isUuid(labelPrintModel.getProductProperty1())) {
                labelPrintModel.setProductProperty1(labelPrintModel.getProductPropertyStr1());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty2())) {
                labelPrintModel.setProductProperty2(labelPrintModel.getProductPropertyStr2());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty3())) {
                labelPrintModel.setProductProperty3(labelPrintModel.getProductPropertyStr3());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty4())) {
                labelPrintModel.setProductProperty4(labelPrintModel.getProductPropertyStr4());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty5())) {
                labelPrintModel.setProductProperty5(labelPrintModel.getProductPropertyStr5());
            }
            // The print-order setting is read for every item and defaults to 1 when never saved,
            // so by default each label puts the barcode first. Any other stored value puts name
            // and specification first.
            if (BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, BaseActivity.prefix + "LABEL_PRINT_FIRST", 1)
                    == 1) {
                //先打印条码
                labelPrintModel.setPrintBarCodeFirst(true);
            } else {
                //先打印商品名称和规格
                labelPrintModel.setPrintBarCodeFirst(false);
            }
            // A non-empty UnitName overwrites ProductUnitName. The unit list is searched only when
            // ProductUnitName is still empty afterwards.
            if (StringUtil.isStringNotEmpty(labelPrintModel.getUnitName())) {
                labelPrintModel.setProductUnitName(labelPrintModel.getUnitName());
            }
            if (StringUtil.isStringEmpty(labelPrintModel.getProductUnitName())) {
                // UnitListStr is a JSON array of units, and the first entry whose IsMainUnit is 1
                // supplies UnitName. For example,
                // [{IsMainUnit:0,UnitName:"box"},{IsMainUnit:1,UnitName:"piece"}] gives "piece". A
                // JSON error, such as an entry without IsMainUnit before the main one, is printed
                // and leaves the name empty, but the item is still added.
                try {
                    JSONArray unitList = new JSONArray(labelPrintModel.getUnitListStr());
                    int length = unitList.length();
                    for (int m = 0; m < length; m++) {
                        JSONObject unit = unitList.getJSONObject(m);
                        int isMainUnit = unit.getInt("IsMainUnit");
                        if (1 == isMainUnit) {
                            labelPrintModel.setProductUnitName(unit.getString("UnitName"));
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            printModels.add(labelPrintModel);
        }
        // The confirm screen gets printType 1, the product type and the model list. The list is
        // put in a Bundle under "printModelArrayList" and attached as the "BUNDLE_LABEL_PRINT"
        // extra.
        Intent intent = new Intent();
        intent.setClass(mCommonBus.getActivity(), LabelPrintConfirmActivity.class);
        Bundle data = new Bundle();
        intent.putExtra("printType", 1);
        intent.putExtra("ProductType", strProductType);
        data.putSerializable("printModelArrayList", printModels);
        intent.putExtra("BUNDLE_LABEL_PRINT", data);
        mCommonBus.getActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void printLabelForMain(String printData) {
        // Same storage-permission gate as printLabel: without the permission, only the request is
        // made and nothing is printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCommonBus.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(mCommonBus.getActivity(), new PermissionListener() {

                    @Override
                    public void onGranted(String[] grantedPermissions) {
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }

                    @Override
                    public void onAskAgain(List<String> alwaysDeniedPermissions) {
                    }
                }, 1);
                return;
            }
        }
        // Expects one JSON object. MainProductCount and SingleProductCount are required, because
        // get returns null for a missing key and getAsString then throws. ProductList holds the
        // product entries.
        JsonParser jsonParser = new JsonParser();
        JsonObject printObject = jsonParser.parse(printData).getAsJsonObject();
        String mainProductCount = printObject.get("MainProductCount").getAsString();
        String singleProductCount = printObject.get("SingleProductCount").getAsString();
        String strProductType = "1";
        // Unlike printLabel, the product type comes from the top-level object rather than the
        // first list entry. A missing or empty value keeps "1".
        if (printObject.has("ProductType") && StringUtil.isStringNotEmpty(printObject.get("ProductType").getAsString())) {
            strProductType = printObject.get("ProductType").getAsString();
        }
        JsonArray printArray = printObject.getAsJsonArray("ProductList");
        LogUtil.show("JsImplProduct", "multi product label print data = " + printData);
        ArrayList<LabelPrintModel> printModels = new ArrayList<>();
        //进入标签打印设置页面
        for (JsonElement jsonObj : printArray) {
            // Each entry gets the same property, print-order and unit-name normalisation as in
            // printLabel. The two loops are separate copies, so a change to one does not reach the
            // other.
            LabelPrintModel labelPrintModel = LabelPrintModel.objectFromData(jsonObj.toString());
            if (StringUtil.isUuid(labelPrintModel.getProductProperty1())) {
                labelPrintModel.setProductProperty1(labelPrintModel.getProductPropertyStr1());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty2())) {
                labelPrintModel.setProductProperty2(labelPrintModel.getProductPropertyStr2());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty3())) {
                labelPrintModel.setProductProperty3(labelPrintModel.getProductPropertyStr3());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty4())) {
                labelPrintModel.setProductProperty4(labelPrintModel.getProductPropertyStr4());
            }
            if (StringUtil.isUuid(labelPrintModel.getProductProperty5())) {
                labelPrintModel.setProductProperty5(labelPrintModel.getProductPropertyStr5());
            }
            if (BusiUtil.getSharedPreferencesValue(BaseActivity.baseContext, BaseActivity.prefix + "LABEL_PRINT_FIRST", 1)
                    == 1) {
                //先打印条码
                labelPrintModel.setPrintBarCodeFirst(true);
            } else {
                //先打印商品名称和规格
                labelPrintModel.setPrintBarCodeFirst(false);
            }
            if (StringUtil.isStringNotEmpty(labelPrintModel.getUnitName())) {
                labelPrintModel.setProductUnitName(labelPrintModel.getUnitName());
            }
            if (StringUtil.isStringEmpty(labelPrintModel.getProductUnitName())) {
                try {
                    JSONArray unitList = new JSONArray(labelPrintModel.getUnitListStr());
                    int length = unitList.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject unit = unitList.getJSONObject(i);
                        int isMainUnit = unit.getInt("IsMainUnit");
                        if (1 == isMainUnit) {
                            labelPrintModel.setProductUnitName(unit.getString("UnitName"));
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            printModels.add(labelPrintModel);
        }
        Intent intent = new Intent();
        intent.setClass(mCommonBus.getActivity(), LabelPrintConfirmActivity.class);
        Bundle data = new Bundle();
        intent.putExtra("printType", 1);
        // Same extras as printLabel, plus the two counts passed through as strings.
        intent.putExtra("MainProductCount", mainProductCount);
        intent.putExtra("SingleProductCount", singleProductCount);
        intent.putExtra("ProductType", strProductType);
        data.putSerializable("printModelArrayList", printModels);
        intent.putExtra("BUNDLE_LABEL_PRINT", data);
        mCommonBus.getActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void promoteProduct(String data) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        LogUtil.e("JsImplProduct", jsonObject.toString());
        Intent intent = new Intent();
        String mainImageUrl = "";
        // "type" selects the target: 1 is the watermarked share, 2 the nine-image share and 3 the
        // plain image share, all by action, while 4 opens InviteCustomOpenInternetShopDialog by
        // class. Any other value leaves the intent with neither action nor target.
        switch (jsonObject.get("type").getAsByte()) {
            case 1://带水印
                intent.setAction(WiseActions.OrderShareProductWithWatermarkToWeComment_Action);
                break;
            case 2://九宫格
                intent.setAction(WiseActions.OrderShareProduct9ImagesToWeComment_Action);
                break;
            case 3://普通
                intent.setAction(WiseActions.OrderShareProductImagesToWeComment_Action);
                break;
            case 4:
                intent.setClass(mCommonBus.getActivity(), InviteCustomOpenInternetShopDialog.class);
                break;
        }
        // ProductImageUrl holds all image URLs joined by the literal "!@#", which has no regex
        // metacharacters. For "a!@#b", a gets showOrder 0 and isMainImage 1, and b gets showOrder
        // 1 and isMainImage 0. Each URL is stored under both ImageUrl and imageUrl, and only a
        // becomes the ProductImageUrl extra. An empty string still yields one entry with an empty
        // URL.
        String[] productImages = jsonObject.get("ProductImageUrl").getAsString().split("!@#");
        JsonArray productImageArray = new JsonArray();
        for (int i = 0; i < productImages.length; i++) {
            JsonObject proObject = new JsonObject();
            proObject.addProperty("ImageUrl", productImages[i]);//(商品图片链接)
            proObject.addProperty("imageUrl", productImages[i]);//(商品图片链接)
            proObject.addProperty("showOrder", i);//(排序)
            proObject.addProperty("isMainImage", i == 0 ? 1 : 0);//(是否是主图 (1:是0:否))
            proObject.addProperty("isDel", 0);
            productImageArray.add(proObject);
            if (i == 0) {
                mainImageUrl = productImages[i];
            }
        }
        intent.putExtra("ProductImageUrl", mainImageUrl);
        // ProductUrl, ProductName and PropertyList are required, and a missing key throws before
        // startActivity is reached.
        intent.putExtra("ProductUrl", jsonObject.get("ProductUrl").getAsString());
        intent.putExtra("ProductName", jsonObject.get("ProductName").getAsString());
        // ProductSpecification is optional: a missing key or a JSON null makes getAsString throw,
        // which is caught and replaced by an empty string.
        try {
            intent.putExtra("ProductSpecification", jsonObject.get("ProductSpecification").getAsString());
        } catch (Exception e) {
            intent.putExtra("ProductSpecification", "");
        }
        intent.putExtra("PropertyList", jsonObject.get("PropertyList").getAsString());
        // Limit24Hours and ProductType are put only when present, so the target sees no extra at
        // all rather than an empty one.
        if (jsonObject.has("Limit24Hours")) {
            intent.putExtra("Limit24Hours", jsonObject.get("Limit24Hours").getAsString());
        }
        if (jsonObject.has("ProductType")) {
            intent.putExtra("ProductType", jsonObject.get("ProductType").getAsString());
        }
        intent.putExtra("ProductImageJsonArray", productImageArray.toString());
        mCommonBus.getActivity().startActivity(intent);
    }

    /**
     * 用于特价分享时候的价格设置
     */
    @JavascriptInterface
    public void saveShareProductPrice(String favPriceJson) {
        try {
            JSONObject priceObject = new JSONObject(favPriceJson);
            LogUtil.d("JsImplProduct", favPriceJson);
            // PriceType and FavType are both read before anything is stored, so if either is
            // missing, the exception is swallowed and no static field changes.
            int priceType = priceObject.getInt("PriceType");
            int favPriceType = priceObject.getInt("FavType");
            // PriceType 1 sets the special-price type and list, and any other value sets the
            // sale-price type and list. A list is replaced only when its key is present, so an
            // earlier list otherwise stays. If the key exists but is not an array, the type has
            // already been written and only the list is left unchanged.
            if (1 == priceType) {//特价
                ShareProduct9ImagesToWeCommentActivity.favPriceType = favPriceType;
                if (priceObject.has("SpecialPriceList")) {
                    ShareProduct9ImagesToWeCommentActivity.favPriceList = priceObject.getJSONArray("SpecialPriceList");
                }
            } else {//零售价
                ShareProduct9ImagesToWeCommentActivity.salePriceType = favPriceType;
                if (priceObject.has("SalePriceList")) {
                    ShareProduct9ImagesToWeCommentActivity.salePriceList = priceObject.getJSONArray("SalePriceList");
                }
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void shareNineImageProduct(String shareJson) {
        // Same storage-permission gate as the print methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mCommonBus.getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.requestPermissions(mCommonBus.getActivity(), new PermissionListener() {

                    @Override
                    public void onGranted(String[] grantedPermissions) {
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }

                    @Override
                    public void onAskAgain(List<String> alwaysDeniedPermissions) {
                    }
                }, 1);
                return;
            }
        }
        try {
            // ProductImage, ProductId, IsShelf, IsShareToOrder and IsShareH5 are required. If one
            // is missing, the empty catch swallows the exception and no screen opens.
            JSONObject extraObj = new JSONObject(shareJson);
            LogUtil.e("JsImplProduct", extraObj.toString());
            Intent intent = new Intent(mCommonBus.getActivity(), ShareProduct9ImagesToWeCommentActivity.class);
            intent.putExtra("ProductImage", extraObj.getString("ProductImage"));
            intent.putExtra("ProductId", extraObj.getString("ProductId"));
            intent.putExtra("IsShelf", extraObj.getString("IsShelf"));
            intent.putExtra("IsShareToOrder", extraObj.getString("IsShareToOrder"));
            intent.putExtra("IsShareH5", extraObj.getString("IsShareH5"));
            // Only IsMainProduct "1" stores ProductList in the activity's static productList, and
            // ProductList is then required. Otherwise the extra is "0" and the static list keeps
            // its previous value.
            if (extraObj.has("IsMainProduct") && "1".equals(extraObj.getString("IsMainProduct"))) {
                intent.putExtra("IsMainProduct", "1");
                ShareProduct9ImagesToWeCommentActivity.productList = extraObj.getJSONArray("ProductList");
            } else {
                intent.putExtra("IsMainProduct", "0");
            }
            if (extraObj.has("Limit24Hours")) {
                intent.putExtra("Limit24Hours", extraObj.getString("Limit24Hours"));
            }
            // UnitList and UnitMd5Str are passed on as re-serialised JSON text. They must be an
            // array and an object respectively, or the whole call fails silently.
            if (extraObj.has("UnitList")) {
                //商品规格（可为空） 数组类型
                intent.putExtra("UnitList", extraObj.getJSONArray("UnitList").toString());
            }
            if (extraObj.has("UnitMd5Str")) {
                //规格序列号（可为空） json类型
                intent.putExtra("UnitMd5Str", extraObj.getJSONObject("UnitMd5Str").toString());
            }
            if (extraObj.has("ProductType")) {
                intent.putExtra("ProductType", extraObj.getString("ProductType"));
            }
            mCommonBus.getActivity().startActivity(intent);
        } catch (Exception e) {
        }
    }

}
