package com.torsazo.apollo.protocol.model

/**
 * A phone notification pushed to the watch (command 0x110), sent as JSON.
 */
class NotificationData(
    var title: String? = null,
    var message: String? = null,
    var appName: String? = null,
    var timestamp: Long = 0,
    var icon: String? = null,
    var appType: Int = 0
)
