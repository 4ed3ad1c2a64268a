/*
 * Reads a reply's first byte: zero calls onPrepareChange, anything else calls onFail with that
 * code.
 */
package com.torsazo.apollo.client.listener

import com.torsazo.apollo.client.ResponseCallback

abstract class OnDialPrepareChange : ResponseCallback(257) {

  companion object {
    const val FAIL = 0xFF

    const val INSTALLING = 1
  }

  override fun onResponse(data: ByteArray?) {
    if (data == null || data.isEmpty() || data[0] != 0.toByte()) {
      // A null or empty reply gives FAIL, and a byte 0xFF arrives as -1.
      onFail(data?.getOrNull(0)?.toInt() ?: FAIL)
    } else {
      onPrepareChange()
    }
  }

  abstract fun onPrepareChange()
}
