/*
 * Drives one Android BLE central connection at a time: it opens a GATT link to a device, follows
 * the system callbacks to track connection state, then requests a larger MTU, discovers services
 * and turns on notifications for the keep-alive and read-data characteristics. Public calls such
 * as sendData, readData, requestMtu and listen only post work to the shared BleConfigs.bleHandler,
 * where the do-methods run one after another. Each do-method starts a GATT operation under
 * operationLock and blocks in waitForOperationLocked until the matching callback reports the same
 * Operation through checkAndNotify. Notifications and reads reach the Contract, keep-alive
 * notifications are echoed straight back, and state changes are posted to the main thread. close
 * or a lost link clears the stored gatt and drops every task still queued on the handler.
 */
package com.torsazo.apollo.protocol.ble.client

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import com.torsazo.android.common.utils.DigestEncodingUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.android.common.utils.MainHandler
import com.torsazo.apollo.protocol.ble.BleCharacteristicInfo
import com.torsazo.apollo.protocol.ble.BleConfigs
import com.torsazo.apollo.protocol.ble.BleException
import com.torsazo.apollo.protocol.ble.internal.BleGattHelperBase
import com.torsazo.apollo.protocol.common.Constants
import com.torsazo.apollo.protocol.utils.BluetoothHelper
import com.torsazo.apollo.protocol.utils.ByteUtils
import java.util.UUID
import kotlin.math.roundToInt

/**
 * Keeps a single current BluetoothGatt in gatt; connecting again closes the previous one first.
 */
class BleCentralHelper(
        val context: Context,
        val contract: Contract
) : BleGattHelperBase() {

    companion object {
        private const val TAG = "BleCentralHelper"

        private const val GATT_CONNECT_RETRY_MAX_COUNT = 5
    }

    /**
     * onStateChanged, onServicesDiscovered and onSentProcess are posted to the main thread, while
     * onIncomingData is posted to BleConfigs.bleHandler. onServicesDiscovered is called only after
     * the read-data characteristic's notification descriptor has been written, so it marks
     * notifications as ready rather than bare discovery.
     */
    interface Contract {
        /**
         * Call from the main thread
         */
        fun onStateChanged(device: BluetoothDevice, newState: ClientState, status: Int = 0)

        /**
         * @param characteristic  [BleCharacteristicInfo]
         * @param value    raw data
         */
        fun onIncomingData(characteristic: BleCharacteristicInfo, value: ByteArray)

        // 服务发现成功回调
        fun onServicesDiscovered()

        fun onSentProcess(commandId: Int, process: Int)
    }

    /**
     * Connection state as this helper sees it; changed only through updateState, so a repeated
     * value never reaches the Contract.
     */
    private var state = ClientState.DISCONNECTED

    private val gattCallback = MyGattCallback()
    /**
     * The connection that every operation and callback check compares against; null when not
     * connected, and set again from the callback once the link is up.
     */
    private var gatt: BluetoothGatt? = null
    private var device: BluetoothDevice? = null

    private var connectRetryCount = 0


    /**
     * A connection that is still being set up counts as started.
     */
    fun isStarted(): Boolean = when (state) {
        ClientState.CONNECTED, ClientState.CONNECTING -> true
        else -> false
    }

    fun isConnected(): Boolean = state === ClientState.CONNECTED

    /**
     * Resolves the address through the system adapter; returns false without connecting when BLE
     * operations aren't possible or no device comes back.
     */
    fun connect(address: String): Boolean {
        if (!BluetoothHelper.canDoBleOperations(context)) {
            return false
        }

        val device: BluetoothDevice? = BluetoothHelper.getBluetoothAdapter(context)?.getRemoteDevice(address)
        if (device == null) {
            LogUtil.w(TAG, "Failed to get remote device [%s]", address)
            return false
        }
        return connect(device)
    }

    /**
     * Returns true when connectGatt handed back a connection object, which only means the attempt
     * began; the real outcome arrives in onConnectionStateChange. autoConnect is false and the LE
     * transport is forced.
     */
    fun connect(device: BluetoothDevice): Boolean {
        LogUtil.d(TAG, "Connect to %s", device)

        // Releases the old connection before a new one is opened; the field is overwritten below.
        if (gatt != null) {
            gatt?.close()
        }

        this.device = device
        // Only moves to CONNECTING from a down state, so a CONNECTED or CONNECTING state is left
        // as it is.
        if (state == ClientState.DISCONNECTED || state == ClientState.DISCONNECTING) {
            updateState(ClientState.CONNECTING)
        }

        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)

        return gatt != null
    }

    /**
     * Does nothing when no connection is held. Otherwise it disconnects, releases the connection,
     * reports DISCONNECTED and clears the whole shared handler queue, so queued sends, reads or
     * discovery don't run against a closed link.
     */
    fun close() {
        if (gatt != null) {
            LogUtil.d(TAG, "Close the connection")

            gatt?.disconnect()
            gatt?.close()
            gatt = null

            updateState(ClientState.DISCONNECTED)
            BleConfigs.bleHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Request a connection parameter update.
     *
     * <p>This method will send a connection parameter update request to the remote device.
     *
     * @param connectionPriority  Request a specific connection priority. Must be one of
     *                  {@link android.bluetooth.BluetoothGatt#CONNECTION_PRIORITY_BALANCED},
     *                  {@link android.bluetooth.BluetoothGatt#CONNECTION_PRIORITY_HIGH} or
     *                  {@link android.bluetooth.BluetoothGatt#CONNECTION_PRIORITY_LOW_POWER}.
     */
    fun requestConnectionPriority(connectionPriority: Int): Boolean {
        // For LOW_POWER, BluetoothHelper.tryRequestLeConnectionUpdate is tried first; only when it
        // returns false does the call fall back to the standard requestConnectionPriority, which
        // yields false when there is no connection.
        if (connectionPriority == BluetoothGatt.CONNECTION_PRIORITY_LOW_POWER) {
            if (BluetoothHelper.tryRequestLeConnectionUpdate(gatt)) {
                LogUtil.d(TAG, "requestLeConnectionUpdate 调用成功")
                return true
            }
        }

        val ret = gatt?.requestConnectionPriority(connectionPriority) ?: false
        LogUtil.d(TAG, "requestConnectionPriority $connectionPriority; $ret")
        return ret
    }

    /**
     * Posting to bleHandler orders discovery after anything posted earlier, such as the MTU
     * request made on connect.
     */
    fun discoveryServices() {
        BleConfigs.bleHandler.post { doDiscoveryServices() }
    }

    private fun doDiscoveryServices() {
        LogUtil.d(TAG, "discovery services...")
        // Returns quietly when not connected; nothing is retried later.
        if (state != ClientState.CONNECTED) {
            LogUtil.w(TAG, "not connected, failed to discovery services")
            return
        }
        // The shared timeout is changed for discovery only and restored in finally, even when the
        // wait throws.
        val orgTimeout = operationTimeout
        try {
            // 服务发现时间最长设置为 3 秒
            operationTimeout = 3000
            synchronized(operationLock) {
                // Discovery is repeated until the connection reports at least one service; an
                // exception from the wait or from connectedDeviceLocked ends the loop through the
                // catch below.
                do {
                    val connectedDevice = connectedDeviceLocked
                    connectedDevice.discoverServices()
                    waitForOperationLocked(connectedDevice.device, null, Operation.DISCOVERY_SERVICES)
                } while (connectedDevice.services.isNullOrEmpty())
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "Failed to discover services: %s", e.toString())
        } finally {
            operationTimeout = orgTimeout
        }
    }

    /**
     * 开启心跳特征和读数据特征的通知
     */
    private fun enableNotification() {
        // MTU 回调不足两次时延迟开启通知
        if (gattCallback.mtuCallbackCount < 2) {
            // mtuCallbackCount is reset on every connection state change, so this check counts MTU
            // callbacks for the current link only; with fewer than two the task waits 800 ms
            // instead of being queued at once.
            BleConfigs.bleHandler.postDelayed(this::doEnableNotification, 800)
        } else {
            BleConfigs.bleHandler.post { doEnableNotification() }
        }
    }

    /**
     * Runs on bleHandler after discovery. It enables the keep-alive characteristic first and the
     * read-data characteristic second; any exception, including BleException from
     * connectedDeviceLocked, closes the whole connection.
     */
    private fun doEnableNotification() {
        try {
            synchronized(operationLock) {
                val connectedDevice = connectedDeviceLocked
                val service = connectedDevice.getService(Constants.gattServiceUUID)

                enableKeepAliveNotification(connectedDevice)

                val characteristic = service?.getCharacteristic(Constants.readDataCharacteristic)
                if (characteristic != null) {
                    // setCharacteristicNotification only routes notifications locally; the
                    // peripheral starts sending only after the descriptor write below.
                    LogUtil.d(TAG, "setCharacteristicNotification: " + connectedDevice.setCharacteristicNotification(characteristic, true))

                    if (characteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                        // 00002902 is the standard Client Characteristic Configuration descriptor;
                        // writing ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send
                        // notifications.
                        val clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                        if (clientConfig != null) {
                            clientConfig.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                            LogUtil.d(TAG, "writeDescriptor: " + connectedDevice.writeDescriptor(clientConfig))
                            // This wait pairs with onDescriptorWrite, which for this
                            // characteristic also calls contract.onServicesDiscovered.
                            waitForOperationLocked(connectedDevice.device, null,
                                    Operation.WRITE_DESCRIPTOR)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "Failed to enable notification: %s", e.toString())
            close()
        }
    }

    /**
     * Called while doEnableNotification already holds operationLock; waiting for the descriptor
     * write here makes the keep-alive and read-data descriptor writes run one after another.
     */
    private fun enableKeepAliveNotification(gatt: BluetoothGatt?) {
        val service = gatt?.getService(Constants.gattServiceUUID)
        val keepAliveCharacteristic = service?.getCharacteristic(Constants.keepAliveCharacteristic)
        if (keepAliveCharacteristic != null) {
            LogUtil.d(TAG, "监听心跳 setCharacteristicNotification: " + gatt!!.setCharacteristicNotification(keepAliveCharacteristic, true))

            if (keepAliveCharacteristic.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY == BluetoothGattCharacteristic.PROPERTY_NOTIFY) {
                val clientConfig = keepAliveCharacteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"))
                if (clientConfig != null) {
                    clientConfig.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    LogUtil.d(TAG, "writeDescriptor: " + gatt.writeDescriptor(clientConfig))
                }
                waitForOperationLocked(gatt.device, null, Operation.WRITE_DESCRIPTOR)
            }
        }
    }

    /**
     * subscribe to a specified characteristic
     *
     * @param characteristic The characteristic to monitor
     */
    fun listen(characteristic: BluetoothGattCharacteristic) {
        BleConfigs.bleHandler.post { doListen(characteristic) }
    }

    /**
     * Only sets local notification routing; unlike doEnableNotification it writes no descriptor
     * and waits for no callback. Failures are logged, not thrown.
     */
    fun doListen(characteristic: BluetoothGattCharacteristic) {
        LogUtil.d(TAG, "listener on characteristic: %s", characteristic.uuid)
        try {
            synchronized(operationLock) {
                val connectedDevice = connectedDeviceLocked
                if (!connectedDevice.setCharacteristicNotification(characteristic, true)) {
                    LogUtil.w(TAG, "Failed to enable characteristic notification [%s] on device [%s].",
                            characteristic.uuid, connectedDevice.device)
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "Failed to enable characteristic notification: %s", e.toString())
        }
    }

    fun requestMtu(mtu: Int) {
        BleConfigs.bleHandler.post { doRequestMtu(mtu) }
    }

    /**
     * A non-negative value is a requested MTU raised to at least 23, so 10 becomes 23. A negative
     * value is taken relative to the stored workspace MTU: with 247 stored and mtu -20 the request
     * is 247 + 3 - 20 = 230, and any result below 23 becomes 23.
     */
    fun doRequestMtu(mtu: Int) {
        var mtu = mtu
        try {
            synchronized(operationLock) {
                val connectedDevice = connectedDeviceLocked
                if (mtu < 0) {
                    mtu = getWorkspace(connectedDevice.device).mtu + 3 - Math.abs(mtu)
                    mtu = mtu.coerceAtLeast(23)
                } else {
                    mtu = mtu.coerceAtLeast(23)
                }
                LogUtil.d(TAG, "request mtu: %d", mtu)
                // The wait pairs with onMtuChanged, which stores the granted MTU in the workspace
                // only on success.
                connectedDevice.requestMtu(mtu)
                waitForOperationLocked(connectedDevice.device, null, Operation.CONFIG_MTU)
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "Failed to request MTU: %s", e.toString())
        }
    }

    /**
     * 发送二进制数据
     *
     * @param serviceUuid            服务ID
     * @param characteristicUUid     特征ID
     * @param data                   数据
     */
    fun sendData(serviceUuid: UUID, characteristicUUid: UUID, data: ByteArray) {
        BleConfigs.bleHandler.post { doSendData(serviceUuid, characteristicUUid, data) }
    }

    /**
     * Drops empty payloads and returns without an error when not connected or when the service or
     * characteristic is missing; the Contract hears nothing in those cases.
     */
    private fun doSendData(serviceUuid: UUID, characteristicUUid: UUID, data: ByteArray) {
        LogUtil.d(TAG, "sendData: " + DigestEncodingUtils.encodeWithHex(data) + ", size" + data.size)

        if (data.size == 0) {
            LogUtil.w(TAG, "Zero length data, ignore")
            return
        }

        if (state != ClientState.CONNECTED) {
            LogUtil.w(TAG, "not connected, failed to send data")
            return
        }

        val gatt = gatt
        if (gatt == null) {
            LogUtil.w(TAG, "no BluetoothGatt, failed to send data")
            return
        }

        val targetService = gatt.getService(serviceUuid)
        if (targetService == null) {
            LogUtil.w(TAG, "no GATT service found, failed to send data")
            return
        }

        val service = targetService.getCharacteristic(characteristicUUid)
        if (service == null) {
            LogUtil.w(TAG, "no characteristic found, failed to send data")
            return
        }

        // The command id is read from the payload at byte offset 2 and is used both for progress
        // reports and for the per-command pause in delayFinishOperation.
        val commandId = ByteUtils.getShort(data, 2).toInt()
        // Packet the data
        val maxDataSize = getWorkspace(gatt.device).mtu
        val sectionData = packetDataForSend(maxDataSize, data, commandId)

        var sentSize = 0f
        try {
            // All sections are written under one hold of operationLock, so no other locked
            // operation can run between sections of the same payload.
            synchronized(operationLock) {
                for (section in sectionData) {
                    if (BleConfigs.bleDataLog) {
                        LogUtil.v(TAG, "Sending data [%s]", DigestEncodingUtils.encodeWithHex(section))
                    }

                    // A failed set or write abandons the remaining sections; sections already
                    // written stay sent and their progress reports stand.
                    if (!service.setValue(section)) {
                        LogUtil.w(TAG, "Failed to set characteristic value")
                        return
                    }

                    if (!gatt.writeCharacteristic(service)) {
                        LogUtil.w(TAG, "Failed to write characteristic")
                        return
                    }

                    // Each write waits for onCharacteristicWrite before the next section goes out.
                    waitForOperationLocked(gatt.device, characteristicUUid, Operation.WRITE_CHARACTERISTIC)
                    sentSize += 1

                    // Progress is a rounded percentage of sections written: three sections report
                    // 33, 67 and 100.
                    MainHandler.getInstance().post {
                        val process = (sentSize / sectionData.size.toFloat() * 100).roundToInt()
                        contract.onSentProcess(commandId,process)
                    }
                    delayFinishOperation(commandId)
                }
            }
        } catch (e: Exception) {
            LogUtil.w(TAG, "Failed to send data: %s", e.toString())
        }
    }

    // 如果发送后的命令是这个值 代表需要等待系统执行时间，需要在循环内部等待命令完成
    // 但需要特别注意，这里会等待命令完毕，如果等待时间过长，会卡住其他线程(间接卡住发送线程)。不要滥用！！
    private fun delayFinishOperation(commandId: Int) {
        // Ids 4, 8 and 16 pause 100 ms and ids 272 and 1296 pause 50 ms after each section; any
        // other id goes on at once. The pause runs while doSendData holds operationLock.
        val delayOfOperation = when (commandId) {
            4, 8, 16 -> 100L
            272, 1296 -> 50L
            else -> 0L
        }
        if (delayOfOperation > 0L) {
            try {
                Thread.sleep(delayOfOperation)
            } catch (e: Exception) {
                LogUtil.d(TAG, e.message.toString())
            }
        }
    }

    /**
     * 读取数据
     * @param serviceUuid            服务索引ID
     * @param characteristicUUid     特征索引ID
     * @param allServices            是否需要读取所有的服务(sdk中可能会有多个服务使用了相同的UUID)，不特殊说明默认为FALSE
     */
    fun readData(serviceUuid: UUID, characteristicUUid: UUID, allServices: Boolean = false) {
        BleConfigs.bleHandler.post { doReadData(serviceUuid, characteristicUUid, allServices) }
    }

    private fun doReadData(serviceUuid: UUID, characteristicUUid: UUID, allServices: Boolean) {
        LogUtil.d(TAG, "readData")
        if (state != ClientState.CONNECTED) {
            LogUtil.w(TAG, "not connected, failed to read data")
            return
        }

        val gatt = gatt
        if (gatt == null) {
            LogUtil.w(TAG, "no BluetoothGatt, failed to read data")
            return
        }

        var servicesCount = 0

        for (targetService in gatt.services) {
            // 目前只支持特建指定的服务才能读取
            if (targetService.uuid != serviceUuid) {
                continue
            }

            val service = targetService.getCharacteristic(characteristicUUid)
            if (service == null) {
                LogUtil.w(TAG, "no characteristic found, ignore the service")
                return
            }

            LogUtil.d(TAG, "Read data from service[%d] characteristic[%d]",
                    targetService.instanceId,
                    service.instanceId)

            servicesCount++

            try {
                // Each read waits for onCharacteristicRead, which hands the value to the Contract
                // on success; an exception here is logged and the loop goes on.
                synchronized(operationLock) {
                    gatt.readCharacteristic(service)
                    waitForOperationLocked(gatt.device, characteristicUUid, Operation.READ_CHARACTERISTIC)
                }
            } catch (e: Exception) {
                LogUtil.w(TAG, "Failed to read data: %s", e.toString())
            }

            if (!allServices) {
                break
            }
        }

        if (servicesCount == 0) {
            LogUtil.w(TAG, "no GATT service found, failed to read data")
        } else if (servicesCount > 1) {
            LogUtil.d(TAG, "$servicesCount service instances found")
        }
    }

    /**
     * Ignores a repeat of the current state. The callback is posted to the main thread and skipped
     * when no device has been set yet.
     */
    private fun updateState(newState: ClientState, status: Int = BluetoothGatt.GATT_SUCCESS) {
        if (newState == state) {
            return
        }
        LogUtil.d(TAG, "updateState: %s, status: %d", newState, status)
        state = newState
        if (device != null) {
            MainHandler.getInstance().post { contract.onStateChanged(device!!, newState, status) }
        }
    }

    /**
     * Throws BleException when there is no connection and lets checkExceptionLocked raise any
     * pending error for the device, so each do-method's catch block receives it.
     */
    private val connectedDeviceLocked: BluetoothGatt
        get() {
            val _gatt = gatt
            if (_gatt == null) {
                throw BleException("Bluetooth GATT not connected")
            }
            checkExceptionLocked(_gatt.device)
            return _gatt
        }

    private fun checkAndNotify(gatt: BluetoothGatt, status: Int, op: Operation) {
        checkAndNotify(gatt, status, op, null)
    }

    /**
     * An event from a stale or foreign connection is not passed on as a result: checkDeviceLocked
     * throws, and the error is handed to notifyExceptionLocked for that device instead.
     */
    private fun checkAndNotify(gatt: BluetoothGatt, status: Int, op: Operation, uuid: UUID?) {
        synchronized(operationLock) {
            try {
                checkAndNotify(checkDeviceLocked(gatt).device, status, op, uuid)
            } catch (e: BleException) {
                notifyExceptionLocked(gatt.device, e)
            }

        }
    }

    /**
     * Accepts an event only when it comes from the same device as the current connection, and
     * returns the current gatt rather than the one passed in.
     */
    private fun checkDeviceLocked(gatt: BluetoothGatt): BluetoothGatt {
        val _gatt = this.gatt
        if (_gatt == null) {
            throw BleException("Received an event from device [%s] when not connected.", gatt.device)
        }
        if (gatt.device != _gatt.device) {
            throw BleException("Received an event from an unexpected device [%s]. Expected [%s]",
                    gatt.device, _gatt.device)
        }
        return _gatt
    }

    private inner class MyGattCallback : BluetoothGattCallback() {

        /**
         * Counts MTU callbacks since the last connection state change; enableNotification reads it
         * to choose its delay.
         */
        var mtuCallbackCount: Int = 0
            private set

        override fun onCharacteristicChanged(gatt: BluetoothGatt,
                                             characteristic: BluetoothGattCharacteristic) {
            // The value is taken now, before posting, so the handler gets the bytes of this
            // notification and not whatever the characteristic holds later.
            val info = BleCharacteristicInfo.from(characteristic)
            val value = characteristic.value
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onCharacteristicChanged: $info")
            }
            // notify: keep alive 直接回复
            if (characteristic.uuid == Constants.keepAliveCharacteristic) {
                // Keep-alive notifications are answered by writing the same bytes back to the same
                // service and characteristic and never reach the Contract; the echo goes through
                // sendData, so it is queued behind other handler work.
                sendData(info.serviceInfo.uuid, characteristic.uuid, value)
            }
            else {
                BleConfigs.bleHandler.post {
                    contract.onIncomingData(info, value)
                }
            }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt,
                                          characteristic: BluetoothGattCharacteristic, status: Int) {
            val info = BleCharacteristicInfo.from(characteristic)
            val value = characteristic.value
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onCharacteristicRead: %s, status[%s]", info, BluetoothHelper.gattStatusCodeStr(status))
            }
            // Only a successful read reaches the Contract, but checkAndNotify runs for every
            // status, so the waiting doReadData is released either way.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                val serviceIID = characteristic.service.instanceId
                BleConfigs.bleHandler.post {
                    contract.onIncomingData(info, value)
                }
            }
            checkAndNotify(gatt, status, Operation.READ_CHARACTERISTIC, characteristic.uuid)
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt,
                                           characteristic: BluetoothGattCharacteristic, status: Int) {
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onCharacteristicWrite, uuid[%s] status[%s]", characteristic.uuid,
                        BluetoothHelper.gattStatusCodeStr(status))
            }
            checkAndNotify(gatt, status, Operation.WRITE_CHARACTERISTIC, characteristic.uuid)
        }

        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onConnectionStateChange, status[%s] newState[%s] device[%s]",
                        BluetoothHelper.gattStatusCodeStr(status), BluetoothHelper.connectionStateStr(newState), gatt.device)
            }

            // Resetting here makes the enableNotification delay start over for every new link.
            mtuCallbackCount = 0

            // Any non-success status closes the connection object. Helper state is cleared only
            // when it is the current connection, so a failure from an older, replaced connection
            // doesn't tear down the newer one.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                LogUtil.d(TAG,"Close the connection device[${gatt.device}]")
                gatt.close()
                if (gatt === this@BleCentralHelper.gatt) {
                    this@BleCentralHelper.gatt = null
                    updateState(ClientState.DISCONNECTED, status)
                    BleConfigs.bleHandler.removeCallbacksAndMessages(null)
                }
                return
            }

            when (newState) {
                BluetoothProfile.STATE_CONNECTED -> {
                    // The callback's gatt becomes current here. The 517 MTU request and service
                    // discovery are posted in that order to the same handler, so discovery starts
                    // only after the MTU wait in doRequestMtu has finished.
                    this@BleCentralHelper.gatt = gatt
                    updateState(ClientState.CONNECTED)
                    requestMtu(517)
                    discoveryServices()
                }
                BluetoothProfile.STATE_CONNECTING -> {
                    updateState(ClientState.CONNECTING)
                }
                BluetoothProfile.STATE_DISCONNECTED -> {
                    LogUtil.d(TAG,"Close the connection device[${gatt.device}]")
                    // Same teardown as close(), without calling disconnect since the link is
                    // already down.
                    gatt.close()
                    this@BleCentralHelper.gatt = null
                    updateState(ClientState.DISCONNECTED, status)
                    BleConfigs.bleHandler.removeCallbacksAndMessages(null)
                }
                BluetoothProfile.STATE_DISCONNECTING -> {
                    updateState(ClientState.DISCONNECTING)
                }
            }
        }

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onDescriptorWrite, uuid[%s] status[%s]", descriptor.uuid,
                        BluetoothHelper.gattStatusCodeStr(status))
            }

            // The read-data descriptor is written last during setup, so its success is what tells
            // the Contract the device is ready.
            if (status == BluetoothGatt.GATT_SUCCESS
                    && descriptor.characteristic.uuid == Constants.readDataCharacteristic) {
                MainHandler.getInstance().post { contract.onServicesDiscovered() }
            }
            checkAndNotify(gatt, status, Operation.WRITE_DESCRIPTOR)
        }

        /**
         * Only logged; no operation here waits on descriptor reads.
         */
        override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            if (BleConfigs.bleOperationLog) {
                LogUtil.d(TAG, "onDescriptorRead, uuid[%s] status[%s]", descriptor.uuid,
                        BluetoothHelper.gattStatusCodeStr(status))
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            LogUtil.d(TAG, "onServicesDiscovered, status[%s]", BluetoothHelper.gattStatusCodeStr(status))
            // The waiting discovery is notified before notifications are enabled;
            // enableNotification only posts to the handler, so its work runs after
            // doDiscoveryServices has returned.
            checkAndNotify(gatt, status, Operation.DISCOVERY_SERVICES)
            if (status == BluetoothGatt.GATT_SUCCESS) {
                gatt.services?.apply {
                    for (service in this) {
                        LogUtil.d(TAG, "Service found: %s", service.uuid)
                    }
                }
                enableNotification()
            }
        }

        override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
            LogUtil.d(TAG, "onMtuChanged, mtu[%d] status[%s]", mtu, BluetoothHelper.gattStatusCodeStr(status))
            mtuCallbackCount++
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The workspace MTU is replaced only on success; after a failed request,
                // doSendData and doRequestMtu keep using the previous value.
                getWorkspace(gatt.device).mtu = mtu
            }
            checkAndNotify(gatt, status, Operation.CONFIG_MTU)
        }

        // 系统隐藏的连接参数更新回调，这里不做处理
        override fun onConnectionUpdated(gatt: BluetoothGatt,
                                interval: Int,
                                latency: Int,
                                timeout: Int,
                                status: Int) {
        }
    }
}
