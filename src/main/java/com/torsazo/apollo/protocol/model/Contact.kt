package com.torsazo.apollo.protocol.model

/**
 * A contact kept on the watch (commands 0x200-0x202 carry them as JSON).
 */
class Contact(
    var id: Int = 0,
    var name: String = "",
    var num: String = ""
)
