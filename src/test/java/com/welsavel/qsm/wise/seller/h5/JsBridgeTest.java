/*
 * Calls the JavaScript bridge objects that H5WebActivity registers on its WebView (JsImplProduct,
 * JsImplSale) directly as Java methods. It then checks the intents they start and what the started
 * screens show or send back. Setup marks the test server's first user as RFID-capable, logs in and
 * opens the H5 page at a product-list route. Each started intent is fed to a Robolectric-built
 * activity to check rendered text, printer output, or the javascript: URL that carries a callback
 * back into the page. Permissions are granted only where a test calls grant(), so the path without
 * permissions can be tested on its own.
 */
package com.welsavel.qsm.wise.seller.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;

import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.print.LabelPrintConfirmActivity;
import com.welsavel.qsm.wise.seller.activity.scan.RFIDActivity;
import com.welsavel.qsm.wise.seller.activity.scan.ScanSNActivity;
import com.welsavel.qsm.wise.seller.activity.share.ShareProduct9ImagesToWeCommentActivity;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;
import com.welsavel.qsm.wise.seller.labelprint.LabelPrintModel;
import com.welsavel.qsm.wise.seller.order.goods.InviteCustomOpenInternetShopDialog;

import com.dothantech.lpapi.LPAPI;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest extends AppTestSupport {
    /**
     * Placed in a ProductPropertyN field beside a ProductPropertyStrN text. The assertions show
     * the text (红色, 大号) ends up as the model's property value.
     */
    private static final String UUID1 = "0f8fad5b-d9cb-469f-a165-70867728950e";
    /**
     * Kept as a controller, not just the activity, so a test can pause, stop and destroy the page
     * later.
     */
    private ActivityController<H5WebActivity> page;
    private WebView webView;

    @Before
    public void openPage() throws Exception {
        // Sets the flag on the first user record before login, so the logged-in session has it.
        server.table("users").optJSONObject(0).put("IsSupportRFID", true);
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        // The IndexPath extra is the route: the loaded URL becomes the local H5 base, then "#",
        // then this path.
        page = Robolectric.buildActivity(H5WebActivity.class, new Intent().putExtra("IndexPath", "/basic/product/list")).setup();
        webView = page.get().findViewById(R.id.webView);
    }

    /**
     * These are the two permissions the bridge asks for, storage for printing and camera for
     * scanning.
     */
    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private JsImplProduct product() {
        // Returns the object the page added to the WebView under this name, so calls reach the
        // same instance JavaScript would use.
        return (JsImplProduct) shadowOf(webView).getJavascriptInterface("JsImplProduct");
    }

    private JsImplSale sale() {
        return (JsImplSale) shadowOf(webView).getJavascriptInterface("JsImplSale");
    }

    /**
     * Each call takes one intent off the activity's started queue. Repeated calls walk the queue
     * in order and give null when it is empty.
     */
    private Intent started() {
        return shadowOf(page.get()).getNextStartedActivity();
    }

    /**
     * Used for implicit intents that carry only an action; the package manager maps the action to
     * the activity class declared for it.
     */
    private String resolved(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @SuppressWarnings("unchecked")
    private static List<LabelPrintModel> models(Intent intent) {
        // The labels travel inside a Bundle extra as a serialized ArrayList, hence the unchecked
        // cast.
        Bundle data = intent.getBundleExtra("BUNDLE_LABEL_PRINT");
        return (ArrayList<LabelPrintModel>) data.getSerializable("printModelArrayList");
    }

    @Test
    public void printLabelAndPrintLabelForMainOpenTheConfirmScreenWithNamesAndUnits() {
        grant();
        assertEquals("http://127.0.0.1:8090/h5/#/basic/product/list", shadowOf(webView).getLastLoadedUrl());
        // Three unit cases: the first item's unit comes from UnitListStr, where the IsMainUnit 1
        // entry is 件. The second has UnitName 双 and ProductUnitName 包, and 双 is kept. The third
        // has no unit at all and gives null.
        product().printLabel("[{\"ProductType\":\"2\",\"ProductName\":\"T恤\",\"BarCode\":\"6901\",\"ProductProperty1\":\"" + UUID1
                + "\",\"ProductPropertyStr1\":\"红色\",\"ProductProperty2\":\"XL\",\"UnitListStr\":\"[{\\\"IsMainUnit\\\":0,\\\"UnitName\\\":\\\"箱\\\"},{\\\"IsMainUnit\\\":1,\\\"UnitName\\\":\\\"件\\\"}]\"},"
                + "{\"ProductName\":\"袜子\",\"UnitName\":\"双\",\"ProductUnitName\":\"包\"},{\"ProductName\":\"帽子\"}]");
        Intent intent = started();
        assertEquals(LabelPrintConfirmActivity.class.getName(), intent.getComponent().getClassName());
        // printType 1 marks a plain list print; ProductType is copied from the first item.
        assertEquals(1, intent.getIntExtra("printType", 0));
        assertEquals("2", intent.getStringExtra("ProductType"));
        List<LabelPrintModel> items = models(intent);
        assertEquals("红色", items.get(0).getProductProperty1());
        assertEquals("XL", items.get(0).getProductProperty2());
        assertEquals("件", items.get(0).getProductUnitName());
        assertEquals("双", items.get(1).getProductUnitName());
        assertNull(items.get(2).getProductUnitName());
        // Barcode-first is on by default. It turns off later once the LABEL_PRINT_FIRST preference
        // is 2.
        assertTrue(items.get(0).isPrintBarCodeFirst());
        LabelPrintConfirmActivity confirm = Robolectric.buildActivity(LabelPrintConfirmActivity.class, intent).setup().get();
        // One text line per label, built as name, property values, "单位：" unit and "条码：" barcode,
        // each present only if the item has it.
        assertEquals(List.of("标签打印", "共3个标签", "T恤 红色 XL 单位：件 条码：6901\n袜子 单位：双\n帽子", "打印"),
                texts(confirm.findViewById(android.R.id.content)));
        // reset also empties reachable, so the printer name must be added after it or openPrinter
        // fails.
        JCPrinter.getLPAPIInstance().reset();
        LPAPI.reachable.add("JC-B3S");
        ((EditText) confirm.findViewById(R.id.label_printer)).setText("JC-B3S");
        confirm.findViewById(R.id.btn_print).performClick();
        // Three labels give three recorded bitmaps. The screen finishes after printing.
        assertEquals(3, LPAPI.bitmaps.size());
        assertTrue(confirm.isFinishing());

        // Value 2 switches barcode-first off for the next print.
        BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), "LABEL_PRINT_FIRST", 2);
        // The main-product print carries the main and single counts alongside the product list.
        product().printLabelForMain("{\"MainProductCount\":\"1\",\"SingleProductCount\":\"3\",\"ProductList\":[{\"ProductName\":\"礼盒\",\"ProductType\":\"5\","
                + "\"ProductProperty3\":\"" + UUID1 + "\",\"ProductPropertyStr3\":\"大号\",\"UnitListStr\":\"[{\\\"IsMainUnit\\\":1,\\\"UnitName\\\":\\\"盒\\\"}]\"}]}");
        intent = started();
        assertEquals("1", intent.getStringExtra("MainProductCount"));
        assertEquals("3", intent.getStringExtra("SingleProductCount"));
        // The extra is "1" even though the item's own ProductType is "5".
        assertEquals("1", intent.getStringExtra("ProductType"));
        assertEquals("大号", models(intent).get(0).getProductProperty3());
        assertEquals("盒", models(intent).get(0).getProductUnitName());
        assertFalse(models(intent).get(0).isPrintBarCodeFirst());
        confirm = Robolectric.buildActivity(LabelPrintConfirmActivity.class, intent).setup().get();
        // The count line adds the main and single counts: 1 label, 1 main, 3 single.
        assertTrue(texts(confirm.findViewById(android.R.id.content)).contains("共1个标签，主商品1个，单品3个"));
    }

    @Test
    public void withoutPermissionTheBridgeAsksAndOpensNothing() {
        // Without grant, printing asks for storage with request code 1 instead of opening the
        // confirm screen.
        product().printLabel("[{\"ProductName\":\"T恤\"}]");
        assertEquals(1, shadowOf(page.get()).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(page.get()).getLastRequestedPermission().requestedPermissions[0]);
        product().shareNineImageProduct("{}");
        sale().scanSN("{\"CallBackFun\":\"app.onSn\",\"BusiType\":1,\"ProductObj\":{}}");
        // The last request, code 7 for the camera, comes from scanSN; shareNineImageProduct was
        // also called without permission in between.
        assertEquals(7, shadowOf(page.get()).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.CAMERA, shadowOf(page.get()).getLastRequestedPermission().requestedPermissions[0]);
        Intent intent;
        // Every intent started in this test must be the permission-request action, so no business
        // screen was opened.
        while ((intent = started()) != null) {
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", intent.getAction());
        }
    }

    @Test
    public void promoteProductOpensEachShareScreenAndNineImagesShowsTheSavedPrices() throws Exception {
        // Image URLs are joined by "!@#". The first piece becomes ProductImageUrl, and both pieces
        // fill ProductImageJsonArray. The string stops after "type": so the loop can append the
        // number and the closing brace.
        String data = "{\"ProductImageUrl\":\"http://img/a.jpg!@#http://img/b.jpg\",\"ProductUrl\":\"http://shop/p1\",\"ProductName\":\"T恤\","
                + "\"PropertyList\":\"红色\",\"Limit24Hours\":\"1\",\"type\":";
        // Types 1 to 3 open the share screen through three different actions. Type 4 opens the
        // invite dialog with no action.
        String[] screens = {ShareProduct9ImagesToWeCommentActivity.class.getName(), ShareProduct9ImagesToWeCommentActivity.class.getName(),
                ShareProduct9ImagesToWeCommentActivity.class.getName(), InviteCustomOpenInternetShopDialog.class.getName()};
        String[] actions = {WiseActions.OrderShareProductWithWatermarkToWeComment_Action, WiseActions.OrderShareProduct9ImagesToWeComment_Action,
                WiseActions.OrderShareProductImagesToWeComment_Action, null};
        Intent intent = null;
        for (int type = 1; type <= 4; type++) {
            product().promoteProduct(data + type + "}");
            intent = started();
            assertEquals(actions[type - 1], intent.getAction());
            assertEquals(screens[type - 1], resolved(intent));
            assertEquals("http://img/a.jpg", intent.getStringExtra("ProductImageUrl"));
            // ProductSpecification is empty even though PropertyList is 红色.
            assertEquals("", intent.getStringExtra("ProductSpecification"));
            assertEquals("1", intent.getStringExtra("Limit24Hours"));
            assertFalse(intent.hasExtra("ProductType"));
            assertEquals("http://img/b.jpg", new JSONArray(intent.getStringExtra("ProductImageJsonArray")).getJSONObject(1).getString("imageUrl"));
        }
        // intent still holds the type 4 intent from the last loop pass.
        InviteCustomOpenInternetShopDialog invite = Robolectric.buildActivity(InviteCustomOpenInternetShopDialog.class, intent).setup().get();
        assertEquals(List.of("邀请客户开通网店", "T恤", "http://img/a.jpg", "分享"), texts(invite.findViewById(android.R.id.content)));

        grant();
        // Prices are stored before the share screen opens. PriceType 1 is shown as special price
        // (特价), PriceType 2 as retail price (零售价).
        product().saveShareProductPrice("{\"PriceType\":1,\"FavType\":1,\"SpecialPriceList\":[{\"UnitName\":\"件\",\"Price\":\"59\"}]}");
        product().saveShareProductPrice("{\"PriceType\":2,\"FavType\":1,\"SalePriceList\":[{\"UnitName\":\"件\",\"Price\":\"79\"}]}");
        product().shareNineImageProduct("{\"ProductImage\":\"http://img/a.jpg\",\"ProductId\":\"P1\",\"IsShelf\":\"1\",\"IsShareToOrder\":\"0\","
                + "\"IsShareH5\":\"1\",\"IsMainProduct\":\"1\",\"ProductList\":[{\"ProductName\":\"袜子\"}],\"UnitList\":[{\"UnitName\":\"件\"}],\"ProductType\":\"1\"}");
        intent = started();
        assertEquals(ShareProduct9ImagesToWeCommentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("P1", intent.getStringExtra("ProductId"));
        assertEquals("1", intent.getStringExtra("IsMainProduct"));
        // UnitList passes through as the raw JSON string.
        assertEquals("[{\"UnitName\":\"件\"}]", intent.getStringExtra("UnitList"));
        ShareProduct9ImagesToWeCommentActivity share = Robolectric.buildActivity(ShareProduct9ImagesToWeCommentActivity.class, intent).setup().get();
        assertEquals(List.of("九宫格分享", "袜子", "http://img/a.jpg", "特价：件 59\n零售价：件 79", "分享"), texts(share.findViewById(android.R.id.content)));
    }

    @Test
    public void scanSnOpensTheScanScreenAndItsSavedListReachesThePageCallback() {
        grant();
        // IsSelect false with BusiType 2 takes the purchase-add scan action. SNList goes on as the
        // SnList JSON, and OtherSelectSn lists serials already used elsewhere.
        sale().scanSN("{\"CallBackFun\":\"app.onSn\",\"IsSelect\":false,\"BusiType\":2,\"SNList\":[\"A1\"],\"maxSnCount\":\"3\","
                + "\"WarehouseId\":\"W1\",\"ProductId\":\"P1\",\"ProductObj\":{\"ProductName\":\"手机\"},\"OtherSelectSn\":[\"Z9\"]}");
        Intent add = started();
        assertEquals(WiseActions.PurchasedAddScanSerialNumber_Action, add.getAction());
        assertEquals(ScanSNActivity.class.getName(), resolved(add));
        assertEquals("addPurchaseMerchandise", add.getStringExtra("ClassType"));
        assertEquals("[\"A1\"]", add.getStringExtra("SnList"));
        assertTrue(add.getBooleanExtra("NotOpenIO", false));

        ScanSNActivity scan = Robolectric.buildActivity(ScanSNActivity.class, add).setup().get();
        EditText input = scan.findViewById(R.id.sn_input);
        // Z9 is refused because it is in OtherSelectSn. A1, B2 and it's then fill the maxSnCount
        // of 3. it's checks quoting.
        for (String sn : new String[]{"Z9", "B2", "it's"}) {
            input.setText(sn);
            scan.findViewById(R.id.btn_add_sn).performClick();
        }
        assertEquals("已扫描3/3个\nA1\nB2\nit's", texts(scan.findViewById(R.id.sn_list)).get(0));
        scan.findViewById(R.id.btn_save_sn).performClick();
        assertTrue(scan.isFinishing());
        // The callback is javascript:CallBackFun('json'), with the single quote inside the JSON
        // escaped as \'.
        assertEquals("javascript:app.onSn('[\"A1\",\"B2\",\"it\\'s\"]')", shadowOf(webView).getLastLoadedUrl());

        // With the model set to "rfid", a select-mode request opens RFIDActivity. BusiType 8
        // becomes ClassType IOIn, and maxSnCount is passed as IONCount.
        ShadowBuild.setModel("rfid");
        sale().scanSN("{\"CallBackFun\":\"alert(1)\",\"IsSelect\":true,\"BusiType\":8,\"SNList\":[\"C3\"],\"maxSnCount\":\"2\",\"ProductObj\":{}}");
        Intent select = started();
        assertEquals(RFIDActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("IOIn", select.getStringExtra("ClassType"));
        assertEquals("2", select.getStringExtra("IONCount"));
        RFIDActivity rfid = Robolectric.buildActivity(RFIDActivity.class, select).setup().get();
        assertEquals("已扫描1/2个\nC3", texts(rfid.findViewById(R.id.sn_list)).get(0));
        rfid.findViewById(R.id.btn_save_sn).performClick();
        // The asserted prefix shows the page receives an app.onSn call, not this request's
        // CallBackFun text.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:app.onSn"));

        // On a non-RFID model, BusiType 1 in select mode takes the camera-capture action instead.
        ShadowBuild.setModel("phone");
        sale().scanSN("{\"CallBackFun\":\"cb\",\"IsSelect\":true,\"BusiType\":1,\"ProductObj\":{}}");
        assertEquals(WiseActions.SaleAddandIOoutScanSNCapture_Action, started().getAction());
        // Saving from the RFID screen after the page is destroyed must not throw. The last loaded
        // URL still begins with app.onSn.
        page.pause().stop().destroy();
        rfid.findViewById(R.id.btn_save_sn).performClick();
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:app.onSn"));
    }

    @Test
    public void setPayTypeStoresThePayRecordType() {
        // "1" stores PayRecordType 1 and sets HasPayRecore; "0" stores 2.
        sale().setPayType("1");
        assertTrue(BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "HasPayRecore", false));
        assertEquals(1, BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "PayRecordType", 0));
        sale().setPayType("0");
        assertEquals(2, BusiUtil.getSharedPreferencesValue(RuntimeEnvironment.getApplication(), "PayRecordType", 0));
    }
}
