package com.torsazo.apollo.protocol.ble

/**
 * A failed GATT step; the message is a String.format pattern with its arguments.
 */
class BleException(message: String, vararg args: Any?) :
    Exception(if (args.isEmpty()) message else String.format(message, *args))
