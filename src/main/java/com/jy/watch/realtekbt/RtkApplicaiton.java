/*
 * Hooks uni-app's application start to set up the Realtek core, Bluetooth and DFU SDKs and the
 * FileDownloader library, and keeps the Application in a static field. Sub-processes get none of
 * this setup.
 */
package com.jy.watch.realtekbt;

import android.app.Application;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.bluetooth.RtkBluetoothManager;
import com.realsil.sdk.dfu.RtkDfu;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class RtkApplicaiton implements UniAppHookProxy {

    /**
     * Null until onCreate runs in the main process.
     */
    public static Application application;

    @Override
    public void onCreate(Application application) {
        RtkApplicaiton.application = application;
        RtkCore.initialize(application, new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(true)
                .logTag("测试")
                .globalLogLevel(Log.DEBUG).build());
        RtkBluetoothManager.initial(application);
        RtkDfu.initialize(application,true);
        // Timeouts are in milliseconds: 30 s to connect and 60 s to read.
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(30000)
                        .readTimeout(60000)))
                .commit();
    }

    @Override
    public void onSubProcessCreate(Application application) {

    }
}
