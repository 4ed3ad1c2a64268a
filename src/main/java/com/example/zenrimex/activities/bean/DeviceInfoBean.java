/*
 * An empty class with no fields and only a no-argument constructor.
 */
package com.example.zenrimex.activities.bean;

public class DeviceInfoBean {
    public DeviceInfoBean() {
    }
}
