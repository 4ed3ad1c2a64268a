/*
 * Drives the ZenrimexApp native plug-in through its JS-facing methods inside a Robolectric
 * PandoraEntry page and checks what comes back through UniJSCallback objects. Each test signs in
 * with the bean that call builds, places or receives a call, and opens the ZenriMexVideoActivity
 * the module started for a result. It then fires the watch's side of the call through JCCall's
 * static methods. Answers are kept as fastjson objects in Js and checked from the latest one. The
 * main looper is idled after each step so that posted work and callbacks have run before any
 * assertion. Teardown resets the RxJava hooks, uninitializes JCManager and clears IntentVideo's
 * static instance, so no test sees state left by another.
 */
package com.example.zenrimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.zenrimex.video_call_vendor.IntentVideo;
import com.example.zenrimex.video_call_vendor.zenrimex.JCManager;
import com.example.zenrimex.video_call_vendor.zenrimex.ZenriMexVideoActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zenrimex.cloud.JCCall;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.dcloud.PandoraEntry;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** The cloud video-call plug-in as the JS side drives it, with the watch played by the SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZenrimexAppTest {
    /**
     * Built fresh before each test, the page serves as the plug-in's context, as the context for
     * the ActivityManager whose task list top rewrites, and as the activity whose
     * started-for-result intents the tests read.
     */
    private PandoraEntry page;
    private ZenrimexApp module;

    /**
     * Records every answer the module sends, one-shot or keep-alive, so a test can check the
     * latest one or search them all.
     */
    private static class Js implements UniJSCallback {
        /**
         * A synchronized list keeps appends from any thread consistent with the test's reads.
         */
        final List<JSONObject> answers = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void invoke(Object data) {
            // JSON.toJSON turns a map or bean into a JSONObject, so fields read the same whatever
            // type the module passed; the cast throws ClassCastException if data converts to
            // anything else, such as a plain string or a list.
            answers.add((JSONObject) JSON.toJSON(data));
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            // Keep-alive answers are recorded the same way, and the tests do not tell the two
            // kinds apart.
            invoke(data);
        }

        JSONObject last() {
            // With no answers yet this calls get(-1) and throws, so an assertion on last fails at
            // once instead of passing on nothing.
            return answers.get(answers.size() - 1);
        }
    }

    @Before
    public void openPage() {
        // setup runs create, start and resume, so the page is a resumed activity that call screens
        // can be started from.
        page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        // The plug-in is looked up by name through a UniSDKInstance bound to the page.
        module = new UniSDKInstance(page).requireNativePlugin("ZenrimexApp");
        // Both permissions are granted for every test; deniedCameraAnswers117 refuses the camera
        // again before signing in.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The shadow ActivityManager reports the page as the top task until callScreen puts the
        // call screen there.
        top(PandoraEntry.class.getName());
        // The device plays the ring tones as half-second clips.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** The process ends between tests: the SDK and the call screen's starter begin afresh. */
    @After
    public void endProcess() throws Exception {
        // Removes the scheduler handlers that limitWarningThenFinalResultReachJs installs, so
        // later tests get the normal RxJava schedulers.
        RxJavaPlugins.reset();
        JCManager.getInstance().uninitialize();
        // Takes the singleton off the default EventBus so it gets no events after this test's page
        // is gone.
        if (EventBus.getDefault().isRegistered(IntentVideo.getInstance(page))) {
            EventBus.getDefault().unregister(IntentVideo.getInstance(page));
        }
        // The static field is cleared by reflection, so the singleton keeps no reference to this
        // test's page.
        Field instance = IntentVideo.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Replaces the shadow ActivityManager's task list with a single task whose top activity is
     * className.
     */
    private void top(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(page, className);
        shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    private static void idle() {
        // Runs everything queued on the main looper that is due now, including posted callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the bean that the JS side passes: a model with credentials, the watch's imei, its
     * device user, times in seconds and the platform, plus devDic naming the device. Every test
     * uses the same imei and video_id, so answers can be matched by them.
     */
    private static JSONObject call(String platform, int limitTime) {
        JSONObject model = new JSONObject();
        model.put("appkey", "appkey-1");
        model.put("username", "phone-user");
        model.put("password", "secret");
        model.put("video_id", "860000000000001_phone-user");
        model.put("imei", "860000000000001");
        model.put("device_username", "watch-860000000000001");
        model.put("wait_time", 60);
        model.put("limit_time", limitTime);
        model.put("distinguishability_width", 240);
        model.put("distinguishability_heiger", 320);
        model.put("platform", platform);
        model.put("callType", 0);
        JSONObject device = new JSONObject();
        device.put("imei", "860000000000001");
        device.put("name", "Watch");
        JSONObject bean = new JSONObject();
        bean.put("model", model);
        bean.put("devDic", device);
        return bean;
    }

    private void signIn() {
        Js js = new Js();
        module.initVideoSDKWithJSONModel(call("ASR", 600), js);
        idle();
        // Sign-in must answer status 0; every call test starts here.
        assertEquals(0, js.last().getIntValue("status"));
    }

    /** Takes the call screen the module started for request 1119 and opens it. */
    private ZenriMexVideoActivity callScreen(ShadowActivity.IntentForResult started) {
        // The intent the module passed to startActivityForResult is reused to build the screen, so
        // any extras the module put in it reach the activity.
        Intent intent = started.intent;
        assertEquals(1119, started.requestCode);
        assertEquals(ZenriMexVideoActivity.class.getName(), intent.getComponent().getClassName());
        ZenriMexVideoActivity screen = Robolectric.buildActivity(ZenriMexVideoActivity.class, intent).setup().get();
        // The call screen becomes the top task only after it is built, and the idle then runs
        // whatever it posted while starting.
        top(ZenriMexVideoActivity.class.getName());
        idle();
        return screen;
    }

    /** Places a call to the watch (ASR platform, limitTime seconds) and opens its screen. */
    private ZenriMexVideoActivity outgoingCall(int limitTime, Js js) {
        module.callVideoVCWithJSONModel(call("ASR", limitTime), js);
        // This is read before idling; if the module has not started the screen by now, started is
        // null and callScreen throws NullPointerException.
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        idle();
        return callScreen(started);
    }

    /** The watch calls the phone; JS takes the call to its screen, which rings. */
    private ZenriMexVideoActivity incomingCall(Js js) {
        // The watch's call is delivered and idled before JS asks for its screen, so the incoming
        // call already exists by then.
        JCCall.remoteCall("watch-860000000000001", true);
        idle();
        module.reviceCallVideoVCWithJSONModel(call("andorid", 600), js);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        idle();
        return callScreen(started);
    }

    /**
     * Counts SurfaceView descendants depth-first. A SurfaceView's own children are never searched,
     * because SurfaceView is not a ViewGroup; a layout holding two surfaces in nested groups
     * returns 2.
     */
    private static int surfaces(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof SurfaceView) {
                count++;
            } else if (group.getChildAt(i) instanceof ViewGroup) {
                count += surfaces((ViewGroup) group.getChildAt(i));
            }
        }
        return count;
    }

    @Test
    public void signInAndOut() {
        signIn();
        assertEquals(3, JCManager.getInstance().client.getState());
        Js js = new Js();
        module.logoutVideoSDK("", js);
        idle();
        assertEquals(1, JCManager.getInstance().client.getState());
        // The logout answer carries its result under title, not status.
        assertEquals(0, js.last().getIntValue("title"));
    }

    @Test
    public void outgoingCallAnsweredShowsRemoteVideoAndEndsWithItsResult() {
        signIn();
        Js js = new Js();
        module.callVideoVCWithJSONModel(call("ASR", 600), js);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        idle();
        assertEquals(0, js.last().getIntValue("status"));
        ZenriMexVideoActivity screen = callScreen(started);
        // The call's first item is addressed to the model's device_username.
        assertEquals("watch-860000000000001", JCManager.getInstance().call.getCallItems().get(0).getUserId());

        JCCall.remoteAnswer();
        idle();
        ViewGroup videos = screen.findViewById(R.id.rl_zenrimex_videos);
        // Once the watch answers, the videos container must hold 2 SurfaceViews in all.
        assertEquals(2, surfaces(videos));

        screen.findViewById(R.id.iv_zenrimex_hand_down).performClick();
        idle();
        assertTrue(screen.isFinishing());
        // The final answer goes to the callback given to callVideoVCWithJSONModel, with endStatus
        // 210 and the model's video_id as videoId.
        assertEquals(210, js.last().getIntValue("endStatus"));
        assertEquals("860000000000001_phone-user", js.last().getString("videoId"));
    }

    @Test
    public void incomingCallAccepted() {
        signIn();
        Js events = new Js();
        // setVideoCallback registers a separate listener for call events with type and code
        // fields, apart from the per-call callback.
        module.setVideoCallback("", events);
        Js js = new Js();
        ZenriMexVideoActivity screen = incomingCall(js);
        screen.findViewById(R.id.iv_zenrimex_call_in_pickup).performClick();
        idle();
        assertEquals(3, JCManager.getInstance().call.getCallItems().get(0).getState());
        assertEquals(0, events.last().getIntValue("type"));
        assertEquals(200, events.last().getIntValue("code"));
        // The event echoes the devDic from the bean given to reviceCallVideoVCWithJSONModel, so JS
        // can tell which device the call was with.
        assertEquals("Watch", events.last().getJSONObject("data").getJSONObject("devDic").getString("name"));
    }

    @Test
    public void anIncomingCallTheWatchCancelsEndsAsMissed() {
        signIn();
        module.setVideoCallback("", new Js());
        Js js = new Js();
        ZenriMexVideoActivity screen = incomingCall(js);
        // The watch hangs up with REASON_NONE before pickup; the screen must close and the
        // per-call callback must get endStatus 101.
        JCCall.remoteHangUp(JCCall.REASON_NONE);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(101, js.last().getIntValue("endStatus"));
    }

    @Test
    public void watchNetworkHintInChineseThenRemoteHangUpEndsTheCall() {
        // Language 0 is set before sign-in, so the hint shows the Chinese text checked below.
        module.setLanguage(0);
        signIn();
        Js js = new Js();
        ZenriMexVideoActivity screen = outgoingCall(600, js);
        JCCall.remoteAnswer();
        idle();
        JSONObject net = new JSONObject();
        net.put("imei", "860000000000001");
        net.put("videoNetStatus", -2);
        module.seVideoNetStatusWithJSONModel(net);
        idle();
        TextView hint = screen.findViewById(R.id.tv_net_status);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("对方网络：很差", hint.getText().toString());
        JSONObject hangUp = new JSONObject();
        hangUp.put("videoId", "860000000000001_phone-user");
        hangUp.put("imei", "860000000000001");
        // A hang-up requested by JS names the call by videoId and imei and ends with endStatus
        // 211, not the 210 the hand-down button gives.
        module.hangUpVideoCallWithJSONModel(hangUp);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(211, js.last().getIntValue("endStatus"));
    }

    @Test
    public void videoNativeLogReachesJs() {
        Js log = new Js();
        // Both callbacks are set before signIn so that the sign-in log lines, which must mention
        // the model's username, reach the log callback.
        module.setVideoNativeLogCallBack(log);
        module.setVideoCallback("", new Js());
        signIn();
        // answers.toString() is also the failure message, so a failing run prints everything that
        // was logged.
        assertTrue(log.answers.toString(), log.answers.toString().contains("phone-user"));
    }

    @Test
    public void deniedCameraAnswers117() {
        // Only the camera is refused; audio stays granted from openPage.
        shadowOf((Application) RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        signIn();
        Js js = new Js();
        module.callVideoVCWithJSONModel(call("ASR", 600), js);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        idle();
        // The system answers the request that the permission stand-in made: the camera is refused.
        RxPermissions.PermissionsFragment asked = (RxPermissions.PermissionsFragment) page.getFragmentManager().findFragmentByTag("RxPermissions");
        assertNotNull(asked);
        // Feeds the refusal straight into the fragment's callback, as the system would after its
        // dialog; the module must then answer endStatus 117.
        asked.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(117, js.last().getIntValue("endStatus"));
    }

    @Test
    public void limitWarningThenFinalResultReachJs() {
        // A TestScheduler takes the place of the computation scheduler, so the call timer ticks
        // only when the test advances it; io work runs at once on the trampoline.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        signIn();
        Js js = new Js();
        // With a 31-second limit, one tick leaves 30 s, the point where the test expects the
        // warning.
        ZenriMexVideoActivity screen = outgoingCall(31, js);
        JCCall.remoteAnswer();
        idle();
        // The call timer's first second passes: 30 s of the 31 s are left.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        // The warning comes as endStatus 217 on the same callback while the call stays open;
        // hanging up afterwards still gives 210.
        assertEquals(217, js.last().getIntValue("endStatus"));
        screen.findViewById(R.id.iv_zenrimex_hand_down).performClick();
        idle();
        assertEquals(210, js.last().getIntValue("endStatus"));
    }
}
