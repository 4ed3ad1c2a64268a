/*
 * Keeps one process-wide helper that follows the app's foreground state through activity lifecycle
 * callbacks and relays system broadcasts (screen, headset, Bluetooth, configuration and
 * connectivity) to registered BroadcastListener objects. init must run first: it stores the
 * context, resolves the Application and registers the lifecycle callbacks, and
 * registerReceiverEvent needs that context to register SystemReceiver. Started activities are
 * counted by class name. The first start while not in the foreground notifies listeners with true
 * and reopens the local media stream. When the count drops to zero, a background check is
 * scheduled whose callback notifies listeners with false, unless another start cancels it first.
 * Three locks are used: the class monitor around the activity list and receiver changes, the
 * listener Vector's own monitor around dispatch, and the instance monitor around the scheduler.
 */
package broadcast;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.garreza.mediasdk.VComMediaProxy;

import app.audio.AudioHelper;
import app.audio.VideoCapture;

import app.util.AppRuntime;
import app.util.BackgroundCheckScheduler;
import app.util.BackgroundCheckTask;
import app.util.VComLogUtil;

import app.logging.ErrorLogger;

import app.listener.BackgroundCheckListener;

import java.util.Iterator;
import java.util.Vector;

public final class BroadcastHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "VComBroadCastHelper";
    /**
     * Set lazily by getInstance, which holds the class lock, so concurrent first calls share one
     * instance.
     */
    public static BroadcastHelper instance;

    /**
     * Registered listeners, unique by identity (see addListener); both dispatch loops hold this
     * Vector's monitor while iterating by index.
     */
    public final Vector<BroadcastListener> listeners = new Vector<>();
    /**
     * Simple class names of activities now started, one entry per started instance: two started
     * instances of one class give size 2, and one stop leaves 1.
     */
    public final Vector<String> startedActivities = new Vector<>();
    /**
     * Set by registerReceiverEvent and cleared by unregisterReceiverEvent; scheduleDelayedStop
     * creates no background check while it is null.
     */
    public SystemReceiver receiver = null;
    /**
     * Set only by init with a non-null context; receiver registration, unregistration and network
     * lookups all go through it.
     */
    public Context context = null;
    public Application application = null;
    public final AppRuntime networkInfo = AppRuntime.getInstance();
    /**
     * Turns true on the first activity start; onActivityStarted checks it so the foreground
     * notification and media reopen happen once per transition, and onActivityStopped schedules
     * the check only while it is true.
     */
    public boolean isForeground = false;
    /**
     * Pending background check, or null; changed only inside the synchronized cancel and schedule
     * methods.
     */
    public BackgroundCheckScheduler scheduler = null;
    /**
     * Last network type seen; handleConnectivityChange logs only when the current type differs,
     * and init seeds it, so a first broadcast with that same type logs nothing.
     */
    public int networkType = 0;

    public static synchronized BroadcastHelper getInstance() {
        if (instance == null) {
            instance = new BroadcastHelper();
        }
        return instance;
    }

    /**
     * Registers SystemReceiver once for ten actions, one IntentFilter each, all delivering to the
     * same receiver; later calls only log while receiver is set. Call after init, since
     * registerReceiver needs the stored context.
     */
    public final void registerReceiverEvent() {
        synchronized (BroadcastHelper.class) {
            if (this.receiver == null) {
                this.receiver = new SystemReceiver();
                registerReceiver(this.receiver, new IntentFilter("android.intent.action.SCREEN_ON"));
                registerReceiver(this.receiver, new IntentFilter("android.intent.action.SCREEN_OFF"));
                registerReceiver(this.receiver, new IntentFilter("android.intent.action.USER_PRESENT"));
                registerReceiver(this.receiver, new IntentFilter("android.intent.action.HEADSET_PLUG"));
                registerReceiver(this.receiver, new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
                registerReceiver(this.receiver, new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
                registerReceiver(this.receiver, new IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"));
                registerReceiver(this.receiver, new IntentFilter("android.bluetooth.device.action.ACL_CONNECTED"));
                registerReceiver(this.receiver, new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED"));
                registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
            VComLogUtil.logInfo(TAG, "RegisterReceiverEvent: startedCount=" + this.startedActivities.size() + ", isForeground=" + this.isForeground);
        }
    }

    /**
     * Cancels any pending background check first, then unregisters under the class lock; receiver
     * is cleared even when context is null, so a later registerReceiverEvent creates a fresh one.
     */
    public final void unregisterReceiverEvent() {
        cancelDelayedStop();
        synchronized (BroadcastHelper.class) {
            if (this.receiver != null) {
                if (this.context != null) {
                    this.context.unregisterReceiver(this.receiver);
                } else {
                    VComLogUtil.logError(TAG, "UnregisterReceiver: mContext: null");
                }
                this.receiver = null;
                VComLogUtil.logInfo(TAG, "UnregisterReceiverEvent");
            }
        }
    }

    /**
     * Called for every broadcast from SystemReceiver and returns at once for any action but a
     * connectivity change; a null action throws here and onReceive's catch logs it. The type name
     * picks the message: UNKNOWN gives the no-network text, WIFI gives only the type, and anything
     * else is logged as cellular with SIM and network operator names.
     */
    public final void handleConnectivityChange(Intent intent) {
        String networkOperatorName = "Unknow";
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            int networkType = this.networkInfo.getNetworkType(this.context);
            // Example: two broadcasts in a row for the same network type log once; the second
            // returns here.
            if (networkType == this.networkType) {
                return;
            }
            this.networkType = networkType;
            String networkTypeName = this.networkInfo.getNetworkTypeName(this.context);
            String message;
            if (networkTypeName.equals("UNKNOWN")) {
                message = "The wifi and sim network are unavailable.";
            } else if (networkTypeName.equals("WIFI")) {
                message = "NetworkType:".concat(networkTypeName);
            } else {
                String simOperatorName;
                // A thrown exception or a SIM that is not ready falls back to the placeholder
                // name, so a failed lookup never stops the log line.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    // 5: the SIM card is ready
                    if (telephonyManager.getSimState() == 5) {
                        simOperatorName = telephonyManager.getSimOperatorName();
                    } else {
                        simOperatorName = "Unknow";
                    }
                } catch (Exception e) {
                    simOperatorName = "Unknow";
                }
                String networkOperator = this.networkInfo.getNetworkOperator(this.context);
                // Second lookup fills the operator name used as the message prefix; on failure or
                // a SIM that is not ready, its initial placeholder stays.
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getSimState() == 5) {
                        networkOperatorName = telephonyManager.getNetworkOperatorName();
                    }
                } catch (Exception e) {
                }
                message = "NetworkType:" + networkOperatorName + " " + networkTypeName + ", SimOperatorName:" + simOperatorName + ", CountryIso:Unknow, NetworkOperator:" + networkOperator;
            }
            VComLogUtil.logInfo(TAG, "The system network changed, " + message);
        }
    }

    /**
     * A null permission and null handler are passed straight through. A null handler
     * makes delivery happen on the main thread.
     */
    public final void registerReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (this.context != null) {
            this.context.registerReceiver(broadcastReceiver, intentFilter, null, null);
        } else {
            VComLogUtil.logError(TAG, "RegisterReceiver: mContext: null");
        }
    }

    /**
     * The network type is stored before the null check, so even a rejected context updates it. The
     * Application comes from the context itself, an Activity or a Service; any other context type
     * leaves application as it was and, if that is null, returns before registering callbacks.
     */
    public final void init(int networkType, Context context) {
        this.networkType = networkType;
        if (context == null) {
            VComLogUtil.logError(TAG, "Init: Context is invalid. ret:105");
            return;
        }
        this.context = context;
        this.isForeground = false;
        VComLogUtil.logInfo(TAG, "Init VComBroadCastHelper");
        if (this.context instanceof Application) {
            this.application = (Application) this.context;
        } else if (this.context instanceof Activity) {
            this.application = ((Activity) this.context).getApplication();
        } else if (this.context instanceof Service) {
            this.application = ((Service) this.context).getApplication();
        }
        if (this.application == null) {
            VComLogUtil.logError(TAG, "Init: Application is invalid. ret:105");
            return;
        }
        synchronized (BroadcastHelper.class) {
            this.startedActivities.clear();
        }
        // Registered after the list is cleared, so the count starts from zero for this
        // registration.
        this.application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Adds the listener unless the same object (compared with ==) is already present; the scan and
     * the add share the listener lock, so two threads cannot both add one listener.
     */
    public final void addListener(BroadcastListener broadcastListener) {
        boolean found = false;
        synchronized (this.listeners) {
            Iterator<BroadcastListener> it = this.listeners.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (broadcastListener == it.next()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                this.listeners.add(broadcastListener);
            }
        }
    }

    /**
     * Calls onForegroundChanged on each non-null listener in order while holding the listener
     * lock; an exception from a listener ends the loop, so later listeners miss that call, and it
     * is logged rather than thrown.
     */
    public final void notifyForeground(boolean isForeground) {
        try {
            if (this.listeners == null) {
                return;
            }
            synchronized (this.listeners) {
                if (this.listeners.size() > 0) {
                    for (int i = 0; i < this.listeners.size(); i++) {
                        BroadcastListener listener = this.listeners.get(i);
                        if (listener != null) {
                            listener.onForegroundChanged(isForeground);
                        }
                    }
                }
            }
        } catch (Exception e2) {
            ErrorLogger.logError(e2, new StringBuilder("OnNotifyAppIsForeground: errorInfo:"), TAG);
        }
    }

    /**
     * Tears down in this order: broadcasts, pending check, listeners, lifecycle callbacks,
     * activity list. context, networkType and isForeground keep their values.
     */
    public final void release() {
        unregisterReceiverEvent();
        cancelDelayedStop();
        synchronized (this.listeners) {
            this.listeners.clear();
        }
        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this);
        }
        synchronized (BroadcastHelper.class) {
            this.startedActivities.clear();
        }
    }

    /**
     * Counts the activity and cancels any pending background check, so moving between activities
     * (one stops, the next starts) does not reach listeners as a background change. Only a start
     * that finds isForeground false notifies listeners and reopens local media.
     */
    @Override
    public final void onActivityStarted(Activity activity) {
        synchronized (BroadcastHelper.class) {
            this.startedActivities.add(activity.getClass().getSimpleName());
        }
        cancelDelayedStop();
        if (!this.isForeground) {
            this.isForeground = true;
            VComLogUtil.logInfo(TAG, "The app runs in the foreground");
            notifyForeground(true);
            // Media reopen runs only when a video helper exists and its call is open; the video
            // and audio flags come from whether the camera is open and whether audio is capturing.
            VComMediaProxy proxy = VComMediaProxy.getInstance();
            VideoCapture videoCapture = proxy.videoHelper;
            if (videoCapture != null && videoCapture.callOpen) {
                int audio = 0;
                int streamId;
                int silentVideo;
                int video;
                String streamName;
                if (videoCapture.isCameraOpen()) {
                    VideoCapture currentVideo = proxy.videoHelper;
                    streamId = currentVideo.channelIndex;
                    streamName = currentVideo.extraInfo;
                    silentVideo = currentVideo.videoState;
                    video = 1;
                } else {
                    streamName = "";
                    silentVideo = 0;
                    streamId = 0;
                    video = 0;
                }
                AudioHelper audioHelper = proxy.audioHelper;
                int silentAudio;
                // When audio is capturing, its channel index and param string replace the
                // camera's. Example: camera on channel 2 and audio on channel 3 reopen channel 3
                // with video 1 and audio 1.
                if (audioHelper != null && audioHelper.isCapturing()) {
                    AudioHelper currentAudio = proxy.audioHelper;
                    streamId = currentAudio.channelIndex;
                    streamName = currentAudio.paramJson;
                    silentAudio = currentAudio.stopState;
                    audio = 1;
                } else {
                    silentAudio = 0;
                }
                // Nothing is reopened when neither the camera nor audio capture is active.
                if (video == 1 || audio == 1) {
                    // Reopens with full flags. If a recorded publish state differs, it opens once
                    // more with those flags to restore it. Example: video open with videoState 0
                    // opens with video 1, then again with video 0.
                    proxy.closeLocalMediaStream(streamId, "");
                    VComLogUtil.logInfo("VComMediaProxy", "ForegroundReOpenLocalMediaStream reopen local media stream. video:" + video + ", audio:" + audio);
                    proxy.openLocalMediaStream(streamId, video, audio, streamName);
                    if (silentVideo != video || silentAudio != audio) {
                        VComLogUtil.logInfo("VComMediaProxy", "ForegroundReOpenLocalMediaStream silent local media stream. video:" + silentVideo + ", audio:" + silentAudio);
                        proxy.openLocalMediaStream(streamId, silentVideo, silentAudio, streamName);
                    }
                }
            }
        }
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityStarted: startedCount:" + this.startedActivities.size());
    }

    /**
     * Removes one entry for this class name and reads the count under the same lock, so the zero
     * check sees a consistent value. Two started instances of one class need two stops before the
     * check is scheduled.
     */
    @Override
    public final void onActivityStopped(Activity activity) {
        int size;
        synchronized (BroadcastHelper.class) {
            this.startedActivities.remove(activity.getClass().getSimpleName());
            size = this.startedActivities.size();
        }
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityStopped: startedCount:" + this.startedActivities.size());
        if (size == 0 && this.isForeground) {
            scheduleDelayedStop();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityCreated");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityResumed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityPaused");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        VComLogUtil.logInfo(TAG, activity.getClass().getSimpleName() + "::onActivityDestroyed");
    }

    /**
     * Removes the pending task from the scheduler's handler, if a task was set, and drops the
     * scheduler; does nothing when none is pending. Synchronized on this instance like
     * scheduleDelayedStop, so cancel and schedule never interleave.
     */
    public final synchronized void cancelDelayedStop() {
        if (this.scheduler != null) {
            BackgroundCheckTask task = this.scheduler.checkTask;
            if (task != null) {
                this.scheduler.handler.removeCallbacks(task);
            }
            this.scheduler = null;
        }
    }

    /**
     * Replaces any pending check with a new one whose onBackground notifies listeners with false.
     * While receiver is null nothing is scheduled, so after unregisterReceiverEvent listeners get
     * no false call from this path.
     */
    public final synchronized void scheduleDelayedStop() {
        cancelDelayedStop();
        if (this.receiver != null) {
            this.scheduler = new BackgroundCheckScheduler(new BackgroundCheckCallback(this) {
                @Override
                public final void onBackground() {
                    VComLogUtil.logInfo(BroadcastHelper.TAG, "The app runs in the background for 2s");
                    BroadcastHelper.this.notifyForeground(false);
                }
            });
        }
    }

    /** The background check's listener; the check reads and updates its helper. */
    public abstract static class BackgroundCheckCallback implements BackgroundCheckListener {
        public final BroadcastHelper helper;

        public BackgroundCheckCallback(BroadcastHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * Receives every action registered in registerReceiverEvent and passes each intent on
     * unchanged.
     */
    public final class SystemReceiver extends BroadcastReceiver {
        /**
         * Hands every intent to all non-null listeners first, under the listener lock, then logs
         * and checks connectivity; actions other than the three screen ones log an empty message.
         * Any exception, including one from a listener, is caught and logged here.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {
            try {
                if (BroadcastHelper.this.listeners == null) {
                    return;
                }
                synchronized (BroadcastHelper.this.listeners) {
                    if (BroadcastHelper.this.listeners.size() > 0) {
                        for (int i = 0; i < BroadcastHelper.this.listeners.size(); i++) {
                            BroadcastListener listener = BroadcastHelper.this.listeners.get(i);
                            if (listener != null) {
                                listener.dispatchReceive(context, intent);
                            }
                        }
                    }
                }
                String action = intent.getAction();
                String message = "";
                if ("android.intent.action.SCREEN_ON".equals(action)) {
                    message = "The android device screen on.";
                } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
                    message = "The android device screen off.";
                } else if ("android.intent.action.USER_PRESENT".equals(action)) {
                    message = "The user is presenting screen lock.";
                }
                VComLogUtil.logInfo(BroadcastHelper.TAG, message);
                BroadcastHelper.this.handleConnectivityChange(intent);
            } catch (Exception e) {
                ErrorLogger.logError(e, new StringBuilder("onReceive: errorInfo:"), BroadcastHelper.TAG);
            }
        }
    }
}
