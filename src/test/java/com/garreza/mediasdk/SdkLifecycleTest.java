/*
 * Follows the SDK from start to release. Native callbacks fired on another thread must reach
 * listeners only through the main looper, and removed listeners get nothing. After release, login
 * returns 100. The listeners are MediaSdkRun proxies that record each call as its method name
 * followed by its arguments.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SdkLifecycleTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void startsDeliversNativeEventsOnTheMainLooperAndReleases() throws Exception {
        VComSDKEvent listener = run.start();
        VComSDKFacexEvent facex = run.listener(VComSDKFacexEvent.class);
        run.sdk.VCOM_SetSDKFacexEvent(facex);
        assertEquals("vcom_mediasdk stand-in 1.0", run.sdk.VCOM_GetSDKVersion());
        assertEquals("", run.sdk.VCOM_GetDeviceID());

        // Native callbacks arrive on the library's own threads.
        Thread nativeThread = new Thread(() -> {
            VComMediaProxy.getInstance().OnServerKickout(7);
            VComMediaProxy.getInstance().onFacexDetectResult(0, 2);
        });
        nativeThread.start();
        nativeThread.join();
        assertEquals(Collections.emptyList(), run.events);
        MediaSdkRun.idle();
        // The recorded list is the failure message, so a failure shows what did arrive.
        assertTrue(run.events.toString(), run.events.contains("OnServerKickout[7]"));
        assertTrue(run.events.toString(), run.events.contains("onFacexDetectResult[0, 2]"));

        run.sdk.RemoveSDKEvent(listener);
        run.sdk.VCOM_RemoveSDKFacexEvent(facex);
        run.events.clear();
        // Fired after both listeners were removed; idling then proves nothing is delivered.
        VComMediaProxy.getInstance().OnServerKickout(8);
        MediaSdkRun.idle();
        assertEquals(Collections.emptyList(), run.events);

        assertEquals(0, run.sdk.VCOM_Release());
        // Once released, login returns 100 rather than 0.
        assertEquals(100, run.sdk.VCOM_Login("127.0.0.1", 10, ""));
    }
}
