/*
 * Plays a looping ringtone or notification tone through one shared static MediaPlayer. startRing
 * returns early while that player is already looping. stopRing stops, releases and clears it, so
 * the next start builds a fresh player.
 */
package com.example.video.utils;

import android.content.Context;
import android.media.MediaPlayer;

import com.example.video.R;

/**
 * 播放铃声
 */

public class RingUtil {

    private static MediaPlayer player;

    public static void startRing(Context context, Boolean type, String callId) {
        if(player != null && player.isLooping()){
            return;
        }
        int redId;
        if(type){
            //铃声类型的
            redId = R.raw.basic_ring1;
        }else {
            //通知类型的
            redId = R.raw.basic_tones2;
        }

        // A player is created only when none exists, so the type passed to later calls has no
        // effect until stopRing clears it. Only a playing player is stopped and released there;
        // exceptions from stop or release are printed and swallowed.
        if(player == null){
            player = MediaPlayer.create(context, redId);
        }

        player.setLooping(true);
        player.start();
    }

    public static void stopRing(Context context,String callId) {
        try {
            if(player != null && player.isPlaying()){
                player.stop();
                player.release();
                player = null;
            }
            LogUtil.d("JCCLIENTLOG", "停止播放");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
