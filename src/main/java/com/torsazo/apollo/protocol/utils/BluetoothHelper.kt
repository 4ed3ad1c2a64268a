/*
 * Stateless Bluetooth helpers. They get the adapter from the system BluetoothManager and check
 * that it is on. They ask for an LE connection update through a platform method that has no public
 * API. They also turn GATT status codes and profile connection states into readable names.
 */
package com.torsazo.apollo.protocol.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context

object BluetoothHelper {
  /**
   * Null when the service isn't a BluetoothManager or the phone has no adapter.
   */
  fun getBluetoothAdapter(context: Context): BluetoothAdapter? =
      (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter

  /** True when the phone has Bluetooth and it is on. */
  fun canDoBleOperations(context: Context): Boolean = getBluetoothAdapter(context)?.isEnabled == true

  /**
   * The platform's hidden LE connection update, where it has one; false otherwise.
   */
  fun tryRequestLeConnectionUpdate(gatt: BluetoothGatt?): Boolean {
    if (gatt == null) return false
    return try {
      // The method is looked up by reflection with six int parameters. A platform without it
      // throws NoSuchMethodException, and the catch turns that into false.
      val method = gatt.javaClass.getMethod("requestLeConnectionUpdate", Int::class.java,
          Int::class.java, Int::class.java, Int::class.java, Int::class.java, Int::class.java)
      // The six values are passed as they stand. A null return fails the Boolean cast, and the
      // catch also turns that into false.
      method.invoke(gatt, 24, 40, 2, 600, 0, 0) as Boolean
    } catch (e: Exception) {
      false
    }
  }

  /**
   * Any code not listed keeps its number, so status 15 comes back as "UNKNOWN(15)".
   */
  fun gattStatusCodeStr(status: Int): String = when (status) {
    BluetoothGatt.GATT_SUCCESS -> "SUCCESS"
    BluetoothGatt.GATT_READ_NOT_PERMITTED -> "READ_NOT_PERMITTED"
    BluetoothGatt.GATT_WRITE_NOT_PERMITTED -> "WRITE_NOT_PERMITTED"
    BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION -> "INSUFFICIENT_AUTHENTICATION"
    BluetoothGatt.GATT_REQUEST_NOT_SUPPORTED -> "REQUEST_NOT_SUPPORTED"
    BluetoothGatt.GATT_INVALID_OFFSET -> "INVALID_OFFSET"
    BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH -> "INVALID_ATTRIBUTE_LENGTH"
    BluetoothGatt.GATT_FAILURE -> "FAILURE"
    else -> "UNKNOWN($status)"
  }

  /**
   * The same kind of mapping for BluetoothProfile connection states; any other value keeps its
   * number inside UNKNOWN(...).
   */
  fun connectionStateStr(state: Int): String = when (state) {
    BluetoothProfile.STATE_DISCONNECTED -> "DISCONNECTED"
    BluetoothProfile.STATE_CONNECTING -> "CONNECTING"
    BluetoothProfile.STATE_CONNECTED -> "CONNECTED"
    BluetoothProfile.STATE_DISCONNECTING -> "DISCONNECTING"
    else -> "UNKNOWN($state)"
  }
}
