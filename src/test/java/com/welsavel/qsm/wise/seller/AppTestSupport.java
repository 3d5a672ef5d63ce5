/*
 * Shared harness for the Robolectric tests. Before each test it starts a fresh stub server, resets
 * the app's static login state and points the server URL preference at the new server. After each
 * test it stops the server and cancels the timer of every Splash started through startSplash. Its
 * helpers seed preferences as the login screen would and pump the main looper until a condition
 * holds. They also chain screens by building each activity from the intent the previous one
 * started.
 */
package com.welsavel.qsm.wise.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welsavel.qsm.app.core.activity.BaseActivity;
import com.welsavel.qsm.app.core.bean.UserLoginInfo;
import com.welsavel.qsm.app.core.common.APPUrl;
import com.welsavel.qsm.app.core.common.BusiUtil;
import com.welsavel.qsm.wise.seller.activity.Splash;
import com.welsavel.qsm.wise.seller.activity.login.LoginActivity;
import com.welsavel.qsm.wise.seller.activity.login.LoginSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in for each test and points the app at it; runs the app as a user would. */
public abstract class AppTestSupport {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        BaseActivity.canNext = false;
        BaseActivity.showUpdateDialog = false;
        BaseActivity.isLogin = false;
        BaseActivity.login_flag = false;
        UserLoginInfo.getInstances().clean();
        pref(APPUrl.ServerUrl_Key, server.url());
    }

    /**
     * Every Splash started via startSplash, kept so stopServer can reach its private timer; the
     * list is static, so it must be cleared after each test.
     */
    private static final List<Splash> splashes = new ArrayList<>();

    @After
    public void stopServer() throws Exception {
        if (server != null) server.stop();
        for (Splash splash : splashes) {
            // The timer field is private, so it is read by reflection; cancelling the Timer
            // discards its scheduled task so it cannot run into the next test.
            java.lang.reflect.Field timer = Splash.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((java.util.Timer) timer.get(splash)).cancel();
        }
        splashes.clear();
    }

    /** Creates Splash as the launcher does; its timer is stopped after the test. */
    public static Splash startSplash(Intent intent) {
        Splash splash = Robolectric.buildActivity(Splash.class, intent).setup().get();
        splashes.add(splash);
        return splash;
    }

    protected static void pref(String key, String value) {
        BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), key, value);
    }

    protected static void pref(String key, boolean value) {
        BusiUtil.setSharedPreferencesValue(RuntimeEnvironment.getApplication(), key, value);
    }

    /** Saves a remembered phone login, as the login screen does. */
    protected static void rememberLogin(String phone, String password) {
        // Password and remember flag are stored under keys prefixed by the phone number, e.g.
        // 13800000001PhonePassword.
        pref("LastLoginType", "Account");
        pref("Phone", phone);
        pref(phone + "PhonePassword", password);
        pref(phone + "isRememberPhone", true);
    }

    /** Runs the main looper until the condition holds (replies and timers come from other threads). */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Idling before the check means the condition is always tested at least once, even
            // with millis of 0, and a condition met just at the deadline still wins.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Paths the server received, in order. */
    protected List<String> paths() {
        List<String> paths = new ArrayList<>();
        // Copying under the list's own lock keeps a request recorded meanwhile from changing the
        // list during the loop.
        synchronized (server.requests) {
            // Each recorded request is the path, a space, then the body; the text before the first
            // space is the path, and an entry without a space would make substring(0, -1) throw.
            for (String r : server.requests) paths.add(r.substring(0, r.indexOf(' ')));
        }
        return paths;
    }

    /** Launches Splash with the intent and waits until it starts the next screen. */
    public static Intent runSplash(Intent intent) {
        return nextStarted(startSplash(intent), 15000);
    }

    /** The selector Splash opened, then its account-login entry, as the user taps it. */
    protected static LoginActivity openLogin(Intent selector) {
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class, selector).setup().get();
        select.findViewById(R.id.btn_account_login).performClick();
        // getNextStartedActivity removes the intent it returns, so the login screen is built from
        // the one the tap just started.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }

    protected static Intent logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen must start its next screen within one second; that intent is run
        // through Splash, and whatever Splash opens next is returned.
        return runSplash(nextStarted(login, 1000));
    }

    public static Intent nextStarted(Activity activity, long millis) {
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the one-element array carries the intent out; it must
        // be kept because getNextStartedActivity removes it from the queue, and a timeout throws
        // AssertionError.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** The visible texts of the screen, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden or gone view drops its whole subtree; empty TextViews are skipped, while
        // buttons and edit fields count because they are TextViews.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
