/*
 * Pairs a numeric command id with a description for display.
 */
package com.soltelix.blelibrary

class BleCommand(var id: Int, describe:String){
    var cmd: String?
    var describe: String

    init {
        // Formats the id as at least two uppercase hex digits, so id 10 becomes "0x0A".
        cmd = "0x" + String.format("%02X", id)
        this.describe = describe
    }

    fun getString(): String {
        return cmd + ": " + describe
    }
}
