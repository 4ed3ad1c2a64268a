/*
 * Captures 16 kHz mono 16-bit PCM for one user code and channel index and feeds it to
 * VComMediaProxy. The audio comes either from the microphone, through an AudioRecord that
 * RecordAudioThread reads, or, when the externalaudio parameter is set, from byte arrays in
 * audioQueue that ExternalAudioThread repacks into 320-byte frames. Wired and Bluetooth headset
 * state is tracked from setContext, broadcasts and checkDeviceState polls, and setAudioPlayMode
 * turns it into AudioManager mode, speaker and SCO settings. setContext must run first, as the
 * only place audioManager is set, and setOpenMediaParam must run before startRecording.
 * stopRecording ends either path; release also drops focus and unregisters.
 */
package app.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;

import broadcast.BroadcastHelper;
import broadcast.BroadcastListener;

import com.garreza.mediasdk.VComMediaProxy;

import java.util.concurrent.ArrayBlockingQueue;

import app.logging.ErrorLogger;
import app.logging.InfoLogger;
import app.logging.LogBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppRuntime;
import app.util.BluetoothPermissionUtil;
import app.util.VComLogUtil;

public final class AudioHelper implements BroadcastListener {
    /**
     * Non-null from a successful microphone start until stopRecording; startRecording treats a
     * non-null value as already started, and isCapturing counts it as capture in progress.
     */
    public AudioRecord audioRecord = null;
    /**
     * Used only in external mode: startRecording creates it with room for 50 arrays,
     * ExternalAudioThread blocks on it, and stopRecording clears and nulls it; a non-null queue
     * also makes isCapturing true.
     */
    public ArrayBlockingQueue<byte[]> audioQueue;
    /**
     * Wired headset flag; raised from isWiredHeadsetOn in setContext and setAudioPlayMode, and set
     * or cleared by headset plug broadcasts. Any true value makes automatic routing choose mode 1.
     */
    public boolean earphonePlugged = false;
    /**
     * Bluetooth headset flag, refreshed from the adapter's HEADSET profile state; when true,
     * setAudioPlayMode routes over SCO, but only while capture is running.
     */
    public boolean bluetoothConnected = false;
    public RecordAudioThread recordThread = null;
    /**
     * Volatile because stopRecording writes it on the caller's thread while RecordAudioThread
     * reads it in both of its loops.
     */
    public volatile boolean recordStopped = false;
    public int minBufferSize = 0;
    /**
     * Set at the start of a microphone stop and cleared only by startRecording, so a second
     * stopRecording before the next start just nulls audioRecord.
     */
    public boolean stopping = false;
    public Context context = null;
    /**
     * Routing last applied by setAudioPlayMode; -1 matches no computed mode, so the next call
     * applies routing even with no headset attached.
     */
    public int lastPlayMode = -1;
    public int audioDevice = -1; // -1: automatic, 0: speakerphone, 1: earpiece or bluetooth headset
    public String userCode = "";
    public int channelIndex = -1;
    public String paramJson = "";
    /**
     * These two flags make the first recorded frame and the first frame the proxy accepts each log
     * once per capture session; both are set back to true on stop.
     */
    public boolean awaitingFirstFrame = true;
    public boolean awaitingFirstExternalFrame = true;
    /**
     * 1 selects MediaRecorder MIC; any other value, including this default, selects
     * VOICE_COMMUNICATION.
     */
    public int audioSource = 2;
    public boolean externalAudio = false;
    public ExternalAudioThread externalThread = null;
    /**
     * Loop condition of ExternalAudioThread; stopRecording sets it and also interrupts the thread
     * so a take() blocked on an empty queue returns.
     */
    public boolean externalStopped = false;
    public final AppRuntime appRuntime = AppRuntime.getInstance();
    public int stopState = 0;
    public AudioManager audioManager = null;
    public AudioFocusListener focusListener = null;
    /**
     * Time of the last headset poll in checkDeviceState, which runs at most once per 1500 ms.
     */
    public long lastCheckTime = 0L;
    /**
     * Read from the checkBluetoothEarphone open parameter; false turns off the whole 1500 ms poll
     * block, including the mode and speakerphone change logging. release sets it back to true.
     */
    public boolean checkBluetoothEarphone = true;
    /**
     * Last AudioManager mode and speakerphone state seen by checkDeviceState, kept only to log
     * when either changes.
     */
    public int lastMode = 0;
    public boolean lastSpeakerphone = true;
    /**
     * Last logged stream volumes; zeroed by a microphone stop so the first volume check of the
     * next session always logs.
     */
    public int musicVolume = 0;
    public int voiceVolume = 0;
    public int ringVolume = 0;
    public int alarmVolume = 0;
    /**
     * Time of the last volume check, which runs at most once per 10 s.
     */
    public long lastVolumeCheckTime = 0L;

    /**
     * Returns 0 when capture starts or is already running, and 109 when building the AudioRecord
     * or setting the proxy format throws. Being synchronized, two concurrent calls can't both see
     * a null recorder and each create one. In external mode no AudioRecord is made; the queue and
     * thread are created only when absent, so repeated calls leave a running pipeline untouched.
     */
    public final synchronized int startRecording() {
        if (externalAudio) {
            VComLogUtil.logInfo("VComAudioHelper", "StartAudioRecorder: external audio mode, usercode:" + userCode + ", channelIndex:" + channelIndex);
            VComMediaProxy.getInstance().setExternalAudioFormat(channelIndex, 0, 1, userCode, 16000, 16, "");
            if (audioQueue == null) {
                audioQueue = new ArrayBlockingQueue<>(50);
            }
            if (externalThread == null) {
                externalStopped = false;
                externalThread = new ExternalAudioThread();
                externalThread.start();
            }
            return 0;
        }
        if (audioRecord != null) {
            InfoLogger.log(new StringBuilder("StartAudioRecorder: audio capture had been started, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
            return 0;
        }
        try {
            stopping = false;
            // 16 and 2 are AudioFormat.CHANNEL_IN_MONO and ENCODING_PCM_16BIT, the same 16000 Hz
            // mono 16-bit layout that RecordAudioThread's 320-byte reads assume.
            minBufferSize = AudioRecord.getMinBufferSize(16000, 16, 2);
            int audioSrc = (audioSource == 1) ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION;
            audioRecord = new AudioRecord(audioSrc, 16000, 16, 2, minBufferSize);
            VComMediaProxy.getInstance().setExternalAudioFormat(channelIndex, 0, 1, userCode, 16000, 16, "");
            // Only the recorder is constructed here; the thread itself calls startRecording on it
            // and retries if that fails.
            if (recordThread == null) {
                recordStopped = false;
                recordThread = new RecordAudioThread();
                recordThread.start();
            }
        } catch (Exception e) {
            // Cleared so isCapturing reports false and a later call tries again from scratch.
            audioRecord = null;
            ErrorLogger.logError(e, new StringBuilder("StartAudioRecorder: Start audio recorder error, usercode:").append(userCode).append(", channelIndex:").append(channelIndex)
                    .append(", audiosource:").append(audioSource).append(", ret:109, errorInfo:"), "VComAudioHelper");
            return 109;
        }
        InfoLogger.log(new StringBuilder("StartAudioRecorder: start audio record, usercode:").append(userCode).append(", channelIndex:").append(channelIndex)
                .append(", audiosource:").append(audioSource).append(", recordBufSize:"), minBufferSize, "VComAudioHelper");
        return 0;
    }

    /**
     * Sends the proxy event 31 whose JSON carries error code 109, the same code startRecording
     * returns on failure, with the current user code and channel index. The capture thread calls
     * it on each failure it hits. If building the JSON throws, nothing is sent.
     */
    public final void reportError() {
        try {
            JSONObject json = new JSONObject();
            json.put("mediatype", 2);
            json.put("errorcode", 109);
            json.put("usercode", userCode);
            json.put("channelindex", channelIndex);
            VComMediaProxy.getInstance().OnSDKCommEvent(31, 0, 0, json.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * True in either capture mode: audioRecord marks a microphone capture and audioQueue an
     * external one, each from start until stopRecording nulls it.
     */
    public final boolean isCapturing() {
        return audioRecord != null || audioQueue != null;
    }

    /**
     * Picks play mode 0 (speaker) or 1 (earpiece or headset) and applies it through AudioManager,
     * acting only when AudioDefaults.deviceType is 1. An explicit audioDevice wins; with -1, any
     * headset flag selects mode 1. Example: audioDevice -1, no headset and lastPlayMode 0 give
     * mode 0, unchanged with no flag set, so nothing is re-applied.
     */
    public final void setAudioPlayMode() {
        if (AudioDefaults.deviceType != 1) {
            return;
        }
        String logMsg;
        if (audioManager != null) {
            // Only ever raises the flag; a wired unplug is cleared by the headset plug broadcast
            // or by stopRecording.
            if (audioManager.isWiredHeadsetOn()) {
                earphonePlugged = true;
                logMsg = "SetAudioPlayMode: Device had plugged into earphone!";
                VComLogUtil.logError("VComAudioHelper", logMsg);
            }
        } else {
            logMsg = "SetAudioPlayMode: AudioManager is null!";
            VComLogUtil.logError("VComAudioHelper", logMsg);
        }
        int mode;
        if (audioDevice != -1) {
            // A forced earpiece refreshes the Bluetooth flag first so mode 1 can go over SCO; like
            // the wired check, this can set the flag but never clears it.
            if (audioDevice == 1) {
                if (BluetoothPermissionUtil.hasBluetoothPermissions(context)) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                        bluetoothConnected = true;
                        logMsg = "SetAudioPlayMode: Device had plugged into bluetooth earphone!";
                        VComLogUtil.logError("VComAudioHelper", logMsg);
                    }
                } else {
                    VComLogUtil.logInfo("VComAudioHelper", "SetAudioPlayMode: Bluetooth permission not granted, skip bluetooth check");
                }
                mode = 1;
            } else {
                mode = 0;
            }
        } else if (bluetoothConnected || earphonePlugged) {
            mode = 1;
        } else {
            mode = 0;
        }
        String playMsg;
        if (context != null) {
            if (audioManager != null) {
                // Routing is re-applied whenever a headset flag is set, even when the mode is
                // unchanged, so a headset that connects after mode 1 was applied still gets its
                // route.
                if (lastPlayMode != mode || bluetoothConnected || earphonePlugged) {
                    InfoLogger.log(new StringBuilder("SetAudioPlayMode: playMode:").append(mode)
                            .append(", audioMode:").append(audioManager.getMode())
                            .append(", usercode:").append(userCode)
                            .append(", channelIndex:").append(channelIndex)
                            .append(", bluetoothearphone:").append(bluetoothConnected).append(", earphone:").append(earphonePlugged)
                            .append(", deviceType:"), AudioDefaults.deviceType, "VComAudioHelper");
                    // Mode 0 is MODE_NORMAL with the speaker on and any SCO link torn down.
                    if (mode == 0) {
                        audioManager.setMode(0);
                        audioManager.setSpeakerphoneOn(true);
                        audioManager.stopBluetoothSco();
                        audioManager.setBluetoothScoOn(false);
                    } else if (bluetoothConnected) {
                        // SCO in MODE_IN_COMMUNICATION is opened only while capture runs;
                        // otherwise lastPlayMode still becomes 1, and because bluetoothConnected
                        // is set, the next call tries again.
                        if (isCapturing()) {
                            audioManager.setMode(3);
                            audioManager.setSpeakerphoneOn(false);
                            audioManager.setBluetoothScoOn(true);
                            audioManager.startBluetoothSco();
                            playMsg = "Start bluetooth play mode.";
                        } else {
                            playMsg = "Start bluetooth play mode but audio capture not start, so not open bluttooth mode.";
                        }
                        VComLogUtil.logInfo("VComAudioHelper", playMsg);
                    } else if (earphonePlugged || audioDevice != -1) {
                        audioManager.setMode(3);
                        audioManager.setSpeakerphoneOn(false);
                        audioManager.stopBluetoothSco();
                        audioManager.setBluetoothScoOn(false);
                    }
                    lastPlayMode = mode;
                }
            } else {
                playMsg = "SetAudioPlayMode: AudioManager is null! mode:" + mode + ", usercode:" + userCode
                        + ", channelIndex:" + channelIndex + ", deviceType:" + AudioDefaults.deviceType;
                VComLogUtil.logError("VComAudioHelper", playMsg);
            }
        } else {
            playMsg = "SetAudioPlayMode: Context is null";
            VComLogUtil.logInfo("VComAudioHelper", playMsg);
        }
    }

    /**
     * Stores the context, fetches AudioManager and seeds both headset flags. Returns 0 for any
     * non-null context, even when AudioManager is missing, and -1 for null; the flags are only
     * raised here, never cleared.
     */
    public final int setContext(Context ctx) {
        context = ctx;
        int ret;
        if (ctx != null) {
            audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                if (audioManager.isWiredHeadsetOn()) {
                    earphonePlugged = true;
                    VComLogUtil.logInfo("VComAudioHelper", "SetContext: Device had plugged into earphone!");
                }
                String logMsg;
                // Without Bluetooth permission the headset profile isn't read and
                // bluetoothConnected keeps its previous value.
                if (BluetoothPermissionUtil.hasBluetoothPermissions(context)) {
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                        bluetoothConnected = true;
                        logMsg = "SetContext: Device had plugged into bluetooth earphone!";
                        VComLogUtil.logInfo("VComAudioHelper", logMsg);
                    }
                } else {
                    logMsg = "SetContext: Bluetooth permission not granted, skip bluetooth check";
                    VComLogUtil.logInfo("VComAudioHelper", logMsg);
                }
            } else {
                VComLogUtil.logError("VComAudioHelper", "SetContext: AudioManager is null!");
            }
            ret = 0;
        } else {
            VComLogUtil.logError("VComAudioHelper", "SetContext: ctx:null, ret:-1, usercode:" + userCode + ", channelIndex:" + channelIndex);
            ret = -1;
        }
        return ret;
    }

    /**
     * Keeps the raw string and reads two optional booleans; a missing key leaves its field as it
     * was. json must not be null, since isEmpty is called on it. A parse or type error stops at
     * the failing key: for {"checkBluetoothEarphone":false,"externalaudio":"x"},
     * checkBluetoothEarphone becomes false, getBoolean throws on "x", and externalAudio keeps its
     * old value.
     */
    public final void setOpenMediaParam(String json) {
        paramJson = json;
        if (!json.isEmpty()) {
            try {
                JSONObject obj = new JSONObject(json);
                if (obj.has("checkBluetoothEarphone")) {
                    checkBluetoothEarphone = obj.getBoolean("checkBluetoothEarphone");
                }
                if (obj.has("externalaudio")) {
                    externalAudio = obj.getBoolean("externalaudio");
                }
                VComLogUtil.logInfo("VComAudioHelper", "SetOpenMediaParam: checkBluetoothEarphone:" + checkBluetoothEarphone + ", externalaudio:" + externalAudio);
            } catch (JSONException e) {
                // ignore
            }
        }
    }

    /**
     * Runs only on API 26 and above and only after setContext supplied an AudioManager. Any
     * earlier listener is released before the new request. 0 and 1 are STREAM_VOICE_CALL and
     * AUDIOFOCUS_GAIN; the result is only logged.
     */
    public final synchronized void requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= 26 && audioManager != null) {
            if (focusListener != null) {
                abandonAudioFocus();
            }
            focusListener = new AudioFocusListener(true);
            int result = audioManager.requestAudioFocus(focusListener, 0, 1);
            VComLogUtil.logInfo("VComAudioHelper", "Request voice audio focus success. result:" + result);
        }
    }

    /**
     * Does nothing unless both audioManager and a listener exist; clearing the field afterwards
     * lets requestAudioFocus and release see that no listener is registered.
     */
    public final synchronized void abandonAudioFocus() {
        if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
            VComLogUtil.logInfo("VComAudioHelper", "Unregister voice audio focus.");
        }
    }

    /**
     * Two independent throttles share this method. Every 1500 ms, when checkBluetoothEarphone is
     * true, it re-reads the headset profile, re-routes on a change and logs mode or speakerphone
     * changes. Every 10 s, while capturing, it logs stream volumes when any differs from the last
     * logged value. On the first call both timestamps are 0, so both blocks run at once.
     */
    public final void checkDeviceState() {
        if (System.currentTimeMillis() - lastCheckTime > 1500L && checkBluetoothEarphone) {
            // The timestamp moves before the checks, so a call that lacks permission or finds no
            // adapter still waits a full 1500 ms before the next poll.
            lastCheckTime = System.currentTimeMillis();
            if (BluetoothPermissionUtil.hasBluetoothPermissions(context)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // Returning here also skips the volume block for this call; that block can still
                // run on a later call that falls between polls.
                if (adapter == null) {
                    return;
                }
                boolean isConnected = adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
                if (isConnected != bluetoothConnected) {
                    bluetoothConnected = isConnected;
                    String stateMsg = isConnected ? "Check bluetooth earphone state: connected" : "Check bluetooth earphone state: disconnected";
                    VComLogUtil.logInfo("VComAudioHelper", stateMsg);
                    setAudioPlayMode();
                }
            }
            if (audioManager != null) {
                int currentMode = audioManager.getMode();
                boolean currentSpeaker = audioManager.isSpeakerphoneOn();
                if (currentMode != lastMode || currentSpeaker != lastSpeakerphone) {
                    VComLogUtil.logInfo("VComAudioHelper", "Audio play status change: srcMode:" + lastMode
                            + ", srcSpeakerphoneStatus:" + lastSpeakerphone
                            + ", dstMode:" + currentMode
                            + ", dstSpeakerphoneStatus:" + currentSpeaker);
                    lastMode = currentMode;
                    lastSpeakerphone = currentSpeaker;
                }
            }
        }
        if (System.currentTimeMillis() - lastVolumeCheckTime > 10000L) {
            lastVolumeCheckTime = System.currentTimeMillis();
            if (isCapturing() && audioManager != null) {
                // Stream indexes 3, 0, 2 and 4 are AudioManager's STREAM_MUSIC, STREAM_VOICE_CALL,
                // STREAM_RING and STREAM_ALARM; each current value replaces the stored one, and
                // any difference marks the set for logging.
                int musicCur = audioManager.getStreamVolume(3);
                int musicMax = audioManager.getStreamMaxVolume(3);
                boolean streamChanged = false;
                if (musicVolume != musicCur) {
                    musicVolume = musicCur;
                    streamChanged = true;
                }
                int voiceCur = audioManager.getStreamVolume(0);
                int voiceMax = audioManager.getStreamMaxVolume(0);
                if (voiceVolume != voiceCur) {
                    voiceVolume = voiceCur;
                    streamChanged = true;
                }
                int ringCur = audioManager.getStreamVolume(2);
                int ringMax = audioManager.getStreamMaxVolume(2);
                if (ringVolume != ringCur) {
                    ringVolume = ringCur;
                    streamChanged = true;
                }
                int alarmCur = audioManager.getStreamVolume(4);
                int alarmMax = audioManager.getStreamMaxVolume(4);
                if (alarmVolume != alarmCur) {
                    alarmVolume = alarmCur;
                    streamChanged = true;
                }
                if (streamChanged) {
                    VComLogUtil.logInfo("VComAudioHelper", LogBuilder.appendField(LogBuilder.appendField(LogBuilder.appendField(
                            new StringBuilder("GetAudioVolume: music:"), musicVolume, ", maxMusic:", musicMax, ", voice:"),
                            voiceVolume, ", maxVoice:", voiceMax, ", ring:"), ringVolume, ", maxRing:", ringMax, ", alarm:").append(alarmVolume)
                            .append(", maxAlarm:").append(alarmMax).toString());
                }
            }
        }
    }

    /**
     * Only a return to the foreground re-applies routing; going to the background changes nothing.
     */
    @Override
    public final void onForegroundChanged(boolean foreground) {
        if (foreground) {
            setAudioPlayMode();
        }
    }

    /**
     * Bluetooth actions are ignored without bluetooth permission; wired headset plugs need none.
     * ACL events re-read the headset profile state to set the headset flag.
     */
    @Override
    public final void dispatchReceive(Context ctx, Intent intent) {
        // Actions other than the five handled below leave stateMsg empty, so nothing is logged for
        // them.
        String action = intent.getAction();
        String stateMsg = "";
        if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
            if (!BluetoothPermissionUtil.hasBluetoothPermissions(ctx)) {
                VComLogUtil.logInfo("VComAudioHelper", "OnBroadcastReceive: Bluetooth permission not granted, skip BluetoothDevice.ACTION_ACL_CONNECTED");
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                // The flag follows the adapter-wide HEADSET profile state, not the device in the
                // intent; that device is read only for its name in the log.
                bluetoothConnected = adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                stateMsg = "Bluetooth earphone device " + (device != null ? device.getName() : "") + " state: connected";
                setAudioPlayMode();
            }
        } else if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {
            if (!BluetoothPermissionUtil.hasBluetoothPermissions(ctx)) {
                VComLogUtil.logInfo("VComAudioHelper", "OnBroadcastReceive: Bluetooth permission not granted, skip BluetoothDevice.ACTION_ACL_DISCONNECTED");
            } else {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothConnected = adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                stateMsg = "Bluetooth earphone device " + (device != null ? device.getName() : "") + " state: disconnected";
                setAudioPlayMode();
            }
        } else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
            if (!BluetoothPermissionUtil.hasBluetoothPermissions(ctx)) {
                VComLogUtil.logInfo("VComAudioHelper", "OnBroadcastReceive: Bluetooth permission not granted, skip BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED");
            } else if (BluetoothAdapter.getDefaultAdapter() != null) {
                // Only STATE_CONNECTED and STATE_DISCONNECTED act; connecting and disconnecting
                // states neither change the flag nor log. The adapter check requires the device to
                // have Bluetooth.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                if (BluetoothProfile.STATE_CONNECTED == state) {
                    bluetoothConnected = true;
                    setAudioPlayMode();
                    stateMsg = "Bluetooth earphone state: connected";
                }
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    bluetoothConnected = false;
                    setAudioPlayMode();
                    stateMsg = "Bluetooth earphone state: disconnected";
                }
            }
        } else if (action.equals(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED)) {
            if (!BluetoothPermissionUtil.hasBluetoothPermissions(ctx)) {
                VComLogUtil.logInfo("VComAudioHelper", "OnBroadcastReceive: Bluetooth permission not granted, skip BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED");
            } else {
                // SCO audio link changes are only logged; routing is left alone.
                int audioState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                if (audioState == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    stateMsg = "Bluetooth audio state: connected";
                } else if (audioState == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                    stateMsg = "Bluetooth audio state: disconnected";
                }
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            // The plug intent's state extra is 0 for unplugged; any non-zero value is taken as
            // plugged. Routing is re-applied either way, with no permission needed.
            int headsetState = intent.getIntExtra("state", 0);
            if (headsetState == 0) {
                earphonePlugged = false;
                stateMsg = "earphone state: unplugged";
            } else {
                earphonePlugged = true;
                stateMsg = "earphone state: plugged";
            }
            setAudioPlayMode();
        }
        // The microphone and name extras belong to the headset plug intent; for Bluetooth actions
        // they are absent and read as 0 and null, which logs as "no mic" and name=null.
        if (!stateMsg.isEmpty()) {
            int microphone = intent.getIntExtra("microphone", 0);
            String extraName = intent.getStringExtra("name");
            VComLogUtil.logInfo("VComAudioHelper", "OnBroadcastReceive: action=" + intent.getAction()
                    + ", state=" + stateMsg
                    + ", microphone=" + (microphone == 1 ? "mic" : "no mic")
                    + ", name=" + extraName);
        }
    }

    /**
     * With Bluetooth connected this opens SCO without checking capture state or
     * AudioDefaults.deviceType, unlike setAudioPlayMode, and leaves lastPlayMode unchanged.
     * Otherwise lastPlayMode is reset to -1 so setAudioPlayMode re-applies routing even when the
     * computed mode matches.
     */
    public final void startPlayMode() {
        if (audioManager != null) {
            if (bluetoothConnected) {
                audioManager.setMode(3);
                audioManager.setSpeakerphoneOn(false);
                audioManager.setBluetoothScoOn(true);
                audioManager.startBluetoothSco();
                VComLogUtil.logInfo("VComAudioHelper", "Start bluetooth play mode.");
            } else {
                lastPlayMode = -1;
                setAudioPlayMode();
            }
            VComLogUtil.logInfo("VComAudioHelper", "Start play mode.");
        }
    }

    /**
     * Only tears down SCO, and only when Bluetooth is connected; audio mode and speakerphone are
     * left as they are.
     */
    public final void stopPlayMode() {
        if (audioManager != null) {
            if (bluetoothConnected) {
                audioManager.stopBluetoothSco();
                audioManager.setBluetoothScoOn(false);
                VComLogUtil.logInfo("VComAudioHelper", "Stop bluetooth play mode.");
            }
            VComLogUtil.logInfo("VComAudioHelper", "Stop play mode.");
        }
    }

    /**
     * Ends capture on the active path. keepState true keeps the user code, channel index,
     * audioDevice, lastPlayMode and both headset flags for a restart; false resets them to their
     * defaults.
     */
    public final void stopRecording(boolean keepState) {
        if (externalAudio) {
            externalStopped = true;
            if (externalThread != null) {
                // Interrupting unblocks a take() on an empty queue; the thread reference is
                // dropped without waiting for the thread to end.
                externalThread.interrupt();
                externalThread = null;
            }
            if (audioQueue != null) {
                audioQueue.clear();
                audioQueue = null;
            }
            // The external stop doesn't touch the volume fields or BluetoothPermissionUtil's
            // statics, which only the microphone path resets.
            awaitingFirstExternalFrame = true;
            awaitingFirstFrame = true;
            InfoLogger.log(new StringBuilder("StopAudioRecorder: stop external audio record, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
            if (!keepState) {
                userCode = "";
                channelIndex = -1;
                audioDevice = -1;
                lastPlayMode = -1;
                earphonePlugged = false;
                bluetoothConnected = false;
            }
            return;
        }
        // A repeat call after a stop, with no start in between, only nulls audioRecord.
        if (stopping) {
            audioRecord = null;
            return;
        }
        stopState = 0;
        stopping = true;
        // Setting recordStopped ends both of the thread's loops, the start-retry loop and the read
        // loop, each at its next check.
        if (recordThread != null) {
            // The capture thread is joined so it no longer uses the recorder once it is released.
            recordStopped = true;
            try {
                recordThread.join();
            } catch (InterruptedException e) {
                // If the join is interrupted, the interrupt flag is restored for the caller and
                // the reference is still dropped.
                Thread.currentThread().interrupt();
            }
            recordThread = null;
        }
        // The flag and state resets below happen only when stop and release succeed; if either
        // throws, only audioRecord is cleared and everything else keeps its values.
        if (audioRecord != null) {
            try {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                awaitingFirstExternalFrame = true;
                awaitingFirstFrame = true;
                VComLogUtil.logInfo("VComAudioHelper", "StopAudioRecorder: stop audio record, usercode:" + userCode + ", channelIndex:" + channelIndex);
                musicVolume = voiceVolume = ringVolume = alarmVolume = 0;
                // These are static fields on BluetoothPermissionUtil, so resetting them affects
                // every user of that class, not just this helper.
                BluetoothPermissionUtil.firstCheck = true;
                BluetoothPermissionUtil.lastConnectPermission = false;
                BluetoothPermissionUtil.lastBluetoothPermission = false;
                BluetoothPermissionUtil.lastAdminPermission = false;
                if (!keepState) {
                    userCode = "";
                    channelIndex = -1;
                    audioDevice = -1;
                    lastPlayMode = -1;
                    earphonePlugged = false;
                    bluetoothConnected = false;
                }
            } catch (Exception e) {
                audioRecord = null;
                ErrorLogger.logError(e, new StringBuilder("StopAudioRecorder: Stop Record error. errorInfo:"), "VComAudioHelper");
            }
        }
    }

    /**
     * Full teardown: stops capture and clears session state, gives up audio focus, then removes
     * this helper from BroadcastHelper so it receives no more broadcasts. Afterwards audioManager
     * is null, so setAudioPlayMode only logs, and startPlayMode, stopPlayMode and
     * requestAudioFocus do nothing until setContext runs again.
     */
    public final void release() {
        stopRecording(false);
        abandonAudioFocus();
        if (focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
            focusListener = null;
        }
        checkBluetoothEarphone = true;
        audioManager = null;
        BroadcastHelper broadcastHelper = BroadcastHelper.getInstance();
        // Removal happens under the collection's own lock and matches by identity, not equals.
        synchronized (broadcastHelper.listeners) {
            for (BroadcastListener listener : broadcastHelper.listeners) {
                if (this == listener) {
                    // The break leaves the for-each right after removal; continuing to iterate a
                    // collection changed outside its iterator can throw
                    // ConcurrentModificationException.
                    broadcastHelper.listeners.remove(listener);
                    break;
                }
            }
        }
    }

    /**
     * Microphone capture thread: it raises its priority, starts the recorder with retries, then
     * reads 320-byte blocks and hands each to the proxy until recordStopped is set or a read
     * fails. startRecording starts it, and stopRecording joins it before releasing the recorder.
     */
    public final class RecordAudioThread extends Thread {
        @Override
        public final void run() {
            if (audioRecord == null) {
                VComLogUtil.logError("VComAudioHelper", "RecordAudioThread: AudioRecord object is invalid, run thread fail. usercode:" + userCode + ", channelIndex:" + channelIndex);
                return;
            }
            try {
                // -19 is Process.THREAD_PRIORITY_URGENT_AUDIO. If it can't be set, an error is
                // reported and the thread ends without recording, leaving audioRecord set, so
                // startRecording won't build a new recorder until stopRecording runs.
                Process.setThreadPriority(-19);
            } catch (Exception e) {
                reportError();
                ErrorLogger.logError(e, new StringBuilder("RecordAudioThread: Set record thread priority fail. usercode:")
                        .append(userCode).append(", channelIndex:").append(channelIndex).append(", errorInfo: "), "VComAudioHelper");
                return;
            }
            boolean recording = false;
            while (true) {
                // Retries startRecording every 500 ms until it succeeds or recordStopped is set;
                // each failure sends an error report. When the loop exits because of a stop, the
                // read loop below is skipped.
                if (!recording && !recordStopped) {
                    try {
                        audioRecord.startRecording();
                        recording = true;
                    } catch (Exception e) {
                        reportError();
                        ErrorLogger.logError(e, new StringBuilder("RecordAudioThread: AudioRecord object is invalid, run thread error. errorInfo:"), "VComAudioHelper");
                    }
                    if (recording) continue;
                    try {
                        // An interrupt only cuts this pause short; stopping relies on
                        // recordStopped, not on interrupts.
                        sleep(500L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                break;
            }
            InfoLogger.log(new StringBuilder("RecordAudioThread: now audio start recording, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
            // 10 ms of 16 kHz mono 16-bit PCM
            int readBufSize = 160 * (1 * 16 / 8);
            byte[] buffer = new byte[readBufSize];
            while (!recordStopped) {
                try {
                    int readSize = audioRecord.read(buffer, 0, readBufSize);
                    // Negative results such as AudioRecord.ERROR, ERROR_BAD_VALUE,
                    // ERROR_INVALID_OPERATION and ERROR_DEAD_OBJECT each end capture after one
                    // error report.
                    if (readSize >= 0) {
                        if (awaitingFirstFrame) {
                            VComLogUtil.logInfo("VComAudioHelper", "Record first audio frame. usercode:" + userCode + ", channelIndex:" + channelIndex);
                            awaitingFirstFrame = false;
                        }
                        // The cast keeps the low 32 bits of the millisecond clock, so the
                        // timestamp wraps every 2^32 ms, about 49.7 days, and can be negative.
                        int timestamp = (int) System.currentTimeMillis();
                        int ret = VComMediaProxy.getInstance().inputExternalAudioData(userCode, channelIndex, buffer, timestamp);
                        // A frame counts as first only once the proxy returns 0 for it; rejected
                        // frames before that are not logged.
                        if (ret == 0 && awaitingFirstExternalFrame) {
                            awaitingFirstExternalFrame = false;
                            VComLogUtil.logInfo("VComAudioHelper", "Input external first audio frame. recordBufSize:" + readBufSize
                                    + ", RecordChannel:" + 1
                                    + ", RecordSampleRate:" + 16000
                                    + ", RecordSampleBit:" + 16
                                    + ", usercode:" + userCode
                                    + ", channelIndex:" + channelIndex);
                        }
                        continue;
                    }
                    reportError();
                    VComLogUtil.logError("VComAudioHelper", "RecordAudioThread: Read audio data fail. ret:" + readSize
                            + ", usercode:" + userCode + ", channelIndex:" + channelIndex);
                } catch (Exception e) {
                    // An exception from read or from the proxy call ends capture the same way a
                    // negative read does.
                    reportError();
                    VComLogUtil.logError("VComAudioHelper", "RecordAudioThread: Read audio data error. errorInfo:" + e.getMessage()
                            + ", usercode:" + userCode + ", channelIndex:" + channelIndex);
                }
                break;
            }
            // The thread ends here while audioRecord stays set; capture restarts only after
            // stopRecording and then startRecording.
            InfoLogger.log(new StringBuilder("RecordAudioThread: Now audio stop recording, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
        }
    }

    /**
     * External capture thread: it takes byte arrays from audioQueue, collects them in a 3200-byte
     * staging buffer and sends every complete 320-byte frame to the proxy, keeping the remainder
     * for the next array. Example: a 500-byte array sends one frame and leaves 180 bytes; a
     * following 300-byte array makes 480, sends one more frame and leaves 160.
     */
    public final class ExternalAudioThread extends Thread {
        @Override
        public final void run() {
            InfoLogger.log(new StringBuilder("ExternalAudioThread: start external audio thread, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
            // One frame is 320 bytes, 160 samples of 16-bit mono, the same size the microphone
            // path reads.
            byte[] buffer = new byte[320];
            // Staging buffer for input that doesn't yet fill a frame.
            byte[] tempBuf = new byte[3200];
            int tempSize = 0;

            while (!externalStopped) {
                try {
                    // Blocks until an array arrives; the interrupt from stopRecording surfaces as
                    // InterruptedException and ends the thread.
                    byte[] data = audioQueue.take();
                    if (data == null || data.length == 0) {
                        continue;
                    }
                    // After each drain at most 319 bytes remain, so at least 2881 bytes are free:
                    // arrays up to that length always fit, and longer ones are cut, with the rest
                    // dropped and a warning logged.
                    int copyLen = Math.min(data.length, tempBuf.length - tempSize);
                    System.arraycopy(data, 0, tempBuf, tempSize, copyLen);
                    tempSize += copyLen;
                    if (copyLen < data.length) {
                        VComLogUtil.logWarning("VComAudioHelper", "ExternalAudioThread: temp buffer overflow, data dropped. usercode:" + userCode + ", channelIndex:" + channelIndex);
                    }
                    // Drains all complete frames before taking the next array, which keeps the
                    // leftover under 320 bytes.
                    while (tempSize >= 320) {
                        System.arraycopy(tempBuf, 0, buffer, 0, 320);
                        int timestamp = (int) System.currentTimeMillis();
                        int ret = VComMediaProxy.getInstance().inputExternalAudioData(userCode, channelIndex, buffer, timestamp);
                        if (ret == 0 && awaitingFirstExternalFrame) {
                            VComLogUtil.logInfo("VComAudioHelper", "ExternalAudioThread: Input first external audio frame. usercode:" + userCode + ", channelIndex:" + channelIndex);
                            awaitingFirstExternalFrame = false;
                        }
                        tempSize -= 320;
                        // System.arraycopy copies overlapping ranges correctly, so the leftover
                        // bytes can move to the front of the same array.
                        if (tempSize > 0) {
                            System.arraycopy(tempBuf, 320, tempBuf, 0, tempSize);
                        }
                    }
                } catch (InterruptedException e) {
                    InfoLogger.log(new StringBuilder("ExternalAudioThread: thread interrupted, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
                    break;
                } catch (Exception e) {
                    VComLogUtil.logError("VComAudioHelper", "ExternalAudioThread: process audio data error. errorInfo:" + e.getMessage() + ", usercode:" + userCode + ", channelIndex:" + channelIndex);
                }
            }
            InfoLogger.log(new StringBuilder("ExternalAudioThread: stop external audio thread, usercode:").append(userCode).append(", channelIndex:"), channelIndex, "VComAudioHelper");
        }
    }
}
