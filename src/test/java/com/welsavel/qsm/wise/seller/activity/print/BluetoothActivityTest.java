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
import android.widget.TextView;

import com.welsavel.qsm.app.core.common.WiseActions;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BluetoothActivityTest extends AppTestSupport {

    @Test
    public void listsPairedPrintersRemembersTheChoiceAndPrintsThroughPrintImmediately() throws Exception {
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        for (String[] d : new String[][]{{"00:11:22:33:44:55", "GP-58"}, {"66:77:88:99:AA:BB", "XP-80"}}) {
            BluetoothDevice device = adapter.getRemoteDevice(d[0]);
            shadowOf(device).setName(d[1]);
            paired.add(device);
        }
        shadowOf(adapter).setBondedDevices(paired);
        BluetoothActivity.printData_new = new JSONObject().put("BusiNo", "JH20260501001");
        Intent start = new Intent(WiseActions.Bluetooth_Action).putExtra("Type", "3").putExtra("PrintSize", 58);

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
        assertEquals("3", print.getStringExtra("Type"));
        assertEquals("JH20260501001", PrintImmediatelyActivity.printData_new.getString("BusiNo"));

        BluetoothActivity again = Robolectric.buildActivity(BluetoothActivity.class, start).setup().get();
        assertTrue(((RadioButton) ((LinearLayout) again.findViewById(R.id.ll_devices)).getChildAt(1)).isChecked());
    }
}
