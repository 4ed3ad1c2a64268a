/*
 * Serializable carrier for a video call's connection quality: the device IMEI, the video id and an
 * int network status. The status is 0 and the strings are null until their setters run.
 */
package com.example.video.video_call_vendor;

import java.io.Serializable;

/**
 * @Class VCOMNetEvent
 * @Description 视频通话链接质量
 */
public class VCOMNetEvent implements Serializable {
    private String imei;
    private String videoId;
    private int videoNetStatus;

    public String getImei() {
        return imei;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getVideoNetStatus() {
        return videoNetStatus;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoNetStatus(int videoNetStatus) {
        this.videoNetStatus = videoNetStatus;
    }
}
