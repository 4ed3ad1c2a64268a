package com.velriren.health;

import android.app.ActivityManager;
import android.content.Context;

import com.example.zenrimex.JyimModuleApp;
import com.example.zenrimex.ZenrimexApp;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.dcloud.PandoraEntry;
import io.dcloud.application.DCloudApplication;
import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * The start: does the uni-app runtime's part and no more. It starts the app and its launcher page,
 * requires each registered plug-in by name and calls one harmless method of each, printing what
 * comes back. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        PandoraEntry page = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        UniSDKInstance instance = new UniSDKInstance(page);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("page: " + page.getClass().getName());
        System.out.println("registered plug-ins: " + DCloudApplication.plugins());
        System.out.println("JYRealtekBTModule.checkPermission: "
                + instance.<com.jy.watch.realtekbt.JYRealtekBTModule>requireNativePlugin("JYRealtekBTModule").checkPermission());

        // Baidu map plug-in: the module's distance of two points; the component's map, once loaded.
        com.ixmelia.jybdmapuniapptool.BaiduMapModule baiduMapModule = instance.requireNativePlugin("BaiduMapModule");
        System.out.println("BaiduMapModule.getTheCenterRadius: " + baiduMapModule.getTheCenterRadius(com.alibaba.fastjson.JSON.parseArray(
                "[{\"latitude\":39.915,\"longitude\":116.404},{\"latitude\":31.245,\"longitude\":121.497}]")));
        com.ixmelia.jybdmapuniapptool.ComponentMap baiduMap = instance.createComponent("BaiduMap");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("BaiduMap.isLoadMapCompleted: " + baiduMap.isLoadMapCompleted());

        // Google map plug-in: the module's point of an address (the platform's geocoder); the
        // component's half distance of two points.
        com.ixmelia.jygmapuniapptool.GoogleMapModule googleMapModule = instance.requireNativePlugin("GoogleMapModule");
        googleMapModule.asyncAddressToLocation("天安门", new io.dcloud.feature.uniapp.bridge.UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("GoogleMapModule.asyncAddressToLocation: " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                invoke(data);
            }
        });
        com.ixmelia.jygmapuniapptool.ComponentMap googleMap = instance.createComponent("GoogleMap");
        System.out.println("GoogleMap.getTheCenterRadius: " + googleMap.getTheCenterRadius(com.alibaba.fastjson.JSON.parseArray(
                "[{\"latitude\":39.915,\"longitude\":116.404},{\"latitude\":39.925,\"longitude\":116.404}]")));
        System.out.println("VideoApp.checkPermissions(CAMERA): "
                + instance.<com.example.video.VideoApp>requireNativePlugin("VideoApp").checkPermissions(android.Manifest.permission.CAMERA));
        // Chat plug-in: the device reports the launcher page as the top task, so the chat is closed.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = page.getComponentName();
        Shadows.shadowOf((ActivityManager) page.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        JyimModuleApp chat = instance.requireNativePlugin("JyimModuleApp");
        System.out.println("JyimModuleApp.getIMStatus: " + chat.getIMStatus());
        ZenrimexApp video = instance.requireNativePlugin("ZenrimexApp");
        System.out.println("ZenrimexApp.checkPermissions(CAMERA): " + video.checkPermissions("android.permission.CAMERA"));
        System.out.println("BleUniModule.getBleIsEnabled: "
                + instance.<com.soltelix.blelibrary.BleUniModule>requireNativePlugin("BleUniModule").getBleIsEnabled());
    }
}
