package com.torsazo.apollo.protocol.model

/**
 * A text message shown on the watch (command 0x181), sent as JSON.
 */
class Sms(
    var name: String? = null,
    var phone: String? = null,
    var content: String? = null,
    var timestamp: Long = 0
)
