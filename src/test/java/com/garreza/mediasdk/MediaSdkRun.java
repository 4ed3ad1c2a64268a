package com.garreza.mediasdk;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.audio.CustomRendererHelper;
import app.util.VComLogUtil;
import broadcast.BroadcastHelper;
import codec.CodecRegistry;
import vcom.mediasdk.ShadowVComMediaProxy;

/** What the media SDK's callers do to start it, and a listener that records the events it gets. */
final class MediaSdkRun {
    final List<String> events = new ArrayList<>();
    final VComMediaSDK sdk = VComMediaSDK.GetInstance();
    final Application app = RuntimeEnvironment.getApplication();

    MediaSdkRun() {
        // The SDK's singletons outlive a test in the same class loader; each run starts afresh.
        VComMediaProxy.instance = null;
        BroadcastHelper.instance = null;
        CustomRendererHelper.instance = null;
        CodecRegistry.instance = null;
        VComLogUtil.pendingLogs.clear();
        ShadowVComMediaProxy.reset();
    }

    @SuppressWarnings("unchecked")
    <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? p == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(p) : "listener";
            }
            events.add(method.getName() + Arrays.toString(args));
            return null;
        });
    }

    /** Starts the SDK as VCOMSDKManager.init and setEventCallback do. */
    VComSDKEvent start() {
        if (sdk.VCOM_Initialize(0, "", app) != 0) {
            throw new AssertionError("VCOM_Initialize failed");
        }
        VComSDKEvent listener = listener(VComSDKEvent.class);
        sdk.SetSDKEvent(listener);
        return listener;
    }

    /** Starts, logs in and joins a conference as IntentVideo does. */
    void startInConference(String user, String conference) {
        start();
        sdk.VCOM_SetUserConfig(user, user, "app", "", "");
        sdk.VCOM_Login("127.0.0.1", 10, "");
        idle();
        sdk.VCOM_JoinConference(conference, "", "");
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    void stop() {
        sdk.VCOM_Release();
    }
}
