// Stand-in for Realtek's core SDK (not served): holds the settings the app starts it with.
package com.realsil.sdk.core;

import android.content.Context;

public final class RtkCore {
    private static RtkConfigure configure = new RtkConfigure();

    private RtkCore() {
    }

    public static void initialize(Context context, RtkConfigure configure) {
        RtkCore.configure = configure;
    }
}
