// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
package com.zenrimex.cloud;

public interface JCClientCallback {
    void onLogin(boolean success, int reason);

    void onLogout(int reason);

    void onClientStateChange(int state, int oldState);

    void onOnlineMessageReceive(String userId, String content);

    void onOnlineMessageSendResult(int operationId, boolean result);
}
