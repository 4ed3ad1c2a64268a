// Stand-in for Realtek's core SDK (not served): how the SDK opens a GATT connection to a device.
package com.realsil.sdk.core.bluetooth.gatt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

public interface RtkGattBearInterface {
    BluetoothGatt connect(Context context, BluetoothDevice device, boolean autoConnect, int transportType, int phy, BluetoothGattCallback callback);
}
