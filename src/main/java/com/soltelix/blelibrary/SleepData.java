/*
 * Plain holder for one sleep interval: an activity type, start and end times in milliseconds
 * stored as doubles, and a session id. Nothing checks that the start comes before the end.
 */
package com.soltelix.blelibrary;

public class SleepData {
    private String activityType; // 睡眠类型
    private double endTimeMs;    // 结束日期
    private double startTimeMs;  // 开始日期
    private String sessionId;

    public String getActivityType() {
        return activityType;
    }

    public double getEndTimeMs() {
        return endTimeMs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public double getStartTimeMs() {
        return startTimeMs;
    }

    public void setActivityType(String val) {
        activityType = val;
    }

    public void setEndTimeMs(double val) {
        endTimeMs = val;
    }

    public void setSessionId(String val) {
        sessionId = val;
    }

    public void setStartTimeMs(double val) {
        startTimeMs = val;
    }
}
