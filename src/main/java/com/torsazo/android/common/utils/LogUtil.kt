/*
 * Wraps android.util.Log; v and d log only while debug is true, and w and e always log.
 */
package com.torsazo.android.common.utils

import android.util.Log

/**
 * Logging for the Apollo libraries. A message with arguments is a String.format pattern.
 */
object LogUtil {
  private var debug = true

  @JvmStatic
  fun isDebug(): Boolean = debug

  /**
   * With no arguments or a null msg, the text goes out unformatted (null as "null"), so a lone %
   * in a plain message is not read as a pattern.
   */
  private fun format(msg: String?, args: Array<out Any?>): String =
      if (args.isEmpty() || msg == null) msg.toString() else String.format(msg, *args)

  @JvmStatic
  fun v(tag: String, msg: String?, vararg args: Any?) {
    if (debug) Log.v(tag, format(msg, args))
  }

  @JvmStatic
  fun d(tag: String, msg: String?, vararg args: Any?) {
    if (debug) Log.d(tag, format(msg, args))
  }

  @JvmStatic
  fun w(tag: String, msg: String?, vararg args: Any?) {
    Log.w(tag, format(msg, args))
  }

  @JvmStatic
  fun e(tag: String, msg: String?, vararg args: Any?) {
    Log.e(tag, format(msg, args))
  }
}
