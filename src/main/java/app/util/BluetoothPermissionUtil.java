/*
 * Reports whether the app holds its Bluetooth permissions, returning false when there is no
 * default adapter or the context is null. On API S and later it needs CONNECT, BLUETOOTH and ADMIN
 * together, and static fields remember the last grants so the summary is logged only on the first
 * check or when a grant changes. Earlier versions check BLUETOOTH and ADMIN only, without logging.
 */
package app.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class BluetoothPermissionUtil {

    /**
     * Last grant states seen on API S or later, compared on each call to decide whether to log.
     */
    public static boolean lastBluetoothPermission = false;
    public static boolean lastAdminPermission = false;
    public static boolean lastConnectPermission = false;
    /**
     * Stays true until the first check on API S or later, so the first result is logged even when
     * every grant is false.
     */
    public static boolean firstCheck = true;

    public static boolean hasBluetoothPermissions(Context context) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        if (context == null) {
            VComLogUtil.logError("VComBluetoothPermissionUtil", "Context is null");
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            boolean hasConnect = context.checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
            boolean hasBluetooth = context.checkSelfPermission(Manifest.permission.BLUETOOTH) ==
                    PackageManager.PERMISSION_GRANTED;
            boolean hasAdmin = context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) ==
                    PackageManager.PERMISSION_GRANTED;

            // Captured before clearing so this call still logs.
            boolean isFirstCheck = firstCheck;
            if (firstCheck) {
                firstCheck = false;
            }

            // Example: a first call with all three granted logs and returns true; a later call
            // with CONNECT revoked differs from lastConnectPermission, so it logs again and
            // returns false.
            if (hasConnect != lastConnectPermission || hasBluetooth != lastBluetoothPermission || hasAdmin != lastAdminPermission || isFirstCheck) {
                lastConnectPermission = hasConnect;
                lastBluetoothPermission = hasBluetooth;
                lastAdminPermission = hasAdmin;
                VComLogUtil.logInfo("VComBluetoothPermissionUtil", "Bluetooth permissions - CONNECT:" + hasConnect +
                        ", BLUETOOTH:" + hasBluetooth + ", ADMIN:" + hasAdmin);
            }

            return hasConnect && hasBluetooth && hasAdmin;
        } else {
            return context.checkSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                    context.checkSelfPermission(Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
