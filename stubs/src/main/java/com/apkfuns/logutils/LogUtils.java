// Stand-in for apkfuns LogUtils (com.apkfuns.logutils), which no registry here serves: hands each
// line to android.util.Log. Callers pass either a message or a tag followed by a message.
package com.apkfuns.logutils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(Object message, Object... more) {
        Log.d(TAG, join(message, more));
    }

    public static void i(Object message, Object... more) {
        Log.i(TAG, join(message, more));
    }

    public static void e(Object message, Object... more) {
        Log.e(TAG, join(message, more));
    }

    private static String join(Object message, Object... more) {
        StringBuilder line = new StringBuilder(String.valueOf(message));
        for (Object part : more) {
            line.append(' ').append(part);
        }
        return line.toString();
    }
}
