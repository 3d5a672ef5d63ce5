/*
 * Checks that the scan screen's PDA help button starts the help screen for a result, and that the
 * help screen's result puts input focus back on the serial-number field. Before each test a login
 * is stored and the splash is run, so the scan screen opens in a logged-in session.
 */
package com.welsavel.qsm.wise.seller.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.help.PdaScanHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanSNActivityTest extends AppTestSupport {

    @Before
    public void login() {
        // The login is stored before the splash runs, so the splash finds it and ends logged in.
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
    }

    @Test
    public void pdaHelpOpensForResultAndResult21ReturnsToTheInput() {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ScanSNActivity.class);
        ScanSNActivity activity = Robolectric.buildActivity(ScanSNActivity.class, scan).setup().get();
        activity.findViewById(R.id.pda_help).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PdaScanHelpActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The extra is checked as the string "2", not as an int.
        assertEquals("2", asked.intent.getStringExtra("className"));

        PdaScanHelpActivity help = Robolectric.buildActivity(PdaScanHelpActivity.class, asked.intent).setup().get();
        help.findViewById(R.id.btnLeft).performClick();
        // Focus is checked as false before the result is delivered. This proves that the focus at
        // the end comes from result handling, not from the click.
        assertFalse(activity.findViewById(R.id.sn_input).hasFocus());
        // Robolectric does not pass results between activities by itself, so the help screen's
        // result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(help).getResultCode(), shadowOf(help).getResultIntent());
        assertTrue(activity.findViewById(R.id.sn_input).hasFocus());
    }
}
