/*
 * Holds one shared AudioManager wrapper that takes transient audio focus while another source is
 * playing music and gives it back later. requestFocus and releaseFocus are meant to be called in
 * pairs; on Android 8.0 and up the built AudioFocusRequest is kept in a field so the release
 * abandons that same request, while older versions abandon by listener.
 */
package com.example.zenrimex.activities.managers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.apkfuns.logutils.LogUtils;

public class AudioFocusUtils {

    /**
     * Lazily created on the first getInstance call; the AudioManager comes from the context given
     * then, and contexts passed later are ignored.
     */
    public static AudioFocusUtils instance;
    private AudioManager audioManager;
    private int focusRequest = 0;
    private AudioFocusRequest mAudioFocusRequest;
    private AudioManager.OnAudioFocusChangeListener afChangeListener;

    public static AudioFocusUtils getInstance(Context context){
        if (instance == null){
            instance = new AudioFocusUtils(context);
        }
        return instance;
    }

    public AudioFocusUtils(Context context){
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        if (afChangeListener == null){
            // The listener only logs focus loss, transient loss and gain; it does not pause or
            // resume anything.
            afChangeListener =
                    new AudioManager.OnAudioFocusChangeListener() {
                        @Override
                        public void onAudioFocusChange(int focusChange) {
                            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                                LogUtils.d("AUDIOFOCUS","失去瞬时焦点");
                            }else if (focusChange == AudioManager.AUDIOFOCUS_GAIN){
                                LogUtils.d("AUDIOFOCUS","获取焦点");
                            }else if (focusChange == AudioManager.AUDIOFOCUS_LOSS){
                                LogUtils.d("AUDIOFOCUS","失去焦点");
                            }
                        }
                    };
        }
    }

    public void requestFocus(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Focus is requested only when music is already active, so with nothing playing no
            // request is made and mAudioFocusRequest stays as it was.
            if (audioManager!=null && audioManager.isMusicActive()){
                AudioAttributes mPlaybackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                // Transient gain asks other playback to pause briefly, and accepting delayed gain
                // lets the system grant focus later instead of refusing outright.
                mAudioFocusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(mPlaybackAttributes)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(afChangeListener)
                                .build();
                focusRequest = audioManager.requestAudioFocus(mAudioFocusRequest);
                LogUtils.d("AUDIOFOCUS","8.0↑请求焦点");
            }
        } else {
            if (audioManager!=null && audioManager.isMusicActive()){
                audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                LogUtils.d("AUDIOFOCUS","8.0↓请求焦点");
            }
        }

    }

    public void releaseFocus(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioManager!=null){
                    // If requestFocus never built a request, there is nothing to abandon and
                    // release does nothing.
                    if (mAudioFocusRequest!=null) {
                        audioManager.abandonAudioFocusRequest(mAudioFocusRequest);
                        LogUtils.d("AUDIOFOCUS","8.0↑释放焦点");
                    }
                }
            } else {
                if (audioManager!=null) {
                    audioManager.abandonAudioFocus(afChangeListener);
                    LogUtils.d("AUDIOFOCUS","8.0↓释放焦点");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
