/*
 * A mutable holder for what ApolloHandler.parseAdvertise reads from a watch's advertising, with
 * the first manufacturer-specific data as manufactureData.
 */
package com.torsazo.apollo.client.common;

/**
 * 广播包负载数据
 */
public class AdvertisePayload {
    private int uuid;
    private int vendorId;
    /**
     * Read as a signed byte, so values from 0x80 up come out negative.
     */
    private int version;
    private String deviceName;
    private byte[] manufactureData;
    /**
     * Stays 0 when the service data is shorter than four bytes, because the model is read only
     * from its third and fourth bytes, big-endian.
     */
    private int watchModel;

    public String getDeviceName() {
        return deviceName;
    }

    public byte[] getManufactureData() {
        return manufactureData;
    }

    public int getUuid() {
        return uuid;
    }

    public int getVendorId() {
        return vendorId;
    }

    public int getVersion() {
        return version;
    }

    public int getWatchModel() {
        return watchModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setManufactureData(byte[] manufactureData) {
        this.manufactureData = manufactureData;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setWatchModel(int watchModel) {
        this.watchModel = watchModel;
    }
}
