// Stand-in for Realtek's core SDK (not served): its Bluetooth manager, set up once with the app's context.
package com.realsil.sdk.core.bluetooth;

import android.content.Context;

public final class RtkBluetoothManager {
    private static Context context;

    private RtkBluetoothManager() {
    }

    public static void initial(Context context) {
        RtkBluetoothManager.context = context.getApplicationContext();
    }
}
