/*
 * Requests Android runtime permissions through RxPermissions and shows dialogs that lead the user
 * to the app's system settings page. The request methods pass results either to a settings dialog
 * or to an OnPermisstionRejectListener, and each single-permission helper goes through the
 * listener variant. showDialog keeps one cached dialog in mDialog, so several denials for the same
 * activity reuse one dialog. Results reach the subscribers after the user answers the system
 * prompt.
 */
package com.example.zenrimex.utils;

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
 * 申请权限帮助类
 *
 */

public class RxPermissionUtils {

    /**
     * The dialog currently shown by showDialog, bound to the activity and listener of the call that built it.
     */
    private static AlertDialog mDialog;
/**
 * Returns true only when every listed permission is already granted. It stops at the first missing
 * one, and an empty array gives false.
 */
public static boolean checkNeedPermission(Activity activity,String[] permissions){
    boolean success=false;
    for(int i=0;i<permissions.length;i++){
        int perm = ActivityCompat.checkSelfPermission(activity, permissions[i]);
        if (perm == PackageManager.PERMISSION_GRANTED){
            success=true;
        }else {
            success=false;
            break;
        }
    }
    return success;
}

    /**
     * 请求权限
     *
     * @param permissions
     */
   public static void requestPermissions(final Activity activity, final DialogInterface.OnClickListener listener, String... permissions) {
       if (IsBiggerAndroidM()) {
           RxPermissions rxPermissions = new RxPermissions(activity);
           // request emits a single Boolean that is true only when all the permissions were
           // granted, so one denial among several shows the settings dialog once.
           rxPermissions.request(permissions)
                   .subscribe(new Consumer<Boolean>() {
                       @Override
                       public void accept(Boolean granted) throws Exception {
                           if (!granted) {
                               // This path calls showInfoDialog directly and does not use the
                               // cached mDialog, so repeated denials can stack dialogs.
                               showInfoDialog(activity, listener);
                           }
                       }
                   });
       }

   }

    /**
     * The callback receives the grant result, not a rejection flag: true when all requested
     * permissions were granted.
     */
    public interface OnPermisstionRejectListener {
        void onPermissionReject(boolean granted);
    }

    /**
     * 请求权限
     *
     * @param permissions
     */
    public static void requestPermissions(final Activity activity, final OnPermisstionRejectListener listener, String... permissions) {
        if (IsBiggerAndroidM()) {
            RxPermissions rxPermissions = new RxPermissions(activity);
            rxPermissions.request(permissions)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // The listener is called for both outcomes, so it must check granted
                            // itself.
                            listener.onPermissionReject(granted);
                        }
                    });
        }

    }

    /**
     * 请求权限
     *
     * @param permissions
     */
    public static void requestEachPermissions(final Activity activity, final DialogInterface.OnClickListener listener, String... permissions) {
        if (IsBiggerAndroidM()) {
            final RxPermissions rxPermissions = new RxPermissions(activity);
            // requestEach emits one Permission per name, so each denied permission triggers
            // showDialog separately.
            rxPermissions.requestEach(permissions)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            // Example: if camera and audio are both denied, there are two calls.
                            // The first builds and caches a dialog, and the second re-shows it.
                            if (!permission.granted) {
                                // 用户拒绝了该权限
                                showDialog(activity, listener);
                            }
                        }
                    });
        }
    }

    /**
     * 请求摄像头权限
     */
    public static void requestCameraPermission(Activity activity, final OnPermisstionRejectListener listener) {
        // Callers learn the outcome only through listener.onPermissionReject.
        requestPermissions(activity, listener, Manifest.permission.CAMERA);
    }

    /**
     * 请求存储权限
     */
    public static void requestWriteStoragePermission(Activity activity, final OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 请求存储权限
     */
    public static void requestReadStoragePermission(Activity activity, final OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 请求录音权限
     */
    public static void requestReocrdPermission(Activity activity, final OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * 请求电话信息
     * @param activity
     * @param listener
     */
    public static void requestrReadPhoneStatePermission(Activity activity,final OnPermisstionRejectListener listener) {
        requestPermissions(activity, listener, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * While a dialog built for the same activity is cached, it is re-shown and the listener given
     * here is ignored. The cache is cleared when that dialog is dismissed.
     */
    private static void showDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // A cached dialog that belongs to another activity is replaced, because its buttons refer
        // to that activity.
        if (null == mDialog || mDialog.getOwnerActivity() != activity) {
            final AlertDialog dialog = RxPermissionUtils.showInfoDialog(activity, listener);
            // showInfoDialog has already shown the dialog; the owner set here is what later calls
            // compare against.
            dialog.setOwnerActivity(activity);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // The guard stops a dismissed older dialog from clearing a newer one that has
                    // replaced it.
                    if (mDialog == dialog) {
                        mDialog = null;
                    }
                }
            });
            mDialog = dialog;
        } else {
            mDialog.show();
        }
    }

    /**
     * Always true, so every request method runs its request whatever the platform version.
     */
    private static boolean IsBiggerAndroidM() {
       return true;
    }

    // 提示跳转到设置界面开启权限
    public static void showWarmingDialog(final Activity activity) {
        // The negative button finishes the activity with RESULT_CANCELED, so this dialog fits
        // screens that cannot work without the permission.
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("操作需要权限，请点击“设置”-“权限”-打开所需权限。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.setResult(Activity.RESULT_CANCELED);
                        activity.finish();
                    }
                })
                .show();
    }

    // 提示跳转到设置界面开启权限
    public static AlertDialog showInfoDialog(final Activity activity, DialogInterface.OnClickListener listener) {
        // show() both displays the dialog and returns it, which lets showDialog cache it. The
        // message names the camera whatever permission was denied.
        return new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您拒绝了系统授权摄像头权限，请到设置-应用-权限-相机，开启相机权限")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", listener)
                .show();
    }

    // 提示跳转到设置界面开启权限
    public static void showWarmingDialog(final Activity activity, String info, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        // Coming back from the settings screen delivers onActivityResult to this
                        // activity with request code 10011, where the caller can check the
                        // permissions again.
                        activity.startActivityForResult(intent, 10011);
                    }
                })
                .setNegativeButton("取消", listener)
                .show();
    }


}
