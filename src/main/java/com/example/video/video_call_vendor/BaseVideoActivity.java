package com.example.video.video_call_vendor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.example.video.R;
import com.example.video.bean.CallVideoBean;
import com.example.video.bean.VideoCallConstants;
import com.example.video.mvp.BaseActivity;
import com.example.video.utils.LogUtil;
import com.example.video.utils.RingUtil;
import com.example.video.utils.ToastUtil;
import com.garreza.mediasdk.VComSDKEvent;
import com.makeramen.roundedimageview.RoundedImageView;

import butterknife.Unbinder;

/**
 * The call screen's base: reads the call from the extras that IntentVideo.jumpVCOM puts, rings,
 * counts the wait and the talk, routes the SDK's events to the hooks a vendor screen implements,
 * and at the end reports the result through the com.example.video.FINISH_VCOMM_VIDEO broadcast.
 */
public abstract class BaseVideoActivity extends BaseActivity implements VComSDKEvent {
    public static final String ACTION_FINISH = "com.example.video.FINISH_VCOMM_VIDEO";

    ImageView ivCallInPickUp;
    ImageView ivCallInHandUp;
    RoundedImageView rivHeader;
    TextView tvName;
    ImageView ivCallOutHandUp;
    TextView tvCalloutTimer;
    RelativeLayout callConnectingLayout;
    LinearLayout llControlOption;
    TextView timeChronometer;
    ImageView ivSwitvhCamera;
    ImageView ivMuteAudio;
    ImageView ivHandDown;
    protected RelativeLayout largeWindow;
    protected RelativeLayout smallWindow;
    TextView mTvNetStatus;
    LinearLayout llCallOutControl;
    LinearLayout llCallInControl;
    LinearLayout llCallingControl;
    LinearLayout llDeviceMsg;
    protected LinearLayout layoutZenrimexSwitch;
    protected LinearLayout layoutZenrimexMute;

    protected int MONITORING_AND_CALLING = DeviceFunction.FUN_VIDEO.ordinal();
    protected int callType;
    // 0 视频 1 语音
    protected int callTypeSl;
    protected String videoId;
    protected String videoTargetImei;
    protected String account;
    // 对端账号，即手表
    protected String targetCallId;
    protected String serverAddress;
    protected String appKey;
    protected int fps;
    protected int bitrate;
    protected int disWidth;
    protected int disHeight;
    protected boolean isASRPlatform;
    protected CallVideoBean callVideoBean;
    protected int endStatus;

    private int maxWaitTime;
    private int maxCallTime;
    private int waitSeconds;
    private int seconds;
    private boolean isInCalling;
    private boolean isMute;
    private boolean finished;
    private Unbinder unbinder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable waitTick = this::onWaitTick;
    private final Runnable callTick = this::onCallTick;
    private final Runnable hideControl = this::hideControl;

    private final BroadcastReceiver watchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("JRemoteRejectEvent".equals(intent.getAction())) {
                onWatchHangUp((JRemoteRejectEvent) intent.getSerializableExtra("JRemoteRejectEvent"));
            } else if ("VCOMNetEvent".equals(intent.getAction())) {
                onWatchNetStatus((VCOMNetEvent) intent.getSerializableExtra("VCOMNetEvent"));
            }
        }
    };

    protected abstract void injectDagger();

    protected abstract void reSetVCOMEventListener(String caller);

    protected abstract void configASR();

    protected abstract void configVideoCallParam(int width, int height, int fps, int bitrate);

    protected abstract void checkVideoSdk();

    protected abstract void onDestoryReleaseSdk();

    protected abstract void removeLocalePreViewAction(ViewGroup view);

    protected abstract void onNeedSdkCallAction();

    protected abstract void setLocalPreView(ViewGroup targetView);

    protected abstract void onAudioMute(boolean isChecked);

    protected abstract void onSwitchCamera();

    protected abstract void onAnswer();

    protected abstract void onDealVideoTalk(ViewGroup targetView, ViewGroup viewLocal, String userId, String localUser);

    protected abstract void onDealRemoteFinish();

    protected abstract void onTremAction();

    public abstract void onLoginSuccess(String msg);

    public abstract void onLocalJoinRoom(String confId);

    public abstract void onRemoteJoin();

    public abstract void onLoclLeaveRoom(String userId);

    public abstract void onFirstVideoDecoed(int iType, int iUserId, int iShareIndex, String userCode);

    @Override
    public int getTitleText() {
        return R.string.video_call_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_st_video);
        titlebarView.setVisibility(View.GONE);
        unbinder = new BaseVideoActivity_ViewBinding(this);
        injectDagger();
        readCall();
        IntentFilter filter = new IntentFilter("JRemoteRejectEvent");
        filter.addAction("VCOMNetEvent");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(watchReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, watchReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        llCallingControl.setVisibility(View.GONE);
        smallWindow.setVisibility(View.GONE);
        mTvNetStatus.setVisibility(View.INVISIBLE);
        timeChronometer.setVisibility(View.GONE);
        tvName.setText(deviceName());
        RingUtil.startRing(this, callType == VideoCallConstants.CALL_IN, videoId);
        checkVideoSdk();
        if (callType == VideoCallConstants.CALL_IN) {
            llCallOutControl.setVisibility(View.GONE);
            tvCalloutTimer.setText(getString(callTypeSl == 1 ? R.string.invite_you_to_voice_call : R.string.invite_you_to_video_call, deviceName()));
        } else {
            llCallInControl.setVisibility(View.GONE);
            tvCalloutTimer.setText(R.string.initiating_call_request);
            setLocalPreView(largeWindow);
            onNeedSdkCallAction();
        }
        handler.postDelayed(waitTick, 1000);
        logToFile("视频界面已展示 callType=" + callType + " callTypeSl=" + callTypeSl);
    }

    private void readCall() {
        Intent intent = getIntent();
        MONITORING_AND_CALLING = intent.getIntExtra("monitoring_and_calling", MONITORING_AND_CALLING);
        callType = intent.getIntExtra("call_type", VideoCallConstants.CALL_OUT);
        callTypeSl = intent.getIntExtra("call_type_sl", 0);
        videoId = intent.getStringExtra("video_id");
        maxCallTime = intent.getIntExtra("limit_time", 0);
        maxWaitTime = intent.getIntExtra("wait_time", 0);
        videoTargetImei = intent.getStringExtra("video_imei");
        account = intent.getStringExtra("user_account");
        targetCallId = intent.getStringExtra("device_account");
        serverAddress = intent.getStringExtra("server_address");
        if (serverAddress == null) {
            serverAddress = VCOMSDKManager.IP_ADDRESS;
        }
        appKey = intent.getStringExtra("video_vcom_appkey");
        fps = intent.getIntExtra("video_vcom_fps", 0);
        bitrate = intent.getIntExtra("video_vcom_birate", 0);
        disWidth = intent.getIntExtra("dis_width", 0);
        disHeight = intent.getIntExtra("dis_height", 0);
        String platform = intent.getStringExtra("platform");
        isASRPlatform = "ASR".equalsIgnoreCase(platform) || "spreadtrum".equalsIgnoreCase(platform) || "RTOS".equalsIgnoreCase(platform);
        callVideoBean = (CallVideoBean) intent.getSerializableExtra("CallVideoBean");
    }

    private String deviceName() {
        return callVideoBean != null && callVideoBean.getDevDic() != null ? callVideoBean.getDevDic().getName() : targetCallId;
    }

    /**
     * 按手表平台配置视频参数
     */
    protected void configPlatform(String caller) {
        if (isASRPlatform) {
            configASR();
        } else {
            configVideoCallParam(disWidth, disHeight, fps, bitrate);
        }
        logToFile(caller + " 配置视频参数 ASR=" + isASRPlatform);
    }

    protected boolean shouldOpenLocalVideo() {
        return callTypeSl != 1;
    }

    protected void openLocalStream() {
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_OpenLocalMediaStream(0, shouldOpenLocalVideo() ? 1 : 0, isMute ? 0 : 1, "");
    }

    protected void requestRemoteStream() {
        VCOMSDKManager.getInstance().getSdkEngine().VCOM_GetRemoteMediaStream(targetCallId, 0, callTypeSl == 1 ? 0 : 1, 1, "");
    }

    /**
     * 语音通话没有视频首帧：对端在会中即进入通话
     */
    protected void tryEnterCallingFromRemoteJoin() {
        if (!isInCalling) {
            enterCalling();
        }
    }

    /**
     * 远端视频已显示：进入通话
     */
    protected void onRemoteVideoTalking(String userId, String roomId) {
        logToFile("onRemoteVideoTalking " + userId + " " + roomId);
        removeLocalePreViewAction(largeWindow);
        smallWindow.setVisibility(View.VISIBLE);
        if (!isInCalling) {
            enterCalling();
        }
    }

    private void enterCalling() {
        isInCalling = true;
        RingUtil.stopRing(this, videoId);
        handler.removeCallbacks(waitTick);
        llCallInControl.setVisibility(View.GONE);
        llCallOutControl.setVisibility(View.GONE);
        llDeviceMsg.setVisibility(callTypeSl == 1 ? View.VISIBLE : View.GONE);
        tvCalloutTimer.setVisibility(View.GONE);
        llCallingControl.setVisibility(View.VISIBLE);
        if (callTypeSl == 1) {
            layoutZenrimexSwitch.setVisibility(View.GONE);
        }
        seconds = 0;
        timeChronometer.setText(calcTime(0));
        handler.postDelayed(callTick, 1000);
        showControl();
    }

    private void onWaitTick() {
        waitSeconds++;
        if (callVideoBean != null) {
            callVideoBean.setWaitDuration(waitSeconds);
        }
        if (maxWaitTime > 0 && waitSeconds >= maxWaitTime) {
            ToastUtil.toastShort(this, getString(R.string.unanswered));
            hangUp(callType == VideoCallConstants.CALL_OUT ? 113 : 102);
            return;
        }
        handler.postDelayed(waitTick, 1000);
    }

    private void onCallTick() {
        seconds++;
        if (callVideoBean != null) {
            callVideoBean.setVideoTime(seconds);
        }
        timeChronometer.setText(calcTime(seconds));
        if (maxCallTime > 0 && seconds == maxCallTime - 30) {
            ToastUtil.toastShort(this, getString(R.string.call_finishdealy_hint));
        }
        if (maxCallTime > 0 && seconds >= maxCallTime) {
            hangUp(callType == VideoCallConstants.CALL_OUT ? 212 : 202);
            return;
        }
        handler.postDelayed(callTick, 1000);
    }

    private static String calcTime(int total) {
        int hour = total / 3600;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, total % 3600 / 60, total % 60)
                : String.format("%02d:%02d", total / 60, total % 60);
    }

    /**
     * 点击画面：显示通话控制，视频通话 5 秒后再隐藏
     */
    public void showControl() {
        handler.removeCallbacks(hideControl);
        if (isInCalling) {
            llControlOption.setVisibility(View.VISIBLE);
            timeChronometer.setVisibility(View.VISIBLE);
            if (callTypeSl != 1) {
                handler.postDelayed(hideControl, 5000);
            }
        }
    }

    private void hideControl() {
        llControlOption.setVisibility(View.GONE);
        timeChronometer.setVisibility(View.GONE);
    }

    public void onCallInPickUp() {
        RingUtil.stopRing(this, videoId);
        llCallInControl.setVisibility(View.GONE);
        llCallOutControl.setVisibility(View.VISIBLE);
        tvCalloutTimer.setText(R.string.on_connection);
        onAnswer();
    }

    public void onCallInHandUp() {
        hangUp(callType == VideoCallConstants.CALL_OUT ? 110 : 100);
    }

    public void onAppHandUp() {
        hangUp(callType == VideoCallConstants.CALL_OUT ? 110 : 100);
    }

    public void onCallingHandDownClicked(View view) {
        hangUp(callType == VideoCallConstants.CALL_OUT ? 210 : 200);
    }

    public void onSwitchCameraClicked(View view) {
        onSwitchCamera();
    }

    public void onLocalAudioMuteClicked(View view) {
        isMute = !isMute;
        ivMuteAudio.setSelected(isMute);
        ivMuteAudio.setImageResource(isMute ? R.drawable.icon_video_mute_1 : R.drawable.icon_video_mute);
        onAudioMute(isMute);
    }

    /**
     * 手表挂断（JS 转发）：只处理本次通话的
     */
    private void onWatchHangUp(JRemoteRejectEvent event) {
        if (event == null || !String.valueOf(videoTargetImei).equals(event.getImei())
                || !String.valueOf(videoId).equals(event.getVideoId())) {
            return;
        }
        if (isInCalling) {
            ToastUtil.toastShort(this, getString(R.string.hanged_up, deviceName()));
        }
        hangUp(isInCalling ? (callType == VideoCallConstants.CALL_OUT ? 211 : 201) : (callType == VideoCallConstants.CALL_OUT ? 111 : 101));
    }

    /**
     * 手表网络状态：小于 0 且不为 -100 时提示
     */
    private void onWatchNetStatus(VCOMNetEvent event) {
        if (event == null || !String.valueOf(videoTargetImei).equals(event.getImei())) {
            return;
        }
        int status = event.getVideoNetStatus();
        mTvNetStatus.setText(R.string.broken_and_reconnected);
        mTvNetStatus.setVisibility(status < 0 && status != -100 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 结束通话：停铃停计时，由 onTremAction 离开房间并上报
     */
    private void hangUp(int status) {
        if (finished) {
            return;
        }
        finished = true;
        endStatus = status;
        isInCalling = false;
        RingUtil.stopRing(this, videoId);
        handler.removeCallbacksAndMessages(null);
        logToFile("挂断 endStatus=" + status + " 通话时长=" + seconds);
        onTremAction();
    }

    /**
     * 上报结束：广播结果给 VideoApp，并关闭页面
     */
    protected void uploadSuccess() {
        int callDuration = callVideoBean != null ? callVideoBean.getVideoTime() : seconds;
        Intent intent = new Intent(ACTION_FINISH);
        intent.setPackage(getPackageName());
        intent.putExtra("endStatus", endStatus);
        intent.putExtra("videoId", videoId);
        intent.putExtra("callDuration", callDuration);
        sendBroadcast(intent);
        finish();
    }

    protected void logToFile(String msg) {
        LogUtil.d("BaseVideoActivity", "imei==" + videoTargetImei + "  " + msg);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        RingUtil.stopRing(this, videoId);
        unregisterReceiver(watchReceiver);
        onDestoryReleaseSdk();
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void OnLoginSystem(String usercode, int errorCode, int isReconnect) {
        logToFile("OnLoginSystem " + usercode + " error=" + errorCode);
        if (errorCode == 0) {
            onLoginSuccess(usercode);
        }
    }

    @Override
    public void OnConferenceResult(int action, String conferenceid, int errorCode) {
        logToFile("OnConferenceResult action=" + action + " " + conferenceid + " error=" + errorCode);
        if (errorCode != 0) {
            return;
        }
        if (action == 1) {
            onLocalJoinRoom(conferenceid);
        } else if (action == 2) {
            onLoclLeaveRoom(account);
        }
    }

    @Override
    public void OnConferenceUser(String usercode, int action, String conferenceid, String username) {
        logToFile("OnConferenceUser " + usercode + " action=" + action);
        if (usercode == null || !usercode.equals(targetCallId) || finished) {
            return;
        }
        if (action == 1) {
            onRemoteJoin();
            if (callTypeSl == 1) {
                tryEnterCallingFromRemoteJoin();
            }
        } else if (action == 2) {
            onDealRemoteFinish();
        }
    }

    /**
     * 事件 2 为远端媒体首帧，其 JSON 带 usercode
     */
    @Override
    public void OnSDKCommEvent(int eventType, int param1, int param2, String eventValue) {
        onFirstVideoDecoed(eventType, param1, param2, eventValue);
    }

    @Override
    public void OnDisconnect(int errorCode) {
        logToFile("OnDisconnect " + errorCode);
    }

    @Override
    public void OnServerKickout(int errorCode) {
        logToFile("OnServerKickout " + errorCode);
    }

    @Override
    public void OnSendFileStatus(int fileId, int errorCode, int progress, String filename, int fileLength, int flags, String businessParam) {
    }

    @Override
    public void OnReceiveMessage(String usercode, int msgtype, String message) {
    }

    @Override
    public void OnSendMessage(int messageId, int errorCode) {
    }

    @Override
    public void OnVideoCallEvent(int eventType, int errorCode, String strParam) {
    }

    @Override
    public void OnMediaFileControlEvent(int mediaFileSession, int eEventType, int errorCode, String strParam) {
    }

    @Override
    public void OnNetworkReportsEvent(String userCode, int networkStatus, int uploadBitrate, int downloadBitrate, int uploadLostRate, int downloadLostRate, String strParam) {
    }

    @Override
    public void OnRecordResult(String usercode, int recordId, int errorCode, String filename, int fileLength, int duration, String md5, String businessParam) {
    }

    @Override
    public void OnSnapShotResult(String usercode, int channelIndex, int errorCode, String filename, String businessParam, String extendParam) {
    }

    @Override
    public void OnAIAbilityEvent(int eventType, int errorCode, String strParam) {
    }

    @Override
    public void OnMediaResourceResult(String strResourceId, int errorCode, int nResType, String strBusinessValue, String md5, String strParam) {
    }

    @Override
    public void OnQueueEvent(int eventType, int errorCode, String strParam) {
    }
}
