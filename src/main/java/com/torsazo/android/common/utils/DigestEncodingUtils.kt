package com.torsazo.android.common.utils

object DigestEncodingUtils {
  /**
   * Two lowercase hex digits per byte; null gives "".
   */
  @JvmStatic
  fun encodeWithHex(data: ByteArray?): String =
      data?.joinToString("") { String.format("%02x", it.toInt() and 0xFF) } ?: ""
}
