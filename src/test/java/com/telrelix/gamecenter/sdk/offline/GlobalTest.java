/*
 * Checks handler delivery through Global under Robolectric. recorder builds main-looper handlers
 * that log each message as what/arg1/arg2/obj. Several handlers are registered and one removed,
 * then two messages are sent, and the main looper is drained before the logs are compared.
 */
package com.telrelix.gamecenter.sdk.offline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest {

    private static Handler recorder(final List<String> got) {
        return new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + "/" + msg.arg1 + "/" + msg.arg2 + "/" + msg.obj);
            }
        };
    }

    @Test
    public void eachRegisteredHandlerGetsOneCopyOfEachMessage() {
        Global global = Global.getInstance(RuntimeEnvironment.getApplication());
        List<String> first = new ArrayList<>(), second = new ArrayList<>(), gone = new ArrayList<>();
        Handler h1 = recorder(first), h2 = recorder(second), h3 = recorder(gone);
        global.registerHandler(h1);
        global.registerHandler(h2);
        // Registering h2 twice must not double its delivery: one copy per message is expected.
        global.registerHandler(h2);
        global.registerHandler(h3);
        global.unregisterHandler(h3);

        global.sendMsg(Message.obtain(null, Global.MSG_LOGIN_SUCCESS, 7, 8, "Alice"));
        global.sendMsg(Global.MSG_ADD_FRIEND_FAILED);
        // The handlers run only when the main looper runs, so the lists stay empty until this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The send with only an int is expected to arrive with both args 0 and a null obj, hence
        // the …/0/0/null entry.
        List<String> expected = Arrays.asList("1204/7/8/Alice", "1202/0/0/null");
        assertEquals(expected, first);
        assertEquals(expected, second);
        assertEquals(Arrays.asList(), gone);
        global.unregisterHandler(h1);
        global.unregisterHandler(h2);
    }
}
