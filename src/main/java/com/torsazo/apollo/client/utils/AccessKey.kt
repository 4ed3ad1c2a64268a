/*
 * Builds a Base64 key by pairing each password byte with a timestamp byte, password byte first.
 */
package com.torsazo.apollo.client.utils

import java.util.Base64

object AccessKey {
  private val encoder = Base64.getEncoder()
  private val TAG = "AccessKey"

  fun encodeAccessKey(utc: String, passwd: String, output: ByteArray) : String? {
    output.fill(0)
    var secrect = ByteArray(16)

    for (i in 0 until passwd.length) {
      secrect[i] = passwd[i].code.toByte()
    }
    // This cuts the time to whole seconds, so 1700000000123 becomes 1700000000000.
    val utmp = utc.substring(0, 10)+"000"

    var s = utmp.toByteArray()

    // Interleave password bytes with timestamp bytes
    val buffer = ByteArray(64)
    // A 13-byte timestamp gives a size of 13, so 26 interleaved bytes are encoded.
    val size = Math.max(s.size, 10)
    for (i in 0 until size) {
      buffer[i shl 1] = secrect[i]
      buffer[(i shl 1)+1] = s[i]
    }

    return encoder.encodeToString(buffer.copyOfRange(0, size shl 1))
  }
}
