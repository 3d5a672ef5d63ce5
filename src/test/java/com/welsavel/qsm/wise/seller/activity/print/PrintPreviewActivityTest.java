/*
 * Robolectric tests for the print preview screen. Each test logs in, saves a single print-settings
 * row on the test server, and opens PrintPreviewActivity with extras for bill type, source screen
 * and bill id. The bill can also be handed over as a PrintData extra or through the static
 * printData_new. A test waits for the bill's text to appear, then checks the layout tag and the
 * shown text. The last tests click print and check which screen starts next, which extras it gets
 * and which static bill fields stay set; setting must run before open so the preview finds the new
 * row.
 */
package com.welsavel.qsm.wise.seller.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintPreviewActivityTest extends AppTestSupport {

    /**
     * Runs before each test. printData_new is static, so it is cleared here to keep a bill from an
     * earlier test out of the next preview. Bluetooth starts enabled, so a print click goes
     * straight on unless a test turns it off.
     */
    @Before
    public void logIn() {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        PrintPreviewActivity.printData_new = null;
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Saves the print settings of a bill type: WidthType 1 = 80 mm, 2 = 58 mm; every FieldN on except those given off. */
    private void setting(String billType, String widthType, String... off) throws Exception {
        // TopTitle holds a "%&&*" marker between two words, and checkWidths expects the preview to
        // show them on two lines.
        JSONObject data = new JSONObject().put("WidthType", widthType).put("TopTitle", "好邻居%&&*欢迎光临")
                .put("BottomTitle", "谢谢惠顾").put("IsEnlargeFont", "0");
        // All of Field1 to Field14 start at "1", and every name in off then overwrites its entry
        // with "0". For example, setting("1", "1", "Field7") turns off only Field7.
        for (int i = 1; i <= 14; i++) data.put("Field" + i, "1");
        for (String f : off) data.put(f, "0");
        while (server.table("printsettings").length() > 0) server.table("printsettings").remove(0);
        // The loop above empties the table first, so this row is the only one whatever bill type
        // earlier calls saved.
        server.table("printsettings").put(new JSONObject().put("UserId", "U1001").put("BillType", billType).put("SettingData", data));
    }

    /**
     * Always sends IsMultiWarehouse "0". Tests that hand the bill over remove BusiId or pass an
     * empty one, so the preview cannot load the bill by id.
     */
    private static Intent byId(String type, String classType, String busiId) {
        return new Intent().putExtra("Type", type).putExtra("classType", classType).putExtra("BusiId", busiId)
                .putExtra("IsMultiWarehouse", "0");
    }

    /**
     * This is the same Data object the server returns for that id, so a test can hand the bill
     * over exactly as it would be loaded.
     */
    private JSONObject bill(String busiId) throws Exception {
        return server.row("billdetails", "BillId", busiId).getJSONObject("Data");
    }

    /** Opens the preview and waits until the text shows. */
    private static PrintPreviewActivity open(Intent intent, String waitFor) {
        // setup runs the activity up to resume, but the bill arrives asynchronously. The test
        // therefore polls for up to 10 s until the joined texts contain the marker, usually the
        // bill number.
        ActivityController<PrintPreviewActivity> c = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup();
        PrintPreviewActivity preview = c.get();
        waitFor(() -> String.join("|", shown(preview)).contains(waitFor), 10000);
        return preview;
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /**
     * The layout name is read from the tag of the content view's first child and compared with
     * names such as print_preview_model58.
     */
    private static String layout(Activity a) {
        return (String) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).getTag();
    }

    /** Opens each bill at 58 and 80 mm and checks the layout, header, rows and totals. */
    private void checkWidths(String[][] bills, String... alsoShown) throws Exception {
        // Each row holds: b[0] bill type, b[1] classType, b[2] BusiId, b[3] text to wait for, b[4]
        // layout at 58 mm, b[5] layout at 80 mm, and from b[6] on, texts that must be shown.
        for (String[] b : bills) {
            // Width "2" (58 mm) runs first, then "1" (80 mm). The sale row, for example, expects
            // print_preview_model58 and then print_preview_sale.
            for (String width : new String[]{"2", "1"}) {
                setting(b[0], width);
                Intent intent = byId(b[0], b[1], b[2]);
                // Stock-in and stock-out (types 5 and 6) get IsIO, and payment (type 8) gets
                // IsPay. All other types get neither.
                if ("5".equals(b[0]) || "6".equals(b[0])) intent.putExtra("IsIO", true);
                if ("8".equals(b[0])) intent.putExtra("IsPay", true);
                PrintPreviewActivity preview = open(intent, b[3]);
                String all = String.join("|", shown(preview));
                // The message names the failing case as type/width, for example "3/1".
                assertEquals(b[0] + "/" + width, "2".equals(width) ? b[4] : b[5], layout(preview));
                // Every bill must show the header split at the marker, the footer and the preview
                // title.
                assertTrue(all, all.contains("好邻居\n欢迎光临") && all.contains("谢谢惠顾") && all.contains("打印预览"));
                for (int i = 6; i < b.length; i++) assertTrue(b[0] + "/" + width + " " + b[i] + " in " + all, all.contains(b[i]));
                for (String s : alsoShown) assertTrue(all, all.contains(s));
            }
        }
    }

    @Test
    public void saleOrderAndExchangeBillsAt58And80() throws Exception {
        checkWidths(new String[][]{
                {"1", "SaleDetailActivity", "S1001", "XS20260501001", "print_preview_model58", "print_preview_sale", "销售单", "客户: 张三", "备注：尽快送货", "150.00"},
                {"9", "SaleOrderDetail", "SO1001", "XD20260501001", "print_preview_saleorder_model58", "print_preview_sale_order", "销售预订", "150.00"},
                {"14", "SaleExchangeDetailActivity", "E1001", "HH20260501001", "print_preview_sale_exchange_58", "print_preview_sale_exchange", "销售换货单", "雪碧/330ml"}},
                "可乐/500ml");
    }

    @Test
    public void purchaseAndReturnBillsAt58And80() throws Exception {
        checkWidths(new String[][]{
                {"2", "SaleReturnDetailActivity", "SR1001", "XT20260501001", "print_preview_model58", "print_preview_sale_return", "销售退货单", "客户: 张三"},
                {"3", "PurchasedDetailActivity", "B1001", "JH20260501001", "print_preview_buy_model58", "print_preview_buy", "进货单", "供应商: 可口可乐经销商"},
                {"10", "PurchasedOrderDetail", "BO1001", "JD20260501001", "print_preview_buy_order_model58", "print_preview_buy_order", "进货预订"},
                {"4", "PurchasedReturnDetailActivity", "BR1001", "JT20260501001", "print_preview_model58", "print_preview_buy_return", "进货退货单", "临期退货"}},
                "可乐/500ml", "雪碧/330ml", "150.00", "35");
    }

    @Test
    public void stockInAndOutBillsAt58And80() throws Exception {
        checkWidths(new String[][]{
                {"5", "IOInDetailActivity", "IN1001", "RK20260501001", "print_preview_io_warehouse", "print_preview_io_warehouse_80", "入库单", "入库数量"},
                {"6", "IOOutDetailActivity", "OUT1001", "CK20260501001", "print_preview_io_warehouse", "print_preview_io_warehouse_80", "出库单", "出库数量"}},
                "可乐/500ml", "35");
    }

    @Test
    public void receiptPaymentTransferAndWriteOffAt58And80() throws Exception {
        checkWidths(new String[][]{
                {"7", "ReceiveAddActivity", "R1001", "SK20260501001", "print_preview_receive_pay_58", "print_preview_receive", "收款单", "客户：张三", "本次实收：100.00"},
                {"8", "ReceiveAddActivity", "P1001", "FK20260501001", "print_preview_receive_pay_58", "print_preview_receive", "付款单", "可口可乐经销商"},
                {"12", "TransferDetailActivity", "T1001", "DB20260501001", "print_preview_transfer_58", "print_preview_transfer", "调拨单", "可乐/500ml", "35"},
                {"11", "ClearanceDetailActivity", "W1001", "HX20260501001", "print_preview_writeoff_58", "print_preview_writeoff", "核销单", "XS20260501001", "SK20260501001"}});
    }

    @Test
    public void billsHandedOverInPrintDataShowAsLoadedByIdAndSettingsSwitchLines() throws Exception {
        // Field7 is switched off here. Both the bill loaded by id and the handed-over bill must
        // then show the same texts, without the remark line.
        setting("1", "1", "Field7");
        PrintPreviewActivity loaded = open(byId("1", "SaleDetailActivity", "S1001"), "XS20260501001");
        // The PrintData extra is the serialized server bill, and BusiId is removed so the preview
        // can only use the handed data.
        Intent handed = byId("1", "SaleDetailActivity", "").putExtra("PrintData", bill("S1001").toString());
        handed.removeExtra("BusiId");
        PrintPreviewActivity given = open(handed, "XS20260501001");
        assertEquals(shown(loaded), shown(given));
        assertFalse(shown(given).contains("备注：尽快送货"));
        // online orders and pending stock-outs only come handed over
        setting("13", "1");
        // A sale is reused as an online shop order by overriding SaleNo, BillTypeStr,
        // ShopOrderState, CouponAmt and CreateDate. The test then waits for the new SaleNo.
        Intent online = byId("13", "OrderOnlineSaleDetailActivity", "").putExtra("PrintData", new JSONObject(bill("S1001").toString())
                .put("SaleNo", "WD20260501001").put("BillTypeStr", "零售").put("ShopOrderState", "1").put("CouponAmt", 0).put("CreateDate", "2026-05-01T09:00:00").toString());
        PrintPreviewActivity order = open(online, "WD20260501001");
        assertEquals("print_preview_onlinesale_order", layout(order));
        assertTrue(String.join("|", shown(order)), String.join("|", shown(order)).contains("可乐"));
        // Type 666 has no extra. The stock-out bill goes through the static printData_new, and at
        // 58 mm the pending layout is expected.
        setting("666", "2");
        PrintPreviewActivity.printData_new = new JSONObject(bill("OUT1001").toString());
        Intent pending = byId("666", "IONotOutDetailActivity", "").putExtra("IsIO", true);
        PrintPreviewActivity notOut = open(pending, "CK20260501001");
        assertEquals("print_preview_not_io_warehouse", layout(notOut));
        assertTrue(String.join("|", shown(notOut)), shown(notOut).contains("待出库单"));
    }

    @Test
    public void saleBillWithoutDetailRowsStillShowsItsHeaderAndTotals() throws Exception {
        setting("1", "1");
        JSONObject data = new JSONObject(bill("S1001").toString());
        // With SaleDetails removed, the customer and the 150.00 total must still come from the
        // bill-level fields, while no product name appears.
        data.remove("SaleDetails");
        Intent handed = byId("1", "SaleDetailActivity", "").putExtra("PrintData", data.toString());
        handed.removeExtra("BusiId");
        String all = String.join("|", shown(open(handed, "XS20260501001")));
        assertTrue(all, all.contains("客户: 张三") && all.contains("150.00"));
        assertFalse(all, all.contains("可乐"));
    }

    @Test
    public void printWithNetworkPrinterOpensPrintImmediately() throws Exception {
        setting("1", "1");
        // Printer extras given to the preview must be passed on unchanged, together with classType
        // and TotalReceiveAmt. The bill must be placed in PrintImmediatelyActivity.printData_new.
        PrintPreviewActivity preview = open(byId("1", "SaleDetailActivity", "S1001").putExtra("PrintIP", "192.168.1.50")
                .putExtra("PrinterType", 1).putExtra("DeviceName", "前台打印机").putExtra("TotalReceiveAmt", "150"), "XS20260501001");
        preview.findViewById(R.id.print_model).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(WiseActions.PrintImmediatelyActivity_Action, next.getAction());
        assertEquals("SaleDetailActivity", next.getStringExtra("classType"));
        assertEquals("192.168.1.50", next.getStringExtra("PrintIP"));
        assertEquals(1, next.getIntExtra("PrinterType", 0));
        assertEquals("150", next.getStringExtra("TotalReceiveAmt"));
        assertEquals("XS20260501001", PrintImmediatelyActivity.printData_new.getString("SaleNo"));
    }

    @Test
    public void printOtherwiseOpensBluetoothAfterAskingToTurnItOnEachTimeAndClosingClearsData() throws Exception {
        // WidthType "2" is why the Bluetooth intent is expected to carry PrintSize 58. Because no
        // PrintIP is given, print goes to the Bluetooth screen.
        setting("3", "2");
        PrintPreviewActivity.printData_new = new JSONObject(bill("B1001").toString());
        ActivityController<PrintPreviewActivity> c = Robolectric.buildActivity(PrintPreviewActivity.class,
                new Intent().putExtra("Type", "3").putExtra("classType", "PurchasedDetailActivity").putExtra("IsMultiWarehouse", "0")).setup();
        PrintPreviewActivity preview = c.get();
        waitFor(() -> shown(preview).contains("进货单"), 10000);
        preview.findViewById(R.id.print_model).performClick();
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(58, next.getIntExtra("PrintSize", 0));
        assertEquals("3", next.getStringExtra("Type"));
        // The bill handed to the Bluetooth screen carries a BusiName that contains the bill title.
        assertTrue(BluetoothActivity.printData_new.getString("BusiName").contains("进货单"));

        // The loop runs twice to prove the enable request is made on every click while Bluetooth
        // is off, not only the first time.
        for (int time = 0; time < 2; time++) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
            preview.findViewById(R.id.print_model).performClick();
            assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(preview).getNextStartedActivityForResult().intent.getAction());
            shadowOf(preview).clearNextStartedActivities(); // the request also stays among the plain started intents
            // Once RESULT_OK arrives, the Bluetooth screen starts asynchronously, so the test
            // polls for up to 5 s for the next started intent.
            shadowOf(preview).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_OK, null);
            Intent[] after = new Intent[1];
            waitFor(() -> (after[0] = shadowOf(preview).getNextStartedActivity()) != null, 5000);
            assertEquals(WiseActions.Bluetooth_Action, after[0].getAction());
            assertEquals("3", after[0].getStringExtra("Type"));
        }

        // Destroying the preview must clear the static printData_new, so a later preview cannot
        // show this bill again.
        c.pause().stop().destroy();
        assertNull(PrintPreviewActivity.printData_new);
    }
}
