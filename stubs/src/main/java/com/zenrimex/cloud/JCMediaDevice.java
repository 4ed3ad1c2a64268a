// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// Cameras and renders are plain canvases; a started render reports onRenderStart.
package com.zenrimex.cloud;

import android.content.Context;

public class JCMediaDevice {
    private static JCMediaDevice instance;
    public boolean defaultSpeakerOn;
    public boolean useInternalAudioDeviceLogic;
    private final Context context;
    private final JCMediaDeviceCallback callback;
    private int videoAngle;
    private boolean speaker;
    private boolean cameraOpen;

    private JCMediaDevice(Context context, JCMediaDeviceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public static JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        if (instance == null) {
            instance = new JCMediaDevice(client.context, callback);
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    JCMediaDeviceVideoCanvas render(String renderId) {
        JCMediaDeviceVideoCanvas canvas = new JCMediaDeviceVideoCanvas(context, renderId);
        callback.onRenderStart(canvas);
        return canvas;
    }

    public JCMediaDeviceVideoCanvas startCameraVideo(int renderType) {
        cameraOpen = true;
        return render("camera");
    }

    public JCMediaDeviceVideoCanvas startVideo(String renderId, int renderType) {
        return render(renderId);
    }

    public void stopVideo(JCMediaDeviceVideoCanvas canvas) {
        if (canvas != null && "camera".equals(canvas.getRenderId())) {
            cameraOpen = false;
        }
    }

    public boolean stopCamera() {
        cameraOpen = false;
        return true;
    }

    public boolean switchCamera() {
        return cameraOpen;
    }

    public boolean isCameraOpen() {
        return cameraOpen;
    }

    public void setCameraProperty(int width, int height, int framerate) {
    }

    public void setAudioAecMode(int mode) {
    }

    public void setVideoAngle(int angle) {
        videoAngle = angle;
    }

    public int getVideoAngle() {
        return videoAngle;
    }

    public boolean isSpeakerOn() {
        return speaker;
    }

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }
}
