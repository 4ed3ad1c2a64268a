package com.soltelix.blelibrary

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_CONNECTED
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_CONNECTING
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_DISCONNECTED
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_SEARCH
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_SELECT_DEVICE
import com.soltelix.blelibrary.ApolloPairService.Companion.BLE_STOPSEARCH
import com.torsazo.apollo.client.ApolloCrypto3G
import com.torsazo.apollo.client.ApolloHandler
import com.torsazo.apollo.client.ApolloPrefs
import com.torsazo.apollo.client.fitness.FitnessCallback
import com.torsazo.apollo.client.fitness.FitnessParser
import com.torsazo.apollo.client.listener.OnDialPrepareChange
import com.torsazo.apollo.client.listener.OnDialTransferListener
import com.torsazo.apollo.client.listener.OnOtaTransferListener
import com.torsazo.apollo.protocol.model.Contact
import com.torsazo.apollo.protocol.model.DataSession
import com.torsazo.apollo.protocol.model.DataSet
import com.torsazo.apollo.protocol.model.FitnessRecord
import com.torsazo.apollo.protocol.model.NotificationData
import com.torsazo.apollo.protocol.model.PhoneInfo
import com.torsazo.apollo.protocol.model.RoomInfo
import com.torsazo.apollo.protocol.model.Sms
import com.torsazo.apollo.protocol.model.WeatherInfo
import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Locale
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription

class BleUniModule : UniModule() {
    private var fitnessParser: FitnessParser? = null
    var imei: String? = null
    private val mSubscription = CompositeSubscription()
    private val mBluetoothDeviceList: ArrayList<BluetoothDevice> = arrayListOf<BluetoothDevice>()
    private var BLUETOOTH_CONNECTION_STATUS = -1 //服务与蓝牙连接状态
    private var callback: UniJSCallback? = null
    var currentDeviceBluetooth: BluetoothDevice? = null
    private var times: Long = 0
    private var MY_PERMISSIONS_REQUEST_LOCATION = 99
    private val mPermissions = arrayOf(
        "android.permission.BLUETOOTH",
        "android.permission.ACCESS_FINE_LOCATION"
    )
    private val sPermissions = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",
        "android.permission.BLUETOOTH_SCAN",
        "android.permission.BLUETOOTH_CONNECT"
    )
    private var CONNECTED_NUM = false
    private var NUMBER_OF_CONNECTIONS: Boolean = false
    private var NUMBER: Int = 0

    private val broadcastReceive: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            LogUtils.e("ceshi", "广播类型----" + intent.action)
            when (intent.action) {
                "BLE_PACKET_FOUNDED" -> {
                    val messageBean = intent.getParcelableExtra<MessageBean>("messageBean")
                    if (messageBean != null) {
                        if (messageBean.command.toInt(16) == 33) {
                            CONNECTED_NUM = false
                            val payload = messageBean.payload
                            if (!payload.startsWith("00")) {
                                if (NUMBER_OF_CONNECTIONS || NUMBER > 3) {
                                    NUMBER = 0
                                    NUMBER_OF_CONNECTIONS = false
                                    val json1 = JSONObject()
                                    json1.put("type", -1)
                                    json1.put("macAddress", mac)
                                    json1.put("imei", imei)
                                    json1.put("errMsg", "需要手表恢复出厂设置")
                                    setCallbackData(200, 3, json1)
                                } else {
                                    NUMBER++
                                    NUMBER_OF_CONNECTIONS = true;
                                    ApolloHandler.removeBond(prefs!!.pairKey)
                                    prefs!!.clear()
                                    Handler().postDelayed({
                                        val json = JSONObject()
                                        if (shakeHandValue != null) {
                                            json.put("shakeHandValue", shakeHandValue)
                                        }
                                        json.put("macAddress", currentDeviceBluetooth!!.address)
                                        connect(json)
                                    }, 5000)
                                }
                            } else {
                                asrQueryEID()
                            }
                        } else if (messageBean.command.toInt(16) == 338) {
                            val bytes = LogUtils.hexStr2Byte(messageBean.payload)
                            val result = String(bytes)
                            LogUtils.e("ceshi", "shakeHandValue----" + !prefs!!.pairKey.isNullOrEmpty())
                            val da1: JSONObject = JSONObject.parseObject(result)
                            imei = da1.getString("imei")
                            val json1 = JSONObject()
                            json1.put("type", 1)
                            json1.put("macAddress", mac)
                            json1.put("imei", imei)
                            json1.put("shakeHandValue", prefs!!.pairKey)
                            setCallbackData(200, 3, json1)
                            ApolloHandler.sendDataSource("raw:123456")
                        } else if (messageBean.command.toInt(16) == 528 || messageBean.command.toInt(
                                16
                            ) == 530 ||
                            messageBean.command.toInt(16) == 532
                        ) {
                            LogUtils.e("ceshi", "command----${messageBean.command}")
                            LogUtils.e("ceshi", "command----${messageBean.command.toInt(16)}")
                            LogUtils.e("ceshi", "command----528")
                            fitnessParser!!.parse(messageBean.command.toInt(16), LogUtils.hexStr2Byte(messageBean.payload))
                            if (messageBean.command.toInt(16) == 528) {
                                val json = JSONObject()
                                json.put("cmd", "211")
                                json.put("payload", "00")
                                writeValue(json)
                            }
                        } else if (messageBean.command.toInt(16) == 0x163) {
                            val json1 = JSONObject()
                            json1.put("cmd", "165")
                            json1.put("payload", "00")
                            writeValue(json1)
                        } else {
                            if (messageBean.command.toInt(16) == 0x159) {
                                ApolloHandler.syncPhoneInfo(
                                    PhoneInfo(
                                        "test-id",
                                        "test-token",
                                        123456, System.currentTimeMillis()
                                    )
                                )
                            } else if (messageBean.command.toInt(16) == 0x120) {
                                val intent1 = Intent()
                                intent1.action = "com.soltelix.music_control_service_code"
                                intent1.putExtra("com.soltelix.music_control_service_code", 0)
                                mUniSDKInstance.context.sendBroadcast(intent1)
                            } else if (messageBean.command.toInt(16) == 0x121) {
                                val intent1 = Intent()
                                intent1.action = "com.soltelix.music_control_service_code"
                                intent1.putExtra("com.soltelix.music_control_service_code", 1)
                                mUniSDKInstance.context.sendBroadcast(intent1)
                            } else if (messageBean.command.toInt(16) == 0x122) {
                                val intent1 = Intent()
                                intent1.action = "com.soltelix.music_control_service_code"
                                intent1.putExtra("com.soltelix.music_control_service_code", 3)
                                mUniSDKInstance.context.sendBroadcast(intent1)
                            } else if (messageBean.command.toInt(16) == 0x123) {
                                val intent1 = Intent()
                                intent1.action = "com.soltelix.music_control_service_code"
                                intent1.putExtra("com.soltelix.music_control_service_code", 2)
                                mUniSDKInstance.context.sendBroadcast(intent1)
                            } else if (messageBean.command.toInt(16) == 0x124) {
                                val intent1 = Intent()
                                intent1.action = "com.soltelix.music_control_service_code"
                                intent1.putExtra("com.soltelix.music_control_service_code", 4)
                                mUniSDKInstance.context.sendBroadcast(intent1)
                            }
                            LogUtils.e("ceshi", "messageBean.command--${messageBean.command}")
                            val json1 = JSONObject()
                            if (currentDeviceBluetooth == null) {
                                currentDeviceBluetooth = ApolloHandler.currentDevice()
                            }
                            json1.put("name", currentDeviceBluetooth!!.name)
                            json1.put("macAddress", currentDeviceBluetooth!!.address)
                            json1.put("imei", imei)
                            json1.put("contentLength", messageBean.payload.length)
                            json1.put("content", messageBean.payload)
                            json1.put("cmd", messageBean.command)
                            setCallbackData(200, 2, json1)
                        }
                    }
                }
                "BLE_SERVICES_DISCOVERED" -> {
                    ApolloCrypto3G.getKeyIndex()
                    if (prefs!!.isNewPair) {
                        ApolloCrypto3G.clear()
                        ApolloHandler.linkShakeHandsRequest(
                            shakeHandValue == null, shakeHandValue ?: System.currentTimeMillis()
                                .toString()
                        )
                    } else {
                        ApolloHandler.linkShakeHandsRequest(
                            false, shakeHandValue
                                ?: prefs!!.pairKey
                        )
                    }
                    LogUtils.e("ceshi", "message--pairKey--" + !prefs!!.pairKey.isNullOrEmpty())
                    LogUtils.e("ceshi", "message--isNewPair--" + prefs!!.isNewPair)
                }
                BluetoothAdapter.ACTION_STATE_CHANGED -> {
                    //当前蓝牙状态变化的监听
                    val json1 = JSONObject()
                    json1.put("type", 0)
                    when (intent.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR
                    )) {
                        BluetoothAdapter.STATE_ON -> {
                            json1.put("type", 5)
                        }
                        BluetoothAdapter.STATE_OFF -> {
                            json1.put("type", 4)
                        }
                    }
                    setCallbackData(200, 5, json1)
                }
                "com.soltelix.music_control_service_info" -> {
                    val json1 = JSONObject()
                    json1.put("status", intent.getIntExtra("status", 0))
                    json1.put("title", intent.getStringExtra("title"))
                    json1.put("cur_vol", intent.getIntExtra("cur_vol", 10))
                    json1.put("max_vol", intent.getIntExtra("max_vol", 15))
                    LogUtils.e("ceshi", "广播类型----status=" + intent.getIntExtra("status", 0))
                    val json = JSONObject()
                    json.put("cmd", "124")
                    json.put("payload", LogUtils.hexStringToStr(json1.toJSONString()))
                    writeValue(json)
                }

                "BLE_STATUS_CHANGED" -> {
                    LogUtils.e("ceshi", "连接状态----" + intent.getIntExtra("status", BLE_DISCONNECTED))
                    when (intent.getIntExtra("status", BLE_DISCONNECTED)) {
                        BLE_CONNECTED -> {
                            BLUETOOTH_CONNECTION_STATUS = BLE_CONNECTED
                            if (!CONNECTED_NUM) {
                                CONNECTED_NUM = true
                                ApolloHandler.cryptoShakeHands(ApolloCrypto3G.getKeyIndex())
                            }
                        }
                        BLE_CONNECTING -> {
                            BLUETOOTH_CONNECTION_STATUS = BLE_CONNECTING
                        }
                        BLE_DISCONNECTED -> {
                            CONNECTED_NUM = false
                            BLUETOOTH_CONNECTION_STATUS = BLE_DISCONNECTED
                            setConnState()
                        }
                        BLE_SEARCH -> {
                            BLUETOOTH_CONNECTION_STATUS = BLE_SEARCH
                        }
                        BLE_SELECT_DEVICE -> {
                        }
                        BLE_STOPSEARCH -> {
                            BLUETOOTH_CONNECTION_STATUS = BLE_STOPSEARCH
                        }
                    }
                }
            }

        }
    }
    private var isRegisterReceiver = false
    private var intentFilter: IntentFilter? = null
    private var mac: String? = null
    var shakeHandValue: String? = null
    private var prefs: ApolloPrefs? = null

    fun addSubscription(subscription: Subscription) {
        mSubscription.add(subscription)
    }

    fun getScanObservable(): Observable<BluetoothDevice> {
        return BleRxBus.observable
            .filter { data -> data is BluetoothDevice }
            .map { data -> data as BluetoothDevice }
    }

    @UniJSMethod(uiThread = false)
    fun openBluetoothAdapter() {
        LogUtils.i("ceshi", "openBluetoothAdapter")
        if ((System.currentTimeMillis() - times) <= 2000) {
            times = System.currentTimeMillis()
            return
        }
        times = System.currentTimeMillis()
        ApolloHandler.init(mUniSDKInstance.context)
        startLocationPermissionRequest()
    }

    @UniJSMethod(uiThread = true)
    fun setBLECallback(s: String?, callback: UniJSCallback?) {
        LogUtils.i("ceshi", "setBLECallback111:" + (callback == null))
        this.callback = callback;
        LogUtils.i("ceshi", "setBLECallback222:" + (callback == null))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (permissions != null) {
                var preName: String
                var granted: Int
                val listRequest =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) sPermissions else mPermissions
                (permissions).forEachIndexed { index, s ->
                    preName = s
                    granted = grantResults!!.get(index)
                    if (listRequest.contains(preName) && granted != PackageManager.PERMISSION_GRANTED) {
                        Log.d("测试", "权限回调 preName :$preName granted:$granted")
                        val json = JSONObject()
                        json.put("type", 3)
                        when (s) {
                            "android.permission.BLUETOOTH" -> {
                                json.put("status", 1)
                            }
                            "android.permission.ACCESS_FINE_LOCATION" -> {
                                json.put("status", 2)
                            }
                            "android.permission.BLUETOOTH_SCAN" -> {
                                json.put("status", 3)
                            }
                            "android.permission.BLUETOOTH_CONNECT" -> {
                                json.put("status", 4)
                            }
                        }
                        setCallbackData(200, 5, json)
                        return
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @UniJSMethod(uiThread = true)
    fun applyPermissions() {
        val context = mUniSDKInstance.context as Activity
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            //当前为12及其以上版本权限请求
            ActivityCompat.requestPermissions(
                context, //这里context需要为Activity类型的
                sPermissions, MY_PERMISSIONS_REQUEST_LOCATION
            )
        } else {
            //当前为12以下版本权限请求
            ActivityCompat.requestPermissions(
                context, //这里context需要为Activity类型的
                mPermissions, MY_PERMISSIONS_REQUEST_LOCATION
            )
        }
    }

    /**
     * 判断权限是否禁用
     * @param permissionValue 1 蓝牙权限 2 定位权限 3 附近设备权限 4 蓝牙连接权限
     * @return 1 已禁用 0 未禁用
     */
    fun getPermissionForbidden(permissionValue: Int): Int {
        val context = mUniSDKInstance.context as Activity
        val preName: String = when (permissionValue) {
            1 -> {
                "android.permission.BLUETOOTH"
            }
            2 -> {
                "android.permission.ACCESS_FINE_LOCATION"
            }
            3 -> {
                "android.permission.BLUETOOTH_SCAN"
            }
            4 -> {
                "android.permission.BLUETOOTH_CONNECT"
            }
            else -> {
                return 0
            }
        }
        if (!TextUtils.isEmpty(preName)) {
            val showRequestPermission =
                ActivityCompat.shouldShowRequestPermissionRationale(context, preName)
            return if (showRequestPermission) {
                0 //未禁用
            } else {
                1 //禁用
            }
        }
        return 0 //未禁用
    }

    @UniJSMethod(uiThread = false)
    fun checkPermission(): Int {
        val listRequest =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) sPermissions else mPermissions
        (listRequest).forEach { s: String ->
            val preName = s
            val granted =
                ActivityCompat.checkSelfPermission(mUniSDKInstance.context, s)
            if (granted != PackageManager.PERMISSION_GRANTED) {
                return when (preName) {
                    "android.permission.BLUETOOTH" -> {
                        1
                    }
                    "android.permission.ACCESS_FINE_LOCATION" -> {
                        2
                    }
                    "android.permission.BLUETOOTH_SCAN" -> {
                        3
                    }
                    "android.permission.BLUETOOTH_CONNECT" -> {
                        4
                    }
                    else -> {
                        -1
                    }

                }
            }
        }
        return -1
    }

    //寻找附近蓝牙设备
    @UniJSMethod(uiThread = false)
    fun startBluetoothDevicesDiscovery() {
        LogUtils.i("ceshi", "startBluetoothDevicesDiscovery")
        if (BLUETOOTH_CONNECTION_STATUS == BLE_SEARCH) {
            LogUtils.i("ceshi", "startBluetoothDevicesDiscovery  防止重复调用")
            return
        }
        //检查蓝牙是否开启
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            val json = JSONObject()
            json.put("type", 4)
            setCallbackData(200, 5, json)
            return
        }
        //检查权限
        val checkPermission = checkPermission()
        if (checkPermission != -1) {
            val json = JSONObject()
            json.put("type", 3)
            json.put("forbid", getPermissionForbidden(checkPermission))
            json.put("status", checkPermission)
            setCallbackData(200, 5, json)
            return
        }
        val intent = Intent(mUniSDKInstance.context, ApolloPairService::class.java)
        mUniSDKInstance.context.startService(intent)
        registerReceiver() //注册广播

        prefs = ApolloPrefs(mUniSDKInstance.context)
        startBluetoothDiscovery() //开启扫描

        addSubscription(getScanObservable().subscribeOn(Schedulers.io())
            .subscribe({ bluetoothDevice ->
                LogUtils.i(
                    "ceshi",
                    "deviceName:" + bluetoothDevice.name + "  deviceMac:" + bluetoothDevice.address + "  alias:" + bluetoothDevice.alias
                )
                if (bluetoothDevice.name == null) {
                    Log.i("ceshi", "蓝牙名称为null的数据:" + bluetoothDevice.bluetoothClass.majorDeviceClass)
                }
                Log.i(
                    "ceshi",
                    "deviceName:" + bluetoothDevice.name + "  deviceMac:" + bluetoothDevice.address + "  alias:" + bluetoothDevice.alias + " 信号强度：" + bluetoothDevice.type
                )
                val responseBean = BleDeviceBean()
                responseBean.setMacAddress(bluetoothDevice.address)
                responseBean.setName(bluetoothDevice.name)
                responseBean.setRSSI(bluetoothDevice.type)
                val json = JSONObject.parseObject(JSON.toJSONString(responseBean))
                setCallbackData(200, 1, json)
                if (!mBluetoothDeviceList.contains(bluetoothDevice)) {
                    mBluetoothDeviceList.add(bluetoothDevice)
                }
            }) { throwable ->
                LogUtils.e("ceshi", "devicesAdapter error == " + throwable.message)
            })
        LogUtils.i("ceshi", "startBluetoothDevicesDiscovery")
    }

    /**
     * 设置原生返回的数据
     */
    internal fun setCallbackData(code: Int, type: Int, data: JSONObject) {
        if (null != callback) {
            val responseBean = BleBean(code, type, JSON.toJSONString(data))
            LogUtils.i("ceshi", "setCallbackData =" + JSON.toJSONString(responseBean))
            callback!!.invokeAndKeepAlive(JSON.toJSON(responseBean))
        } else {
            LogUtils.i("ceshi", "未开启蓝牙监听，请检测监听")
        }
    }

    /**
     * 查询目前是否与设备连接
     * @return true->已连接 false->未连接
     */
    @UniJSMethod(uiThread = true)
    fun isConnected(): Boolean {
        return ApolloHandler.isConnected()
    }


    //停止扫描蓝牙设备
    @UniJSMethod(uiThread = true)
    fun stopBluetoothDevicesDiscovery() {
        LogUtils.i("ceshi", "stopBluetoothDevicesDiscovery:")
        stopBluetoothDiscovery()
        mSubscription.clear()
    }

    //连接指定蓝牙
    @UniJSMethod(uiThread = true)
    fun connect(options: JSONObject) {
        if (BLUETOOTH_CONNECTION_STATUS == BLE_CONNECTING) {
            LogUtils.i("ceshi", "connect  防止重复调用")
            return
        }
        CONNECTED_NUM = false
        val macAddress = options.getString("macAddress")
        shakeHandValue = options.getString("shakeHandValue")
        mac = macAddress
        LogUtils.i("ceshi", "connect  mac:" + macAddress)
        LogUtils.i("ceshi", "connect shakeHandValue:${shakeHandValue != null}")
        val intent = Intent("BLE_STATUS_CHANGED")
        intent.putExtra("status", BLE_SELECT_DEVICE)
        mUniSDKInstance.context.sendBroadcast(intent)

        var bluetoothDevice: BluetoothDevice? = null
        if (mBluetoothDeviceList.size > 0) {
            for (perBlue in mBluetoothDeviceList) {
                LogUtils.i("ceshi", "connect  bluetoothDevice.address:" + perBlue.address)
                if (TextUtils.equals(perBlue.address, macAddress) && BLUETOOTH_CONNECTION_STATUS != BLE_CONNECTING &&
                    BLUETOOTH_CONNECTION_STATUS != BLE_CONNECTED
                ) {
                    bluetoothDevice = perBlue
                    break
                }
            }
        }
        if (bluetoothDevice != null) {
            LogUtils.i(
                "ceshi",
                "connect  deviceName:" + bluetoothDevice.name + "  deviceMac:" + bluetoothDevice.address
            )
            currentDeviceBluetooth = bluetoothDevice
            ApolloHandler.connectToDevice(bluetoothDevice)
        }
        if (fitnessParser == null) {
            fitnessParser = FitnessParser()
            fitnessParser?.setCallback(object : FitnessCallback {
                override fun allowSyncFitness(): Boolean {
                    LogUtils.i("是否允许同步健康数据：")
                    return true
                }

                override fun onDataExtendSummary(extendBuffer: ByteBuffer) {
                    LogUtils.i("扩展数据：")
                    val bytes = LogUtils.byteBufferToBytes(extendBuffer)
                    val extendBufferByte = LogUtils.byte2HexStr(bytes)
                    extendBuffer.rewind()
                    val today_step = extendBuffer.getInt()
                    val today_calorie = extendBuffer.getFloat()
                    val today_distance = extendBuffer.getFloat()
                    LogUtils.i("ceshi", "扩展数据 today_step =$today_step")
                    LogUtils.i("ceshi", "扩展数据 today_calorie =$today_calorie")
                    LogUtils.i("ceshi", "扩展数据 today_distance =$today_distance")
                    LogUtils.i("ceshi", "扩展数据 extendBuffer =$extendBufferByte")
                    val json1 = JSONObject()
                    if (currentDeviceBluetooth == null) {
                        currentDeviceBluetooth = ApolloHandler.currentDevice()
                    }
                    json1.put("name", currentDeviceBluetooth!!.name)
                    json1.put("macAddress", currentDeviceBluetooth!!.address)
                    json1.put("imei", imei)
                    json1.put("today_step", today_step)
                    json1.put("today_calorie", today_calorie)
                    json1.put("today_distance", today_distance)
                    json1.put("extendBuffer", extendBufferByte)
                    setCallbackData(200, 13, json1)
                }

                override fun onDataSessions(dataSessions: MutableList<DataSession>) {
                    LogUtils.i("睡眠记录数据：" + JSONObject.toJSON(dataSessions))
                    val json1 = JSONObject()
                    if (currentDeviceBluetooth == null) {
                        currentDeviceBluetooth = ApolloHandler.currentDevice()
                    }
                    json1.put("name", currentDeviceBluetooth!!.name)
                    json1.put("macAddress", currentDeviceBluetooth!!.address)
                    json1.put("imei", imei)
                    json1.put(
                        "sleepPointArr",
                        JSONArray.parseArray(JSON.toJSONString(dataSessions))
                    )
                    setCallbackData(200, 9, json1)
                }


                override fun onDataSets(dataSets: MutableList<DataSet>) {
                    LogUtils.i("健康记录数据：" + JSONObject.toJSON(dataSets))
                    val json1 = JSONObject()
                    if (currentDeviceBluetooth == null) {
                        currentDeviceBluetooth = ApolloHandler.currentDevice()
                    }
                    json1.put("name", currentDeviceBluetooth!!.name)
                    json1.put("macAddress", currentDeviceBluetooth!!.address)
                    json1.put("imei", imei)
                    json1.put(
                        "healthPointArr",
                        JSONArray.parseArray(JSON.toJSONString(dataSets))
                    )
                    setCallbackData(200, 8, json1)
                }

                override fun onFitnessRecord(fitnessRecord: FitnessRecord) {
                    Log.i("ceshi", "运动记录数据")
                    LogUtils.i("运动记录数据：" + JSONObject.toJSON(fitnessRecord))
                    val json1 = JSONObject()
                    val sports = JSONObject.parseObject(JSON.toJSONString(fitnessRecord))
                    val extendBufferArray =
                        LogUtils.byteBufferToBytes(fitnessRecord.extendBuffer)
                    sports.put("extendBuffer", LogUtils.byte2HexStr(extendBufferArray))
                    if (currentDeviceBluetooth == null) {
                        currentDeviceBluetooth = ApolloHandler.currentDevice()
                    }
                    json1.put("name", currentDeviceBluetooth!!.name)
                    json1.put("macAddress", currentDeviceBluetooth!!.address)
                    json1.put("imei", imei)
                    json1.put("sports", sports)
                    setCallbackData(200, 10, json1)
                }
            })
        }
    }

    //断开连接并清除配对信息
    @UniJSMethod(uiThread = true)
    fun disconnect() {
        imei = null
        mac = null
        shakeHandValue = null;
        currentDeviceBluetooth = null;
        if (prefs == null) {
            prefs = ApolloPrefs(mUniSDKInstance.context)
        }
        ApolloHandler.removeBond(prefs!!.pairKey)
        prefs!!.clear()
        fitnessParser = null
        NUMBER_OF_CONNECTIONS = false;
        ApolloHandler.removeClassicBtBond()
    }

    /**
     * 只断开蓝牙连接，不清除配对key
     */
    @UniJSMethod(uiThread = true)
    fun disconnectBle() {
        ApolloHandler.removeClassicBtBond()
        ApolloHandler.stopBleScan()
        ApolloHandler.disconnect()
        imei = null
        mac = null
        shakeHandValue = null;
        currentDeviceBluetooth = null;
        fitnessParser = null
        NUMBER_OF_CONNECTIONS = false;
    }

    /**
     * 开启扩展数据同步功能
     */
    @UniJSMethod(uiThread = true)
    fun enableSupportExtendData() {
        ApolloHandler.enableSupportExtendData();
        LogUtils.i("ceshi", "开启扩展同步数据（需要上传完用户信息才可以调用）")
    }

    /**
     * OTA升级
     *
     */
    @UniJSMethod(uiThread = false)
    fun prepareOta(options: JSONObject) {
        LogUtils.i("ceshi", "prepareOta: 准备 OTA 升级")
        val fileUrl = options.getString("fileUri")
        val versionName = options.getString("version")
        var versionCode = 0
        var md5 = ""
        var contents: ByteArray? = null
        var inputStream: InputStream? = null
        var url = fileUrl
        val defaultHttps = url.startsWith("https")
        if (!defaultHttps) {
            // 替换成 https
            url = url.replaceFirst("http", "https")
        }
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val conn = URL(url).openConnection()
            conn.connect()
            val length = conn.getHeaderField("Content-Length")
            if (length != null) {
                versionCode = length.toInt()
            }
            inputStream = conn.getInputStream()
            val bos = ByteArrayOutputStream()
            val buf = ByteArray(2048)
            var len: Int
            while (inputStream.read(buf).also { len = it } != -1) {
                messageDigest.update(buf, 0, len)
                bos.write(buf, 0, len)
            }
            md5 = LogUtils.byte2HexStr(messageDigest.digest()).lowercase(Locale.getDefault())
            contents = bos.toByteArray()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        LogUtils.i("ceshi", "prepareOta: version==$versionName")
        LogUtils.i("ceshi", "prepareOta: fileSize==$versionCode")
        LogUtils.i("ceshi", "prepareOta: md5==$md5")

        ApolloHandler.prepareOta(
            RoomInfo(
                versionName,
                versionCode,
                md5
            )
        ) { isSuccess ->
            LogUtils.i("ceshi", "prepareOta: OTA升级准备是否成功=== " + isSuccess)
            if (isSuccess) {
                ApolloHandler.sendOtaPacket(contents!!, object : OnOtaTransferListener {
                    override fun onProcess(process: Int) {
                        LogUtils.i("ceshi", "sendOtaPacket: OTA升级===onProcess " + process)
                        var callbackType: Int
                        val json = JSONObject()
                        json.put("fileType", 2)
                        if (process < 100) {
                            callbackType = 7
                            json.put("progress", process / 100.0)
                        } else {
                            json.put("status", 0)
                            callbackType = 6
                        }
                        json.put("imei", imei)
                        setCallbackData(200, callbackType, json)

                    }

                    override fun onFail(failReason: Int) {
                        LogUtils.i("ceshi", "sendOtaPacket: OTA升级===onFail " + failReason)
                        val json = JSONObject()
                        json.put("fileType", 2)
                        json.put("status", 4)
                        json.put("imei", imei)
                        setCallbackData(200, 6, json)
                    }
                })
            }
        }
    }

    /**
     * 设置表盘
     * @param options json{"dialId":表盘id}
     */
    @UniJSMethod(uiThread = true)
    fun setDevDialWithDialId(options: JSONObject) {
        val type: Byte = 2
        val dialId = options.getIntValue("dialId")
        ApolloHandler.prepareReplaceDial(type, dialId.toByte());
    }

    /**
     * 移除表盘
     * @param options json{"dialId":表盘id}
     */
    @UniJSMethod(uiThread = true)
    fun removeDevDialWithDialId(options: JSONObject) {
        val type: Byte = 1
        val dialId = options.getIntValue("dialId")
        ApolloHandler.prepareReplaceDial(type, dialId.toByte());
    }

    /**
     * 获取设备表盘信息
     */
    @UniJSMethod(uiThread = true)
    fun getDevDialInfo() {
        ApolloHandler.loadDial()
    }

    /**
     * 手表立刻同步时间
     */
    @UniJSMethod(uiThread = true)
    fun asrSyncTimeToWatch() {
        ApolloHandler.syncTime()
    }

    /**
     * 推送通知到手表 发送通知
     * @param options json{"title":"","message":"","appName":"","timestamp":"","icon":"","appType":""}
     *
     */
    @UniJSMethod(uiThread = true)
    fun sendNotification(options: JSONObject) {
        val responseBean = JSON.toJavaObject(options, NotificationBean::class.java)
        val title = responseBean.title
        val message = responseBean.message
        val appName = responseBean.appName
        val timestamp = responseBean.timestamp
        val icon = responseBean.icon
        val appType = responseBean.appType

        val notificationData = NotificationData(
            title, message, appName, timestamp, icon, appType
        )
        ApolloHandler.sendNotification(notificationData)

    }

    /**
     * 查询设备电量
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrQueryBattery() {
        ApolloHandler.queryBattery();
    }

    /**
     * 查找手机 停止
     *
     */
    @UniJSMethod(uiThread = true)
    fun syncFindPhoneStop() {
        ApolloHandler.syncFindPhoneStop();
    }

    /**
     * 查找手表 开始
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrFindWatchStart() {
        LogUtils.i("ceshi", "开始查找手表")
        ApolloHandler.sendFindWatchStart();
        asrReadContactListFromWatch()
    }

    /**
     * 查找手表 结束
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrFindWatchStop() {
        ApolloHandler.sendFindWatchStop();
    }

    /**
     * 获取设备IMEI
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrQueryEID() {
        ApolloHandler.queryEid()
    }

    /**
     * 查询手表版本信息
     *
     */
    @UniJSMethod(uiThread = true)
    fun queryWatchVersion() {
        ApolloHandler.queryWatchVersion()
    }

    /**
     * 同步天气
     * @param options json[{"weather":"","weatherCode":"","dateTime":"","currentTemp":"","minTemp":"","maxTemp":"","unit":"","weekDay":"","location":""}]
     */
    @UniJSMethod(uiThread = true)
    fun asrSynchronizationWeather(options: JSONArray) {
        LogUtils.i("ceshi", "asrSynchronizationWeather111===")
        val responseBeanList = JSONArray.parseArray(
            JSON.toJSONString(options), WeatherBean::class.java
        )
        val weatherList = ArrayList<WeatherInfo>();
        for (perResponseBean in responseBeanList) {
            val weather = perResponseBean.weather
            val weatherCode = perResponseBean.weatherCode
            val dateTime = perResponseBean.dateTime
            val currentTemp = perResponseBean.currentTemp
            val minTemp = perResponseBean.minTemp
            val maxTemp = perResponseBean.maxTemp
            val unit = perResponseBean.unit
            val weekDay = perResponseBean.weekDay
            val location = perResponseBean.location
            val weatherInfo = WeatherInfo(
                weather,
                weatherCode,
                dateTime,
                currentTemp,
                minTemp,
                maxTemp,
                unit,
                weekDay,
                location
            )
            weatherList.add(weatherInfo)
        }
        ApolloHandler.syncWeatherInfo(weatherList)
    }

    /**
     * 同步个人信息给手表
     * @param options json{"gender":0,"height":"","weight":"","age":""}
     */
    @UniJSMethod(uiThread = true)
    fun asrSyncPersonalInfo(options: JSONObject) {
        val isMan = options.getIntValue("gender") == 0
        val height = options.getIntValue("height")
        val weight = options.getIntValue("weight")
        val age = options.getIntValue("age")
        ApolloHandler.sendPersonalInformation(isMan, height, weight, age)
    }

    /**
     * 读取手表的通讯录列表
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrReadContactListFromWatch() {
        val listCallback: (List<Contact>) -> Unit = { contactList ->
            if (contactList.size > 0) {
                val json = JSONObject()
                if (currentDeviceBluetooth == null) {
                    currentDeviceBluetooth = ApolloHandler.currentDevice()
                }
                json.put("name", currentDeviceBluetooth!!.name)
                json.put("macAddress", currentDeviceBluetooth!!.address)
                json.put("imei", imei)
                json.put(
                    "contactList",
                    JSONArray.parseArray(JSON.toJSONString(contactList))
                )
                setCallbackData(200, 11, json)
                LogUtils.i("ceshi", "读取个人信息" + JSON.toJSONString(contactList))
            }
        }
        ApolloHandler.readContacts(listCallback)
    }

    /**
     * 删除指定信息联系人
     *
     * @param phone 手机号
     */
    @UniJSMethod(uiThread = true)
    fun asrDeleteContact(phone: String) {
        ApolloHandler.deleteContact(phone) {
        }
    }

    /**
     * 发送短信
     */
    @UniJSMethod(uiThread = true)
    fun sendSms(options: JSONObject) {
        val sms = JSON.toJavaObject(options, Sms::class.java)
        ApolloHandler.sendSms(sms)

    }

    /**
     * 通知手表同步健康、睡眠、运动数据
     *
     */
    @UniJSMethod(uiThread = true)
    fun asrNotiWatchSyncDataHealthSleepSports() {
        ApolloHandler.pullHealthData()
    }

    /**
     * 断开蓝牙，释放数据
     *
     */
    @UniJSMethod(uiThread = true)
    fun release() {
        ApolloHandler.release();
        NUMBER_OF_CONNECTIONS = false
    }

    /**
     * 发送自定义指令
     * @params cmd: ASCIIHex  payload：ASCIIHex
     *
     */
    @UniJSMethod(uiThread = true)
    fun writeValue(map: JSONObject) {
        val cmd = map.getString("cmd") ?: return
        val payload = map.getString("payload")
        val cmdBytes = cmd.toInt(16)
        val payloadBytes = payload?.let { LogUtils.hexStr2Byte(it) }
        LogUtils.i("ceshi", "发送数据 cmdBytes====$cmdBytes")
        LogUtils.i("ceshi", "发送数据 payloadBytes====" + LogUtils.byte2HexStr(payloadBytes))
        ApolloHandler.sendData(cmdBytes, payloadBytes, null)
    }

    /**
     * 获取当前已连接蓝牙设备
     */
    @UniJSMethod(uiThread = false)
    fun getCurDevInfo(): BleDeviceBean {
        LogUtils.i("BleDeviceBean")
        val responseBean = BleDeviceBean()
        if (ApolloHandler.isConnected()) {
            val device = ApolloHandler.currentDevice()
            responseBean.setMacAddress(device!!.address)
            responseBean.setName(device.name)
            responseBean.setImei(imei)

        } else {
            responseBean.setErrorMsg("当前无蓝牙连接")
        }
        return responseBean
    }

    /**
     * 检查经典蓝牙是否已配对
     */
    @UniJSMethod(uiThread = false)
    fun isClassicBluetoothBond(address: String): Boolean {
        LogUtils.i(
            "ceshi", "检查经典蓝牙是否已配对====" + ApolloHandler.isClassicBluetoothBond(address)
        )
        return ApolloHandler.isClassicBluetoothBond(address)
    }

    /**
     * 经典蓝牙配对
     */
    @UniJSMethod(uiThread = false)
    fun bondClassicBluetooth() {
        ApolloHandler.bondClassicBluetooth()
    }

    /**
     * 经典蓝牙
     * 移除经典蓝牙配对信息
     */
    @UniJSMethod(uiThread = false)
    fun removeClassicBtBond() {
        ApolloHandler.removeClassicBtBond()
    }

    /**
     * 同步联系人列表
     * @param options json[{"id"："","name":"","num":""}]
     */
    @UniJSMethod(uiThread = false)
    fun asrSyncContactListToWatch(options: JSONArray) {
        LogUtils.i("ceshi", "asrSyncContactListToWatch: 下发联系人的数据" + JSON.toJSONString(options))
        val responseList = JSONArray.parseArray(
            JSON.toJSONString(options), ContactPersonBean::class.java
        )
        val contactsList = ArrayList<Contact>();
        for (perContactPerson in responseList) {
            val id = perContactPerson.id
            val name = perContactPerson.name
            val num = perContactPerson.num
            val contact = Contact(id, name, num)
            contactsList.add(contact)
        }
        ApolloHandler.syncContacts(
            contactsList, { isSuccess ->
                val json = JSONObject()
                json.put("fileType", 0)
                json.put("imei", imei)
                json.put("status", if (!isSuccess) 4 else 0)
                setCallbackData(200, 6, json)
            })

    }

    /**
     * 下发表盘
     * @param options json{"dialUrl":表盘文件地址,"dialId":表盘id}
     */
    @UniJSMethod(uiThread = false)
    fun postDialData(options: JSONObject) {
        LogUtils.i("ceshi", "postDialData: 下发表盘")
        val dialUrl = options.getString("dialUrl")
        val dialId = options.getIntValue("dialId")
        var contents: ByteArray? = null
        var inputStream: InputStream? = null
        var url = dialUrl
        val defaultHttps = url.startsWith("https")
        if (!defaultHttps) {
            // 替换成 https
            url = url.replaceFirst("http", "https")
        }
        try {
            val conn = URL(url).openConnection()
            conn.connect()
            val length = conn.getHeaderField("Content-Length")
            var versionCode = 0
            if (length != null) {
                versionCode = length.toInt()
            }
            inputStream = conn.getInputStream()
            val bos = ByteArrayOutputStream()
            val buf = ByteArray(2048)
            var len: Int
            while (inputStream.read(buf).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            contents = bos.toByteArray()

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        ApolloHandler.prepareChangeDial(contents!!.size, dialId.toByte(),
            object : OnDialPrepareChange() {
                override fun onPrepareChange() {
                    ApolloHandler.changeDial(
                        contents!!,
                        object : OnDialTransferListener {
                            override fun onProcess(process: Int) {
                                LogUtils.i(
                                    "ceshi",
                                    "postDialData: 下发表盘===onProcess $process"
                                )
                                var callbackType: Int
                                val json = JSONObject()
                                json.put("fileType", 1)
                                if (process < 100) {
                                    callbackType = 7
                                    json.put("progress", process / 100.0)
                                } else {
                                    json.put("status", 0)
                                    callbackType = 6
                                }
                                json.put("imei", imei)
                                setCallbackData(200, callbackType, json)
                            }

                            override fun onFail(failReason: Int) {
                                LogUtils.i("ceshi", "postDialData: 下发表盘===onFail $failReason")
                                val json = JSONObject()
                                json.put("fileType", 1)
                                json.put("status", 4)
                                json.put("imei", imei)
                                setCallbackData(200, 6, json)
                            }
                        }
                    )
                }
            })

    }

    /**
     * 判断手机蓝牙是否开启
     * @return 1 已开启蓝牙功能 0 未开启蓝牙功能
     */
    @UniJSMethod(uiThread = false)
    fun getBleIsEnabled(): Int {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            return 0
        }
        return 1
    }

    /**
     * 设置原生log回调函数
     */
    @UniJSMethod(uiThread = true)
    fun setNativeLogCallBack(s: String?, callback: UniJSCallback?) {
        LogUtils.getInstance(callback)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1000) {
            if (data == null) {
                return;
            }
            val respond = data.getStringExtra("respond")
            LogUtils.e("ceshi", "原生页面返回----$respond")
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startBluetoothDiscovery() {
        LogUtils.i("ceshi", "startBluetoothDiscovery:")
        mBluetoothDeviceList.clear()
        ApolloHandler.startScanDevice()
        //搜索开始
        val intent = Intent("BLE_STATUS_CHANGED")
        intent.putExtra("status", BLE_SEARCH)
        mUniSDKInstance.context.sendBroadcast(intent)

    }

    private fun stopBluetoothDiscovery() {
        LogUtils.i("ceshi", "stopBluetoothDiscovery:")
        ApolloHandler.stopBleScan()
        val intent = Intent("BLE_STATUS_CHANGED")
        intent.putExtra("status", BLE_STOPSEARCH)
        mUniSDKInstance.context.sendBroadcast(intent)
    }

    /**
     * 开始位置权限请求
     */
    private fun startLocationPermissionRequest() {
        //检查蓝牙是否开启
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            val json = JSONObject()
            json.put("type", 4)
            setCallbackData(200, 5, json)
            return
        }
        //检查权限
        val checkPermission = checkPermission()
        if (checkPermission != -1) {
            val json = JSONObject()
            json.put("type", 3)
            json.put("forbid", getPermissionForbidden(checkPermission))
            json.put("status", checkPermission)
            setCallbackData(200, 5, json)
            return
        }
    }

    /**
     * 蓝牙运行状态监听
     */
    private fun registerReceiver() {
        if (isRegisterReceiver) {
            return
        }
        isRegisterReceiver = true
        val intentFilter = IntentFilter()
        intentFilter.addAction("BLE_STATUS_CHANGED")//当前蓝牙服务运行监听
        intentFilter.addAction("BLE_SERVICES_DISCOVERED")//服务发现监听
        intentFilter.addAction("BLE_PACKET_FOUNDED")//数据监听
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)//当前蓝牙状态变化的监听

        intentFilter.addAction("com.soltelix.music_control_service_info")//音乐控制信息
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mUniSDKInstance.context.registerReceiver(
                broadcastReceive,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            ContextCompat.registerReceiver(mUniSDKInstance.context, broadcastReceive, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onActivityDestroy() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false
            mUniSDKInstance.context.unregisterReceiver(broadcastReceive)
        }
        super.onActivityDestroy()
    }

    /**
     * 通知栏监听权限是否开启
     */
    @UniJSMethod(uiThread = false)
    fun notificationBarListeningPermission(): Boolean {
        LogUtils.i("notificationBarListeningPermission 通知栏权限是否开启：" + Utils.isEnabled(mUniSDKInstance.context))
        return Utils.isEnabled(mUniSDKInstance.context)
    }

    /**
     * 通知栏权限是否开启
     */
    @UniJSMethod(uiThread = false)
    fun notificationPermission(): Boolean {
        LogUtils.i("notificationPermission 通知栏权限是否开启：" + Utils.isEnabled(mUniSDKInstance.context))
        return Utils.isNotificationEnabled(mUniSDKInstance.context)
    }

    /**
     * 通知栏媒体权限是否开启
     */
    @UniJSMethod(uiThread = false)
    fun notificationMediaPermission(): Boolean {
        LogUtils.i("notificationBarListeningPermission 是否有通知栏媒体权限：" + Utils.isEnabled(mUniSDKInstance.context))
        return Utils.isMediaEnabled(mUniSDKInstance.context)
    }

    /**
     * 跳转到通知栏监听权限页面
     */
    @UniJSMethod(uiThread = false)
    fun openNotificationServiceActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mUniSDKInstance.context.packageName)
            mUniSDKInstance.context.startActivity(intent)
        } else {
            val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            mUniSDKInstance.context.startActivity(intent)
        }
    }

    /**
     * @title 歌曲名称
     * @content 歌曲作者
     * 返回1 已开启
     * 返回0 传入数据为无效数据
     * 返回2 未开启通知栏监听权限
     * 返回3 未开启通知栏媒体权限
     */
    @UniJSMethod(uiThread = false)
    fun musicControlInitialization(title: String?, content: String?): Int {
        LogUtils.i("musicControlInitialization 通知栏权限是否开启：" + Utils.isEnabled(mUniSDKInstance.context))
        if (title == null || content == null) {
            return 0
        }
        if (!Utils.isEnabled(mUniSDKInstance.context)) {
            return 2
        }
        if (!Utils.isMediaEnabled(mUniSDKInstance.context)) {
            return 3
        }
        val intent = Intent(mUniSDKInstance.context, MediaControllerService::class.java)
        intent.putExtra("title", title)
        intent.putExtra("content", content)
        mUniSDKInstance.context.startService(intent)
        return 1
    }

    //停止音乐控制服务
    @UniJSMethod(uiThread = false)
    fun stopMusicControl() {
        val intent = Intent(mUniSDKInstance.context, MediaControllerService::class.java)
        intent.action = "Stop"
        mUniSDKInstance.context.startService(intent)
    }

    private fun setConnState() {
        val response = JSONObject()
        response["type"] = 0
        setCallbackData(200, 3, response)
    }

}
