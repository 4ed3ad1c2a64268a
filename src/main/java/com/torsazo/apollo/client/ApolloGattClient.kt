/*
 * Wraps BleCentralHelper for one watch: ApolloHandler calls connect, write and close, and the
 * helper's Contract callbacks go back to ApolloHandler's internal handlers. Outgoing frames go to
 * readDataCharacteristic, and only notifications from that same characteristic are passed on. The
 * last device given to connect stays in device even after close.
 */
package com.torsazo.apollo.client

import android.bluetooth.BluetoothDevice
import android.content.Context
import com.torsazo.apollo.client.common.AdvertisePayload
import com.torsazo.apollo.protocol.ble.BleCharacteristicInfo
import com.torsazo.apollo.protocol.ble.client.BleCentralHelper
import com.torsazo.apollo.protocol.ble.client.ClientState
import com.torsazo.apollo.protocol.ble.packet.BlePacket
import com.torsazo.apollo.protocol.common.Constants

/**
 * The GATT link to one watch: writes ApolloHandler's frames to the data characteristic and hands
 * what the watch notifies, and the link's state, back to ApolloHandler.
 */
class ApolloGattClient(context: Context) : BleCentralHelper.Contract {

  /**
   * What ApolloHandler reports, on the main thread.
   */
  interface Listener {
    fun onDeviceFound(device: BluetoothDevice, payload: AdvertisePayload)

    fun onStateChanged(device: BluetoothDevice, newState: ClientState, status: Int)

    fun onServicesDiscovered()

    fun onPacketFound(packet: BlePacket)
  }

  private val helper = BleCentralHelper(context, this)

  var device: BluetoothDevice? = null
    private set

  fun connect(device: BluetoothDevice): Boolean {
    // Stored before connecting, so device is set even when helper.connect returns false.
    this.device = device
    return helper.connect(device)
  }

  fun close() = helper.close()

  fun isConnected(): Boolean = helper.isConnected()

  fun write(frame: ByteArray) {
    helper.sendData(Constants.gattServiceUUID, Constants.readDataCharacteristic, frame)
  }

  override fun onStateChanged(device: BluetoothDevice, newState: ClientState, status: Int) {
    ApolloHandler.onStateChanged(device, newState, status)
  }

  override fun onIncomingData(characteristic: BleCharacteristicInfo, value: ByteArray) {
    // Data from any other characteristic is ignored.
    if (characteristic.uuid == Constants.readDataCharacteristic) {
      ApolloHandler.onIncomingData(value)
    }
  }

  override fun onServicesDiscovered() {
    ApolloHandler.onServicesDiscovered()
  }

  /**
   * Send progress is ignored; watch-face and firmware progress comes from the watch's own report
   * messages instead.
   */
  override fun onSentProcess(commandId: Int, process: Int) {
  }
}
