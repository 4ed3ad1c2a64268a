/*
 * Application class that adds nothing to DCloudApplication's own startup.
 */
package com.velriren.health;

import io.dcloud.application.DCloudApplication;

public class MainApplication extends DCloudApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
