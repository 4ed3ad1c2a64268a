// Stand-in for the vcom.rtc WebRTC fork's ContextUtils (not served): keeps the application context.
package vcom.rtc;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
