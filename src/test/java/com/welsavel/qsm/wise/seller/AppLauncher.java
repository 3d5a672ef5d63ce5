/*
 * Drives the app from its launch intent as a user would, and prints each screen instead of
 * asserting. It can first save a remembered login. It then opens up to five screens in turn, each
 * built from the intent the previous one started, and prints its visible texts and any showing
 * dialog. Finally it lists the paths the stub server received.
 */
package com.welsavel.qsm.wise.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (not a unit test): starts the server stand-in, launches the launcher activity as the
 * launcher does, follows the screens it opens and prints what the user sees.
 * -Dphone=... -Dpassword=... start as a user whose login was remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher extends AppTestSupport {
    @Test
    public void launch() throws Exception {
        if (System.getProperty("phone") != null) {
            rememberLogin(System.getProperty("phone"), System.getProperty("password", ""));
        }
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The first screen goes through startSplash so its timer is cancelled after the test;
        // later screens are built from the intent the previous one started.
        for (int step = 0; step < 5 && cls != null; step++) {
            Activity activity = step == 0 ? startSplash(intent) : Robolectric.buildActivity(cls, intent).setup().get();
            System.out.println("== Screen " + activity.getClass().getName());
            Intent next = null;
            try {
                // A timeout is an AssertionError from waitFor; catching it leaves next null, which
                // ends the loop once this screen is printed.
                next = nextStarted(activity, 8000);
            } catch (AssertionError timedOut) {
                // stays on this screen
            }
            for (String text : texts(activity.getWindow().getDecorView())) System.out.println("  " + text);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog] " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
            }
            intent = next;
            cls = next == null ? null : Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
        System.out.println("== Server received: " + paths());
    }
}
