/*
 * Keeps the Application handed to uni-app's hook callbacks in static fields, so other code can
 * reach a context outside any component. getContext needs one of the two callbacks to have run
 * first, and getInstance stays null unless onSubProcessCreate has run.
 */
package com.example.video;

import android.app.Application;
import android.content.Context;

import io.dcloud.feature.uniapp.UniAppHookProxy;

public class VideoAppProxy implements UniAppHookProxy {

    private static Application application;

    private static VideoAppProxy instance;

    public static Context getContext() {
        return application.getApplicationContext();
    }

    public static Application getApplication() {
        return application;
    }

    public static VideoAppProxy getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Application application) {
        VideoAppProxy.application = application;
    }

    @Override
    public void onSubProcessCreate(Application application) {
        VideoAppProxy.application = application;
        instance = this;
    }

}
