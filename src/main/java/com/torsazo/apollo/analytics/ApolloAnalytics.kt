/*
 * Turns analytics messages from the watch, received as byte arrays, into one parameter set per
 * counted event. An instance's onEvent checks the two-byte header and hands the body to
 * parseVersionOne. That method walks the records, calls doOnEvent for each positive count, then
 * calls ApolloHandler.sendData once. Every event starts from a copy of the file-level paramsMap,
 * which the companion's setters fill, so global values such as the device id only appear in events
 * built after they are set.
 */
package com.torsazo.apollo.analytics

import android.content.Context
import android.os.Bundle
import com.torsazo.android.common.utils.LogUtil
import com.torsazo.apollo.client.ApolloHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Compared with data[1], the second header byte; only this version has a parser, so a message with
 * first byte 0x00 and any other version is dropped with no log.
 */
private const val VERSION_ONE = 0x01.toByte()

/**
 * RTOS点名
 */
private val paramsMap = mutableMapOf<String, Any>(
    Pair("brand", "ASRWatch"),
    Pair("device_model", "ASR Watch"),
    Pair("os_name", "RTOS")
)

/**
 * 解析Apollo数据协议
 *
 * data[0]为0x00, data[1]为版本号, 之后为若干条记录:
 * 类型(1字节), 类型为1时后跟时间(8字节), 否则后跟计数(2字节), 小端序
 */
class ApolloAnalytics(private val context: Context) {
    // Members here read and write the single paramsMap shared by all instances, so a value added
    // through them appears in every later event from any instance.
    companion object {
        @JvmStatic
        fun addGlobalParam(key: String, value: Any) {
            // Puts or overwrites the entry, so a repeated key keeps only its latest value; a value
            // whose type is not in the Bundle mapping is stored but never copied into a Bundle.
            paramsMap[key] = value
        }

        fun setDeviceId(deviceId: String) {
            // Stored under the key imei, so it goes into every later event; calling again replaces
            // the old id.
            paramsMap["imei"] = deviceId
        }

        @JvmStatic
        fun onEvent(key: String) {
            // Works on a copy so the module, dateline and port_time set for this event do not stay
            // in the shared map.
            val mutableMap = paramsMap.toMutableMap()
            val now = System.currentTimeMillis()
            mutableMap["module"] = "vpa"
            mutableMap["dateline"] = now
            mutableMap["port_time"] = now
            val bundle = Bundle()
            mutableMap.forEach { entry ->
                val value = entry.value
                // Only the listed types reach the Bundle; any other value type, such as Boolean or
                // a collection, is skipped without error.
                when (value) {
                    is String -> bundle.putString(entry.key, value.toString())
                    is Int -> bundle.putInt(entry.key, value)
                    is Float -> bundle.putFloat(entry.key, value)
                    is Double -> bundle.putDouble(entry.key, value)
                    is Long -> bundle.putLong(entry.key, value)
                    is Short -> bundle.putShort(entry.key, value)
                    is Byte -> bundle.putByte(entry.key, value)
                    is Char -> bundle.putChar(entry.key, value)
                }
            }
        }
    }

    // Expects at least two bytes, with data[0] equal to 0x00 and data[1] selecting the format; a
    // shorter array throws ArrayIndexOutOfBoundsException on either branch.
    fun onEvent(data: ByteArray) {
        if (data[0] == 0x00.toByte()) {
            when (data[1]) {
                // The two header bytes are cut off here, so a two-byte message gives an empty
                // body, which still leads to the sendData call.
                VERSION_ONE -> parseVersionOne(data.copyOfRange(2, data.size))
            }
        } else {
            // A non-zero first byte is only logged, with data[1] in the message; nothing is parsed
            // and sendData is not called.
            LogUtil.d(
                "AnalyticsUtil",
                "埋点格式不支持该版本 ${data[1]},请升级VPA"
            )
        }
    }

    private fun parseVersionOne(data: ByteArray) {
        // Multi-byte fields are little-endian, so the bytes 05 00 read as the count 5, not 1280.
        val byteBuffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN)
        // Starts at 0, so count records that come before any time record are sent with dateline 0.
        var time: Long = 0
        // Records are read while bytes remain, so an empty body yields no events. A record cut
        // short at the end throws BufferUnderflowException, and sendData below is then never
        // reached.
        while (byteBuffer.hasRemaining()) {
            val option = byteBuffer.get()
            // Option 1 is a time record with an 8-byte value that sets the dateline for every
            // following count record until the next time record; e.g. 01, 10 27 00 00 00 00 00 00,
            // 02, 05 00 sets time to 10000 and then calls doOnEvent(10000, 2, 5).
            if (option == 1.toByte()) {
                time = byteBuffer.getLong()
            } else {
                // getShort is signed, so a count of 0x8000 or more comes out negative and, like a
                // count of 0, is skipped below; its two bytes are still consumed, so later records
                // stay aligned.
                val value = byteBuffer.getShort()
                if (value > 0) {
                    doOnEvent(time, option.toInt(), value.toInt())
                }
            }
        }
        // Runs once per message after every record is read, even when no event was produced.
        ApolloHandler.sendData(19)
    }

    // Builds one event from a record: time becomes its dateline, option picks the event key and
    // module, and value is the count or, for option 27, a bit field.
    private fun doOnEvent(time: Long, option: Int, value: Int) {
        // Option codes 2 to 65 are mapped, and a byte of 0x80 or more arrives here negative and
        // falls to else. Some keys are reached by several codes, e.g. appFlashlightOpen by 14 with
        // module flashlight and by 39 with qss, so only the module tells them apart.
        val pair = when (option) {
            2 -> Pair(EventKey.appHealthOpen, Module.health) // 手表主页，健康
            3 -> Pair(EventKey.appExerciseOpen, Module.exercise) // 手表主页，运动tiles
            4 -> Pair(EventKey.appRecordOpen, Module.exercise) // 手表主页，最近运动
            5 -> Pair(EventKey.appPulseOpen, Module.pulse) // 手表主页，心率tiles
            6 -> Pair(EventKey.appMusicOpen, Module.music) // 手表主页，音乐tiles
            7 -> Pair(EventKey.appPayOpen, Module.pay) // 手表主页，支付tiles
            8 -> Pair(EventKey.appSleepOpen, Module.sleep) // 手表主页，睡眠tiles
            9 -> Pair(EventKey.appOxygenOpen, Module.oxygen) // 手表主页，血氧tiles
            10 -> Pair(EventKey.appBreathOpen, Module.breath) // 手表主页，呼吸
            11 -> Pair(EventKey.appStressOpen, Module.ticzen) // 手表主页，压力tiles
            12 -> Pair(EventKey.appWeatherOpen, Module.weather) // 手表主页，天气
            13 -> Pair(EventKey.appCalculatorOpen, Module.calculator) // 手表主页，计算器
            14 -> Pair(EventKey.appFlashlightOpen, Module.flashlight) // 手表主页，手电筒
            15 -> Pair(EventKey.appCountdownOpen, Module.countdown) // 手表主页，倒计时
            16 -> Pair(EventKey.appStopwatchOpen, Module.stopwatch) // 手表主页，秒表
            17 -> Pair(EventKey.appSetOpen, Module.set) // 手表主页，设置
            18 -> Pair(EventKey.appAlarmOpen, Module.alarm) // 手表主页，闹钟
            19 -> Pair(EventKey.appPhoneOpen, Module.phone) // 手表主页，电话
            20 -> Pair(EventKey.appMessageOpen, Module.message) // 手表主页，消息
            21 -> Pair(EventKey.enduranceModeOpen, Module.sys) // 手表主页，续航模式开启
            22 -> Pair(EventKey.eSIM_Open, Module.sys) // 手表主页，eSIM开启
            23 -> Pair(EventKey.eSIM_Close, Module.sys) // 手表主页，eSIM结束
            24 -> Pair(EventKey.musicSignin, Module.sys) // 手表主页，设置-音乐签到
            25 -> Pair(EventKey.watchSysOpen, Module.sys) // 手表主页，开机次数
            26 -> Pair(EventKey.watchSysScreenBright, Module.sys) // 手表主页，开机亮屏次数
            27 -> Pair(EventKey.sysUpdateEvent, Module.sys) // 手表主页，ota版本更新
            28 -> Pair(EventKey.sysChangeNormalFace, Module.sys) // 手表主页，普通表盘
            29 -> Pair(EventKey.sysChangeCustomFace, Module.sys) // 手表主页，自定义表盘
            30 -> Pair(EventKey.appPhone4gOpen, Module.sys) // 手表主页，应用打开4g
            31 -> Pair(EventKey.appPhone4gReceive, Module.sys) // 手表主页，接收4g
            32 -> Pair(EventKey.appPhone4gSend, Module.sys) // 手表主页，发送4g
            33 -> Pair(EventKey.appPhoneBtOpen, Module.sys) // 手表主页，应用打开蓝牙
            34 -> Pair(EventKey.appPhoneBtReceive, Module.sys) // 手表主页，接受蓝牙
            35 -> Pair(EventKey.appPhoneBtSend, Module.sys) // 手表主页，发送蓝牙
            36 -> Pair(EventKey.homeShow, Module.qss) //  快选面板，手表主页
            37 -> Pair(EventKey.qssShow, Module.qss) //  快选面板，手表主页下拉
            38 -> Pair(EventKey.appLightOpen, Module.qss) // 快选面板，亮度调节
            39 -> Pair(EventKey.appFlashlightOpen, Module.qss) // 快选面板，手电筒
            40 -> Pair(EventKey.appVoiceOpen, Module.qss) // 快选面板，音量调节
            41 -> Pair(EventKey.appBluetoothOpen, Module.qss) // 快选面板，蓝牙打开
            42 -> Pair(EventKey.network4GOpen, Module.qss) // 快选面板，4G网络开启
            43 -> Pair(EventKey.dndModelOpen, Module.qss) // 快选面板，打开 DND模式
            44 -> Pair(EventKey.searchPhoneOpen, Module.qss) // 快选面板，寻找手机
            45 -> Pair(EventKey.appSetOpen, Module.qss) // 快选面板，打开应用 -- 设置
            46 -> Pair(EventKey.airplaneModelOpen, Module.qss) // 快选面板，飞行模式
            47 -> Pair(EventKey.enduranceModeOpen, Module.qss) // 快选面板，续航模式
            48 -> Pair(EventKey.earphonePairOpen, Module.qss) // 快选面板，耳机配对
            49 -> Pair(EventKey.screenBrightOpen, Module.qss) // 快选面板，亮屏时间
            50 -> Pair(EventKey.screenBrightLongOpen, Module.qss) // 快选面板，长亮屏
            51 -> Pair(EventKey.shakeModelOpen, Module.qss) // 快选面板，摇一摇
            52 -> Pair(EventKey.bleClassicOpen, Module.qss) // 快选面板，蓝牙经典
            53 -> Pair(EventKey.closeWatchOpen, Module.qss) // 快选面板，关机
            54 -> Pair(EventKey.tilesPulseClick, Module.tiles) // 表盘Tile，心率点击
            55 -> Pair(EventKey.tilesHealthClick, Module.tiles) // 表盘Tile，收藏健康点击
            56 -> Pair(EventKey.tilesSleepClick, Module.tiles) // 表盘Tile，收藏睡眠点击
            57 -> Pair(EventKey.tilesMusicClick, Module.tiles) // 表盘Tile，收藏音乐点击
            58 -> Pair(EventKey.tilesPayClick, Module.tiles) // 表盘Tile，收藏支付点击
            59 -> Pair(EventKey.tilesPulseClick, Module.tiles) // 表盘Tile，默认心率点击
            60 -> Pair(EventKey.tilesHealthShow, Module.tiles) // 表盘Tile，收藏健康
            61 -> Pair(EventKey.tilesSleepShow, Module.tiles) // 表盘Tile，收藏睡眠
            62 -> Pair(EventKey.tilesMusicShow, Module.tiles) // 表盘Tile，收藏音乐
            63 -> Pair(EventKey.tilesPayShow, Module.tiles) // 表盘Tile，收藏支付
            64 -> Pair(EventKey.tilesExerciseShow, Module.tiles) // 表盘Tile，收藏运动
            65 -> Pair(EventKey.tilesWeatherShow, Module.tiles) // 表盘Tile，收藏天气
            else -> {
                // Any unmapped option code ends here with no event and no log.
                return
            }
        }
        val params = paramsMap.toMutableMap()
        // module comes from the mapping, dateline from the watch's time record, and port_time from
        // this device's clock when the record is handled.
        params["module"] = pair.second
        params["dateline"] = time
        params["port_time"] = System.currentTimeMillis()
        // ota版本更新事件的value按位携带设备状态
        if (option == 27) {
            // Bit 0 is is_sim, bits 1-2 give sim_operator from 0 to 3, and bits 3 to 9 are single
            // flags; e.g. value 25, binary 11001, gives is_sim 1, sim_operator 0, is_pulse 1,
            // is_health 1 and 0 for the rest. A value of 0 never gets here because of the check in
            // parseVersionOne.
            params["is_sim"] = (value and 0x01) // 0:sim卡没插入 1:插入了sim卡
            params["sim_operator"] = (value shr 1 and 0x03)
            params["is_pulse"] = (value shr 3 and 0x01)
            params["is_health"] = (value shr 4 and 0x01)
            params["is_sleep"] = (value shr 5 and 0x01)
            params["is_weather"] = (value shr 6 and 0x01)
            params["is_music"] = (value shr 7 and 0x01)
            params["is_exercise"] = (value shr 8 and 0x01)
            params["is_pay"] = (value shr 9 and 0x01)
        } else
            params["cnt"] = value
        // Only option 27 events carry the flag keys and all others carry cnt; values keep their
        // types, so dateline and port_time become Long entries and the flags and cnt Int entries.
        val bundle = Bundle()
        params.forEach {
            when (val value = it.value) {
                is String -> bundle.putString(it.key, value.toString())
                is Int -> bundle.putInt(it.key, value)
                is Float -> bundle.putFloat(it.key, value)
                is Double -> bundle.putDouble(it.key, value)
                is Long -> bundle.putLong(it.key, value)
                is Short -> bundle.putShort(it.key, value)
                is Byte -> bundle.putByte(it.key, value)
                is Char -> bundle.putChar(it.key, value)
            }
        }
        // The joined parameter string is only built when debug logging is on.
        if (LogUtil.isDebug()) {
            LogUtil.d(
                "ApolloAnalytics",
                "Event: %s，click num: %d, other params: %s",
                pair.first, value, params.map { "${it.key}：${it.value}" }.joinToString(", ")
            )
        }
    }
}
