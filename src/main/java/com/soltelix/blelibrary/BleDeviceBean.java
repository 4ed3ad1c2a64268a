/*
 * Holds what is known about one Bluetooth device, namely its name, MAC-style ID, IMEI and signal
 * strength, plus an error message so a failure can travel in the same object. It is a plain
 * mutable holder with no validation.
 */
package com.soltelix.blelibrary;

/**
 * 蓝牙设备信息
 */
public class BleDeviceBean {

    //蓝牙名称
    private String name;
    //蓝牙设备ID
    private String macAddress;
    //蓝牙IMEI
    private String imei;
    // 信号强度
    private int RSSI;

    /**
     * Null unless setErrorMsg fills it.
     */
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getImei() {
        return imei;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getName() {
        return name;
    }

    public int getRSSI() {
        return RSSI;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRSSI(int RSSI) {
        this.RSSI = RSSI;
    }
}
