/*
 * Covers screen sharing on channel 1. Asking for capture permission starts an activity for result,
 * the granted Intent sets size and frame rate, and opening the channel's video starts a capturer
 * whose frames reach the engine. The capturer delivers frames on its own handler thread, so the
 * test idles that looper by hand. The second test checks how a requested size is fitted to the
 * display, how fps is capped or defaulted, and that a null permission Intent is refused.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.audio.ScreenCaptureHelper;
import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class ScreenShareTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void sharesTheScreenOnItsOwnChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        run.startInConference("alice", "room1");
        // Creating the intent must start the capture-permission activity for result, which the
        // shadow activity records.
        assertEquals(0, run.sdk.VCOM_CreateScreenIntent(activity, 0, 7, ""));
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());

        // The permission answer the caller gets in onActivityResult.
        Intent granted = new Intent();
        // An empty Intent is enough as the granted answer; a null one is refused with 106, as the
        // second test shows.
        assertEquals(0, run.sdk.VCOM_SetScreenParamConfigure(1, 360, 640, 10, 500, granted));
        JSONObject config = new JSONObject(run.sdk.VCOM_GetScreenParamConfigure(1));
        assertEquals(10, config.getInt("fps"));
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(1, 1, 0, ""));
        ScreenCaptureHelper screen = VComMediaProxy.getInstance().screenHelper;
        assertNotNull(screen.capturer);
        // The capturer hands its first frame over on its own thread's looper.
        shadowOf(screen.surfaceHelper.getHandler().getLooper()).idle();
        assertTrue(ShadowVComMediaProxy.videoFramesIn > 0);
        // Turned sideways, the screen is captured with its long side across.
        RuntimeEnvironment.setQualifiers("+land");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Frames faster than the 10 fps asked for are dropped by the wall clock.
        for (int i = 0; i < 3; i++) {
            Thread.sleep(150);
            shadowOf(screen.surfaceHelper.getHandler().getLooper()).idleFor(Duration.ofMillis(150));
        }
        // In landscape the captured width is larger than the height.
        assertEquals(472, screen.frameWidth);
        assertEquals(320, screen.frameHeight);

        assertEquals(0, run.sdk.VCOM_CloseLocalMediaStream(1, ""));
        // Closing the channel stops the capturer and clears it.
        assertNull(screen.capturer);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenSizeShrinksInEvenStepsBelowTheRequestAndFpsIsCapped() throws Exception {
        run.startInConference("alice", "room1");
        // A 1080x1920 screen and a 1280x720 request: 718x1276 is the first even size below it.
        assertEquals(0, run.sdk.VCOM_SetScreenParamConfigure(1, 1280, 720, 30, 500, new Intent()));
        JSONObject config = new JSONObject(run.sdk.VCOM_GetScreenParamConfigure(1));
        assertEquals(718, config.getInt("width"));
        assertEquals(1276, config.getInt("height"));
        // A 30 fps request is capped at 20.
        assertEquals(20, config.getInt("fps"));
        // Zero for size and fps leaves fps at 10.
        assertEquals(0, run.sdk.VCOM_SetScreenParamConfigure(1, 0, 0, 0, 500, new Intent()));
        assertEquals(10, new JSONObject(run.sdk.VCOM_GetScreenParamConfigure(1)).getInt("fps"));
        assertEquals(106, run.sdk.VCOM_SetScreenParamConfigure(1, 1280, 720, 30, 500, null));
    }
}
