// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served): its log, handed to android.util.Log.
package com.zenrimex.cloud;

import android.util.Log;

public class JCLog {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
