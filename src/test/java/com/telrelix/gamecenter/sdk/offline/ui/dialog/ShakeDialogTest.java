/*
 * Drives ShakeDialog under Robolectric against GameCenterServer on a free port, logged in with a
 * token that server knows. Each test starts with an accelerometer registered and the dialog shown,
 * feeds readings through shake, and lets the paused clock and the lookup's thread run via await.
 * It then inspects the dialog's private views, read by reflection, along with the shadow vibrator
 * and toasts. Cases cover opening and closing, a matched player, nobody found or no server,
 * overlapping searches, dismiss then show again, and a reading too weak to count.
 */
package com.telrelix.gamecenter.sdk.offline.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AroundPlayerBiz;
import com.telrelix.gamecenter.sdk.offline.models.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubs.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class ShakeDialogTest {
    private HttpServer server;
    private Activity activity;
    private SensorManager sensors;
    private Sensor accelerometer;
    private ShakeDialog dialog;

    @Before
    public void showDialog() throws Exception {
        // frames come as the clock advances, so the searching row's endless spin lets idle() end
        ShadowChoreographer.setPaused(true);
        // Port 0 picks a free port, which is read back for serverUrl. Two tokens are known, so
        // one's lookup can be matched to the other's.
        server = GameCenterServer.start(0, Map.of("alice", "Alice", "bob", "Bob"));
        SdkAPI.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        Global.curAccount = new Account();
        // This token must differ from the one passed to getIPUser in the tests, since the server
        // leaves the caller's own token out of its answer.
        Global.curAccount.token = "alice";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        dialog = new ShakeDialog(activity);
        dialog.show();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Views are private fields of ShakeDialog, read by name; a field renamed there makes
     * getDeclaredField throw NoSuchFieldException.
     */
    private View view(String name) throws Exception {
        java.lang.reflect.Field field = ShakeDialog.class.getDeclaredField(name);
        field.setAccessible(true);
        return (View) field.get(dialog);
    }

    /**
     * Sends one accelerometer event with the given x, y and z to every listener on the shadow
     * manager, always with timestamp 1.
     */
    private void shake(float x, float y, float z) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, y, z}).setTimestamp(1L).build());
    }

    /** Lets the animations run and the lookup's thread answer, until done or 5 s have passed. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms sleep give the 5 s of wall time. Each round also advances the main
        // looper 100 ms, so up to 25 s of looper time.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private Vibrator vibrator() {
        return (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Test
    public void showOpensTheShakeScreenAndBackCloses() throws Exception {
        TextView title = (TextView) view("tvShake");
        assertTrue(title.isShown());
        assertEquals("摇一摇", title.getText().toString());
        // Before any shake only the title shows; the lines, the text row and the result item are
        // expected GONE.
        for (String hidden : new String[] {"ivLine1", "ivLine2", "rlText", "itemLayout"}) {
            assertEquals(hidden, View.GONE, view(hidden).getVisibility());
        }

        view("ivBack").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shakeFindsThePlayerWhoShookAtTheSameTime() throws Exception {
        new AroundPlayerBiz(activity).getIPUser("bob", "0", "1");
        shake(3f, 25f, 9.8f);

        // The 500 ms vibration is expected at once, before any answer arrives.
        assertTrue(shadowOf(vibrator()).isVibrating());
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        View result = view("itemLayout");
        await(result::isShown);
        assertEquals("Bob", ((TextView) view("tvPlayer")).getText().toString());
        // Once the result shows, the searching row is expected hidden again.
        assertEquals(View.GONE, view("rlText").getVisibility());
    }

    @Test
    public void shakeWithNobodyAroundOrNoServerToasts() throws Exception {
        // No other lookup has been made, so the server answers with an empty array and the
        // expected toast follows. The negative x of -20 also counts as a shake.
        shake(-20f, 0f, 9.8f);

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("没有搜寻到玩家", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view("itemLayout").getVisibility());

        // With the server stopped the connection fails. A second toast is expected rather than a
        // crash, and the searching row is expected hidden.
        server.stop(0);
        shake(-20f, 0f, 9.8f);
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(View.GONE, view("rlText").getVisibility());
    }

    @Test
    public void anEarlierFindStandsWhenALaterSearchFindsNobody() throws Exception {
        // Each latch holds back one server answer, so both searches are in flight together and the
        // test decides which finishes first.
        CountDownLatch firstAnswer = new CountDownLatch(1), secondAnswer = new CountDownLatch(1);
        AtomicInteger lookups = new AtomicInteger();
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the second request be served while the first is still blocked on its
        // latch; without an executor the server handles requests on its own dispatcher thread, one
        // at a time.
        held.setExecutor(Executors.newCachedThreadPool());
        held.createContext("/player/around", exchange -> {
            boolean first = lookups.incrementAndGet() == 1;
            try {
                (first ? firstAnswer : secondAnswer).await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The first lookup answers with one player, the second with none.
            byte[] body = (first ? "[{\"nickname\":\"Bob\"}]" : "[]").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        held.start();
        SdkAPI.serverUrl = "http://127.0.0.1:" + held.getAddress().getPort();

        shake(0f, 25f, 9.8f);
        await(() -> lookups.get() == 1);
        shake(0f, 25f, 9.8f);
        await(() -> lookups.get() == 2);
        // the first search answers, then the second, before the UI thread reads either
        firstAnswer.countDown();
        // Real-time sleeps let each answer reach the client while the main looper stays still; the
        // single idle afterwards lets the UI thread handle both.
        Thread.sleep(300);
        secondAnswer.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        held.stop(0);

        // The later empty answer is expected not to clear the player the earlier one found.
        assertTrue(view("itemLayout").isShown());
        assertEquals("Bob", ((TextView) view("tvPlayer")).getText().toString());
    }

    @Test
    public void dismissStopsShakingAndShowingAgainBringsItBack() throws Exception {
        View panel = view("llShakePhone1");
        // After dismiss, a shake is expected to start no animation on the phone panel.
        dialog.dismiss();
        shake(0f, 25f, 9.8f);
        assertNull(panel.getAnimation());

        dialog.show();
        shake(0f, 25f, 9.8f);
        // Shown again, the dialog is expected to react with the 500 ms vibration and a running
        // animation.
        assertEquals(500, shadowOf(vibrator()).getMilliseconds());
        assertNotNull(view("llShakePhone1").getAnimation());
    }

    @Test
    public void readingOfFourteenOrLessStartsNothing() throws Exception {
        // Every axis is at magnitude 14, with mixed signs; nothing is expected to start.
        shake(14f, -14f, 14f);

        // Two seconds of looper time let any delayed reaction run. The vibrator is expected never
        // to have run (0 ms), with no animation and the search row still GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, shadowOf(vibrator()).getMilliseconds());
        assertNull(view("llShakePhone1").getAnimation());
        assertEquals(View.GONE, view("rlText").getVisibility());
    }
}
