/*
 * Checks whether this app's NLService is an enabled notification listener, opens the system screen
 * where the user can grant that access, and lists installed packages as AppInfo records.
 * getInstallApps builds on getInstallAppsArrayList, so each JSON call rescans every package and
 * reloads labels and icons.
 */
package com.evdevo.notifylistener.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;

import com.evdevo.notifylistener.service.NLService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationUtil {

    // 判断通知权限是否开启
    public static boolean isNotificationServiceEnable(Context context){
        String pkgName = context.getPackageName();
        // The setting holds flattened component names joined by colons, such as
        // "pkg/pkg.Svc:other/other.Svc", and is empty or null when no listener is enabled.
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Malformed entries give null and are skipped instead of ending the scan.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    // Both the package and the full class name must match, so another listener
                    // from this same package does not count.
                    if (TextUtils.equals(pkgName, cn.getPackageName())
                            && NLService.class.getName().equals(cn.getClassName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //打开通知访问权限页面
    public static void startNotificationActivity(Context context){
        // The new-task flag lets this be called from a non-Activity context such as a service.
        context.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public ArrayList<AppInfo> getInstallAppsArrayList(Context mContext){
        PackageManager mPackageManager = mContext.getPackageManager();
        // Flags of 0 request only the basic package fields, which is enough for the label and icon
        // loaded below.
        List<PackageInfo> pinfo = mPackageManager.getInstalledPackages(0);
        ArrayList<AppInfo> installApps = new ArrayList<AppInfo>();
        for (PackageInfo pi : pinfo) {
            AppInfo appInfo = new AppInfo();
            String packageName = pi.packageName;
            ApplicationInfo ai = pi.applicationInfo;
            String appName = ai.loadLabel(mPackageManager).toString();
            Drawable appIcon = ai.loadIcon(mPackageManager);
            appInfo.name = appName;
            appInfo.packageName = packageName;
            appInfo.icon = appIcon;

            // 区分安装在内部存储 和 外部存储的APP
            if ((ApplicationInfo.FLAG_EXTERNAL_STORAGE & ai.flags) == ApplicationInfo.FLAG_EXTERNAL_STORAGE) {
                appInfo.isRom = false;
            } else {
                appInfo.isRom = true;
            }

            //区分系统 和 用户 APP
            if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM) {
                appInfo.isUser = false;
            } else {
                appInfo.isUser = true;
            }

            installApps.add(appInfo);
        }
        return installApps;
    }

    public String getInstallApps(Context mContext){
        ArrayList<AppInfo> installApps = getInstallAppsArrayList(mContext);
        String appInfoString = "";
        JSONArray appInfoArray = new JSONArray();
        int appInfoNum = installApps.size();
        // An empty package list yields "" rather than the string "[]".
        if(appInfoNum <= 0){
            return "";
        }
        for(int i = 0; i < appInfoNum; ++i){
            JSONObject appInfoObject = new JSONObject();
            try {
                appInfoObject.put("name",installApps.get(i).name);
                appInfoObject.put("packageName",installApps.get(i).packageName);
                // A Drawable is not a JSON type, so the serialized value is its string form, not
                // image data.
                appInfoObject.put("icon",installApps.get(i).icon);
                appInfoObject.put("isRom",installApps.get(i).isRom);
                appInfoObject.put("isUser",installApps.get(i).isUser);

                appInfoArray.put(appInfoObject);
            } catch (JSONException e){
                e.printStackTrace();
            }

        }

        //转换成字符串
        appInfoString=appInfoArray.toString();
        return appInfoString;

    }

    public void sendNotifyMassage(){

    }

    public void clearNotify(String packageName){

    }


}
