/*
 * Plays a looping ring tone through one shared static MediaPlayer. startRing creates and starts
 * it, and stopRing stops and releases it so that the next start builds a new one.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.R;

public class RingUtil {

    private static MediaPlayer player;

    /**
     * 播放提示音
     *
     * @param context
     */
    public static void startRing(Context context,Boolean isMulti,String callId) {
        // A call made while the tone is already looping is ignored, so repeated starts do not
        // restart the sound.
        if (player != null && player.isLooping()) {
            return;
        }
        int music = isMulti ? R.raw.basic_ring1 : R.raw.basic_tones2;
        // An existing player is reused, so isMulti chooses the tone only when no player is held.
        if (player == null) {
            player = MediaPlayer.create(context, music);
        }
        player.setLooping(true);
        player.start();
    }

    public static void stopRing(Context context,String callId) {
        try {
            if (player != null) {
                // A player that is held but not playing is neither stopped nor released, and it
                // stays cached.
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    player = null;
                }
            }
            LogUtils.d("JCCLIENTLOG","停止播放");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
