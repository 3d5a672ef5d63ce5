package com.welsavel.qsm.wise.seller.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welsavel.qsm.wise.seller.AppTestSupport;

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

    @Before
    public void logIn() {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        PrintPreviewActivity.printData_new = null;
    }

    /** Saves the print settings of a bill type: WidthType 1 = 80 mm, 2 = 58 mm. */
    private void setting(String billType, String widthType) throws Exception {
        JSONObject data = new JSONObject().put("WidthType", widthType).put("TopTitle", "好邻居%&&*欢迎光临")
                .put("BottomTitle", "谢谢惠顾").put("IsEnlargeFont", "0");
        for (int i = 1; i <= 14; i++) data.put("Field" + i, "1");
        server.table("printsettings").put(new JSONObject().put("UserId", "U1001").put("BillType", billType).put("SettingData", data));
    }

    private static Intent intent(String type, String classType) {
        return new Intent().putExtra("Type", type).putExtra("classType", classType).putExtra("IsMultiWarehouse", "0");
    }

    /** Opens the preview and waits until the bill number shows. */
    private PrintPreviewActivity open(Intent intent, String billNo) {
        ActivityController<PrintPreviewActivity> c = Robolectric.buildActivity(PrintPreviewActivity.class, intent).setup();
        PrintPreviewActivity preview = c.get();
        waitFor(() -> preview.getWindow().getDecorView().findViewById(android.R.id.content) != null
                && String.join("|", shown(preview)).contains(billNo), 10000);
        return preview;
    }

    private static List<String> shown(PrintPreviewActivity a) {
        return texts(a.getWindow().getDecorView());
    }

    @Test
    public void probe() throws Exception {
        String[][] bills = {{"1", "SaleDetailActivity", "S1001"}, {"9", "SaleOrderDetail", "SO1001"}, {"14", "SaleExchangeDetailActivity", "E1001"},
                {"2", "SaleReturnDetailActivity", "SR1001"}, {"3", "PurchasedDetailActivity", "B1001"}, {"10", "PurchasedOrderDetail", "BO1001"},
                {"4", "PurchasedReturnDetailActivity", "BR1001"}, {"5", "IOInDetailActivity", "IN1001"}, {"6", "IOOutDetailActivity", "OUT1001"},
                {"7", "ReceiveAddActivity", "R1001"}, {"8", "ReceiveAddActivity", "P1001"}, {"11", "ClearanceDetailActivity", "W1001"},
                {"12", "TransferDetailActivity", "T1001"}};
        for (String w : new String[]{"2", "1"}) {
            for (String[] b : bills) {
                server.table("printsettings").remove(0 < server.table("printsettings").length() ? 0 : 0);
                while (server.table("printsettings").length() > 0) server.table("printsettings").remove(0);
                setting(b[0], w);
                Intent in = intent(b[0], b[1]).putExtra("BusiId", b[2]);
                if (b[0].equals("5") || b[0].equals("6")) in.putExtra("IsIO", true);
                PrintPreviewActivity a = Robolectric.buildActivity(PrintPreviewActivity.class, in).setup().get();
                try {
                    waitFor(() -> shown(a).size() > 12, 4000);
                } catch (AssertionError e) {
                    System.out.println("TIMEOUT");
                }
                System.out.println("TYPE " + b[0] + " W " + w + " " + shown(a));
            }
        }
    }
}
