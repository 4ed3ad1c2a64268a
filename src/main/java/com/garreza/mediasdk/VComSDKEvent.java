/*
 * The callback contract of the media SDK. One interface holds every event kind, so an implementer
 * must supply all methods even if it only acts on a few. Most methods pair an event, action or
 * type code with an error code and a free-form string parameter, and a few also carry a business
 * parameter. The file and record callbacks report sizes as int.
 */
package com.garreza.mediasdk;

/**
 * SDK events, delivered on the main looper to the listeners added through VComMediaSDK.SetSDKEvent.
 */
public interface VComSDKEvent {
    void OnLoginSystem(String usercode, int errorCode, int isReconnect);

    void OnDisconnect(int errorCode);

    void OnServerKickout(int errorCode);

    void OnConferenceResult(int action, String conferenceid, int errorCode);

    void OnConferenceUser(String usercode, int action, String conferenceid, String username);

    void OnSendFileStatus(int fileId, int errorCode, int progress, String filename, int fileLength, int flags, String businessParam);

    void OnReceiveMessage(String usercode, int msgtype, String message);

    void OnSendMessage(int messageId, int errorCode);

    void OnVideoCallEvent(int eventType, int errorCode, String strParam);

    void onAnnotationEvent(int eventType, int param1, int param2, String eventValue);

    void OnMediaFileControlEvent(int mediaFileSession, int eEventType, int errorCode, String strParam);

    void OnSDKCommEvent(int eventType, int param1, int param2, String eventValue);

    void OnNetworkReportsEvent(String userCode, int networkStatus, int uploadBitrate, int downloadBitrate, int uploadLostRate, int downloadLostRate, String strParam);

    void OnRecordResult(String usercode, int recordId, int errorCode, String filename, int fileLength, int duration, String md5, String businessParam);

    void OnSnapShotResult(String usercode, int channelIndex, int errorCode, String filename, String businessParam, String extendParam);

    void onWhiteboardEvent(int eventType, int param1, int param2, String eventValue);

    void OnAIAbilityEvent(int eventType, int errorCode, String strParam);

    void OnPushStreamEvent(int iEventType, int iErrorCode, String eventValue);

    void OnPullStreamEvent(int iEventType, int iErrorCode, String eventValue);

    void OnTranscodeStatus(int transcodeId, int errorCode, int progress, String filename, int fileLength, String strParam, String businessParam);

    void OnMediaResourceResult(String strResourceId, int errorCode, int nResType, String strBusinessValue, String md5, String strParam);

    void OnQueueEvent(int eventType, int errorCode, String strParam);
}
