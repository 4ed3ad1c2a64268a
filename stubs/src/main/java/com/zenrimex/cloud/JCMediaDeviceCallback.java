// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
package com.zenrimex.cloud;

public interface JCMediaDeviceCallback {
    void onCameraUpdate();

    void onAudioOutputTypeChange(int type);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onVideoError(JCMediaDeviceVideoCanvas canvas);

    void onAudioError(boolean interrupted);

    void onAudioResume();

    void onNeedKeyFrame();
}
