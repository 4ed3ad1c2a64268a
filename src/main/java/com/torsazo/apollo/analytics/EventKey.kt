/*
 * Holds the string names of analytics events decoded from watch records. ApolloAnalytics.doOnEvent
 * picks one per option code, pairs it with a Module value and shows the picked name in its debug
 * log. Each constant's KDoc names the watch screen or panel and the action it counts.
 */
package com.torsazo.apollo.analytics

/**
 * The string value, not the constant name, is what gets logged, and the two differ in places, e.g.
 * appStressOpen is app_ticzen_open and eSIM_Close is esim_end. As these are const val, the strings
 * are inlined into calling code at compile time, so a changed value reaches a caller only once
 * that caller is recompiled. One name may serve several option codes, such as appSetOpen for 17
 * and 45.
 */
object EventKey {

    /**
     * 手表主页，健康
     */
    const val appHealthOpen = "app_health_open"

    /**
     * 手表主页，运动tiles
     */
    const val appExerciseOpen = "app_exercise_open"

    /**
     * 手表主页，最近运动
     */
    const val appRecordOpen = "app_record_open"

    /**
     * 手表主页，心率tiles
     */
    const val appPulseOpen = "app_pulse_open"

    /**
     * 手表主页，音乐tiles
     */
    const val appMusicOpen = "app_music_open"

    /**
     * 手表主页，支付tiles
     */
    const val appPayOpen = "app_pay_open"

    /**
     * 手表主页，睡眠tiles
     */
    const val appSleepOpen = "app_sleep_open"

    /**
     * 手表主页，血氧tiles
     */
    const val appOxygenOpen = "app_oxygen_open"

    /**
     * 手表主页，呼吸
     */
    const val appBreathOpen = "app_breath_open"

    /**
     * 手表主页，压力tiles
     */
    const val appStressOpen = "app_ticzen_open"

    /**
     * 手表主页，天气
     */
    const val appWeatherOpen = "app_weather_open"

    /**
     * 手表主页，计算器
     */
    const val appCalculatorOpen = "app_calculator_open"

    /**
     * 手表主页，手电筒
     */
    const val appFlashlightOpen = "app_flashlight_open"

    /**
     * 手表主页，倒计时
     */
    const val appCountdownOpen = "app_countdown_open"

    /**
     * 手表主页，秒表
     */
    const val appStopwatchOpen = "app_stopwatch_open"

    /**
     * 手表主页，设置
     */
    const val appSetOpen = "app_set_open"

    /**
     * 手表主页，闹钟
     */
    const val appAlarmOpen = "app_alarm_open"

    /**
     * 手表主页，电话
     */
    const val appPhoneOpen = "app_phone_open"

    /**
     * 手表主页，消息
     */
    const val appMessageOpen = "app_message_open"

    /**
     * 手表主页，续航模式开启
     */
    const val enduranceModeOpen = "endurancemode_open"

    /**
     * 手表主页，eSIM开启
     */
    const val eSIM_Open = "esim_open"

    /**
     * 手表主页，eSIM结束
     */
    const val eSIM_Close = "esim_end"

    /**
     * 手表主页，设置-音乐签到
     */
    const val musicSignin = "music_signin"

    /**
     * 手表主页，开机次数
     */
    const val watchSysOpen = "watch_sys_open"

    /**
     * 手表主页，开机亮屏次数
     */
    const val watchSysScreenBright = "watch_sys_screen_bright"

    /**
     * 手表主页，ota版本更新
     */
    const val sysUpdateEvent = "sys_update_event"

    /**
     * 手表主页，普通表盘
     */
    const val sysChangeNormalFace = "sys_change_normal_face"

    /**
     * 手表主页，自定义表盘
     */
    const val sysChangeCustomFace = "sys_change_custom_face"

    /**
     * 手表主页，应用打开4g
     */
    const val appPhone4gOpen = "app_phone4g_open"

    /**
     * 手表主页，接收4g
     */
    const val appPhone4gReceive = "app_phone4g_receive"

    /**
     * 手表主页，发送4g
     */
    const val appPhone4gSend = "app_phone4g_send"

    /**
     * 手表主页，应用打开蓝牙
     */
    const val appPhoneBtOpen = "app_phonebt_open"

    /**
     * 手表主页，接受蓝牙
     */
    const val appPhoneBtReceive = "app_phonebt_receive"

    /**
     * 手表主页，发送蓝牙
     */
    const val appPhoneBtSend = "app_phonebt_send"

    // 快选面板

    /**
     * 快选面板，手表主页
     */
    const val homeShow = "home_show"

    /**
     * 快选面板，手表主页下拉
     */
    const val qssShow = "qss_show"

    /**
     * 快选面板，亮度调节
     */
    const val appLightOpen = "app_light_open"

    /**
     * 快选面板，音量调节
     */
    const val appVoiceOpen = "app_voice_open"

    /**
     * 快选面板，蓝牙打开
     */
    const val appBluetoothOpen = "app_bluetooth_open"

    /**
     * 快选面板，4G网络开启
     */
    const val network4GOpen = "4G_network_open"

    /**
     * 快选面板，打开 DND模式
     */
    const val dndModelOpen = "dnd_model_open"

    /**
     * 快选面板，寻找手机
     */
    const val searchPhoneOpen = "search_phone_open"

    /**
     * 快选面板，飞行模式
     */
    const val airplaneModelOpen = "airplane_model_open"

    /**
     * 快选面板，续航模式开启次数
     */
    const val enduranceModelOpenTimes = "endurance_model_open_times"

    /**
     * 快选面板，耳机配对
     */
    const val earphonePairOpen = "earphone_pair_open"

    /**
     * 快选面板，亮屏时间
     */
    const val screenBrightOpen = "screen_bright_open"

    /**
     * 快选面板，长亮屏
     */
    const val screenBrightLongOpen = "screen_bright_long_open"

    /**
     * 快选面板，摇一摇
     */
    const val shakeModelOpen = "shake_model_open"

    /**
     * 快选面板，蓝牙经典
     */
    const val bleClassicOpen = "bluebooth_classic_open"

    /**
     * 快选面板，关机
     */
    const val closeWatchOpen = "close_watch_open"

    /**
     * 表盘Tile，心率点击
     */
    const val tilesPulseClick = "tiles_pulse_click"

    /**
     * 表盘Tile，收藏健康点击
     */
    const val tilesHealthClick = "tiles_health_click"

    /**
     * 表盘Tile，收藏睡眠点击
     */
    const val tilesSleepClick = "tiles_sleep_click"

    /**
     * 表盘Tile，收藏音乐点击
     */
    const val tilesMusicClick = "tiles_music_click"

    /**
     * 表盘Tile，收藏支付点击
     */
    const val tilesPayClick = "tiles_pay_click"

    /**
     * 表盘Tile，心率
     */
    const val tilesPulseShow = "tiles_pulse_show"

    /**
     * 表盘Tile，收藏健康
     */
    const val tilesHealthShow = "tiles_health_show"

    /**
     * 表盘Tile，收藏睡眠
     */
    const val tilesSleepShow = "tiles_sleep_show"

    /**
     * 表盘Tile，收藏音乐
     */
    const val tilesMusicShow = "tiles_music_show"

    /**
     * 表盘Tile，收藏支付
     */
    const val tilesPayShow = "tiles_pay_show"

    /**
     * 表盘Tile，收藏运动
     */
    const val tilesExerciseShow = "tiles_exercise_show"

    /**
     * 表盘Tile，收藏天气
     */
    const val tilesWeatherShow = "tiles_weather_show"
}
