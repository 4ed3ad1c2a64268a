/*
 * Stores the Application when uni-app starts, then gives privacy consent and initializes the Baidu
 * map SDK for later module calls.
 */
package com.ixmelia.jybdmapuniapptool;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class MapApplicaiton implements UniAppHookProxy {
    /**
     * Set in onCreate and read by BaiduMapModule.initBaiduMap; it is null until that hook runs.
     */
    public static Application application;
    @Override
    public void onCreate(Application application) {
        MapApplicaiton.application = application;
        // 在使用SDK各组件之前初始化context信息，传入Application
        SDKInitializer.setAgreePrivacy(application, true);
        SDKInitializer.initialize(application);
    }

    /**
     * Sub-process start-up does nothing.
     */
    @Override
    public void onSubProcessCreate(Application application) {

    }
}
