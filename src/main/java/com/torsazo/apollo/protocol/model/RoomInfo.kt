package com.torsazo.apollo.protocol.model

/**
 * The firmware file announced to the watch before it is sent (command 0x190, as JSON).
 */
class RoomInfo(
    var version: String? = null,
    var size: Int = 0,
    var md5: String? = null
)
