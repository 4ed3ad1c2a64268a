/*
 * Holds a device name, address and RSSI, and exposes the RSSI as text.
 */
package com.soltelix.blelibrary

class BleDevice(val name: String, var address: String, var rssi: Int) {
    fun getRssi(): String {
        return rssi.toString()
    }
}
