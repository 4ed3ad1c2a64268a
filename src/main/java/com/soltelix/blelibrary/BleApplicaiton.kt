/*
 * Hooks into uni-app application startup to initialize ApplicationUtils with the application; the
 * subprocess hook does nothing.
 */
package com.soltelix.blelibrary

import android.app.Application
import com.torsazo.android.common.utils.ApplicationUtils
import io.dcloud.feature.uniapp.UniAppHookProxy

class BleApplicaiton : UniAppHookProxy {
    override fun onCreate(applicaiton: Application) {
        ApplicationUtils.init(applicaiton)
    }

    override fun onSubProcessCreate(application: Application?) {
    }

}
