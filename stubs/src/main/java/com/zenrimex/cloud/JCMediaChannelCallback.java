// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
package com.zenrimex.cloud;

public interface JCMediaChannelCallback {
    void onMediaChannelStateChange(int state, int oldState);

    void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam propChangeParam);

    void onJoin(boolean result, int reason, String channelId);

    void onLeave(int reason, String channelId);

    void onStop(boolean result, int reason);

    void onQuery(int operationId, boolean result, int reason, JCMediaChannelQueryInfo queryInfo);

    void onParticipantJoin(JCMediaChannelParticipant participant);

    void onParticipantLeft(JCMediaChannelParticipant participant);

    void onParticipantUpdate(JCMediaChannelParticipant participant, JCMediaChannelParticipant.ChangeParam changeParam);

    void onMessageReceive(String type, String content, String fromUserId);

    void onInviteSipUserResult(int operationId, boolean result, int reason);

    void onParticipantVolumeChange(JCMediaChannelParticipant participant);

    void onServerMessageReceive(String type, String content, String fromUserId);
}
