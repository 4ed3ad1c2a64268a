/*
 * Bridges an Android app to the native media library loaded from vcom_mediasdk. Most public
 * lowercase methods return 100, "", null or an errorcode JSON until initialize succeeds. Once
 * initialized, they replace null strings with "", adjust the Java capture, playback and rendering
 * helpers, and call the matching native method. Native callbacks arrive through the event
 * interfaces this class implements. Each is packed into a Bundle under a numeric messagetype and
 * posted to a Handler, which replays it to every registered listener. A background thread polls
 * the helpers about every 20 ms between initialize and release, and the JniCall methods keep
 * per-channel H264 hardware codec sessions in CodecRegistry.
 */
package com.garreza.mediasdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import app.logging.ErrorLogger;
import app.logging.InfoLogger;
import app.logging.LogBuilder;

import app.audio.AiAbilityHelper;
import app.audio.AudioDefaults;
import app.audio.AudioHelper;
import app.audio.AudioPlayerHelper;
import app.audio.AudioTrackPlayer;
import app.audio.CustomRendererHelper;
import app.audio.MediaFileAudioPlayerHelper;
import app.audio.OrientationTracker;
import app.audio.ScreenCaptureHelper;
import app.audio.VideoCapture;

import app.util.AppRuntime;
import app.util.VComLogUtil;

import app.view.RoundedImageView2;

import broadcast.BroadcastHelper;

import codec.CodecRegistry;
import codec.H264HardDecoder;
import codec.H264HardEncoder;
import codec.VideoDecoder;
import codec.VideoEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import vcom.rtc.ContextUtils;
import vcom.rtc.SurfaceViewRenderer;

public class VComMediaProxy implements VComSDKEvent, VComSDKMediaEvent, VComSDKFacexEvent {
    /**
     * Shared instance, created on the first getInstance call.
     */
    public static VComMediaProxy instance;
    /**
     * SDK listeners that SdkEventHandler calls on the main looper. Adding, clearing and
     * dispatching all synchronize on this Vector itself. release empties it, but the handler
     * stays.
     */
    public final Vector<VComSDKEvent> sdkEventListeners = new Vector<>();
    /**
     * Face listeners that FacexEventHandler calls for message types 100 and 101.
     */
    public final Vector<VComSDKFacexEvent> facexEventListeners = new Vector<>();
    /**
     * Maps each pull-stream live_id to the channelindex reported when the stream was opened with
     * control type 1; control type 3 removes it. Guarded by synchronizing on the map, and cleared
     * by release.
     */
    public final HashMap<Integer, Integer> liveIdChannelMap = new HashMap<>();
    /**
     * Created by the first addSdkEventListener. While it is null, every SDK callback returns
     * without posting, so events raised before any listener is added are lost.
     */
    public SdkEventHandler sdkEventHandler = null;
    /**
     * While null, the face result callbacks return without posting anything.
     */
    public FacexEventHandler facexEventHandler = null;
    /**
     * These helpers live as long as the proxy. initialize gives them the context and registers
     * them with BroadcastHelper, ReleaseMediaResource stops their capture and playback between
     * sessions, and release tears them down.
     */
    public final AudioHelper audioHelper = new AudioHelper();
    public final VideoCapture videoHelper = new VideoCapture();
    public final ScreenCaptureHelper screenHelper = new ScreenCaptureHelper();
    public final CustomRendererHelper customRendererHelper = CustomRendererHelper.getInstance();
    public final AudioPlayerHelper audioPlayerHelper = new AudioPlayerHelper();
    public final MediaFileAudioPlayerHelper mediaFileAudioHelper = new MediaFileAudioPlayerHelper();
    public final AiAbilityHelper aiAbilityHelper = new AiAbilityHelper();
    /**
     * Filled by OnLoginSystem on a successful login. It is the fallback user code for local
     * capture, screen share and local renderers when a caller passes null or an empty string.
     */
    public String userCode = "";
    /**
     * Set by OnConferenceResult when action 1 succeeds and cleared on any other action. logout
     * calls LeaveConference only while it is non-empty.
     */
    public String conferenceId = "";
    public final AppRuntime deviceInfoHelper = AppRuntime.getInstance();
    /**
     * True only when initialize got flag bit 4 and a usable device id. audioHelper then skips its
     * Bluetooth earphone check.
     */
    public boolean isIotDevice = false;
    /**
     * Gate checked by nearly every public method. It is set last in a successful initialize, so
     * any early return there leaves it false, and release clears it.
     */
    public boolean isInitialized = false;
    /**
     * Set by a successful OnLoginSystem and cleared by OnDisconnect, logout and release.
     */
    public boolean isLoggedIn = false;
    /**
     * Channel bound by setLocalPreviewRender. Because of it, that channel always renders through
     * customRendererHelper, even in render mode 2. ReleaseMediaResource resets it to -1.
     */
    public int localChannelIndex = -1;
    /**
     * Context given to initialize. login reads device and network details from it, and
     * mediaFileControl creates the media file player with it.
     */
    public Context context = null;
    public MediaTimerThread timerThread = null;
    /**
     * Loop flag read by MediaTimerThread on every pass. release sets it, and initialize clears it
     * before starting a new thread.
     */
    public boolean timerStopped = false;
    /**
     * Time of the last logged timer error, used for the five-second logging throttle.
     */
    public long lastErrorLogTime = 0L;
    /**
     * Default 1; parameter 32 changes it. With 2, camera channels other than the screen channel
     * and the preview channel use videoHelper's own SurfaceView instead of customRendererHelper.
     */
    public int renderMode = 1;
    /**
     * Font copied from assets during initialize. Empty when the copy failed, and then the plugins
     * JSON gets no "fontfile".
     */
    public String fontFilePath = "";
    /**
     * Audio file copied from assets during initialize. mediaFileControl adds it as "didifile" to
     * start requests that ask for end_with_tips.
     */
    public String didiFilePath = "";
    public String packageName = "";
    /**
     * Network type read during initialize, passed to native as string parameter 1009 and to
     * BroadcastHelper.init.
     */
    public int networkType = 0;
    /**
     * Device id kept when flag bit 4 produced one. It is also added to the plugins JSON as "imei".
     */
    public String imei = "";
    /**
     * Cleared by ReleaseMediaResource, release and SDK common events 35 (on failure), 36 and 37.
     * While non-empty, setVideoParamConfigure forces a small fixed size unless mediaChannelIndex
     * is 1.
     */
    public String confId = "";
    /**
     * Mirrors integer parameter 3, which is also copied into videoHelper.codecType.
     */
    public int mediaChannelIndex = -1;
    /**
     * Set by parameter 70. While false, incoming messages whose JSON cmdcode is 4 are not
     * forwarded to listeners.
     */
    public boolean receiveMessageEnabled = false;
    /**
     * Set by parameter 78 to 0, 90, 180 or 270 and then applied to every remote frame. -1 means
     * each frame keeps its own rotation.
     */
    public int rotation = -1;
    /**
     * Lets OnPlayAudioData log only the first media file buffer. mediaFileControl sets it when a
     * player starts and clears it on stop.
     */
    public boolean firstAudioDataPending = true;
    /**
     * Set by string parameter 85 and passed with every remote frame to customRendererHelper.
     * logout and release clear it.
     */
    public boolean mirrorEnabled = false;
    /**
     * WMPF call state; VCOM_WMPFVideoHangup sets it to -1.
     */
    public int wmpfCallState = -1;

    static {
        // Runs once when the class is first used, so the native methods are bound before any
        // instance method can call them.
        System.loadLibrary("vcom_mediasdk");
    }

    /**
     * Fills videoHelper.deviceInfoMap with native camera names by index. An index already present
     * keeps its name, so the repeated calls from initialize and every OnLoginSystem only add new
     * cameras. After release the map is null and nothing is added until initialize makes a new
     * one.
     */
    private void InitCameraDeviceInfo() {
        if (this.videoHelper != null) {
            int iCamCount = this.GetCameraDeviceCount();
            for (int iCamIndex = 0; iCamIndex < iCamCount; ++iCamIndex) {
                String strDevName = this.GetCameraDeviceName(iCamIndex);
                if (this.videoHelper == null || this.videoHelper.deviceInfoMap == null || this.videoHelper.deviceInfoMap.get(iCamIndex) != null) continue;
                this.videoHelper.deviceInfoMap.put(iCamIndex, strDevName);
            }
        }
    }

    /**
     * Reports the aligned screen size as "width*height"; for example, 1080 and 2400 give
     * "1080*2400".
     */
    private String JniCallGetDevScreenResolution() {
        if (this.screenHelper != null) {
            return this.screenHelper.alignedScreenWidth + "*" + this.screenHelper.alignedScreenHeight;
        }
        return "";
    }

    /**
     * Counts faces in a raw RGB_565 frame with the platform FaceDetector, finding at most 5, and
     * answers {"errorcode":0,"facenum":n}. A nonzero orientation or any exception leaves the
     * string empty, and the caller then gets {"errorcode":101}. One example is a buffer shorter
     * than width*height*2 bytes, which copyPixelsFromBuffer rejects.
     */
    private String JniCallHandleAFRFaceDetect(byte[] data, int size, int width, int height, int orientation) {
        String jsonStr = "";
        if (this.aiAbilityHelper != null) {
            if (orientation != 0) {
                VComLogUtil.logError("VComAIAbilityHelper", "HandleAFRFaceDetect: Orientation value is not equ 0.");
            } else {
                try {
                    ByteBuffer buffer = ByteBuffer.wrap(data);
                    ((Buffer) buffer).position(0);
                    // RGB_565 is the only bitmap format FaceDetector accepts.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    bitmap.copyPixelsFromBuffer(buffer);
                    // The detector is built for this bitmap's exact size, and the Face array must
                    // have room for the same maximum of 5. Only the returned count is kept; face
                    // positions are discarded.
                    int faceNum = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 5)
                            .findFaces(bitmap, new FaceDetector.Face[5]);
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("errorcode", 0);
                    jsonObj.put("facenum", faceNum);
                    jsonStr = jsonObj.toString();
                } catch (Exception e) {
                    ErrorLogger.logError(e, new StringBuilder("HandleAFRFaceDetect: errorInfo:"), "VComAIAbilityHelper");
                }
            }
        }
        // An empty result always becomes error JSON, so the caller gets an object in every case.
        return jsonStr.isEmpty() ? "{\"errorcode\":101}" : jsonStr;
    }

    /**
     * Looks up the decoder that JniCallStartHardDecoder stored in CodecRegistry.sessions for this
     * channel and returns the bytes it decodes. Returns null when the channel has no decoder.
     */
    private byte[] JniCallInputHardDecodeData(int channelIndex, byte[] data, int size, int width, int height) {
        VideoDecoder mediaCodec = (VideoDecoder) CodecRegistry.getInstance().sessions.get(channelIndex);
        if (mediaCodec != null) {
            return mediaCodec.decode(size, width, height, data);
        }
        return null;
    }

    /**
     * Looks up the encoder that JniCallStartHardEncoder stored in CodecRegistry.cache and returns
     * the encoded bytes, or null when none exists. Encoders and decoders are kept in separate
     * maps, so one channel can hold both at once.
     */
    private byte[] JniCallInputHardEncodeData(int channelIndex, byte[] data, int size, int width, int height, int rotation, int iFlags) {
        VideoEncoder mediaCodec = (VideoEncoder) CodecRegistry.getInstance().cache.get(channelIndex);
        if (mediaCodec != null) {
            return mediaCodec.encode(size, data, width, height, iFlags);
        }
        return null;
    }

    /**
     * Only codecType 23 creates a session; any other type returns 120 and leaves the registry
     * untouched. The decoder is registered before it starts, so it stays in the map even when
     * startDecoder fails, and JniCallStopHardDecoder is what removes it.
     */
    private int JniCallStartHardDecoder(int channelIndex, int codecType, int maxWidthHeight, int maxBps) {
        int ret = 120;
        CodecRegistry mediaCodecRegistery = CodecRegistry.getInstance();
        if (codecType == 23) {
            H264HardDecoder mediaCodec = new H264HardDecoder();
            mediaCodecRegistery.sessions.put(channelIndex, mediaCodec);
            ret = mediaCodec.startDecoder(maxWidthHeight, maxBps);
        }
        return ret;
    }

    /**
     * Same pattern as the decoder: codecType 23 registers an H264HardEncoder under the channel
     * before starting it, and every other type returns 120.
     */
    private int JniCallStartHardEncoder(int channelIndex, int codecType, int maxWidthHeight, int bps, int fps, int rotation, int iFlags) {
        int ret = 120;
        CodecRegistry mediaCodecRegistery = CodecRegistry.getInstance();
        if (codecType == 23) {
            H264HardEncoder mediaCodec = new H264HardEncoder();
            mediaCodecRegistery.cache.put(channelIndex, mediaCodec);
            ret = mediaCodec.startEncoder(maxWidthHeight, bps, fps, rotation, iFlags);
        }
        return ret;
    }

    /**
     * Closes and unregisters this channel's decoder and returns 0. If the channel has none it
     * returns 120, so a second stop changes nothing.
     */
    private int JniCallStopHardDecoder(int channelIndex) {
        int ret = 120;
        CodecRegistry mediaCodecRegistery = CodecRegistry.getInstance();
        VideoDecoder mediaCodec = (VideoDecoder) mediaCodecRegistery.sessions.get(channelIndex);
        if (mediaCodec != null) {
            mediaCodec.close();
            mediaCodecRegistery.sessions.remove(Integer.valueOf(channelIndex));
            ret = 0;
        }
        return ret;
    }

    /**
     * Encoder counterpart of JniCallStopHardDecoder: 0 after close and removal, 120 when the
     * channel has no encoder.
     */
    private int JniCallStopHardEncoder(int channelIndex) {
        int ret = 120;
        CodecRegistry mediaCodecRegistery = CodecRegistry.getInstance();
        VideoEncoder mediaCodec = (VideoEncoder) mediaCodecRegistery.cache.get(channelIndex);
        if (mediaCodec != null) {
            mediaCodec.close();
            mediaCodecRegistery.cache.remove(Integer.valueOf(channelIndex));
            ret = 0;
        }
        return ret;
    }

    /**
     * Stops all local capture and playback and resets per-session Java state, without touching
     * native state or isInitialized. leaveConference and logout call it, and so does
     * SdkEventHandler after delivering a disconnect. The camera goes back to the front camera,
     * marked for re-initialization. Always returns 0.
     */
    private int ReleaseMediaResource() {
        if (this.screenHelper != null) {
            this.screenHelper.stopScreenCapture();
        }
        if (this.videoHelper != null) {
            this.videoHelper.callOpen = false;
            this.videoHelper.stopVideoCapture(false);
            this.videoHelper.cameraId = VideoCapture.findFrontCamera();
            this.videoHelper.cameraIdNeedsInit = true;
            this.videoHelper.videoState = 0;
        }
        if (this.audioHelper != null) {
            this.audioHelper.stopRecording(false);
            this.audioHelper.stopPlayMode();
        }
        // The remote-audio player only runs in audio output mode 2, so only then is it stopped
        // here.
        if (this.audioPlayerHelper != null && AudioDefaults.audioOutputMode == 2) {
            this.audioPlayerHelper.stop();
        }
        if (this.mediaFileAudioHelper != null) {
            // Player access is locked on the MediaFileAudioPlayerHelper class, like
            // OnPlayAudioData, mediaFileControl and the timer thread. A buffer write or state poll
            // therefore never runs while the player is being released.
            synchronized (MediaFileAudioPlayerHelper.class) {
                AudioTrackPlayer player = this.mediaFileAudioHelper.player;
                if (player != null) {
                    player.stop();
                    this.mediaFileAudioHelper.player.release();
                    this.mediaFileAudioHelper.player = null;
                }
            }
            VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Stop media file audio player: ret:0");
        }
        if (this.customRendererHelper != null) {
            this.customRendererHelper.unbindAll();
        }
        this.localChannelIndex = -1;
        this.confId = "";
        this.mediaChannelIndex = -1;
        return 0;
    }

    /**
     * Routes decoded audio by AudioDefaults.audioOutputMode. Mode 2 writes to the remote-audio
     * player, and every other mode writes to the media file player. When the chosen player is not
     * playing, the buffer is dropped: silently in mode 2, with a warning otherwise. length bytes
     * of data are written.
     */
    @Override
    public final void OnPlayAudioData(int sessionId, int streamIndex, byte[] data, int length, int channelCount, int sampleRate, int bitsPerSample, int formatFlag) {
        if (AudioDefaults.audioOutputMode == 2) {
            if (this.audioPlayerHelper != null && this.audioPlayerHelper.isPlaying()) {
                AudioTrackPlayer player = this.audioPlayerHelper.player;
                if (player == null) {
                    VComLogUtil.logError("VComAudioPlayerHelper", "InputAudioData: audio player is not opened. ret:125");
                } else {
                    player.writeAudio(length, data);
                }
            }
        } else {
            // The flag is cleared right after logging, so only the first buffer after a media file
            // start logs its size, channels, rate, bits and flags.
            if (this.firstAudioDataPending) {
                this.firstAudioDataPending = false;
                VComLogUtil.logWarning("VComMediaProxy",
                        LogBuilder.appendField(new StringBuilder("Receive first media file audio data. size:").append(length)
                        .append(", Channels:").append(channelCount).append(", SamplesPerSec:"), sampleRate, ", BitsPerSample:", bitsPerSample,
                        ", flags:").append(formatFlag).toString());
            }
            if (this.mediaFileAudioHelper != null) {
                if (this.mediaFileAudioHelper.isPlaying()) {
                    synchronized (MediaFileAudioPlayerHelper.class) {
                        AudioTrackPlayer player = this.mediaFileAudioHelper.player;
                        if (player == null) {
                            VComLogUtil.logError("VComMediaFileAudioPlayerHelper",
                                    "Input media file audio data: audio player is not opened. ret:125");
                        } else {
                            player.writeAudio(length, data);
                        }
                    }
                } else {
                    VComLogUtil.logWarning("VComMediaProxy", "Media file audio player not start.");
                }
            }
        }
    }

    /**
     * In output mode 2, the key "userCode-channelIndex" (for example "u7-0") is removed from the
     * player's user list, and the remote-audio player is stopped before the native stream closes.
     * The list is locked while the key is removed.
     */
    public final int closeRemoteMediaStream(String userCode, int channelIndex, String extId) {
        if (!this.isInitialized) {
            return 100;
        }
        if (this.audioPlayerHelper != null && AudioDefaults.audioOutputMode == 2) {
            synchronized (this.audioPlayerHelper.users) {
                String key = userCode + "-" + channelIndex;
                this.audioPlayerHelper.users.remove(key);
            }
            this.audioPlayerHelper.stop();
        }
        return this.CloseRemoteMediaStream(userCode != null ? userCode : "", channelIndex, extId != null ? extId : "");
    }

    /**
     * The channel decides what stops. The screen share channel stops screen capture; any other
     * channel stops the camera and clears callOpen. Recording stops only if the recorder belongs
     * to this channel. The native stream closes last.
     */
    public final int closeLocalMediaStream(int channelIndex, String strProto) {
        if (!this.isInitialized) {
            return 100;
        }
        if (this.videoHelper != null && this.screenHelper != null) {
            if (this.screenHelper.channelIndex == channelIndex) {
                this.screenHelper.stopScreenCapture();
            } else {
                this.videoHelper.stopVideoCapture(false);
                this.videoHelper.callOpen = false;
            }
        }
        if (this.audioHelper != null && this.audioHelper.channelIndex == channelIndex) {
            this.audioHelper.stopRecording(false);
        }
        return this.CloseLocalMediaStream(channelIndex, strProto != null ? strProto : "");
    }

    /**
     * Follows the same routing rule as setLocalVideoRender, so it unbinds whatever that call
     * bound. In render mode 2, a camera channel that is neither the screen channel nor the preview
     * channel drops videoHelper's SurfaceView. Everything else unbinds the customRendererHelper
     * renderer keyed by channel and user. A null or empty usercode falls back to the logged-in
     * user. Always returns 0 once initialized.
     */
    public final int closeLocalVideoRender(int channelIndex, String usercode) {
        if (!this.isInitialized) {
            return 100;
        }
        String strUsercode = this.userCode;
        if (usercode != null) {
            strUsercode = usercode;
        }
        if (strUsercode.isEmpty()) {
            strUsercode = this.userCode;
        }
        if (this.renderMode == 2 && this.videoHelper != null && this.screenHelper != null && this.screenHelper.channelIndex != channelIndex && this.localChannelIndex != channelIndex) {
            this.videoHelper.unbindVideoRenderer();
        } else {
            this.customRendererHelper.unbindRenderer(channelIndex, strUsercode);
        }
        VComLogUtil.logInfo("VComMediaProxy", "Call CloseLocalVideoRender(" + usercode + ", " + channelIndex + ")");
        return 0;
    }

    /**
     * Splits parameter IDs into two groups. The fourteen IDs in the test below are handled only in
     * Java and never reach native. All other IDs go to native SetSDKParamInt first, and some of
     * them (1, 3, 38, 41, 70) also update Java state. The native result is returned unless a Java
     * case sets its own code, and only locally handled IDs are logged here.
     */
    public final int setSdkParamInt(int paramId, int paramValue) {
        if (!this.isInitialized) {
            return 100;
        }
        int ret = 0;
        int sdkRet;
        // Parameters in this list are handled on the Java side only.
        boolean handledLocally;
        if (paramId != 19 && paramId != 20 && paramId != 14 && paramId != 31 && paramId != 37 && paramId != 39 && paramId != 55 && paramId != 56 && paramId != 57 && paramId != 58 && paramId != 59 && paramId != 69 && paramId != 78 && paramId != 32) {
            sdkRet = this.SetSDKParamInt(paramId, paramValue);
            handledLocally = false;
        } else {
            // A local ID answers 101 when it has no case of its own; 57, 59 and 69 reach the
            // default case with this value.
            sdkRet = 101;
            handledLocally = true;
        }
        switch (paramId) {
            // The value reaches native first. It is then stored for renderers created later and
            // applied to every existing renderer, so open views change immediately.
            case 1: {
                CustomRendererHelper rendererHelper = this.customRendererHelper;
                if (rendererHelper != null) {
                    rendererHelper.scaleMode = paramValue;
                    for (int i = 0; i < rendererHelper.maxRenderers; i++) {
                        CustomRendererHelper.CustomVideoRenderer renderer = rendererHelper.renderers[i];
                        if (renderer != null) {
                            renderer.setScaleMode(rendererHelper.scaleMode);
                        }
                    }
                    InfoLogger.log(new StringBuilder("SetCutScaleMode: mode:"), rendererHelper.scaleMode, "VComCustomRendererHelper");
                } else {
                    ret = sdkRet;
                }
                break;
            }
            case 3: {
                if (this.videoHelper != null) {
                    this.mediaChannelIndex = paramValue;
                    this.videoHelper.codecType = paramValue;
                } else {
                    ret = 102;
                }
                break;
            }
            // Only right angles are accepted; 45, for example, returns 105 and leaves the
            // orientation as it was.
            case 14: {
                if (this.videoHelper == null) {
                    ret = 102;
                } else if (paramValue == 0 || paramValue == 90 || paramValue == 180 || paramValue == 270) {
                    this.videoHelper.deviceOrientation = paramValue;
                } else {
                    ret = 105;
                }
                break;
            }
            case 19: {
                if (this.videoHelper == null) {
                    ret = 102;
                } else {
                    ret = this.videoHelper.setAutoFocus();
                }
                break;
            }
            case 20: {
                if (this.videoHelper == null) {
                    ret = 102;
                } else {
                    ret = this.videoHelper.setManualFocus();
                }
                break;
            }
            // Any nonzero value turns on rotation correction from the orientation sensor, and 0
            // turns it off.
            case 31: {
                if (this.videoHelper == null) {
                    ret = 102;
                } else {
                    this.videoHelper.useOrientationSensor = paramValue != 0;
                    VComLogUtil.logInfo("VComVideoHelper", "EnableCorrectedRotation: enable:" + paramValue);
                }
                break;
            }
            // Sets both the capture mode and renderMode. With value 2, later setLocalVideoRender
            // and closeLocalVideoRender calls for camera channels use videoHelper's own
            // SurfaceView.
            case 32: {
                if (this.videoHelper == null) {
                    ret = 102;
                } else {
                    this.videoHelper.captureMode = paramValue;
                    VComLogUtil.logInfo("VComVideoHelper", "SetRendererMode: Mode:" + paramValue);
                    this.renderMode = paramValue;
                }
                break;
            }
            case 37: {
                AudioDefaults.deviceType = paramValue;
                break;
            }
            // After native takes parameter 38, the output mode is read back from native parameter
            // 41. That keeps AudioDefaults in step with native, and with it the player choice in
            // OnPlayAudioData.
            case 38: {
                AudioDefaults.audioOutputMode = this.getSdkParamInt(41, "");
                ret = sdkRet;
                break;
            }
            case 39: {
                if (this.audioHelper != null) {
                    this.audioHelper.audioSource = paramValue;
                } else {
                    ret = sdkRet;
                }
                break;
            }
            case 41: {
                AudioDefaults.audioOutputMode = this.getSdkParamInt(41, "");
                ret = sdkRet;
                break;
            }
            // Raises the voice-call stream (stream 0) by one step (direction 1) and shows the
            // volume UI (flag 1); parameter 56 lowers it by one step. Returns 127 without a
            // context and 109 without an AudioManager.
            case 55: {
                if (this.audioHelper == null) {
                    ret = sdkRet;
                } else if (this.audioHelper.context == null) {
                    ret = 127;
                } else {
                    AudioManager audioManager = this.audioHelper.audioManager;
                    if (audioManager != null) {
                        audioManager.adjustStreamVolume(0, 1, 1);
                    } else {
                        ret = 109;
                    }
                }
                break;
            }
            case 56: {
                if (this.audioHelper == null) {
                    ret = sdkRet;
                } else if (this.audioHelper.context == null) {
                    ret = 127;
                } else {
                    AudioManager audioManager = this.audioHelper.audioManager;
                    if (audioManager != null) {
                        audioManager.adjustStreamVolume(0, -1, 1);
                    } else {
                        ret = 109;
                    }
                }
                break;
            }
            // Clamps the value to the voice-call stream range. Tracing with a maximum of 7: 20
            // becomes 7 and -3 becomes 0. When the maximum cannot be read it counts as 0 and no
            // upper cap is applied. Returns 127 when there is no context or AudioManager.
            case 58: {
                AudioHelper helper = this.audioHelper;
                if (helper == null) {
                    ret = sdkRet;
                } else {
                    int volume = paramValue < 0 ? 0 : paramValue;
                    AudioManager audioManager;
                    int streamMaxVolume;
                    if (helper.context != null && (audioManager = helper.audioManager) != null) {
                        streamMaxVolume = audioManager.getStreamMaxVolume(0);
                    } else {
                        streamMaxVolume = 0;
                    }
                    if (streamMaxVolume != 0 && volume > streamMaxVolume) {
                        volume = streamMaxVolume;
                    }
                    AudioManager volumeManager;
                    if (helper.context != null && (volumeManager = helper.audioManager) != null) {
                        volumeManager.setStreamVolume(0, volume, 1);
                    } else {
                        ret = 127;
                    }
                }
                break;
            }
            // Native gets the value first; the Java flag then decides whether cmdcode 4 messages
            // reach listeners.
            case 70: {
                if (paramValue == 0) {
                    this.receiveMessageEnabled = false;
                } else {
                    this.receiveMessageEnabled = true;
                }
                ret = sdkRet;
                break;
            }
            // Stored only in Java. OnRemoteVideoData applies it to every remote frame until
            // ReleaseMediaResource is not involved: release and SDK common events 35, 36 and 37
            // reset it to -1.
            case 78: {
                if (paramValue != 0 && paramValue != 90 && paramValue != 180 && paramValue != 270) {
                    ret = 105;
                } else {
                    this.rotation = paramValue;
                }
                break;
            }
            default: {
                ret = sdkRet;
                break;
            }
        }
        // Native-handled IDs are left to native to log, so only the local group is logged here.
        if (handledLocally) {
            if (ret == 0) {
                InfoLogger.log(new StringBuilder("call SetSDKParamInt(").append(paramId).append(", ").append(paramValue).append(") = "), ret,
                        "VComMediaProxy");
            } else {
                VComLogUtil.logError("VComMediaProxy", "call SetSDKParamInt(" + paramId + ", " + paramValue + ") = " + ret);
            }
        }
        return ret;
    }

    /**
     * Returns the parent view that setLocalVideoRender filled, following the same mode-2 routing.
     * Returns null before initialize.
     */
    public final ViewGroup getLocalVideoRenderViewGroup(int channelIndex, String userCode) {
        if (!this.isInitialized) {
            return null;
        }
        if (userCode == null) {
            userCode = this.userCode;
        }
        if (userCode.isEmpty()) {
            userCode = this.userCode;
        }
        if (this.renderMode == 2 && this.videoHelper != null && this.screenHelper != null && this.screenHelper.channelIndex != channelIndex && this.localChannelIndex != channelIndex) {
            return this.videoHelper.parentView;
        }
        return this.customRendererHelper.getViewGroup(channelIndex, userCode);
    }

    /**
     * Tears down in a fixed order. The timer flag is set first so the poll thread stops touching
     * helpers. Then broadcasts, capture, players, renderers, the listener list and the live-id map
     * are cleared. The thread is interrupted, Java state is reset, and native Release runs last.
     * Returns 0 at once when not initialized, so a repeated call is harmless, and initialize can
     * run again afterwards.
     */
    public final int release() {
        if (!this.isInitialized) {
            return 0;
        }
        this.timerStopped = true;
        BroadcastHelper.getInstance().release();
        if (this.screenHelper != null) {
            this.screenHelper.stopScreenCapture();
        }
        if (this.videoHelper != null) {
            this.videoHelper.stopVideoCapture(false);
            if (this.videoHelper.captureMode == 2) {
                this.videoHelper.unbindVideoRenderer();
            }
            // The camera name map becomes null here; initialize creates a fresh one before filling
            // it again.
            if (this.videoHelper.deviceInfoMap != null) {
                this.videoHelper.deviceInfoMap.clear();
                this.videoHelper.deviceInfoMap = null;
            }
            this.videoHelper.cameraFacing = -1;
            this.videoHelper.mirrorMode = -1;
        }
        if (this.audioHelper != null) {
            this.audioHelper.release();
        }
        if (this.audioPlayerHelper != null) {
            this.audioPlayerHelper.release();
        }
        if (this.mediaFileAudioHelper != null) {
            this.mediaFileAudioHelper.release();
        }
        if (this.customRendererHelper != null) {
            this.customRendererHelper.unbindAll();
        }
        synchronized (this.sdkEventListeners) {
            this.sdkEventListeners.clear();
        }
        synchronized (this.liveIdChannelMap) {
            this.liveIdChannelMap.clear();
        }
        try {
            Thread thread = this.timerThread;
            if (thread != null) {
                this.timerThread.interrupt();
            }
        } catch (Exception exception) {
            // ignored
        }
        this.timerThread = null;
        this.isInitialized = false;
        this.isLoggedIn = false;
        this.confId = "";
        this.lastErrorLogTime = 0L;
        this.rotation = -1;
        this.mirrorEnabled = false;
        VComLogUtil.logInfo("VComMediaProxy", "Release");
        return this.Release();
    }

    /**
     * Parameters 57 and 59 are answered in Java as the voice-call stream's maximum and current
     * volume. They return 0 when the audio helper has no context or AudioManager. All other IDs
     * are read from native, and every result is logged.
     */
    public final int getSdkParamInt(int paramId, String strParam) {
        if (!this.isInitialized) {
            return 100;
        }
        int ret = 0;
        if (paramId == 57) {
            if (this.audioHelper != null) {
                if (this.audioHelper.context != null) {
                    AudioManager audioManager = this.audioHelper.audioManager;
                    if (audioManager != null) {
                        ret = audioManager.getStreamMaxVolume(0);
                    }
                }
            } else {
                ret = 101;
            }
        } else if (paramId == 59) {
            if (this.audioHelper != null) {
                if (this.audioHelper.context != null) {
                    AudioManager audioManager = this.audioHelper.audioManager;
                    if (audioManager != null) {
                        ret = audioManager.getStreamVolume(0);
                    }
                }
            } else {
                ret = 101;
            }
        } else {
            ret = this.GetSDKParamInt(paramId, strParam);
        }
        InfoLogger.log(new StringBuilder("call GetSDKParamInt(").append(paramId).append(", ").append(strParam).append(") = "), ret,
                "VComMediaProxy");
        return ret;
    }

    /**
     * Before initialize, parameter 2 still reaches VComLogUtil.emitLog and the call returns 100.
     * Parameter 17 gets screenwidth and screenheight added to its JSON and then goes to native;
     * with bad JSON the original string is sent unchanged. Parameters 84 and 85 stay in Java and
     * return 0 when their JSON parses, or 101 otherwise. Every other ID goes straight to native,
     * with null turned into "".
     */
    public final int setSdkParamString(int paramId, String paramValue) {
        if (!this.isInitialized) {
            if (paramId == 2) {
                VComLogUtil.emitLog(paramValue);
            }
            return 100;
        }
        String strParam = "";
        if (paramId == 17) {
            String strValue = paramValue != null ? paramValue : "";
            if (!strValue.isEmpty() && this.screenHelper != null) {
                try {
                    JSONObject jobj = new JSONObject(strValue);
                    jobj.put("screenwidth", this.screenHelper.alignedScreenWidth);
                    jobj.put("screenheight", this.screenHelper.alignedScreenHeight);
                    paramValue = jobj.toString();
                } catch (JSONException e) {
                    VComLogUtil.logError("VComMediaProxy", "SDKParamString change iamge masking scale error!");
                }
            }
        } else {
            int ret = 101;
            if (paramId == 84) {
                if (paramValue != null) {
                    strParam = paramValue;
                }
                if (!strParam.isEmpty()) {
                    try {
                        JSONObject jobj = new JSONObject(strParam);
                        // Missing keys give -1, the same value release puts back into cameraFacing
                        // and mirrorMode.
                        int renderMirror = jobj.optInt("rendermirror", -1);
                        int transMirror = jobj.optInt("transmirror", -1);
                        if (this.videoHelper != null) {
                            this.videoHelper.cameraFacing = renderMirror;
                            this.videoHelper.mirrorMode = transMirror;
                            VComLogUtil.logInfo("VComVideoHelper", "SetVideoMirror: renderMirror:" + renderMirror + ", transMirror:" + transMirror);
                            ret = 0;
                        }
                    } catch (JSONException e) {
                        VComLogUtil.logError("VComMediaProxy", "SDKParamString set local video mirror error!");
                    }
                }
                InfoLogger.log(new StringBuilder("call SetSDKParamString(").append(paramId).append(", ").append(paramValue).append(") = "),
                        ret, "VComMediaProxy");
                return ret;
            }
            if (paramId == 85) {
                if (paramValue != null) {
                    strParam = paramValue;
                }
                if (!strParam.isEmpty()) {
                    try {
                        // Only rendermirror equal to 1 turns remote mirroring on. Any other value,
                        // or a missing key, turns it off, so sending {} disables it.
                        if (new JSONObject(strParam).optInt("rendermirror", -1) == 1) {
                            this.mirrorEnabled = true;
                        } else {
                            this.mirrorEnabled = false;
                        }
                        ret = 0;
                    } catch (JSONException e) {
                        VComLogUtil.logError("VComMediaProxy", "SDKParamString set local video mirror error!");
                    }
                }
                InfoLogger.log(new StringBuilder("call SetSDKParamString(").append(paramId).append(", ").append(paramValue).append(") = "),
                        ret, "VComMediaProxy");
                return ret;
            }
        }
        return this.SetSDKParamString(paramId, paramValue != null ? paramValue : strParam);
    }

    /**
     * Finds the first renderer slot matching both user and channel and sets the background of its
     * view. Disabled gives 0 (transparent). Enabled with color -1 gives -16777216, which is
     * 0xFF000000, opaque black; otherwise the given ARGB color is used. Only surface renderers
     * (showMode 1) and image renderers (showMode 3) have a view to color. Returns 0 even when
     * nothing matches, and 105 only for a null or empty usercode.
     */
    public final int enableSurfaceBackground(String usercode, int channelIndex, boolean enable, int color) {
        if (!this.isInitialized) {
            return 100;
        }
        if (usercode != null && !usercode.isEmpty()) {
            CustomRendererHelper rendererHelper = this.customRendererHelper;
            for (int i = 0; i < rendererHelper.maxRenderers; i++) {
                CustomRendererHelper.CustomVideoRenderer renderer = rendererHelper.renderers[i];
                if (renderer != null && renderer.userCode.equals(usercode)) {
                    CustomRendererHelper.CustomVideoRenderer target = rendererHelper.renderers[i];
                    if (target.channelIndex == channelIndex) {
                        synchronized (CustomRendererHelper.class) {
                            View renderView = null;
                            // Background changes run under the renderer class lock, the same one
                            // swapRender holds while it rekeys renderers.
                            if (target.showMode == 1) {
                                renderView = target.surfaceRenderer;
                            } else if (target.showMode == 3) {
                                renderView = target.imageRenderer;
                            }
                            if (renderView != null) {
                                target.backgroundEnabled = enable;
                                if (!enable) {
                                    renderView.setBackgroundColor(0);
                                } else if (color == -1) {
                                    renderView.setBackgroundColor(-16777216);
                                } else {
                                    renderView.setBackgroundColor(color);
                                }
                            }
                        }
                        VComLogUtil.logInfo("VComCustomRendererHelper",
                                "EnableSurfaceBackGround: usercode:" + usercode + ", channelIndex:" + channelIndex + ", enable:" + enable
                                + ", color:" + color);
                        return 0;
                    }
                }
            }
            return 0;
        }
        return 105;
    }

    /**
     * Before native Login, audio is put into play mode and device, OS and network details are
     * logged. For the network line, UNKNOWN logs that neither Wi-Fi nor SIM is available and WIFI
     * logs only the type. Any other type queries TelephonyManager for the SIM and network operator
     * names. Each name is read only when the SIM state is 5 (ready) and otherwise stays "Unknow".
     */
    public final int login(String userCode, int userType, String signatureValue) {
        String strNetworkOperatorName = "Unknow";
        if (!this.isInitialized) {
            return 100;
        }
        if (this.context != null) {
            if (this.audioHelper != null) {
                this.audioHelper.setAudioPlayMode();
            }
            String strSystemVersion = Build.VERSION.RELEASE;
            String strLanguage = Locale.getDefault().getLanguage();
            int sdkApi = Build.VERSION.SDK_INT;
            String strCpuArch = Build.CPU_ABI;
            VComLogUtil.logInfo("VComMediaProxy",
                    "SystemVersion:" + strSystemVersion + ", SDK_API:" + sdkApi + ", TARGET_SDK_API:"
                    + this.context.getApplicationInfo().targetSdkVersion + ", CPU_ABI:" + strCpuArch + ", Language:" + strLanguage);
            String strModel = Build.MODEL;
            String strDeviceBrand = Build.BRAND;
            // screenLayout & 0xf is the platform size class; large (3) or xlarge (4) is logged as
            // a pad, and smaller sizes as a phone.
            int deviceType = (this.context.getResources().getConfiguration().screenLayout & 0xf) >= 3 ? 1 : 0;
            String strDeviceName = Build.DEVICE;
            VComLogUtil.logInfo("VComMediaProxy",
                    "DeviceModel:" + strModel + ", DeviceBrand:" + strDeviceBrand + ", DeviceName:" + strDeviceName
                    + ", DeviceType:" + (deviceType != 0 ? "Pad" : "CellPhone"));
            String strNetworkType = AppRuntime.getNetworkTypeName(this.context);
            String strNetworkInfo;
            if (strNetworkType.equals("UNKNOWN")) {
                strNetworkInfo = "The wifi and sim network are unavailable.";
            } else if (strNetworkType.equals("WIFI")) {
                strNetworkInfo = "NetworkType:".concat(strNetworkType);
            } else {
                String strSIMOperatorName;
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getSimState() == 5) {
                        strSIMOperatorName = telephonyManager.getSimOperatorName();
                    } else {
                        strSIMOperatorName = "Unknow";
                    }
                } catch (Exception e) {
                    strSIMOperatorName = "Unknow";
                }
                String strNetworkOperator = AppRuntime.getNetworkOperator(this.context);
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager.getSimState() == 5) {
                        strNetworkOperatorName = telephonyManager.getNetworkOperatorName();
                    }
                } catch (Exception e) {
                    // ignored
                }
                strNetworkInfo = "NetworkType:" + strNetworkOperatorName + " " + strNetworkType + ", SimOperatorName:" + strSIMOperatorName
                        + ", CountryIso:Unknow, NetworkOperator:" + strNetworkOperator;
            }
            VComLogUtil.logInfo("VComMediaProxy", strNetworkInfo);
        }
        return this.Login(userCode != null ? userCode : "", userType, signatureValue != null ? signatureValue : "");
    }

    /**
     * When audio is requested in output mode 2, the shared remote-audio player is started if it is
     * not playing. The key "userCode-channelIndex" is then recorded under the list lock so
     * closeRemoteMediaStream can remove it. With audio, lastPlayMode is reset to -1 before
     * setAudioPlayMode runs. The native request is made last.
     */
    public final int getRemoteMediaStream(String userCode, int channelIndex, int video, int audio, String extId) {
        if (!this.isInitialized) {
            return 100;
        }
        if (audio != 0) {
            if (this.audioPlayerHelper != null && AudioDefaults.audioOutputMode == 2) {
                if (!this.audioPlayerHelper.isPlaying()) {
                    AudioTrackPlayer player = this.audioPlayerHelper.player;
                    int ret;
                    if (player.isOpen()) {
                        VComLogUtil.logInfo("VComAudioPlayerHelper", "StartAudioPlayer: audio player had been started.");
                        ret = 0;
                    } else {
                        ret = player.start();
                    }
                    VComLogUtil.logInfo("VComAudioPlayerHelper", "StartAudioPlayer: ret:" + ret);
                }
                synchronized (this.audioPlayerHelper.users) {
                    String key = userCode + "-" + channelIndex;
                    this.audioPlayerHelper.users.add(key);
                }
            }
            if (this.audioHelper != null) {
                this.audioHelper.lastPlayMode = -1;
                this.audioHelper.setAudioPlayMode();
            }
        }
        return this.GetRemoteMediaStream(userCode != null ? userCode : "", channelIndex, video, audio, extId != null ? extId : "");
    }

    /**
     * The order of steps matters. RtcInit runs first, then the device id is resolved (only with
     * flag bit 4). The plugins JSON is rebuilt with imei, storage directory and font path, and
     * usedevicecode and devicecode are removed, before native Initialize. After native succeeds,
     * the helpers get their context and broadcast registration, the timer thread starts, and
     * isInitialized is set last. Once initialized, a further call returns 0 and does nothing.
     */
    public final int initialize(int flags, String plugins, Context context) {
        if (this.isInitialized) {
            return 0;
        }
        if (context == null) {
            return 105;
        }
        this.packageName = context.getPackageName();
        this.RtcInit(context);
        this.context = context;
        if (this.sdkEventListeners == null || this.facexEventListeners == null || this.liveIdChannelMap == null) {
            return 102;
        }
        String strDeviceId;
        // Bit 4 marks an IoT device, which needs a device id: flags 5 has the bit, flags 3 does
        // not. An empty id returns 159 and the id "-105" returns 105, both before native is
        // touched.
        if ((flags & 4) == 4) {
            strDeviceId = AppRuntime.getDeviceId(context, plugins);
            if (TextUtils.isEmpty(strDeviceId)) {
                VComLogUtil.logInfo("VComMediaProxy", "Get device id(imei/sn/cpuid) fail.");
                return 159;
            }
            if (strDeviceId.equals("-105")) {
                VComLogUtil.logInfo("VComMediaProxy", "Imei prefix is invalid.");
                return 105;
            }
            this.isIotDevice = true;
            VComLogUtil.logInfo("VComMediaProxy", "This is iot device. flag:" + flags + ", param:" + plugins);
        } else {
            VComLogUtil.logInfo("VComMediaProxy", "This is not iot device. flag:" + flags + ", param:" + plugins);
            this.isIotDevice = false;
            strDeviceId = "";
        }
        VComLogUtil.logInfo("VComMediaProxy", "Get device id(imei/sn/cpuid) finish. imei:".concat(strDeviceId));
        // Any exception while rebuilding the JSON, for example plugins that are not JSON, keeps
        // plugins exactly as given and continues.
        try {
            JSONObject origStringJson;
            if (TextUtils.isEmpty(plugins)) {
                origStringJson = new JSONObject();
            } else {
                origStringJson = new JSONObject(plugins);
            }
            if (!TextUtils.isEmpty(strDeviceId)) {
                this.imei = strDeviceId;
                origStringJson.put("imei", strDeviceId);
            }
            origStringJson.put("VComRootStorageDirectory", this.GetStorageDir(context));
            // Copies the font from assets into the files directory's fontfile folder. The path
            // stays empty if the copy fails, and "fontfile" is then left out.
            this.fontFilePath = this.GetModelFilePath(context, this.GetAppFilesDir(context) + "/GarreZa/fontfile", "VComDroidSansFallback.ttf");
            if (!TextUtils.isEmpty(this.fontFilePath)) {
                origStringJson.put("fontfile", this.fontFilePath);
            }
            this.didiFilePath = this.GetModelFilePath(context, this.GetAppFilesDir(context) + "/GarreZa/didifile", "VComDiDiAudio.pcm");
            if (origStringJson.has("usedevicecode")) {
                origStringJson.remove("usedevicecode");
            }
            if (origStringJson.has("devicecode")) {
                origStringJson.remove("devicecode");
            }
            plugins = origStringJson.toString();
        } catch (Exception e) {
            // ignored
        }
        int ret = this.Initialize(flags, plugins != null ? plugins : "");
        if (ret != 0) {
            VComLogUtil.logInfo("VComMediaProxy", "VPInitialize fail, ret:" + ret);
            return ret;
        }
        if (!TextUtils.isEmpty("")) {
            VComLogUtil.logError("VComMediaProxy", "Get device imei num fail. error:");
        }
        // Read from native directly: getSdkParamInt answers 100 until isInitialized is set below.
        AudioDefaults.audioOutputMode = this.GetSDKParamInt(41, "");
        int networkType = AppRuntime.getNetworkType(this.context);
        try {
            this.networkType = networkType;
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("network", networkType);
            this.SetSDKParamString(1009, jsonObj.toString());
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Creat running info json fail. errorInfo:"), "VComMediaProxy");
        }
        if (this.customRendererHelper == null) {
            VComLogUtil.logError("VComMediaProxy", "CustomRenderer helper object is invalid, ret:106");
            return 106;
        }
        // The renderer slots start empty, and maxRenderers fixes the array length.
        this.customRendererHelper.renderers = new CustomRendererHelper.CustomVideoRenderer[this.customRendererHelper.maxRenderers];
        for (int i = 0; i < this.customRendererHelper.maxRenderers; ++i) {
            this.customRendererHelper.renderers[i] = null;
        }
        BroadcastHelper.getInstance().addListener(this.customRendererHelper);
        if (this.screenHelper == null) {
            VComLogUtil.logError("VComMediaProxy", "Screen helper object is invalid, ret:106");
            return 106;
        }
        // Reads "orientation" from the rebuilt plugins JSON. If the key is missing, the exception
        // is swallowed and the screen helper keeps its previous orientation.
        try {
            if (!TextUtils.isEmpty(plugins)) {
                this.screenHelper.orientation = new JSONObject(plugins).getInt("orientation");
            }
        } catch (JSONException e) {
            // ignored
        }
        BroadcastHelper.getInstance().addListener(this.screenHelper);
        ret = this.screenHelper.setContext(context);
        if (ret != 0) {
            VComLogUtil.logError("VComMediaProxy", "Init ScreenHelper fail.");
            return ret;
        }
        if (this.videoHelper == null) {
            VComLogUtil.logError("VComMediaProxy", "Vilde helper object is invalid, ret:106");
            return 106;
        }
        // A new map must exist before InitCameraDeviceInfo runs; release left it null, and no
        // names are added to a null map.
        this.videoHelper.deviceInfoMap = new HashMap<>();
        BroadcastHelper.getInstance().addListener(this.videoHelper);
        this.videoHelper.context = context;
        this.videoHelper.orientationListener = new OrientationTracker(context);
        this.InitCameraDeviceInfo();
        if (this.audioHelper == null) {
            VComLogUtil.logError("VComMediaProxy", "Aduio helper object is invalid, ret:106");
            return 106;
        }
        if (this.isIotDevice) {
            this.audioHelper.checkBluetoothEarphone = false;
        }
        BroadcastHelper.getInstance().addListener(this.audioHelper);
        ret = this.audioHelper.setContext(context);
        if (ret != 0) {
            return ret;
        }
        // A fresh user list on every initialize, so keys recorded before release are gone.
        if (this.audioPlayerHelper != null) {
            this.audioPlayerHelper.users = new LinkedList<>();
        }
        if (this.mediaFileAudioHelper != null) {
            VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Init media file audio player. ret: 0");
        }
        try {
            // Any earlier timer thread is interrupted and dropped before a new one is created.
            Thread thread = this.timerThread;
            if (thread != null) {
                this.timerThread.interrupt();
                this.timerThread = null;
            }
        } catch (Exception e) {
            // ignored
        }
        // Cleared before the new thread starts; otherwise a flag left set by release would end the
        // new thread's loop on its first check.
        this.timerStopped = false;
        if (this.timerThread == null) {
            this.timerThread = new MediaTimerThread();
            this.timerThread.start();
            VComLogUtil.logInfo("VComMediaProxy", "Start timer");
        }
        this.isInitialized = true;
        // BroadcastHelper.init runs only after the proxy counts as initialized.
        BroadcastHelper.getInstance().init(this.networkType, context);
        VComLogUtil.logInfo("VComMediaProxy", "vcom java sdk version: 3.3.1285, buildtime:2026-08-20 17:23:01");
        VComLogUtil.logInfo("VComMediaProxy", "Initialize, ret:" + ret + ", AppPackageName:" + this.packageName);
        VComLogUtil.logInfo("VComMediaProxy", "Font library path:" + this.fontFilePath);
        return ret;
    }

    /**
     * Binds a renderer for a remote user into parentViewGroup through customRendererHelper and
     * returns the new view. Returns null when not initialized or when usercode is null or empty,
     * and logs 0 or -1 accordingly.
     */
    public final View setRemoteVideoRender(String usercode, int channelIndex, ViewGroup parentViewGroup, Context context, String extId) {
        View view = null;
        if (this.isInitialized) {
            String strUsercode = usercode != null ? usercode : "";
            if (strUsercode.isEmpty()) {
                VComLogUtil.logError("VComMediaProxy", "VPSetRemoteVideoRender: usercode is invalid.");
            } else {
                view = this.customRendererHelper.bindViewGroup(strUsercode, channelIndex, parentViewGroup, context, extId);
            }
        }
        InfoLogger.log(new StringBuilder("Call SetRemoteVideoRender(").append(usercode).append(", ").append(channelIndex).append(") = "),
                view == null ? -1 : 0, "VComMediaProxy");
        return view;
    }

    /**
     * Swaps the user and channel keys of two existing renderers under the renderer class lock, so
     * frames pushed afterwards land in the other view. Each renderer keeps its own view but takes
     * the other's key and format entry, and its log flags are re-armed. Both lookups happen before
     * any change, so a 127 for either pair leaves both renderers untouched. Empty user codes
     * return 105.
     */
    public final int swapRender(String usercode1, int codeIndex1, int codeIndex2, String usercode2) {
        if (!this.isInitialized) {
            return 100;
        }
        if (usercode1 == null || usercode1.isEmpty() || usercode2 == null || usercode2.isEmpty()) {
            return 105;
        }
        VComLogUtil.logInfo("VComMediaProxy", "call SwapRender: firtUsercode:" + usercode1 + ", firstChannelIndex:" + codeIndex1 + ", secondUserCode:" + usercode2 + ", secondChannelIndex:" + codeIndex2);
        CustomRendererHelper rendererHelper = this.customRendererHelper;
        synchronized (CustomRendererHelper.class) {
            CustomRendererHelper.CustomVideoRenderer first = rendererHelper.findRenderer(codeIndex1, usercode1);
            if (first == null) {
                VComLogUtil.logError("VComCustomRendererHelper", "SwapRenderer fail because can not find renderer. UserCode:" + usercode1 + ", ChannelIndex:" + codeIndex1);
                return 127;
            }
            CustomRendererHelper.CustomVideoRenderer second = rendererHelper.findRenderer(codeIndex2, usercode2);
            if (second == null) {
                VComLogUtil.logError("VComCustomRendererHelper", "SwapRenderer fail because can not find renderer. UserCode:" + usercode2 + ", ChannelIndex:" + codeIndex2);
                return 127;
            }
            // Both renderers take scaleEnabled from the first one. When it is true, each reapplies
            // its own stored scaling type to its view before the shared scale mode is set.
            boolean fixedScaleType = !first.scaleEnabled;
            first.userCode = usercode2;
            first.channelIndex = codeIndex2;
            first.scaleEnabled = !fixedScaleType;
            if (first.showMode == 1) {
                SurfaceViewRenderer surfaceRenderer = first.surfaceRenderer;
                if (surfaceRenderer != null && !fixedScaleType) {
                    surfaceRenderer.setScalingType(first.scalingType);
                }
            } else if (first.showMode == 3) {
                RoundedImageView2 imageRenderer = first.imageRenderer;
                if (imageRenderer != null && !fixedScaleType) {
                    imageRenderer.setScaleType(first.imageScaleType);
                }
            }
            first.setScaleMode(rendererHelper.scaleMode);
            first.drawLogPending = true;
            first.errorLogPending = true;
            first.firstFrameLogPending = true;
            // Registers the video format under the new key, using 1 for a surface renderer and 8
            // for any other show mode.
            CustomRendererHelper.addVideoFormat(codeIndex2, first.showMode == 1 ? 1 : 8, usercode2);
            second.userCode = usercode1;
            second.channelIndex = codeIndex1;
            second.scaleEnabled = !fixedScaleType;
            if (second.showMode == 1) {
                SurfaceViewRenderer surfaceRenderer = second.surfaceRenderer;
                if (surfaceRenderer != null && !fixedScaleType) {
                    surfaceRenderer.setScalingType(second.scalingType);
                }
            } else if (second.showMode == 3) {
                RoundedImageView2 imageRenderer = second.imageRenderer;
                if (imageRenderer != null && !fixedScaleType) {
                    imageRenderer.setScaleType(second.imageScaleType);
                }
            }
            second.setScaleMode(rendererHelper.scaleMode);
            second.drawLogPending = true;
            second.errorLogPending = true;
            second.firstFrameLogPending = true;
            CustomRendererHelper.addVideoFormat(codeIndex1, second.showMode != 1 ? 8 : 1, usercode1);
        }
        VComLogUtil.logInfo("VComCustomRendererHelper", "SwapRenderer success.");
        return 0;
    }

    /**
     * Every buffer is declared to native with the fixed values 320, 1 channel, 16000 Hz and 16
     * bits, so callers must supply audio that matches them.
     */
    public final int inputExternalAudioData(String usercode, int channelIndex, byte[] data, int size) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.InputExternalAudioData(usercode != null ? usercode : "", channelIndex, data, 320, size, 1, 16000, 16, "");
    }

    /**
     * Control type 1 prepares Java playback before native. The didifile path is added when
     * end_with_tips is 1 and no didifile is given, and the media file player is created and
     * started. If creation fails, {"errorcode":ret} is returned without calling native. Type 6
     * stops and releases the player under the class lock. Other types pass straight through.
     */
    public final String mediaFileControl(int eCtrlType, int hSession, String strParam) {
        if (!this.isInitialized) {
            return "{\"errorcode\":100}";
        }
        if (eCtrlType == 1) {
            try {
                // Any exception here, including bad JSON, is swallowed and native MediaFileControl
                // is still called with strParam as it stands.
                if (!TextUtils.isEmpty(strParam)) {
                    JSONObject jsonObj = new JSONObject(strParam);
                    if (jsonObj.has("end_with_tips") && jsonObj.getInt("end_with_tips") == 1 && !jsonObj.has("didifile")) {
                        jsonObj.put("didifile", this.didiFilePath);
                        strParam = jsonObj.toString();
                    }
                }
                if (this.mediaFileAudioHelper != null) {
                    this.firstAudioDataPending = true;
                    int ret = this.mediaFileAudioHelper.createPlayer(this.context);
                    if (ret != 0) {
                        return "{\"errorcode\":" + ret + "}";
                    }
                    this.mediaFileAudioHelper.start();
                }
            } catch (Exception e) {
                // ignored
            }
        } else if (eCtrlType == 6) {
            if (this.mediaFileAudioHelper != null) {
                synchronized (MediaFileAudioPlayerHelper.class) {
                    AudioTrackPlayer player = this.mediaFileAudioHelper.player;
                    if (player != null) {
                        player.stop();
                        this.mediaFileAudioHelper.player.release();
                        this.mediaFileAudioHelper.player = null;
                    }
                }
                VComLogUtil.logInfo("VComMediaFileAudioPlayerHelper", "Stop media file audio player: ret:0");
                this.firstAudioDataPending = false;
            }
        }
        return this.MediaFileControl(eCtrlType, hSession, strParam != null ? strParam : "");
    }

    /**
     * Native opens the stream first, and Java capture starts only when it returns 0 or 643. For
     * video, the screen channel starts screen capture and other channels start the camera; for
     * audio, recording starts. A Java start failure closes the native stream and returns that
     * error code. 110 means the camera or recorder is already busy on another channel.
     */
    public final int openLocalMediaStream(int channelIndex, int video, int audio, String strParam) {
        if (!this.isInitialized) {
            return 100;
        }
        if (this.videoHelper != null && video != 0) {
            this.videoHelper.applyVideoConfig(channelIndex);
        }
        boolean isDevice;
        try {
            JSONObject jsonObj;
            // A JSON "device" value of true changes the later steps. A zero video or audio flag
            // then stops that capture, and an open camera or running recorder keeps its user,
            // channel and parameters.
            if (!TextUtils.isEmpty(strParam)) {
                jsonObj = new JSONObject(strParam);
                if (jsonObj.has("device")) {
                    isDevice = jsonObj.getBoolean("device");
                } else {
                    isDevice = false;
                }
            } else {
                jsonObj = new JSONObject();
                isDevice = false;
            }
            // Only the screen share channel's parameter string is rewritten; for other channels
            // the caller's string goes to native unchanged.
            if (this.screenHelper != null && this.screenHelper.channelIndex == channelIndex) {
                jsonObj.put("_screen_media_", 1);
                strParam = jsonObj.toString();
            }
        } catch (JSONException e) {
            // Invalid JSON fails the whole call with 105 before native is reached.
            return 105;
        }
        int ret = this.OpenLocalMediaStream(channelIndex, video, audio, strParam != null ? strParam : "");
        if (ret == 0 || 643 == ret) {
            VideoCapture capture = this.videoHelper;
            if (capture != null) {
                ScreenCaptureHelper screen = this.screenHelper;
                if (screen != null) {
                    if (video != 0) {
                        int screenChannelIndex = screen.channelIndex;
                        if (screenChannelIndex == channelIndex) {
                            if (screen.isCapturing && channelIndex != screenChannelIndex) {
                                return 110;
                            }
                            screen.userCode = this.userCode;
                            screen.channelIndex = channelIndex;
                            // The screen helper takes the logged-in user and this channel before
                            // capture starts. A failed start closes the native stream again.
                            ret = screen.startScreenCapture();
                            if (ret != 0) {
                                this.CloseLocalMediaStream(channelIndex, "");
                                return ret;
                            }
                        } else {
                            // The camera serves one channel at a time; asking for video on a
                            // second channel while it is open returns 110.
                            if (capture.isCameraOpen() && channelIndex != this.videoHelper.channelIndex) {
                                return 110;
                            }
                            // With device true, a camera already open keeps its settings,
                            // startVideoCapture is called again, and its result is kept without
                            // closing the native stream on failure.
                            if (isDevice) {
                                if (!this.videoHelper.isCameraOpen()) {
                                    VideoCapture helper = this.videoHelper;
                                    helper.userCode = this.userCode;
                                    helper.channelIndex = channelIndex;
                                    helper.extraInfo = strParam;
                                    try {
                                        if (!TextUtils.isEmpty(strParam)) {
                                            JSONObject jsonObj = new JSONObject(strParam);
                                            if (jsonObj.has("enablerender")) {
                                                helper.showCameraVideoFlag = jsonObj.getBoolean("enablerender");
                                            }
                                        }
                                    } catch (JSONException e) {
                                        VComLogUtil.logError("VComVideoHelper", "SetOpenMediaParam: json error:" + e.getMessage());
                                    }
                                }
                                VideoCapture helper = this.videoHelper;
                                helper.callOpen = true;
                                ret = helper.startVideoCapture();
                            } else {
                                VideoCapture helper = this.videoHelper;
                                helper.userCode = this.userCode;
                                helper.channelIndex = channelIndex;
                                helper.extraInfo = strParam;
                                try {
                                    if (!TextUtils.isEmpty(strParam)) {
                                        JSONObject jsonObj = new JSONObject(strParam);
                                        if (jsonObj.has("enablerender")) {
                                            helper.showCameraVideoFlag = jsonObj.getBoolean("enablerender");
                                        }
                                    }
                                } catch (JSONException e) {
                                    VComLogUtil.logError("VComVideoHelper", "SetOpenMediaParam: json error:" + e.getMessage());
                                }
                                VideoCapture starter = this.videoHelper;
                                starter.callOpen = true;
                                ret = starter.startVideoCapture();
                                if (ret != 0) {
                                    this.CloseLocalMediaStream(channelIndex, "");
                                    return ret;
                                }
                            }
                        }
                    } else if (isDevice && screen.channelIndex != channelIndex) {
                        capture.callOpen = false;
                        capture.stopVideoCapture(true);
                    }
                    // videoState records the video flag only for camera channels, never for the
                    // screen channel.
                    if (this.screenHelper.channelIndex != channelIndex) {
                        this.videoHelper.videoState = video;
                    }
                }
            }
            if (this.audioHelper != null) {
                if (audio != 0) {
                    if (this.audioHelper.isCapturing() && channelIndex != this.audioHelper.channelIndex) {
                        return 110;
                    }
                    // Without "device" true, or with the recorder idle, the recorder is pointed at
                    // this channel and parameters before startRecording.
                    if (!isDevice || !this.audioHelper.isCapturing()) {
                        this.audioHelper.userCode = this.userCode;
                        this.audioHelper.channelIndex = channelIndex;
                        this.audioHelper.setOpenMediaParam(strParam);
                    }
                    ret = this.audioHelper.startRecording();
                    // This failure returns immediately, so the stopState update below is skipped.
                    if (ret != 0) {
                        // A failed audio start also closes the native stream and stops a camera
                        // started above.
                        if (video != 0 && this.videoHelper != null && this.screenHelper != null && this.screenHelper.channelIndex != channelIndex) {
                            this.videoHelper.callOpen = false;
                            this.videoHelper.stopVideoCapture(false);
                        }
                        this.CloseLocalMediaStream(channelIndex, "");
                        return ret;
                    }
                } else if (isDevice) {
                    this.audioHelper.stopRecording(true);
                }
                // stopState records the audio flag only when the recorder belongs to this channel.
                if (this.audioHelper.channelIndex == channelIndex) {
                    this.audioHelper.stopState = audio;
                }
            }
        }
        return ret;
    }

    /**
     * Two routes, decided by the same rule used by closeLocalVideoRender and
     * getLocalVideoRenderViewGroup. In render mode 2, for a camera channel, the previous view is
     * unbound and a new SurfaceView fills parentViewGroup (-1, -1 are MATCH_PARENT), with
     * videoHelper registered for its surface callbacks. Otherwise customRendererHelper creates the
     * view. Returns the view, or null on bad parameters or before initialize.
     */
    public final View setLocalVideoRender(String usercode, int channelIndex, ViewGroup parentViewGroup, Context context, String extId) {
        View view = null;
        if (this.isInitialized) {
            String strUserCode = this.userCode;
            if (usercode != null) {
                strUserCode = usercode;
            }
            String strUsercode = strUserCode.isEmpty() ? this.userCode : strUserCode;
            if (this.renderMode == 2 && this.videoHelper != null && this.screenHelper != null && this.screenHelper.channelIndex != channelIndex && this.localChannelIndex != channelIndex) {
                VideoCapture capture = this.videoHelper;
                capture.userCode = strUsercode;
                capture.channelIndex = channelIndex;
                capture.unbindVideoRenderer();
                if (parentViewGroup != null && !strUsercode.isEmpty() && channelIndex >= 0) {
                    SurfaceView svRenderer = new SurfaceView(context);
                    svRenderer.getHolder().addCallback(capture);
                    capture.surfaceView = svRenderer;
                    parentViewGroup.addView(svRenderer, new ViewGroup.LayoutParams(-1, -1));
                    capture.parentView = parentViewGroup;
                    InfoLogger.log(new StringBuilder("BindVideoRenderer: usercode:").append(capture.userCode)
                            .append(", channelIndex:"), capture.channelIndex, "VComVideoHelper");
                    view = capture.surfaceView;
                } else {
                    VComLogUtil.logInfo("VComVideoHelper", "BindVideoRenderer: Params is invalid! usercode:" + strUsercode + ", channelindex:" + channelIndex + ", ret:105");
                }
            } else {
                view = this.customRendererHelper.bindViewGroup(strUsercode, channelIndex, parentViewGroup, context, extId);
            }
        }
        InfoLogger.log(new StringBuilder("Call SetLocalVideoRender(").append(usercode).append(", ").append(channelIndex).append(") = "),
                view != null ? 0 : -1, "VComMediaProxy");
        return view;
    }

    /**
     * Records the channel as the local preview channel, which makes later mode-2 checks route it
     * through customRendererHelper, then binds a view there. The created view is not returned.
     */
    public final void setLocalPreviewRender(String usercode, int channelIndex, ViewGroup parentView, Context context) {
        if (!this.isInitialized) {
            return;
        }
        if (usercode == null) {
            usercode = this.userCode;
        }
        String strUsercode = usercode.isEmpty() ? this.userCode : usercode;
        this.localChannelIndex = channelIndex;
        this.customRendererHelper.bindViewGroup(strUsercode, channelIndex, parentView, context, "");
    }

    /**
     * Stores the capture intent and channel on the screen helper, picks a capture size and frame
     * rate, and sends them to native with flag 16. A zero width or height keeps the helper's
     * current capture size. A negative one uses the aligned screen size, and positive values use
     * the automatic size below. Returns 106 when captureIntent is null.
     */
    public final int setScreenParamConfigure(int channelIndex, int width, int height, int fps, int bitrate, Intent captureIntent) {
        if (!this.isInitialized) {
            return 100;
        }
        InfoLogger.log(LogBuilder.appendField(new StringBuilder("Client SetScreenParamConfigure: channelIndex:").append(channelIndex).append(", width:")
                .append(width).append(", height:"), height, ", fps:", fps, ", bitrate:"), bitrate, "VComMediaProxy");
        ScreenCaptureHelper screen = this.screenHelper;
        if (screen != null && captureIntent != null) {
            screen.userCode = this.userCode;
            screen.channelIndex = channelIndex;
            screen.captureIntent = captureIntent;
            int captureWidth;
            int captureHeight;
            if (width != 0 && height != 0) {
                if (width >= 0 && height >= 0) {
                    // The request is put into portrait order (width not above height). Only its
                    // area width*height matters in the loop.
                    if (width > height) {
                        int tmp = height;
                        height = width;
                        width = tmp;
                    }
                    // The search starts from the aligned screen size, rounded up to even numbers,
                    // for example 719 becomes 720.
                    int alignedWidth = screen.alignedScreenWidth;
                    screen.initialCaptureWidth = alignedWidth;
                    if (alignedWidth % 2 != 0) {
                        alignedWidth++;
                        screen.initialCaptureWidth = alignedWidth;
                    }
                    int alignedHeight = screen.alignedScreenHeight;
                    screen.initialCaptureHeight = alignedHeight;
                    if (alignedHeight % 2 != 0) {
                        alignedHeight++;
                        screen.initialCaptureHeight = alignedHeight;
                    }
                    // Shrink the screen size in even steps until it is below the requested pixel count.
                    while (true) {
                        int currentWidth = screen.initialCaptureWidth;
                        if (screen.initialCaptureHeight * currentWidth < width * height) {
                            break;
                        }
                        currentWidth -= 2;
                        screen.initialCaptureWidth = currentWidth;
                        // Height follows width by the screen's aspect ratio and is rounded down to
                        // even. Trace for a 720x1280 screen and a 360x640 request (230400 pixels):
                        // 720x1280 is too large, so width becomes 718 and height 1276. Shrinking
                        // continues until 360x640, whose area 230400 is still not below the
                        // target. The loop therefore ends at 358x636 (227688 pixels).
                        int currentHeight = currentWidth * screen.alignedScreenHeight / screen.alignedScreenWidth;
                        screen.initialCaptureHeight = currentHeight;
                        if (currentHeight % 2 != 0) {
                            currentHeight--;
                            screen.initialCaptureHeight = currentHeight;
                        }
                    }
                    InfoLogger.log(new StringBuilder("CaculateAutoResolution result: width:").append(screen.initialCaptureWidth).append(", height:"),
                            screen.initialCaptureHeight, "VComScreenHelper");
                    captureWidth = this.screenHelper.initialCaptureWidth;
                    captureHeight = this.screenHelper.initialCaptureHeight;
                } else {
                    captureWidth = screen.alignedScreenWidth;
                    captureHeight = screen.alignedScreenHeight;
                }
            } else {
                captureWidth = screen.captureWidth;
                captureHeight = screen.captureHeight;
            }
            int frameRate;
            // 0 becomes 10 fps and anything above 20 is capped at 20; for example, 15 stays 15 and
            // 30 becomes 20.
            if (fps == 0) {
                frameRate = 10;
            } else {
                frameRate = 20;
                if (fps <= 20) {
                    frameRate = fps;
                }
            }
            VComLogUtil.logInfo("VComMediaProxy",
                    LogBuilder.appendField(new StringBuilder("CaptureScreen SetVideoParamConfigure(screen): channelIndex:").append(channelIndex)
                    .append(", width:").append(captureWidth).append(", height:"), captureHeight, ", fps:", frameRate, ", bitrate:").append(bitrate)
                    .append(", flags:16").toString());
            return this.SetVideoParamConfigure(channelIndex, captureWidth, captureHeight, frameRate, bitrate, 16);
        }
        return 106;
    }

    /**
     * Points videoHelper at the logged-in user and this channel, then sends the configuration to
     * native with flag 16. While confId is non-empty and mediaChannelIndex is not 1, the requested
     * size and bitrate become 320x240 at 200, and fps is kept.
     */
    public final int setVideoParamConfigure(int channelIndex, int width, int height, int fps, int bitrate) {
        if (!this.isInitialized) {
            return 100;
        }
        if (this.videoHelper == null) {
            return 106;
        }
        if (!TextUtils.isEmpty(this.confId) && this.mediaChannelIndex != 1) {
            width = 320;
            height = 240;
            bitrate = 200;
        }
        this.videoHelper.userCode = this.userCode;
        this.videoHelper.channelIndex = channelIndex;
        return this.SetVideoParamConfigure(channelIndex, width, height, fps, bitrate, 16);
    }

    /**
     * Native methods of the loaded library. Most public wrappers replace null strings with ""
     * before calling them. snapshotBase64Sync, getSdkParamString, pullStreamControl,
     * pushStreamControl, sdkCommon, setTranscodeConfig, setSendFileConfigEx, detectFace and
     * recognizeFace pass their strings as given.
     */
    private native String AIAbilityControl(int ctrlType, String param);

    private native int CloseLocalMediaStream(int channelIndex, String param);

    private native int CloseRemoteMediaStream(String userCode, int channelIndex, String param);

    /**
     * Copies the asset of the same name into toDir unless the existing file's length equals the
     * asset's available() count, in which case 0 is returned at once. A missing file has length 0,
     * so an empty asset is never written. Returns 0 after a copy and -1 on an open, read or write
     * error such as a missing asset. A close failure returns -2 for the output or -3 for the
     * input, and because that return is inside finally it replaces any earlier result.
     */
    private int CopyFileIfNeed(Context context, String toDir, String fileName) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File file = new File(toDir, fileName);
            is = context.getAssets().open(fileName);
            if (file.length() == is.available()) {
                is.close();
                return 0;
            }
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read reports no more data.
            byte[] buffer = new byte[1024];
            while (true) {
                int count = is.read(buffer);
                if (count <= 0) {
                    break;
                }
                os.write(buffer, 0, count);
            }
            os.flush();
        } catch (IOException ex) {
            return -1;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ex) {
                    return -2;
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ex) {
                    return -3;
                }
            }
        }
        return 0;
    }

    private native int FacexDetect(String imgId, int imgFormat, byte[] imgBuffer, int width, int height, String param);

    private native int FacexRecognition(String imgId, int imgFormat, byte[] imgBuffer, int width, byte[] fileBuffer, int fileSize, int height, String param);

    /**
     * Returns the app files directory itself and makes sure its GarreZa subfolder exists.
     * Callers append the rest of the path.
     */
    private String GetAppFilesDir(Context context) {
        String appFilesDir = context.getFilesDir().getPath();
        File sdkTmpDir = new File(appFilesDir + File.separator + "GarreZa");
        if (!sdkTmpDir.exists()) {
            sdkTmpDir.mkdirs();
        }
        return appFilesDir;
    }

    private native int GetCameraDeviceCount();

    private native String GetCameraDeviceName(int index);

    private native int GetConferenceUsers(String conferenceId);

    private native int GetMicrophoneDeviceCount();

    private native String GetMicrophoneDeviceName(int index);

    /**
     * Returns dirPath/modelFile after making sure the asset copy is in place. Returns "" when
     * context is null or the copy failed; the copy code is logged in that case.
     */
    private String GetModelFilePath(Context context, String dirPath, String modelFile) {
        String modelPath = "";
        if (context == null) {
            return modelPath;
        }
        File fontPath = new File(dirPath);
        // Only the last directory level is created here, so dirPath's parent must already exist.
        if (!fontPath.exists()) {
            // mkdir creates only the last level. The GarreZa parent already exists because
            // GetAppFilesDir ran while dirPath was being built.
            fontPath.mkdir();
        }
        int retCopy = this.CopyFileIfNeed(context, dirPath, modelFile);
        String fontTempPath = dirPath + File.separator + modelFile;
        if (retCopy == 0) {
            modelPath = fontTempPath;
        } else {
            VComLogUtil.logWarning("VComMediaProxy", "Get model file path, modelPath:" + dirPath + ", modelFile:" + modelFile + ", ret:" + retCopy);
        }
        return modelPath;
    }

    private native int GetRemoteMediaStream(String userCode, int channelIndex, int video, int audio, String param);

    private native int GetSDKParamInt(int paramId, String param);

    private native String GetSDKParamString(int paramId, String param);

    private native String GetSDKVersion();

    private native String GetSendFileDetails(int fileId, int type);

    /**
     * Uses app-private storage when the app targets an API above 28 or runs on one above 29, where
     * scoped storage applies, and the external storage root otherwise. The result becomes
     * VComRootStorageDirectory in the plugins JSON.
     */
    private String GetStorageDir(Context context) {
        if (context == null) {
            return "";
        }
        String dirPath = "";
        if (context.getApplicationInfo().targetSdkVersion > 28 || Build.VERSION.SDK_INT > 29) {
            dirPath = this.GetAppFilesDir(context);
            File sdkTmpDir = new File(dirPath + File.separator + "GarreZa");
            if (!sdkTmpDir.exists()) {
                sdkTmpDir.mkdirs();
            }
        } else {
            dirPath = Environment.getExternalStorageDirectory().getPath();
        }
        return dirPath;
    }

    private native String GetVideoParamConfigure(int channelIndex);

    private native int I420ToRGB565(ByteBuffer src, ByteBuffer dst, int width, int height);

    private native int Initialize(int flags, String param);

    private native int InputExternalAudioData(String userCode, int channelIndex, byte[] data, int format, int size, int channels,
            int sampleRate, int bitsPerSample, String param);

    private native int InputExternalVideoData(String userCode, int channelIndex, byte[] data, int size, int format, int width,
            int height, int rotation, int timestamp, int flags, String param);

    private native int JoinConference(String conferenceId, String password, String param);

    private native int LeaveConference();

    private native int Login(String userCode, int userType, String param);

    private native int Logout();

    private native String MediaFileControl(int ctrlType, int sessionId, String param);

    private native String MediaResourceControl(String resourceId, int ctrlType, int value, String param);

    private native int MediaResourceLoad(String resourceId, int resourceType, String resourcePath, String value, int resourceFrom, String businessParam);

    private native int MediaResourceUnload(String resourceId, String param);

    private native int NV21ToI420(ByteBuffer src, ByteBuffer dst, int width, int height);

    private native int NV21ToRGB565(ByteBuffer src, ByteBuffer dst, int width, int height);

    private native int OpenLocalMediaStream(int channelIndex, int video, int audio, String param);

    private native String PullStreamControl(int ctrlType, String param);

    private native String PushStreamControl(int ctrlType, String param);

    private native String QueueControl(int ctrlType, String param);

    private native int Release();

    private native String RotateI420Frame(ByteBuffer src, ByteBuffer dst, int width, int height, int rotation);

    /**
     * Hands the context to the RTC library's ContextUtils. initialize calls it before native
     * Initialize and before storing the context.
     */
    private void RtcInit(Context applicationContext) {
        ContextUtils.initialize(applicationContext);
    }

    private native String SDKCommon(int operaType, String param);

    private native int SendFileControl(int fileId, int ctrlType, int value, String param);

    private native int SendMessage(String userCode, int msgType, String message);

    private native int SendMessageByConf(String conferenceId, int msgType, String message);

    private native int SetCaptureDevice(int deviceType, int deviceIndex);

    private native int SetExternalAudioFormat(String userCode, int channelIndex, int channels, int sampleRate, int bitsPerSample, int flags, String param);

    private native int SetExternalVideoFormat(String userCode, int channelIndex, int format, int width, int height, int flags, String param);

    private native int SetLogConfig(String config);

    private native int SetLogLevel(int level, int flags);

    private native int SetRecordConfig(String recordParam, String recordPath);

    private native int SetRecordPath(String path);

    private native int SetSDKParamInt(int paramId, int value);

    private native int SetSDKParamString(int paramId, String value);

    private native int SetSendFileConfig(String configType, String sendInfo, String userParam);

    private native int SetSendFileConfigEx(ByteBuffer buffer, int bufferLen, int dataSize, String param, String userParam);

    private native int SetTranscodeConfig(String transcodeId, String param);

    private native int SetUserConfig(String param1, String param2, String param3, String param4, String param5);

    private native int SetVideoParamConfigure(int channelIndex, int width, int height, int fps, int bitrate, int flags);

    private native int ShowVideoTimestamp(int show, int type);

    private native int Snapshot(String userCode, int channelIndex, boolean binMode, String filePath, String businessParam, String extParam);

    private native String SnapshotBase64Sync(String userCode, int channelIndex, String formatParam, String businessParam);

    private native String SnapshotSync(String userCode, int channelIndex, String formatParam, String businessParam);

    private native int StartRecord(int recordId);

    private native int StartTranscode(int transcodeId);

    private native int StopRecord(int recordId);

    private native int StopTranscode(int transcodeId);

    private native int UpdateRecordConfig(int recordId, String config);

    private native String VideoCallControl(int ctrlType, String param);

    private native void WriteLogData(String data);

    /**
     * Synchronized on the class, so two threads making the first call still get a single instance.
     */
    public static synchronized VComMediaProxy getInstance() {
        if (instance == null) {
            instance = new VComMediaProxy();
        }
        return instance;
    }

    /**
     * Event type 100 carries JSON with "type" and "result" and becomes a face result: type 1 goes
     * to onFacexDetectResult and type 2 to onFacexRecognitionResult. Bad JSON or another type is
     * dropped. Every other event type is posted as message 14. Nothing happens at all while
     * sdkEventHandler is null, even on the face path.
     */
    @Override
    public final void OnAIAbilityEvent(int eventType, int errorCode, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        if (100 == eventType) {
            try {
                JSONObject jobj = new JSONObject(strParam);
                int eGetType = jobj.getInt("type");
                int nEventValue = jobj.getInt("result");
                if (eGetType == 1) {
                    this.onFacexDetectResult(errorCode, nEventValue);
                } else if (eGetType == 2) {
                    this.onFacexRecognitionResult(errorCode, nEventValue);
                }
            } catch (Exception e) {
                // ignored
            }
        } else {
            Message msg = new Message();
            Bundle msgData = new Bundle();
            msgData.putInt("messagetype", 14);
            msgData.putInt("eventtype", eventType);
            msgData.putInt("errorcode", errorCode);
            msgData.putString("eventvalue", strParam);
            msg.setData(msgData);
            this.sdkEventHandler.sendMessage(msg);
        }
    }

    /**
     * A successful join (action 1, error 0) stores the id, registers broadcast receivers, takes
     * audio focus and starts play mode. A failed join changes nothing, and any other action clears
     * the id and undoes those steps. Message 4 is posted in every case. This state change runs on
     * the calling thread, before listeners hear about it on the main looper.
     */
    @Override
    public final void OnConferenceResult(int action, String conferenceid, int errorCode) {
        if (this.sdkEventHandler == null) {
            return;
        }
        if (1 == action) {
            if (errorCode == 0) {
                this.conferenceId = conferenceid;
                BroadcastHelper.getInstance().registerReceiverEvent();
                if (this.audioHelper != null) {
                    this.audioHelper.requestAudioFocus();
                    this.audioHelper.startPlayMode();
                }
            }
        } else {
            this.conferenceId = "";
            BroadcastHelper.getInstance().unregisterReceiverEvent();
            if (this.audioHelper != null) {
                this.audioHelper.abandonAudioFocus();
                this.audioHelper.stopPlayMode();
            }
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 4);
        msgData.putInt("action", action);
        msgData.putString("conferenceid", conferenceid);
        msgData.putInt("errorcode", errorCode);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Packs its arguments under the keys SdkEventHandler reads for message 5, as every posting
     * callback does for its own type. A key renamed on only one side arrives as null or 0. For
     * action 2, the user's renderers are removed after the last listener has been called.
     */
    @Override
    public final void OnConferenceUser(String usercode, int action, String conferenceid, String username) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 5);
        msgData.putString("usercode", usercode);
        msgData.putString("username", username);
        msgData.putInt("action", action);
        msgData.putString("conferenceid", conferenceid);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * isLoggedIn is cleared here at once. SdkEventHandler also runs ReleaseMediaResource when it
     * delivers message 2.
     */
    @Override
    public final void OnDisconnect(int errorCode) {
        if (this.sdkEventHandler == null) {
            return;
        }
        this.isLoggedIn = false;
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 2);
        msgData.putInt("errorcode", errorCode);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    @Override
    public final void OnLocalAudioData(String usercode, int channelIndex, int sessionId, byte[] pcmData, int size, int channelCount, int sampleRate, int bitsPerSample, int formatFlag) {
    }

    /**
     * An empty usercode means the logged-in user. Local frames are never mirrored, and rotation is
     * passed unchanged.
     */
    @Override
    public final void OnLocalVideoData(String usercode, int channelIndex, int width, int height, byte[] data, int size, int format, int stride, int flags, int rotation) {
        String renderUserCode = usercode.isEmpty() ? this.userCode : usercode;
        this.customRendererHelper.pushFrame(renderUserCode, channelIndex, format, stride, data, size, width, height, flags, rotation, false);
    }

    /**
     * Camera names are refreshed on every login result before the handler check, so this runs even
     * with no listeners. On success the user code and login state are stored.
     */
    @Override
    public final void OnLoginSystem(String usercode, int errorCode, int isReconnect) {
        this.InitCameraDeviceInfo();
        if (errorCode == 0) {
            this.userCode = usercode;
            this.isLoggedIn = true;
        }
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 1);
        msgData.putString("usercode", usercode);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("reconnect", isReconnect);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 11 and delivered as OnMediaFileControlEvent with the same four values.
     */
    @Override
    public final void OnMediaFileControlEvent(int mediaFileSession, int eEventType, int errorCode, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 11);
        msgData.putInt("mediafileid", mediaFileSession);
        msgData.putInt("eventtype", eEventType);
        msgData.putInt("errorcode", errorCode);
        msgData.putString("strparam", strParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 12, keeping the resource id, type, business value, md5 and parameter
     * string.
     */
    @Override
    public final void OnMediaResourceResult(String strResourceId, int errorCode, int nResType, String strBusinessValue, String md5, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 12);
        msgData.putString("resourceid", strResourceId);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("resourcetype", nResType);
        msgData.putString("businessparam", strBusinessValue);
        msgData.putString("md5", md5);
        msgData.putString("strparam", strParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 15, carrying the user's status, bitrates and loss rates unchanged.
     */
    @Override
    public final void OnNetworkReportsEvent(String userCode, int networkStatus, int uploadBitrate, int downloadBitrate, int uploadLostRate, int downloadLostRate, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 15);
        msgData.putString("usercode", userCode);
        msgData.putInt("networkstatus", networkStatus);
        msgData.putInt("uploadbitrate", uploadBitrate);
        msgData.putInt("downloadbitrate", downloadBitrate);
        msgData.putInt("uploadlostrate", uploadLostRate);
        msgData.putInt("downloadlostrate", downloadLostRate);
        msgData.putString("strparam", strParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    @Override
    public final void OnPullStreamEvent(int iEventType, int iErrorCode, String eventValue) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 20);
        msgData.putInt("eventtype", iEventType);
        msgData.putInt("errorcode", iErrorCode);
        msgData.putString("eventvalue", eventValue);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    @Override
    public final void OnPushStreamEvent(int iEventType, int iErrorCode, String eventValue) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 19);
        msgData.putInt("eventtype", iEventType);
        msgData.putInt("errorcode", iErrorCode);
        msgData.putString("eventvalue", eventValue);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    @Override
    public final void OnQueueEvent(int eventType, int errorCode, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 13);
        msgData.putInt("eventtype", eventType);
        msgData.putInt("errorcode", errorCode);
        msgData.putString("eventvalue", strParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Messages whose JSON cmdcode is 5 or 9 are consumed and never reach listeners. Reading "data"
     * makes a message without that key throw, and such a message is forwarded instead. cmdcode 4
     * is forwarded only while parameter 70 is enabled. Empty or non-JSON messages are always
     * forwarded.
     */
    @Override
    public final void OnReceiveMessage(String usercode, int msgtype, String message) {
        if (this.sdkEventHandler == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            try {
                JSONObject jobj = new JSONObject(message);
                int cmdcode = jobj.getInt("cmdcode");
                if (cmdcode == 5) {
                    jobj.getString("data");
                    return;
                }
                if (cmdcode == 9) {
                    jobj.getString("data");
                    return;
                }
                if (cmdcode == 4 && !this.receiveMessageEnabled) {
                    return;
                }
            } catch (Exception e) {
                // ignored
            }
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 9);
        msgData.putString("usercode", usercode);
        msgData.putInt("msgtype", msgtype);
        msgData.putString("message", message);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 6 with the record id, file details, duration, md5 and business parameter.
     */
    @Override
    public final void OnRecordResult(String usercode, int recordId, int errorCode, String filename, int fileLength, int duration, String md5, String businessParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 6);
        msgData.putString("usercode", usercode);
        msgData.putInt("recordid", recordId);
        msgData.putInt("errorcode", errorCode);
        msgData.putString("filename", filename);
        msgData.putInt("filelength", fileLength);
        msgData.putInt("duration", duration);
        msgData.putString("md5", md5);
        msgData.putString("businessparam", businessParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    @Override
    public final void OnRemoteAudioData(String usercode, int channelIndex, int sessionId, byte[] pcmData, int size, int channelCount, int sampleRate, int bitsPerSample, int formatFlag) {
    }

    /**
     * The parameter 78 rotation, when set, replaces each frame's own; for example, a stored 90
     * turns every remote frame to 90, while -1 keeps the frame's value. The mirror setting from
     * string parameter 85 is applied too.
     */
    @Override
    public final void OnRemoteVideoData(String usercode, int channelIndex, int width, int height, byte[] data, int size, int format, int stride, int flags, int rotation) {
        int forcedRotation = this.rotation;
        int rotate = forcedRotation != -1 ? forcedRotation : rotation;
        this.customRendererHelper.pushFrame(usercode, channelIndex, format, stride, data, size, width, height, flags, rotate, this.mirrorEnabled);
    }

    /**
     * Types 31 and 9 are only logged before posting. Type 35 gets "confId" added to its JSON; a
     * nonzero param1, or 107 when the JSON could not be built, clears confId and the forced
     * rotation. Types 36 and 37 clear both outright. Every type is then posted as message 17 with
     * the possibly changed param1 and value.
     */
    @Override
    public final void OnSDKCommEvent(int eventType, int param1, int param2, String eventValue) {
        if (this.sdkEventHandler == null) {
            return;
        }
        if (eventType == 31 || eventType == 9) {
            VComLogUtil.logInfo("OnSDKCommEvent", "iEventType:" + eventType + " iParam1:" + param1 + " iParam2:" + param2 + " strEventValue:" + eventValue);
        } else if (eventType == 35) {
            try {
                JSONObject jobj;
                if (TextUtils.isEmpty(eventValue)) {
                    jobj = new JSONObject();
                } else {
                    jobj = new JSONObject(eventValue);
                }
                jobj.put("confId", this.confId);
                eventValue = jobj.toString();
            } catch (JSONException e) {
                param1 = 107;
            }
            if (param1 != 0) {
                this.confId = "";
                this.rotation = -1;
            }
            VComLogUtil.logInfo("OnSDKCommEvent", "iEventType:" + eventType + " iParam1:" + param1 + " iParam2:" + param2 + " strEventValue:" + eventValue);
        } else if (eventType == 36 || eventType == 37) {
            this.confId = "";
            this.rotation = -1;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 17);
        msgData.putInt("eventtype", eventType);
        msgData.putInt("intparam1", param1);
        msgData.putInt("intparam2", param2);
        msgData.putString("eventvalue", eventValue);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 8 with the file id, progress, name, length, flags and business parameter.
     */
    @Override
    public final void OnSendFileStatus(int fileId, int errorCode, int progress, String filename, int fileLength, int flags, String businessParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 8);
        msgData.putInt("fileid", fileId);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("progress", progress);
        msgData.putString("filename", filename);
        msgData.putInt("filelength", fileLength);
        msgData.putInt("flags", flags);
        msgData.putString("businessparam", businessParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 10 and delivered back as OnSendMessage with the same id and error code.
     */
    @Override
    public final void OnSendMessage(int messageId, int errorCode) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 10);
        msgData.putInt("messageid", messageId);
        msgData.putInt("errorcode", errorCode);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 3. Unlike a disconnect, a kickout changes no Java state here or in the
     * handler.
     */
    @Override
    public final void OnServerKickout(int errorCode) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 3);
        msgData.putInt("errorcode", errorCode);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 7 with the channel index under "channelindex" and the extended parameter
     * under "extparam".
     */
    @Override
    public final void OnSnapShotResult(String usercode, int channelIndex, int errorCode, String filename, String businessParam, String extendParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 7);
        msgData.putString("usercode", usercode);
        msgData.putInt("channelindex", channelIndex);
        msgData.putInt("errorcode", errorCode);
        msgData.putString("filename", filename);
        msgData.putString("businessparam", businessParam);
        msgData.putString("extparam", extendParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 18 with the transcode id, progress, file details and both parameter
     * strings.
     */
    @Override
    public final void OnTranscodeStatus(int transcodeId, int errorCode, int progress, String filename, int fileLength, String strParam, String businessParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 18);
        msgData.putInt("transcodeid", transcodeId);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("progress", progress);
        msgData.putString("filename", filename);
        msgData.putInt("filelength", fileLength);
        msgData.putString("strparam", strParam);
        msgData.putString("businessparam", businessParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 16 with the event value stored under "eventvalue".
     */
    @Override
    public final void OnVideoCallEvent(int eventType, int errorCode, String strParam) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 16);
        msgData.putInt("eventtype", eventType);
        msgData.putInt("errorcode", errorCode);
        msgData.putString("eventvalue", strParam);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * usercode comes fourth in this wrapper but first in the native call; null strings become "".
     */
    public final int setExternalAudioFormat(int channelIndex, int channelCount, int sampleRate, String usercode, int bitsPerSample, int flags, String extParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetExternalAudioFormat(usercode != null ? usercode : "", channelIndex, channelCount, sampleRate, bitsPerSample, flags, extParam != null ? extParam : "");
    }

    public final int getConferenceUsers(String conferenceId) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.GetConferenceUsers(conferenceId != null ? conferenceId : "");
    }

    /**
     * The order changes on the way to native: nResFrom, third here, is passed after strValue.
     */
    public final int loadMediaResource(String strResourceId, int eResType, int nResFrom, String strResPath, String strValue, String strBusinessParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.MediaResourceLoad(strResourceId != null ? strResourceId : "", eResType, strResPath != null ? strResPath : "", strValue != null ? strValue : "", nResFrom, strBusinessParam != null ? strBusinessParam : "");
    }

    /**
     * In render mode 2, the logged-in user's surface goes to videoHelper on any channel and the
     * call returns 0. Any other user, and every user in other modes, binds through
     * customRendererHelper. This route depends on the user code, not on the channel tests used by
     * setLocalVideoRender.
     */
    public final int setLocalVideoSurface(String userCode, int channelIndex, SurfaceHolder surfaceHolder) {
        if (!this.isInitialized) {
            return 100;
        }
        if (userCode == null) {
            userCode = "";
        }
        if (userCode.isEmpty()) {
            userCode = this.userCode;
        }
        int ret;
        if (this.renderMode == 2 && this.userCode.equals(userCode)) {
            if (this.videoHelper != null) {
                this.videoHelper.bindViewHolder(surfaceHolder);
            }
            ret = 0;
        } else {
            ret = this.customRendererHelper.bindSurface(userCode, channelIndex, surfaceHolder, this.context);
        }
        return ret;
    }

    public final int snapshot(String userCode, int channelIndex, boolean isBinMode, String filePath, String businessParam, String extendParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.Snapshot(userCode != null ? userCode : "", channelIndex, isBinMode, filePath != null ? filePath : "", businessParam != null ? businessParam : "", extendParam != null ? extendParam : "");
    }

    /**
     * The caller's timestamp comes before format here but is passed after rotation. Flags are
     * fixed at 16.
     */
    public final int inputExternalVideoData(String usercode, int channelIndex, byte[] data, int size, int timestamp, int format, int width, int height, int rotation, String extendVideo) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.InputExternalVideoData(usercode != null ? usercode : "", channelIndex, data, size, format, width, height, rotation, timestamp, 16, extendVideo != null ? extendVideo : "");
    }

    /**
     * Works without initialize. Returns 105 for an empty imgId, a zero format or a zero width, and
     * otherwise the native result.
     */
    public final int detectFace(String imgId, int imgFormat, byte[] imgBuffer, int width, int height, String faceOpts) {
        if (!TextUtils.isEmpty(imgId) && imgFormat != 0 && width != 0) {
            return this.FacexDetect(imgId, imgFormat, imgBuffer, width, height, faceOpts);
        }
        return 105;
    }

    /**
     * Same checks as detectFace, plus a nonzero fileSize; height is passed after fileSize,
     * following the native signature.
     */
    public final int recognizeFace(String imgId, int imgFormat, byte[] imgBuffer, int width, byte[] fileBuffer, int fileSize, int height, String faceOpts) {
        if (!TextUtils.isEmpty(imgId) && imgFormat != 0 && width != 0 && fileSize != 0) {
            return this.FacexRecognition(imgId, imgFormat, imgBuffer, width, fileBuffer, fileSize, height, faceOpts);
        }
        return 105;
    }

    public final int unloadMediaResource(String strResourceId, String strValue) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.MediaResourceUnload(strResourceId != null ? strResourceId : "", strValue != null ? strValue : "");
    }

    /**
     * Broadcast receivers are registered and audio is put into play mode before native
     * JoinConference is called. OnConferenceResult then keeps or undoes that setup depending on
     * the action it receives.
     */
    public final int joinConference(String conferenceId, String password, String confParam) {
        if (!this.isInitialized) {
            return 100;
        }
        BroadcastHelper.getInstance().registerReceiverEvent();
        if (this.audioHelper != null) {
            this.audioHelper.setAudioPlayMode();
        }
        return this.JoinConference(conferenceId != null ? conferenceId : "", password != null ? password : "", confParam != null ? confParam : "");
    }

    public final int setUserConfig(String param1, String param2, String param3, String param4, String param5) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetUserConfig(param1 != null ? param1 : "", param2 != null ? param2 : "", param3 != null ? param3 : "", param4 != null ? param4 : "", param5 != null ? param5 : "");
    }

    public final int setSendFileConfigEx(ByteBuffer buffer, int bufferLen, int dataSize, String param, String userParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetSendFileConfigEx(buffer, bufferLen, dataSize, param, userParam);
    }

    public final int i420ToRgb565(ByteBuffer src, ByteBuffer dst, int w, int h) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.I420ToRGB565(src, dst, w, h);
    }

    public final String getMicrophoneDeviceName(int deviceId) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetMicrophoneDeviceName(deviceId);
    }

    public final String getSendFileDetails(int fileId, int type) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetSendFileDetails(fileId, type);
    }

    public final String aiAbilityControl(int eCtrlType, String strValue) {
        if (!this.isInitialized) {
            return "{\"errorcode\":100}";
        }
        return this.AIAbilityControl(eCtrlType, strValue != null ? strValue : "");
    }

    public final String mediaResourceControl(String strResourceId, int eCtrlType, int nOptValue, String strValue) {
        if (!this.isInitialized) {
            return "";
        }
        return this.MediaResourceControl(strResourceId != null ? strResourceId : "", eCtrlType, nOptValue, strValue != null ? strValue : "");
    }

    public final String snapshotBase64Sync(String usercode, int channelIndex, String strFormatParam, String businessParam) {
        if (!this.isInitialized) {
            return "";
        }
        return this.SnapshotBase64Sync(usercode, channelIndex, strFormatParam, businessParam);
    }

    /**
     * Works before initialize. The first call creates the main-looper handler that all SDK
     * callbacks need. Adding the same object again is detected by identity and ignored, so each
     * listener gets every event once.
     */
    public final void addSdkEventListener(VComSDKEvent eventListener) {
        if (this.sdkEventHandler == null) {
            this.sdkEventHandler = new SdkEventHandler(Looper.getMainLooper());
        }
        synchronized (this.sdkEventListeners) {
            boolean isSameEventObject = false;
            for (VComSDKEvent listener : this.sdkEventListeners) {
                if (eventListener == listener) {
                    VComLogUtil.logInfo("VComMediaProxy", "The sdk event is already add, so do not add same sdk event object.");
                    isSameEventObject = true;
                }
            }
            if (!isSameEventObject) {
                this.sdkEventListeners.add(eventListener);
                VComLogUtil.logInfo("VComMediaProxy", "add sdk event object. eventCount:" + this.sdkEventListeners.size());
            }
        }
    }

    public final int getMicrophoneDeviceCount() {
        if (!this.isInitialized) {
            return 100;
        }
        return this.GetMicrophoneDeviceCount();
    }

    /**
     * videoHelper selects its camera from videoType before native is told; deviceId goes only to
     * native.
     */
    public final int setCaptureDevice(int videoType, int deviceId) {
        if (!this.isInitialized) {
            return 100;
        }
        if (this.videoHelper != null) {
            this.videoHelper.selectCamera(videoType);
        }
        return this.SetCaptureDevice(videoType, deviceId);
    }

    public final int sendFileControl(int fileId, int ctrlType, int optionVal, String strOption) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SendFileControl(fileId, ctrlType, optionVal, strOption != null ? strOption : "");
    }

    /**
     * usercode comes fourth here but first in the native call, and height follows it.
     */
    public final int setExternalVideoFormat(int channelIndex, int format, int width, String usercode, int height, int flags, String extParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetExternalVideoFormat(usercode != null ? usercode : "", channelIndex, format, width, height, flags, extParam != null ? extParam : "");
    }

    public final int setLogConfig(String logConfig) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetLogConfig(logConfig != null ? logConfig : "");
    }

    public final int setRecordConfig(String recordParam, String recordPath) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetRecordConfig(recordParam != null ? recordParam : "", recordPath != null ? recordPath : "");
    }

    public final int setSendFileConfig(String configType, String sendInfo, String userParam) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetSendFileConfig(configType != null ? configType : "", sendInfo != null ? sendInfo : "", userParam != null ? userParam : "");
    }

    public final int nv21ToI420(ByteBuffer src, ByteBuffer dst, int w, int h) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.NV21ToI420(src, dst, w, h);
    }

    public final String getVideoParamConfigure(int channelIndex) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetVideoParamConfigure(channelIndex);
    }

    public final int setLogLevel(int logLevel, int flags) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetLogLevel(logLevel, flags);
    }

    public final int setRecordPath(String strRecPath) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SetRecordPath(strRecPath != null ? strRecPath : "");
    }

    public final int sendMessage(String destUserCode, int msgType, String msgContent) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SendMessage(destUserCode != null ? destUserCode : "", msgType, msgContent != null ? msgContent : "");
    }

    /**
     * An empty transcodeId returns 105 without reaching native, and dataParam is passed as given.
     */
    public final int setTranscodeConfig(String transcodeId, String dataParam) {
        if (!this.isInitialized) {
            return 100;
        }
        if (TextUtils.isEmpty(transcodeId)) {
            return 105;
        }
        return this.SetTranscodeConfig(transcodeId, dataParam);
    }

    public final int nv21ToRgb565(ByteBuffer src, ByteBuffer dst, int w, int h) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.NV21ToRGB565(src, dst, w, h);
    }

    public final String getSdkVersion() {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetSDKVersion();
    }

    /**
     * Reads the same native per-channel configuration as getVideoParamConfigure and
     * getVideoParameters.
     */
    public final String getScreenParamConfigure(int channelIndex) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetVideoParamConfigure(channelIndex);
    }

    public final String getVideoParameters(int channelIndex) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetVideoParamConfigure(channelIndex);
    }

    /**
     * Stops all local media first, then unregisters broadcasts and drops audio focus, and calls
     * native LeaveConference last.
     */
    public final int leaveConference() {
        if (!this.isInitialized) {
            return 100;
        }
        this.ReleaseMediaResource();
        BroadcastHelper.getInstance().unregisterReceiverEvent();
        if (this.audioHelper != null) {
            this.audioHelper.abandonAudioFocus();
        }
        return this.LeaveConference();
    }

    public final int startRecord(int recordId) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.StartRecord(recordId);
    }

    /**
     * Unlike closeLocalVideoRender, a null or empty user code is rejected with 105 instead of
     * falling back to the logged-in user.
     */
    public final int closeRemoteVideoRender(int channelIndex, String usercode) {
        if (!this.isInitialized) {
            return 100;
        }
        String strUsercode = "";
        if (usercode != null) {
            strUsercode = usercode;
        }
        if (strUsercode.isEmpty()) {
            VComLogUtil.logError("VComMediaProxy", "VPSetRemoteVideoRender: usercode is invalid.");
            return 105;
        }
        this.customRendererHelper.unbindRenderer(channelIndex, strUsercode);
        VComLogUtil.logInfo("VComMediaProxy", "Call CloseRemoteVideoRender(" + usercode + ", " + channelIndex + ")");
        return 0;
    }

    public final int sendMessageByConf(String confId, int msgType, String msgContent) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.SendMessageByConf(confId != null ? confId : "", msgType, msgContent != null ? msgContent : "");
    }

    /**
     * Stops local media, then leaves the conference only if one is active, before native Logout.
     * Mirroring and login state are cleared. confId is cleared by ReleaseMediaResource.
     */
    public final int logout() {
        if (!this.isInitialized) {
            return 100;
        }
        this.ReleaseMediaResource();
        if (!this.conferenceId.isEmpty()) {
            this.LeaveConference();
            this.conferenceId = "";
        }
        BroadcastHelper.getInstance().unregisterReceiverEvent();
        if (this.audioHelper != null) {
            this.audioHelper.abandonAudioFocus();
        }
        this.mirrorEnabled = false;
        this.isLoggedIn = false;
        return this.Logout();
    }

    public final int startTranscode(int transcodeId) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.StartTranscode(transcodeId);
    }

    public final int showVideoTimestamp(int isShow, int type) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.ShowVideoTimestamp(isShow, type);
    }

    public final int stopRecord(int recordId) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.StopRecord(recordId);
    }

    /**
     * Null or empty userCode returns null with an error log; there is no fallback to the logged-in
     * user.
     */
    public final ViewGroup getRemoteVideoRenderViewGroup(int channelIndex, String userCode) {
        if (!this.isInitialized) {
            return null;
        }
        if (userCode == null) {
            userCode = "";
        }
        if (userCode.isEmpty()) {
            VComLogUtil.logError("VComMediaProxy", "VPGetRemoteVideoRenderViewGroup: usercode is invalid.");
            return null;
        }
        return this.customRendererHelper.getViewGroup(channelIndex, userCode);
    }

    public final int stopTranscode(int transcodeId) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.StopTranscode(transcodeId);
    }

    public final String getSdkParamString(int paramId, String strParam) {
        if (!this.isInitialized) {
            return "";
        }
        return this.GetSDKParamString(paramId, strParam);
    }

    /**
     * Keeps liveIdChannelMap in step with native. For type 1, the native reply's live_id and
     * channelindex are recorded. For type 3, the request's live_id is removed. A reply or request
     * without those keys leaves the map unchanged, and the native reply is returned either way.
     */
    public final String pullStreamControl(int eCtrlType, String strParam) {
        if (!this.isInitialized) {
            return "";
        }
        String strRet = this.PullStreamControl(eCtrlType, strParam);
        if (eCtrlType == 1) {
            synchronized (this.liveIdChannelMap) {
                try {
                    JSONObject jobj = new JSONObject(strRet);
                    int liveId = jobj.getInt("live_id");
                    int channelIndex = jobj.getInt("channelindex");
                    this.liveIdChannelMap.put(liveId, channelIndex);
                } catch (Exception e) {
                    // ignored
                }
            }
        } else if (eCtrlType == 3) {
            synchronized (this.liveIdChannelMap) {
                try {
                    int liveId = new JSONObject(strParam).getInt("live_id");
                    this.liveIdChannelMap.remove(Integer.valueOf(liveId));
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return strRet;
    }

    public final String pushStreamControl(int eCtrlType, String strParam) {
        if (!this.isInitialized) {
            return "";
        }
        return this.PushStreamControl(eCtrlType, strParam);
    }

    public final String queueControl(int eCtrlType, String strParam) {
        if (!this.isInitialized) {
            return "{\"errorcode\":100}";
        }
        return this.QueueControl(eCtrlType, strParam != null ? strParam : "");
    }

    public final String sdkCommon(int operaType, String params) {
        if (!this.isInitialized) {
            return "";
        }
        return this.SDKCommon(operaType, params);
    }

    public final int updateRecordConfig(int recordId, String configJson) {
        if (!this.isInitialized) {
            return 100;
        }
        return this.UpdateRecordConfig(recordId, configJson != null ? configJson : "");
    }

    public final String videoCallControl(int eCtrlType, String strParam) {
        if (!this.isInitialized) {
            return "{\"errorcode\":100}";
        }
        return this.VideoCallControl(eCtrlType, strParam != null ? strParam : "");
    }

    /**
     * Posted as message 22 with both integer parameters and the event value.
     */
    @Override
    public final void onAnnotationEvent(int eventType, int param1, int param2, String eventValue) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 22);
        msgData.putInt("eventtype", eventType);
        msgData.putInt("intparam1", param1);
        msgData.putInt("intparam2", param2);
        msgData.putString("eventvalue", eventValue);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Posted to facexEventHandler as message 101, which calls each face listener's
     * onFacexDetectResult.
     */
    @Override
    public final void onFacexDetectResult(int errorCode, int faceNum) {
        if (this.facexEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 101);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("facenum", faceNum);
        msg.setData(msgData);
        this.facexEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 100 to the face handler, with the comparison result stored under
     * "samebody".
     */
    @Override
    public final void onFacexRecognitionResult(int errorCode, int sameBody) {
        if (this.facexEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 100);
        msgData.putInt("errorcode", errorCode);
        msgData.putInt("samebody", sameBody);
        msg.setData(msgData);
        this.facexEventHandler.sendMessage(msg);
    }

    /**
     * Posted as message 21, laid out like annotation events.
     */
    @Override
    public final void onWhiteboardEvent(int eventType, int param1, int param2, String eventValue) {
        if (this.sdkEventHandler == null) {
            return;
        }
        Message msg = new Message();
        Bundle msgData = new Bundle();
        msgData.putInt("messagetype", 21);
        msgData.putInt("eventtype", eventType);
        msgData.putInt("intparam1", param1);
        msgData.putInt("intparam2", param2);
        msgData.putString("eventvalue", eventValue);
        msg.setData(msgData);
        this.sdkEventHandler.sendMessage(msg);
    }

    /**
     * Ticks camera, audio, media file and remote-audio players and screen helpers roughly every
     * 20 ms, about 50 times a second, until timerStopped is set.
     */
    public final class MediaTimerThread extends Thread {
        /**
         * Only timerStopped ends the loop. An interrupt during the sleep is caught below like any
         * other exception, logged under the throttle, and the loop carries on.
         */
        @Override
        public final void run() {
            while (true) {
                VComMediaProxy proxy = VComMediaProxy.this;
                if (proxy.timerStopped) {
                    return;
                }
                try {
                    VideoCapture capture = proxy.videoHelper;
                    if (capture != null) {
                        capture.reopenCameraIfStalled();
                    }
                    AudioHelper audio = VComMediaProxy.this.audioHelper;
                    if (audio != null) {
                        audio.checkDeviceState();
                    }
                    MediaFileAudioPlayerHelper mediaFileHelper = VComMediaProxy.this.mediaFileAudioHelper;
                    if (mediaFileHelper != null) {
                        // Takes the same class lock as the other media file player users, so the
                        // player cannot be released in the middle of this call.
                        synchronized (MediaFileAudioPlayerHelper.class) {
                            AudioTrackPlayer player = mediaFileHelper.player;
                            if (player != null) {
                                player.logPlayState();
                            }
                        }
                    }
                    // The remote-audio player caches what it gets until this poll sees it playing.
                    AudioPlayerHelper remoteAudio = VComMediaProxy.this.audioPlayerHelper;
                    if (remoteAudio != null && remoteAudio.player != null) {
                        remoteAudio.player.logPlayState();
                    }
                    ScreenCaptureHelper screen = VComMediaProxy.this.screenHelper;
                    if (screen != null) {
                        screen.checkFrameStall();
                    }
                    Thread.sleep(20L);
                } catch (Exception errorInfo) {
                    VComMediaProxy owner = VComMediaProxy.this;
                    // Throttle error logging to once every five seconds.
                    if (System.currentTimeMillis() - owner.lastErrorLogTime > 5000L) {
                        ErrorLogger.logError(errorInfo, new StringBuilder("Catch proxy timer error., errorInfo:"), "VComMediaProxy");
                        owner.lastErrorLogTime = System.currentTimeMillis();
                    }
                }
            }
        }
    }

    /**
     * Unpacks message types 100 and 101 and calls every face listener in list order; other types
     * are ignored. The list lock is held during the calls, so other threads cannot change the list
     * mid-dispatch.
     */
    public final class FacexEventHandler extends Handler {
        public FacexEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (VComMediaProxy.this.facexEventListeners.size() == 0) {
                return;
            }
            Bundle msgData = msg.getData();
            int msgType = msgData.getInt("messagetype");
            synchronized (VComMediaProxy.this.facexEventListeners) {
                for (int nObject = 0; nObject < VComMediaProxy.this.facexEventListeners.size(); ++nObject) {
                    VComSDKFacexEvent eventListener = VComMediaProxy.this.facexEventListeners.get(nObject);
                    if (msgType == 100) {
                        eventListener.onFacexRecognitionResult(msgData.getInt("errorcode"), msgData.getInt("samebody"));
                    } else if (msgType == 101) {
                        eventListener.onFacexDetectResult(msgData.getInt("errorcode"), msgData.getInt("facenum"));
                    }
                }
            }
        }
    }

    /**
     * Runs on the main looper, because addSdkEventListener creates it there, so every SDK listener
     * is called on the UI thread in registration order. The list lock is held for the whole
     * dispatch, and an empty list drops the message.
     */
    public final class SdkEventHandler extends Handler {
        public SdkEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (VComMediaProxy.this.sdkEventListeners.size() == 0) {
                return;
            }
            Bundle msgData = msg.getData();
            int msgType = msgData.getInt("messagetype");
            synchronized (VComMediaProxy.this.sdkEventListeners) {
                for (int nObject = 0; nObject < VComMediaProxy.this.sdkEventListeners.size(); ++nObject) {
                    VComSDKEvent eventListener = VComMediaProxy.this.sdkEventListeners.get(nObject);
                    switch (msgType) {
                        case 1: {
                            eventListener.OnLoginSystem(msgData.getString("usercode"), msgData.getInt("errorcode"),
                                    msgData.getInt("reconnect"));
                            break;
                        }
                        case 2: {
                            eventListener.OnDisconnect(msgData.getInt("errorcode"));
                            // ReleaseMediaResource runs inside the listener loop, once after each
                            // listener's OnDisconnect.
                            VComMediaProxy.this.ReleaseMediaResource();
                            break;
                        }
                        case 3: {
                            eventListener.OnServerKickout(msgData.getInt("errorcode"));
                            break;
                        }
                        case 4: {
                            eventListener.OnConferenceResult(msgData.getInt("action"), msgData.getString("conferenceid"),
                                    msgData.getInt("errorcode"));
                            break;
                        }
                        case 5: {
                            String strUserCode = msgData.getString("usercode");
                            String username = msgData.getString("username");
                            int action = msgData.getInt("action");
                            eventListener.OnConferenceUser(strUserCode, action, msgData.getString("conferenceid"), username);
                            // Drop the user's renderers once the last listener has seen the leave event.
                            if (2 == action && nObject + 1 == VComMediaProxy.this.sdkEventListeners.size()) {
                                CustomRendererHelper rendererHelper = VComMediaProxy.this.customRendererHelper;
                                if (rendererHelper != null) {
                                    rendererHelper.removeByUserCode(strUserCode);
                                }
                            }
                            break;
                        }
                        case 6: {
                            eventListener.OnRecordResult(msgData.getString("usercode"), msgData.getInt("recordid"),
                                    msgData.getInt("errorcode"), msgData.getString("filename"), msgData.getInt("filelength"),
                                    msgData.getInt("duration"), msgData.getString("md5"), msgData.getString("businessparam"));
                            break;
                        }
                        case 7: {
                            eventListener.OnSnapShotResult(msgData.getString("usercode"), msgData.getInt("channelindex"),
                                    msgData.getInt("errorcode"), msgData.getString("filename"),
                                    msgData.getString("businessparam"), msgData.getString("extparam"));
                            break;
                        }
                        case 8: {
                            eventListener.OnSendFileStatus(msgData.getInt("fileid"), msgData.getInt("errorcode"),
                                    msgData.getInt("progress"), msgData.getString("filename"), msgData.getInt("filelength"),
                                    msgData.getInt("flags"), msgData.getString("businessparam"));
                            break;
                        }
                        case 9: {
                            eventListener.OnReceiveMessage(msgData.getString("usercode"), msgData.getInt("msgtype"),
                                    msgData.getString("message"));
                            break;
                        }
                        case 10: {
                            eventListener.OnSendMessage(msgData.getInt("messageid"), msgData.getInt("errorcode"));
                            break;
                        }
                        case 11: {
                            eventListener.OnMediaFileControlEvent(msgData.getInt("mediafileid"), msgData.getInt("eventtype"),
                                    msgData.getInt("errorcode"), msgData.getString("strparam"));
                            break;
                        }
                        case 12: {
                            eventListener.OnMediaResourceResult(msgData.getString("resourceid"), msgData.getInt("errorcode"),
                                    msgData.getInt("resourcetype"), msgData.getString("businessparam"), msgData.getString("md5"),
                                    msgData.getString("strparam"));
                            break;
                        }
                        case 13: {
                            eventListener.OnQueueEvent(msgData.getInt("eventtype"), msgData.getInt("errorcode"),
                                    msgData.getString("eventvalue"));
                            break;
                        }
                        case 14: {
                            eventListener.OnAIAbilityEvent(msgData.getInt("eventtype"), msgData.getInt("errorcode"),
                                    msgData.getString("eventvalue"));
                            break;
                        }
                        case 15: {
                            eventListener.OnNetworkReportsEvent(msgData.getString("usercode"), msgData.getInt("networkstatus"),
                                    msgData.getInt("uploadbitrate"), msgData.getInt("downloadbitrate"),
                                    msgData.getInt("uploadlostrate"), msgData.getInt("downloadlostrate"),
                                    msgData.getString("strparam"));
                            break;
                        }
                        case 16: {
                            eventListener.OnVideoCallEvent(msgData.getInt("eventtype"), msgData.getInt("errorcode"),
                                    msgData.getString("eventvalue"));
                            break;
                        }
                        case 17: {
                            eventListener.OnSDKCommEvent(msgData.getInt("eventtype"), msgData.getInt("intparam1"),
                                    msgData.getInt("intparam2"), msgData.getString("eventvalue"));
                            break;
                        }
                        case 18: {
                            eventListener.OnTranscodeStatus(msgData.getInt("transcodeid"), msgData.getInt("errorcode"),
                                    msgData.getInt("progress"), msgData.getString("filename"), msgData.getInt("filelength"),
                                    msgData.getString("strparam"), msgData.getString("businessparam"));
                            break;
                        }
                        case 19: {
                            eventListener.OnPushStreamEvent(msgData.getInt("eventtype"), msgData.getInt("errorcode"),
                                    msgData.getString("eventvalue"));
                            break;
                        }
                        case 20: {
                            eventListener.OnPullStreamEvent(msgData.getInt("eventtype"), msgData.getInt("errorcode"),
                                    msgData.getString("eventvalue"));
                            break;
                        }
                        case 21: {
                            eventListener.onWhiteboardEvent(msgData.getInt("eventtype"), msgData.getInt("intparam1"),
                                    msgData.getInt("intparam2"), msgData.getString("eventvalue"));
                            break;
                        }
                        case 22: {
                            eventListener.onAnnotationEvent(msgData.getInt("eventtype"), msgData.getInt("intparam1"),
                                    msgData.getInt("intparam2"), msgData.getString("eventvalue"));
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
        }
    }
}
