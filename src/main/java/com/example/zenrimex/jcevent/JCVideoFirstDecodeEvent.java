/*
 * Call event that adds a video canvas and the isFirstCode flag to the inherited call item and
 * participant.
 */
package com.example.zenrimex.jcevent;

import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;

public class JCVideoFirstDecodeEvent extends CallEvent {
    /**
     * Set to false explicitly, which matches the default; only setFirstCode changes it.
     */
    private boolean isFirstCode = false;

    public JCMediaDeviceVideoCanvas getJcMediaDeviceVideoCanvas() {
        return jcMediaDeviceVideoCanvas;
    }

    public boolean isFirstCode() {
        return isFirstCode;
    }

    public void setFirstCode(boolean b) {
        isFirstCode = b;
    }

    private JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas;

    public void setJcMediaDeviceVideoCanvas(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
        this.jcMediaDeviceVideoCanvas = jcMediaDeviceVideoCanvas;
    }
}
