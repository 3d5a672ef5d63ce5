package com.welsavel.qsm.wise.seller.activity.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest extends AppTestSupport {
    private BluetoothAdapter adapter;

    @Before
    public void pairPrinters() {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        PrintPreviewActivity.printData_new = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        for (String[] d : new String[][]{{"00:11:22:33:44:55", "GP-58"}, {"66:77:88:99:AA:BB", "XP-80"}}) {
            BluetoothDevice device = adapter.getRemoteDevice(d[0]);
            shadowOf(device).setName(d[1]);
            paired.add(device);
        }
        shadowOf(adapter).setBondedDevices(paired);
    }

    @Test
    public void listsPairedPrintersRemembersTheChoiceAndPrintsSalesThroughPrintImmediately() throws Exception {
        BluetoothActivity.printData_new = new JSONObject().put("SaleNo", "XS20260501001");
        Intent start = new Intent(WiseActions.Bluetooth_Action).putExtra("Type", "1").putExtra("PrintSize", 58);

        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class, start).setup().get();
        LinearLayout list = screen.findViewById(R.id.ll_devices);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        screen.findViewById(R.id.btn_print).performClick();
        Intent print = shadowOf(screen).getNextStartedActivity();
        assertEquals(WiseActions.PrintImmediatelyActivity_Action, print.getAction());
        assertEquals(0, print.getIntExtra("PrinterType", -1));
        assertEquals("66:77:88:99:AA:BB", print.getStringExtra("PrintIP"));
        assertEquals("XP-80", print.getStringExtra("DeviceName"));
        assertEquals("1", print.getStringExtra("Type"));
        assertEquals("XS20260501001", PrintImmediatelyActivity.printData_new.getString("SaleNo"));

        BluetoothActivity again = Robolectric.buildActivity(BluetoothActivity.class, start).setup().get();
        assertTrue(((RadioButton) ((LinearLayout) again.findViewById(R.id.ll_devices)).getChildAt(1)).isChecked());
    }

    @Test
    public void purchaseBillPrintsItsOwnRowsAndTotalFromThePreview() throws Exception {
        InputStream printer = shadowOf(adapter.getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))).getOutputStreamSink();
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        new Thread(() -> {
            try {
                printer.transferTo(received);
            } catch (IOException ignored) {
            }
        }).start();
        PrintPreviewActivity preview = Robolectric.buildActivity(PrintPreviewActivity.class, new Intent().putExtra("Type", "3")
                .putExtra("classType", "PurchasedDetailActivity").putExtra("BusiId", "B1001").putExtra("IsMultiWarehouse", "0")).setup().get();
        waitFor(() -> texts(preview.getWindow().getDecorView()).contains("进货单"), 10000);
        preview.findViewById(R.id.print_model).performClick();

        BluetoothActivity screen = Robolectric.buildActivity(BluetoothActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        ((LinearLayout) screen.findViewById(R.id.ll_devices)).getChildAt(0).performClick();
        screen.findViewById(R.id.btn_print).performClick();
        String[] text = new String[1];
        waitFor(() -> (text[0] = new String(received.toByteArray(), Charset.forName("GBK"))).contains("\u001dVB\u0000"), 10000);
        assertTrue(text[0], text[0].contains("进货单\n"));
        assertTrue(text[0], text[0].contains("供应商: 可口可乐经销商\n"));
        assertTrue(text[0], text[0].contains("可乐/500ml\n瓶      5.00    10      50.00\n"));
        assertTrue(text[0], text[0].contains("雪碧/330ml\n罐      4.00    25      100.00\n"));
        assertTrue(text[0], text[0].contains("合计            35      150.00\n"));
    }
}
