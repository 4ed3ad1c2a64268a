package com.ixmelia.jygmapuniapptool.map;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package checks for the Google services the map needs.
 */
public class CommonUtil {

    /**
     * True when the package is installed (the manifest's queries must name it to be seen).
     */
    public static boolean checkPackage(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
