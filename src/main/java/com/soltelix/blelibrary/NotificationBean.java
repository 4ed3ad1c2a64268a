/*
 * A mutable holder for one notification's title, message, app name, timestamp, icon and app type,
 * filled through its setters; unset fields stay null or 0.
 */
package com.soltelix.blelibrary;

/**
 * A notification as the JS side hands it to sendNotification.
 */
public class NotificationBean {
    private String title;
    private String message;
    private String appName;
    /**
     * A long, so values beyond the 32-bit range fit; it stays 0 when never set.
     */
    private long timestamp;
    private String icon;
    /**
     * Stays 0 when never set.
     */
    private int appType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }
}
