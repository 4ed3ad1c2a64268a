/*
 * Holds the user fields of a first-media-frame event, which fastjson fills from the event JSON
 * through the setters in StVideoActivity.onFirstVideoDecoed.
 */
package com.example.video.video_call_vendor.st;

public class VcomUser {

    private int channelindex;
    private int height;
    private int mediatype;
    /**
     * Compared with targetCallId to decide whether the frame belongs to the peer; a null or empty
     * value makes the event be skipped.
     */
    private String usercode;
    private int width;

    public int getChannelindex() {
        return channelindex;
    }

    public int getHeight() {
        return height;
    }

    public int getMediatype() {
        return mediatype;
    }

    public String getUsercode() {
        return usercode;
    }

    public int getWidth() {
        return width;
    }

    public void setChannelindex(int channelindex) {
        this.channelindex = channelindex;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMediatype(int mediatype) {
        this.mediatype = mediatype;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
