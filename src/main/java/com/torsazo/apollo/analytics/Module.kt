package com.torsazo.apollo.analytics

/**
 * Module 点名
 */
object Module {

    /**
     * 音乐
     */
    const val music = "music"

    /**
     * 闹钟
     */
    const val alarm = "alarm"

    /**
     * 电话
     */
    const val phone = "phone"

    /**
     * 消息
     */
    const val message = "message"

    /**
     * 计算器
     */
    const val calculator = "calculator"

    /**
     * 秒表
     */
    const val stopwatch = "stopwatch"

    /**
     * 倒计时
     */
    const val countdown = "countdown"

    /**
     * 支付
     */
    const val pay = "pay"

    /**
     * 心率
     */
    const val pulse = "pulse"

    /**
     * 天气
     */
    const val weather = "weather"

    /**
     * 健康
     */
    const val health = "health"

    /**
     * 运动
     */
    const val exercise = "exercise"

    /**
     * 设置
     */
    const val set = "set"

    /**
     * 快选面板
     */
    const val qss = "qss"

    /**
     * 其他内置参数
     */
    const val sys = "sys"

    /**
     * 压力
     */
    const val ticzen = "ticzen"

    /**
     * 呼吸训练
     */
    const val breath = "breath"

    /**
     * 睡眠
     */
    const val sleep = "sleep"

    /**
     * 表盘
     */
    const val tiles = "tiles"

    /**
     * 手电筒
     */
    const val flashlight = "flashlight"

    /**
     * 血氧饱和度
     */
    const val oxygen = "oxygen"
}
