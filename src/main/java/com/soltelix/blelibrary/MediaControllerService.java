package com.soltelix.blelibrary;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

/**
 * Notification listener service that chooses one active media session as the target for play,
 * pause and skip commands. It reports title, play status and music volume as
 * MUSIC_CONTROL_SERVICE_INFO broadcasts to this app only. It also listens for legacy
 * RemoteController updates.
 */
public class MediaControllerService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {

    public static final String MY_TAG = "Media_log";
    private List<MediaController> mActiveSessions;
    private MediaController.Callback mSessionCallback;
    public RemoteController remoteController; // RemoteController对象
    /**
     * Starts at -1 because getStreamVolume never returns a negative value, so the first reading
     * always counts as a change and is broadcast.
     */
    private int ss_currentVolume = -1;
    /**
     * Last title that passed getPushData. It starts empty, so the first non-empty title is always
     * sent.
     */
    private String ss_trackName = "";

    private AudioManager audioManager;
    /**
     * Session that commands go to. It is set only when a session's title matches incoming metadata
     * and stays null until then. While it is null the handler drops every command.
     */
    private MediaController mediaController;
    /** Set by initMediaSessionManager and unregistered in onDestroy, so setup runs once. */
    private VolumeChangeObserver mVolumeChangeObserver;
    private MediaSessionManager.OnActiveSessionsChangedListener mSessionsChangedListener;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public static final String MUSIC_CONTROL_SERVICE_CODE = "com.soltelix.music_control_service_code";
    public static final String MUSIC_CONTROL_SERVICE_INFO = "com.soltelix.music_control_service_info";
    private boolean smsReceiverRegistered = false;

    /**
     * The int extra selects the command: 0 toggles, 1 pauses, 2 skips to next, 3 skips to
     * previous, 4 reports the current state. A missing extra gives -1, which matches no branch.
     * ACTION_MEDIA_BUTTON is in the filter, but only MUSIC_CONTROL_SERVICE_CODE is acted on.
     */
    private final BroadcastReceiver smsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.e("ceshi", "音乐服务----播放信息" + intent.getAction());
            if (intent.getAction().equals(MUSIC_CONTROL_SERVICE_CODE)) {
                int code = intent.getIntExtra(MUSIC_CONTROL_SERVICE_CODE, -1);

                // obtainMessage(0) with `what` overwritten is the same as obtainMessage(code). The
                // command runs later on the handler's looper, not inside onReceive.
                Message msg = mHandler.obtainMessage(0);
                msg.what = code;
                mHandler.sendMessage(msg);
            }
        }
    };

    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.e("ceshi", "msg.what==" + msg.what);
            LogUtils.e("ceshi", "(mediaController == null)==" + (mediaController == null));
            // Commands run only when Utils.isEnabled is true. That method looks for a different
            // listener class than isMediaEnabled. When it is false, every code is dropped,
            // including 4.
            if (Utils.isEnabled(MediaControllerService.this)) {

                // If there is no chosen session or it has no playback state, the message is
                // consumed and nothing is sent.
                if (mediaController == null || mediaController.getPlaybackState() == null) {
                    return true;
                }

                // Any state other than STATE_PLAYING sends play, including paused, stopped and
                // buffering.
                if (msg.what == 0) {
                    if (mediaController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
                        mediaController.getTransportControls().pause(); //暂停指令
                    } else {
                        mediaController.getTransportControls().play();// 播放指令
                    }

                } else if (msg.what == 1) {
                    mediaController.getTransportControls().pause(); //暂停指令
                } else if (msg.what == 2) {
                    LogUtils.e("ceshi", "当前歌曲信息==" + titleOf(mediaController));
                    mediaController.getTransportControls().skipToNext();
                } else if (msg.what == 3) {
                    LogUtils.e("ceshi", "当前歌曲信息==" + titleOf(mediaController));
                    mediaController.getTransportControls().skipToPrevious();
                } else if (msg.what == 4) {
                    // This is the same info broadcast the callbacks build, but it skips the
                    // getPushData check. A request for code 4 is therefore always answered, even
                    // when the title has not changed.
                    String title = titleOf(mediaController);
                    int is_play_status = isPlaying(mediaController) ? 1 : 0;
                    int cur_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                    Intent intent = new Intent();
                    intent.setAction(MUSIC_CONTROL_SERVICE_INFO);
                    intent.putExtra("title", title);
                    intent.putExtra("status", is_play_status);
                    intent.putExtra("cur_vol", cur_vol);
                    intent.putExtra("max_vol", max_vol);
                    // setPackage limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    LogUtils.e("ceshi","播放信息-发送124指令");
                    sendBroadcast(intent);
                }
            }

            return true;
        }
    });

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getAction() != null) {
            // stopSelf only requests the stop. The rest of this method still runs for the "Stop"
            // intent. The foreground notification goes only through stopForeground.
            if ("Stop".equals(intent.getAction())) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(1);
                stopForeground(true);
                stopSelf();
                LogUtils.i("stopMusicControl 关闭音乐控制成功");
            }
        }
        Log.i(MY_TAG, "MediaControllerService onStartCommand");
        if(null != intent) {
            // Only an intent with a "title" extra brings the service to the foreground. A null
            // "content" gets a default text in initNotify.
            if (null != intent.getStringExtra("title")) {
                initNotify(intent.getStringExtra("title"), intent.getStringExtra("content"));
            }
        }
        // getActiveSessions with this component needs this service to be an enabled notification
        // listener. Without that, session setup is skipped. It runs once per service instance.
        if (Utils.isMediaEnabled(this) && mVolumeChangeObserver == null) {
            initMediaSessionManager();
            registerRemoteController();
        }

        // The flag stops repeated onStartCommand calls from registering the receiver twice.
        // onDestroy clears it.
        if (!smsReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(MUSIC_CONTROL_SERVICE_CODE);
            intentFilter.addAction(Intent.ACTION_MEDIA_BUTTON);

            // RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps out of
            // this receiver.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(smsReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(this, smsReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
            smsReceiverRegistered = true;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 服务销毁时移除广播接收器
        if (smsReceiverRegistered && smsReceiver != null) {
            // An IllegalArgumentException here means the receiver was already gone. It is logged
            // and the flag is still reset.
            try {
                unregisterReceiver(smsReceiver);
            } catch (IllegalArgumentException e) {
                Log.w(MY_TAG, "smsReceiver already unregistered", e);
            }
            smsReceiverRegistered = false;
        }
        if (mVolumeChangeObserver != null) {
            getContentResolver().unregisterContentObserver(mVolumeChangeObserver);
            ((MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE))
                    .removeOnActiveSessionsChangedListener(mSessionsChangedListener);
            audioManager.unregisterRemoteController(remoteController);
        }
        Log.i(MY_TAG, "MediaControllerService onDestroy");
    }

    private void initMediaSessionManager() {
        // audioManager must be set before the observer or session callbacks fire, because they all
        // read it.
        audioManager = (AudioManager) MediaControllerService.this.getSystemService(AUDIO_SERVICE);
        mVolumeChangeObserver = new VolumeChangeObserver(new Handler());
        ContentResolver mContentResolver = MediaControllerService.this.getContentResolver();
        //注册监听内容观察者
        mContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, mVolumeChangeObserver);

        MediaSessionManager mediaSessionManager = (MediaSessionManager)
                getSystemService(Context.MEDIA_SESSION_SERVICE);

        // The listener component passed to the session manager must be this enabled notification
        // listener service.
        ComponentName name = new ComponentName(MediaControllerService.this, MediaControllerService.class);

        mSessionsChangedListener = new MediaSessionManager.OnActiveSessionsChangedListener() {

            @Override
            public void onActiveSessionsChanged(
                    final List<MediaController> controllers) {

                // The assignment is inside the loop, so an empty list leaves mActiveSessions and
                // the chosen controller as they were.
                for (MediaController mediaController : controllers) {
                    Log.e(MY_TAG, "MyApplication onActiveSessionsChanged " +
                            "mediaController.getPackageName: " +
                            mediaController.getPackageName());

                    synchronized (this) {

                        mActiveSessions = controllers;

                        registerSessionCallbacks();
                    }
                }
            }
        };
        // 监听当前活动的MediaSession对象的变化
        mediaSessionManager.addOnActiveSessionsChangedListener(mSessionsChangedListener, name);
        // 获取当前活动的MediaSession对象
        synchronized (MediaControllerService.this) {
            mActiveSessions = mediaSessionManager.getActiveSessions(name);
            // 注册回调函数以接收状态信息更新和播放状态信息更新
            registerSessionCallbacks();
        }
    }


    // 注册回调函数以接收状态信息更新和播放状态信息更新
    private void registerSessionCallbacks() {
        // 遍历当前活动的所有MediaSession对象
        for (MediaController mediaController : mActiveSessions) {

            // One callback instance is shared by every session. It is created on the first pass
            // and reused afterwards.
            if (mSessionCallback == null) {
                mSessionCallback = new MediaController.Callback() {

                    // 当状态信息发生更改时时调用
                    @Override
                    public void onMetadataChanged(MediaMetadata metadata) {
                        // Picks the first active session whose current title equals the new title
                        // and makes it the command target. It then broadcasts unless getPushData
                        // rejects the title. The method returns after the first match.
                        if (metadata != null) {
                            String trackName = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
                            String artistName = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
                            String albumArtistName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
                            String albumName = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);

                            Log.i(MY_TAG, "---------------------------------");
                            Log.i(MY_TAG, "| trackName: " + trackName);
                            Log.i(MY_TAG, "| artistName: " + artistName);
                            Log.i(MY_TAG, "| albumArtistName: " + albumArtistName);
                            Log.i(MY_TAG, "| albumName: " + albumName);
                            Log.i(MY_TAG, "---------------------------------");

                            for (MediaController mediaController : mActiveSessions) {
                                // A null trackName never matches, so metadata without a title
                                // leaves the target unchanged. Nor does a session without one.
                                if (trackName != null && trackName.equals(titleOf(mediaController))) {
                                    MediaControllerService.this.mediaController = mediaController;

                                    String title = mediaController.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE);
                                    int is_play_status = isPlaying(mediaController) ? 1 : 0;
                                    int cur_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                                    Intent intent = new Intent();
                                    intent.setAction(MUSIC_CONTROL_SERVICE_INFO);
                                    intent.putExtra("title", title);
                                    intent.putExtra("status", is_play_status);
                                    intent.putExtra("cur_vol", cur_vol);
                                    intent.putExtra("max_vol", max_vol);
                                    intent.setPackage(getPackageName());

                                    // Repeated metadata for the same song sends nothing. For
                                    // example, titles "A", "A", "B" produce two broadcasts.
                                    if (getPushData(title)) {
                                        LogUtils.e("ceshi","歌曲信息变化1-发送124指令");
                                        sendBroadcast(intent);
                                    }
                                    return;
                                }
                            }

                        }
                    }

                    // 当播放状态信息发生更改时时调用
                    @Override
                    public void onPlaybackStateChanged(PlaybackState state) {

                        if (state != null) {
                            boolean playing =
                                    state.getState() == PlaybackState.STATE_PLAYING;

                            Log.e(MY_TAG,
                                    "MediaController.Callback onPlaybackStateChanged " +
                                            "isPlaying: " + playing);

                            // A state change reuses command 4, so the report goes through the
                            // handler. It is gated by isEnabled and is not deduplicated by title.
                            Message msg = mHandler.obtainMessage(0);
                            msg.what = 4;
                            mHandler.sendMessage(msg);

                        }
                    }

                };
            }

            mediaController.registerCallback(mSessionCallback);

        }

    }

    /** The session's title, or null when it has no metadata. */
    private static String titleOf(MediaController controller) {
        MediaMetadata metadata = controller.getMetadata();
        return metadata == null ? null : metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    }

    /** False too when the session has no playback state. */
    private static boolean isPlaying(MediaController controller) {
        PlaybackState state = controller.getPlaybackState();
        return state != null && state.getState() == PlaybackState.STATE_PLAYING;
    }

    /**
     * Returns false only when the title is non-empty and equal to the last one sent. Otherwise it
     * stores the title and returns true. For example, "A" then "A" gives true then false. A null
     * or "" title always passes and resets the stored value, so a following "A" passes again.
     */
    private boolean getPushData(String title) {

        if (!TextUtils.isEmpty(title)) {
            if(title.equals(ss_trackName)){
                return false;
            }

        }
        ss_trackName = title;
        return true;
    }


    //注册RemoteController
    public void registerRemoteController() {
        // Legacy metadata path. If registration returns false or throws NullPointerException,
        // setup stops silently and the artwork and sync settings are never applied.
        remoteController = new RemoteController(this, this);
        try {
            boolean registered = ((AudioManager) getSystemService(AUDIO_SERVICE)).registerRemoteController(remoteController);
            if (!registered) {

                return;
            }
        } catch (NullPointerException e) {

            return;
        }
        try {
            // Artwork is capped at 100 x 100 pixels.
            remoteController.setArtworkConfiguration(100, 100); // 设置 Bitmap 最大的宽高

            remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK); // 设置同步模式
        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onClientChange(boolean clearing) {
        Log.d(MY_TAG, "clearing == " + clearing); // 切换客户端
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        Log.d(MY_TAG, "state1 == " + state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        Log.i(MY_TAG, "state2 == " + state + "stateChangeTimeMs == " + stateChangeTimeMs + "currentPosMs == " + currentPosMs + "speed == " + speed);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        Log.d(MY_TAG, "transportControlFlags == " + transportControlFlags);//这个方法是在支持的控制标志发生更改时调用，例如远程的播放按钮被禁用时
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {

        // Missing keys come back as the text "null" and a duration of -1L, not as Java null.
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "null");  // 作者/艺术家
        String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null"); // 专辑名
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "null"); // 标题(歌曲)
        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L); // 此歌曲的时长(ms)
        Bitmap defaultBmp = BitmapFactory.decodeResource(this.getResources(), android.R.drawable.ic_menu_compass);
        metadataEditor.getBitmap(100, defaultBmp); // 获取专辑封面

        Log.e(MY_TAG, "artist:" + artist + ", album:" + album + ", title:" + title + ", duration:" + duration);

        // mActiveSessions is filled by initMediaSessionManager, which onStartCommand runs before
        // registerRemoteController.
        for (MediaController mediaController1 : mActiveSessions) {
            if (title != null && title.equals(titleOf(mediaController1))) {

                mediaController = mediaController1;

                String title1 = mediaController.getMetadata().getString(MediaMetadata.METADATA_KEY_TITLE);
                int is_play_status = isPlaying(mediaController) ? 1 : 0;
                int cur_vol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                Intent intent = new Intent();
                intent.setAction(MUSIC_CONTROL_SERVICE_INFO);
                intent.putExtra("title", title1);
                intent.putExtra("status", is_play_status);
                intent.putExtra("cur_vol", cur_vol);
                intent.putExtra("max_vol", max_vol);
                intent.setPackage(getPackageName());

                // This uses the same title check as the session callback, so one song change seen
                // on both paths is broadcast once.
                if (getPushData(title1)) {
                    LogUtils.e("ceshi","歌曲信息变化2-发送124指令");
                    sendBroadcast(intent);
                }
                break;
            }
        }
    }

    /**
     * Builds the foreground notification with id 1 and a Stop action. Null arguments fall back to
     * the default texts below.
     */
    public void initNotify(String contentTitle, String contentText) {
        if (null == contentTitle) {
            contentTitle = "AcmeBand";
        }

        if (null == contentText) {
            contentText = "保留此通知以保持蓝牙连接";
        }

        Intent intent = new Intent(this, MediaControllerService.class);
        PendingIntent pendingIntent;
        PendingIntent stopPendingIntent;

        intent = new Intent(this, MediaControllerService.class);
        intent.setAction("Stop");
        // API 31 and later requires an explicit mutability flag. Both pending intents use request
        // code 0, but they differ by action, so they stay separate PendingIntents.
        if (android.os.Build.VERSION.SDK_INT >= 31)
            stopPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            stopPendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Tapping the notification restarts the service with no action and no title. That neither
        // rebuilds the notification nor repeats session setup.
        intent = new Intent(this, MediaControllerService.class);
        if (android.os.Build.VERSION.SDK_INT >= 31)
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        // Channel id "1000" must match the channel created below on API 26 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1000")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(new NotificationCompat.Action.Builder(R.drawable.logo, "Stop", stopPendingIntent).build())
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel id does not change its importance. Only name and
            // description are updated.
            NotificationChannel notificationChannel = new NotificationChannel("1000", "app_service_notify", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.enableLights(false);
            notificationChannel.setShowBadge(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId("1000");
        }
        Notification notification = builder.build();
        // This replaces the builder's defaults with sound only.
        notification.defaults = Notification.DEFAULT_SOUND;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Id 1 is the same id that the "Stop" action cancels in onStartCommand.
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            startForeground(1, notification);
        }
    }

    // 定义一个内部类，该类是ContentObserver的子类
    private class VolumeChangeObserver extends ContentObserver {
        // 构造函数，传入Handler
        public VolumeChangeObserver(Handler handler) {
            super(handler);
        }

        // 监听到内容发生变化时回调
        @Override
        public void onChange(boolean selfChange) {
            // Fires for any Settings.System change. It broadcasts only when the music volume
            // differs from the last value seen and a session has been chosen. The last value is
            // updated only in that case.
            super.onChange(selfChange);
            // 获取系统媒体音量
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mediaController != null && ss_currentVolume != currentVolume) {
                ss_currentVolume = currentVolume;

                String title = titleOf(mediaController);
                int is_play_status = isPlaying(mediaController) ? 1 : 0;
                int max_vol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                Intent intent = new Intent();
                intent.setAction(MUSIC_CONTROL_SERVICE_INFO);
                intent.putExtra("title", title);
                intent.putExtra("status", is_play_status);
                intent.putExtra("cur_vol", currentVolume);
                intent.putExtra("max_vol", max_vol);
                intent.setPackage(getPackageName());
                LogUtils.e("ceshi","音量变化-发送124指令");
                sendBroadcast(intent);
            }
        }
    }
}
