// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// One call and the states it moves through: direction 0 in, 1 out; state 0 init, 1 pending
// (ringing), 2 connecting, 3 talking, 4 ok (ended after talking), 5 canceled, 6 canceled by the
// other side, 7 missed.
package com.zenrimex.cloud;

public class JCCallItem {
    public static final int DIRECTION_IN = 0;
    public static final int DIRECTION_OUT = 1;
    final int direction;
    final String userId;
    final boolean video;
    final String ticket;
    final String extraParam;
    int state;
    int reason;
    boolean active = true;
    int videoNetReceiveStatus;
    int audioNetReceiveStatus;

    JCCallItem(int direction, String userId, boolean video, String ticket, String extraParam) {
        this.direction = direction;
        this.userId = userId;
        this.video = video;
        this.ticket = ticket;
        this.extraParam = extraParam;
    }

    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    public int getReason() {
        return reason;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicket() {
        return ticket;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getActive() {
        return active;
    }

    public int getVideoNetReceiveStatus() {
        return videoNetReceiveStatus;
    }

    public int getAudioNetReceiveStatus() {
        return audioNetReceiveStatus;
    }

    public String getRenderId() {
        return userId;
    }

    public boolean getUploadVideoStreamOther() {
        return video;
    }

    public static class ChangeParam {
        public boolean state;
        public boolean netStatus;
    }
}
