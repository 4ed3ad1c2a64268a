/*
 * Shows short or long toasts from string or resource messages, and drops any call made off the
 * main thread. The toastLimit variants share one static lastClickTime, so a toast shown through
 * any of them restarts the wait for all the others.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.widget.Toast;

import com.bumptech.glide.util.Util;

public class ToastUtil {
    /**
     * Time in milliseconds of the last toast a limited variant let through. It starts at 0, so the
     * first limited call passes the time check.
     */
    private static long lastClickTime;
    /**
     * With 0, the default limit only blocks a second toast in the same millisecond.
     */
    public static final int MIN_CLICK_DELAY_TIME = 0;

    /**
     * 简化Toast使用
     */
    public static void toastLong(Context context, String msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            // The toast is discarded, not posted to the main thread, so callers on a background
            // thread get no message.
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastShort(Context context, String msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, int msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void toastShort(Context context, int msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 简化Toast使用
     */
    public static void toastLimit(Context context, int msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        if (limit()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 简化Toast使用
     */
    public static void toastLimit(Context context, String msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        if (limit()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 简化Toast使用
     */
    public static void toastLimit(Context context, int delayTime, int msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Example with delayTime 2000: a toast shown at 10000 blocks a call at 11500, and a call
        // at 12001 shows. Blocked calls do not move lastClickTime, so the wait counts from the
        // last toast shown.
        if ((currentTime - lastClickTime) > delayTime) {
            lastClickTime = currentTime;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 简化Toast使用
     */
    public static void toastLimit(Context context, int delayTime, String msg) {
        // 不在主线程时不弹Toast
        if (!Util.isOnMainThread()) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastClickTime) > delayTime) {
            lastClickTime = currentTime;
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean limit() {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so the interval must exceed the delay, not merely equal it.
        if ((currentTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

}
