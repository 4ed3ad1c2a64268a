/*
 * Bridges callbacks from the Apollo BLE client into the app while the service is alive. Found
 * devices go out through BleRxBus. Connection state changes become BLE_STATUS_CHANGED broadcasts
 * that carry an integer status code. Service discovery becomes a bare BLE_SERVICES_DISCOVERED
 * broadcast. Received packets become BLE_PACKET_FOUNDED broadcasts that carry a text line and a
 * MessageBean.
 */
package com.soltelix.blelibrary

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.torsazo.apollo.client.ApolloGattClient
import com.torsazo.apollo.client.ApolloHandler
import com.torsazo.apollo.client.common.AdvertisePayload
import com.torsazo.apollo.protocol.ble.client.ClientState
import com.torsazo.apollo.protocol.ble.packet.BlePacket
import com.torsazo.apollo.protocol.utils.ByteUtils

class ApolloPairService : Service(), ApolloGattClient.Listener {


    /**
     * Receivers match on these action strings and read the integer values from the "status" extra.
     */
    companion object{
        //连接状态变化
        const val BLE_STATUS_CHANGED = "BLE_STATUS_CHANGED"

        const val BLE_SERVICES_DISCOVERED = "BLE_SERVICES_DISCOVERED"
        const val BLE_PACKET_FOUNDED = "BLE_PACKET_FOUNDED"

        //选择连接
        val BLE_SELECT_DEVICE = 1
        //已经连接
        val BLE_CONNECTED = 2
        //断开连接
        val BLE_DISCONNECTED = 3
        //正在连接
        val BLE_CONNECTING = 4
        //正在搜索
        val BLE_SEARCH = 5
        //停止搜索
        val BLE_STOPSEARCH = 6
        //收到数据
        val BLE_RECEIVE_SUCCESS = 7
        //经典蓝牙
        val BLE_CLASSIS_BLUETOOTH = 8
    }

    override fun onCreate() {
        super.onCreate()
        // Paired with removeListener in onDestroy, so callbacks reach this service only between
        // creation and destruction.
        ApolloHandler.addListener(this)
    }

    override fun onDestroy() {
        ApolloHandler.removeListener(this)
        super.onDestroy()
    }

    override fun onDeviceFound(device: BluetoothDevice, payload: AdvertisePayload) {
        // A device reaches subscribers only if one is subscribed at that moment, and the
        // advertising payload is dropped.
        BleRxBus.send(device)
    }

    override fun onStateChanged(device: BluetoothDevice, newState: ClientState, status: Int) {
        val intent = Intent(BLE_STATUS_CHANGED)
        // Both DISCONNECTING and DISCONNECTED map to BLE_DISCONNECTED. Any other state is only
        // logged, and its intent is still broadcast with no status extra.
        when (newState) {
            ClientState.DISCONNECTED -> {
                intent.putExtra("status", BLE_DISCONNECTED)
                Log.e("ceshi","连接状态xxx----" + BLE_DISCONNECTED)
            }

            ClientState.DISCONNECTING -> {
                intent.putExtra("status", BLE_DISCONNECTED)
                Log.e("ceshi","连接状态xxx----" + BLE_DISCONNECTED)
            }

            ClientState.CONNECTING -> {
                intent.putExtra("status", BLE_CONNECTING)
                Log.e("ceshi","连接状态xxx----" + BLE_CONNECTING)
            }

            ClientState.CONNECTED -> {
                intent.putExtra("status", BLE_CONNECTED)
                Log.e("ceshi","连接状态xxx----" + BLE_CONNECTED)
            }

            else -> {
                Log.e("ceshi","连接状态xxx newState----" + newState)
            }
        }
        sendBroadcast(intent)
    }

    override fun onServicesDiscovered() {
        sendBroadcast(Intent(BLE_SERVICES_DISCOVERED))
    }

    override fun onPacketFound(packet: BlePacket) {
        val intent = Intent(BLE_PACKET_FOUNDED)
        val payload = packet.payload
        // For example, commandId 26 appends " command: 0x1a", because toHexString gives lowercase
        // digits with no zero padding.
        val message = StringBuilder()
            .append("time:")
            .append(Utils.getFormattedTimestamp())
            .append(" command: 0x")
            .append(Integer.toHexString(packet.commandId))
            .append(" payload：")
            .append(ByteUtils.bytesToHexStr(payload))
            .append("\n").toString()



        val messageBean = MessageBean()
        // Holds the same unpadded lowercase hex as the text line, without the "0x" prefix.
        messageBean.command = Integer.toHexString(packet.commandId)
        messageBean.payload = ByteUtils.bytesToHexStr(payload)

        LogUtils.e("ceshi", "message--commandId--"+ Integer.toHexString(packet.commandId))
        LogUtils.e("ceshi", "message--payload--"+ ByteUtils.bytesToHexStr(payload))

        intent.putExtra("message", message)
        intent.putExtra("messageBean", messageBean)
        // Limits delivery of packet broadcasts to receivers in this app's own package.
        intent.setPackage(packageName)
        sendBroadcast(intent)
    }

    /**
     * Binding is not supported; always returns null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }


}
