/*
 * Checks runtime permissions and, when one is missing, starts an asynchronous system request on
 * the Activity, returning whether the permission was already held. Each single-permission method
 * follows the same pattern, and PermissionRequest does the same for an array, while isGranted and
 * isGrantedAll only check without requesting. getDeniedPerDescription and getPermissionName turn
 * denied permissions into a readable list. getAppDetailSettingIntent opens the app's settings page
 * for permissions the user must enable by hand. IsBiggerAndroidM always returns true, so every
 * version gate passes.
 */
package com.example.video.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限请求工具类
 *
 */
public class PermissionUtil {

    /**
     * 判断是否需要申请相机权限
     * @param context
     * @return
     */
    public static boolean CameraPermission(Context context, int CODE_PERMISSION_REQUEST_CAMERA) {
        // True means the permission is already granted. False means the request was just launched;
        // the user's answer arrives later in the Activity's onRequestPermissionsResult under the
        // given request code, so callers must wait for that instead of proceeding here.
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {Manifest.permission.CAMERA};
            // The cast requires context to be an Activity; any other Context throws
            // ClassCastException.
            ActivityCompat.requestPermissions((Activity) context, perms, CODE_PERMISSION_REQUEST_CAMERA);
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要申请手机存储器读取数据
     * @param context
     * @return
     */
    public static boolean ReadStoragePermission(Context context, int CODE_PERMISSION_REQUEST_READ_STORAGE) {
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] storage_perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions((Activity) context, storage_perms, CODE_PERMISSION_REQUEST_READ_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要申请手机存储器写权限
     * @param context
     * @return
     */
    public static boolean WriteStoragePermission(Context context, int CODE_PERMISSION_REQUEST_WRITE_STORAGE) {
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] storage_perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions((Activity) context, storage_perms, CODE_PERMISSION_REQUEST_WRITE_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要申请麦克风权限
     * @param context
     */
    public static boolean RecordAudioPermission(Context context, int CODE_PERMISSION_REQUEST_RECORD_AUDIO) {
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED){
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            ActivityCompat.requestPermissions((Activity) context, perms, CODE_PERMISSION_REQUEST_RECORD_AUDIO);
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要申请通讯录权限
     * @param context
     * @return
     */
    public static boolean ReadContactsPermission(Context context, int CODE_PERMISSION_REQUEST_READ_CONTACTS) {
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
            String[] perms = new String[]{Manifest.permission.READ_CONTACTS};
            ActivityCompat.requestPermissions((Activity) context, perms, CODE_PERMISSION_REQUEST_READ_CONTACTS);
            return false;
        }
        return true;
    }

    /**
     * 判断是否需要申请打电话权限
     * @param context
     * @return
     */
    public static boolean CallPhonePermission(Context context, int CODE_PERMISSION_REQUEST_CALL_PHONE) {
        if (IsBiggerAndroidM() && ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
            String[] perms = new String[]{Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions((Activity) context, perms, CODE_PERMISSION_REQUEST_CALL_PHONE);
            return false;
        }
        return true;
    }

    /**
     * 判断所传权限集合检查是否被赋权，没有则申请
     * @param permissions
     * @return
     */
    public static boolean PermissionRequest(Context context, int PERMISSION_REQUEST, String[] permissions) {

        // An empty array leaves have true and returns true without requesting anything.
        if (IsBiggerAndroidM()) {
            boolean have = true;
            // The loop does not stop at the first missing permission; it only needs to know
            // whether any is missing.
            for (String per:permissions) {
                if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                    have = false;
                }
            }
            if (!have) {
                // The whole array is requested, including permissions that are already granted.
                ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST);
            }
            return have;
        }
        return true;
    }

    public static boolean isGranted(Context context,String permission){
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 判断所有权限是否开启 */
    public static boolean isGrantedAll(Context context, String[] per) {
        // Returns false at the first permission not granted. An empty array also returns false,
        // since allGranted starts false and the loop never runs.
        boolean allGranted = false;
        for (String permission : per) {
            if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            } else {
                allGranted = false;
            }
            if (! allGranted) {
                return allGranted;
            }
        }
        return allGranted;
    }

    /**
     * 获取权限禁用信息
     * @param per
     * @return
     */
    public static String getDeniedPerDescription(Context context, String[] per) {
        // Collects the display names of permissions reported as PERMISSION_DENIED, each followed
        // by a one-character separator. For example, with CAMERA and RECORD_AUDIO both denied this
        // builds 摄像头、录音、, which the trim below turns into 摄像头、录音.
        StringBuilder str = new StringBuilder();
        for (String permission : per) {
            //检查权限
            if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                str.append(getPermissionName(permission) + "、");
            }
        }
        String result = str.toString();
        // 去掉末尾的分隔符
        if (result.length() > 0) {
            // Removes only the last character, the trailing separator. An empty result, meaning
            // nothing was denied, is returned as is.
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /*** 获取权限名称 */
    public static String getPermissionName(String per) {
        // Unknown permissions map to an empty string, which getDeniedPerDescription still follows
        // with a separator.
        switch (per) {
            case Manifest.permission.CAMERA:
                return "摄像头";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "手机存储读写";
            case Manifest.permission.RECORD_AUDIO:
                return "录音";
            case Manifest.permission.CALL_PHONE:
                return "打电话";
            case Manifest.permission.READ_PHONE_STATE:
                return "读取设备标识码";
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            // Coarse and fine location share one name, so both appear identically in the denied
            // list.
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "定位";
            default:
                return "";
        }
    }

    public static void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from a non-Activity Context such
        // as the application context.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    /**
     * 始终视为6.0及以上系统
     * @return
     */
    public static boolean IsBiggerAndroidM() {
        // Hard-wired to true, so callers always take the runtime-permission branch regardless of
        // the device's API level.
        return true;
    }
}
