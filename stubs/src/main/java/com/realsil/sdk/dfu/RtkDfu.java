// Stand-in for Realtek's DFU SDK (not served): the module's one-time setup.
package com.realsil.sdk.dfu;

import android.content.Context;

public final class RtkDfu {
    static boolean debug;

    private RtkDfu() {
    }

    public static void initialize(Context context, boolean debug) {
        RtkDfu.debug = debug;
    }
}
