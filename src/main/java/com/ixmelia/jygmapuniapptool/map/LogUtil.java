/*
 * Gates android.util.Log output on ComponentMap.DEBUG, which is checked on every call, so nothing
 * is logged while that flag is false. Each of the five levels has two overloads: one takes the
 * caller's tag and the other logs under TAG.
 */
package com.ixmelia.jygmapuniapptool.map;

import android.util.Log;

import com.ixmelia.jygmapuniapptool.ComponentMap;

public class LogUtil {

    /**
     * Fixed tag used by the one-argument overloads below.
     */
    private static final String TAG = "TAG";

    public static void e(String tag,String msg) {
        if (ComponentMap.DEBUG) {
            Log.e(tag, msg);
        }
    }
    public static void d(String tag,String msg) {
        if (ComponentMap.DEBUG) {
            Log.d(tag, msg);
        }
    }
    public static void i(String tag,String msg) {
        if (ComponentMap.DEBUG) {
            Log.i(tag, msg);
        }
    }
    public static void w(String tag,String msg) {
        if (ComponentMap.DEBUG) {
            Log.w(tag, msg);
        }
    }
    public static void v(String tag,String msg) {
        if (ComponentMap.DEBUG) {
            Log.v(tag, msg);
        }
    }

    /**
     * Logs at the same level as e(tag, msg), but always under TAG.
     */
    public static void e(String msg) {
        if (ComponentMap.DEBUG) {
            Log.e(TAG, msg);
        }
    }
    public static void d(String msg) {
        if (ComponentMap.DEBUG) {
            Log.d(TAG, msg);
        }
    }
    public static void i(String msg) {
        if (ComponentMap.DEBUG) {
            Log.i(TAG, msg);
        }
    }
    public static void w(String msg) {
        if (ComponentMap.DEBUG) {
            Log.w(TAG, msg);
        }
    }
    public static void v(String msg) {
        if (ComponentMap.DEBUG) {
            Log.v(TAG, msg);
        }
    }
}
