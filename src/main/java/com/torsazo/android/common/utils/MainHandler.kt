package com.torsazo.android.common.utils

import android.os.Handler
import android.os.Looper

/**
 * The one Handler on the main thread.
 */
object MainHandler {
  private val handler by lazy { Handler(Looper.getMainLooper()) }

  @JvmStatic
  fun getInstance(): Handler = handler
}
