package com.example.zenrimex.utils.log;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

/**
 * The chat's native log: each line goes to android.util.Log and, as the
 * com.example.zenrimex.LOGUTILS broadcast (extra "LOGUTILS"), to JyimModuleApp, which hands it to
 * the JS callback set with setChatNativeLogCallBack.
 */
public class LogUtils {
    private static final String TAG = "JyimModuleApp";

    public static void i(String message) {
        Log.i(TAG, message);
        Application application = currentApplication();
        if (application != null) {
            Intent intent = new Intent("com.example.zenrimex.LOGUTILS");
            intent.setPackage(application.getPackageName());
            intent.putExtra("LOGUTILS", message);
            application.sendBroadcast(intent);
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
