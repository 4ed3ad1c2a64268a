package com.torsazo.apollo.protocol.ble

import android.os.Handler
import android.os.HandlerThread

/**
 * The thread that every GATT operation runs on, and the log switches.
 */
object BleConfigs {
  var bleDataLog = false
  var bleOperationLog = true

  private var thread: HandlerThread? = null
  private var handler: Handler? = null

  /**
   * Started on first use, and again if its thread has ended.
   */
  val bleHandler: Handler
    @Synchronized get() {
      if (thread?.isAlive != true) {
        thread = HandlerThread("ble").apply { isDaemon = true; start() }
        handler = Handler(thread!!.looper)
      }
      return handler!!
    }
}
