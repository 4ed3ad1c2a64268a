/*
 * Runs a video or voice call screen on the VCOM SDK engine held by the VCOMSDKManager singleton,
 * filling in the hooks BaseVideoActivity calls and receiving SDK events as the registered
 * callback. An outgoing call logs in through onNeedSdkCallAction and an incoming one through
 * onAnswer. onLoginSuccess then applies the platform settings and joins conference videoId, and
 * onLocalJoinRoom or onRemoteJoin pulls the remote stream. The first decoded frame from
 * targetCallId renders the remote view in largeWindow and the local view in smallWindow. When
 * callTypeSl is 1 (voice), the local stream is opened but no surface is rendered, and monitor mode
 * hides the controls and skips the local preview.
 */
package com.example.video.video_call_vendor.st;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.video.bean.VideoCallConstants;
import com.example.video.utils.LogUtil;
import com.example.video.utils.ScreenUtil;
import com.example.video.video_call_vendor.BaseVideoActivity;
import com.example.video.video_call_vendor.DeviceFunction;
import com.example.video.video_call_vendor.VCOMSDKManager;

/**
 * VCOM SDK 视频通话实现类
 * 扩展自 BaseVideoActivity，封装 VCOM SDK 的具体业务逻辑
 */
public class StVideoActivity extends BaseVideoActivity {


    // 预览视图
    private SurfaceView mSurfacePreView;
    // 大窗口远程视频视图（接通后铺满上方大窗）
    private SurfaceView mSurfaceBig;
    // 小窗口本地预览视图（接通后显示在下方小窗）
    private SurfaceView mSurfaceSmall;

    // 是否默认为前置摄像头
    boolean isCameraPre=true;
    // 是否已设置码率参数
    private boolean hasSetBitrate = false;
    /**
     * Set by the first onAnswer so the event listener is registered again only once, although
     * every onAnswer logs in again.
     */
    boolean answered = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before reading the extra so the base class has bound the layouts used below; the
        // intent value replaces the base default only when the extra is present.
        super.onCreate(savedInstanceState);
        // 获取监控/通话标识
        MONITORING_AND_CALLING = getIntent().getIntExtra("monitoring_and_calling",MONITORING_AND_CALLING);
        // 如果是”监控“功能，隐藏多余功能按钮
        if (MONITORING_AND_CALLING == DeviceFunction.FUN_VIDEO_MONITOR.ordinal()){
            // Calls the base mute handler once with no view before the switch and mute buttons are
            // hidden, so the user cannot toggle it back in monitor mode.
            onLocalAudioMuteClicked(null);
            layoutZenrimexSwitch.setVisibility(View.INVISIBLE);
            layoutZenrimexMute.setVisibility(View.INVISIBLE);
            smallWindow.setVisibility(View.GONE);
            largeWindow.setVisibility(View.GONE);
        }
    }


    /**
     * 重新设置 VCOM 事件回调
     */
    @Override
    protected void reSetVCOMEventListener(String caller) {
        // Does nothing when the engine has not been created yet; the caller text only goes into
        // the log.
        if (VCOMSDKManager.getInstance().getSdkEngine() != null) {
            VCOMSDKManager.getInstance().getSdkEngine().SetSDKEvent(this);
            logToFile(caller + "再次设置回调监听");
        }
    }

    /**
     * A zero fps or bitrate is replaced in the field itself, so later reads see the default. For
     * example, fps 0 and bitrate 500 send 176x144 at 8 fps and 500; the resolution is always
     * 176x144.
     */
    @Override
    protected void configASR() {
        // 未配置时使用默认帧率和码率
        if (fps==0){
            fps = 8;
        }
        if (bitrate==0){
            bitrate = 380;
        }
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetSDKParamInt(3, 5);
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetVideoParamConfigure(0, 176, 144, fps, bitrate,  0);
        logToFile("配置ASR 手表视频参数 0,176,144,"+fps+","+bitrate+",0 设置编码器 VComSDKDefine.VCOM_VIDEOCODEC_H263\n");
        Log.d("BaseVideoActivity","配置ASR 手表视频参数 0,176,144,"+fps+","+bitrate+",0\n");

    }

    /**
     * Only acts off the ASR platform. Width and height are used only when both are nonzero, at 10
     * fps and 450; otherwise 640x480 at 15 fps and 450 is sent. For example, 320x240 gives
     * 320,240,10,450, while 0x240 falls back to 640x480.
     */
    @Override
    protected void configVideoCallParam(int wethe, int height, int fps, int bitrate) {
        if (!isASRPlatform){
            VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetSDKParamInt(3, 1);
            if (wethe!=0 && height!=0){
                VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetVideoParamConfigure(0, wethe, height, 10, 450,  0);
                logToFile(String.format("配置Android 手表视频参数 0,%d,%d,10,450,0 设置编码器 VComSDKDefine.VCOM_VIDEOCODEC_H264\n", wethe,height));
            }else {
                VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetVideoParamConfigure(0, 640, 480, 15, 450,  0);
                logToFile(String.format("配置Android 手表视频参数 0,%d,%d,15,450,0  设置编码器 VComSDKDefine.VCOM_VIDEOCODEC_H264\n", 640,480));
            }
        }
    }

    /**
     * Creates the engine on first use, because every engine call below dereferences it. Only
     * outgoing calls apply the platform settings here; incoming calls get them in onLoginSuccess,
     * after login.
     */
    @Override
    protected void checkVideoSdk() {
        if (VCOMSDKManager.getInstance().getSdkEngine() == null) {
            VCOMSDKManager.getInstance().init(this);
        }
        if (callType==VideoCallConstants.CALL_OUT){
            configPlatform("checkVideoSdk CALL_OUT");
        }
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetSDKParamInt(33, 1);
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetSDKParamInt(1, 1);
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetCameraDisplayOriOrientation();
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetSDKParamInt(33, 1);
        VCOMSDKManager.getInstance().setEventCallback(this);
        logToFile("初始化sdk 设置相关事件回调");

    }

    /**
     * Skipped entirely when the engine is already null. Otherwise it leaves the conference, logs
     * out, closes the local stream, unregisters this callback and releases the SDK, in that order.
     */
    @Override
    protected void onDestoryReleaseSdk() {

        if (VCOMSDKManager.getInstance().getSdkEngine() != null) {
            VCOMSDKManager.getInstance().leaveConference();
            VCOMSDKManager.getInstance().logOut();
            VCOMSDKManager.getInstance().getSdkEngine().VCOM_CloseLocalMediaStream(0, "");
            VCOMSDKManager.getInstance().removeEventCallback(this);
            VCOMSDKManager.getInstance().releaseSDK();
            logToFile(videoTargetImei+"调用登出账号 释放sdk");
        }
    }
    /**
     * 移除本地预览 视图加载入口
     * @param view
     * */
    @Override
    protected void removeLocalePreViewAction(ViewGroup view) {
        // Only the surface kept by setLocalPreView is removed; before a preview exists this does
        // nothing.
        if (mSurfacePreView != null) {
            view.removeView(mSurfacePreView);
        }
    }


    /**
     * 需要通过第三方sdk 去登录呼出action
     */
    @Override
    protected void onNeedSdkCallAction() {
        // Only starts the login; joining the conference continues in onLoginSuccess.
        VCOMSDKManager.getInstance().login(account,serverAddress,appKey,0,"");
        logToFile("登录VCOM:"+"账号"+account+",ip:"+serverAddress+"\n");
    }

    /**
     * 显示本地预览
     */
    @Override
    protected void setLocalPreView(ViewGroup targetView) {
        // Monitor mode returns before any local stream is opened.
        if (MONITORING_AND_CALLING == DeviceFunction.FUN_VIDEO_MONITOR.ordinal()){
            return;
        }
        // Voice calls open the local stream but create no surface, so removeLocalePreViewAction
        // later has nothing to remove.
        if (callTypeSl==1){
            openLocalStream();
            logToFile("setLocalPreView voice skip preview, openLocalStream only");
            return;
        }
        // The SDK builds the render view inside targetView. If it returns null or a view that is
        // not a SurfaceView, the local stream is not opened here.
        final View view = VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetLocalVideoRender(account, 0, targetView, this);
        if (view != null && view instanceof SurfaceView) {
            // Stretches the preview to the full phone height, creating layout params when the SDK
            // view has none.
            int height = ScreenUtil.getPhoneHeight(this);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams==null){
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
            }else{
                layoutParams.height = height;
            }
            view.setLayoutParams(layoutParams);
            mSurfacePreView = (SurfaceView) view;
            mSurfacePreView.setOnClickListener(v -> showControl());
            mSurfacePreView.setTag(account);
            mSurfacePreView.setBackgroundColor(Color.TRANSPARENT);
            openLocalStream();
            logToFile("setLocalPreView 打开本地预览");
        }
    }


    /**
     * 音频静音上行流
     * @param isChecked RadioButton
     */
    @Override
    protected void onAudioMute(boolean isChecked) {
        // A null engine returns early, so muting before init or after release is only logged.
        if (VCOMSDKManager.getInstance().getSdkEngine() == null) {
            logToFile("onAudioMute skip: sdkEngine null");
            return;
        }
        int mType;
        if (MONITORING_AND_CALLING == DeviceFunction.FUN_VIDEO_MONITOR.ordinal()) {
            mType = 0;
        } else {
            // Outside monitor mode, the media flag follows shouldOpenLocalVideo: 1 when local
            // video is on, 0 otherwise.
            mType = shouldOpenLocalVideo() ? 1 : 0;
        }
        // The mute argument is inverted: a checked button sends 0 and an unchecked one sends 1.
        VCOMSDKManager.getInstance().muteMic(mType, isChecked ? 0 : 1);
        logToFile("onAudioMute静音转换 videoFlag=" + mType + " mute=" + isChecked);
    }

    /**
     * 切换摄像头
     */
    @Override
    protected void onSwitchCamera() {
        // Voice calls have no camera to switch.
        if (callTypeSl==1){
            return;
        }
        // isCameraPre starts true, so the first switch sends 1 and the next sends 0, alternating
        // from then on.
        if (isCameraPre) {
            VCOMSDKManager.getInstance().switchCamera(1);
            isCameraPre = false;
        } else {
            VCOMSDKManager.getInstance().switchCamera(0);
            isCameraPre = true;
        }
        logToFile("onSwitchCamera 切换摄像头");
    }

    /**
     * 接听
     */
    @Override
    protected void onAnswer() {

        // Answering can come before checkVideoSdk has created the engine, so it is created here if
        // needed.
        if (VCOMSDKManager.getInstance().getSdkEngine() == null) {
            VCOMSDKManager.getInstance().init(this);
        }

            VCOMSDKManager.getInstance().login(account,serverAddress,appKey,0,"");
            logToFile(videoTargetImei+"来电接听=====>未登录===> 登录账号");
        // Guards the listener reset so that repeated answer taps register it only once.
        if(!answered) {
            reSetVCOMEventListener("onAnswer login");
            answered = true;
        }
    }


    /**
     * 通话接通后渲染远端与本地视频
     */
    @Override
    protected void onDealVideoTalk(final ViewGroup targetView, final ViewGroup viewLocal, String userId, String localUser) {
        logToFile(DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString() + "开始通话\n");
        LogUtil.d("BaseVideoActivity","onDealVideoTalk: userId:"+userId+",localUser:"+localUser);
        logToFile("onDealVideoTalk: userId:"+userId+",localUser:"+localUser+"\n");

        // 语音通话：不渲染视频 surface
        if (callTypeSl == 1) {
            logToFile("onDealVideoTalk voice skip render\n");
            return;
        }

        // post queues the render on the view's UI-thread queue, so the remote surface is created
        // after the current work; the size logged at that point reflects the view as laid out
        // then.
        targetView.post(() -> {
            final View view = VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetRemoteVideoRender(userId,0,targetView,this);
            if (view != null && view instanceof SurfaceView) {
                this.mSurfaceBig = (SurfaceView) view;
                this.mSurfaceBig.setTag(userId);
                // Both surfaces are set as media overlays so they draw above other surface layers
                // in the window.
                this.mSurfaceBig.setZOrderMediaOverlay(true);
                this.mSurfaceBig.setBackgroundColor(Color.TRANSPARENT);
                LogUtil.d("MySurface","mSurfaceBig width:"+mSurfaceBig.getWidth()+",height:"+mSurfaceBig.getHeight());
            }
        });

        viewLocal.post(() -> {
            final View viewSmall = VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetLocalVideoRender(localUser,0,viewLocal,this);
            if (viewSmall != null && viewSmall instanceof SurfaceView) {
                this.mSurfaceSmall = (SurfaceView) viewSmall;
                this.mSurfaceSmall.setTag(localUser);
                this.mSurfaceSmall.setBackgroundColor(Color.TRANSPARENT);
                this.mSurfaceSmall.setZOrderMediaOverlay(true);
            }
        });

        if (callType==VideoCallConstants.CALL_IN){
        }
        logToFile("onDealVideoTalk 视频通话已接通处理展示逻辑======>\n");
    }


    /**
     * 对端离开通道或挂断回调处理 本地主页面预览视图到大窗体 删除小窗体内容
     */
    @Override
    protected void onDealRemoteFinish() {
        logToFile(" onDealRemoteFinish 对端离开通道或挂断回调处理");
        // Moves the local render into largeWindow and hides smallWindow, then closes
        // targetCallId's remote stream so the local camera fills the screen.
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_SetLocalVideoRender(account,0,largeWindow,this);
        smallWindow.setVisibility(View.GONE);
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_CloseRemoteMediaStream(targetCallId, 0, "");
    }

    /**
     * 取消数据 上报数据
     */
    @Override
    protected void onTremAction() {

        // Leaves the conference first. The branches below only log which case applies, and
        // uploadSuccess runs in every case.
        VCOMSDKManager.getInstance().leaveConference();
        logToFile("onTremAction 挂断处理======>\n");
        if (callType == VideoCallConstants.CALL_OUT) {
            // A nonzero videoTime marks a connected call; otherwise a nonzero waitDuration marks
            // an unanswered outgoing call.
            if (callVideoBean.getVideoTime() !=0){
                LogUtil.d("BaseVideoActivity",callVideoBean.getModel().getImei() + "===============》拨出  接通了--->开始上报时长:"+callVideoBean.getModel().getVideo_id()+" "+callVideoBean.getModel().getVideo_type()+ " 记录通话时间："+ callVideoBean.getVideoTime() + "等待时长："+callVideoBean.getWaitDuration());
            }else {
                if (callVideoBean.getWaitDuration() !=0){

                    LogUtil.d("BaseVideoActivity",callVideoBean.getModel().getImei() + "===============》拨出 未接听--->开始上报时长:"+callVideoBean.getModel().getVideo_id()+" "+callVideoBean.getModel().getVideo_type() + " 记录通话时间："+ callVideoBean.getVideoTime() + "等待时长："+callVideoBean.getWaitDuration());
                }else {
                    LogUtil.d("BaseVideoActivity",callVideoBean.getModel().getImei() + "===============》拨入 未接听--->不上报:"+callVideoBean.getModel().getVideo_id()+" "+callVideoBean.getModel().getVideo_type() + " 记录通话时间："+ callVideoBean.getVideoTime() + "等待时长："+callVideoBean.getWaitDuration());
                }
            }

        } else if (callType == VideoCallConstants.CALL_IN) {

            if (callVideoBean.getVideoTime() !=0){
                LogUtil.d("BaseVideoActivity",callVideoBean.getDevDic().getName() + "===============》拨入 接通了--->开始上报时长:"+callVideoBean.getModel().getVideo_id()+" "+callVideoBean.getModel().getVideo_type()+ " 记录通话时间："+ callVideoBean.getVideoTime() + "等待时长："+callVideoBean.getWaitDuration());
            }else {

                LogUtil.d("BaseVideoActivity",callVideoBean.getDevDic().getImei() + "===============》拨入 未接听--->不上报:"+callVideoBean.getModel().getVideo_id()+" "+callVideoBean.getModel().getVideo_type()+ " 记录通话时间："+ callVideoBean.getVideoTime() + "等待时长："+callVideoBean.getWaitDuration());
            }

        }

        uploadSuccess();
    }

    @Override
    protected void onDestroy() {
        // The surface references are dropped after the base teardown so the activity no longer
        // holds the SDK views.
        super.onDestroy();
        if (mSurfacePreView != null) {
            mSurfacePreView = null;
        }
        if (mSurfaceBig!=null){
            mSurfaceBig = null;
        }
        if (mSurfaceSmall!=null){
            mSurfaceSmall = null;
        }
    }

    /**
     * 登录成功：应用视频配置并进入会议
     */
    @Override
    public void onLoginSuccess(final String msg) {
        // The platform settings are applied again after login, as its log text says, to make them
        // take effect, and only then is the conference joined.
        configPlatform("onLoginSuccess 调用视频配置 使他生效");
        VCOMSDKManager.getInstance().joinConference(videoId,"","");
        hasSetBitrate = true;
        logToFile("登录成功进入会议"+targetCallId+"\n");
    }


    @Override
    public void onLocalJoinRoom(String s) {
        if (callType == VideoCallConstants.CALL_IN) {
            // Incoming voice calls open only the local stream; when the peer is present they also
            // pull its stream and enter the calling state.
            if (callTypeSl == 1) {
                // 语音来电：只打开本地流，对端已在会中时拉取远端流
                openLocalStream();
                logToFile("来电语音 本地成功进入会议" + videoId + ",openLocalStream：" + targetCallId);
                if (VCOMSDKManager.getInstance().getSdkEngine().VCOM_GetConferenceUsers(videoId) >= 2) {
                    requestRemoteStream();
                    tryEnterCallingFromRemoteJoin();
                }
            } else {
                // Incoming video calls show the local preview in largeWindow first; the remote
                // view appears on the first decoded frame.
                setLocalPreView(largeWindow);
                logToFile("来电 本地成功进入会议" + videoId + ",打开预览：" + targetCallId);
                if (VCOMSDKManager.getInstance().getSdkEngine().VCOM_GetConferenceUsers(videoId) >= 2) {
                    requestRemoteStream();
                }
            }
        } else {
            // On an outgoing call with the peer absent, video waits for onRemoteJoin, while voice
            // opens its local stream right away.
            if (VCOMSDKManager.getInstance().getSdkEngine().VCOM_GetConferenceUsers(videoId) >= 2) {
                requestRemoteStream();
                logToFile("去电 本地成功进入会议 人数大于2" + videoId + ",开始获取远端流：" + targetCallId);
                if (callTypeSl == 1) {
                    tryEnterCallingFromRemoteJoin();
                }
            } else if (callTypeSl == 1) {
                openLocalStream();
            }
        }
    }

    /**
     * 对端加入房间
     */
    @Override
    public void onRemoteJoin() {
        // Runs for both call kinds; voice also opens the local stream, which may already be open
        // from onLocalJoinRoom.
        logToFile("onRemoteJoin  " + targetCallId + " 对方进入会议,开始获取远端流 callTypeSl=" + callTypeSl);
        // 视频/语音均拉远端流；仅 onDealVideoTalk 内部按 callTypeSl 跳过渲染。
        requestRemoteStream();
        if (callTypeSl == 1) {
            openLocalStream();
        }
    }

    @Override
    protected void injectDagger() {

    }



    /**
     * The pull, push and transcode events are received but ignored.
     */
    @Override
    public void OnPullStreamEvent(int iOpCode, int iErrorCode, String strMsg) {
    }

    @Override
    public void OnPushStreamEvent(int iOpCode, int iErrorCode, String strMsg) {
    }

    @Override
    public void OnTranscodeStatus(int iExecuteType, int iErrorCode, int iStatus, String cLiveURL, int tCUR_pCount, String tLogBuf, String strMessage) {
    }



    @Override
    public void onLoclLeaveRoom(String userId) {
        // Only logs; any cleanup after leaving the room happens in onTremAction and
        // onDestoryReleaseSdk.
        LogUtil.d("BaseVideoActivity","===============》我离开房间"+userId);
    }

    /**
     * 远端媒体第一帧：
     * - 语音通话：不切换视频界面
     * - 视频通话：切换为双方通话展示，并调用 onRemoteVideoTalking
     */
    @Override
    public void onFirstVideoDecoed(int iType, int iUserId, int iShareIndex, String userCode) {
        // Only type 2 events are handled; all other types are ignored.
        if (iType == 2) {
            try {
                // 空 JSON 的 parseObject 返回 null，后面 toJavaObject 会 NPE；防御之
                if (TextUtils.isEmpty(userCode)) {
                    logToFile("FIRSTMEDIAFRAME empty payload, skip");
                    return;
                }
                // The payload is JSON that fastjson maps onto VcomUser; a payload without usercode
                // is skipped.
                JSONObject json = JSON.parseObject(userCode);
                VcomUser user = JSON.toJavaObject(json, VcomUser.class);
                if (user == null || TextUtils.isEmpty(user.getUsercode())) {
                    logToFile("FIRSTMEDIAFRAME invalid user, skip");
                    return;
                }
                // Frames from users other than targetCallId are ignored. Voice calls return before
                // any view switch, and video calls render both windows and then notify the base
                // through onRemoteVideoTalking.
                if (user.getUsercode().equals(targetCallId)) {
                    logToFile("接到对方第一帧的回调=========>" + targetCallId
                            + " callTypeSl=" + callTypeSl + " 开始双方通话");
                    if (callTypeSl == 1) {
                        return;
                    }
                    onDealVideoTalk(largeWindow, smallWindow, targetCallId, account);
                    onRemoteVideoTalking(targetCallId, videoId);
                }
            } catch (Exception e) {
                // Parse failures are logged and swallowed so a bad payload does not throw out of
                // the SDK callback.
                logToFile("FIRSTMEDIAFRAME parse error: " + e.getMessage());
                LogUtil.e("BaseVideoActivity", "onFirstVideoDecoed parse error: " + e.getMessage());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 白板事件回调
     */
    @Override
    public void onWhiteboardEvent(int i, int eventType, int errorCode, String eventInfo) {
    }

    /**
     * 标注事件回调
     */
    @Override
    public void onAnnotationEvent(int i, int eventType, int errorCode, String eventInfo) {
    }
}
