/*
 * Reports the device clock, the active network as a small type code or a name, the mobile operator
 * code and a device id, each read from Android system services when asked. getNetworkTypeName
 * indexes NETWORK_TYPE_NAMES with the code from getNetworkType, so the codes and the table must
 * stay in step. Each lookup catches its own exceptions and returns a default (0, "Unknow" or "")
 * instead of throwing. The lazily created singleton holds no state, and only getTime is reached
 * through it.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Clock, network and device id of the device the SDK runs on. Network types: 0 none, 1 WIFI, 2 2G,
 * 3 3G, 4 4G, 5 5G.
 */
public final class AppRuntime {
    /**
     * Indexed by getNetworkType's result, which is always 0 to 5: code 0 reads "UNKNOWN", code 4
     * reads "4G".
     */
    private static final String[] NETWORK_TYPE_NAMES = {"UNKNOWN", "WIFI", "2G", "3G", "4G", "5G"};
    private static AppRuntime instance;

    /**
     * synchronized so that two first callers cannot each create an instance.
     */
    public static synchronized AppRuntime getInstance() {
        if (instance == null) {
            instance = new AppRuntime();
        }
        return instance;
    }

    public long getTime() {
        return System.currentTimeMillis();
    }

    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // No active network, or one that is not connected yet, counts as type 0.
            if (info == null || !info.isConnected()) {
                return 0;
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            // Transports other than WIFI and mobile also report 0.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return 0;
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                // Every mobile subtype not listed above, unknown ones included, is counted as 3G.
                default:
                    return 3;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getNetworkTypeName(Context context) {
        return NETWORK_TYPE_NAMES[getNetworkType(context)];
    }

    public static String getNetworkOperator(Context context) {
        try {
            String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // A null or empty operator code becomes "Unknow".
            return TextUtils.isEmpty(operator) ? "Unknow" : operator;
        } catch (Exception e) {
            return "Unknow";
        }
    }

    /**
     * The caller's "devicecode" when its "usedevicecode" is 1, else the Android id; "" when there is
     * none.
     */
    public static String getDeviceId(Context context, String param) {
        try {
            // A null or empty param skips the JSON and goes straight to the Android id.
            if (!TextUtils.isEmpty(param)) {
                JSONObject json = new JSONObject(param);
                if (json.optInt("usedevicecode") == 1) {
                    // optString yields "" when "devicecode" is absent, so usedevicecode 1 without
                    // a code returns "" rather than the Android id.
                    return json.optString("devicecode");
                }
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }
}
