/*
 * Starts the vendor video call screen for a uni-app JS caller and reports progress back through a
 * UniJSCallback. getInstance keeps one shared instance, swaps in the caller's context and
 * callback, and subscribes it to EventBus. jumpVCOM then packs the call model into an intent. If
 * the client is already logged in it starts the screen at once; otherwise it asks JCManager to log
 * in and waits for onZenriMexLogin. Both paths end in startVideoActivityOnce, where the isCall
 * flag and a top-activity check stop a second launch, and setResultBean later forwards call
 * results to the same callback.
 */
package com.example.zenrimex.video_call_vendor;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.example.video.bean.CallResultBean;
import com.example.video.bean.CallVideoBean;
import com.example.zenrimex.jcevent.JCLoginEvent;
import com.example.zenrimex.video_call_vendor.zenrimex.JCManager;
import com.example.zenrimex.video_call_vendor.zenrimex.ZenriMexVideoActivity;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Singleton bridge that builds the intent for ZenriMexVideoActivity from a CallVideoBean, logs in
 * first if needed, and reports status to the current UniJSCallback.
 */
public class IntentVideo {

    public static final int REQUEST_CHAT = 1118;
    /**
     * Request code passed to startActivityForResult when the video screen is launched.
     */
    public static final int REQUEST_VCOM_VIDEO = 1119;
    private Context context;
    /**
     * Shared across callers, so it holds whichever context and callback the latest getInstance
     * call supplied.
     */
    private static IntentVideo instance;
    private UniJSCallback callback;
    /**
     * Overwritten with the model's video id on every jumpVCOM.
     */
    private String channelId = "";
    /**
     * Kept so onZenriMexLogin can start the same prepared intent once an asynchronous login
     * succeeds.
     */
    private Intent zenriMexIntent;
    /**
     * Set true when the screen is launched. Nothing in this class clears it, so a later launch
     * needs setCall(false) first.
     */
    private boolean isCall = false;

    public IntentVideo(Context context, UniJSCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public IntentVideo(Context context) {
        this.context = context;
    }

    /**
     * Always replaces both context and callback, even with null, so only the most recent JS caller
     * gets login and result messages.
     */
    public static IntentVideo getInstance(Context context, UniJSCallback callback) {
        if(instance == null){
            instance = new IntentVideo(context);
        }
        instance.context = context;
        instance.callback = callback;
        // Registration is what lets onZenriMexLogin receive JCLoginEvent. The isRegistered check
        // matters because EventBus throws if the same subscriber registers twice.
        instance.ensureEventBus();
        return instance;
    }
    /**
     * Keeps the existing callback and EventBus state. It only swaps the context, and a null
     * context leaves the old one in place.
     */
    public static IntentVideo getInstance(Context context) {
        if(instance == null){
            instance = new IntentVideo(context);
        }else if (context != null){
            instance.context = context;
        }
        return instance;
    }
    private void ensureEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * type is forwarded as call_type and start_type is fixed at 1. The same width and height
     * values fill both the dis_ and watch_ keys.
     */
    public void jumpVCOM(CallVideoBean video, int type){
        Log.e("ceshi","jumpVCOM--"+type);
        channelId=video.getModel().getVideo_id();
        zenriMexIntent = new Intent(context, ZenriMexVideoActivity.class);
        zenriMexIntent.putExtra("dis_width", video.getModel().getDistinguishability_width());
        zenriMexIntent.putExtra("dis_height", video.getModel().getDistinguishability_heiger());
        zenriMexIntent.putExtra("watch_width", video.getModel().getDistinguishability_width());
        zenriMexIntent.putExtra("watch_height", video.getModel().getDistinguishability_heiger());
        zenriMexIntent.putExtra("video_id",video.getModel().getVideo_id() );
        zenriMexIntent.putExtra("open_id", video.getModel().getUsername());
        zenriMexIntent.putExtra("limit_time", video.getModel().getLimit_time());
        zenriMexIntent.putExtra("wait_time", video.getModel().getWait_time());
        zenriMexIntent.putExtra("video_imei", video.getModel().getImei());
        zenriMexIntent.putExtra("user_account", video.getModel().getUsername());
        zenriMexIntent.putExtra("password", video.getModel().getPassword());
        zenriMexIntent.putExtra("device_account", video.getModel().getDevice_username());
        zenriMexIntent.putExtra("platform", video.getModel().getPlatform());
        zenriMexIntent.putExtra("call_type", type);
        zenriMexIntent.putExtra("start_type", 1);
        zenriMexIntent.putExtra("call_type_sl", video.getModel().getCallType());
        zenriMexIntent.putExtra("CallVideoBean", video);

        String appKey = video.getModel().getAppkey();
        List<String> urls = new ArrayList<>();

        // state 3: client already logged in
        if(JCManager.getInstance().client.getState()== 3){
            JSONObject params = new JSONObject();
            params.put("status",0);
            params.put("msg","登录成功");
            if (callback != null) {
                callback.invokeAndKeepAlive(JSON.toJSON(params));
            }
            startVideoActivityOnce();
        }else if(JCManager.getInstance().client.getState()!= 3){
            // The login result arrives later as a JCLoginEvent, and onZenriMexLogin then reports
            // success and starts the activity.
            JCManager.getInstance().login(video.getModel().getUsername(),video.getModel().getPassword(),"http:cn.router.justalkcloud.com:8080",null,this.getClass().getSimpleName()+":initVideoCall");
        }
    }

    /**
     * Delivers a result; the final one drops the callback, so later login events reach no JS
     * caller until getInstance sets a new one.
     */
    public void setResultBean(CallResultBean callResultBean) {
        LogUtils.d("===============》setResultBean" + JSON.toJSON(callResultBean));
        if (callback != null) {
            callback.invokeAndKeepAlive(JSON.toJSON(callResultBean));
            // The 30 s warning (207/217) is no end: the final result follows on the same callback.
            if (callResultBean.getEndStatus() != 207 && callResultBean.getEndStatus() != 217) {
                callback = null;
            }
        }
    }

    /**
     * Runs on the main thread, so the activity launch inside startVideoActivityOnce happens on the
     * UI thread. A failed login sends nothing back to JS.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onZenriMexLogin(JCLoginEvent event) {
        if(event.result){
            JSONObject params = new JSONObject();
            params.put("status",0);
            params.put("msg","登录成功");
            if (callback != null) {
                callback.invokeAndKeepAlive(JSON.toJSON(params));
            }
            startVideoActivityOnce();
        }
    }

    /**
     * Needs an Activity context because startActivityForResult is an Activity method. For example,
     * when a login event arrives after the screen was already started, isCall is true and the
     * launch is skipped.
     */
    private void startVideoActivityOnce() {
        if (zenriMexIntent == null || !(context instanceof Activity)) {
            Log.e("ceshi", "startVideoActivityOnce skip: intent/context invalid");
            return;
        }
        if (!isCall && !isTopActivity()) {
            isCall = true;
            Log.e("ceshi", "startVideoActivityOnce START");
            ((Activity) context).startActivityForResult(zenriMexIntent, IntentVideo.REQUEST_VCOM_VIDEO);
        } else {
            Log.e("ceshi", "startVideoActivityOnce skip isCall=" + isCall);
        }
    }
    /**
     * getRunningTasks(1) asks for just the single front task, and this method reads its top
     * activity.
     */
    private boolean isTopActivity() {
        ActivityManager manager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);

        ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
        ComponentName name = taskInfo.topActivity;
        LogUtils.d("===============》isTopActivity=="+isCall);
        // Substring match, so any class name containing ZenriMexVideoActivity counts as the video
        // screen.
        return name.getClassName().contains("ZenriMexVideoActivity");
    }
    /**
     * After this runs, login events stop arriving until getInstance(context, callback) registers
     * the instance again.
     */
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops the JS callback without touching isCall or the prepared intent.
     */
    public void cleanCallback() {
        callback = null;
    }

    public boolean isCall() {
        return isCall;
    }

    /**
     * The only way isCall returns to false, which lets startVideoActivityOnce launch again.
     */
    public void setCall(boolean call) {
        isCall = call;
    }
}
