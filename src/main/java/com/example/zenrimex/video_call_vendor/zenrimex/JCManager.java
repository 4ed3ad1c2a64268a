/*
 * Wraps a video-call SDK in one shared manager: it creates the client, media device, call and push
 * objects and passes itself as the callback for the client, device, call and media channel.
 * Callers run initialize first, then set a UniJSCallback and a Handler, then call login. Login
 * results go to the JS callback. Answered and finished call states go to the Handler as message 3
 * with a JCallAnswterEvent or message 2 with a JRemoteFinishEvent. Other outcomes, such as login,
 * logout, outgoing call, incoming ring, offline callee, network status and first video frame, are
 * posted on the default EventBus. The isCallIng flag is set when a call item is added and cleared
 * when one is removed, and it gates the incoming-ring event. The media channel is created only on
 * demand, and its participant callbacks reuse the same Handler messages as one-to-one calls.
 */
package com.example.zenrimex.video_call_vendor.zenrimex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.apkfuns.logutils.LogUtils;
import com.example.zenrimex.jcevent.JCCallMessageEvent;
import com.example.zenrimex.jcevent.JCEvent;
import com.example.zenrimex.jcevent.JCLoginEvent;
import com.example.zenrimex.jcevent.JCRemoteOffLineEvent;
import com.example.zenrimex.jcevent.JCVideoFirstDecodeEvent;
import com.example.zenrimex.jcevent.JCallAnswterEvent;
import com.example.zenrimex.jcevent.JCallNetEvent;
import com.example.zenrimex.jcevent.JCallOutEvent;
import com.example.zenrimex.jcevent.JPHoonCallEvent;
import com.example.zenrimex.jcevent.JRemoteFinishEvent;
import com.example.zenrimex.jcevent.OnReceiveInviteListener;
import com.zenrimex.cloud.JCCall;
import com.zenrimex.cloud.JCCallCallback;
import com.zenrimex.cloud.JCCallItem;
import com.zenrimex.cloud.JCClient;
import com.zenrimex.cloud.JCClientCallback;
import com.zenrimex.cloud.JCMediaChannel;
import com.zenrimex.cloud.JCMediaChannelCallback;
import com.zenrimex.cloud.JCMediaChannelParticipant;
import com.zenrimex.cloud.JCMediaChannelQueryInfo;
import com.zenrimex.cloud.JCMediaDevice;
import com.zenrimex.cloud.JCMediaDeviceCallback;
import com.zenrimex.cloud.JCMediaDeviceVideoCanvas;
import com.zenrimex.cloud.JCPush;
import com.zenrimex.cloud.LoginParam;
import com.cyvabex.cloud.zmf.ZmfVideo;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import org.greenrobot.eventbus.EventBus;

public class JCManager implements JCClientCallback, JCCallCallback, JCMediaDeviceCallback, JCMediaChannelCallback {

    /**
     * Fallback that login uses when serverAddres is null. The value only goes into the login log
     * line and is never passed to the client.
     */
    public static final String ASR_ADDRESS = "http:cn.router.justalkcloud.com:8080";

    /**
     * Tag for the android.util.Log trace lines in the call, early-media and channel callbacks, so
     * filtering by this tag collects the call-state trace in one stream.
     */
    public static final String VOICE_TRACE = " ";

    private static final String TAG = "JCManagerControl";

    /**
     * SDK handles that initialize sets and uninitialize sets back to null. They are public and
     * read directly elsewhere, so they can be null before initialize or after uninitialize.
     */
    public JCClient client;
    public JCPush push;
    public JCCall call;
    public JCMediaChannel mediaChannel;
    public JCMediaDevice mediaDevice;

    private static final class JCManagerHolder {
        private static final JCManager INSTANCE = new JCManager();
    }


    /**
     * Creates the shared instance on the first call with a plain null check and returns that same
     * object afterwards. login and logout reach the client through this accessor.
     */
    public static JCManager getInstance() {
        if (instance == null) {
            instance = new JCManager();
        }
        return instance;
    }

    private static JCManager instance;


    /**
     * Always returns true. The Context is kept for the notification cancel and the broadcast in
     * onCallItemRemove, so initialize must run before any call item is removed.
     */
    public boolean initialize(Context context, String appKey) {
        mContext = context;
        // Creation order matters: the device, call and push objects all take the client, and the
        // call also takes the device, so client and device must exist first.
        client = JCClient.create(mContext, appKey, this, null);
        mediaDevice = JCMediaDevice.create(client, this);
        call = JCCall.create(client, mediaDevice, this);
        push = JCPush.create(client);
        // Sets screen orientation, capture and render rotation listening, and the device video
        // angle all to 0 before the log line reads the angle back.
        ZmfVideo.screenOrientation(0);
        ZmfVideo.captureListenRotation(0, 0);
        ZmfVideo.renderListenRotation(0, 0);
        // The speaker defaults and the internal audio routing flag are set before enableSpeaker,
        // so the device starts with output on the speaker.
        mediaDevice.defaultSpeakerOn = true;
        mediaDevice.useInternalAudioDeviceLogic = true;
        mediaDevice.setVideoAngle(0);
        // 打开扬声器
        mediaDevice.enableSpeaker(true);
        LogUtils.d("initialize()====>菊风初始化完成。。。" + mediaDevice.getVideoAngle());
        saveLoginLog("initialize()====>菊风初始化完成。。。");
        // Drops any channel reference left from an earlier initialize; ensureMediaChannel creates
        // a new channel when one is needed.
        mediaChannel = null;
        Log.i(VOICE_TRACE, "initialize done, mediaChannel lazy (not created)");
        client.setForeground(true);
        return true;
    }

    /**
     * 延迟创建 mediaChannel，client 与 mediaDevice 都已存在时才创建。
     */
    public JCMediaChannel ensureMediaChannel() {
        // Creates the channel only when none exists and both client and device are present.
        // Otherwise it returns the current value, which is null before initialize, so callers must
        // check the result.
        if (mediaChannel == null && client != null && mediaDevice != null) {
            mediaChannel = JCMediaChannel.create(client, mediaDevice, this);
            Log.i(VOICE_TRACE, "ensureMediaChannel created");
        }
        return mediaChannel;
    }

    /**
     * Does nothing when there is no channel. stop runs before leave, and any Throwable from either
     * call is logged and swallowed. The field keeps its reference, so a later ensureMediaChannel
     * returns the same channel.
     */
    public void stopAndLeaveMediaChannel() {
        if (mediaChannel == null) {
            return;
        }
        try {
            mediaChannel.stop();
            mediaChannel.leave();
        } catch (Throwable e) {
            Log.e(VOICE_TRACE, "stopAndLeaveMediaChannel error", e);
        }
    }

    /**
     * Destroys in reverse dependency order: push, call, channel, device, then client. Because the
     * fields become null and the block is guarded by client, a second call only writes the log
     * line.
     */
    public void uninitialize() {
        if (client != null) {
            JCPush.destroy();
            JCCall.destroy();
            JCMediaChannel.destroy();
            JCMediaDevice.destroy();
            JCClient.destroy();

            push = null;
            call = null;
            mediaChannel = null;
            mediaDevice = null;
            client = null;
        }
        LogUtils.d("uninitialize()======>解除引用菊风sdk");
    }

    /**
     * Receives the login result payloads from login and onLogin. It must be set before login,
     * because both paths invoke it without a null check.
     */
    public void setUniJSCallback(UniJSCallback initCallback) {
        callback = initCallback;
    }

    private UniJSCallback callback;

    /**
     * 登录
     */
    public void login(String imie, String userPass, String serverAddres, LoginParam item, String tag) {
        // serverAddres is only used in the log text. The login call's return value is only logged;
        // the real outcome arrives later through onLogin.
        if (serverAddres == null)
            serverAddres = ASR_ADDRESS;
        // When the client state is not 3, a login is started. When it is 3, no login is made and
        // the JS side at once gets the same status-0 payload that onLogin sends on success.
        if(getInstance().client.getState() != 3) {
            LogUtils.d("菊风登录是否成功" + getInstance().client.login(imie, userPass, item));
            // The password is written to the log as a fixed mask, never as its value.
            saveLoginLog(tag + "====>菊风SDK开始登录：账号：" + imie + ",密码：***" + ",ip:" + serverAddres);
        } else {
            JSONObject object = new JSONObject();
            object.put("status", 0);
            object.put("msg", "初始化检验成功");
            callback.invoke(JSON.toJSON(object));
        }
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Logs the account and address after logout is requested. The logout result itself comes
        // back through onLogout.
        if (getInstance().client != null) {
            getInstance().client.logout();
            saveLoginLog("退出登录：账号：" + client.getUserId() + ",ip:" + client.getServerAddress());
        }
    }

    @Override
    public void onLogin(boolean success, int reason) {
        // On success the JS callback gets status 0 and a JCLoginEvent is posted. On failure it
        // gets status 1, the reason is only logged, and no EventBus event is posted.
        if (success) {
            LogUtils.d(client.getUserId() + "onLogin()======>已登录" + client.getServerAddress() + ",appkey:" + client.getAppkey());
            saveLoginLog("菊风SDK登录成功：账号：" + client.getUserId() + ",ip:" + client.getServerAddress());
            JSONObject object = new JSONObject();
            object.put("status", 0);
            object.put("msg", "初始化检验成功");
            callback.invoke(JSON.toJSON(object));
            EventBus.getDefault().post(new JCLoginEvent(success, reason));
        } else {
            JSONObject object = new JSONObject();
            object.put("status", 1);
            object.put("msg", "初始化检验失败");
            callback.invoke(JSON.toJSON(object));
            LogUtils.d("onLogin()=====>" + client.getUserId() + ",getServerAddress:" + client.getServerAddress() + "登录失败=============>原因" + reason + ", appkey:" + client.getAppkey());
            saveLoginLog("菊风SDK登录失败：账号：" + client.getUserId() + ",ip:" + client.getServerAddress() + ",reason:" + reason);
        }
    }

    /**
     * Creates a device from the current client only when none is set, so it can rebuild the device
     * after setMediaDevice(null) without running initialize again.
     */
    public JCMediaDevice getMediaDevice() {
        if (mediaDevice == null) {
            mediaDevice = JCMediaDevice.create(client, this);
        }
        return mediaDevice;
    }

    @Override
    public void onLogout(int reason) {
        // client is null-checked because uninitialize may already have cleared it. The LOGOUT
        // event is posted either way.
        if (client != null) {
            LogUtils.d("onLogout()=====>" + client.getUserId() + "已登出" + "  reason:" + reason);
            saveLoginLog("菊风SDK退出登录成功" + client.getUserId() + "已登出" + "  reason:" + reason);
        }
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.LOGOUT));
    }

    @Override
    public void onClientStateChange(int i, int i1) {
        // Both state arguments are ignored; subscribers only get a generic CLIENT_STATE_CHANGE
        // event and must query the client themselves.
        EventBus.getDefault().post(new JCEvent(JCEvent.EventType.CLIENT_STATE_CHANGE));
    }

    private Context mContext;


    @Override
    public void onCallItemAdd(JCCallItem jcCallItem) {
        // By the ternary in this log line, direction 1 is outgoing and 0 is incoming. Only the two
        // direction/state pairs below do anything; every other added item only sets isCallIng.
        LogUtils.d("JCCallCallback->  onCallItemAdd()======> 接到通话来电 通话方向：" + jcCallItem.getDirection() + ((jcCallItem.getDirection() == 1) ? "呼出" : "呼入") + "====>通话对象:" + jcCallItem.getUserId() + "JCCallItem  state:" + jcCallItem.getState() + "JCCallItem  reason:" + jcCallItem.getReason() + "    Ticket==> " + jcCallItem.getTicket() + "    ExtraParam==> " + jcCallItem.getExtraParam());
        Log.i(VOICE_TRACE, "onCallItemAdd dir=" + jcCallItem.getDirection() + " state=" + jcCallItem.getState()
                + " video=" + jcCallItem.getVideo() + " user=" + jcCallItem.getUserId()
                + " handleMessageNull=" + (handleMessage == null));
        //呼出
        if (jcCallItem.getDirection() == 1 && jcCallItem.getState() == 0) {
            JCallOutEvent jCallOutEvent = new JCallOutEvent();
            jCallOutEvent.setNowCallOut(true);
            EventBus.getDefault().post(jCallOutEvent);
            LogUtils.d("onCallItemAdd()======>" + client.getUserId() + "视频已拨出");
            Log.i(VOICE_TRACE, "onCallItemAdd OUT_INIT 已拨出");
        } else if (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 1) {
            if (!isCallIng) {
                JPHoonCallEvent jPHoonCallEvent = new JPHoonCallEvent();
                // Example: userId "ab-12-x" gives indexOf("-") = 2, so substring(3) is "12-x".
                // With no "-", indexOf returns -1 and substring(0) keeps the whole id.
                String account = jcCallItem.getUserId().substring(jcCallItem.getUserId().indexOf("-") + 1);
                LogUtils.d("accountId:" + account);
                jPHoonCallEvent.setVideoImei(account);//截取 userId 中第一个 "-" 之后的部分
                jPHoonCallEvent.setDeviceAccount(jcCallItem.getUserId());
                jPHoonCallEvent.setFormType(2);
                EventBus.getDefault().post(jPHoonCallEvent);
            }
            LogUtils.d("onCallItemAdd()======>" + client.getUserId() + "接收到视频邀请");
            // The listener is optional; when none is set, the invite is seen only through the
            // EventBus ring event.
            if (onReceiveInviteListener != null) {
                onReceiveInviteListener.receiveInvite();
                LogUtils.d( client.getUserId() + "接收到视频邀请");
            }
        }

        // Set for every added item, whatever its direction or state, so a ring reported later by
        // onCallItemUpdate is not posted a second time.
        isCallIng = true; //onCallItemRemove 时置回 false
    }


    public OnReceiveInviteListener onReceiveInviteListener;

    public void setOnReceiveInviteListener(OnReceiveInviteListener onReceiveInviteListener) {
        this.onReceiveInviteListener = onReceiveInviteListener;
    }

    /**
     * True from onCallItemAdd until onCallItemRemove. Only the ring-event paths read it.
     */
    private boolean isCallIng;


    @Override
    public void onCallItemRemove(JCCallItem jcCallItem, int i, String s) {
        LogUtils.d("JCCallCallback->  onCallItemRemove()======>通话已移除 通话方向：" + jcCallItem.getDirection() + ((jcCallItem.getDirection() == 1) ? "呼出" : "呼入") + "====>通话对象:" + jcCallItem.getUserId() + "JCCallItem  state:" + jcCallItem.getState() + "JCCallItem  reason:" + jcCallItem.getReason());
        Log.i(VOICE_TRACE, "onCallItemRemove dir=" + jcCallItem.getDirection() + " state=" + jcCallItem.getState() + " reason=" + i + " desc=" + s + " user=" + jcCallItem.getUserId());
        // Cancels notification id 10 at the start of every removal, before any branch is chosen;
        // this needs mContext from initialize.
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10);

        // One event object shared by the branches below; each fills in calling, item and reason
        // before sending it as Handler message 2.
        JRemoteFinishEvent remoteFinish = new JRemoteFinishEvent();
        LogUtils.d("item", jcCallItem.getState() + " " + i);
        //远程结束通话(在线)
        if ((jcCallItem.getDirection() == 1 && jcCallItem.getState() == 6)
                || (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 5)
                || (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 7)) {

            if (i == 0) {//未接听,取消通话
                remoteFinish.setCalling(false);
                remoteFinish.setJcCallItem(jcCallItem);
                remoteFinish.setReason(i);
                LogUtils.d("onCallItemRemove()======>" + client.getUserId() + "未接听，视频结束");
                if (handleMessage != null) {
                    handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
                }
            } else if (i == 10 || i == 11) {//不在线
                // Offline or missing-user reasons go to EventBus as JCRemoteOffLineEvent rather
                // than to the Handler.
                JCRemoteOffLineEvent jcRemoteOffLineEvent = new JCRemoteOffLineEvent();
                jcRemoteOffLineEvent.setOffLine(true);
                jcRemoteOffLineEvent.setJcCallItem(jcCallItem);
                EventBus.getDefault().post(jcRemoteOffLineEvent);
                LogUtils.d("onCallItemRemove()======>" + jcCallItem.getUserId() + "不在线或者用户不存在");
                // Returns here, so isCallIng is reset before returning for the offline case.
                isCallIng = false;
                return;
            } else if (jcCallItem.getDirection() == 1 && (i == 9 || i == 8)) {//遇忙了
                JRemoteFinishEvent remoteFinishEvent1 = new JRemoteFinishEvent();
                remoteFinishEvent1.setBusy(true);
                remoteFinishEvent1.setJcCallItem(jcCallItem);
                remoteFinishEvent1.setReason(i);
                if (handleMessage != null) {
                    handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinishEvent1));
                }
            }
        } else if ((jcCallItem.getDirection() == 1 && jcCallItem.getState() == 4)
                || (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 4)) {//远程结束通话(通话中挂断)
            remoteFinish.setCalling(true);
            remoteFinish.setJcCallItem(jcCallItem);
            remoteFinish.setReason(i);
            LogUtils.d("onCallItemRemove()======>" + jcCallItem.getUserId() + "视频结束");
            if (handleMessage != null) {
                handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
            }
        } else if (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 100) {//待接通视频通话结束
            remoteFinish.setCalling(false);
            remoteFinish.setJcCallItem(jcCallItem);
            remoteFinish.setReason(i);
            if (handleMessage != null) {
                handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
            }
        } else if (jcCallItem.getDirection() == 1 && jcCallItem.getState() == 100) {//呼出正在呼叫过程中结束通话
            remoteFinish.setCalling(false);
            remoteFinish.setJcCallItem(jcCallItem);
            remoteFinish.setReason(i);
            //发送广播消息
            Intent intent = new Intent("JRemoteFinishEvent");
            intent.putExtra("JRemoteFinishEvent", remoteFinish);
            intent.setPackage(mContext.getPackageName());
            mContext.sendBroadcast(intent);
            if (handleMessage != null) {
                handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
            }
        }

        // Reached by every path except the offline return, which clears the flag itself, so no
        // removal leaves isCallIng set.
        isCallIng = false;
    }

    @Override
    public void onCallItemUpdate(JCCallItem jcCallItem, JCCallItem.ChangeParam changeParam) {
        LogUtils.d("JCCallCallback->  onCallItemUpdate()======>dIR:" + jcCallItem.getDirection() + "   " + client.getUserId() + "用户通话状态发生改变" + jcCallItem.getUserId() + " ZenriMexState：" + jcCallItem.getState() + " isVideo:" + jcCallItem.getVideo() + " videoNetRx:" + jcCallItem.getVideoNetReceiveStatus() + " audioNetRx:" + jcCallItem.getAudioNetReceiveStatus());
        Log.i(VOICE_TRACE, "onCallItemUpdate dir=" + jcCallItem.getDirection() + " state=" + jcCallItem.getState()
                + " video=" + jcCallItem.getVideo() + " videoNetRx=" + jcCallItem.getVideoNetReceiveStatus()
                + " audioNetRx=" + jcCallItem.getAudioNetReceiveStatus() + " user=" + jcCallItem.getUserId()
                + " handleMessageNull=" + (handleMessage == null));
        if (jcCallItem.getDirection() == 1 && jcCallItem.getState() == 1) {
            Log.i(VOICE_TRACE, "branch=OUT_PENDING 对方响铃");
        } else if (jcCallItem.getState() == 2) {
            Log.i(VOICE_TRACE, "branch=STATE_CONNECTING -> notifyCallAnswered");
            // States 2 and 3 both notify, so for one call the Handler can get message 3 more than
            // once and must allow repeats.
            notifyCallAnswered(jcCallItem, changeParam);
        } else if (jcCallItem.getState() == 3) {
            Log.i(VOICE_TRACE, "branch=STATE_TALKING -> notifyCallAnswered");
            notifyCallAnswered(jcCallItem, changeParam);
        } else if (jcCallItem.getVideoNetReceiveStatus() == -3) {
            boolean answered = jcCallItem.getState() == 2
                    || jcCallItem.getState() == 3;
            boolean audioUp = isAudioNetUp(jcCallItem);
            Log.i(VOICE_TRACE, "branch=VIDEO_NET_DISCONNECTED state=" + jcCallItem.getState()
                    + " connectingOrTalking=" + answered + " audioUp=" + audioUp
                    + " audioNetRx=" + jcCallItem.getAudioNetReceiveStatus());
            if (answered && audioUp) {
                LogUtils.d("onCallItemUpdate()======>视频网断开但音频已通，按接听处理 state:" + jcCallItem.getState() + " audioNetRx:" + jcCallItem.getAudioNetReceiveStatus());
                Log.i(VOICE_TRACE, "branch=VIDEO_NET_DISCONNECTED -> notifyCallAnswered(audioUp)");
                notifyCallAnswered(jcCallItem, changeParam);
                return;
            }
            // Sends message 2 with remoteNoNet true and calling false. When no Handler is set, the
            // result is only logged.
            JRemoteFinishEvent remoteFinish = new JRemoteFinishEvent();
            remoteFinish.setCalling(false);
            remoteFinish.setRemoteNoNet(true);
            remoteFinish.setJcCallItem(jcCallItem);
            if (handleMessage != null) {
                handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
                Log.i(VOICE_TRACE, "branch=VIDEO_NET_DISCONNECTED -> send REMOTE_NO_NET");
            } else {
                Log.i(VOICE_TRACE, "branch=VIDEO_NET_DISCONNECTED -> REMOTE_NO_NET but handleMessage=null");
            }
            LogUtils.d(client.getUserId() + "网络状态不行挂断");
        } else if (jcCallItem.getDirection() == 0 && jcCallItem.getState() == 1) {
            Log.i(VOICE_TRACE, "branch=IN_PENDING 呼入振铃");
            if (!isCallIng) {
                JPHoonCallEvent jPHoonCallEvent = new JPHoonCallEvent();
                String account = jcCallItem.getUserId().substring(jcCallItem.getUserId().indexOf("-") + 1);
                LogUtils.d("onCallItemUpdate()======>accountId:" + account);
                //截取 userId 中第一个 "-" 之后的部分
                jPHoonCallEvent.setVideoImei(account);
                jPHoonCallEvent.setDeviceAccount(jcCallItem.getUserId());
                jPHoonCallEvent.setFormType(2);
                EventBus.getDefault().post(jPHoonCallEvent);
            }
        } else {
            Log.i(VOICE_TRACE, "branch=UNHANDLED state=" + jcCallItem.getState() + " dir=" + jcCallItem.getDirection()
                    + " videoNetRx=" + jcCallItem.getVideoNetReceiveStatus()
                    + " audioNetRx=" + jcCallItem.getAudioNetReceiveStatus()
                    + " audioUp=" + isAudioNetUp(jcCallItem));
            // Fallback for outgoing items: audio up and a state other than 0 or 1 counts as
            // answered. Example: direction 1, state 5, audio status 0 passes all three tests and
            // calls notifyCallAnswered.
            if (jcCallItem.getDirection() == 1
                    && isAudioNetUp(jcCallItem)
                    && jcCallItem.getState() != 0
                    && jcCallItem.getState() != 1) {
                Log.i(VOICE_TRACE, "branch=UNHANDLED -> notifyCallAnswered(audioUp fallback)");
                notifyCallAnswered(jcCallItem, changeParam);
            }
        }
    }

    /** 音频接收状态既不是 -3 也不是 -100 时视为音频已通 */
    private boolean isAudioNetUp(JCCallItem item) {
        // A null item counts as audio down. Example: status -3 or -100 gives false, and status 0
        // gives true.
        if (item == null) {
            return false;
        }
        int audioRx = item.getAudioNetReceiveStatus();
        return audioRx != -3
                && audioRx != -100;
    }

    /** 发送接听事件，网络状态变化时同时发送网络事件 */
    private void notifyCallAnswered(JCCallItem jcCallItem, JCCallItem.ChangeParam changeParam) {
        // Sends message 3 to the Handler, or logs an error when none is set. A net-status event is
        // posted only when changeParam is non-null and its netStatus flag is set, so the
        // early-media path, which passes null, never posts one.
        JCallAnswterEvent jCallAnswterEvent = new JCallAnswterEvent();
        jCallAnswterEvent.setJcCallItem(jcCallItem);
        if (handleMessage != null) {
            handleMessage.sendMessage(handleMessage.obtainMessage(3, jCallAnswterEvent));
            Log.i(VOICE_TRACE, "notifyCallAnswered SEND JCALLANSWTEREVENT"
                    + " state=" + (jcCallItem != null ? jcCallItem.getState() : -1)
                    + " videoNetRx=" + (jcCallItem != null ? jcCallItem.getVideoNetReceiveStatus() : -1)
                    + " audioNetRx=" + (jcCallItem != null ? jcCallItem.getAudioNetReceiveStatus() : -1)
                    + " user=" + (jcCallItem != null ? jcCallItem.getUserId() : "null"));
        } else {
            LogUtils.d("onCallItemUpdate()======>对方已接听但 handleMessage 为空，UI 无法切换");
            Log.e(VOICE_TRACE, "notifyCallAnswered FAIL handleMessage=null，UI 无法切换到通话中");
        }
        if (changeParam != null && changeParam.netStatus) {
            JCallNetEvent jCallNetEvent = new JCallNetEvent();
            // Reports the audio receive status while audio is up, otherwise the video status.
            // Example: audio -3 and video 2 posts 2.
            int netStatus = isAudioNetUp(jcCallItem) ? jcCallItem.getAudioNetReceiveStatus()
                    : jcCallItem.getVideoNetReceiveStatus();
            jCallNetEvent.setNetStatus(netStatus);
            EventBus.getDefault().post(jCallNetEvent);
            LogUtils.d("onCallItemUpdate()======>网络状态改变" + changeParam.netStatus + "    net:" + netStatus);
        }
        LogUtils.d("onCallItemUpdate()======>" + client.getUserId() + "对方已接听" + jcCallItem.getUserId());
    }

    @Override
    public void onMessageReceive(String s, String s1, JCCallItem jcCallItem) {
        LogUtils.d("JCCallCallback->  onMessageReceive===>");
        // Forwards both strings and the item unchanged in one JCCallMessageEvent for EventBus
        // subscribers.
        EventBus.getDefault().post(new JCCallMessageEvent(s, s1, jcCallItem));
    }

    @Override
    public void onMissedCallItem(JCCallItem jcCallItem) {
        LogUtils.d("JCCallCallback->  onMissedCallItem===>");
    }

    @Override
    public void onDtmfReceived(JCCallItem jcCallItem, int i) {
        LogUtils.d("JCCallCallback->  onDtmfReceived===>");

    }

    @Override
    public void onEarlyMediaReceived(JCCallItem jcCallItem) {
        LogUtils.d("onEarlyMediaReceived");
        // A null item is logged and ignored.
        if (jcCallItem == null) {
            Log.i(VOICE_TRACE, "onEarlyMediaReceived item=null");
            return;
        }
        Log.i(VOICE_TRACE, "onEarlyMediaReceived dir=" + jcCallItem.getDirection()
                + " state=" + jcCallItem.getState() + " video=" + jcCallItem.getVideo()
                + " videoNetRx=" + jcCallItem.getVideoNetReceiveStatus()
                + " audioNetRx=" + jcCallItem.getAudioNetReceiveStatus()
                + " active=" + jcCallItem.getActive());
        // Outgoing items past states 0 and 1 are treated as answered as soon as early media
        // arrives, using the same test as the fallback in onCallItemUpdate but without the audio
        // check.
        if (jcCallItem.getDirection() == 1
                && jcCallItem.getState() != 0
                && jcCallItem.getState() != 1) {
            Log.i(VOICE_TRACE, "onEarlyMediaReceived -> notifyCallAnswered");
            notifyCallAnswered(jcCallItem, null);
        }
    }

    /**
     * This Handler gets message 2 with a JRemoteFinishEvent and message 3 with a
     * JCallAnswterEvent. While it is null, those results are dropped, and some paths only log that
     * they were.
     */
    public void setHandleMessage(Handler handler) {
        this.handleMessage = handler;
    }

    private Handler handleMessage;

    /**
     * Only replaces the field, which getMediaDevice and ensureMediaChannel then use. The call
     * object keeps the device it was created with in initialize.
     */
    public void setMediaDevice(JCMediaDevice mediaDevice) {
        this.mediaDevice = mediaDevice;
    }

    @Override
    public void onCameraUpdate() {
        Log.d("item2", "onCameraUpdate");
    }

    @Override
    public void onAudioOutputTypeChange(int i) {
        LogUtils.d("音频输出发生改变");
    }

    @Override
    public void onRenderReceived(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
        LogUtils.d( "onRenderReceived()======>接收到视频画面");
    }

    /**
     * Posts a JCVideoFirstDecodeEvent with firstCode true and the canvas that started rendering,
     * so subscribers can act on the first rendered frame.
     */
    @Override
    public void onRenderStart(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
        LogUtils.d( "开始渲染");
        JCVideoFirstDecodeEvent videoFirstDecodeEvent = new JCVideoFirstDecodeEvent();
        videoFirstDecodeEvent.setFirstCode(true);
        videoFirstDecodeEvent.setJcMediaDeviceVideoCanvas(jcMediaDeviceVideoCanvas);
        EventBus.getDefault().post(videoFirstDecodeEvent);
    }

    @Override
    public void onVideoError(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
        LogUtils.d( "视频渲染错误");
    }

    @Override
    public void onParticipantVolumeChange(JCMediaChannelParticipant jcMediaChannelParticipant) {

    }

    @Override
    public void onJoin(boolean b, int i, String s) {
        // After a successful join, audio and video upload are both enabled. A failed join, or a
        // missing channel reference, changes nothing.
        if (b && mediaChannel != null) {
            mediaChannel.enableUploadAudioStream(true);
            mediaChannel.enableUploadVideoStream(true);
        }
    }

    @Override
    public void onStop(boolean b, int i) {

    }

    @Override
    public void onLeave(int reason, String channelId) {
        LogUtils.d(TAG, "离开频道结果回调 onLeave reason ==" + reason + "  channelId==" + channelId);
        // Stops the local participant's video after leaving, if the channel still reports a self
        // participant.
        if (mediaChannel != null && mediaChannel.getSelfParticipant() != null) {
            mediaChannel.getSelfParticipant().stopVideo();
        }
    }

    @Override
    public void onQuery(int i, boolean b, int i1, JCMediaChannelQueryInfo jcMediaChannelQueryInfo) {

    }

    @Override
    public void onInviteSipUserResult(int i, boolean b, int i1) {

    }

    @Override
    public void onServerMessageReceive(String s, String s1, String s2) {

    }

    @Override
    public void onMessageReceive(String s, String s1, String s2) {

    }

    @Override
    public void onOnlineMessageReceive(String s, String s1) {

    }

    @Override
    public void onOnlineMessageSendResult(int i, boolean b) {

    }

    @Override
    public void onSipRingInfoReceived(JCCallItem jcCallItem, String s) {

    }

    @Override
    public void onAudioError(boolean b) {

    }

    @Override
    public void onAudioResume() {

    }

    @Override
    public void onMediaChannelStateChange(int i, int i1) {

    }

    @Override
    public void onMediaChannelPropertyChange(JCMediaChannel.PropChangeParam propChangeParam) {

    }

    @Override
    public void onNeedKeyFrame() {

    }

    @Override
    public void onParticipantJoin(JCMediaChannelParticipant jcMediaChannelParticipant) {
        LogUtils.d(TAG, "onParticipantJoin 新成员加入回调");

        // In a channel call, the answer message carries the participant instead of a call item,
        // and the network event uses that participant's net status.
        JCallAnswterEvent jCallAnswterEvent = new JCallAnswterEvent();
        jCallAnswterEvent.setJcMediaChannelParticipant(jcMediaChannelParticipant);
        if (handleMessage != null) {
            handleMessage.sendMessage(handleMessage.obtainMessage(3, jCallAnswterEvent));
        }
        //网络状态
        JCallNetEvent jCallNetEvent = new JCallNetEvent();
        jCallNetEvent.setNetStatus(jcMediaChannelParticipant.getNetStatus());
        EventBus.getDefault().post(jCallNetEvent);
        LogUtils.d(TAG, "onCallItemUpdate()======>" + client.getUserId() + "呼出对方接听" + jcMediaChannelParticipant.getUserId());


    }

    @Override
    public void onParticipantLeft(JCMediaChannelParticipant jcMediaChannelParticipant) {
        LogUtils.d(TAG, "onParticipantLeft 成员离开回调");

        JRemoteFinishEvent remoteFinish = new JRemoteFinishEvent();

        // Needs mediaChannel to be non-null. A list of size 1 ends the call with calling true.
        // Otherwise each remaining participant that is not self is re-announced.
        if (mediaChannel.getParticipants().size() == 1) {
            // 只剩自己，视频结束
            remoteFinish.setCalling(true);
            remoteFinish.setJcMediaChannelParticipant(jcMediaChannelParticipant);
            LogUtils.d(TAG, "onCallItemRemove()======>" + client.getUserId() + "未接听，视频结束");
            if (handleMessage != null) {
                handleMessage.sendMessage(handleMessage.obtainMessage(2, remoteFinish));
            }

        } else {

            // Example: self plus two others in the list gives two message-3 sends and two
            // net-status posts.
            for (JCMediaChannelParticipant jcMediaChannelParticipants : mediaChannel.getParticipants()) {
                if (!jcMediaChannelParticipants.isSelf()) {
                    LogUtils.d(TAG, "onParticipantJoin 新成员加入回调");
                    JCallAnswterEvent jCallAnswterEvent = new JCallAnswterEvent();
                    jCallAnswterEvent.setJcMediaChannelParticipant(jcMediaChannelParticipants);
                    if (handleMessage != null) {
                        handleMessage.sendMessage(handleMessage.obtainMessage(3, jCallAnswterEvent));
                    }
                    //网络状态
                    JCallNetEvent jCallNetEvent = new JCallNetEvent();
                    jCallNetEvent.setNetStatus(jcMediaChannelParticipants.getNetStatus());
                    EventBus.getDefault().post(jCallNetEvent);
                    LogUtils.d(TAG, "onParticipantLeft()======>" + client.getUserId() + "成员离开回调 更新视频" + jcMediaChannelParticipants.getUserId());

                }
            }
        }
    }

    @Override
    public void onParticipantUpdate(JCMediaChannelParticipant jcMediaChannelParticipant, JCMediaChannelParticipant.ChangeParam changeParam) {
        Log.e("接听回调", "---------" + jcMediaChannelParticipant.isCreator());
        Log.e("接听回调", "11---------" + jcMediaChannelParticipant.isSelf());
        LogUtils.d(TAG, "onParticipantUpdate 成员更新回调 " + jcMediaChannelParticipant.isSelf());
        LogUtils.d(TAG, "onParticipantUpdate 成员更新回调 " + jcMediaChannelParticipant.isCreator());
        LogUtils.d(TAG, "onParticipantUpdate 成员更新回调 " + mediaChannel.getParticipants().size());
        // Reads element 0 of the participant list, so this callback expects the channel to hold at
        // least one participant.
        LogUtils.d(TAG, "onParticipantUpdate成员更新回调" + mediaChannel.getParticipants().size() + "           " + client.getUserId() + "成员离开回调 更新视频" + mediaChannel.getParticipants().get(0).getUserId());

        // Only updates for the local participant act: own video is started with arguments 1 and 3,
        // and when self is not the creator, each other participant is announced as answered. This
        // runs on every self update, so the announcements can repeat.
        if (jcMediaChannelParticipant.isSelf()) {
            jcMediaChannelParticipant.startVideo(1, 3);
            // 判断自己是不是频道创建者
            if (!jcMediaChannelParticipant.isCreator()) {
                for (JCMediaChannelParticipant jcMediaChannelParticipants : mediaChannel.getParticipants()) {
                    if (!jcMediaChannelParticipants.isSelf()) {
                        LogUtils.d(TAG, "onParticipantJoin 新成员加入回调");
                        JCallAnswterEvent jCallAnswterEvent = new JCallAnswterEvent();
                        jCallAnswterEvent.setJcMediaChannelParticipant(jcMediaChannelParticipants);
                        if (handleMessage != null) {
                            handleMessage.sendMessage(handleMessage.obtainMessage(3, jCallAnswterEvent));
                        }
                        //网络状态
                        JCallNetEvent jCallNetEvent = new JCallNetEvent();
                        jCallNetEvent.setNetStatus(jcMediaChannelParticipants.getNetStatus());
                        EventBus.getDefault().post(jCallNetEvent);
                        LogUtils.d(TAG, "onParticipantLeft()======>" + client.getUserId() + "成员离开回调 更新视频" + jcMediaChannelParticipants.getUserId());

                    }
                }
            }
        }


    }

    /**
     * 记录日志
     *
     * @param data 存储的数据
     */
    public static void saveLoginLog(String data) {
        com.example.zenrimex.utils.log.LogUtils.i(data);
    }

    /**
     * 记录视频拨打状态
     *
     * @param data 存储的数据
     */
    public static void saveVideoStatusLog(String data) {
        // Unlike saveLoginLog, this only writes a debug line through the imported LogUtils and
        // does not use the app's own log.
        LogUtils.d(data);
    }


}
