package com.welsavel.qsm.wise.seller.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

@RunWith(RobolectricTestRunner.class)
public class PrintImmediatelyActivityTest extends AppTestSupport {
    private ServerSocket printer;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private Thread reader;

    @Before
    public void login() throws Exception {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        PrintImmediatelyActivity.printData_new = null;
    }

    @After
    public void closePrinter() throws Exception {
        if (printer != null) printer.close();
    }

    /** A network printer on 127.0.0.1: records every byte it is sent. */
    private String startNetworkPrinter() throws Exception {
        printer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        reader = new Thread(() -> {
            try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                in.transferTo(received);
            } catch (Exception ignored) {
            }
        });
        reader.start();
        return "127.0.0.1:" + printer.getLocalPort();
    }

    /** Starts the screen as PrintPreviewActivity does, with the bill handed over in printData_new. */
    private ActivityController<PrintImmediatelyActivity> print(String type, JSONObject bill, String ip) throws Exception {
        Intent intent = new Intent(WiseActions.PrintImmediatelyActivity_Action);
        intent.putExtra("SaleOrderType", 1);
        intent.putExtra("Type", type);
        intent.putExtra("FontSizeEnlarge", "0");
        intent.putExtra("PrintIP", ip);
        intent.putExtra("PrinterType", 1);
        intent.putExtra("DeviceName", "");
        PrintImmediatelyActivity.printData_new = new JSONObject(bill.toString());
        return Robolectric.buildActivity(PrintImmediatelyActivity.class, intent).setup();
    }

    /** Waits until the screen closes, then what the printer received, as GBK text. */
    private String printed(ActivityController<PrintImmediatelyActivity> c) throws Exception {
        waitFor(() -> c.get().isFinishing(), 20000);
        c.pause().stop().destroy();
        reader.join(5000);
        return new String(received.toByteArray(), Charset.forName("GBK"));
    }

    @Test
    public void saleBillPrintsAt58mmAndIsMarkedPrinted() throws Exception {
        JSONObject sale = server.table("sales").getJSONObject(0);
        String text = printed(print("1", sale, startNetworkPrinter()));
        System.out.println(text);
        waitFor(() -> "1".equals(sale.optString("IsPrinted")), 5000);
        assertTrue(text.contains("王记商行"));
        assertEquals("打印销售单：", server.table("operatelogs").getJSONObject(0).getString("OperateDesc"));
    }
}
