// Stand-in for the cloud RTC SDK (com.zenrimex.cloud, not served). The service, the call server
// and the renderer are not rebuilt: this plain stand-in lets the project's code run.
// Sign-in answers at once through JCClientCallback.onLogin on the main thread; an empty user or
// password is refused.
package com.zenrimex.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class JCClient {
    public static final int STATE_IDLE = 1;
    public static final int STATE_LOGINING = 2;
    public static final int STATE_LOGINED = 3;
    public static final int REASON_AUTH = 2;
    private static JCClient instance;
    final Handler main = new Handler(Looper.getMainLooper());
    final JCClientCallback callback;
    final Context context;
    private final String appKey;
    private int state = STATE_IDLE;
    private String userId;

    private JCClient(Context context, String appKey, JCClientCallback callback) {
        this.context = context;
        this.appKey = appKey;
        this.callback = callback;
    }

    public static JCClient create(Context context, String appKey, JCClientCallback callback, Object createParam) {
        if (instance == null) {
            instance = new JCClient(context, appKey, callback);
        }
        return instance;
    }

    public static void destroy() {
        instance = null;
    }

    public boolean login(String userId, String password, LoginParam loginParam) {
        if (state != STATE_IDLE) {
            return false;
        }
        this.userId = userId;
        setState(STATE_LOGINING);
        final boolean success = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password);
        main.post(() -> {
            setState(success ? STATE_LOGINED : STATE_IDLE);
            callback.onLogin(success, success ? 0 : REASON_AUTH);
        });
        return true;
    }

    public boolean logout() {
        if (state == STATE_IDLE) {
            return false;
        }
        main.post(() -> {
            setState(STATE_IDLE);
            callback.onLogout(0);
        });
        return true;
    }

    private void setState(int next) {
        int old = state;
        state = next;
        if (old != next) {
            callback.onClientStateChange(next, old);
        }
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }

    public String getServerAddress() {
        return "127.0.0.1";
    }

    public String getAppkey() {
        return appKey;
    }

    public void setForeground(boolean foreground) {
    }
}
