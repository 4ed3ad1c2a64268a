package com.torsazo.apollo.protocol.model

/**
 * One sleep interval of the watch, with its kind (such as "deep" or "light").
 */
class DataSession(
    var sessionId: String? = null,
    var activityType: String? = null,
    var startTimeMs: Long = 0,
    var endTimeMs: Long = 0
)
