// Stand-in for Realtek's DFU SDK (not served): the settings of one update.
package com.realsil.sdk.dfu.model;

/**
 * Settings of one update. The setters only store values, and only address and filePath can be read
 * back.
 */
public class DfuConfig {
    private String localName;
    private String address;
    private int channelType;
    private boolean versionCheckEnabled;
    private String filePath;
    private int otaWorkMode;
    private boolean batteryCheckEnabled;
    private int versionCheckMode;

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setVersionCheckEnabled(boolean versionCheckEnabled) {
        this.versionCheckEnabled = versionCheckEnabled;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public void setBatteryCheckEnabled(boolean batteryCheckEnabled) {
        this.batteryCheckEnabled = batteryCheckEnabled;
    }

    public void setVersionCheckMode(int versionCheckMode) {
        this.versionCheckMode = versionCheckMode;
    }
}
