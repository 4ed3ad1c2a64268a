// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// Calls are kept in a list and moved through their states on the main thread. The watch at the
// other end is a device: remoteAnswer, remoteHangUp, remoteNetStatus and remoteCall let a run play
// its part.
package com.zenrimex.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class JCCall {
    public static final int REASON_NONE = 0;
    public static final int REASON_BUSY = 8;
    public static final int REASON_OTHER = 100;
    private static JCCall instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final JCCallCallback callback;
    private final List<JCCallItem> callItems = new ArrayList<>();
    private MediaConfig mediaConfig;

    private JCCall(JCCallCallback callback) {
        this.callback = callback;
    }

    public static JCCall create(JCClient client, JCMediaDevice mediaDevice, JCCallCallback callback) {
        if (instance == null) {
            instance = new JCCall(callback);
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public static class CallParam {
        public String extraParam;
        public String ticket;

        public CallParam(String extraParam, String ticket) {
            this.extraParam = extraParam;
            this.ticket = ticket;
        }
    }

    public boolean call(String userId, boolean video, CallParam callParam) {
        if (userId == null || !callItems.isEmpty()) {
            return false;
        }
        JCCallItem item = new JCCallItem(JCCallItem.DIRECTION_OUT, userId, video,
                callParam != null ? callParam.ticket : null, callParam != null ? callParam.extraParam : null);
        callItems.add(item);
        main.post(() -> {
            callback.onCallItemAdd(item);
            move(item, 1, false);
        });
        return true;
    }

    public boolean answer(JCCallItem item, boolean video) {
        if (item == null || item.direction != JCCallItem.DIRECTION_IN || item.state != 1) {
            return false;
        }
        main.post(() -> move(item, 3, false));
        return true;
    }

    public boolean term(JCCallItem item, int reason, String description) {
        if (item == null || !callItems.contains(item)) {
            return false;
        }
        main.post(() -> end(item, item.state == 3 ? 4 : 5, reason, description));
        return true;
    }

    public boolean muteMicrophone(JCCallItem item, boolean mute) {
        return item != null;
    }

    public List<JCCallItem> getCallItems() {
        return callItems;
    }

    public MediaConfig getMediaConfig() {
        return mediaConfig;
    }

    public boolean updateMediaConfig(MediaConfig mediaConfig) {
        this.mediaConfig = mediaConfig;
        return true;
    }

    private void move(JCCallItem item, int state, boolean netStatus) {
        item.state = state;
        JCCallItem.ChangeParam change = new JCCallItem.ChangeParam();
        change.state = !netStatus;
        change.netStatus = netStatus;
        callback.onCallItemUpdate(item, change);
    }

    private void end(JCCallItem item, int state, int reason, String description) {
        if (callItems.remove(item)) {
            item.state = state;
            item.reason = reason;
            item.active = false;
            callback.onCallItemRemove(item, reason, description);
        }
    }

    private static JCCallItem current() {
        return instance == null || instance.callItems.isEmpty() ? null : instance.callItems.get(0);
    }

    /** The watch takes the outgoing call. */
    public static void remoteAnswer() {
        JCCallItem item = current();
        if (item != null && item.state == 1) {
            instance.main.post(() -> instance.move(item, 3, false));
        }
    }

    /**
     * The watch hangs up: a talking call ends ok, a ringing outgoing one as canceled by the other
     * side, a ringing incoming one as missed.
     */
    public static void remoteHangUp(int reason) {
        JCCallItem item = current();
        if (item != null) {
            instance.main.post(() -> instance.end(item,
                    item.state == 3 ? 4 : item.direction == JCCallItem.DIRECTION_IN ? 7 : 6, reason, null));
        }
    }

    /** The watch's network state as the call reports it (e.g. -3 disconnected). */
    public static void remoteNetStatus(int status) {
        JCCallItem item = current();
        if (item != null) {
            item.videoNetReceiveStatus = status;
            item.audioNetReceiveStatus = status;
            instance.main.post(() -> instance.move(item, item.state, true));
        }
    }

    /** The watch calls the phone. */
    public static void remoteCall(String userId, boolean video) {
        if (instance == null || current() != null) {
            return;
        }
        JCCallItem item = new JCCallItem(JCCallItem.DIRECTION_IN, userId, video, null, null);
        item.state = 1;
        instance.callItems.add(item);
        instance.main.post(() -> instance.callback.onCallItemAdd(item));
    }
}
