/*
 * Requests runtime permissions through RxPermissions and reacts to the result in one of three
 * ways: showing a settings-redirect AlertDialog, calling a caller listener, or doing nothing. The
 * request methods subscribe and return at once; answers arrive later in the Consumer callbacks.
 * The single-permission helpers all route to the listener overload of requestPermissions.
 * requestEachPermissions instead shows a cached dialog through showDialog for each denied
 * permission. The warning and info dialogs send the user to the app's system details page.
 */
package com.example.video.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限请求工具类
 *
 */

public class RxPermissionUtils {
    /**
     * 请求权限
     * @param activity
     * @param permissions
     */
    public static void requestPermissions(Activity activity, DialogInterface.OnClickListener listener, String... permissions) {
        if (IsBiggerAndroidM()) {
            // RxPermissions.request emits one Boolean that is true only if every listed permission
            // was granted. On false, the info dialog is built fresh each time rather than through
            // the cache.
            new RxPermissions(activity).request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                showInfoDialog(activity, listener);
                            }
                        }
                    });
        }
    }

    /**
     * 判断是否所有权限都已授予
     * @param context 上下文
     * @param permissions 传入要判断的权限
     * @return 所有权限都已授予则返回true，否则返回false
     */
    public static boolean checkNeedPermission(Activity context, String[] permissions) {
        // Returns false at the first permission not granted. An empty array also returns false,
        // because isAllSuccess only becomes true after a granted entry.
        boolean isAllSuccess = false;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return isAllSuccess;
            }
            isAllSuccess = true;
        }
        return isAllSuccess;
    }

    /**
     * 权限是否拒绝
     * @param activity
     * @param listener
     * @param permissions
     */
    public static void requestPermissions(Activity activity, OnPermisstionRejectListener listener, String... permissions){
        if (IsBiggerAndroidM()) {
            new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // Passes the combined Boolean from request straight through, so the listener
                    // receives true when all permissions were granted and false otherwise.
                    listener.onPermissionReject(aBoolean);
                }
            });
        }
    }

    public static void requestEachPermissions(Activity activity, final DialogInterface.OnClickListener listener, String... permissions) {
        if (IsBiggerAndroidM()) {
            // requestEach emits a separate Permission for each name, so two denials call
            // showDialog twice. With the same Activity and listener, the cache re-shows the
            // existing instance instead of building a second one.
            new RxPermissions(activity).requestEach(permissions).subscribe(new Consumer<Permission>() {
                @Override
                public void accept(Permission permission) throws Exception {
                    if (!permission.granted) {
                        showDialog(activity, listener);
                    }
                }
            });
        }
    }

    /**
     * 权限是否拒绝监听
     */
    public interface OnPermisstionRejectListener {
        public void onPermissionReject(boolean isReject);
    }

    /**
     * 请求照相权限
     * @param activity
     */
    public static void requestCameraPermission(Activity activity, OnPermisstionRejectListener listener) {
        // Each single-permission helper is a one-name call into the listener overload of
        // requestPermissions.
        requestPermissions(activity, listener, Manifest.permission.CAMERA);
    }

    /**
     * 请求存储器读写权限
     * @param activity
     */
    public static void requestWriteStoragePermission(Activity activity, OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * 请求存储器读权限
     * @param activity
     */
    public static void requestReadStoragePermission(Activity activity, OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 录音权限
     * @param activity
     * @param listener
     */
    public static void requestReocrdPermission(Activity activity, OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 读取终端状态
     * @param activity
     * @param listener
     */
    public static void requestrReadPhoneStatePermission(Activity activity, OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Cached across calls. It keeps the Activity and listener it was built with, and later calls
     * with the same Activity and listener re-show that same instance.
     */
    private static AlertDialog mDialog;
    /**
     * These fields are stored alongside mDialog and compared by reference in showDialog to decide
     * whether the cached dialog can be reused.
     */
    private static Activity mDialogActivity;
    private static DialogInterface.OnClickListener mDialogListener;

    private static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // A different Activity or listener replaces all three fields with a newly built dialog; on
        // a match the existing dialog is shown again.
        if (mDialog == null || mDialogActivity != activity || mDialogListener != listener) {
            mDialogActivity = activity;
            mDialogListener = listener;
            mDialog = showInfoDialog(activity, listener);
        } else {
            mDialog.show();
        }
    }

    //跳转到设置界面
    public static void showWarmingDialog(final Activity activity) {
        // The negative button finishes the Activity with RESULT_CANCELED, so declining here ends
        // the calling screen.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("操作需要权限，请点击“设置”-“权限”-打开所需权限。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
            }
        }).show();
    }

    public static AlertDialog showInfoDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        // Shows the dialog immediately and returns it. The negative button uses the caller's
        // listener, and the positive button opens the app details page.
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您拒绝了系统授权摄像头权限，请到设置-应用-权限-相机，开启相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                }).setNegativeButton("取消", listener).show();
    }

    public static void showWarmingDialog(Activity activity, String msg, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        // The settings page is started for a result with request code 10011, so
                        // the Activity's onActivityResult can detect the return from settings.
                        activity.startActivityForResult(intent, 10011);
                    }
                }).setNegativeButton("取消", listener).show();
    }

    /**
     * 始终视为6.0及以上系统
     * @return
     */
    private static boolean IsBiggerAndroidM() {
        // Always true, so every request method subscribes regardless of API level.
        return true;
    }
}
