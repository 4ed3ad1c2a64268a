package com.zenrimex.cloud;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

/**
 * Builds one JSON object of flat dotted keys for a single vendor. Each init call replaces mData,
 * but if it throws, mData keeps its previous value, which is null if nothing was built yet.
 */
public class JCPushTemplate {

    /**
     * 厂商：小米
     */
    public final static int XIAOMI = 0;
    /**
     * 厂商：华为
     */
    public final static int HUAWEI = 1;
    /**
     * 厂商：fcm
     */
    public final static int GCM = 2;

    /**
     * 打印日志的标签
     */
    private static final String TAG = JCPushTemplate.class.getSimpleName();

    /**
     * Source-only marker for the vendor argument; only XIAOMI, HUAWEI and GCM produce keys.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PushManufacturer {
    }

    private String mData;

    /**
     * 生成小米推送
     *
     * @param appID 厂商分配的应用id
     * @param regID 厂商推送服务返回的token
     */
    public void initWithMiPush(String appID, String regID) {
        JSONObject push = new JSONObject();
        try {
            push.put("Notify.MiPush.AppId", appID);
            push.put("Notify.MiPush.RegId", regID);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generated mi push failed");
            return;
        }
        mData = push.toString();
    }

    /**
     * 生成华为推送
     *
     * @param appID 厂商分配的应用id
     * @param token 厂商推送服务返回的token
     */
    public void initWithHmsPush(String appID, String token) {
        JSONObject push = new JSONObject();
        try {
            push.put("Notify.HMSPush.AppId", appID);
            push.put("Notify.HMSPush.Token", token);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generate Huawei push failure");
            return;
        }
        mData = push.toString();
    }

    /**
     * 生成fcm推送
     *
     * @param senderID 厂商分配的应用id
     * @param regID    厂商推送服务返回的token
     */
    public void initWithGCM(String senderID, String regID) {
        JSONObject push = new JSONObject();
        try {
            push.put("Notify.GCM.SenderId", senderID);
            push.put("Notify.GCM.RegId", regID);
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Generate GCM push failed");
            return;
        }
        mData = push.toString();
    }

    /**
     * 生成呼叫推送
     *
     * @param type          厂商
     * @param callid              目标端，写入payload的to字段
     * @param calltype            推送描述（仅小米）
     * @param passThrough   厂商厂商专属消息透传，仅用于Android，0:通知栏消息；1:透传消息
     * @param androidMessage 兼容华为老版本的参数；发送android平台通知栏消息的 JSON 串。
     */
    public void initWithCall(@PushManufacturer int type, String callid, String calltype, String passThrough, String androidMessage) {

        JSONObject push = new JSONObject();
        try {
            // For a type other than the three constants, no keys are added and mData becomes "{}".
            if (type == XIAOMI) {
                // The ${...} markers stay as literal text. Only callid is spliced in, unescaped,
                // so it must hold no quote or backslash for the payload to stay valid JSON.
                push.put("Notify.MiPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\",\"to\":\"" + callid + "\",\"resend\":\"${ResendIndex}\"}");
                // 1209600 is 14 × 86400.
                push.put("Notify.MiPush.Invite.Expiration", String.valueOf(1209600L));
                push.put("Notify.MiPush.Invite.Title", "${Caller}");
                push.put("Notify.MiPush.Invite.Description", calltype);
                push.put("Notify.MiPush.Invite.PassThrough", passThrough);
                push.put("Notify.MiPush.Invite.ResendCount", "5");
                push.put("Notify.MiPush.Invite.ResendTimeout", "10");

            } else if (type == HUAWEI) {
                push.put("Notify.HMSPush.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\",\"to\":\"" + callid + "\",\"resend\":\"${ResendIndex}\"}");
                push.put("Notify.HMSPush.Invite.Expiration", String.valueOf(1209600L));
                // An empty or null androidMessage is sent as "{}".
                push.put("Notify.HMSPush.Invite.AndroidMessage", TextUtils.isEmpty(androidMessage) ? "{}" : androidMessage);
                push.put("Notify.HMSPush.Invite.PassThrough", passThrough);
                push.put("Notify.HMSPush.Invite.Priority", "0");
                push.put("Notify.HMSPush.Invite.CacheMode", "1");
                push.put("Notify.HMSPush.Invite.MsgType", "-1");
                push.put("Notify.HMSPush.Invite.UserType", "0");
                // Huawei resends 5 times only when passThrough is exactly "1"; any other value,
                // including null, gives 0.
                push.put("Notify.HMSPush.Invite.ResendCount", TextUtils.equals(passThrough,"1") ? "5" : "0");
                push.put("Notify.HMSPush.Invite.ResendTimeout", "10");

            } else if (type == GCM) {
                push.put("Notify.GCM.Invite.Payload", "{\"calltype\":\"${MediaType}\",\"caller\":\"${Caller}\",\"callid\":\"${CallId}\",\"to\":\"" + callid + "\",\"resend\":\"${ResendIndex}\"}");
                push.put("Notify.GCM.Invite.Expiration", String.valueOf(1209600L));
                push.put("Notify.GCM.Invite.ResendCount", "10");
                push.put("Notify.GCM.Invite.ResendTimeout", "10");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Failed to generate call parameters");
            return;
        }
        mData = push.toString();
    }

    /**
     * 生成消息推送的数据
     *
     * @param type          厂商
     * @param to            目标端
     * @param uid           消息id
     * @param text          消息内容
     * @param passThrough   厂商专属消息透传，仅用于Android，0:通知栏消息；1:透传消息
     * @param androidMessage 兼容华为老版本的参数；发送android平台通知栏消息的 JSON 串。
     */
    public void initWithText(@PushManufacturer int type, String to, String uid, String text, String passThrough, String androidMessage) {

        JSONObject payload = new JSONObject();
        try {
            if (type == XIAOMI) {
                // uid is part of every key, so each message gets its own set of keys.
                payload.put("Notify.MiPush.Message.Info." + uid + ".Title", "${Sender}");
                payload.put("Notify.MiPush.Message.Info." + uid + ".Description", TextUtils.isEmpty(text) ? "${Text}" : text);
                // When text is empty, the ${Text} marker is used instead. "to" is quoted as in the
                // other branches.
                payload.put("Notify.MiPush.Message.Info." + uid + ".Payload", "{\"sender\": \"${Sender}\",\"text\":" + (TextUtils.isEmpty(text) ? "\"${Text}\"" :
                        JSONObject.quote(text)) + ",\"to\":\"" + to + "\"}");
                payload.put("Notify.MiPush.Message.Info." + uid + ".Expiration", String.valueOf(1209600L));
                payload.put("Notify.MiPush.Message.Info." + uid + ".PassThrough", passThrough);

            } else if (type == HUAWEI) {
                payload.put("Notify.HMSPush.Message.Info." + uid + ".Payload", "{\"sender\":\"${Sender}\",\"text\":" + (TextUtils.isEmpty(text) ? "\"${Text}\"" :
                        JSONObject.quote(text)) + ",\"to\":\"" + to + "\"" + "}");
                payload.put("Notify.HMSPush.Message.Info." + uid + ".Expiration", String.valueOf(1209600L));
                //Android平台配置
                payload.put("Notify.HMSPush.Message.Info." + uid + ".AndroidMessage", TextUtils.isEmpty(androidMessage) ? "{}" : androidMessage);
                payload.put("Notify.HMSPush.Message.Info." + uid + ".PassThrough", passThrough);

            } else if (type == GCM) {
                // The text and passThrough arguments are not used for GCM; pass-through is always
                // "1".
                payload.put("Notify.GCM.Message.Info." + uid + ".Payload", "{\"sender\":\"${Sender}\",\"text\":\"${Text}\",\"to\":\"" + to + "\",\"resend\":\"${ResendIndex}\"}");
                payload.put("Notify.GCM.Message.Info." + uid + ".Expiration", String.valueOf(1209600L));
                payload.put("Notify.GCM.Message.Info." + uid + ".ResendCount", "5");
                payload.put("Notify.GCM.Message.Info." + uid + ".ResendTimeout", "20");
                payload.put("Notify.GCM.Message.Info." + uid + ".PassThrough", "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            JCLog.error(TAG, "Failed to generate call parameters");
            return;
        }
        mData = payload.toString();
    }

    /**
     * 返回解析出来的数据
     *
     * @return 数据
     */
    public String getData() {
        return mData;
    }

}
