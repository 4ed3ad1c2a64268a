/*
 * Mutable holder for the outcome of a call. The end status and message come from the constructor,
 * while the video id and call duration are set afterwards and default to null and 0. VideoApp
 * fills it with -2 or -3 after denied permissions, or with the finish broadcast's extras.
 */
package com.example.video.bean;

public class CallResultBean {
    private int endStatus;
    private String hangUpMsg;
    private String videoId;
    private int callDuration;

    public CallResultBean(int endStatus, String hangUpMsg) {
        this.endStatus = endStatus;
        this.hangUpMsg = hangUpMsg;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public int getEndStatus() {
        return endStatus;
    }

    public String getHangUpMsg() {
        return hangUpMsg;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public void setEndStatus(int endStatus) {
        this.endStatus = endStatus;
    }

    public void setHangUpMsg(String hangUpMsg) {
        this.hangUpMsg = hangUpMsg;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
