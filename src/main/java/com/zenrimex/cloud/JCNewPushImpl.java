/*
 * Registers device push tokens with the push service through MtcEngine, one update at a time.
 * updateToken turns a vendor type, service name and token into a JSON template, gives it an
 * increasing cookie and appends it to a queue. startUpdateToken sends the head of that queue only
 * when no update is in flight and the client, if there is one, reports state 3. Results come back
 * through onNotify for "MtcPush" events, which clear the in-flight flag, report to
 * JCNewPushCallback and send the next entry; onClientStateChange also retries. initialize must run
 * first to store the template ID, and the stub used by later updates and by uninitialize comes
 * from a successful update notification.
 */
package com.zenrimex.cloud;

import android.text.TextUtils;

import com.cyvabex.cloud.lemon.MtcPushConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JCNewPushImpl extends JCNewPush implements MtcEngine.MtcNotifyListener, JCClientCallback, MtcPushConstants {

    static final String TAG = JCNewPushImpl.class.getSimpleName();
    /**
     * Prefix that canDeal matches against notification names; any name starting with it is handled
     * by onNotify.
     */
    private static final String TAG_PUSH = "MtcPush";
    // 小米
    private static final String SERVICE_NAME_MI = "MiPush";
    // 华为
    private static final String SERVICE_NAME_HMS = "HmsPush";
    // FCM
    private static final String SERVICE_NAME_FCM = "FcmPush";
    // 魅族
    private static final String SERVICE_NAME_FLYME = "FlymePush";
    // OPPO
    private static final String SERVICE_NAME_OPPO = "OPPOPush";
    // VIVO
    private static final String SERVICE_NAME_VIVO = "VivoPush";
    // 荣耀
    private static final String SERVICE_NAME_HONOR = "HonorPush";

    /**
     * Must be non-null: onNotify and startUpdateToken call it directly to report each update
     * result.
     */
    private JCNewPushCallback mCallback;
    /**
     * stub key
     */
    private String mStub;

    /**
     * templateID
     */
    private String mTemplateId;

    /**
     * 是否正在更新token
     */
    private boolean mIsUpdate = false;

    /**
     * 保存更新pushinfo的数据
     */
    private List<TokenTemplate> mTokenTemplatesList = new ArrayList<>();

    /**
     * 用于返回pushInfo的更新结果
     */
    private int mCookie = 0;

    /**
     * Optional; when null, startUpdateToken skips its client-state check entirely.
     */
    private JCClient mClient;

    /**
     * Pairs a queued JSON template with the cookie already returned to the caller, so the later
     * result can be matched to the request.
     */
    private class TokenTemplate {

        String template;
        int cookie;
    }

    /**
     * Registers with both the client and the engine; destroyObj undoes both registrations.
     */
    JCNewPushImpl(JCClient client, JCNewPushCallback callback) {

        if (null != client) {
            mClient = client;
            mClient.addCallback(this);
        }

        mCallback = callback;

        MtcEngine.getInstance().addMtcNotifyListener(this);
    }

    @Override
    public void onNotify(String name, int cookie, String data) {
        // Notifications meant for other modules are ignored here.
        if (!canDeal(name)) {
            return;
        }

        // Type 2 carries a stub on success and type 3 a failure reason; types 0 and 1 are only
        // logged.
        JCNotify.Push push = new JCNotify.Push(name, data);
        if (push.type == 0) {
            JCLog.info(TAG, "push checkIn ok");

        } else if (push.type == 1) {
            JCLog.info(TAG, "push checkOut fail");

        } else if (push.type == 2) {
            mStub = push.update.stub;
            // The flag must be cleared before startUpdateToken, otherwise that call returns at
            // once and the queue stalls.
            mIsUpdate = false;
            mCallback.onPushUpdateTokenResult(cookie, true, 0);
            startUpdateToken();

        } else if (push.type == 3) {
            mIsUpdate = false;
            // The engine reason is mapped by translateFromMtc, e.g. 2001 becomes 2.
            mCallback.onPushUpdateTokenResult(cookie, false, translateFromMtc(push.update.reason));
            startUpdateToken();
        }
    }

    public boolean canDeal(String name) {
        // name must be non-null; startsWith on null throws.
        return name.startsWith(TAG_PUSH);
    }

    @Override
    public void onOnlineMessageReceive(String sender, String array) {

    }

    @Override
    public void onOnlineMessageSendResult(int cookie, boolean succeed) {

    }

    @Override
    public void onServerMessageReceive(String sender, String uid, String array) {

    }

    @Override
    public void onLogin(boolean auth, int errCode) {

    }

    @Override
    public void onLogout(int code) {

    }

    @Override
    public void destroyObj() {
        if (mClient != null) {
            mClient.removeCallback(this);
            mClient = null;
        }
        MtcEngine.getInstance().removeMtcNotifyListener(this);
        // Uninitializes the shared engine after removing this listener, so no further
        // notifications reach this object.
        MtcEngine.getInstance().uninitialize();
    }

    @Override
    public boolean initialize(int type, String appid) {
        mTemplateId = appid;
        JCParam.Push push = new JCParam.Push();
        push.enable = true;
        // Success follows the engine's openNewPush result.
        return MtcEngine.getInstance().openNewPush(push).succ;
    }

    @Override
    public boolean uninitialize() {
        // Without a stub there is nothing to check out, so it returns false and leaves all state
        // unchanged.
        if (TextUtils.isEmpty(mStub)) {
            JCLog.error(TAG, "uninit 失败 Stub为空");
            return false;
        }

        JCResult result = MtcEngine.getInstance().checkout(mStub);
        JCLog.info(TAG, "uninit");
        // Local state is reset whatever checkout returned, so queued tokens are dropped and
        // updateToken returns -1 until initialize runs again.
        mStub = null;
        mTemplateId = null;
        mTokenTemplatesList.clear();
        return result.succ;
    }

    @Override
    public int updateToken(int type, String svcName, String token) {
        if (TextUtils.isEmpty(mTemplateId)) {
            JCLog.error(TAG, "uninit");
            return -1;
        }
        // buildToken returns an empty string on JSON failure, which is treated as rejection and
        // yields -1.
        String tokenTemplate = buildToken(type, svcName, token);
        if (!TextUtils.isEmpty(tokenTemplate)) {
            TokenTemplate tmp = new TokenTemplate();
            // Pre-increment makes the first cookie 1, the second 2; uninitialize does not reset
            // it.
            tmp.cookie = ++mCookie;
            tmp.template = tokenTemplate;
            mTokenTemplatesList.add(tmp);
            startUpdateToken();
            return mCookie;
        }
        return -1;
    }

    private void startUpdateToken() {
        // Three gates: a request already in flight, an empty queue, or a client that exists but is
        // not in state 3.
        if (mIsUpdate || mTokenTemplatesList.size() <= 0
                || (mClient != null && mClient.getState() != 3)
        ) {
            return;
        }

        // 更新标识
        mIsUpdate = true;
        // 取出需要更新的pushinfo
        TokenTemplate tokenTemplate = mTokenTemplatesList.get(0);
        // The entry leaves the queue before sending, so a failed send is not retried with the same
        // entry.
        mTokenTemplatesList.remove(0);
        // 更新pushInfo
        JCLog.info("updatePushInfo", "tokenTemplate: " + tokenTemplate.template + "\r\n" + "templateID: " + mTemplateId + "\r\n" + " cookie: " +
                tokenTemplate.cookie + "\r\n" + "stub: " + mStub);
        // On success the result arrives later through onNotify, which then sends the next entry.
        JCResult jcResult = MtcEngine.getInstance().updatePushInfo(tokenTemplate.template, mTemplateId, mStub, tokenTemplate.cookie);
        // Synchronous failure reports error code 3, then recurses to try the next entry; each pass
        // consumes one entry, so it stops once the queue is empty.
        if (!jcResult.succ) {
            mIsUpdate = false;
            mCallback.onPushUpdateTokenResult(jcResult.cookie, false, 3);
            JCLog.info(TAG, "updatePushInfo 调用失败");
            startUpdateToken();
        }
    }

    /**
     * Builds {"tokens":[{"type":...,"id":svcName,"token":token}]}; type 2 with id "svc" and token
     * "abc" gives {"tokens":[{"type":"FcmPush","id":"svc","token":"abc"}]}. Types outside 0 to 6
     * add no "type" key.
     */
    private String buildToken(int type, String svcName, String token) {
        JSONObject jsonObject = new JSONObject();
        JSONArray tokens = new JSONArray();
        JSONObject json = new JSONObject();
        try {
            if (type == 0) {
                json.put("type", SERVICE_NAME_MI);
            } else if (type == 1) {
                json.put("type", SERVICE_NAME_HMS);
            } else if (type == 2) {
                json.put("type", SERVICE_NAME_FCM);
            } else if (type == 3) {
                json.put("type", SERVICE_NAME_FLYME);
            } else if (type == 4) {
                json.put("type", SERVICE_NAME_OPPO);
            } else if (type == 5) {
                json.put("type", SERVICE_NAME_VIVO);
            } else if (type == 6) {
                json.put("type", SERVICE_NAME_HONOR);
            }
            json.put("id", svcName);
            json.put("token", token);
            tokens.put(json);
            jsonObject.put("tokens", tokens);
            JCLog.info(TAG, "Token :" + jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            JCLog.error(TAG, "生成TokenTemplate失败");
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public void onClientStateChange(int oldState, int state) {
        // Only a transition out of state 3 triggers a retry; startUpdateToken still applies its
        // own gates.
        if (oldState == 3) {
            startUpdateToken();
        }

    }

    /**
     * 2001 maps to 2, 2002 to 1, and anything else to 3, the same code startUpdateToken reports
     * when the call itself fails.
     */
    private int translateFromMtc(int reason) {
        switch (reason) {
            case 2001:
                return 2;

            case 2002:
                return 1;

            default:
                break;
        }

        return 3;
    }
}
