package com.garreza.mediasdk;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.audio.AudioHelper;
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
        // A microphone gives 16 kHz mono 16-bit PCM as it comes, 32 bytes a millisecond; Robolectric's
        // AudioRecord fills every read at once, which would keep the capture thread spinning.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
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

    /** Waits, ten seconds at most, for what the SDK's capture and timer threads do in real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Releases the SDK and waits for its threads to end, so that none runs on into the next test. */
    void stop() {
        sdk.VCOM_Release();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof AudioHelper.RecordAudioThread || thread instanceof AudioHelper.ExternalAudioThread
                    || thread instanceof VComMediaProxy.MediaTimerThread) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
