package com.garreza.mediasdk;

/**
 * Face detection and recognition results, delivered on the main looper to the listeners added
 * through VComMediaSDK.VCOM_SetSDKFacexEvent.
 */
public interface VComSDKFacexEvent {
    void onFacexDetectResult(int errorCode, int faceNum);

    void onFacexRecognitionResult(int errorCode, int sameBody);
}
