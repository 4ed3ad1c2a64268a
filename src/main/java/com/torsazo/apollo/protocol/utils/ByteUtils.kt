package com.torsazo.apollo.protocol.utils

object ByteUtils {
  /**
   * Two uppercase hex digits per byte; null gives "".
   */
  @JvmStatic
  fun bytesToHexStr(data: ByteArray?): String =
      data?.joinToString("") { String.format("%02X", it.toInt() and 0xFF) } ?: ""

  /** The big-endian 16-bit value at offset. */
  @JvmStatic
  fun getShort(data: ByteArray, offset: Int): Short =
      ((data[offset].toInt() and 0xFF shl 8) or (data[offset + 1].toInt() and 0xFF)).toShort()
}
