/*
 * Covers logging before and after init, and the param setters. Lines logged before init wait in
 * VComLogUtil.pendingLogs and are handed to native as "JNI[level] tag: text" once run.start()
 * initialises the SDK. Some param ids are handled in Java and never reach the native store. The
 * second test checks where those values land and that bad values return 101.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.VComLogUtil;
import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndLogTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void keepsLogLinesUntilInitThenHandsThemToNativeAndSetsParams() {
        VComLogUtil.logInfo("App", "before init");
        // Before init a param set returns 100, and no log line has reached native yet.
        assertEquals(100, run.sdk.VCOM_SetSDKParamInt(33, 1));
        assertTrue(ShadowVComMediaProxy.logLines.isEmpty());

        run.start();
        assertEquals("JNI[I] App: before init", ShadowVComMediaProxy.logLines.get(0));
        assertTrue(VComLogUtil.pendingLogs.isEmpty());
        // An empty tag is logged under VComLogUtil, as the next assertion shows.
        VComLogUtil.logError("", "after init");
        assertTrue(ShadowVComMediaProxy.logLines.contains("JNI[E] VComLogUtil: after init"));
        assertEquals(0, run.sdk.VCOM_SetLogLevel(3, 1));
        assertEquals(0, run.sdk.VCOM_SetLogConfig("{}"));

        assertEquals(0, run.sdk.VCOM_SetSDKParamInt(33, 1));
        assertEquals(1, run.sdk.VCOM_GetSDKParamInt(33));
        assertEquals(0, run.sdk.VCOM_SetSDKParamString(20, "x"));
        assertEquals("x", run.sdk.VCOM_GetSDKParamString(20));
    }

    @Test
    public void idsHandledInJavaDoNotReachNative() {
        run.start();
        VComMediaProxy proxy = VComMediaProxy.getInstance();
        // Id 32 sets both the proxy's render mode and the helper's capture mode to the given
        // value.
        assertEquals(0, run.sdk.VCOM_SetSDKParamInt(32, 2));
        assertEquals(2, proxy.renderMode);
        assertEquals(2, proxy.videoHelper.captureMode);
        // Id 57 with value 5 returns 101; neither id reaches the native int params.
        assertEquals(101, run.sdk.VCOM_SetSDKParamInt(57, 5));
        assertNull(ShadowVComMediaProxy.intParams.get(32));
        assertNull(ShadowVComMediaProxy.intParams.get(57));

        // The JSON for id 84 leaves the video helper with facing 1 and mirror mode -1.
        assertEquals(0, run.sdk.VCOM_SetSDKParamString(84, "{\"rendermirror\":1}"));
        assertEquals(1, proxy.videoHelper.cameraFacing);
        assertEquals(-1, proxy.videoHelper.mirrorMode);
        assertEquals(0, run.sdk.VCOM_SetSDKParamString(85, "{\"rendermirror\":1}"));
        assertTrue(proxy.mirrorEnabled);
        // Text that is not JSON returns 101 and keeps the earlier mirror setting on.
        assertEquals(101, run.sdk.VCOM_SetSDKParamString(85, "not json"));
        assertTrue(proxy.mirrorEnabled);
        assertFalse(ShadowVComMediaProxy.stringParams.containsKey(84));
    }
}
