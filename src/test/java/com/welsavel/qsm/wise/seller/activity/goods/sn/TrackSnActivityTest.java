/*
 * Exercises the serial-number tracking screen under Robolectric; each test logs in through Splash,
 * then starts the screen with the extras its callers pass. Tests edit the server's serialtracks
 * and users rows before open(), so the screen loads the changed data. waitForRows polls the list
 * adapter and queries counts calls to the tracking endpoint, and both need the screen field that
 * open() assigns. The cases cover paging and pull-down refresh, an empty result, a failing query
 * and a timeout with retry, permission checks on opening and on tapping a movement, the picture
 * dialog and the shake-to-help gesture.
 */
package com.welsavel.qsm.wise.seller.activity.goods.sn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welsavel.qsm.app.core.common.APPUrl;
import com.welsavel.qsm.wise.seller.AppTestSupport;
import com.welsavel.qsm.wise.seller.R;
import com.welsavel.qsm.wise.seller.activity.h5.H5WebActivity;
import com.welsavel.qsm.wise.seller.activity.help.HelpPageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackSnActivityTest extends AppTestSupport {
    private TrackSnActivity screen;

    /** Logs in as 13800000001 and opens the tracking of a serial number, as its callers do. */
    private TrackSnActivity open(String serialId, String state) {
        // Splash must run after the remembered login so the session exists before the screen is
        // built.
        rememberLogin("13800000001", "123456");
        runSplash(new Intent());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrackSnActivity.class)
                .putExtra("SerialId", serialId).putExtra("ProductId", "P1001").putExtra("SerialState", state)
                .putExtra("SerialNo", "SN20260001").putExtra("SerialRemark", "保修一年");
        screen = Robolectric.buildActivity(TrackSnActivity.class, intent).setup().get();
        return screen;
    }

    private ListView list() {
        return screen.findViewById(R.id.pullDownView);
    }

    private void waitForRows(int n) {
        // Polls until no refresh is in progress and the adapter holds exactly n rows, giving up
        // after five seconds.
        waitFor(() -> !screen.getIsRefreshing() && list().getAdapter().getCount() == n, 5000);
    }

    private JSONObject user() throws Exception {
        return server.row("users", "UserId", "U1001");
    }

    private long queries() {
        return paths().stream().filter("User/SerialNumber/QuerySnAllTrack"::equals).count();
    }

    @Test
    public void showsHeaderAndPagesMovementsAndRefreshesOnPullDown() throws Exception {
        // Adds 20 copies of the first track with distinct bill ids and earlier business dates;
        // with the 5 rows already present that makes 25, more than one page.
        for (int i = 0; i < 20; i++) {
            server.table("serialtracks").put(new JSONObject(server.table("serialtracks").getJSONObject(0).toString())
                    .put("BusiId", "OLD-" + i).put("BusiDate", "2025-12-" + (10 + i)));
        }
        open("S1001", "1");
        // The first page holds 20 rows; selecting the last row loads the next page, bringing the
        // total to 25 (20 + 5).
        waitForRows(20);
        List<String> header = texts(screen.getWindow().getDecorView());
        assertTrue(header.containsAll(List.of("序列号跟踪", "蓝牙打印机/58mm/白色", "台", "SN20260001", "保修一年", "已出库")));
        assertEquals("销售出库", texts(list().getChildAt(0)).get(0));
        list().setSelection(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitForRows(25);
        // The final row is the copy made with i = 0, which has the earliest business date, so the
        // list stays ordered newest first across pages.
        assertEquals("2025-12-10", ((java.util.Map<?, ?>) list().getItemAtPosition(24)).get("BusiDate"));
        list().setSelection(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // A downward drag from near the top of the list to 400 pixels triggers a pull-down
        // refresh: a third tracking query that reloads page 1 and resets the list to 20 rows.
        list().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> queries() == 3, 5000);
        waitForRows(20);
        assertTrue(server.requests.get(server.requests.size() - 1).contains("\"Page\":1"));
    }

    @Test
    public void serialWithoutMovementsShowsNoData() {
        open("S1002", "0");
        // With no movements the empty-state view is shown and the list is gone, while the header
        // still shows the serial's state text.
        waitFor(() -> screen.findViewById(R.id.llNoDataRoot).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.GONE, list().getVisibility());
        assertTrue(texts(screen.getWindow().getDecorView()).contains("在库"));
    }

    @Test
    public void failedQueryShowsServerMessageAndTimeoutOffersRetry() throws Exception {
        open("S9999", "1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000);
        assertEquals("序列号不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Pointing the server URL at an unreachable address makes the next query time out and show
        // the retry prompt; the real URL is restored before tapping the positive button so the
        // retry loads the 5 rows.
        pref(APPUrl.ServerUrl_Key, "http://127.0.0.1:1/");
        // Rebuilds the screen from the previous intent with a serial id that exists, so only the
        // network fault differs from a normal load.
        screen = Robolectric.buildActivity(TrackSnActivity.class, screen.getIntent().putExtra("SerialId", "S1001")).setup().get();
        waitFor(() -> "网络请求超时，是否重试？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 15000);
        pref(APPUrl.ServerUrl_Key, server.url());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForRows(5);
    }

    @Test
    public void withoutViewPermissionClosesWithoutQuerying() throws Exception {
        // Removing this menu id from the user's permissions denies viewing; the screen shows a
        // toast and finishes during setup.
        user().getJSONObject("Perms").getJSONObject("Menus").remove("100306");
        open("S1001", "1");
        assertEquals("对不起，您没有该功能的查看权限", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The short sleep leaves time for any background query to be recorded before asserting
        // that none was made.
        Thread.sleep(300);
        assertEquals(0, queries());
    }

    @Test
    public void tappingMovementOpensDetailOrExplainsWhyNot() throws Exception {
        // Without admin rights the per-bill permission checks apply when rows are tapped.
        user().put("IsAdmin", false);
        open("S1001", "1");
        waitForRows(5);
        // newest first: sale (made by this user, handled by another), transfer into a warehouse
        // the user lacks, lend return, lend, purchase by other users
        screen.onItemClick(list(), null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5WebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("/sale/detail?BillId=SALE-0120", detail.getStringExtra("IndexPath"));
        screen.onItemClick(list(), null, 1, 0);
        assertEquals("对不起，您当前无权限查看该单据", ShadowToast.getTextOfLatestToast());
        screen.onItemClick(list(), null, 2, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The lend-return row explains in an alert that it can only be viewed in the web version,
        // rather than opening a page.
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("借出归还功能请在软件网页版中查看。"));
        assertTrue(shadowOf(alert).getMessage().toString().contains("https://web.storeapp.example/"));
        screen.onItemClick(list(), null, 4, 0);
        assertEquals("对不起，您只能查看本人及下级人员的单据", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void servicePersonOfInstallBillOpensIt() throws Exception {
        user().put("IsAdmin", false);
        // Adds a bill of type 40 whose AssociateId lists the logged-in user second and whose date
        // is the newest, so it becomes row 0 of 6 and opens without admin rights.
        server.table("serialtracks").put(new JSONObject(server.table("serialtracks").getJSONObject(0).toString())
                .put("BusiType", 40).put("BusiId", "INST-0125").put("BusiDate", "2026-01-25").put("AssociateId", "U1003,U1001"));
        open("S1001", "1");
        waitForRows(6);
        screen.onItemClick(list(), null, 0, 0);
        assertEquals("/install/detail?BillId=INST-0125", shadowOf(screen).getNextStartedActivity().getStringExtra("IndexPath"));
    }

    @Test
    public void tappingPictureOpensBigPicture() {
        open("S1001", "1");
        waitForRows(5);
        screen.findViewById(R.id.product_image).performClick();
        // Tapping the product image opens a dialog, not an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void shakingOpensSerialTrackingHelp() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before open(), so the screen finds one when it registers its
        // listener during setup.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        open("S1001", "1");
        // A single strong reading counts as a shake; the help page opens for module 100306, the
        // same id whose menu permission guards this screen.
        SensorEvent shake = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                new float[]{0, 25, 9.8f}).build();
        shadowOf(sensors).sendSensorEventToListeners(shake);
        Intent help = nextStarted(screen, 2000);
        assertEquals(HelpPageActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("100306", help.getStringExtra("ModuleId"));
    }
}
