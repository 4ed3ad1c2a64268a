// Stand-in for Baidu's map SDK: the SDK start. The map and the searches work only after the
// privacy consent and initialize(Context), as the SDK demands.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static boolean agreed;
    private static Context context;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreed = agree;
    }

    public static void initialize(Context context) {
        if (!agreed) {
            throw new IllegalStateException("Baidu map SDK: privacy consent missing before initialize");
        }
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Throws unless initialize has run; the map and the searches call it when they are made. */
    public static void checkInitialized() {
        if (context == null) {
            throw new IllegalStateException("Baidu map SDK: SDKInitializer.initialize(Context) not called");
        }
    }
}
