/*
 * Static helpers for the listener and permission checks the media service depends on, plus a
 * running-service lookup and a clock-time string. isMediaEnabled and isEnabled read the same
 * secure setting that lists enabled notification listeners, and they differ only in the class name
 * they accept within this app's package. The media service uses the first to decide setup and the
 * second to allow commands.
 */
package com.soltelix.blelibrary;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Utils {

    /**
     * 判断通知是否打开
     *
     * @param context
     * @return true打开，false关闭
     */
    public static boolean isNotificationEnabled(Context context) {

        // Both branches ask whether this app may post notifications. On API 26 and up the platform
        // manager answers directly; below that the compat wrapper does.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return notificationManager.areNotificationsEnabled();

        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 跳转设置通知栏权限
     */
    public static void showNotificationPermission(Activity context, int REQUEST_CODE) {
        // On API 26 and up this opens the app's details page. Below that it uses the older
        // notification settings action with package and uid extras. Any failure to start the
        // activity is logged and swallowed, so the caller gets no result for REQUEST_CODE.
        Intent intent = new Intent();
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));

            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);

            }
            context.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            Log.e("Acme", "跳转设置通知栏权限异常:" + e.getMessage());
        }


    }

    public static boolean isMediaEnabled(Context context) {
        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by colons. Each one is unflattened,
        // and a match needs both this app's package and the exact service class. For example, with
        // package P, the entry P/com.soltelix.blelibrary.MediaControllerService gives true, while
        // the same class under another package does not. A null or empty setting gives false.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        if ("com.soltelix.blelibrary.MediaControllerService".equals(cn.getClassName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断通知监听服务是否开启
     */
    public static boolean isEnabled(Context context) {
        String pkgName = context.getPackageName();
        // Same scan as isMediaEnabled, but it accepts a different listener class name.
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        if ("com.evdevo.notifylistener.service.NLService".equals(cn.getClassName())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    //判断服务是否在线
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRunning = false;

        if (context == null) {
            return isRunning;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 this call lists only the caller's own services, so only this app's services
        // can be found. A null context or no match gives false.
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(Integer.MAX_VALUE);

        if (runningServiceInfos != null && runningServiceInfos.size() > 0) {
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
                if (className.equals(serviceInfo.service.getClassName())) {
                    isRunning = true;
                    Log.d("ceshi", "服务是否在线   isServiceRunning==true");
                    break;
                }
            }
        }

        Log.d("ceshi", "服务是否在线   isServiceRunning==" + isRunning);
        return isRunning;
    }

    public static String getFormattedTimestamp(){
        // Formats the current time as hours, minutes, seconds and milliseconds in the default time
        // zone, for example 14:03:07.042. A new formatter is created on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
        return formatter.format(new Date());
    }
}
