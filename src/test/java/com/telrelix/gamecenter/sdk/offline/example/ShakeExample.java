/*
 * Runs the SDK end to end against a live server and prints what it sees instead of asserting. It
 * logs a player in by setting Global.curAccount and SdkAPI.serverUrl from system properties, then
 * opens ShakeDialog. Another player's lookup is made and a strong accelerometer reading is fed in,
 * and the test polls until the watched view shows and prints the name beside it. Then it sends one
 * message to a handler registered through Global. Last, it builds a payment configuration by hand
 * and prints its charge types and charge points.
 */
package com.telrelix.gamecenter.sdk.offline.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrelix.PaymentSdkV2.Logic.PaymentCfgData;
import com.telrelix.gamecenter.sdk.offline.Global;
import com.telrelix.gamecenter.sdk.offline.api.SdkAPI;
import com.telrelix.gamecenter.sdk.offline.biz.AroundPlayerBiz;
import com.telrelix.gamecenter.sdk.offline.models.Account;
import com.telrelix.gamecenter.sdk.offline.ui.dialog.ShakeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/**
 * The example: a game's part, with Robolectric as the Android host, against a running
 * game-center server (see the README):
 * mvn -q test -Dtest=ShakeExample -Dserver=http://127.0.0.1:8080 -Dtoken=alice -Dother=bob
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeExample {

    @Test
    public void run() throws Exception {
        // the player who is logged in, and the server
        Global.curAccount = new Account();
        // Falls back to "alice" without -Dtoken. The server property has no fallback, so without
        // -Dserver serverUrl is null and the direct lookup below fails on a URL beginning with
        // "null".
        Global.curAccount.token = System.getProperty("token", "alice");
        SdkAPI.serverUrl = System.getProperty("server");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Looper looper = Looper.getMainLooper();
        ShadowChoreographer.setPaused(true); // frames come as the clock advances

        // the shake screen, shaken just after another player's lookup
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The shadow SensorManager starts with no sensors, so an accelerometer is created and
        // added before the dialog is built and shown.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeDialog dialog = new ShakeDialog(activity);
        dialog.show();
        // The other player's lookup comes first, from this same address, so the server holds a
        // recent lookup that a later one from here can match. Its reply, at most one player with
        // start 0 and count 1, is dropped.
        new AroundPlayerBiz(activity).getIPUser(System.getProperty("other", "bob"), "0", "1");
        // A y reading of 25 is well past the readings up to 14 that ShakeDialogTest expects to
        // start nothing.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {3f, 25f, 9.8f}).setTimestamp(1L).build());
        View photo = dialog.findViewById(20497);
        // Up to 100 rounds, each sleeping 50 ms of real time for the lookup's thread and advancing
        // the paused main looper by 100 ms, so about 5 s of wall time at most.
        for (int i = 0; i < 100 && !photo.isShown(); i++) {
            Thread.sleep(50);
            shadowOf(looper).idleFor(Duration.ofMillis(100));
        }
        // The name is taken as the second child of the view's parent; it is read either way but
        // printed only when the view showed.
        TextView player = (TextView) ((ViewGroup) photo.getParent()).getChildAt(1);
        System.out.println("result row: " + (photo.isShown() ? player.getText() : "(none)"));

        // the message hub
        Global.getInstance(activity).registerHandler(new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("handler got: what=" + msg.what + " obj=" + msg.obj);
            }
        });
        // Message.obtain with a what and an obj leaves both args at 0.
        Global.getInstance(activity).sendMsg(Message.obtain(null, Global.MSG_LOGIN_SUCCESS, "welcome"));
        shadowOf(looper).idleFor(Duration.ofMillis(100)); // past the next frame, which lifts the layout's barrier

        // a payment configuration: one charge type, one charge point with a usable type and price
        PaymentCfgData cfg = new PaymentCfgData();
        cfg.setmAppName("Shake Demo");
        PaymentCfgData.PaymentType sms = cfg.new PaymentType();
        sms.setmTypeId("1");
        sms.setmTypeName("SMS");
        // Types are keyed by their id. The count is set separately as a string, and the printed
        // count comes from that string, not from the map's size.
        cfg.getmChargeTypes().put(sms.getmTypeId(), sms);
        cfg.setmChargeTypesNum("1");
        PaymentCfgData.PaymentOneCgPt coins = cfg.new PaymentOneCgPt();
        coins.setmRealChgPoint("001");
        coins.setmOneCgPtDescript("100 coins");
        PaymentCfgData.PaymentOneCgPtUseable price = cfg.new PaymentOneCgPtUseable();
        price.setmOneCgPtUseableType("1");
        price.setmOneCgPtUseablePrice("2.00");
        // The usable entry is keyed by its type "1", the same id as the SMS charge type added
        // above.
        coins.getMmOneCgPtUseables().put(price.getmOneCgPtUseableType(), price);
        cfg.setmCharges(cfg.new PaymentCharges());
        // The charge point is stored in the charges object's mChargeCharge map under its real
        // charge point "001".
        cfg.getmCharges().mChargeCharge.put(coins.getmRealChgPoint(), coins);
        System.out.println("payment: app " + cfg.getmAppName() + ", " + cfg.getmChargeTypesNum() + " charge type(s)");
        for (PaymentCfgData.PaymentType type : cfg.getmChargeTypes().values()) {
            System.out.println("  type " + type.getmTypeId() + " = " + type.getmTypeName());
        }
        // Prints one line per usable type of each point. Here there is one point with one type:
        // "point 001 (100 coins): type 1 at 2.00".
        for (PaymentCfgData.PaymentOneCgPt point : cfg.getmCharges().mChargeCharge.values()) {
            for (PaymentCfgData.PaymentOneCgPtUseable use : point.getMmOneCgPtUseables().values()) {
                System.out.println("  point " + point.getmRealChgPoint() + " (" + point.getmOneCgPtDescript()
                        + "): type " + use.getmOneCgPtUseableType() + " at " + use.getmOneCgPtUseablePrice());
            }
        }
    }
}
