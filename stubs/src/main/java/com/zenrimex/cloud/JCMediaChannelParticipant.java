// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
package com.zenrimex.cloud;

public class JCMediaChannelParticipant {
    private final JCMediaDevice mediaDevice;
    private final String userId;
    private final boolean self;
    private final boolean creator;
    int netStatus;

    JCMediaChannelParticipant(JCMediaDevice mediaDevice, String userId, boolean self, boolean creator) {
        this.mediaDevice = mediaDevice;
        this.userId = userId;
        this.self = self;
        this.creator = creator;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSelf() {
        return self;
    }

    public boolean isCreator() {
        return creator;
    }

    public int getNetStatus() {
        return netStatus;
    }

    public JCMediaDeviceVideoCanvas startVideo(int renderType, int pictureSize) {
        return mediaDevice.render(userId);
    }

    public void stopVideo() {
    }

    public static class ChangeParam {
    }
}
