// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
package com.zenrimex.cloud;

public interface JCCallCallback {
    void onCallItemAdd(JCCallItem item);

    void onCallItemRemove(JCCallItem item, int reason, String description);

    void onCallItemUpdate(JCCallItem item, JCCallItem.ChangeParam changeParam);

    void onMessageReceive(String type, String content, JCCallItem item);

    void onMissedCallItem(JCCallItem item);

    void onDtmfReceived(JCCallItem item, int value);

    void onEarlyMediaReceived(JCCallItem item);

    void onSipRingInfoReceived(JCCallItem item, String info);
}
