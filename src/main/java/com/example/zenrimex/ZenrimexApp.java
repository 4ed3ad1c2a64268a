/*
 * Connects uni-app JavaScript calls to a native video-calling layer. JS methods log in and out,
 * place or answer calls, hang up, switch the locale and forward network status. Call outcomes
 * return to JS through a broadcast receiver and through onActivityResult, and both write the
 * shared callback field. setVideoCallback must run first, both to store that callback and to
 * register the receiver. Outgoing and incoming calls pass a microphone/camera permission check
 * before IntentVideo.jumpVCOM starts the call. The receiver is unregistered on logout or when the
 * activity is destroyed.
 */
package com.example.zenrimex;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.example.video.bean.CallResultBean;
import com.example.video.bean.CallVideoBean;
import com.example.video.video_call_vendor.JRemoteRejectEvent;
import com.example.zenrimex.jcevent.VideoScreenshotEvent;
import com.example.zenrimex.utils.RxPermissionUtils;
import com.example.zenrimex.video_call_vendor.IntentVideo;
import com.example.zenrimex.video_call_vendor.zenrimex.JCManager;
import com.example.video.utils.PermissionUtil;
import com.example.zenrimex.video_call_vendor.zenrimex.VCOMNetEvent;
import com.example.zenrimex.video_call_vendor.zenrimex.VideoCallConstants;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Reaches the host context through mUniSDKInstance. Callbacks held in fields persist across JS
 * calls because they are invoked with invokeAndKeepAlive.
 */
public class ZenrimexApp extends UniModule {

    // 菊风视频广播接收
    private ZenrimexAppReceiver videoReceiver;
    /**
     * Set by setVideoCallback and read by the receiver. After a call ends it is set back to null,
     * so JS must register again before the next call's events can reach it.
     */
    private UniJSCallback callback;
    /**
     * Set by setVideoNativeLogCallBack; log broadcasts are dropped while it is null.
     */
    private UniJSCallback callbackLog;

    // 通话所需权限
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    // 语言标识，中文zh ，英文en
    public static String language = "zh";

    /*------------------------------------菊风视频方法-----------------------------*/

    /**
     * 登录
     */
    @UniJSMethod(uiThread = true)
    public void initVideoSDKWithJSONModel(JSONObject data, UniJSCallback callback) {
        // The model's appkey, username and password all come from this bean.
        CallVideoBean vcomCallVideoBean = JSON.toJavaObject(data, CallVideoBean.class);
        // The client is initialized only while it is null, so a different appkey in a later call
        // has no effect once a client exists.
        if (JCManager.getInstance().client == null) {
            LogUtils.d("initVideoSDKWithJSONModel()11111====>菊风初始化。。。" );
            JCManager.getInstance().initialize(mUniSDKInstance.getContext(), vcomCallVideoBean.getModel().getAppkey());
        }
        // The callback is handed over before login so the login result can be reported through it.
        JCManager.getInstance().setUniJSCallback(callback);
        JCManager.getInstance().login(vcomCallVideoBean.getModel().getUsername(), vcomCallVideoBean.getModel().getPassword(), "http:cn.router.justalkcloud.com:8080",null, this.getClass().getSimpleName() + ":initVideoCall");
    }

    /**
     * 退出登录
     */
    @UniJSMethod(uiThread = true)
    public void logoutVideoSDK(String data, UniJSCallback callback) {
        // After logout, the callback is invoked once with a fixed toast-shaped object: title 0,
        // icon none, duration 3000.
        JCManager.getInstance().logout();
        JSONObject toast = new JSONObject();
        toast.put("title", 0);
        toast.put("icon", "none");
        toast.put("duration", 3000);
        callback.invoke(JSON.toJSON(toast));

        // 释放Receiver
        if (videoReceiver != null) {
            // Once unregistered, call results no longer reach JS. Nulling the field lets a later
            // setVideoCallback register a fresh receiver.
            mUniSDKInstance.getContext().unregisterReceiver(videoReceiver);
            videoReceiver = null;
        }
    }

    /**
     * 视频通话
     */
    @UniJSMethod(uiThread = true)
    public void callVideoVCWithJSONModel(JSONObject data, UniJSCallback callback) {
        // The callback goes to the IntentVideo singleton before the permission check, because the
        // later steps only use the single-argument getInstance.
        CallVideoBean vcomCallVideoBean = JSON.toJavaObject(data, CallVideoBean.class);
        // Without mUniSDKInstance nothing happens and the callback is never invoked.
        if (mUniSDKInstance != null) {
            LogUtils.d("callVideoVCWithJSONModel--" + vcomCallVideoBean.toString());
            IntentVideo.getInstance(mUniSDKInstance.getContext(), callback);
            checkPermissions(vcomCallVideoBean, VideoCallConstants.CALL_OUT);
        }
    }

    /**
     * 接听
     */
    @UniJSMethod(uiThread = true)
    public void reviceCallVideoVCWithJSONModel(JSONObject data, UniJSCallback callback) {
        Log.e("ceshi", "reviceCallVideoVCWithJSONModel--" + data);
        // Mirrors the outgoing path but passes CALL_IN, which changes the result codes chosen when
        // permission is denied.
        CallVideoBean vcomCallVideoBean = JSON.toJavaObject(data, CallVideoBean.class);
        if (mUniSDKInstance != null) {
            LogUtils.d("callVideoVCWithJSONModel--" + vcomCallVideoBean.toString());
            IntentVideo.getInstance(mUniSDKInstance.getContext(), callback);
            checkPermissions(vcomCallVideoBean, VideoCallConstants.CALL_IN);
        }
    }

    /**
     * 手动挂断通订单知主动挂断
     */
    @UniJSMethod(uiThread = false)
    public void hangUpVideoCallWithJSONModel(JSONObject data) {
        // The call flag is cleared before the reject event is broadcast. This method is declared
        // to run off the UI thread.
        IntentVideo.getInstance(mUniSDKInstance.getContext()).setCall(false);
        JRemoteRejectEvent jRemoteRejectEvent = JSON.toJavaObject(data, JRemoteRejectEvent.class);
        // The action and the extra key are both the simple class name of JRemoteRejectEvent.
        // setPackage limits delivery to this app.
        Intent mIntent = new Intent(JRemoteRejectEvent.class.getSimpleName());
        mIntent.putExtra(JRemoteRejectEvent.class.getSimpleName(), jRemoteRejectEvent);
        mIntent.setPackage(mUniSDKInstance.getContext().getPackageName());
        mUniSDKInstance.getContext().sendBroadcast(mIntent);
    }

    /**
     * 切换语种
     * 1:英文 其它中文
     */
    @UniJSMethod(uiThread = false)
    public void setLanguage(int type) {
        // Only 1 selects English; any other value, including 0, selects Chinese.
        if (type == 1) {
            //切换语言
            ZenrimexApp.language = "en";
            Locale locale = new Locale("en");
            // Updates the JVM default locale, the static language field read elsewhere, and the
            // context's resource configuration.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // The new Configuration carries only the locale, and updateConfiguration applies it to
            // the context's resources.
            mUniSDKInstance.getContext().getResources().updateConfiguration(config, mUniSDKInstance.getContext().getResources().getDisplayMetrics());
        } else {
            //切换语言
            ZenrimexApp.language = "zh";
            Locale locale = new Locale("zh");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            mUniSDKInstance.getContext().getResources().updateConfiguration(config, mUniSDKInstance.getContext().getResources().getDisplayMetrics());

        }
        Log.i("ceshi", mUniSDKInstance.getContext().getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * 注册视频回调，并注册广播接收
     */
    @UniJSMethod(uiThread = true)
    public void setVideoCallback(String data, UniJSCallback callback) {
        // The callback is replaced on every call. The receiver is created only while videoReceiver
        // is null, so repeated calls do not register duplicates.
        this.callback = callback;
        if (videoReceiver == null) {
            videoReceiver = new ZenrimexAppReceiver();
            IntentFilter mIntentFilter = new IntentFilter();
            // The first action is the receiver's simple class name, which call-data senders must
            // use.
            mIntentFilter.addAction("" + ZenrimexAppReceiver.class.getSimpleName());
            mIntentFilter.addAction("com.example.zenrimex.FINISH_VIDEO");
            mIntentFilter.addAction("com.example.zenrimex.LOGUTILS");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            ContextCompat.registerReceiver(mUniSDKInstance.getContext(), videoReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * 转发网络状态事件
     */
    @UniJSMethod(uiThread = false)
    public void seVideoNetStatusWithJSONModel(JSONObject data) {
        // Same pattern as hang-up: the event's simple class name serves as both the action and the
        // extra key.
        VCOMNetEvent vCOMNetEvent = JSON.toJavaObject(data, VCOMNetEvent.class);
        Intent mIntent = new Intent(VCOMNetEvent.class.getSimpleName());
        mIntent.putExtra(VCOMNetEvent.class.getSimpleName(), vCOMNetEvent);
        mIntent.setPackage(mUniSDKInstance.getContext().getPackageName());
        mUniSDKInstance.getContext().sendBroadcast(mIntent);
    }

    /**
     * 判断是否已授予指定权限
     */
    @UniJSMethod(uiThread = false)
    public boolean checkPermissions(String data) {
        // This JS-facing overload checks a single permission name.
        return PermissionUtil.isGranted(mUniSDKInstance.getContext(), data);
    }

    // 检查麦克风、相机权限
    private void checkPermissions(CallVideoBean vcomCallVideoBean, int oneOrOut) {
        //默认为视频
        boolean isVoice = false;
        // A null bean or model leaves isVoice false, so the video permission set is requested.
        if (vcomCallVideoBean != null && vcomCallVideoBean.getModel() != null) {
            //1音频，其它视频
            isVoice = vcomCallVideoBean.getModel().getCallType() == 1;
        }
        //音频只需麦克风权限
        String[] permission;
        // callType 1 needs only RECORD_AUDIO; every other value needs both permissions.
        if (isVoice) {
            permission = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            permission = REQUESTED_PERMISSIONS;
        }
        // When every needed permission is already granted, the call starts without prompting.
        if (PermissionUtil.isGrantedAll(mUniSDKInstance.getContext(), permission)) {
            IntentVideo.getInstance(mUniSDKInstance.getContext()).jumpVCOM(vcomCallVideoBean, oneOrOut);
        } else {
            // Copied into an effectively final local so the anonymous Consumer can read it.
            boolean finalIsVoice = isVoice;
            // RxPermissions emits true only when every requested permission is granted. The cast
            // requires the context to be an Activity.
            new RxPermissions((Activity) mUniSDKInstance.getContext()).request(permission).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (!aBoolean) {
                        // The result code starts generic (119 outgoing, 109 incoming). A missing
                        // camera on a video call sets 117/107. A missing microphone sets 118/108,
                        // but only if the camera was not already flagged. Example: an outgoing
                        // video call with both denied gives 117 and the message "相机、麦克风".
                        int result = oneOrOut == VideoCallConstants.CALL_OUT ? 119 : 109;
                        String msg = "";
                        if (!finalIsVoice && !PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.CAMERA)) {
                            result = oneOrOut == VideoCallConstants.CALL_OUT ? 117 : 107;
                            msg = "相机";
                        }

                        if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO)) {
                            if (msg.length() == 0) {
                                result = oneOrOut == VideoCallConstants.CALL_OUT ? 118 : 108;
                            }
                            msg = msg.length() == 0 ? "麦克风" : msg + "、麦克风";
                        }
                        // True when the microphone is still denied and
                        // shouldShowRequestPermissionRationale returns false for it.
                        boolean isAudioDisable = !PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO) && !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO);
                        // If neither the camera nor the microphone is in that no-rationale state,
                        // only the result is stored. Otherwise the same result is stored and a
                        // dialog also points the user to system settings.
                        if ((finalIsVoice || PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), Manifest.permission.CAMERA)) && !isAudioDisable) {
                            CallResultBean callResultBean = new CallResultBean(result, "");
                            // getModel() is dereferenced here, unlike the null-guarded read above.
                            callResultBean.setVideoId(vcomCallVideoBean.getModel().getVideo_id());
                            IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(callResultBean);
                        } else {
                            CallResultBean callResultBean = new CallResultBean(result, "");
                            callResultBean.setVideoId(vcomCallVideoBean.getModel().getVideo_id());
                            IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(callResultBean);
                            // The click listener is empty, so dismissing the dialog has no further
                            // effect.
                            RxPermissionUtils.showWarmingDialog((Activity) mUniSDKInstance.getContext(), "使用该功能需要" + msg + "权限，请前往系统设置开启权限", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                }
                            });
                        }
                    } else {
                        // Granted on request: same start as the already-granted path.
                        IntentVideo.getInstance(mUniSDKInstance.getContext()).jumpVCOM(vcomCallVideoBean, oneOrOut);
                    }
                }
            });
        }
    }

    /*------------------------------------------------------菊风回调接收功能------------------------------------------------*/

    public class ZenrimexAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Branches are chosen by comparing the action with the three actions registered in
            // setVideoCallback.
            String data = intent.getAction();
            Log.e("ceshi", "菊风视频 ZenrimexAppReceiver: " + data);
            // Call data arrives as a serialized CallVideoBean and is wrapped as type 0, code 200.
            // It is kept alive so that several events can reach one callback.
            if (data.equals("" + ZenrimexAppReceiver.class.getSimpleName())) {
                CallVideoBean callResultBean = (CallVideoBean) intent.getSerializableExtra(CallVideoBean.class.getSimpleName());
                JSONObject toast = new JSONObject();
                toast.put("type", 0);
                toast.put("code", 200);
                toast.put("data", JSON.toJSON(callResultBean));
                if (callback != null) {
                    callback.invokeAndKeepAlive(JSON.toJSON(toast));
                }
            }else if (data.equals("com.example.zenrimex.LOGUTILS")) {
                if (callbackLog != null) {
                    JSONObject json = new JSONObject();
                    // The log text from the "LOGUTILS" extra is sent to JS under the key "code".
                    json.put("code", intent.getStringExtra("LOGUTILS"));
                    callbackLog.invokeAndKeepAlive(JSON.toJSON(json));
                }
            }else if(data.equals("com.example.zenrimex.FINISH_VIDEO")) {
                // Same handling as request code 1119 in onActivityResult: the call flag is reset
                // and the outcome is reported.
                IntentVideo.getInstance(mUniSDKInstance.getContext()).setCall(false);
                if (intent != null) {
                    // Extras are copied into finals for the worker thread. A missing videoId
                    // becomes "" and missing ints become 0.
                    final int endStatus = intent.getExtras().getInt("endStatus");
                    final String videoId = intent.getExtras().getString("videoId", "");
                    final int callDuration = intent.getExtras().getInt("callDuration");
                    // Delivering the result and clearing callbacks run on a new thread, so the
                    // callback field is written from that thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CallResultBean callResultBean = new CallResultBean(endStatus, "");
                            callResultBean.setVideoId(videoId);
                            callResultBean.setCallDuration(callDuration);
                            IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(callResultBean);
                            IntentVideo.getInstance(mUniSDKInstance.getContext()).cleanCallback();
                            // Until setVideoCallback runs again, call-data broadcasts are dropped
                            // by the null check above.
                            callback = null;
                        }
                    }).start();
                }
            }
        }
    }


    /**
     * Static, so the last value set is shared by all instances; it starts at 0.
     */
    public static int mVideoRotate = 0;

    /**
     * 设置视频旋转角度
     */
    @UniJSMethod(uiThread = true)
    public void onVideoRotate(int videoRotate) {
        ZenrimexApp.mVideoRotate = videoRotate;
    }

    @UniJSMethod(uiThread = true)
    public void onScreenshot(String type, String index) {
        // -1 marks an absent argument. A non-empty, non-numeric string makes parseInt throw
        // NumberFormatException.
        int mType = -1;
        int mIndex = -1;
        if (!TextUtils.isEmpty(type)) {
            mType = Integer.parseInt(type);
        }

        if (!TextUtils.isEmpty(index)) {
            mIndex = Integer.parseInt(index);
        }

        // Posted on the default EventBus, where subscribers registered for VideoScreenshotEvent
        // receive it.
        EventBus.getDefault().post(new VideoScreenshotEvent(mType, mIndex));
    }

    @UniJSMethod(uiThread = true)//是否UI主线程
    public void setVideoNativeLogCallBack(UniJSCallback uniJSCallback) {
        this.callbackLog = uniJSCallback;
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        // 页面销毁时释放Receiver
        if (videoReceiver != null) {
            // Unregistering here means a later setVideoCallback on a new page must register a new
            // receiver.
            mUniSDKInstance.getContext().unregisterReceiver(videoReceiver);
            videoReceiver = null;
        }
    }

    /*------------------------------------菊风视频回调-----------------------------*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("ceshi", "菊风视频 onActivityResult: " + requestCode);
        // Without a data intent, the call flag is still reset, but no result is stored and the
        // callback is kept.
        if (requestCode == 1119) {
            IntentVideo.getInstance(mUniSDKInstance.getContext()).setCall(false);
            if (data != null) {
                final int endStatus = data.getExtras().getInt("endStatus");
                final String videoId = data.getExtras().getString("videoId", "");
                final int callDuration = data.getExtras().getInt("callDuration");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CallResultBean callResultBean = new CallResultBean(endStatus, "");
                        callResultBean.setVideoId(videoId);
                        callResultBean.setCallDuration(callDuration);
                        IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(callResultBean);
                        IntentVideo.getInstance(mUniSDKInstance.getContext()).cleanCallback();
                        callback = null;
                    }
                }).start();
            }
        } else if (requestCode == 1118) {
            if (data != null) {
                // For 1118, the result intent itself is re-broadcast with the FINISH_CHAT action
                // inside this app, so its extras travel unchanged.
                data.setAction("com.example.zenrimex.FINISH_CHAT");
                data.setPackage(mUniSDKInstance.getContext().getPackageName());
                mUniSDKInstance.getContext().sendBroadcast(data);
            }
        }
    }
}
