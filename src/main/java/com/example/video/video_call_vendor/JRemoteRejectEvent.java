/*
 * Serializable holder for a remote hang-up, carrying the hang-up message, the video id and the
 * device IMEI. All three are read and written through plain getters and setters, and each stays
 * null until its setter runs.
 */
package com.example.video.video_call_vendor;

import java.io.Serializable;

public class JRemoteRejectEvent implements Serializable {
    private String hangUpMsg;
    private String videoId;
    private String imei;

    public String getHangUpMsg() {
        return hangUpMsg;
    }

    public String getImei() {
        return imei;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setHangUpMsg(String hangUpMsg) {
        this.hangUpMsg = hangUpMsg;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
