/*
 * Holds the settings for one call as a plain mutable bean: display and watch sizes, app key, video
 * ids, account and password, time limits, device account, platform and a source type. Values go in
 * through the ten-argument constructor or the setters and come back unchanged through the getters.
 * Only setFormType checks its input; every other setter stores whatever it is given, nulls and
 * negative numbers included. Nothing ties the fields to each other, so no order of calls is
 * needed.
 */
package com.example.zenrimex.jcevent;

public class JPHoonCallEvent {
    /**
     * setFormType accepts only these two values, and formType stays 0 until one of them is set.
     */
    public static final int  TYPE_FROM_MQTT=1;
    public static final int  TYPE_FROM_JCSDK=2;
    /**
     * Width and height are stored with no check, so a 0 or negative size is kept as given.
     */
    private int disWidth;
    private int disHeight;
    private String appkey;
    private String videoId;
    private String videoImei;
    private String account;
    private String password;
    /**
     * Both time values are plain ints with no bounds check; any limit must be enforced by the
     * caller.
     */
    private int maxCallTime;
    private int waitTime;
    private String deviceAccount;
    private String platform;
    /**
     * The watch sizes are separate from disWidth and disHeight; neither pair is derived from the
     * other.
     */
    private int  watchDisWidth;

    private int watchDisHeight;
    /**
     * A value of 0 here means neither TYPE_FROM constant has been accepted yet.
     */
    private int formType;
    /**
     * Leaves every field at its default: strings null, numbers 0.
     */
    public JPHoonCallEvent(){

    }
    /**
     * Sets ten fields. Platform, the watch sizes and formType keep their defaults (null, 0, 0)
     * until their setters run.
     */
    public JPHoonCallEvent(int disWidth, int disHeight, String appkey, String videoId, String videoImei, String account, String password, int maxCallTime, int waitTime, String deviceAccount) {
        this.disWidth = disWidth;
        this.disHeight = disHeight;
        this.appkey = appkey;
        this.videoId = videoId;
        this.videoImei = videoImei;
        this.account = account;
        this.password = password;
        this.maxCallTime = maxCallTime;
        this.waitTime = waitTime;
        this.deviceAccount = deviceAccount;
    }

    public String getAccount() {
        return account;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getDeviceAccount() {
        return deviceAccount;
    }

    public int getDisHeight() {
        return disHeight;
    }

    public int getDisWidth() {
        return disWidth;
    }

    /**
     * Returns 0, 1 or 2, and 0 only while setFormType has never received an accepted value.
     */
    public int getFormType() {
        return formType;
    }

    public int getMaxCallTime() {
        return maxCallTime;
    }

    /**
     * Returns the stored password string as it is.
     */
    public String getPassword() {
        return password;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoImei() {
        return videoImei;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public int getWatchDisHeight() {
        return watchDisHeight;
    }

    public int getWatchDisWidth() {
        return watchDisWidth;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDeviceAccount(String deviceAccount) {
        this.deviceAccount = deviceAccount;
    }

    public void setDisHeight(int disHeight) {
        this.disHeight = disHeight;
    }

    public void setDisWidth(int disWidth) {
        this.disWidth = disWidth;
    }

    /**
     * Any value other than the two TYPE_FROM constants is ignored and the old value kept. For
     * example, setFormType(3) after setFormType(1) leaves 1.
     */
    public void setFormType(int formType) {
        // Because 0 is rejected, an accepted type can later switch between 1 and 2 but can never
        // return to unset.
        if (formType==TYPE_FROM_JCSDK||formType==TYPE_FROM_MQTT){
            this.formType = formType;
        }

    }

    public void setMaxCallTime(int maxCallTime) {
        this.maxCallTime = maxCallTime;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Like the other plain setters, this overwrites any earlier value, including with null.
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoImei(String videoImei) {
        this.videoImei = videoImei;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setWatchDisHeight(int watchDisHeight) {
        this.watchDisHeight = watchDisHeight;
    }

    public void setWatchDisWidth(int watchDisWidth) {
        this.watchDisWidth = watchDisWidth;
    }
}
