package com.garreza.mediasdk;

/**
 * Media data that the native library hands to Java: local and remote audio and video, and audio to play.
 */
public interface VComSDKMediaEvent {
    void OnLocalAudioData(String usercode, int channelIndex, int sessionId, byte[] pcmData, int size, int channelCount, int sampleRate, int bitsPerSample, int formatFlag);

    void OnLocalVideoData(String usercode, int channelIndex, int width, int height, byte[] data, int size, int format, int stride, int flags, int rotation);

    void OnRemoteAudioData(String usercode, int channelIndex, int sessionId, byte[] pcmData, int size, int channelCount, int sampleRate, int bitsPerSample, int formatFlag);

    void OnRemoteVideoData(String usercode, int channelIndex, int width, int height, byte[] data, int size, int format, int stride, int flags, int rotation);

    void OnPlayAudioData(int sessionId, int streamIndex, byte[] data, int length, int channelCount, int sampleRate, int bitsPerSample, int formatFlag);
}
