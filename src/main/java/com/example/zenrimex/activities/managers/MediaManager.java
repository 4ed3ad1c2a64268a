package com.example.zenrimex.activities.managers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.zenrimex.R;
import com.example.zenrimex.activities.managers.receiver.RemoteControlReceiver;

import java.io.IOException;

/**
 * Singleton that plays one voice clip at a time and animates the ImageView of the clip being
 * played.
 */
public class MediaManager {
    private boolean isPlayNow = false;//是否正在播放

    /**
     * 根据此播放路径取消播放
     */
    private String currentPath;
    private boolean isPause;
    private MediaPlayer mediaPlayer;
    private RemoteControlReceiver remoteControlReceiver;

    private static MediaManager instance ;


    private AnimationDrawable voiceAnimation;

    public static MediaManager getInstance(){
        if(instance == null){
            synchronized (MediaManager.class){
                if(instance == null){
                    instance = new MediaManager();
                }
            }
        }
        return instance;
    }
    private AudioManager audioManager;
    private Context context;
    private boolean pauseMusic = false;//是否暂停了后台音乐

    public void playSound(Context context, final String path, boolean isSelf,ImageView imageView) {
        this.context = context;
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // A repeat tap on the clip that is playing stops it. release() sets isPause, so tapping
        // the same path after it has finished or been stopped plays it again.
        if (!isPause && !TextUtils.isEmpty(currentPath) && currentPath.equals(path)) {
            //相同播放路径，二次点击，停止播放
            release();
            isPlayNow = false;
            return;
        }
        release();
        //开始播放，开启动画
        startPlayAnimation(isSelf,imageView);
        currentPath = path;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                    // Returning false makes the platform also call the completion listener, which
                    // releases the player and restores the icon.
                    MediaManager.this.mediaPlayer.reset();
                    isPlayNow = false;
                    return false;
                }
            });
        } else {
            try {
                mediaPlayer.isPlaying();
                mediaPlayer.reset();
                isPlayNow = false;
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int j) {
                        MediaManager.this.mediaPlayer.reset();
                        isPlayNow = false;
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer.reset();
                isPlayNow = false;
            }
        }
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        // "http" paths are resolved to a file through AudioFileManager first. The callbacks are
        // moved to the main thread, and they may run after release() has cleared mediaPlayer or
        // another clip was tapped, hence the checks.
        if (path.startsWith("http")) {
            final Handler main = new Handler(Looper.getMainLooper());
            AudioFileManager.getInstance().getSoundFile(context, path, new AudioFileManager.GetFileListener() {
                @Override
                public void onSussess(String file) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        main.post(() -> onSussess(file));
                        return;
                    }
                    if (mediaPlayer == null || !path.equals(currentPath)) {
                        return;
                    }
                    try {
                        mediaPlayer.setDataSource(file);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        isPlayNow = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the resolved file cannot be played, the remote path is tried
                        // directly.
                        try {
                            mediaPlayer.setDataSource(path);
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            isPlayNow = true;
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        main.post(() -> onFail(errorMsg));
                        return;
                    }
                    if (!path.equals(currentPath)) {
                        return;
                    }
                    if (mediaPlayer == null) {
                        isPlayNow = false;
                        return;
                    }
                    try {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(path);
                        mediaPlayer.setOnPreparedListener(onPreparedListener);
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Returning here skips the focus request below, so focus is only requested for
            // non-http paths.
            return;
        } else {
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
                isPlayNow = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Focus is taken only when other music is active. pauseMusic records this so release()
        // gives it back exactly once.
        if (audioManager.isMusicActive()) {
            AudioFocusUtils.getInstance(context).requestFocus();
            pauseMusic = true;
        }
    }

    /**
     * 停止播放
     */
    public void release() {
        // Marks the state as stopped, so the next playSound with the same path plays instead of
        // stopping.
        isPause = true;
        //释放播放器
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            isPlayNow = false;
        }
        if (pauseMusic) {
            AudioFocusUtils.getInstance(context).releaseFocus();
            pauseMusic = false;
        }
        //停止动画

        //并把图片还原
        stopAnimation();

    }

    /**
     * When a clip ends, the player is released and the still icon is restored.
     */
    MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            MediaManager.this.release();
            isPlayNow = false;
        }
    };

    MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            MediaManager.this.mediaPlayer.start();
            isPlayNow = true;
        }
    };

    private ImageView playImg;
    private boolean isSelf;

    /**
     * 播放动画
     */
    private void startPlayAnimation(boolean isSelf,ImageView img) {
        isPause = false;
        stopAnimation();
        playImg = img;
        this.isSelf = isSelf;
        if (isSelf) {
            // The drawable must be an animation list, or the cast below fails.
            playImg.setImageResource(R.drawable.voice_to_icon);
            voiceAnimation = (AnimationDrawable) playImg.getDrawable();
        } else {
            playImg.setImageResource(R.drawable.voice_from_icon);
            voiceAnimation = (AnimationDrawable) playImg.getDrawable();
        }
        voiceAnimation.start();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        if (playImg != null) {
            if (isSelf) {
                playImg.setImageResource(R.mipmap.chatto_f3);

            } else {
                playImg.setImageResource(R.mipmap.chatfrom_f3);

            }
        }
    }
    AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                    audioManager.abandonAudioFocus(afChangeListener);
                    break;
            }

        }
    };

    public boolean isPlayNow() {
        return isPlayNow;
    }

}
