/*
 * Checks video rendering into view groups: the SDK puts a render view inside a given FrameLayout,
 * and frames from the camera preview or from the shadow's remoteVideo reach that view. Before each
 * test a front camera is registered, two 200x200 FrameLayouts are laid out in an activity, and a
 * conference is joined, so every test starts with its containers ready. Frame widths are read back
 * from the SurfaceViewRenderer's last frame or, in show mode 3, from an ImageView's bitmap.
 * Swapping renders sends remote frames to the local view, closing renders detaches the views, and
 * a user who leaves loses its view once the main looper runs.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import vcom.mediasdk.ShadowVComMediaProxy;
import vcom.rtc.SurfaceViewRenderer;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    private final MediaSdkRun run = new MediaSdkRun();
    private Activity activity;
    private FrameLayout localGroup;
    private FrameLayout remoteGroup;

    @Before
    public void screen() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        localGroup = new FrameLayout(activity);
        remoteGroup = new FrameLayout(activity);
        content.addView(localGroup, new LinearLayout.LayoutParams(200, 200));
        content.addView(remoteGroup, new LinearLayout.LayoutParams(200, 200));
        activity.setContentView(content);
        run.startInConference("alice", "room1");
    }

    @After
    public void stop() {
        run.stop();
    }

    /**
     * Valid only for views created without a show mode, which these tests read as
     * SurfaceViewRenderer; mode-3 views are ImageViews and are read through their drawable
     * instead.
     */
    private static int lastWidth(View view) {
        return ((SurfaceViewRenderer) view).getLastFrame().getBuffer().getWidth();
    }

    @Test
    public void rendersTheCameraPreviewAndARemoteUserAndSwapsThem() {
        View local = run.sdk.VCOM_SetLocalVideoRender("alice", 0, localGroup, activity);
        assertSame(localGroup, local.getParent());
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 1, 0, ""));
        // Idling the main looper lets work the SDK posted there run before the camera is read.
        MediaSdkRun.idle();
        Camera camera = VComMediaProxy.getInstance().videoHelper.cameraDevice;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The buffer is sized from the camera's own preview size, so the rendered frame width must
        // equal that preview width.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertEquals(size.width, lastWidth(local));

        ShadowVComMediaProxy.remoteUser("bob", 1);
        View remote = run.sdk.VCOM_SetRemoteVideoRender("bob", 0, remoteGroup, activity);
        assertEquals(0, run.sdk.VCOM_GetRemoteMediaStream("bob", 0, 1, 0, ""));
        MediaSdkRun.idle();
        // A 64x48 I420 buffer (4608 bytes) is taken once the stream is subscribed, and the remote
        // view then shows 64 as its width.
        assertTrue(ShadowVComMediaProxy.remoteVideo("bob", 0, 64, 48, new byte[64 * 48 * 3 / 2]));
        assertEquals(64, lastWidth(remote));
        assertSame(remoteGroup, run.sdk.VCOM_GetRemoteVideoRenderViewGroup("bob", 0));

        // After a swap bob's video shows in the local view.
        assertEquals(0, run.sdk.VCOM_SwapRender("alice", 0, "bob", 0));
        // A 32-wide frame tells this delivery apart from the earlier 64-wide one, so the local
        // view reporting 32 proves the swap.
        ShadowVComMediaProxy.remoteVideo("bob", 0, 32, 24, new byte[32 * 24 * 3 / 2]);
        assertEquals(32, lastWidth(local));

        // After the swap, closes go by the swapped roles: the remote-render close names the local
        // user, the local-render close names the remote one, and both views lose their parent.
        assertEquals(0, run.sdk.VCOM_CloseRemoteVideoRender("alice", 0));
        assertEquals(0, run.sdk.VCOM_CloseLocalVideoRender("bob", 0));
        assertNull(local.getParent());
        assertNull(remote.getParent());
    }

    /**
     * Native graphics mode gives Bitmaps real pixel data, which the getPixel checks below depend
     * on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showMode3DrawsRemoteAndCameraFramesAsImagesAndMode2GivesNoView() {
        ShadowVComMediaProxy.remoteUser("bob", 1);
        // Show mode 3 in the JSON options yields an ImageView attached to the given group.
        View image = run.sdk.VCOM_SetRemoteVideoRender("bob", 0, remoteGroup, activity, "{\"videoshowmode\":3}");
        assertSame(remoteGroup, image.getParent());
        assertEquals(0, run.sdk.VCOM_GetRemoteMediaStream("bob", 0, 1, 0, ""));
        MediaSdkRun.idle();
        // A white I420 frame: Y 235, U and V 128.
        byte[] white = new byte[64 * 48 * 3 / 2];
        // The luma plane is the first 64*48 = 3072 bytes, and the remaining 1536 bytes hold both
        // chroma planes.
        java.util.Arrays.fill(white, 0, 64 * 48, (byte) 235);
        java.util.Arrays.fill(white, 64 * 48, white.length, (byte) 128);
        assertTrue(ShadowVComMediaProxy.remoteVideo("bob", 0, 64, 48, white));
        MediaSdkRun.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        assertEquals(64, shown.getWidth());
        // Studio-range Y 235 with neutral chroma converts to full white, so the pixel equals
        // Color.WHITE exactly.
        assertEquals(Color.WHITE, shown.getPixel(10, 10));
        // Show mode 2 creates no view, so the call returns null, here for channel 1.
        assertNull(run.sdk.VCOM_SetRemoteVideoRender("bob", 1, remoteGroup, activity, "{\"videoshowmode\":2}"));

        // The camera's white NV21 frame (V and U interleaved) shows white in a mode-3 local image.
        View local = run.sdk.VCOM_SetLocalVideoRender("alice", 0, localGroup, activity, "{\"videoshowmode\":3}");
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 1, 0, ""));
        MediaSdkRun.idle();
        Camera camera = VComMediaProxy.getInstance().videoHelper.cameraDevice;
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // NV21 follows the luma plane with interleaved V and U bytes, so filling all of them with
        // 128 gives the same white as the I420 frame above.
        java.util.Arrays.fill(nv21, 0, size.width * size.height, (byte) 235);
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        shadowOf(camera).invokePreviewCallback(nv21);
        MediaSdkRun.idle();
        Bitmap preview = ((BitmapDrawable) ((ImageView) local).getDrawable()).getBitmap();
        assertEquals(Color.WHITE, preview.getPixel(10, 10));
    }

    @Test
    public void aRemoteUserWhoLeavesLosesItsView() {
        ShadowVComMediaProxy.remoteUser("bob", 1);
        View remote = run.sdk.VCOM_SetRemoteVideoRender("bob", 0, remoteGroup, activity);
        MediaSdkRun.idle();
        // The view is removed through the main looper, so it still has its parent until the looper
        // idles.
        ShadowVComMediaProxy.remoteUser("bob", 2);
        assertSame(remoteGroup, remote.getParent());
        MediaSdkRun.idle();
        assertNull(remote.getParent());
    }
}
