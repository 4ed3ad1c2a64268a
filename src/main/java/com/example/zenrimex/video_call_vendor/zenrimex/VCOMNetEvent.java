/*
 * Serializable holder tying a device imei and video id to an integer network status for a video
 * call.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import java.io.Serializable;

public class VCOMNetEvent implements Serializable {

    private String imei;
    private String videoId;
    /**
     * Stays 0 until setVideoNetStatus is called.
     */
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
