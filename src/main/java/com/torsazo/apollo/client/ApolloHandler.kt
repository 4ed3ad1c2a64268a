package com.torsazo.apollo.client

import android.bluetooth.BluetoothDevice
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.torsazo.android.common.utils.ApplicationUtils
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.android.common.utils.MainHandler
import com.torsazo.apollo.client.common.AdvertisePayload
import com.torsazo.apollo.client.listener.OnDialPrepareChange
import com.torsazo.apollo.client.listener.OnDialTransferListener
import com.torsazo.apollo.client.listener.OnOtaTransferListener
import com.torsazo.apollo.protocol.ble.client.ClientState
import com.torsazo.apollo.protocol.ble.packet.BlePacket
import com.torsazo.apollo.protocol.common.Constants
import com.torsazo.apollo.protocol.model.Contact
import com.torsazo.apollo.protocol.model.NotificationData
import com.torsazo.apollo.protocol.model.PhoneInfo
import com.torsazo.apollo.protocol.model.RoomInfo
import com.torsazo.apollo.protocol.model.Sms
import com.torsazo.apollo.protocol.model.WeatherInfo
import com.torsazo.apollo.protocol.utils.BluetoothHelper
import java.nio.ByteBuffer
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The watch protocol engine: finds watches by their advertising, keeps the GATT link through
 * ApolloGattClient, frames, encrypts, reassembles and decrypts the messages, and hands each
 * message from the watch to the waiting ResponseCallback and to the listeners (on the main thread).
 *
 * Wire format. The code shows the frame (Constants, BleCentralHelper, and BleManager, which frames
 * the same watch protocol); where it shows no payload format this class chose the plainest, and
 * the watch stand-in in stubs/ speaks the same:
 * - Frame: magic 0x080E, command id, payload length, each a big-endian 16-bit value, then the
 *   payload. A frame longer than one write is split by BleCentralHelper and joined again here.
 * - A non-empty payload is encrypted by ApolloCrypto under the key index in force (AES/CBC, the
 *   key table of ApolloCrypto3G); commands on the watch's plaintext list go as they are.
 * - Crypto handshake: 0x600 (one byte: the key index to switch to) is answered by 0x601 (the
 *   plaintext command ids, 16-bit little-endian), sent under the old key; after it both sides use
 *   the new index. Until 0x601 arrives nothing else is sent.
 * - Link handshake: 0x20 (one byte, 1 = a new pairing, then the pairing key in UTF-8) is answered
 *   by 0x21 (an ASR status, big-endian 16-bit, 0 = accepted); an accepted key is kept in
 *   ApolloPrefs. 0x05 (the key) removes the pairing on the watch, which then drops the link.
 * - Structured payloads are UTF-8 JSON text (as the module already reads 0x152 and writes 0x124):
 *   phone info 0x160, time 0x166, notification 0x110, weather 0x180 (an array), personal
 *   information 0x164, SMS 0x181, contacts 0x201 (an array) and 0x200's answer, firmware 0x190,
 *   health data 0x210/0x212/0x214 (see FitnessParser). The data source 0x161, a contact's number
 *   0x202 and the classic Bluetooth address in 0x06's answer are plain UTF-8 text.
 * - Watch faces: 0x100 (type: 0 new, 1 remove, 2 set; face id; size as big-endian 32-bit) is
 *   answered by 0x101 (one status byte); a new face then goes in 0x102 frames of at most
 *   FILE_PACKET_SIZE bytes, and the watch reports 0x103 (one byte: percent received, 0xFF failed).
 *   Firmware likewise: 0x190 answered by 0x191, then 0x192 frames reported by 0x193.
 * - Questions without payload: battery 0x130 (answer: one byte percent), EID/IMEI 0x150 (answer
 *   0x152), version 0x170 (answer: UTF-8), faces 0x105 (answer: JSON), contacts 0x200, health
 *   data 0x216; extended data on: 0x230 with one byte 1; contact status 0x203: one status byte.
 */
object ApolloHandler {
  private const val TAG = "ApolloHandler"

  /** File bytes per watch-face or firmware frame. */
  const val FILE_PACKET_SIZE = 1024

  private val listeners = CopyOnWriteArrayList<ApolloGattClient.Listener>()
  private val callbacks = ArrayList<ResponseCallback>()
  private val pending = ArrayList<Pair<Int, ByteArray>>()
  private val lock = Object()

  private var context: Context? = null
  private var prefs: ApolloPrefs? = null
  private var gattClient: ApolloGattClient? = null
  private var scanCallback: ScanCallback? = null

  /** The link can carry messages (notifications are on). */
  private var ready = false
  /** A 0x600 went out and its 0x601 has not come yet. */
  private var waitingCrypto = false
  private var cryptoKeyIndex = 0
  private var requestedPairKey: String? = null
  private var classicAddress: String? = null
  private var receiveBuffer = ByteArray(0)

  /**
   * Binds the engine to the app; a new app (as after a restart of the host) gets a new link and
   * drops the old app's listeners.
   */
  fun init(context: Context) {
    val app = context.applicationContext
    synchronized(lock) {
      if (this.context !== app) {
        gattClient?.close()
        listeners.clear()
        this.context = app
        prefs = ApolloPrefs(app)
        gattClient = ApolloGattClient(app)
        ApolloCrypto3G.loadShakeHandsCrypto()
      }
    }
  }

  private fun client(): ApolloGattClient {
    if (gattClient == null || context !== ApplicationUtils.getApplication()) {
      init(ApplicationUtils.getApplication())
    }
    return gattClient!!
  }

  private fun adapter() = BluetoothHelper.getBluetoothAdapter(context ?: ApplicationUtils.getApplication())

  fun addListener(listener: ApolloGattClient.Listener) {
    listeners.addIfAbsent(listener)
  }

  fun removeListener(listener: ApolloGattClient.Listener) {
    listeners.remove(listener)
  }

  // ---- finding watches

  fun startScanDevice() {
    client()
    val scanner = adapter()?.bluetoothLeScanner ?: return
    stopBleScan()
    val callback = object : ScanCallback() {
      override fun onScanResult(callbackType: Int, result: ScanResult) {
        val payload = parseAdvertise(result) ?: return
        MainHandler.getInstance().post {
          listeners.forEach { it.onDeviceFound(result.device, payload) }
        }
      }
    }
    scanCallback = callback
    val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(Constants.gattServiceUUIDFilter)).build()
    val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
    scanner.startScan(listOf(filter), settings, callback)
  }

  fun stopBleScan() {
    val callback = scanCallback ?: return
    scanCallback = null
    adapter()?.bluetoothLeScanner?.stopScan(callback)
  }

  /**
   * A watch's service data under the filter UUID: vendor id, version, then the model as a
   * big-endian 16-bit value. Anything else is not a watch.
   */
  private fun parseAdvertise(result: ScanResult): AdvertisePayload? {
    val record = result.scanRecord ?: return null
    val data = record.getServiceData(ParcelUuid(Constants.gattServiceUUIDFilter)) ?: return null
    if (data.size < 2 || data[0] != Constants.SERVICE_DATA_VENDOR_ID) {
      return null
    }
    return AdvertisePayload().apply {
      uuid = Constants.gattServiceUUIDShort.toInt(16)
      vendorId = data[0].toInt() and 0xFF
      version = data[1].toInt()
      if (data.size >= 4) {
        watchModel = (data[2].toInt() and 0xFF shl 8) or (data[3].toInt() and 0xFF)
      }
      deviceName = record.deviceName
      manufactureData = record.manufacturerSpecificData?.let { if (it.size() > 0) it.valueAt(0) else null }
    }
  }

  // ---- the link

  fun connectToDevice(device: BluetoothDevice) {
    stopBleScan()
    resetLink()
    client().connect(device)
  }

  fun disconnect() {
    client().close()
  }

  fun release() {
    stopBleScan()
    gattClient?.close()
    resetLink()
  }

  fun isConnected(): Boolean = gattClient?.isConnected() == true

  fun currentDevice(): BluetoothDevice? = gattClient?.device

  private fun resetLink() {
    synchronized(lock) {
      ready = false
      waitingCrypto = false
      pending.clear()
      receiveBuffer = ByteArray(0)
    }
    synchronized(callbacks) { callbacks.clear() }
  }

  internal fun onStateChanged(device: BluetoothDevice, newState: ClientState, status: Int) {
    if (newState == ClientState.DISCONNECTED) {
      resetLink()
    }
    listeners.forEach { it.onStateChanged(device, newState, status) }
  }

  internal fun onServicesDiscovered() {
    synchronized(lock) {
      ready = true
      flushLocked()
    }
    listeners.forEach { it.onServicesDiscovered() }
  }

  // ---- handshakes

  fun cryptoShakeHands(keyIndex: Int) {
    ApolloCrypto.setKeyIndex(keyIndex)
    synchronized(lock) {
      cryptoKeyIndex = keyIndex
      pending.add(0, Pair(Constants.COMMAND_CRYPTO_KEY_INDEX, byteArrayOf(keyIndex.toByte())))
      flushLocked()
    }
  }

  fun linkShakeHandsRequest(isNewPair: Boolean, key: String?) {
    requestedPairKey = key
    sendData(Constants.COMMAND_CONNECT_REQUEST, byteArrayOf(if (isNewPair) 1 else 0) + (key ?: "").toByteArray())
  }

  fun removeBond(key: String?) {
    sendData(Constants.COMMAND_REMOVE_BOND, (key ?: "").toByteArray())
  }

  // ---- classic Bluetooth

  fun isClassicBluetoothBond(address: String): Boolean =
      adapter()?.bondedDevices?.any { it.address.equals(address, ignoreCase = true) } == true

  /** Asks the watch to open classic Bluetooth; its answer (the address) is bonded with. */
  fun bondClassicBluetooth() {
    sendData(Constants.COMMAND_OPEN_CLASSIC_BLUETOOTH)
  }

  fun removeClassicBtBond() {
    val address = classicAddress ?: currentDevice()?.address ?: return
    val device = adapter()?.getRemoteDevice(address) ?: return
    if (device.bondState != BluetoothDevice.BOND_NONE) {
      device.removeBond()
    }
  }

  // ---- messages to the watch

  fun sendDataSource(source: String) = sendData(Constants.COMMAND_SYNC_DATA_SOURCE, source.toByteArray())

  fun syncPhoneInfo(phoneInfo: PhoneInfo) = sendJson(Constants.COMMAND_SYNC_PHONE_INFO, phoneInfo)

  fun syncTime() {
    val time = JSONObject()
    time["timestamp"] = System.currentTimeMillis()
    time["timeZone"] = TimeZone.getDefault().id
    sendJson(Constants.COMMAND_SYNC_TIME, time)
  }

  fun sendNotification(notification: NotificationData) =
      sendJson(Constants.COMMAND_NOTIFICATION_SEND, notification)

  fun syncWeatherInfo(weatherList: List<WeatherInfo>) = sendJson(Constants.COMMAND_SYNC_WEATHER, weatherList)

  fun sendPersonalInformation(isMan: Boolean, height: Int, weight: Int, age: Int) {
    val info = JSONObject()
    info["isMan"] = isMan
    info["height"] = height
    info["weight"] = weight
    info["age"] = age
    sendJson(Constants.COMMAND_SEND_PERSONAL_INFORMATION, info)
  }

  fun sendSms(sms: Sms) = sendJson(Constants.COMMAND_SEND_SMS, sms)

  fun queryBattery() = sendData(Constants.COMMAND_BATTERY_QUERY)

  fun queryEid() = sendData(Constants.COMMAND_LPA_QUERY_EID)

  fun queryWatchVersion() = sendData(Constants.COMMAND_QUERY_WATCH_VERSION)

  fun loadDial() = sendData(Constants.COMMAND_WF_SELECT)

  fun sendFindWatchStart() = sendData(Constants.COMMAND_FIND_WATCH_START)

  fun sendFindWatchStop() = sendData(Constants.COMMAND_FIND_WATCH_STOP)

  fun syncFindPhoneStop() = sendData(Constants.COMMAND_FIND_PHONE_STOP)

  // ---- health data, contacts, faces, firmware

  fun pullHealthData() = sendData(Constants.COMMAND_PULL_HEALTH_DATA)

  fun enableSupportExtendData() = sendData(Constants.COMMAND_SYNC_HEALTH, byteArrayOf(1))

  fun readContacts(callback: (List<Contact>) -> Unit) {
    sendData(Constants.COMMAND_CONTACT_READ, null, object : ResponseCallback(Constants.COMMAND_CONTACT_READ) {
      override fun onResponse(data: ByteArray?) {
        callback(JSON.parseArray(String(data ?: ByteArray(0)), Contact::class.java) ?: emptyList())
      }
    })
  }

  fun syncContacts(contacts: List<Contact>, callback: (Boolean) -> Unit) {
    sendJson(Constants.COMMAND_CONTACT_SYNC, contacts, statusCallback(callback))
  }

  fun deleteContact(num: String, callback: (Boolean) -> Unit) {
    sendData(Constants.COMMAND_CONTACT_DEL, num.toByteArray(), statusCallback(callback))
  }

  private fun statusCallback(callback: (Boolean) -> Unit) =
      object : ResponseCallback(Constants.COMMAND_CONTACT_STATUS) {
        override fun onResponse(data: ByteArray?) {
          callback(data != null && data.isNotEmpty() && data[0] == Constants.SUCCESS)
        }
      }

  fun prepareChangeDial(size: Int, dialId: Byte, callback: OnDialPrepareChange) {
    val payload = ByteBuffer.allocate(6).put(0).put(dialId).putInt(size).array()
    sendData(Constants.COMMAND_WF_CHANGE_PREPARE, payload, callback)
  }

  /** type 1 removes the face, 2 makes it the current one. */
  fun prepareReplaceDial(type: Byte, dialId: Byte) {
    sendData(Constants.COMMAND_WF_CHANGE_PREPARE, byteArrayOf(type, dialId))
  }

  fun changeDial(data: ByteArray, listener: OnDialTransferListener) {
    sendFile(Constants.COMMAND_WF_SEND, Constants.COMMAND_WF_PROCESS, data,
        { listener.onProcess(it) }, { listener.onFail(it) })
  }

  fun prepareOta(roomInfo: RoomInfo, callback: (Boolean) -> Unit) {
    sendJson(Constants.COMMAND_OTA_PREPARE, roomInfo,
        object : ResponseCallback(Constants.COMMAND_OTA_PREPARE_RESPONSE) {
          override fun onResponse(data: ByteArray?) {
            callback(data != null && data.isNotEmpty() && data[0] == Constants.SUCCESS)
          }
        })
  }

  fun sendOtaPacket(data: ByteArray, listener: OnOtaTransferListener) {
    sendFile(Constants.COMMAND_OTA_SENT_PACKET, Constants.COMMAND_OTA_PROCESS, data,
        { listener.onProcess(it) }, { listener.onFail(it) })
  }

  /**
   * Sends the file in frames of FILE_PACKET_SIZE bytes; the watch's reports (percent received,
   * 0xFF failed) go to onProcess until 100, or to onFail.
   */
  private fun sendFile(command: Int, reportCommand: Int, data: ByteArray,
                       onProcess: (Int) -> Unit, onFail: (Int) -> Unit) {
    val reports = object : ResponseCallback(reportCommand) {
      override fun onResponse(data: ByteArray?) {
        val percent = if (data == null || data.isEmpty()) 0xFF else data[0].toInt() and 0xFF
        if (percent > 100) {
          onFail(percent)
          return
        }
        if (percent < 100) {
          synchronized(callbacks) { callbacks.add(this) }
        }
        onProcess(percent)
      }
    }
    synchronized(callbacks) { callbacks.add(reports) }
    for (offset in data.indices step FILE_PACKET_SIZE) {
      sendData(command, data.copyOfRange(offset, minOf(offset + FILE_PACKET_SIZE, data.size)))
    }
  }

  private fun sendJson(commandId: Int, value: Any, callback: ResponseCallback? = null) {
    sendData(commandId, JSON.toJSONString(value).toByteArray(), callback)
  }

  /**
   * Sends one message, now if the link is ready, else as soon as it is.
   */
  @JvmOverloads
  fun sendData(commandId: Int, payload: ByteArray? = null, callback: ResponseCallback? = null) {
    if (callback != null) {
      synchronized(callbacks) { callbacks.add(callback) }
    }
    synchronized(lock) {
      pending.add(Pair(commandId, payload ?: ByteArray(0)))
      flushLocked()
    }
  }

  private fun flushLocked() {
    while (ready && !waitingCrypto && pending.isNotEmpty()) {
      val (commandId, payload) = pending.removeAt(0)
      writeLocked(commandId, payload)
      if (commandId == Constants.COMMAND_CRYPTO_KEY_INDEX) {
        waitingCrypto = true
      }
    }
  }

  private fun writeLocked(commandId: Int, payload: ByteArray) {
    val body = if (payload.isEmpty()) payload
    else ApolloCrypto.encryptData(ApolloCrypto.currentKeyIndex, commandId, payload)
    LogUtil.d(TAG, "send command 0x%x, %d bytes", commandId, payload.size)
    val frame = ByteBuffer.allocate(Constants.HEADER_SIZE + body.size)
        .putShort(Constants.MAGIC.toShort())
        .putShort(commandId.toShort())
        .putShort(body.size.toShort())
        .put(body)
        .array()
    gattClient?.write(frame)
  }

  // ---- messages from the watch

  /**
   * Joins what the watch notifies into frames; bytes that do not start a frame are dropped.
   */
  internal fun onIncomingData(value: ByteArray) {
    val packets = ArrayList<BlePacket>()
    synchronized(lock) {
      receiveBuffer += value
      while (receiveBuffer.size >= Constants.HEADER_SIZE) {
        val header = ByteBuffer.wrap(receiveBuffer, 0, Constants.HEADER_SIZE)
        val magic = header.short.toInt() and 0xFFFF
        val commandId = header.short.toInt() and 0xFFFF
        val length = header.short.toInt() and 0xFFFF
        if (magic != Constants.MAGIC) {
          LogUtil.w(TAG, "not a frame, dropped %d bytes", receiveBuffer.size)
          receiveBuffer = ByteArray(0)
          break
        }
        if (receiveBuffer.size < Constants.HEADER_SIZE + length) {
          break
        }
        val body = receiveBuffer.copyOfRange(Constants.HEADER_SIZE, Constants.HEADER_SIZE + length)
        receiveBuffer = receiveBuffer.copyOfRange(Constants.HEADER_SIZE + length, receiveBuffer.size)
        val payload = if (body.isEmpty()) body
        else ApolloCrypto.decryptData(ApolloCrypto.currentKeyIndex, commandId, body)
        LogUtil.d(TAG, "received command 0x%x, %d bytes", commandId, payload.size)
        if (onProtocolPacketLocked(commandId, payload)) {
          packets.add(BlePacket(magic, commandId, payload.size, payload))
        }
      }
    }
    packets.forEach { packet -> MainHandler.getInstance().post { deliver(packet) } }
  }

  /**
   * The engine's own part of a message; false when it stays inside.
   */
  private fun onProtocolPacketLocked(commandId: Int, payload: ByteArray): Boolean {
    when (commandId) {
      Constants.COMMAND_CRYPTO_PLAINTEXT_LIST -> {
        ApolloCrypto3G.saveShakeHandsCrypto(cryptoKeyIndex, payload)
        waitingCrypto = false
        flushLocked()
        return false
      }
      Constants.COMMAND_CONNECT_RESPONSE -> {
        if (payload.size >= 2 && payload[0].toInt() == 0 && payload[1].toInt() == 0) {
          prefs?.pairKey = requestedPairKey
        }
      }
      Constants.COMMAND_OPEN_CLASSIC_BLUETOOTH -> {
        if (payload.isNotEmpty()) {
          classicAddress = String(payload)
          adapter()?.getRemoteDevice(classicAddress)?.createBond()
        }
      }
    }
    return true
  }

  private fun deliver(packet: BlePacket) {
    val callback = synchronized(callbacks) {
      callbacks.firstOrNull { it.commandId == packet.commandId }?.also { callbacks.remove(it) }
    }
    callback?.onResponse(packet.payload)
    listeners.forEach { it.onPacketFound(packet) }
  }
}
