/*
 * Checks the help screen that shows either a PDA scanning section or a Bluetooth printing section,
 * chosen by the intent it receives. The @Before method logs in through Splash so each test starts
 * with a session. One test builds the intent by hand with className 2; the other reaches the
 * screen through BluetoothActivity's help link so the real extras are used.
 */
package com.welsavel.qsm.wise.seller.activity.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.pay.ProductPayActivity;
import com.welsavel.qsm.wise.seller.activity.print.BluetoothActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdaScanHelpActivityTest extends AppTestSupport {

    @Before
    public void login() {
        // rememberLogin must come before runSplash, which logs in with the remembered credentials.
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
    }

    @Test
    public void pdaHelpShowsPdaSectionAndBackReturnsResult21() {
        // className 2 selects the PDA title and section and hides the print section.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdaScanHelpActivity.class).putExtra("className", "2");
        PdaScanHelpActivity help = Robolectric.buildActivity(PdaScanHelpActivity.class, intent).setup().get();
        assertTrue(texts(help.findViewById(R.id.titleBar)).contains("PDA扫描说明"));
        assertEquals(View.VISIBLE, help.findViewById(R.id.pda).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.print).getVisibility());
        // The back button finishes the screen with result code 21 and puts this activity's class
        // name in the className extra of the result.
        help.findViewById(R.id.btnLeft).performClick();
        assertEquals(21, shadowOf(help).getResultCode());
        assertEquals(PdaScanHelpActivity.class.getName(), shadowOf(help).getResultIntent().getStringExtra("className"));
        assertTrue(help.isFinishing());
    }

    @Test
    public void bluetoothPrintHelpShowsPrintSectionAndBuyOpensPayPage() {
        // Clicking the help link on BluetoothActivity and reusing the intent it started opens the
        // print section without spelling out which extras select it.
        BluetoothActivity bluetooth = Robolectric.buildActivity(BluetoothActivity.class).setup().get();
        bluetooth.findViewById(R.id.tv_help).performClick();
        Intent intent = shadowOf(bluetooth).getNextStartedActivity();
        PdaScanHelpActivity help = Robolectric.buildActivity(PdaScanHelpActivity.class, intent).setup().get();
        assertTrue(texts(help.findViewById(R.id.titleBar)).contains("蓝牙打印"));
        assertEquals(View.GONE, help.findViewById(R.id.pda).getVisibility());
        assertEquals(View.VISIBLE, help.findViewById(R.id.print).getVisibility());
        // The buy link opens the pay page, passing the product page in the Url extra.
        help.findViewById(R.id.tv_buy).performClick();
        Intent pay = shadowOf(help).getNextStartedActivity();
        assertEquals(ProductPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("https://shop.example/wscgoods/detail/item", pay.getStringExtra("Url"));
    }
}
