package com.example.video;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.video.bean.CallResultBean;
import com.example.video.bean.CallVideoBean;
import com.example.video.bean.VideoCallConstants;
import com.example.video.utils.LogUtil;
import com.example.video.utils.PermissionUtil;
import com.example.video.utils.RxPermissionUtils;
import com.example.video.video_call_vendor.IntentVideo;
import com.example.video.video_call_vendor.JRemoteRejectEvent;
import com.example.video.video_call_vendor.VCOMNetEvent;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.Locale;

/**
 * uni-app module that exposes the video call entry points to JS. The call result goes back through
 * the IntentVideo singleton, and the end of a call arrives as a broadcast.
 */
public class VideoApp extends UniModule {

    /**
     * Only setLanguage changes this. The value is "en" after setLanguage(1) and "zh" for any other
     * value.
     */
    public static String language = "zh";

    private VcommAppReceiver videoReceiver;

    @UniJSMethod(uiThread = false)
    public void setLanguage(int type) {
        if (type == 1) {
            language = "en";
            //设置全局的language
            Locale myLocale = new Locale("en");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            mUniSDKInstance.getContext().getResources().updateConfiguration(config, mUniSDKInstance.getContext().getResources().getDisplayMetrics());
        } else {
            language = "zh";
            //设置全局的language
            Locale myLocale = new Locale("zh");
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            mUniSDKInstance.getContext().getResources().updateConfiguration(config, mUniSDKInstance.getContext().getResources().getDisplayMetrics());
        }
        // Logs the language the resources report after the update, not the value that was
        // requested.
        LogUtil.i("当前语言 ==" + mUniSDKInstance.getContext().getResources().getConfiguration().locale.getLanguage());
    }


    /**
     * 一对一视频通话
     *
     * @param option  通话数据
     * @param options 回调方法
     */
    @UniJSMethod(uiThread = true)
    public void callVideoVCWithJSONModel(JSONObject option, UniJSCallback options) {
        LogUtil.i("callVideoVCWithJSONModel：" + JSON.toJSONString(option));
        // fastjson maps the payload by property name: model, devDic, videoTime and waitDuration.
        CallVideoBean data = JSON.toJavaObject(option, CallVideoBean.class);
        if (mUniSDKInstance != null) {
            // The JS callback is registered with IntentVideo before checkPermissions, so it is
            // already held when a result bean is set.
            IntentVideo.getInstance(mUniSDKInstance.getContext(), options);
            checkPermissions(data, VideoCallConstants.CALL_OUT);
        } else {
            // When the SDK instance is missing, the caller gets only this string and no call
            // starts.
            options.invoke("初始化失败");
        }
    }

    /**
     * 一对一视频通话(手机端接收视频呼叫使用)
     */
    @UniJSMethod(uiThread = true)
    public void reviceCallVideoVCWithJSONModel(JSONObject option, UniJSCallback options) {
        LogUtil.i("reviceCallVideoVCWithJSONModel：" + JSON.toJSONString(option));
        CallVideoBean data = JSON.toJavaObject(option, CallVideoBean.class);
        // Unlike the outgoing call, nothing is reported to the callback when the SDK instance is
        // missing.
        if (mUniSDKInstance != null) {
            IntentVideo.getInstance(mUniSDKInstance.getContext(), options);
            checkPermissions(data, VideoCallConstants.CALL_IN);
        }
    }


    /**
     * 手表挂断视频,手机上挂断视频
     * 广播给视频挂断
     *
     * @param data JRemoteRejectEvent
     */
    @UniJSMethod(uiThread = true)
    public void hangUpVideoCallWithJSONModel(JSONObject data) {
        LogUtil.i("手表挂断视频：" + JSON.toJSONString(data));
        JRemoteRejectEvent hangUpEvent = JSON.toJavaObject(data, JRemoteRejectEvent.class);
        LogUtil.i("手表挂断视频 数据 videoId ==" + hangUpEvent.getVideoId());
        // The event travels as an Intent extra, so its type has to be Serializable or Parcelable.
        // The action and the extra key are the same string, and receivers must use both.
        Intent intent = new Intent("JRemoteRejectEvent");
        intent.putExtra("JRemoteRejectEvent", hangUpEvent);
        mUniSDKInstance.getContext().sendBroadcast(intent);
    }


    @UniJSMethod(uiThread = true)
    public void seVideoNetStatusWithJSONModel(JSONObject data) {
        // Forwards the network status the same way, with "VCOMNetEvent" as both the action and the
        // extra key.
        VCOMNetEvent netEvent = JSON.toJavaObject(data, VCOMNetEvent.class);
        Intent intent = new Intent("VCOMNetEvent");
        intent.putExtra("VCOMNetEvent", netEvent);
        mUniSDKInstance.getContext().sendBroadcast(intent);
    }

    /**
     * 检查权限是否已授予
     */
    @UniJSMethod(uiThread = false)
    public boolean checkPermissions(String requestPermission){

        // Checks one permission name from JS without requesting it.
        return PermissionUtil.isGranted(mUniSDKInstance.getContext(), requestPermission);

    }

    /**
     * Order matters: index 0 is audio, 1 is camera and 2 is phone state. The request and the
     * rationale check below refer to these entries by index.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };


    private void initIntentFilter() {
        // A non-null receiver means it is already registered, so repeated calls register only once
        // per module instance.
        if (videoReceiver == null) {
            videoReceiver = new VcommAppReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.example.video.FINISH_VCOMM_VIDEO");
            // From Android 13 the export flag is passed, so the receiver takes no broadcasts from
            // other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mUniSDKInstance.getContext().registerReceiver(videoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(mUniSDKInstance.getContext(), videoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            
        }
    }

    @Override
    public void onActivityDestroy() {
        if (videoReceiver != null && mUniSDKInstance != null) {
            mUniSDKInstance.getContext().unregisterReceiver(videoReceiver);
            videoReceiver = null;
        }
        super.onActivityDestroy();
    }

    public class VcommAppReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.e("ceshi", "视通视频 ZenrimexAppReceiver: " + action);
            // A missing endStatus or callDuration extra reads as 0. A missing videoId becomes "".
            if ("com.example.video.FINISH_VCOMM_VIDEO".equals(action)) {
                int endStatus = intent.getIntExtra("endStatus", 0);
                String videoId = intent.getStringExtra("videoId");
                if (videoId == null) {
                    videoId = "";
                }
                // videoId is reassigned above, so the anonymous class needs this effectively final
                // copy. endStatus and callDuration can be captured as they are.
                final String finalVideoId = videoId;
                int callDuration = intent.getIntExtra("callDuration", 0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs on a new thread rather than the main thread that onReceive
                        // runs on.
                        CallResultBean resultBean = new CallResultBean(endStatus, "");
                        resultBean.setVideoId(finalVideoId);
                        resultBean.setCallDuration(callDuration);
                        IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(resultBean);
                        // The result is set first, then the callback is cleared. Swapping the two
                        // would clear the callback before the result is handed over.
                        IntentVideo.getInstance(mUniSDKInstance.getContext()).cleanCallback();
                    }

                }).start();
            }
        }
    }

    private void checkPermissions(CallVideoBean data, int callDirection) {
        // The receiver is registered before any call starts, so the end-of-call broadcast is
        // caught.
        initIntentFilter();
        if (!PermissionUtil.isGrantedAll(mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS)) {
            // The module context must be an Activity, otherwise this cast throws
            // ClassCastException.
            RxPermissions rxPermissions = new RxPermissions((Activity) mUniSDKInstance.getContext());
            rxPermissions
                    .request(REQUESTED_PERMISSIONS[0],
                            REQUESTED_PERMISSIONS[1],
                            REQUESTED_PERMISSIONS[2])
                    .subscribe((Boolean granted) -> {
                        if (!granted) {
                            // -2 means the camera is denied. -3 means the camera is granted but
                            // audio or phone state is not. For example, camera and phone denied
                            // gives "相机、电话", and only audio and phone denied gives "麦克风、电话".
                            int resultCode = -2;
                            StringBuilder stringBuilder = new StringBuilder();
                            if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.CAMERA)) {
                                stringBuilder.append("相机");
                            }
                            if (stringBuilder.length() > 0) {
                                if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO)) {
                                    stringBuilder.append("、麦克风");
                                }
                                if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                                    stringBuilder.append("、电话");
                                }
                            } else {
                                resultCode = -3;
                                if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.RECORD_AUDIO)) {
                                    stringBuilder.append("麦克风");
                                }
                                if (!PermissionUtil.isGranted(mUniSDKInstance.getContext(), Manifest.permission.READ_PHONE_STATE)) {
                                    stringBuilder.append(stringBuilder.length() > 0 ? "、电话" : "电话");
                                }
                            }
                            String message = stringBuilder.toString();
                            // && binds tighter than ||. The dialog shows when any permission is
                            // denied and no rationale would be shown, which is the case where the
                            // system no longer asks. Both branches set the same result.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[0])
                                    && !PermissionUtil.isGranted(mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[0])
                                    || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[1])
                                    && !PermissionUtil.isGranted(mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[1])
                                    || !ActivityCompat.shouldShowRequestPermissionRationale((Activity) mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[2])
                                    && !PermissionUtil.isGranted(mUniSDKInstance.getContext(), REQUESTED_PERMISSIONS[2])) {
                                CallResultBean resultBean = new CallResultBean(resultCode, "");
                                // data.getModel() must be non-null. A payload without model throws
                                // inside the subscriber.
                                resultBean.setVideoId(data.getModel().getVideo_id());
                                IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(resultBean);
                                RxPermissionUtils.showWarmingDialog((Activity) mUniSDKInstance.getContext(), "使用该功能需要" + message + "权限，请前往系统设置开启权限", (dialog, which) -> {
                                });
                            } else {
                                CallResultBean resultBean = new CallResultBean(resultCode, "");
                                resultBean.setVideoId(data.getModel().getVideo_id());
                                IntentVideo.getInstance(mUniSDKInstance.getContext()).setResultBean(resultBean);
                            }
                        } else {
                            //跳转视频通话
                            IntentVideo.getInstance(mUniSDKInstance.getContext()).jumpVCOM(data, callDirection);
                        }
                    });
        } else {
            IntentVideo.getInstance(mUniSDKInstance.getContext()).jumpVCOM(data, callDirection);
        }
    }

}
