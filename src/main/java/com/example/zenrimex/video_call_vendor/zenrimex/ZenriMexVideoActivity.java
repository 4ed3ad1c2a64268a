package com.example.zenrimex.video_call_vendor.zenrimex;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.ZenrimexApp;
import com.example.zenrimex.R;
import com.example.video.bean.CallResultBean;
import com.example.video.bean.CallVideoBean;
import com.example.zenrimex.jcevent.JCallAnswterEvent;
import com.example.zenrimex.jcevent.JRemoteFinishEvent;
import com.example.video.utils.PermissionUtil;
import com.example.video.video_call_vendor.JRemoteRejectEvent;
import com.example.zenrimex.jcevent.OnReceiveInviteListener;
import com.example.zenrimex.jcevent.VideoScreenshotEvent;
import com.example.zenrimex.utils.DisplayUtil;
import com.example.zenrimex.utils.JCCallUtils;
import com.example.zenrimex.utils.RingUtil;
import com.example.zenrimex.utils.RxPermissionUtils;
import com.example.zenrimex.utils.ScreenUtil;
import com.example.zenrimex.utils.ToastUtil;
import com.example.zenrimex.video_call_vendor.BasePresenterActivity;
import com.example.zenrimex.video_call_vendor.IntentVideo;
import com.example.zenrimex.view.MyDragFrameLayout;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.LoginParam;
import com.zenrimex.cloud.MediaConfig;
import com.cyvabex.cloud.lemon.MtcCallDb;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZenriMexVideoActivity extends BasePresenterActivity implements PhoneStateManager.PhoneStateCallback {

    private static final String[] REQUESTED_PERMISSIONS = {
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.CAMERA,
    };
    RelativeLayout callInLayout;
    RoundedImageView rivCallInHeader;
    ImageView ivCallInPickUp;
    ImageView ivCallInHandUp;
    TextView tvCallInTitle;

    RelativeLayout callOutLayout;
    RoundedImageView rivCallOutHeader;
    TextView tvCallOutTitle;
    ImageView ivCallOutHandUp;

    RelativeLayout callConnectingLayout;

    LinearLayout llControlOption;
    /***
     * 视频时间
     * **/
    TextView timeChronometer;
    /***
     * 视频页面
     * **/
    RelativeLayout rlVideos;
    //切换摄像头
    ImageView ivSwitvhCamera;
    //开静音
    ImageView ivMuteAudio;
    //挂断视频通话
    ImageView ivHandDown;
    //大窗口
    FrameLayout largeWindow;
    //小窗口
    MyDragFrameLayout smallWindow;

    LinearLayout layoutHead;
    LinearLayout layoutCamera;
    LinearLayout layoutSpeaker;

    TextView tvSpeaker;
    ImageView voiceSpeaker;

    protected int endStatus;

    private int disWidth = 0; // 分辨率
    private int disHeight = 0;

    private int watchSendDisWidth = 0; // 穿戴设备接收分辨
    private int watchSendDisHeight = 0;

    int seconds = 0; // 通话时长秒数
    int waitTimeSeconds = 0;
    private int maxWaitTime = 0;  // 被呼和呼出最大等待时间
    private int maxCallTime = 0;  // 最长通话时间
    private int leaveTintTime = 30; // 挂断前通知
    private int waitTime = 0;
    private String platform = ""; // 设备类型
    private boolean hideControl = false; // 是否隐藏控制按钮
    private boolean isInCalling = false;   //是否已经在通话了
    private int callType = 0; // 通话类型
    private int callTypeSl = 0; // 视频还是语音
    private boolean finishByMe = false;  // 标记是谁主动挂断
    private boolean isNormalFinish = true;
    private Runnable callOutTImeRunnable;
    private Runnable QueryOnlineRunnable;
    private int deviceType = 0; // 0=ASR, 1=HESHUNCHENG, 2=ANDROID_M 有三种
    private boolean alreadyCalled = false; // 是否已经通话
    private boolean DO_YOU_WANT_TO_REOPEN_ANSWERING = false; // 接听失败后是否在收到邀请时重新接听
    boolean alreadyNoNet = false; // 对方无网络
    private String videoTargetImei; // 设备IMEI
    private String videoId = null; // 视频通话id
    private String videoCallId = null; // 视频通话记录id
    private boolean reasonNoPermission = false;
    private Disposable callingTimer;
    private Disposable controlTimer;
    private Disposable waitTimer;
    private Disposable tintToastTimer;
    Disposable netTimer;
    private Handler handler;

    private boolean isMuteState;    // 麦克风是否静音

    public static final int JREMOTEREJECTEVENT = 0;
    public static final int VCOMNETEVENT = 1;
    public static final int JREMOTEFINISHEVENT = 2;
    public static final int JCALLANSWTEREVENT = 3;
    private GestureDetector mGestureDetector;
    private JCMediaDeviceVideoCanvas mLocalCanvas;
    private JCMediaDeviceVideoCanvas mRemoteCanvas;
    private String targetCallId; // 对端Id，即呼出对象
    private String account;
    private Handler myhandler;
    private CallVideoBean deviceInfo;
    private static final String LOG_TAG = "ZenriMexVideoActivity";
    private boolean change;
    private PhoneStateManager phoneStateManager;
    private TelephonyManager telephonyManager;
    private MyCallStateListener myPhoneCallListener;
    private VideoReceiver videoReceiver;
    private ChannelMessageHandler channelMessageHandler;
    ImageView mScreenshotBut;
    TextView mTextStatistics;
    TextView mTvNetStatus;
    private TextView timeFinishTint;
    private ScheduledFuture mStatisticsScheduled;
    private ScheduledExecutorService mScheduledExecutor = new ScheduledThreadPoolExecutor(1);
    private List<String> resfusePerrsions = new ArrayList<>();
    private int startType = 0;
    private boolean SWITCH_VIEWS = true;
    private long s_time = 0;
    private boolean hasDealReject = false;//是否已经处理了挂断

    @Override
    protected void initView() {
        tvCallInTitle = findViewById(R.id.tv_anytc_call_in);
        rivCallInHeader = findViewById(R.id.riv_zenrimex_call_in);
        ivCallInPickUp = findViewById(R.id.iv_zenrimex_call_in_pickup);
        ivCallInHandUp = findViewById(R.id.iv_zenrimex_callin_handup);
        callInLayout = findViewById(R.id.rl_zenrimex_callin);

        rivCallOutHeader = findViewById(R.id.riv_zenrimex_call_out);
        tvCallOutTitle = findViewById(R.id.tv_zenrimex_call_out);
        ivCallOutHandUp = findViewById(R.id.iv_anyrtv_call_out_handup);
        callOutLayout = findViewById(R.id.rl_zenrimex_callout);

        callConnectingLayout = findViewById(R.id.activity_video_zenrimex_view);

        llControlOption = findViewById(R.id.ll_zenrimex_control);
        timeChronometer = findViewById(R.id.chronometer_zenrimex_time);

        rlVideos = (RelativeLayout) findViewById(R.id.rl_zenrimex_videos);
        ivSwitvhCamera = (ImageView) findViewById(R.id.iv_zenrimex_switch_camera);
        ivMuteAudio = (ImageView) findViewById(R.id.iv_zenrimex_mute);
        ivHandDown = (ImageView) findViewById(R.id.iv_zenrimex_hand_down);
        largeWindow = findViewById(R.id.fl_jphoon_large_video_view_container);
        smallWindow = findViewById(R.id.small_jphoon_video_view_container);
        mTextStatistics = findViewById(R.id.textStatistics);
        mTvNetStatus = findViewById(R.id.tv_net_status);
        mScreenshotBut = findViewById(R.id.iv_screenshot_view);

        layoutHead = findViewById(R.id.layout_head);
        layoutCamera = findViewById(R.id.layout_camera);
        layoutSpeaker = findViewById(R.id.layout_speaker);
        tvSpeaker = findViewById(R.id.tv_speaker);
        voiceSpeaker = findViewById(R.id.voice_speaker);

        ivCallOutHandUp.setOnClickListener(view -> onAppHandUp());
        ivMuteAudio.setOnClickListener(view -> onLocalAudioMuteClicked(view));
        ivSwitvhCamera.setOnClickListener(view -> onSwitchCameraClicked(view));
        if (voiceSpeaker != null) {
            voiceSpeaker.setOnClickListener(this::onSpeakerUp);
        }
        ivHandDown.setOnClickListener(view -> onCallingHandDownClicked(view));
        ivCallInHandUp.setOnClickListener(view -> onCallInHandUp());
        ivCallInPickUp.setOnClickListener(view -> onCallInPickUp());
        largeWindow.setOnClickListener(view -> showControl());
        mScreenshotBut.setOnClickListener(view -> onScreenshotClick(-1, -1));
    }

    @Override
    public int getTitleText() {
        return R.string.video_call_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("视频通话启动：================");
        setContentView(R.layout.activity_ju_phoon_video);
        EventBus.getDefault().register(this);
        initIOCAndControl();
        showActConfig();
        initUI();
        getIntentData();
        myhandler = new MyHandler();
        checkPermissions();
        if(videoTargetImei!=null){
            logToFile(videoTargetImei, "onCreate");
        }
        if (callTypeSl == 1) {
            ivCallInPickUp.setImageResource(R.mipmap.voice);
            applyVoiceCallBottomBarIfNeeded();
            if (mScreenshotBut != null) {
                mScreenshotBut.setVisibility(View.GONE);
            }
        }
        videoReceiver = new VideoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JRemoteRejectEvent");
        intentFilter.addAction("VCOMNetEvent");

        if (Build.VERSION.SDK_INT >= 34) {
            registerReceiver(videoReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            ContextCompat.registerReceiver(this, videoReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }
    @Override
    public void finish() {
        super.finish();
        if(videoTargetImei!=null){
            logToFile(videoTargetImei, "finishAct");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    private void showActConfig() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(8);
        // 锁屏时显示并点亮屏幕
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    private void initUI() {
        titlebarView.setVisibility(View.GONE);
        callConnectingLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.GONE);
        callOutLayout.setVisibility(View.GONE);
        if (layoutHead != null) {
            layoutHead.setVisibility(View.GONE);
        }
    }

    /**
     * 语音：显示扬声器，隐藏摄像头切换按钮。
     */
    private void applyVoiceCallBottomBarIfNeeded() {
        if (callTypeSl != 1) {
            return;
        }
        if (layoutSpeaker != null) {
            layoutSpeaker.setVisibility(View.VISIBLE);
        }
        if (layoutCamera != null) {
            layoutCamera.setVisibility(View.GONE);
        }
        if (llControlOption != null) {
            llControlOption.setWeightSum(3f);
        }
    }

    /** 来电等待页背景：语音为黑底，视频为视频通话背景色 */
    private void applyCallInWaitingBackground() {
        if (callInLayout == null || callType != VideoCallConstants.CALL_IN) {
            return;
        }
        if (callTypeSl == 1) {
            callInLayout.setBackgroundResource(R.color.c_000000);
        } else {
            callInLayout.setBackgroundResource(R.color.c_video_call_bg);
        }
    }

    /** 去电等待页背景：语音为黑底，视频为视频通话背景色 */
    private void applyCallOutWaitingBackground() {
        if (callOutLayout == null || callType != VideoCallConstants.CALL_OUT) {
            return;
        }
        if (callTypeSl == 1) {
            callOutLayout.setBackgroundResource(R.color.c_000000);
        } else {
            callOutLayout.setBackgroundResource(R.color.c_video_call_bg);
        }
    }

    private void initIOCAndControl() {
        handler = new Handler(this.context.getMainLooper());
        LogUtils.d("===============》++++++++++++++获取SDK版本号" + Build.VERSION.SDK_INT);
        //注册监听手机来电状态
        if (PermissionUtil.isGrantedAll(this, new String[]{android.Manifest.permission.READ_PHONE_STATE})) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S) {
                telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                myPhoneCallListener = new MyCallStateListener();
                telephonyManager.registerTelephonyCallback(getMainExecutor(), myPhoneCallListener);
                LogUtils.d("===============》++++++++++++++设置电话监听111");
            }
            phoneStateManager = new PhoneStateManager(this);
            phoneStateManager.addStateCallback(this);
            LogUtils.d("===============》++++++++++++++设置电话监听222");
        }

        callOutTImeRunnable = () -> runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("===============》++++++++++++++设置拨号等待60s超时回调");
                JCManager.getInstance().stopAndLeaveMediaChannel();

                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                logToFile(videoTargetImei, "主呼未接听超时调用term\n");
                LogUtils.d("===============》++++++++++++++" + deviceInfo.getModel().getUsername() + "未接听...");

                finishByMe = true;
                if (callType == VideoCallConstants.CALL_OUT) {
                    endStatus = 113;
                } else {
                    endStatus = 102;
                }

                RingUtil.stopRing(ZenriMexVideoActivity.this, "callOutOutTime");
                onCallError("60s超时自动挂断");
                logToFile(videoTargetImei, "onCallInPickUp:callOutOutTime\n");
            }
        });

        if (mTextStatistics != null) {
            mTextStatistics.setMovementMethod(ScrollingMovementMethod.getInstance());
            mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mStatisticsScheduled != null) {
                        mStatisticsScheduled.cancel(true);
                    }
                    mStatisticsScheduled = null;
                    mTextStatistics.setVisibility(View.INVISIBLE);
                    return super.onDoubleTap(e);
                }
            });
            mTextStatistics.setOnTouchListener((v, event) -> {
                mGestureDetector.onTouchEvent(event);
                return false;
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("JUPHOONVIDEO", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("JUPHOONVIDEO", "onStop");
    }

    private void getIntentData() {
        videoTargetImei = getIntent().getStringExtra("video_imei");
        if (JCManager.getInstance() != null) {
            if (channelMessageHandler == null) {
                channelMessageHandler = new ChannelMessageHandler(this);
            }
            JCManager.getInstance().setHandleMessage(channelMessageHandler);
            Log.i(" ", "setHandleMessage ok handler=" + channelMessageHandler);
            //接听失败后，收到邀请时重新执行接听
            JCManager.getInstance().setOnReceiveInviteListener(new OnReceiveInviteListener() {
                @Override
                public void receiveInvite() {
                    if (DO_YOU_WANT_TO_REOPEN_ANSWERING) {
                        DO_YOU_WANT_TO_REOPEN_ANSWERING = false;
                        dismissLoadingDialog();
                        ivCallInPickUp.callOnClick();
                    }
                }
            });

        }
        if (videoTargetImei != null) {
            callType = getIntent().getIntExtra("call_type", -1);
            LogUtils.i("视频通话类型：" + callType);
            this.disWidth = getIntent().getIntExtra("dis_width", 0);
            this.disHeight = getIntent().getIntExtra("dis_height", 0);
            this.watchSendDisWidth = getIntent().getIntExtra("watch_width", 0);
            this.watchSendDisHeight = getIntent().getIntExtra("watch_height", 0);
            maxWaitTime = getIntent().getIntExtra("wait_time", 0);
            maxCallTime = getIntent().getIntExtra("limit_time", 0);
            account = getIntent().getStringExtra("user_account");
            deviceInfo = (CallVideoBean) getIntent().getSerializableExtra("CallVideoBean");
            getIntent().getStringExtra("device_account");

            //对端，也就是对方
            targetCallId = deviceInfo.getModel().getDevice_username();

            videoCallId = getIntent().getStringExtra("video_id");
            videoId = getIntent().getStringExtra("video_id");
            String openId = getIntent().getStringExtra("open_id");
            this.platform = getIntent().getStringExtra("platform");
            if (!TextUtils.isEmpty(this.platform)) {
                if (this.platform.equalsIgnoreCase(BaseConfigConstants.WATCH_ASR_PLATFORM)
                        || this.platform.equalsIgnoreCase(BaseConfigConstants.WATCH_SPREADTRUM_PLATFORM)
                        || this.platform.equalsIgnoreCase(BaseConfigConstants.WATCH_RTOS_PLATFORM)) {
                    this.deviceType = 0;
                } else if (this.platform.equalsIgnoreCase(BaseConfigConstants.WATCH_ANDROID_M_PLATFORM)) {
                    this.deviceType = 2;
                } else {
                    this.deviceType = 1;
                }
            }
            Log.i(" ", "resolvePlatform platform=" + this.platform + " -> deviceType=" + this.deviceType
                    + " (0=ASR/RTOS,1=HESHUNCHENG,2=ANDROID_M)");

            if (callType == VideoCallConstants.CALL_IN) {
                videoId = videoId.split("_")[0] + "_" + openId;
            }
            startType = getIntent().getIntExtra("start_type", 0);
            int intentCallTypeSl = getIntent().getIntExtra("call_type_sl", 0);
            int modelCallType = deviceInfo.getModel() != null ? deviceInfo.getModel().getCallType() : 0;
            callTypeSl = (intentCallTypeSl == 1 || modelCallType == 1) ? 1 : 0;
            LogUtils.i("语音还是视频(callTypeSl)=" + callTypeSl + " intent=" + intentCallTypeSl + " model=" + modelCallType);
            Log.i(" ", "init callType=" + callType + " callTypeSl=" + callTypeSl
                    + " intentCallType=" + intentCallTypeSl + " modelCallType=" + modelCallType
                    + " platform=" + platform + " deviceType=" + deviceType
                    + " target=" + targetCallId + " imei=" + videoTargetImei);
            if (deviceInfo.getModel().getIsFull() == 1 && callTypeSl == 0) {
                double videoRatio = 1.54;
                if (deviceInfo.getModel().getVideoRatio() != null) {
                    videoRatio = deviceInfo.getModel().getVideoRatio().doubleValue();
                }
                ViewGroup.LayoutParams layoutParams_img = largeWindow.getLayoutParams();
                layoutParams_img.height = (int) (ScreenUtil.getPhoneWidth(this) * videoRatio);
                largeWindow.setLayoutParams(layoutParams_img);
            }
            switch (deviceType) {
                case 0:
                    // 穿戴设备 -》 ASR
                    configASR();
                    break;
                case 1:
                    heshuncheng();
                    break;
                case 2:
                    //Android M 设备
                    configSendAndReceiveResolution();
                    saveConfigVideoParam();
                    break;
            }
        } else {
            killVideoActivity();
        }
    }

    private void checkPermissions() {
        String[] permissionsRequired = this.callTypeSl == 1
                ? new String[]{android.Manifest.permission.RECORD_AUDIO}
                : REQUESTED_PERMISSIONS;
        if (PermissionUtil.isGrantedAll(this, permissionsRequired)) {
            // 已经有权限了，清理“拒绝”记录（如果有的话）
            PermissionSpHelper.init(this).remove("CAMERA_PER_TIME");
            PermissionSpHelper.init(this).remove("AUDIO_RECORD_PER_TIME");
            initVideoCall();
            reasonNoPermission = true;
        } else {
            // 没有权限，正常申请
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(permissionsRequired).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (!aBoolean) {
                        // 用户拒绝了授权 → 记录“拒绝”的时间
                        reasonNoPermission = false;
                        for (String permission : permissionsRequired) {
                            if (!PermissionUtil.isGranted(context, permission)) {
                                resfusePerrsions.add(permission);
                            }
                        }
                        if (resfusePerrsions != null && resfusePerrsions.size() != 0) {
                            //防止初始化数据前异常：无权限挂断sdk
                            LogUtils.d("NOPERMISSION", "未获得权限" + resfusePerrsions.size());
                            JCManager.getInstance().stopAndLeaveMediaChannel();
                            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                            logToFile(videoTargetImei, "授权失败调用term\n");
                        }
                        // 记录麦克风拒绝时间
                        PermissionSpHelper.init(context).putLong("AUDIO_RECORD_PER_TIME", System.currentTimeMillis());
                        if (callTypeSl == 0) {
                            // 视频模式才记录摄像头拒绝时间
                            PermissionSpHelper.init(context).putLong("CAMERA_PER_TIME", System.currentTimeMillis());
                        }
                        String hintPer = "";
                        if (callTypeSl == 0 && !PermissionUtil.isGranted(context, android.Manifest.permission.CAMERA)) {
                            hintPer = "相机";
                        }
                        if (!PermissionUtil.isGranted(context, android.Manifest.permission.RECORD_AUDIO)) {
                            hintPer = hintPer.length() > 0 ? hintPer + "、麦克风" : "麦克风";
                        }
                        // 检查用户是否勾选了"不再询问"
                        boolean audioPermissionNoAsk = !PermissionUtil.isGranted(context,
                                android.Manifest.permission.RECORD_AUDIO) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(ZenriMexVideoActivity.this,
                                        android.Manifest.permission.RECORD_AUDIO);
                        boolean cameraPermissionNoAsk = callTypeSl == 0 && (!PermissionUtil.isGranted(context,
                                android.Manifest.permission.CAMERA) &&
                                !ActivityCompat.shouldShowRequestPermissionRationale(ZenriMexVideoActivity.this,
                                        android.Manifest.permission.CAMERA));
                        // 如果勾选了"不再询问"，提示前往系统设置开启权限
                        if (audioPermissionNoAsk || cameraPermissionNoAsk) {
                            RxPermissionUtils.showWarmingDialog(ZenriMexVideoActivity.this,
                                    "使用该功能需要" + hintPer + "权限，请前往系统设置开启权限",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 点击确定后退出Activity
                                            killVideoActivity();
                                        }
                                    });
                        } else {
                            killVideoActivity();
                        }
                    } else {
                        initVideoCall();
                        reasonNoPermission = true;
                        PermissionSpHelper.init(context).remove("CAMERA_PER_TIME");
                        PermissionSpHelper.init(context).remove("AUDIO_RECORD_PER_TIME");
                    }
                }
            });

        }
    }

    private void initVideoCall() {
        if (videoTargetImei == null) {
            onCallError("初始化视频通话sdk失败，videoTargetImei号为null");
            return;
        }
        logToFile(videoTargetImei, "视频界面已展示\n");
        if (JCManager.getInstance().mediaDevice != null) {
            LogUtils.d("===============》++++++++++++++" + "camera:" + JCManager.getInstance().mediaDevice.isCameraOpen());
        }
        RingUtil.stopRing(this, "initVideoCall");
        RingUtil.startRing(this, callType == VideoCallConstants.CALL_IN, "initVideoCall");
        logToFile(videoTargetImei, "开始响铃\n");
        if (JCManager.getInstance().client == null) {
            String address = deviceInfo.getModel().getAppkey();
            if (address == null || account == null || videoTargetImei == null) {
                return;
            }
            initZenriMex(address);

            account = account != null ? deviceInfo.getModel().getUsername() : account;
            LoginParam loginParam = new LoginParam();
            JCManager.getInstance().login(account, deviceInfo.getModel().getPassword(), "http:cn.router.justalkcloud.com:8080", loginParam, getClass().getSimpleName() + ":initVideoCall");
        }
        //未登录时重新登录
        if (JCManager.getInstance().client != null) {
            if (JCManager.getInstance().client.getState() != 3) {
                LoginParam loginParam = new LoginParam();
                JCManager.getInstance().login(account, deviceInfo.getModel().getPassword(), "http:cn.router.justalkcloud.com:8080", loginParam, getClass().getSimpleName() + ":initVideoCall");
            }
        }

        JCManager.getInstance().client.setForeground(true);
        JCManager.getInstance().mediaDevice.setAudioAecMode(0);
        // 视频通话时开启扬声器
        if (callTypeSl == 0) {
            JCManager.getInstance().mediaDevice.enableSpeaker(true);
        }
        // 直接配置视频参数
        switch (deviceType) {
            case 0:
                // 穿戴设备 -》 ASR
                configASR();
                break;
            case 1:
                heshuncheng();
                //配置视频参数value
                configSendAndReceiveResolution();
                //保存配置参数到视频底层
                saveConfigVideoParam();
                break;
            case 2:
                //Android M 设备
                configSendAndReceiveResolution();
                saveConfigVideoParam();
                break;
        }
        setCallWaitingUI();
    }

    public void initZenriMex(String keys) {
        if (JCManager.getInstance().client == null) {
            LogUtils.d("initialize()11111====>菊风初始化。。。");
            JCManager.getInstance().initialize(this, keys);
            BaseConfigConstants.initSucceedForZenriMex = true;
        }
    }

    //ASR需求的参数配置方式
    private void configASR() {
        MediaConfig mediaConfig = MediaConfig.generateByMode(3);
        mediaConfig.audioRxAgc = false;
        mediaConfig.videoResolutionControl = false;
        if (JCManager.getInstance().call != null) {
            JCManager.getInstance().call.updateMediaConfig(mediaConfig);
        }
    }

    /****
     * 设置未接听的状态
     * **/
    private void setCallWaitingUI() {
        if (deviceInfo == null) {
            killVideoActivity();
            return;
        }
        if (callType == VideoCallConstants.CALL_IN && callTypeSl == 0) {
            //来电视频：本地摄像头预览
            mLocalCanvas = JCManager.getInstance().mediaDevice.startCameraVideo(0);
            if (mLocalCanvas != null) {
                mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
                mLocalCanvas.getVideoView().setId(View.generateViewId());
                callInLayout.addView(mLocalCanvas.getVideoView(), 0);
                change = true;
            }
        } else if (callType == VideoCallConstants.CALL_OUT) {

            startCallOutWaitTimer();
            switch (deviceType) {
                case 0:
                    LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                    configASR();
                    LogUtils.d("JCManagerControl", "ASR===============>完成设置IOT" + MediaConfig.generateByMode(3));
                    JCCall.CallParam callParam = new JCCall.CallParam(null, videoId);
                    boolean callOk = JCManager.getInstance().call.call(targetCallId, true, callParam);
                    LogUtils.d("===============》主动呼出，发起ASR通话呼叫 callTypeSl:" + callTypeSl + " ticket:" + callParam.ticket + "account:" + targetCallId);
                    Log.i(" ", "call.out ASR isVideoCall=true callOk=" + callOk
                            + " callTypeSl=" + callTypeSl + " target=" + targetCallId
                            + " ticket=" + callParam.ticket);
                    break;
                case 1:
                    heshuncheng();
                    JCCall.CallParam callParam2 = new JCCall.CallParam(null, videoId);
                    boolean hsOk = JCManager.getInstance().call.call(targetCallId, true, callParam2);
                    LogUtils.d("===============》主动呼出 callTypeSl:" + callTypeSl + " account:" + targetCallId);
                    Log.i(" ", "call.out HESHUNCHENG isVideoCall=true callOk=" + hsOk
                            + " callTypeSl=" + callTypeSl + " target=" + targetCallId);
                    break;
                case 2:
                    //Android M 设备
                    configASR();
                    JCManager.getInstance().ensureMediaChannel().join(videoId, null);
                    break;
            }
            if (callTypeSl == 0) {
                //本地视频预览
                mLocalCanvas = JCManager.getInstance().mediaDevice.startCameraVideo(0);
                if (mLocalCanvas != null) {
                    mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
                    mLocalCanvas.getVideoView().setId(View.generateViewId());
                    callOutLayout.addView(mLocalCanvas.getVideoView(), 0);
                    change = true;
                }
            }
            handler.postDelayed(callOutTImeRunnable, maxWaitTime * 1000);
        }
        if (layoutHead != null) {
            layoutHead.setVisibility(this.callType == VideoCallConstants.CALL_IN ? View.VISIBLE : View.GONE);
        }
        if (this.callTypeSl == 1) {
            applyVoiceCallBottomBarIfNeeded();
            if (this.callType == VideoCallConstants.CALL_IN && ivCallInPickUp != null) {
                ivCallInPickUp.setImageResource(R.mipmap.input_type_sound);
            }
        }

        LogUtils.i("视频页面切换：" + (callType == VideoCallConstants.CALL_OUT));
        // 等待页背景
        if (this.callType == VideoCallConstants.CALL_IN) {
            applyCallInWaitingBackground();
        } else if (this.callType == VideoCallConstants.CALL_OUT) {
            applyCallOutWaitingBackground();
        }
        callInLayout.setVisibility(this.callType == VideoCallConstants.CALL_OUT ? View.GONE : View.VISIBLE);
        callOutLayout.setVisibility(this.callType == VideoCallConstants.CALL_OUT ? View.VISIBLE : View.GONE);
        // 隐藏通话中
        this.callConnectingLayout.setVisibility(View.GONE);
        //头像
        if (deviceInfo != null && deviceInfo.getDevDic().getAvator() != null && deviceInfo.getDevDic().getAvator().length() > 5) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String imgurl = deviceInfo.getDevDic().getAvator();
                    if (imgurl != null && imgurl.startsWith("http")) {
                        URL url = null;
                        //处理跳转的简单
                        try {
                            url = new URL(imgurl);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            try {
                                if (conn.getResponseCode() == 301 || conn.getResponseCode() == 302) {
                                    imgurl = conn.getHeaderField("Location");
                                }
                            } finally {
                                conn.disconnect();
                            }
                            Message msg = new Message();
                            msg.what = 301;
                            msg.obj = imgurl;
                            myhandler.sendMessage(msg);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
        String tipWaiting = String.format(getResources().getString(R.string.toals_waiting_for_connection),
                deviceInfo.getDevDic().getName());
        if (callType == VideoCallConstants.CALL_OUT) {
            tvCallOutTitle.setText(tipWaiting);
        } else {
            int res = callTypeSl == 0 ? R.string.invite_you_to_video_call : R.string.invite_you_to_voice_call;
            tvCallInTitle.setText(String.format(getResources().getString(res), deviceInfo.getDevDic().getName()));
        }

    }

    /**
     * 设置配置属性：1、设置视频分辨率 2、设置视频码率 3、设置帧率等
     */
    private void saveConfigVideoParam() {
        //关闭使用预置的参数
        MtcCallDb.Mtc_CallDbSetAnUsePresetVideoParams(false);

        //设置语音相关参数1、关闭所有编码 2、单独开启AMR编码
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMU", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G722", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR-WB", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("PCMA", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("iLBC", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("opus", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("AMR", true);
        MtcCallDb.Mtc_CallDbSetAudioCodecEnable("G729", false);
        MtcCallDb.Mtc_CallDbSetAudioCodecByPriority("AMR", (short) 0);

        // 相对应的设置视频编码开启vp8
        MtcCallDb.Mtc_CallDbSetVideoCodecEnable("VP8", true);
        /****
         * 设置语音QOS
         * - USE_AVPF: 音频 Qos开关，Boolean类型，
         * - USE_FEC:  FEC开关,Boolean类型，
         * USE_ANR_RX: RED: Boolean类型，开启关闭RTP冗余数据。
         * USE_ARS: 是否支持ARS功能
         * **/
        MtcCallDb.Mtc_CallDbSetAudioQos(true, true, true, false);
        /**设置语音的自适应和自动噪声抑制*/
        MtcCallDb.Mtc_CallDbSetArsEnable(false); // 关闭语音自适应
        MtcCallDb.Mtc_CallDbSetRxAnrEnable(false); //关闭自动噪声抑制
        //关闭加密
        MtcCallDb.Mtc_CallDbSetSrtpCryptoType(0);
        MtcCallDb.Mtc_CallDbSetAecMode((short) 4);
        //设置分辨率控制为false,也就是不控制，按照设备传过来的怎么样就是怎么样。
        MtcCallDb.Mtc_CallDbSetResolutionControl(false);
        //设置使用弱网自适应
        MtcCallDb.Mtc_CallDbSetVideoArs(true);
        //设置视频发送帧率
        MtcCallDb.Mtc_CallDbSetAnVideoSendFramerate(10);
        //关闭视频FEC
        MtcCallDb.Mtc_CallDbSetVideoRedFec(false);
        //视频采集帧率
        MtcCallDb.Mtc_CallDbSetVideoFramerate(10);
        //设置接收的分辨率
        MtcCallDb.Mtc_CallDbSetAnVideoRecvResolution(watchSendDisWidth, watchSendDisHeight);
        //设置根据网络波动动态调整码率大小-》此配置是调整码率
        MtcCallDb.Mtc_CallDbSetVideoArsParm(80000, 10000, 0, 0);
        //设置视频固定码率的大小
        MtcCallDb.Mtc_CallDbSetVideoArsFixBitrate(50);
        MtcCallDb.Mtc_CallDbSetFullScreen(false);

        JCManager.getInstance().mediaDevice.setCameraProperty(disWidth, disHeight, 10);
        LogUtils.d("配置下发分辨率等属性");
    }

    //有被拒绝的权限时停止响铃
    private void dealPermissionHint(){
        if (resfusePerrsions.size() != 0) {
            finishByMe = true;
            RingUtil.stopRing(this, "dealPermissionHint");
            if(videoTargetImei!=null){
                logToFile(videoTargetImei, "dealPermissionHint:stopRing\n");
            }
        }
    }


    @Override
    public void onBackPressed() {
        if (callType == VideoCallConstants.CALL_IN && !isInCalling) {
            LogUtils.d("===============》onBackPressed++++当前类型为呼入并且未接通时++++++++++=====>呼入未接听");
            backToDesktop();
        } else if (callType == VideoCallConstants.CALL_OUT && !isInCalling) {
            LogUtils.d("===============》onBackPressed+++++++当前类型为呼出且未接通+++++++=====>返回桌面");
            backToDesktop();
        } else if (isInCalling) {
            LogUtils.d("===============》onBackPressed++++++通话状态++++++++=====>返回桌面");
            backToDesktop();
        } else {
            LogUtils.d("===============》onBackPressed+++++++其他+++++++=====>返回桌面");
            onCallError("挂断提交时间");
        }

    }

    private void backToDesktop() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 主呼等待计时：每秒更新等待时长，语音主呼时轮询对方是否已接听
     */
    private void startCallOutWaitTimer() {
        if (waitTimer != null) {
            waitTimer.dispose();
        }
        waitTimer = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                waitTimeSeconds++;
                if (callType == VideoCallConstants.CALL_OUT && !isInCalling) {
                    waitTime = waitTimeSeconds;
                    hideControl = true;
                    if (callTypeSl == 1) {
                        pollOutgoingVoiceAnswered();
                    }
                }
                timeChronometer.setText(calctime(seconds));
                LogUtils.d("===============》++++++++++++++有效接听前的等待时间：" + waitTime + "  有效视频通话时间：" + seconds + "总时长：" + seconds);
                saveOrUpdateVideoRecordData(seconds, videoId, waitTime);
            }
        });
    }

    /** 语音主呼轮询：查询通话状态，检测对方是否已接听 */
    private void pollOutgoingVoiceAnswered() {
        if (isInCalling || JCManager.getInstance() == null || JCManager.getInstance().call == null) {
            return;
        }
        JCCallItem call = JCCallUtils.getActiveCall();
        if (call == null && JCManager.getInstance().call.getCallItems() != null
                && !JCManager.getInstance().call.getCallItems().isEmpty()) {
            call = JCManager.getInstance().call.getCallItems().get(0);
        }
        if (call == null) {
            if (waitTimeSeconds % 3 == 0) {
                Log.i(" ", "poll voice: no call item, waitSec=" + waitTimeSeconds);
            }
            return;
        }
        int state = call.getState();
        int audRx = call.getAudioNetReceiveStatus();
        int vidRx = call.getVideoNetReceiveStatus();
        boolean hasUplink = audRx != -3 && audRx != -100;
        Log.i(" ", "poll voice state=" + state + " active=" + call.getActive()
                + " videoNetRx=" + vidRx + " audioNetRx=" + audRx + " audioUp=" + hasUplink
                + " waitSec=" + waitTimeSeconds);
        if (state == 3 || state == 2
                || (hasUplink && state != 0 && state != 1)) {
            Log.i(" ", "poll voice DETECT answered -> dealVideoCanvans");
            dealVideoCanvans(call);
        }
    }

    private void saveOrUpdateVideoRecordData(int seconds, String videoId, int waitTImes) {
        if (deviceInfo != null) {
            if (isInCalling) {//真正开始通话的时间
                deviceInfo.setVideoTime(seconds);
            }
            deviceInfo.getModel().setVideo_id(videoId);
            deviceInfo.setWaitDuration(waitTImes);
        }
    }

    /**
     * 停止计时器
     */
    private void stopCallOutWaitTimer() {
        if (waitTimer != null) {
            waitTimer.dispose();
        }
        waitTimeSeconds = 0;
    }

    /**
     * 通话计时：每秒更新通话时长，到达最长通话时间自动挂断
     */
    private void startCallTimer() {
        if (callingTimer != null) {
            callingTimer.dispose();
        }
        callingTimer = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                seconds++;
                if (callType == VideoCallConstants.CALL_OUT && !isInCalling) {
                    waitTime = seconds;
                    LogUtils.d("WaitTime", "===============》++++++++++++++=====>当前等待时间：" + waitTime);
                    hideControl = true;
                }
                timeChronometer.setText(calctime(seconds));
                LogUtils.d("CallTime", "通话秒数===============》++++++++++++++=====>：" + calctime(seconds));
                if (seconds == maxCallTime - leaveTintTime) {
                    LogUtils.d("===============》+避免与" + deviceInfo.getDevDic().getName() + "长时间视频通话，服务将于" + leaveTintTime + "秒内自动挂断");
                    endStatus = callType == VideoCallConstants.CALL_OUT ? 217 : 207;
                    CallResultBean bean = new CallResultBean(endStatus, "");
                    bean.setVideoId(videoId);
                    IntentVideo.getInstance(ZenriMexVideoActivity.this).setResultBean(bean);
                }
                // 达到最大视频时长自动挂断
                if (seconds >= maxCallTime) {
                    endStatus = callType == VideoCallConstants.CALL_OUT ? 212 : 202;
                    if (isNormalFinish) {
                        JCManager.getInstance().stopAndLeaveMediaChannel();
                        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                        logToFile(videoTargetImei, "通话到达最大时长调用term\n");
                        LogUtils.d("===============》++++++++++++++=====>通话时间大于最长通话时间");
                        finishByMe = true;
                        RingUtil.stopRing(ZenriMexVideoActivity.this, "moreThanTime");
                        logToFile(videoTargetImei, "moreThanTime:stopRing\n");
                    } else {
                        LogUtils.d("===============》++++++++++++++视频时长上报失败");
                        onCallError("视频时长上报失败");
                        LogUtils.d("===============》++++++++++++++结束视频通话界面");
                    }
                    onCallError("视频时长上报");
                }
                //语音通话始终显示计时和控制条，视频通话按 hideControl 显示或隐藏
                if(callTypeSl != 1){
                    timeChronometer.setVisibility(hideControl ? View.GONE : View.VISIBLE);
                    llControlOption.setVisibility(hideControl ? View.GONE : View.VISIBLE);
                    if(hideControl){
                        LogUtils.d("===============》++++++++++++++=====>隐藏计时控件");
                    }else{
                        LogUtils.d("===============》++++++++++++++=====>显示计时控件");
                    }
                }else{
                    timeChronometer.setVisibility( View.VISIBLE );
                    llControlOption.setVisibility( View.VISIBLE);
                    LogUtils.d("===============》++++++++++++++=====>显示计时控件");
                }

                LogUtils.d("有效接听前的等待时间：" + waitTime + "  有效视频通话时间：" + seconds + "总时长：" + seconds);

                saveOrUpdateVideoRecordData(seconds, videoId, waitTime);
            }
        });
    }

    public void stopCallingTimer() {
        if (callingTimer != null) {
            callingTimer.dispose();
        }
        LogUtils.d("+=============++++++++++++停止计时");

    }

    //计算出 小时 分钟 秒数
    private String calctime(int secondS) {
        int hour = secondS / 3600;
        int minute = secondS / 60;
        int second = secondS % 60;

        if (hour > 0) {
            minute = (secondS % 3600) / 60;
            second = (secondS % 3600) % 60;
        }
        Log.d("timeCalc", "secondS: " + secondS + " hour：" + hour + " minute:" + minute + " second：" + second);
        String str = "";

        if (hour < 10) {
            if (hour <= 0) {
                if (minute < 10) {
                    if (minute == 0) {
                        if (second < 10) {
                            str = "00:0" + second;
                        } else {
                            str = "00:" + second;
                        }
                    } else {
                        if (second < 10) {
                            str = "0" + minute + ":0" + second;
                        } else {
                            str = "0" + minute + ":" + second;
                        }
                    }
                } else {
                    if (second < 10) {
                        str = minute + ":0" + second;
                    } else {
                        str = minute + ":" + second;
                    }
                }

            } else {
                if (minute < 10) {
                    if (second < 10) {
                        str = "0" + hour + ":0" + minute + ":0" + second;
                    } else {
                        str = "0" + hour + ":0" + minute + ":" + second;
                    }
                } else {
                    if (second < 10) {
                        str = "0" + hour + ":" + minute + ":0" + second;
                    } else {
                        str = "0" + hour + ":" + minute + ":" + second;
                    }
                }
            }
        } else {
            if (minute < 10) {
                if (second < 10) {
                    str = hour + ":0" + minute + ":0" + second;
                } else {
                    str = hour + ":0" + minute + ":" + second;
                }
            } else {
                if (second < 10) {
                    str = hour + ":" + minute + ":0" + second;
                } else {
                    str = hour + ":" + minute + ":" + second;
                }
            }
        }

        return str;
    }

    /*
     * 限制时间浮层弹出20秒隐藏
     * */
    private void showAutoTrimHideToast(final TextView tv) {
        if (tintToastTimer != null) {
            tintToastTimer.dispose();
        }
        tintToastTimer = Observable.timer(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (tv != null) {
                    Animation animation = new AlphaAnimation(1, 0);
                    tv.startAnimation(animation);
                    tv.setVisibility(View.GONE);
                    callConnectingLayout.removeView(tv);
                }
            }
        });

    }

    private void initControlTimer() {
        if (controlTimer != null) {
            controlTimer.dispose();
        }
        if (this.callTypeSl == 1) {
            hideControl = false;
            if (llControlOption != null) {
                llControlOption.setVisibility(View.VISIBLE);
            }
            if (timeChronometer != null) {
                timeChronometer.setVisibility(View.VISIBLE);
            }
            return;
        }
        controlTimer = Observable.timer(10, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (callTypeSl == 1) {
                    return;
                }
                //1 控制和通话时长的显示隐藏
                llControlOption.setVisibility(View.GONE);
                timeChronometer.setVisibility(View.GONE);

                //2 隐藏网络状态栏
                mTvNetStatus.setVisibility(View.GONE);
                hideControl = true;
            }
        });
    }


    /**
     * 显示小灰条的提醒
     */
    public TextView showToastText(String hint, ViewGroup group) {
        TextView textView = new TextView(this);
        textView.setText(hint);
        textView.setBackground(getResources().getDrawable(R.drawable.shape_toast_bg));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = DisplayUtil.dip2px(this, 40);
        layoutParams.leftMargin = DisplayUtil.dip2px(this, 40);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        group.addView(textView, layoutParams);
        textView.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(0, 1);
        textView.startAnimation(animation);
        return textView;
    }

    @Override
    protected void onDestroy() {

        if (phoneStateManager != null) {
            phoneStateManager.removeStateCallback(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && telephonyManager != null && myPhoneCallListener != null) {
            telephonyManager.unregisterTelephonyCallback(myPhoneCallListener);
            myPhoneCallListener = null;
        }
        super.onDestroy();
        if (videoReceiver != null) {
            unregisterReceiver(videoReceiver);
            videoReceiver = null;
        }
        RingUtil.stopRing(this, "onDestory");
        if(videoTargetImei!=null){
            logToFile(videoTargetImei, "onDestory:stopRing\n");
        }
        //在活动结束时，将计时器解绑
        if (controlTimer != null) {
            controlTimer.dispose();
        }
        if (callingTimer != null) {
            callingTimer.dispose();
        }
        if (tintToastTimer != null) {
            tintToastTimer.dispose();
        }
        if (handler != null && callOutTImeRunnable != null) {
            handler.removeCallbacks(callOutTImeRunnable);
        }
        // 清空 Handler，防止 Activity 已关闭后仍收到 JRemoteFinish 导致闪退
        if (channelMessageHandler != null) {
            channelMessageHandler.removeCallbacksAndMessages(null);
            if (JCManager.getInstance() != null) {
                JCManager.getInstance().setHandleMessage(null);
            }
            channelMessageHandler = null;
        }
        stopCallOutWaitTimer();
        stopNetTimer();
        //当返回时关闭本地摄像头
        if (callTypeSl == 0) {
            JCManager.getInstance().mediaDevice.stopCamera();
        }
        if (mStatisticsScheduled != null) {
            mStatisticsScheduled.cancel(true);
            mStatisticsScheduled = null;
            mScheduledExecutor.shutdown();
        }
        logToFile(videoTargetImei, DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString() + "通话已结束\n");
        if (EventBus.getDefault().isRegistered(this)) {
            Log.d("JCCLIENTLOG", "解注册eventbus");
            EventBus.getDefault().unregister(this);
            EventBus.getDefault().removeStickyEvent(JRemoteRejectEvent.class);
        }
        //移除黏性事件
        EventBus.getDefault().removeStickyEvent(JRemoteRejectEvent.class);
    }

    private void stopNetTimer() {
        if (netTimer != null) {
            netTimer.dispose();
        }
    }

    //接收 JCManager 转发的通话消息
    private class ChannelMessageHandler extends Handler {
        private WeakReference<ZenriMexVideoActivity> mOuter;

        ChannelMessageHandler(ZenriMexVideoActivity a) {
            mOuter = new WeakReference<>(a);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZenriMexVideoActivity activity = mOuter.get();
            Log.i(" ", "ChannelMessageHandler what=" + msg.what
                    + " outerNull=" + (activity == null)
                    + " finishing=" + (activity != null && activity.isFinishing()));
            if (activity == null || activity.isFinishing()) {
                Log.e(" ", "ChannelMessageHandler DROP msg what=" + msg.what + " (activity gone)");
                return;
            }
            if (msg.what == JREMOTEFINISHEVENT) {
                Log.i(" ", "ChannelMessageHandler -> JREMOTEFINISHEVENT");
                ZenriMexVideoActivity.this
                        .setJRemoteFinishEvent((JRemoteFinishEvent) msg.obj);
            } else if (msg.what == JCALLANSWTEREVENT) {
                Log.i(" ", "ChannelMessageHandler -> JCALLANSWTEREVENT");
                ZenriMexVideoActivity.this
                        .setJCallAnswterEvent((JCallAnswterEvent) msg.obj);
            } else {
                Log.i(" ", "ChannelMessageHandler ignore what=" + msg.what);
            }
        }

    }

    private class MyCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {

            LogUtils.i("通话状态：" + state);
            LogUtils.d("菊风在栈堆");
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    alreadyCalled = false;
                    hasDealReject = true;
                    if (isInCalling) {
                        if (callType == VideoCallConstants.CALL_OUT) {
                            endStatus = 216;
                        } else {
                            endStatus = 206;
                        }
                    } else {
                        if (callType == VideoCallConstants.CALL_OUT) {
                            endStatus = 116;
                        } else {
                            endStatus = 106;
                        }
                    }
                    JCManager.getInstance().stopAndLeaveMediaChannel();
                    JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);

                    logToFile(videoTargetImei, "手表推送挂断\n");
                    switch (deviceType) {
                            case 0:
                                configASR();
                                break;
                            case 1:
                                heshuncheng();
                                break;
                            case 2:
                                //Android M 设备
                                configSendAndReceiveResolution();
                                saveConfigVideoParam();
                                break;
                        }

                    stopCallingTimer();
                    isInCalling = false;
                    killVideoActivity();
                    break;
            }
        }
    }

    public void logToFile(String callId, String msg) {
        if (videoTargetImei != null) {
            com.example.zenrimex.utils.log.LogUtils.i("imei==" + callId + "     content====" + msg);
        }
    }

    public boolean isSpeakerphoneOn() {
        AudioManager smanger = (AudioManager) getSystemService(AUDIO_SERVICE);
        return smanger.isSpeakerphoneOn();
    }

    public void writeFile(String fileName, String content) {
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(fileName, true)));
            out.write(content + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 301) {
                String imgurl = msg.obj.toString();
                Picasso.with(ZenriMexVideoActivity.this).load(imgurl).error(R.drawable.icon_watch_head_portrait_child).into(rivCallOutHeader);
                Picasso.with(ZenriMexVideoActivity.this).load(imgurl).error(R.drawable.icon_watch_head_portrait_child).into(rivCallInHeader);
            }
        }
    }

    //挂断视频通话
    private void killVideoActivity() {
        if (!getActivityTop()) {
            LogUtils.d("菊风不在栈堆");
            return;
        }
        LogUtils.d("菊风在栈堆");
        Intent intent = new Intent();
        intent.setAction("com.example.zenrimex.FINISH_VIDEO");
        intent.putExtra("endStatus", endStatus);
        intent.putExtra("videoId", videoCallId);
        intent.putExtra("callDuration", deviceInfo.getVideoTime());
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        Intent endIntent = new Intent();
        endIntent.putExtra("endStatus", endStatus); // 挂断提交参数为endStatus
        endIntent.putExtra("videoId", videoCallId); // 挂断提交参数videoId
        endIntent.putExtra("callDuration", deviceInfo.getVideoTime());
        setResult(Activity.RESULT_OK, endIntent);
        CallResultBean bean = new CallResultBean(endStatus, "");
        bean.setVideoId(videoCallId);
        bean.setCallDuration(deviceInfo.getVideoTime());
        IntentVideo.getInstance(this).setResultBean(bean);
        finish();
    }

    //通话错误：停止计时并结束页面
    public void onCallError(String error) {
        isInCalling = false;
        stopCallingTimer();
        LogUtils.d("通话记录失败:" + error);
        if (reasonNoPermission) {
            dealPermissionHint();
        }
        killVideoActivity();
    }

    /**
     * 等待页主动挂断：结束通话并关闭页面。
     */
    public void onAppHandUp() {
        JCManager.getInstance().stopAndLeaveMediaChannel();
        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
        logToFile(videoTargetImei, "接听状态手机点击挂断调用term\n");
        LogUtils.d("===============》++++++++++++++term=====>接听状态主动挂断");
        isInCalling = false;
        finishByMe = true;
        endStatus = callType == VideoCallConstants.CALL_OUT ? 110 : 100;
        RingUtil.stopRing(this, "onCallingHandDownClicked");
        logToFile(videoTargetImei, "onCallingHandDownClicked:stopRing\n");
        stopCallingTimer();
        killVideoActivity();
    }

    /**
     * 控制是否对麦克风进行静音
     * true:静音
     *
     * @param view
     */
    public void onLocalAudioMuteClicked(View view) {
        ImageView iv = (ImageView) view;
        if (iv.isSelected()) {
            iv.setSelected(Boolean.FALSE);
            iv.setImageResource(R.drawable.icon_video_mute);

            try {//开启音频
                if (deviceType == 0 || JCManager.getInstance().mediaChannel == null) {
                    JCManager.getInstance().call.muteMicrophone(JCCallUtils.getActiveCall(), false);
                } else {
                    JCManager.getInstance().mediaChannel.enableUploadAudioStream(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isMuteState = false;
        } else {
            iv.setSelected(Boolean.TRUE);
            iv.setImageResource(R.drawable.icon_video_mute_1);
            //关闭音频
            if (deviceType == 0 || JCManager.getInstance().mediaChannel == null) {
                JCManager.getInstance().call.muteMicrophone(JCCallUtils.getActiveCall(), true);
            } else {
                JCManager.getInstance().mediaChannel.enableUploadAudioStream(false);
            }
            isMuteState = true;
        }
    }

    public void onSwitchCameraClicked(View view) {
        if (callTypeSl == 1) {
            return;
        }
        //调用切换摄像头api即可
        JCManager.getInstance().mediaDevice.switchCamera();
        LogUtils.d("===============》++++++++++++++=====>切换摄像头");

    }

    public void onSpeakerUp(View view) {
        if (view.isSelected()) {
            view.setSelected(Boolean.FALSE);
            tvSpeaker.setText(R.string.loudspeaker);
        } else {
            view.setSelected(Boolean.TRUE);
            tvSpeaker.setText(R.string.telephone_receiver);
        }
        //按选中状态切换扬声器
        JCManager.getInstance().mediaDevice.enableSpeaker(view.isSelected());
    }

    //通话中的挂断，未接通时不处理
    public void onCallingHandDownClicked(View view) {
        if (isInCalling) {
            JCManager.getInstance().stopAndLeaveMediaChannel();
            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
            logToFile(videoTargetImei, "接听状态手机点击挂断调用term\n");
            LogUtils.d("===============》++++++++++++++term=====>接听状态主动挂断");
            isInCalling = false;
            if (callType == VideoCallConstants.CALL_OUT) {
                endStatus = 210;
            } else {
                endStatus = 200;
            }
            finishByMe = true;
            RingUtil.stopRing(this, "onCallingHandDownClicked");
            logToFile(videoTargetImei, "onCallingHandDownClicked:stopRing\n");
            stopCallingTimer();
            killVideoActivity();
        }
    }


    //挂断来电通话
    public void onCallInHandUp() {
        RingUtil.stopRing(this, "onCallInHandUp");
        logToFile(videoTargetImei, "onCallInHandUp:stopRing\n");
        if (callType == VideoCallConstants.CALL_OUT) {
            endStatus = 110;
        } else {
            endStatus = 100;
        }
        JCManager.getInstance().stopAndLeaveMediaChannel();
        JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
        logToFile(videoTargetImei, "呼入拒听调用term\n");
        LogUtils.d("JCManagerControl", "===============>++++++++++++++term=====>呼入挂断");
        isInCalling = false;
        finishByMe = true;
        killVideoActivity();
    }

    //接听来电通话
    public void onCallInPickUp() {
        RingUtil.stopRing(this, "onCallInPickUp");
        logToFile(videoTargetImei, "onCallInPickUp:stopRing\n");
        showLoading("");
        callOutLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.GONE);
        callConnectingLayout.setVisibility(View.VISIBLE);
        if (callTypeSl == 1) {
            applyVoiceCallBottomBarIfNeeded();
            if (layoutHead != null) {
                layoutHead.setVisibility(View.VISIBLE);
            }
            if (rlVideos != null) {
                rlVideos.setVisibility(View.GONE);
            }
            if (largeWindow != null) {
                largeWindow.setVisibility(View.GONE);
            }
            if (smallWindow != null) {
                smallWindow.setVisibility(View.GONE);
            }
            if (mScreenshotBut != null) {
                mScreenshotBut.setVisibility(View.GONE);
            }
        }
        Intent intent = new Intent("ZenrimexAppReceiver");
        intent.putExtra("CallVideoBean", deviceInfo);
        intent.setPackage(getPackageName());
        switch (deviceType) {
            case 0:
                // 穿戴设备 -》 ASR：回拨对方
                Log.d("JCManagerControl", "ASR=------------------------------------------->");
                LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                configASR();
                LogUtils.d("JCManagerControl", "ASR===============>完成设置IOT" + MediaConfig.generateByMode(3));
                JCCall.CallParam callParam = new JCCall.CallParam(null, videoId);
                boolean callOk = JCManager.getInstance().call.call(targetCallId, true, callParam);
                LogUtils.d("JCManagerControl", "===============>发起ASR对拨对象:" + targetCallId + " callTypeSl:" + callTypeSl);
                Log.i(" ", "call.in ASR callback isVideoCall=true callOk=" + callOk);
                sendBroadcast(intent);
                break;
            case 1:
                heshuncheng();
                //配置视频参数value
                configSendAndReceiveResolution();
                //保存配置参数到视频底层
                saveConfigVideoParam();
                boolean callInAnswerOk = JCManager.getInstance().call.answer(JCCallUtils.getActiveCall(), true);
                LogUtils.d("JCManagerControl====================>呼入接听 callTypeSl:" + callTypeSl + " 成功true/错误false=" + callInAnswerOk);
                Log.i(" ", "answer HESHUNCHENG isVideoCall=true ok=" + callInAnswerOk);

                // 接听失败时等待下一次邀请再重新接听
                if (!callInAnswerOk) {
                    DO_YOU_WANT_TO_REOPEN_ANSWERING = true;
                    showLoading(getResources().getString(R.string.loading));
                } else {
                    sendBroadcast(intent);
                }
                break;
            case 2:
                JCManager.getInstance().ensureMediaChannel().join(videoId, null);
                sendBroadcast(intent);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoScreenshot(VideoScreenshotEvent videoScreenshotEvent) {
        if (videoScreenshotEvent != null) {
            onScreenshotClick(videoScreenshotEvent.getWidth(), videoScreenshotEvent.getHeight());
        }
    }

    //截屏事件
    private void onScreenshotClick(int width, int height) {
        if (mLocalCanvas != null) {
            File sdDownloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            if (sdDownloadDir == null) {
                ToastUtil.toastShort(this, "截图失败");
                return;
            }
            File screenshotDir = new File(sdDownloadDir, "snapshots");
            if (!screenshotDir.exists()) screenshotDir.mkdirs();
            File imgFile = new File(screenshotDir.getAbsolutePath(), "ju_" + System.currentTimeMillis() + ".png");
            Log.d("测试", "图片存储：" + imgFile.getAbsolutePath());
            if (mLocalCanvas.snapshot(width, height, imgFile.getAbsolutePath())) {
                ToastUtil.toastShort(this, "截图成功，图片存储：" + imgFile.getAbsolutePath());
            } else {
                imgFile.delete();
                ToastUtil.toastShort(this, "截图失败");
            }
        } else {
            ToastUtil.toastShort(this, "视频未接通");
        }
    }

    // The layout's test button (btn_test): it does nothing.
    public void test() {
    }

    //显示控制按钮并重新设置自动隐藏
    public void showControl() {
        if (controlTimer != null) {
            controlTimer.dispose();
        }
        if (isInCalling) {
            llControlOption.setVisibility(View.VISIBLE);
            timeChronometer.setVisibility(View.VISIBLE);
        }
        LogUtils.d("===============》++++++++++++++=====>控制通话状态控件显示的计时器");
        hideControl = false;
        if (callTypeSl != 1) {
            initControlTimer();
        }
    }

    public void switchView() {
        if (callTypeSl == 1 || mLocalCanvas == null || mRemoteCanvas == null) {
            return;
        }
        LogUtils.i("event smallWindow SWITCH_VIEWS==" + SWITCH_VIEWS);
        if (SWITCH_VIEWS) {
            SWITCH_VIEWS = false;
            //1、移除之前的窗口
            ((FrameLayout) mLocalCanvas.getVideoView().getParent()).removeView(mLocalCanvas.getVideoView());
            ((FrameLayout) mRemoteCanvas.getVideoView().getParent()).removeView(mRemoteCanvas.getVideoView());
            //2、控制叠加图层
            mRemoteCanvas.getVideoView().setZOrderMediaOverlay(true);
            mLocalCanvas.getVideoView().setZOrderMediaOverlay(false);
            //3、远端放小窗口，本地放大窗口
            smallWindow.addView(mRemoteCanvas.getVideoView());
            largeWindow.addView(mLocalCanvas.getVideoView());
        } else {
            SWITCH_VIEWS = true;
            //1、移除之前的窗口
            ((FrameLayout) mLocalCanvas.getVideoView().getParent()).removeView(mLocalCanvas.getVideoView());
            ((FrameLayout) mRemoteCanvas.getVideoView().getParent()).removeView(mRemoteCanvas.getVideoView());
            //2、控制图层叠加
            mRemoteCanvas.getVideoView().setZOrderMediaOverlay(false);
            mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
            //远端放大窗口
            largeWindow.addView(mRemoteCanvas.getVideoView());
            //本地放小窗口
            smallWindow.addView(mLocalCanvas.getVideoView());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoFinish(JRemoteFinishEvent rejectEvent) {
        setJRemoteFinishEvent(rejectEvent);
    }

    //挂断提交数据-菊风事件处理
    private void setJRemoteFinishEvent(JRemoteFinishEvent rejectEvent) {
        LogUtils.d("JRemoteFinishEvent EventBus回调");
        JCCallItem jcCallItem = rejectEvent.getJcCallItem();
        String reason = "reason:" + rejectEvent.getReason();
        if (jcCallItem != null) {
            String state = "state:" + jcCallItem.getState();
            String userId = "id:" + jcCallItem.getUserId();
        }
        if (rejectEvent.isRemoteNoNet()) {
            Log.i(" ", "setJRemoteFinishEvent remoteNoNet callTypeSl=" + callTypeSl
                    + " isInCalling=" + isInCalling);
            if (callTypeSl == 1) {
                // 语音通话忽略无网络回调，不挂断
                LogUtils.d("语音通话忽略视频无网络回调，避免误挂断");
                Log.i(" ", "IGNORE remoteNoNet for voice, stay waiting UI if not answered");
                return;
            }
            alreadyNoNet = true;
            LogUtils.d("对方无网络,无法继续视频通话");
            JCManager.getInstance().stopAndLeaveMediaChannel();
            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0,
                    null);
            logToFile(videoTargetImei, "对方无网络状态调用term\n");
            endStatus = callType == VideoCallConstants.CALL_OUT ? 213 : 203;
            onCallError("对方无网络");
            return;
        }
        if (rejectEvent.isCalling()) {//通话中被挂断
            if (!finishByMe) {
                if (isInCalling) {
                    if (callType == VideoCallConstants.CALL_OUT) {
                        endStatus = 211;
                    } else {
                        endStatus = 201;
                    }
                } else {
                    if (callType == VideoCallConstants.CALL_OUT) {
                        endStatus = 111;
                    } else {
                        endStatus = 101;
                    }
                }

                if (!alreadyNoNet) {//未断网，对方主动挂断
                    JCManager.getInstance().stopAndLeaveMediaChannel();
                    JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
                    logToFile(videoTargetImei, "手表推送挂断\n");
                    LogUtils.d("对方挂断===========================>" + String.format("%s 已挂断...", deviceInfo.getDevDic().getName()));
                }
            }
        } else {//接通前被拒绝/挂断
            if (jcCallItem != null) {
                if (jcCallItem.getDirection() == 1) {//如果发现是本地主动的呼出
                    if (rejectEvent.isBusy()) {//对方正忙拒接
                        endStatus = 111;
                        ToastUtil.toastShort(ZenriMexVideoActivity.this, String.format(getResources().getString(R.string.on_call), deviceInfo.getDevDic().getName()));
                        LogUtils.d("未接听拒接===========================>" + String.format("%s 正在通话中...", deviceInfo.getDevDic().getName()));
                    } else {
                        if (!finishByMe) {//如果不是本地挂断
                            endStatus = 111;
                            switch (rejectEvent.getReason()) {
                                case 100:
                                    onCallError("未知问题：JCCall.REASON_OTHER=100");
                                    return;
                                default:
                                    if(deviceType == 0){
                                        LogUtils.d(String.format("%s 已挂断...", deviceInfo.getDevDic().getName()));
                                    }else{
                                        ToastUtil.toastShort(this, String.format(isInCalling ? getResources().getString(R.string.hanged_up) + deviceInfo.getDevDic().getName() : getResources().getString(R.string.video_call_rejected), deviceInfo.getDevDic().getName()));
                                        LogUtils.d("未接听拒接===========================>" + String.format(isInCalling ? "%s 已挂断..." : "%s 已拒绝视频通话！", deviceInfo.getDevDic().getName()));

                                    }

                            }
                        } else {
                            //本地挂断，向外部提交挂断参数endStatus
                            endStatus = 110;
                            LogUtils.d("未接听拒接===========================>本地挂断");
                        }
                    }
                } else if (jcCallItem.getDirection() == 0) {//如果发现是远程拨号
                    if (!finishByMe) {
                        endStatus = 101;
                        switch (rejectEvent.getReason()) {
                            case 100:
                                onCallError("未知问题：JCCall.REASON_OTHER=100");
                                return;
                            default:
                                ToastUtil.toastShort(this, String.format(getResources().getString(R.string.hanged_up), deviceInfo.getDevDic().getName()));
                                LogUtils.d(String.format("%s 已挂断...", deviceInfo.getDevDic().getName()));
                        }
                    } else {
                        //本地挂断，向外部提交挂断参数endStatus
                        endStatus = 100;
                        LogUtils.d("未接听拒接===========================>本地挂断");
                    }
                }
            } else {
                onCallError("接到回调但是参数不对");
            }
        }
        if (JCManager.getInstance().call.getCallItems().size() == 0) {//结束回调
            removeCanvas();
        }
    }

    private void setVCOMNetEvent(VCOMNetEvent vcomNetEvent) {
        // 小于0且不为-100时显示网络状态提示
        int videoNetReceiveStatus = vcomNetEvent.getVideoNetStatus();
        if (deviceType == 0) {
            if (mTvNetStatus != null) {
                if (videoNetReceiveStatus < 0 && videoNetReceiveStatus != -100) {
                    if (mTvNetStatus.getVisibility() != View.VISIBLE) {
                        mTvNetStatus.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mTvNetStatus.getVisibility() != View.INVISIBLE) {
                        mTvNetStatus.setVisibility(View.INVISIBLE);
                    }
                }
                String netStatusHint = JCCallUtils.genNetStatusHint(this, videoNetReceiveStatus);
                if (netStatusHint != null) {
                    mTvNetStatus.setText(getResources().getString(R.string.the_other_party_s_network) + netStatusHint);
                }

            }
            LogUtils.d("网络状态：" + JCCallUtils.genNetStatusHint(this, videoNetReceiveStatus) + vcomNetEvent.getVideoNetStatus());
        }
    }

    private void removeCanvas() {
        //移除视频画布
        if (this.mLocalCanvas != null) {
            rlVideos.removeView(this.mLocalCanvas.getVideoView());
            JCManager.getInstance().mediaDevice.stopVideo(this.mLocalCanvas);
            this.mLocalCanvas = null;
        }
        if (this.mRemoteCanvas != null) {
            rlVideos.removeView(this.mRemoteCanvas.getVideoView());
            JCManager.getInstance().mediaDevice.stopVideo(this.mRemoteCanvas);
            this.mRemoteCanvas = null;
        }
        if (callTypeSl == 0) {
            //关闭本地摄像头
            JCManager.getInstance().mediaDevice.stopCamera();
        }
        killVideoActivity();
        LogUtils.d("===============》++++++++++++++=====>停止视频采集");
    }

    //清除画布
    private void clearCanvas() {
        if (callType == VideoCallConstants.CALL_OUT && callTypeSl == 0) {
            if (mLocalCanvas != null && mLocalCanvas.getVideoView() != null
                    && mLocalCanvas.getVideoView().getParent() == callOutLayout) {
                callOutLayout.removeView(mLocalCanvas.getVideoView());
            }
            handler.removeCallbacks(callOutTImeRunnable);
        } else if (callType == VideoCallConstants.CALL_IN && callTypeSl == 0) {
            if (mLocalCanvas != null && mLocalCanvas.getVideoView() != null
                    && mLocalCanvas.getVideoView().getParent() == callInLayout) {
                callInLayout.removeView(mLocalCanvas.getVideoView());
            }
        } else {
            handler.removeCallbacks(callOutTImeRunnable);
        }
        if (layoutSpeaker != null) {
            layoutSpeaker.setVisibility(callTypeSl == 1 ? View.VISIBLE : View.GONE);
        }
        if (layoutHead != null) {
            layoutHead.setVisibility(callTypeSl == 1 ? View.VISIBLE : View.GONE);
        }
        // 底部按钮
        if (layoutCamera != null) {
            layoutCamera.setVisibility(callTypeSl == 0 ? View.VISIBLE : View.GONE);
        }
        if (llControlOption != null) {
            llControlOption.setWeightSum(3f);
        }
        callOutLayout.setVisibility(View.GONE);
        callInLayout.setVisibility(View.GONE);
        callConnectingLayout.setVisibility(View.VISIBLE);
        logUiState("clearCanvas");
    }

    private void logUiState(String tag) {
        int callOutV = callOutLayout != null ? callOutLayout.getVisibility() : -1;
        int callInV = callInLayout != null ? callInLayout.getVisibility() : -1;
        int conn = callConnectingLayout != null ? callConnectingLayout.getVisibility() : -1;
        int head = layoutHead != null ? layoutHead.getVisibility() : -1;
        Log.i(" ", "uiState@" + tag
                + " callTypeSl=" + callTypeSl
                + " isInCalling=" + isInCalling
                + " callOut=" + visibilityName(callOutV)
                + " callIn=" + visibilityName(callInV)
                + " connecting=" + visibilityName(conn)
                + " layoutHead=" + visibilityName(head));
    }

    private String visibilityName(int v) {
        if (v == View.VISIBLE) {
            return "VISIBLE";
        }
        if (v == View.GONE) {
            return "GONE";
        }
        if (v == View.INVISIBLE) {
            return "INVISIBLE";
        }
        return String.valueOf(v);
    }

    private void setTimerUi() {
        if (callType == VideoCallConstants.CALL_OUT) {
            stopCallOutWaitTimer();
            seconds = 0;
            hideControl = false;
        }
        if (this.callTypeSl == 1) {
            hideControl = false;
            if (this.llControlOption != null) {
                this.llControlOption.setVisibility(View.VISIBLE);
            }
            if (this.timeChronometer != null) {
                this.timeChronometer.setVisibility(View.VISIBLE);
            }
        }
        //设置通话时长定时器
        startCallTimer();
        //控制按钮是10秒后自动隐藏的定时器
        initControlTimer();
    }

    private void dealVideoCanvans(JCCallItem jcCallItem) {
        Log.i(" ", "dealVideoCanvans(JCCallItem) enter callTypeSl=" + callTypeSl
                + " callType=" + callType
                + " state=" + (jcCallItem != null ? jcCallItem.getState() : -1)
                + " isInCallingBefore=" + isInCalling);
        dismissLoadingDialog();
        RingUtil.stopRing(this, "dealVideoCanvans");
        logToFile(videoTargetImei, "dealVideoCanvans:stopRing\n");
        LogUtils.d("停止响铃===============》++++++++++++++=====>开始通话");
        isInCalling = true;
        //重置通话布局
        clearCanvas();
        dealCallingUI(jcCallItem);
        logUiState("after dealVideoCanvans(JCCallItem)");
        logToFile(videoTargetImei, "视频通话已接通dealVideoCanvans======>\n通话mode:" + JCManager.getInstance().call.getMediaConfig() + "\n");
        if (isInCalling) {
            setTimerUi();
        }

    }

    private void attachLocalPreviewOnly() {
        if (mLocalCanvas == null || mLocalCanvas.getVideoView() == null || largeWindow == null) {
            return;
        }
        View localView = mLocalCanvas.getVideoView();
        if (localView.getParent() == largeWindow) {
            largeWindow.setVisibility(View.VISIBLE);
            if (smallWindow != null) {
                smallWindow.setVisibility(View.GONE);
            }
            return;
        }
        removeCanvasViewFromParent(localView);
        largeWindow.setVisibility(View.VISIBLE);
        if (smallWindow != null) {
            smallWindow.setVisibility(View.GONE);
        }
        largeWindow.addView(localView);
        Log.i(" ", "attachLocalPreviewOnly: local preview on largeWindow");
    }

    private void removeCanvasViewFromParent(View videoView) {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }

    private void dealCallingUI(JCCallItem jcCallItem) {
        logToFile(videoTargetImei, DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString() + "开始通话\n");
        if (callTypeSl == 1) {
            Log.i(" ", "dealCallingUI voice path enter");
            alreadyCalled = true;
            if (JCManager.getInstance().mediaDevice != null) {
                // 语音接通时关闭扬声器，由用户点图标手动打开
                JCManager.getInstance().mediaDevice.enableSpeaker(false);
            }
            if (deviceInfo != null && deviceInfo.getDevDic() != null) {
                tvCallInTitle.setText(deviceInfo.getDevDic().getName());
            }
            if (rivCallOutHeader != null && rivCallInHeader != null && rivCallOutHeader.getDrawable() != null) {
                rivCallInHeader.setImageDrawable(rivCallOutHeader.getDrawable());
            }
            applyVoiceCallBottomBarIfNeeded();
            hideControl = false;
            if (llControlOption != null) {
                llControlOption.setVisibility(View.VISIBLE);
            }
            if (timeChronometer != null) {
                timeChronometer.setVisibility(View.VISIBLE);
            }
            if (layoutHead != null) {
                layoutHead.setVisibility(View.VISIBLE);
            }
            if (rlVideos != null) {
                rlVideos.setVisibility(View.GONE);
            }
            if (largeWindow != null) {
                largeWindow.setVisibility(View.GONE);
            }
            if (smallWindow != null) {
                smallWindow.setVisibility(View.GONE);
            }
            if (mScreenshotBut != null) {
                mScreenshotBut.setVisibility(View.GONE);
            }
            if (callOutLayout != null) {
                callOutLayout.setVisibility(View.GONE);
            }
            if (callInLayout != null) {
                callInLayout.setVisibility(View.GONE);
            }
            if (callConnectingLayout != null) {
                callConnectingLayout.setVisibility(View.VISIBLE);
            }
            logUiState("dealCallingUI voice done");
            return;
        }
        int state = jcCallItem.getState();
        boolean os = jcCallItem.getUploadVideoStreamOther();
        String renderId = jcCallItem.getRenderId();
        Log.i(" ", "dealCallingUI video state=" + state + " uploadOther=" + os
                + " renderId=" + renderId + " hasLocal=" + (mLocalCanvas != null)
                + " hasRemote=" + (mRemoteCanvas != null));
        if (state == 3 || state == 2) {
            alreadyCalled = true;
            if (mRemoteCanvas == null && os && !TextUtils.isEmpty(renderId)) {
                if (deviceInfo.getModel().getIsFull() == 0) {
                    mRemoteCanvas = JCManager.getInstance().mediaDevice.startVideo(renderId, 1);
                } else {
                    mRemoteCanvas = JCManager.getInstance().mediaDevice.startVideo(renderId, 0);
                }
                if (mRemoteCanvas != null) {
                    if (ZenrimexApp.mVideoRotate > 0) {
                        mRemoteCanvas.rotate(ZenrimexApp.mVideoRotate);
                    }
                    mRemoteCanvas.getVideoView().setId(View.generateViewId());
                    this.rlVideos.addView(mRemoteCanvas.getVideoView(), 1);
                    change = true;
                    Log.i(" ", "dealCallingUI remote canvas started");
                } else {
                    Log.e(" ", "dealCallingUI startVideo returned null");
                }
            } else if (mRemoteCanvas != null && !os) {
                JCManager.getInstance().mediaDevice.stopVideo(mRemoteCanvas);
                removeCanvasViewFromParent(mRemoteCanvas.getVideoView());
                mRemoteCanvas = null;
                change = true;
            }
        }
        if (mLocalCanvas != null && mRemoteCanvas == null) {
            attachLocalPreviewOnly();
        }
        //远端放大窗口，本地放小窗口
        if (change && mLocalCanvas != null && mRemoteCanvas != null) {
            smallWindow.setVisibility(View.VISIBLE);
            largeWindow.setVisibility(View.VISIBLE);
            removeCanvasViewFromParent(mLocalCanvas.getVideoView());
            removeCanvasViewFromParent(mRemoteCanvas.getVideoView());
            largeWindow.addView(mRemoteCanvas.getVideoView());
            mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
            smallWindow.addView(mLocalCanvas.getVideoView());
            smallWindow.setOnDoubleClick(new MyDragFrameLayout.DoubleClick() {
                @Override
                public void onDoubleClick(View view) {
                    switchView();
                }
            });
            Log.i(" ", "dealCallingUI large/small window bound");
        }
    }

    private void dealVideoCanvans(JCMediaChannelParticipant participant) {
        //关闭等待加载框
        dismissLoadingDialog();
        //停止铃声
        RingUtil.stopRing(this, "dealVideoCanvans");
        LogUtils.d("JCCLIENTLOG", "停止响铃===============》++++++++++++++=====>开始通话");
        isInCalling = true;
        clearCanvas();
        dealCallingUI(participant);
        if (isInCalling) {
            setTimerUi();
        }
    }

    private void dealCallingUI(JCMediaChannelParticipant participant) {
        if (participant == null) {
            return;
        }
        Log.i(" ", "dealCallingUI(Participant) netStatus=" + participant.getNetStatus()
                + " isSelf=" + participant.isSelf() + " hasRemote=" + (mRemoteCanvas != null));
        alreadyCalled = true;
        if (mRemoteCanvas == null && !participant.isSelf()) {
            if (deviceType == 0) {
                mRemoteCanvas = participant.startVideo(1, 3);
            } else {
                mRemoteCanvas = participant.startVideo(0, 3);
            }
            if (mRemoteCanvas != null) {
                mRemoteCanvas.getVideoView().setId(View.generateViewId());
                if (ZenrimexApp.mVideoRotate > 0) {
                    mRemoteCanvas.rotate(ZenrimexApp.mVideoRotate);
                }
                rlVideos.addView(mRemoteCanvas.getVideoView(), 0);
                change = true;
            }
        }
        if (mLocalCanvas != null && mRemoteCanvas == null) {
            attachLocalPreviewOnly();
        }
        //远端放大窗口，本地放小窗口
        if (change && mLocalCanvas != null && mRemoteCanvas != null) {
            smallWindow.setVisibility(View.VISIBLE);
            largeWindow.setVisibility(View.VISIBLE);
            removeCanvasViewFromParent(mLocalCanvas.getVideoView());
            removeCanvasViewFromParent(mRemoteCanvas.getVideoView());
            largeWindow.addView(mRemoteCanvas.getVideoView());
            mLocalCanvas.getVideoView().setZOrderMediaOverlay(true);
            smallWindow.addView(mLocalCanvas.getVideoView());
        }
    }

    private boolean getActivityTop() {
        //判断该activity是否在栈顶
        ActivityManager systemService = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = systemService.getRunningTasks(Integer.MAX_VALUE);
        if (list != null) {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getClassName().equals(ZenriMexVideoActivity.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        LogUtils.i("通话状态：" + 2 + "   " + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                LogUtils.d("===============》++++++++++++++来电。。。");
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                LogUtils.d("===============》++++++++++++++接听电话结束通话。。。");
                alreadyCalled = false;
                hasDealReject = true;
                finishByMe = true;
                if (isInCalling) {
                    if (callType == VideoCallConstants.CALL_OUT) {
                        endStatus = 216;
                    } else {
                        endStatus = 206;
                    }
                } else {
                    if (callType == VideoCallConstants.CALL_OUT) {
                        endStatus = 116;
                    } else {
                        endStatus = 106;
                    }
                }
                //挂断视频通话
                JCManager.getInstance().stopAndLeaveMediaChannel();
                JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);

                logToFile(videoTargetImei, "手表推送挂断\n");
                switch (deviceType) {
                    case 0:
                        LogUtils.d("JCManagerControl", "ASR=------------------------------------------->");
                        LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                        configASR();
                        break;
                    case 1:
                        LogUtils.d("JCManagerControl", "ASR=------------------------------------------->");
                        LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                        heshuncheng();
                        break;
                    case 2:
                        LogUtils.d("JCManagerControl", "andoridm=------------------------------------------->");
                        break;
                }
                CallResultBean bean = new CallResultBean(endStatus, "");
                bean.setVideoId(videoId);
                bean.setCallDuration(deviceInfo.getVideoTime());
                IntentVideo.getInstance(this).setResultBean(bean);
                stopCallingTimer();
                isInCalling = true;
                killVideoActivity();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnswer(JCallAnswterEvent jCallAnswterEvent) {
        // 如果是主叫（CALL_OUT），移除查询回调
        if (callType == VideoCallConstants.CALL_OUT)
            handler.removeCallbacks(QueryOnlineRunnable);

        JCCallItem jcCallItem = jCallAnswterEvent.getJcCallItem(); // 通话对象信息
        JCMediaChannelParticipant jcMediaChannelParticipant = jCallAnswterEvent.getJcMediaChannelParticipant(); // 媒体通道参与者信息

        // 输出当前扬声器状态到日志（兼容两种方式）
        Log.d("IsSpearkerOn", "JCManager.getInstance().getMediaDevice().enableSpeaker(true)" + JCManager.getInstance().getMediaDevice().isSpeakerOn());
        Log.d("IsSpearkerOn", "AudioManager是否打开扬声器" + isSpeakerphoneOn());

        // 如果当前不在通话中，则处理界面逻辑
        if (!isInCalling) {
            if (jcCallItem != null) {
                dealVideoCanvans(jcCallItem);
            } else if (jcMediaChannelParticipant != null) {
                dealVideoCanvans(jcMediaChannelParticipant);
            }
        } else {
            // 已经在通话中：视频通话且尚无远端画面时，重新绑定远端画面
            if (this.callTypeSl == 0 && mRemoteCanvas == null) {
                if (jcCallItem != null) {
                    dealCallingUI(jcCallItem);
                } else if (jcMediaChannelParticipant != null) {
                    dealCallingUI(jcMediaChannelParticipant);
                }
            }
        }
    }

    //处理 ChannelMessageHandler 转发的接听事件
    private void setJCallAnswterEvent(JCallAnswterEvent jCallAnswterEvent) {
        if (callType == VideoCallConstants.CALL_OUT) {
            handler.removeCallbacks(QueryOnlineRunnable);
        }
        JCCallItem jcCallItem = jCallAnswterEvent.getJcCallItem();
        JCMediaChannelParticipant jcMediaChannelParticipant = jCallAnswterEvent.getJcMediaChannelParticipant();
        Log.d("IsSpearkerOn", "JCManager.getInstance().getMediaDevice().enableSpeaker(true)" + JCManager.getInstance().getMediaDevice().isSpeakerOn());
        Log.d("IsSpearkerOn", "isInCalling===" + isInCalling);
        Log.d("IsSpearkerOn", "dealVideoCanvans====" + (jcCallItem != null || jcMediaChannelParticipant != null));
        Log.i(" ", "setJCallAnswterEvent callTypeSl=" + callTypeSl + " callType=" + callType
                + " isInCalling=" + isInCalling + " hasCallItem=" + (jcCallItem != null)
                + " hasParticipant=" + (jcMediaChannelParticipant != null)
                + " itemState=" + (jcCallItem != null ? jcCallItem.getState() : -1));
        if (!isInCalling) {
            if (jcCallItem != null) {
                Log.i(" ", "setJCallAnswterEvent -> dealVideoCanvans(JCCallItem)");
                dealVideoCanvans(jcCallItem);
            } else if (jcMediaChannelParticipant != null) {
                Log.i(" ", "setJCallAnswterEvent -> dealVideoCanvans(Participant)");
                dealVideoCanvans(jcMediaChannelParticipant);
            } else {
                Log.e(" ", "setJCallAnswterEvent SKIP no item/participant");
            }
        } else if (callTypeSl == 0 && mRemoteCanvas == null) {
            if (jcCallItem != null) {
                Log.i(" ", "setJCallAnswterEvent RETRY bind remote(JCCallItem) state=" + jcCallItem.getState()
                        + " uploadOther=" + jcCallItem.getUploadVideoStreamOther()
                        + " renderId=" + jcCallItem.getRenderId());
                dealCallingUI(jcCallItem);
            } else if (jcMediaChannelParticipant != null) {
                Log.i(" ", "setJCallAnswterEvent RETRY bind remote(Participant) netStatus="
                        + jcMediaChannelParticipant.getNetStatus());
                dealCallingUI(jcMediaChannelParticipant);
            } else {
                Log.e(" ", "setJCallAnswterEvent RETRY SKIP no item/participant");
            }
        } else {
            Log.i(" ", "setJCallAnswterEvent SKIP already isInCalling=true callTypeSl=" + callTypeSl
                    + " hasRemote=" + (mRemoteCanvas != null));
        }
    }

    //手表推送挂断
    private void setJRemoteRejectEvent(JRemoteRejectEvent rejectEvent) {
        LogUtils.e(getClass().getSimpleName() + "===============》onWatchReject挂断接到");
        String imei = "imei:" + rejectEvent.getImei();
        String videoIdInfo = "videoId:" + rejectEvent.getVideoId();
        logToFile(videoTargetImei, "后台手表推送挂断:\n" + imei + videoIdInfo);
        if (!rejectEvent.getImei().equals(videoTargetImei)) {
            //不是此账户推送的挂断操作，直接返回
            return;
        }
        if (!(videoId.equals(rejectEvent.getVideoId())) && !videoCallId.equals(rejectEvent.getVideoId())) {
            //不是此账户推送的视频记录id
            return;
        }
        LogUtils.d("===============》onWatchReject配对到挂断账户");
        if (hasDealReject) {
            //已经处理过了
            return;
        }
        LogUtils.d("===============》onWatchReject开始处理挂断");
        rejectEvent.getImei();
        alreadyCalled = false;
        hasDealReject = true;
        if (isInCalling) {
            if (callType == VideoCallConstants.CALL_OUT) {
                endStatus = 211;
            } else {
                endStatus = 201;
            }
        } else {
            if (callType == VideoCallConstants.CALL_OUT) {
                endStatus = 111;
            } else {
                endStatus = 101;
            }
        }
        if(JCCallUtils.getActiveCall() != null){
            LogUtils.d("===============》++++++++++++++term=====>" + JCCallUtils.getActiveCall().getUserId() + "挂断");
            JCManager.getInstance().stopAndLeaveMediaChannel();
            JCManager.getInstance().call.term(JCCallUtils.getActiveCall(), 0, null);
            logToFile(videoTargetImei, "手表推送挂断\n");

            switch (deviceType) {
                case 0:
                    LogUtils.d("JCManagerControl", "ASR=------------------------------------------->");
                    LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                    configASR();
                    break;
                case 1:
                    LogUtils.d("JCManagerControl", "ASR=------------------------------------------->");
                    LogUtils.d("JCManagerControl", "ASR===============>设置IOT");
                    heshuncheng();
                    break;
                case 2:
                    LogUtils.d("JCManagerControl", "andoridm=------------------------------------------->");
                    break;
            }
        }
        stopCallingTimer();
        isInCalling = false;
        LogUtils.d("===============》onWatchReject挂断完成提交");
        killVideoActivity();
    }

    public class VideoReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("JRemoteRejectEvent")) {
                //手表推送挂断
                JRemoteRejectEvent rejectEvent = (JRemoteRejectEvent) intent.getSerializableExtra("JRemoteRejectEvent");
                setJRemoteRejectEvent(rejectEvent);
            } else if (action.equals("VCOMNetEvent")) {
                VCOMNetEvent vcomNetEvent = (VCOMNetEvent) intent.getSerializableExtra("VCOMNetEvent");
                setVCOMNetEvent(vcomNetEvent);
            }
        }
    }


    /**
     * 分辨率配置---临时
     */
    private void configSendAndReceiveResolution() {
        if (disWidth == 0 || disHeight == 0) {
            disWidth = 640;
            disHeight = 360;
        }

        if (watchSendDisHeight == 0 || watchSendDisWidth == 0) {
            watchSendDisWidth = 352;
            watchSendDisHeight = 288;
        }

    }

    //deviceType == 1 平台的媒体配置，目前为空实现
    private void heshuncheng() {
    }
}
