/*
 * Base for the main-screen tests. startMain remembers a fixed login, runs Splash and keeps the
 * Intent it produced in mainIntent, then opens the main activity from it on the to-do tab.
 * openMain can be called again to build a fresh screen on the same login, and main then holds the
 * controller of the latest one. BaseActivity's static staff fields are reset before each test, so
 * a staff card seen in one test does not leak into the next.
 */
package com.welsavel.qsm.wise.seller.activity.main.common;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Logs in through Splash as a remembered user and opens the main screen as LoginUtil starts it. */
public abstract class MainTestSupport extends AppTestSupport {
    /**
     * Set by startMain, or by a test by hand, and needed by openMain; it is null until then.
     */
    protected Intent mainIntent;
    protected ActivityController<MainWithFragmentsCommonActivity> main;

    @Before
    public void resetMainState() {
        BaseActivity.kf_name = "";
        BaseActivity.kf_is_add = false;
    }

    protected MainWithFragmentsCommonActivity startMain() {
        rememberLogin("13800000001", "123456");
        mainIntent = runSplash(new Intent());
        return openMain();
    }

    /** Opens the main screen again with the same login, on its to-do tab. */
    protected MainWithFragmentsCommonActivity openMain() {
        main = Robolectric.buildActivity(MainWithFragmentsCommonActivity.class, mainIntent).setup();
        main.get().findViewById(R.id.tv_bottom_tab_deal).performClick();
        return main.get();
    }

    /** Waits for the condition while the main looper's clock moves on (the badge poller runs every 100 ms). */
    protected static void waitTicking(BooleanSupplier condition, long millis) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, millis);
    }

    /** The same fragment makes a new view, as on a return from the back stack. */
    protected void recreateView(Fragment f) {
        // Each transaction is executed at once, so the detach completes before the attach and the
        // fragment builds a new view in between.
        main.get().getFragmentManager().beginTransaction().detach(f).commit();
        main.get().getFragmentManager().executePendingTransactions();
        main.get().getFragmentManager().beginTransaction().attach(f).commit();
        main.get().getFragmentManager().executePendingTransactions();
    }

    /** The showing dialog holding that view, or null. */
    protected static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs that were already dismissed, since the shown-dialog list
            // keeps every dialog opened during the test.
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }
}
