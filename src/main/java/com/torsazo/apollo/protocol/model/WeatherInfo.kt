package com.torsazo.apollo.protocol.model

/**
 * One day's weather (command 0x180 carries a JSON array of them).
 */
class WeatherInfo(
    var weather: String? = null,
    var weatherCode: String? = null,
    var dateTime: Long = 0,
    var currentTemp: Int = 0,
    var minTemp: Int = 0,
    var maxTemp: Int = 0,
    var unit: String? = null,
    var weekDay: String? = null,
    var location: String? = null
)
