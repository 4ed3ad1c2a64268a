/*
 * Exercises local publishing: opening a local media stream starts the camera and the microphone,
 * and ShadowVComMediaProxy counts the frames and bytes that reach the engine. The @Before method
 * registers a back camera at id 0 and a front camera at id 1, so camera switching has a different
 * id to move to. Each test joins a conference through MediaSdkRun.startInConference before
 * touching any stream. The tests cover external audio input, the frame size and rate forced by the
 * codec chosen through SDK int param 3, and the refusal of a second channel while channel 0 holds
 * the camera and microphone.
 */
package com.garreza.mediasdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import app.audio.VideoCapture;
import vcom.mediasdk.ShadowVComMediaProxy;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    private final MediaSdkRun run = new MediaSdkRun();

    @Before
    public void cameras() {
        // Two cameras facing opposite ways are needed for VCOM_SwitchCamera to land on another id.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void publishesCameraAndMicrophoneToTheEngine() throws Exception {
        run.startInConference("alice", "room1");
        assertEquals(0, run.sdk.VCOM_SetVideoParamConfigure(0, 320, 240, 15, 300, 0));
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 1, 1, ""));
        // The shadow keeps the flags each open passed for a channel as comma-joined text; closing
        // removes the entry, as checked further down.
        assertEquals("1,1", ShadowVComMediaProxy.localStreams.get(0));

        VideoCapture capture = VComMediaProxy.getInstance().videoHelper;
        Camera camera = capture.cameraDevice;
        assertNotNull(camera);
        // One buffer sized for a 320x240 frame (320*240*3/2 = 115200 bytes) through the preview
        // callback must deliver exactly one video frame.
        shadowOf(camera).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        assertEquals(1, ShadowVComMediaProxy.videoFramesIn);
        // Microphone audio arrives from the capture thread in real time, paced by MediaSdkRun's
        // AudioRecord source, so the test polls instead of asserting at once.
        MediaSdkRun.waitFor(() -> ShadowVComMediaProxy.audioBytesIn > 0);

        int cameraId = capture.cameraId;
        assertEquals(0, run.sdk.VCOM_SwitchCamera());
        assertNotEquals(cameraId, capture.cameraId);
        assertEquals(0, run.sdk.VCOM_SetCameraDisplayOriOrientation());

        assertEquals(0, run.sdk.VCOM_CloseLocalMediaStream(0, ""));
        assertNull(ShadowVComMediaProxy.localStreams.get(0));
        // Closing the stream releases the camera and clears the helper's camera reference.
        assertNull(capture.cameraDevice);
    }

    @Test
    public void externalAudioIsQueuedOnlyInExternalModeAndOnlyAs16kMonoPcm() throws Exception {
        run.startInConference("alice", "room1");
        byte[] chunk = new byte[640];
        // External input is refused with 109 until the open call's JSON turns external audio on.
        assertEquals(109, run.sdk.VCOM_InputLocalAudioStream("alice", 0, chunk, 640, 1, 16000, 16, 1, ""));
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 0, 1, "{\"externalaudio\":true}"));
        // In external mode a 44100 Hz chunk is refused with 105, while the same 640 bytes at 16000
        // Hz, 16-bit mono (20 ms at 32 bytes per ms) are accepted.
        assertEquals(105, run.sdk.VCOM_InputLocalAudioStream("alice", 0, chunk, 640, 1, 44100, 16, 1, ""));
        assertEquals(0, run.sdk.VCOM_InputLocalAudioStream("alice", 0, chunk, 640, 1, 16000, 16, 1, ""));
        // Accepted chunks are queued and passed on by another thread, hence the wait.
        MediaSdkRun.waitFor(() -> ShadowVComMediaProxy.audioBytesIn >= 640);
    }

    @Test
    public void theH263CodecOfParam3HoldsTheCameraAt176x144And10Fps() throws Exception {
        run.startInConference("alice", "room1");
        // With param 3 set to 5, the requested 640x480 at 15 fps is replaced by 176x144 at 10 fps
        // in the config sent to native.
        assertEquals(0, run.sdk.VCOM_SetSDKParamInt(3, 5));
        assertEquals(0, run.sdk.VCOM_SetVideoParamConfigure(0, 640, 480, 15, 300, 0));
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 1, 0, ""));
        // videoConfigs holds the JSON text that the SDK handed over for channel 0.
        JSONObject config = new JSONObject(ShadowVComMediaProxy.videoConfigs.get(0));
        assertEquals(176, config.getInt("width"));
        assertEquals(144, config.getInt("height"));
        assertEquals(10, config.getInt("fps"));
    }

    @Test
    public void aSecondChannelCannotTakeTheCameraOrMicrophone() {
        run.startInConference("alice", "room1");
        assertEquals(0, run.sdk.VCOM_OpenLocalMediaStream(0, 1, 1, ""));
        // Channel 0 already holds both devices, so opening channel 1 for video alone or for audio
        // alone returns 110.
        assertEquals(110, run.sdk.VCOM_OpenLocalMediaStream(1, 1, 0, ""));
        assertEquals(110, run.sdk.VCOM_OpenLocalMediaStream(1, 0, 1, ""));
    }
}
