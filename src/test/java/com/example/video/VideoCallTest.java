package com.example.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.video.mvp.CommonDialog;
import com.example.video.mvp.HintDialog;
import com.example.video.mvp.WindowDialogActivity;
import com.example.video.utils.RingUtil;
import com.example.video.video_call_vendor.IntentVideo;
import com.example.video.video_call_vendor.VCOMSDKManager;
import com.example.video.video_call_vendor.st.StVideoActivity;
import com.garreza.mediasdk.VComMediaProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.audio.AudioHelper;
import app.audio.CustomRendererHelper;
import broadcast.BroadcastHelper;
import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import vcom.mediasdk.ShadowVComMediaProxy;
import vcom.rtc.SurfaceViewRenderer;

/** The plug-in as the JS side calls it; the media SDK's native stand-in plays the server and the watch. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
    final List<String> results = new CopyOnWriteArrayList<>();
    final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            results.add(String.valueOf(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            results.add(String.valueOf(data));
        }
    };
    PandoraEntry page;
    VideoApp module;
    ActivityController<StVideoActivity> screen;

    @Before
    public void start() {
        // The media SDK's singletons outlive a test in the same class loader; each run starts afresh.
        VComMediaProxy.instance = null;
        BroadcastHelper.instance = null;
        CustomRendererHelper.instance = null;
        ShadowVComMediaProxy.reset();
        ReflectionHelpers.setStaticField(VCOMSDKManager.class, "mSDKEngine", null);
        ReflectionHelpers.setStaticField(IntentVideo.class, "instance", null);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100_000, 0));
        // A microphone gives 32 bytes a millisecond; Robolectric's fills every read at once, which would keep
        // the SDK's capture thread spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new UniSDKInstance(page).requireNativePlugin("VideoApp");
    }

    @After
    public void stop() throws InterruptedException {
        VideoApp.language = "zh";
        // The call screen releases the SDK (its camera and microphone threads) when it is destroyed.
        if (screen != null && !screen.get().isDestroyed()) {
            screen.destroy();
        }
        VCOMSDKManager.getInstance().releaseSDK();
        // Its threads end before the next test starts the SDK afresh.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AudioHelper.RecordAudioThread || thread instanceof AudioHelper.ExternalAudioThread
                    || thread instanceof VComMediaProxy.MediaTimerThread) {
                thread.join(5000);
            }
        }
    }

    static JSONObject call(int callType) {
        return JSON.parseObject("{\"model\":{\"connection_address\":\"127.0.0.1:8030\",\"appkey\":\"key\",\"username\":\"phone1\","
                + "\"video_id\":\"v42\",\"imei\":\"8600001\",\"device_username\":\"watch1\",\"wait_time\":30,\"limit_time\":120,"
                + "\"platform\":\"Android_m\",\"callType\":" + callType + "},\"devDic\":{\"imei\":\"8600001\",\"name\":\"Kid\"}}");
    }

    void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Opens the call screen that the plug-in started from the page. */
    StVideoActivity openScreen() {
        Intent intent = shadowOf(page).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(StVideoActivity.class, intent).setup();
        idle();
        return screen.get();
    }

    /** A video frame from the watch (the engine announces the first one itself). */
    static boolean watchVideo() {
        boolean sent = ShadowVComMediaProxy.remoteVideo("watch1", 0, 64, 48, new byte[64 * 48 * 3 / 2]);
        idle();
        return sent;
    }

    /** The word under a call screen's round button. */
    static String label(StVideoActivity activity, int buttonId) {
        return ((TextView) ((android.view.ViewGroup) activity.findViewById(buttonId).getParent()).getChildAt(1)).getText().toString();
    }

    static void click(StVideoActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The result the plug-in hands to the JS callback once the screen has ended (it arrives on a thread, within 10 s). */
    JSONObject result() throws InterruptedException {
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertFalse("no result reached JS", results.isEmpty());
        return JSON.parseObject(results.get(results.size() - 1));
    }

    @Test
    public void outgoingCallIsAnsweredTalksAndHangsUp() throws Exception {
        grant();
        module.callVideoVCWithJSONModel(call(0), callback);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StVideoActivity activity = openScreen();
        assertEquals("Kid", ((TextView) activity.findViewById(R.id.riv_st_call_name)).getText().toString());
        assertTrue(ShadowVComMediaProxy.localStreams.containsKey(0));

        ShadowVComMediaProxy.remoteUser("watch1", 1);
        idle();
        assertTrue(watchVideo());
        idle();
        assertTrue(watchVideo());
        View remote = ((android.view.ViewGroup) activity.findViewById(R.id.fl_jphoon_large_video_view_container)).getChildAt(0);
        assertEquals(64, ((SurfaceViewRenderer) remote).getLastFrame().getBuffer().getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_calling_control).getVisibility());

        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.chronometer_zenrimex_time)).getText().toString());
        click(activity, R.id.iv_zenrimex_hand_down);
        assertTrue(activity.isFinishing());
        JSONObject result = result();
        assertEquals(210, result.getIntValue("endStatus"));
        assertEquals("v42", result.getString("videoId"));
        assertEquals(3, result.getIntValue("callDuration"));
        screen.destroy();
        assertEquals(null, VCOMSDKManager.getInstance().getSdkEngine());
    }

    @Test
    public void incomingCallIsPickedUpWithTheWatchAlreadyInTheRoom() throws Exception {
        grant();
        module.reviceCallVideoVCWithJSONModel(call(0), callback);
        StVideoActivity activity = openScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_callin_control).getVisibility());
        assertTrue(((android.media.MediaPlayer) ReflectionHelpers.getStaticField(RingUtil.class, "player")).isPlaying());
        ShadowVComMediaProxy.conferenceUsers.add("watch1");

        click(activity, R.id.iv_zenrimex_call_in_pickup);
        assertEquals(null, ReflectionHelpers.getStaticField(RingUtil.class, "player"));
        idle();
        assertTrue(watchVideo());
        idle();
        assertTrue(watchVideo());
        assertTrue(((android.view.ViewGroup) activity.findViewById(R.id.fl_jphoon_large_video_view_container)).getChildAt(0) instanceof SurfaceViewRenderer);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_calling_control).getVisibility());
        click(activity, R.id.iv_zenrimex_hand_down);
        assertEquals(200, result().getIntValue("endStatus"));
    }

    @Test
    public void theWatchHangsUpAndReportsItsNetwork() throws Exception {
        grant();
        module.reviceCallVideoVCWithJSONModel(call(0), callback);
        StVideoActivity activity = openScreen();
        module.seVideoNetStatusWithJSONModel(JSON.parseObject("{\"imei\":\"8600001\",\"videoId\":\"v42\",\"videoNetStatus\":-3}"));
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_net_status).getVisibility());

        module.hangUpVideoCallWithJSONModel(JSON.parseObject("{\"imei\":\"8600001\",\"videoId\":\"other\"}"));
        idle();
        assertFalse(activity.isFinishing());
        module.hangUpVideoCallWithJSONModel(JSON.parseObject("{\"imei\":\"8600001\",\"videoId\":\"v42\"}"));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(101, result().getIntValue("endStatus"));
    }

    @Test
    public void aDeniedCameraReportsMinus2AndOffersTheSettings() throws Exception {
        module.callVideoVCWithJSONModel(call(0), callback);
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {0, -1, 0});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        shadowOf(page).receiveResult(ask, android.app.Activity.RESULT_OK, answer);
        idle();
        JSONObject result = result();
        assertEquals(-2, result.getIntValue("endStatus"));
        assertEquals("v42", result.getString("videoId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(page).getNextStartedActivityForResult());
    }

    @Test
    public void languageAndPermissionQuery() {
        assertFalse(module.checkPermissions(Manifest.permission.CAMERA));
        grant();
        assertTrue(module.checkPermissions(Manifest.permission.CAMERA));
        module.setLanguage(0);
        module.callVideoVCWithJSONModel(call(1), callback);
        idle();
        StVideoActivity zh = openScreen();
        assertEquals("正在发起通话请求…", ((TextView) zh.findViewById(R.id.tv_callout_timer)).getText().toString());
        assertEquals("挂断", label(zh, R.id.iv_anyrtv_call_out_handup));
        assertEquals("接听", label(zh, R.id.iv_zenrimex_call_in_pickup));
        screen.destroy();
        module.setLanguage(1);
        module.callVideoVCWithJSONModel(call(1), callback);
        idle();
        StVideoActivity en = openScreen();
        assertEquals("Calling…", ((TextView) en.findViewById(R.id.tv_callout_timer)).getText().toString());
        assertEquals("Hang up", label(en, R.id.iv_anyrtv_call_out_handup));
        assertEquals("Answer", label(en, R.id.iv_zenrimex_call_in_pickup));
    }
    @Test
    public void theWindowDialogShowsItsHintAndFinishesWithIt() {
        boolean[] positive = {false};
        WindowDialogActivity.openWindowActivity(WindowDialogActivity.statusOffLine, page, "OK", "Cancel", "Offline",
                "Watch offline\nCheck its power", false, (activity, dialog) -> positive[0] = true, activity -> { });
        Intent intent = shadowOf(page).getNextStartedActivity();
        WindowDialogActivity activity = Robolectric.buildActivity(WindowDialogActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HintDialog);
        assertEquals("Offline", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel).getVisibility());
        dialog.findViewById(R.id.dialog_postive).performClick();
        idle();
        assertTrue(positive[0]);
        assertTrue(activity.isFinishing());

        boolean[] cancelled = {false};
        WindowDialogActivity.openWindowActivity(WindowDialogActivity.statusOffLine, page, "OK", "Cancel", "Offline",
                "Watch offline", true, (a, d) -> { }, a -> cancelled[0] = true);
        Robolectric.buildActivity(WindowDialogActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
        idle();
        assertTrue(cancelled[0]);
    }

    @Test
    public void anUnansweredOutgoingCallEndsAfterTheWaitTime() throws Exception {
        grant();
        module.callVideoVCWithJSONModel(call(0), callback);
        idle();
        openScreen();
        ShadowLooper.idleMainLooper(30, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(screen.get().isFinishing());
        JSONObject result = result();
        assertEquals(113, result.getIntValue("endStatus"));
        assertEquals(0, result.getIntValue("callDuration"));
    }

    @Test
    public void anOutgoingVoiceCallTalksWithoutVideo() throws Exception {
        grant();
        module.callVideoVCWithJSONModel(call(1), callback);
        idle();
        StVideoActivity activity = openScreen();
        assertEquals("0,1", ShadowVComMediaProxy.localStreams.get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_calling_control).getVisibility());
        ShadowVComMediaProxy.remoteUser("watch1", 1);
        idle();
        assertEquals("[0, 1]", java.util.Arrays.toString(ShadowVComMediaProxy.remoteStreams.get("watch1-0")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_calling_control).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_callout_timer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_zenrimex_switch).getVisibility());
        assertEquals(0, ((android.view.ViewGroup) activity.findViewById(R.id.fl_jphoon_large_video_view_container)).getChildCount());
        click(activity, R.id.iv_zenrimex_hand_down);
        assertEquals(210, result().getIntValue("endStatus"));
    }

    @Test
    public void inACallMuteControlsAndTheWatchLeavingAndComingBack() throws Exception {
        grant();
        module.reviceCallVideoVCWithJSONModel(call(0), callback);
        StVideoActivity activity = openScreen();
        ShadowVComMediaProxy.conferenceUsers.add("watch1");
        click(activity, R.id.iv_zenrimex_call_in_pickup);
        idle();
        watchVideo();
        idle();
        click(activity, R.id.iv_zenrimex_mute);
        assertEquals("1,0", ShadowVComMediaProxy.localStreams.get(0));
        click(activity, R.id.iv_zenrimex_mute);
        assertEquals("1,1", ShadowVComMediaProxy.localStreams.get(0));

        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_zenrimex_control).getVisibility());
        click(activity, R.id.fl_jphoon_large_video_view_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_zenrimex_control).getVisibility());

        ShadowVComMediaProxy.remoteUser("watch1", 2);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.small_jphoon_video_view_container).getVisibility());
        assertFalse(ShadowVComMediaProxy.remoteVideo("watch1", 0, 64, 48, new byte[64 * 48 * 3 / 2]));
        ShadowVComMediaProxy.remoteUser("watch1", 1);
        idle();
        assertTrue(ShadowVComMediaProxy.remoteStreams.containsKey("watch1-0"));
        assertFalse(activity.isFinishing());
    }
}
