package com.welsavel.qsm.wise.seller.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dothantech.lpapi.LPAPI;
import com.module.mprinter.PrinterKit;
import com.rmicro.labelprinter.sdk.MalibYpSdkApi;
import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.labelprint.JCPrinter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrintImmediatelyActivityTest extends AppTestSupport {
    private static final Charset GBK = Charset.forName("GBK");
    private static final String MAC = "00:11:22:33:44:55";
    private static final String CUT = "\u001dVB\u0000";
    private final List<ServerSocket> printers = new ArrayList<>();

    @Before
    public void login() throws Exception {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        PrintImmediatelyActivity.printData_new = null;
        EventBus.getDefault().removeAllStickyEvents();
        PrinterKit.reset();
        MalibYpSdkApi.reset();
        JCPrinter.getLPAPIInstance().reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void closePrinters() throws Exception {
        for (ServerSocket p : printers) p.close();
    }

    /** A network printer on 127.0.0.1 that records what one connection sends. */
    private class NetPrinter {
        final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        final Thread reader = new Thread(() -> {
            try (Socket s = socket.accept(); InputStream in = s.getInputStream()) {
                in.transferTo(received);
            } catch (IOException ignored) {
            }
        });

        NetPrinter() throws IOException {
            printers.add(socket);
            reader.start();
        }

        String ip() {
            return "127.0.0.1:" + socket.getLocalPort();
        }
    }

    private Intent intent(String type, String ip, int printerType, String deviceName) {
        Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
        intent.putExtra("SaleOrderType", 1);
        intent.putExtra("Type", type);
        intent.putExtra("FontSizeEnlarge", "0");
        intent.putExtra("PrintIP", ip);
        intent.putExtra("PrinterType", printerType);
        intent.putExtra("DeviceName", deviceName);
        return intent;
    }

    private ActivityController<PrintImmediatelyActivity> start(Intent intent) {
        return Robolectric.buildActivity(PrintImmediatelyActivity.class, intent).setup();
    }

    /** Prints the bill as PrintPreviewActivity hands it over (printData_new) to a network printer; returns what it got. */
    private String print(String type, JSONObject bill, String... extras) throws Exception {
        NetPrinter printer = new NetPrinter();
        Intent intent = intent(type, printer.ip(), 1, "");
        for (String extra : extras) intent.putExtra(extra, true);
        intent.putExtra("header", "王记商行");
        intent.putExtra("footer", "谢谢惠顾");
        if (bill != null) PrintImmediatelyActivity.printData_new = new JSONObject(bill.toString());
        return received(start(intent), printer);
    }

    /** Waits for the screen to close, closes it, and decodes what the printer got. */
    private String received(ActivityController<PrintImmediatelyActivity> c, NetPrinter printer) throws Exception {
        waitFor(() -> c.get().isFinishing(), 20000);
        c.pause().stop().destroy();
        printer.reader.join(5000);
        return new String(printer.received.toByteArray(), GBK);
    }

    private JSONObject settings(String type) throws Exception {
        return server.row("printsettings", "BillType", type).getJSONObject("SettingData");
    }

    /** The bill as the server holds it (the print queries return it). */
    private JSONObject bill(String billId) throws Exception {
        return server.row("billdetails", "BillId", billId).getJSONObject("Data");
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    private static int width(String line) {
        return line.getBytes(GBK).length;
    }

    @Test
    public void saleBillPrintsAt58And80mmWithCopiesAndIsMarkedPrinted() throws Exception {
        JSONObject sale = bill("S2001");
        String text = print("1", sale);
        assertTrue(text.contains("            王记商行\n"));
        assertTrue(text.contains("客户：张三超市\n"));
        assertTrue(text.contains("【6901234567890】可口可乐/500ml\n"));
        // 7 + 12 + 8 + 5 columns: 单价 centred, then count and unit
        assertTrue(text.contains("           3.00    10      瓶   \n"));
        assertTrue(text.contains("合计              13      45.00\n"));
        assertTrue(text.contains("序列号：SN0001、SN0002\n"));
        assertTrue(text.contains("谢谢惠顾\n"));
        assertEquals(1, count(text, CUT));
        waitFor(() -> "1".equals(sale.optString("IsPrinted")), 5000);
        assertEquals("打印销售单：", server.table("operatelogs").getJSONObject(0).getString("OperateDesc"));

        settings("1").put("WidthType", "1").put("PrintCount", "2");
        text = print("1", sale);
        assertTrue(text.contains(String.format("%48s", "").substring(0, 18) + "王记商行\n"));
        assertEquals(2, count(text, CUT));
        assertEquals(2, count(text, "【6909876543210】薯片/大包\n"));
    }

    @Test
    public void orderShopOrderAndExchangePrintTheirOwnSections() throws Exception {
        JSONObject order = bill("SO2001");
        String text = print("9", order);
        assertTrue(text.contains("销售预订"));
        assertTrue(text.contains("订金：20.00"));
        JSONObject shop = bill("WD1001");
        text = print("13", shop);
        assertTrue(text.contains("网店预订(待发货)"));
        assertTrue(text.contains("优惠券"));
        JSONObject exchange = bill("EX1001");
        text = print("14", exchange);
        assertTrue(text.contains("退货商品") && text.contains("换出商品"));
        assertFalse(text.contains("换入商品"));
        waitFor(() -> "1".equals(order.optString("IsPrinted")) && "1".equals(shop.optString("IsPrinted"))
                && "1".equals(exchange.optString("IsPrinted")), 5000);
    }

    @Test
    public void a4TablesLineUp() throws Exception {
        JSONObject sale = bill("S2001");
        for (String[] a4 : Arrays.asList(new String[]{"A4"}, new String[]{"A4", "A4RUS"}, new String[]{"A4", "A4English"})) {
            String text = print("1", sale, a4);
            int tableWidth = -1;
            for (String line : text.split("\n")) {
                String clean = line.replace("\u001b3\u0000", "").replaceAll("[\\u0000-\\u001f]", "");
                if (clean.trim().startsWith("┌") || clean.trim().startsWith("│") || clean.trim().startsWith("├") || clean.trim().startsWith("└")) {
                    if (tableWidth < 0) tableWidth = width(clean);
                    assertEquals(line, tableWidth, width(clean));
                }
            }
            assertTrue(tableWidth > 100);
            assertEquals(1, count(text, "\f"));
        }
    }

    @Test
    public void barcodeAndSerialOptionsFollowTheSettings() throws Exception {
        JSONObject sale = bill("S2001");
        settings("1").put("Field12", "0").put("Field28", "0");
        String text = print("1", sale);
        assertFalse(text.contains("\u001dkI"));
        assertFalse(text.contains("序列号"));
        settings("1").put("Field12", "1").put("Field28", "1");
        text = print("1", sale);
        assertEquals(2, count(text, "\u001dkI"));
        assertTrue(text.contains("序列号：SN0001、SN0002"));
    }

    @Test
    public void imageLabelAfterBluetoothIsTurnedOnAndProductLabelGoToTheLabelPrinters() throws Exception {
        File png = File.createTempFile("label", ".png");
        Files.write(png.toPath(), Files.readAllBytes(new File("src/main/res/drawable/splash_0_5.png").toPath()));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MalibYpSdkApi.reachable.add(MAC);
        Intent intent = intent("100", MAC, 0, "YP-1");
        intent.putExtra("ImageUrl", png.toURI().toString());
        intent.putExtra("PrintCount", 2);
        ActivityController<PrintImmediatelyActivity> c = start(intent);
        Intent ask = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(c.get()).receiveResult(ask, -1, null);
        waitFor(() -> c.get().isFinishing(), 20000);
        assertEquals(2, MalibYpSdkApi.bitmaps.size());
        assertFalse(paths().contains("Print/PrintSet/GetSettingByUserIdAndType"));

        JSONObject sale = bill("S2001");
        PrinterKit.reachable.add("AM-300");
        PrintImmediatelyActivity.printData_new = new JSONObject(sale.toString());
        ActivityController<PrintImmediatelyActivity> am = start(intent("1", MAC, 0, "AM-300"));
        waitFor(() -> am.get().isFinishing(), 20000);
        String text = new String(PrinterKit.sent.toByteArray(), GBK);
        assertTrue(text.contains("可口可乐") && text.contains(CUT));
        waitFor(() -> "1".equals(sale.optString("IsPrinted")), 5000);
    }

    @Test
    public void unreachablePrinterShowsTheFailureAndMarksNothing() throws Exception {
        JSONObject sale = bill("S2001");
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.close(); // the printer is off
        PrintImmediatelyActivity.printData_new = new JSONObject(sale.toString());
        start(intent("1", MAC, 0, "BT-58"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("设备连接失败"));

        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = closed.getLocalPort();
        closed.close();
        ShadowAlertDialog.reset();
        PrintImmediatelyActivity.printData_new = new JSONObject(sale.toString());
        start(intent("1", "127.0.0.1:" + port, 1, ""));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("设备连接失败"));
        Thread.sleep(1000);
        assertEquals("0", sale.getString("IsPrinted"));
        assertFalse(paths().contains("User/Print/SetPrinted"));
    }

    @Test
    public void billHandedOverByPrintEventPrintDataAndBusiIdPrintsTheSame() throws Exception {
        JSONObject sale = bill("S2001");
        String byStatic = print("1", sale).replaceAll("打印时间.*\n", "");

        NetPrinter printer = new NetPrinter();
        Intent intent = intent("1", printer.ip(), 1, "");
        intent.putExtra("PrintData", sale.toString());
        assertEquals(byStatic, received(start(intent), printer).replaceAll("打印时间.*\n", ""));

        EventBus.getDefault().postSticky(new PrintEvent(new JSONObject(sale.toString())));
        printer = new NetPrinter();
        intent = intent("1", printer.ip(), 1, "");
        intent.putExtra("BusiId", "S2001");
        assertEquals(byStatic, received(start(intent), printer).replaceAll("打印时间.*\n", ""));
        assertTrue(paths().contains("Sale/Sale/QuerySaleById"));
    }

    @Test
    public void formDataBuiltAgainKeepsTheQuantityTotal() throws Exception {
        JSONObject sale = new JSONObject(bill("S2001").toString());
        PrintImmediatelyActivity.printData_new = sale;
        NetPrinter printer = new NetPrinter();
        ActivityController<PrintImmediatelyActivity> c = start(intent("1", printer.ip(), 1, ""));
        received(c, printer);
        assertEquals("13", sale.getString("AllCount"));
        c.get().getFormData();
        assertEquals("13", sale.getString("AllCount"));
    }

    @Test
    public void a4SaleTablePrintsBothHalvesOfALongSerial() throws Exception {
        JSONObject sale = bill("S2001");
        sale.getJSONArray("SaleDetails").getJSONObject(1).put("SNList",
                new JSONArray("[{\"SerialNo\":\"ABCDEFGHIJKLMNOPQRSTUVWX-TAIL\"},{\"SerialNo\":\"SN0002\"}]"));
        String text = print("1", sale, "A4");
        assertTrue(text.contains("ABCDEFGHIJKLMNOPQRSTUVWX") && text.contains("-TAIL") && text.contains("SN0002"));
    }

    @Test
    public void modelModePrintsOrderAndShopOrderWithoutTheBillQuery() throws Exception {
        for (String[] typeAndBill : new String[][]{{"9", "SO2001"}, {"13", "WD1001"}}) {
            NetPrinter printer = new NetPrinter();
            Intent intent = intent(typeAndBill[0], printer.ip(), 1, "");
            intent.putExtra("IsModel", true);
            intent.putExtra("PrintData", bill(typeAndBill[1]).put("BusiNo", "单号：" + typeAndBill[1]).toString());
            assertTrue(received(start(intent), printer).contains(CUT));
        }
    }

    @Test
    public void screenStaysFreeWhileABluetoothPrinterConnects() throws Exception {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).blockConnect(); // the printer does not answer yet; it is off after 5 s
        new Thread(() -> {
            try {
                Thread.sleep(5000);
                socket.close();
            } catch (Exception ignored) {
            }
        }).start();
        PrintImmediatelyActivity.printData_new = new JSONObject(bill("S2001").toString());
        View cancel = start(intent("1", MAC, 0, "BT-58")).get().findViewById(R.id.btn_cancel);
        // after 10 s of waiting the user can leave
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return cancel.getVisibility() == View.VISIBLE;
        }, 3000);
        socket.close();
    }
}
