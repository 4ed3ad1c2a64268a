package com.torsazo.apollo.protocol.model

/**
 * What the phone tells the watch about itself (command 0x160), sent as JSON.
 */
class PhoneInfo(
    var phoneId: String? = null,
    var token: String? = null,
    var userId: Int = 0,
    var timestamp: Long = 0
)
