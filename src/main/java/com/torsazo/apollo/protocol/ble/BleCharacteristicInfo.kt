/*
 * Pairs a GATT characteristic's UUID with the UUID of its service; from uses the characteristic's
 * own UUID as the service UUID when no service is attached.
 */
package com.torsazo.apollo.protocol.ble

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

/**
 * Which characteristic of which service a value came from.
 */
data class BleCharacteristicInfo(val uuid: UUID, val serviceInfo: ServiceInfo) {
  data class ServiceInfo(val uuid: UUID)

  companion object {
    fun from(characteristic: BluetoothGattCharacteristic): BleCharacteristicInfo {
      val service = characteristic.service
      return BleCharacteristicInfo(characteristic.uuid, ServiceInfo(service?.uuid ?: characteristic.uuid))
    }
  }
}
