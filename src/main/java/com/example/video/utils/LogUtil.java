/*
 * Forwards messages unchanged to android.util.Log at error, debug, info, warn and verbose levels,
 * either with a caller tag or, in the one-argument overloads, with the fixed TAG field.
 */
package com.example.video.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String TAG, String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String TAG, String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        Log.w(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        Log.v(TAG, msg);
    }


    /**
     * This is the shared tag for the one-argument overloads, so their output can be filtered under
     * one name.
     */
    private static final String TAG = "LogUtils";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

}
