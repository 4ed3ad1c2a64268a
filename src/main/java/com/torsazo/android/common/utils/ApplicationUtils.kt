package com.torsazo.android.common.utils

import android.app.Application

/**
 * Holds the host application, set by the plug-in's hook when the app starts.
 */
object ApplicationUtils {
  private lateinit var application: Application

  @JvmStatic
  fun init(application: Application) {
    this.application = application
  }

  @JvmStatic
  fun getApplication(): Application = application
}
