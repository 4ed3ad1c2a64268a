// Stand-in for the native library libvcom_mediasdk (not served): a Robolectric shadow of
// VComMediaProxy's native methods. It plays the media server and engine, plainly: calls answer 0 and
// the events come back through the proxy's own JNI callback methods on the main looper (login ->
// OnLoginSystem, join/leave -> OnConferenceResult, ...). A run can make a remote user join or leave
// the conference, send a message, video (I420, handed on in the format the app asked for) or audio
// (PCM) to the app, and can see what the app handed in. The first video frame of each remote user
// and channel is announced first, as SDK event 2. Registered in src/test/resources/robolectric.properties.
package vcom.mediasdk;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.garreza.mediasdk.VComMediaProxy;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Implements(VComMediaProxy.class)
public class ShadowVComMediaProxy {
    /** The app's log lines handed to the engine (SDK param string 1002). */
    public static final List<String> logLines = new ArrayList<>();
    /** Messages the app sent: "to|type|text". */
    public static final List<String> sentMessages = new ArrayList<>();
    /** Users in the conference, the local user first. */
    public static final LinkedHashSet<String> conferenceUsers = new LinkedHashSet<>();
    /** Local streams the app publishes: channel -> "video,audio". */
    public static final Map<Integer, String> localStreams = new HashMap<>();
    /** Remote streams the app receives: "user-channel" -> {video, audio}. */
    public static final Map<String, int[]> remoteStreams = new HashMap<>();
    /** Frame formats the app asked for (SDK param string 1004): "user-channel" -> format. */
    private static final Map<String, Integer> videoFormats = new HashMap<>();
    /** Remote "user-channel" pairs whose first video frame was announced. */
    private static final Set<String> firstFrames = new HashSet<>();
    public static final Map<Integer, Integer> intParams = new HashMap<>();
    public static final Map<Integer, String> stringParams = new HashMap<>();
    public static final Map<Integer, String> videoConfigs = new HashMap<>();
    /** Counted on the app's capture threads and read on the test thread. */
    public static volatile int videoFramesIn;
    public static volatile int audioBytesIn;
    public static VComMediaProxy proxy;
    private static String userCode = "";
    private static String conferenceId = "";

    @RealObject
    private VComMediaProxy realProxy;

    @Resetter
    public static void reset() {
        logLines.clear();
        sentMessages.clear();
        conferenceUsers.clear();
        localStreams.clear();
        remoteStreams.clear();
        videoFormats.clear();
        firstFrames.clear();
        intParams.clear();
        stringParams.clear();
        videoConfigs.clear();
        videoFramesIn = 0;
        audioBytesIn = 0;
        proxy = null;
        userCode = "";
        conferenceId = "";
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    @Implementation
    protected int Initialize(int flags, String param) {
        proxy = realProxy;
        return 0;
    }

    @Implementation
    protected int Release() {
        conferenceUsers.clear();
        localStreams.clear();
        remoteStreams.clear();
        firstFrames.clear();
        return 0;
    }

    @Implementation
    protected String GetSDKVersion() {
        return "vcom_mediasdk stand-in 1.0";
    }

    @Implementation
    protected int SetLogLevel(int level, int flags) {
        return 0;
    }

    @Implementation
    protected int SetLogConfig(String config) {
        return 0;
    }

    @Implementation
    protected int SetSDKParamInt(int paramId, int value) {
        intParams.put(paramId, value);
        return 0;
    }

    /** Id 41 is the audio output mode; this engine plays nothing itself, so Java plays (mode 2). */
    @Implementation
    protected int GetSDKParamInt(int paramId, String param) {
        Integer value = intParams.get(paramId);
        return value != null ? value : paramId == 41 ? 2 : 0;
    }

    @Implementation
    protected int SetSDKParamString(int paramId, String value) {
        if (paramId == 1002) {
            logLines.add(value);
        } else if (paramId == 1004) {
            try {
                JSONObject message = new JSONObject(value);
                String key = message.optString("usercode") + "-" + message.optInt("channelindex");
                String type = message.getString("type");
                if (type.equals("add")) {
                    videoFormats.put(key, message.getInt("cbvideofmt"));
                } else if (type.equals("delete")) {
                    videoFormats.remove(key);
                } else {
                    videoFormats.clear();
                }
            } catch (JSONException e) {
                return 106;
            }
        } else {
            stringParams.put(paramId, value);
        }
        return 0;
    }

    @Implementation
    protected String GetSDKParamString(int paramId, String param) {
        String value = stringParams.get(paramId);
        return value != null ? value : "";
    }

    @Implementation
    protected int GetCameraDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    @Implementation
    protected String GetCameraDeviceName(int index) {
        return "Camera " + index;
    }

    @Implementation
    protected int SetUserConfig(String param1, String param2, String param3, String param4, String param5) {
        userCode = param2;
        return 0;
    }

    @Implementation
    protected int Login(String server, int timeout, String param) {
        // The user is the one SetUserConfig named; the first argument is the server address.
        String user = userCode.isEmpty() ? server : userCode;
        post(() -> realProxy.OnLoginSystem(user, 0, 0));
        return 0;
    }

    @Implementation
    protected int Logout() {
        return 0;
    }

    @Implementation
    protected int JoinConference(String confId, String password, String param) {
        conferenceId = confId;
        conferenceUsers.add(userCode);
        post(() -> realProxy.OnConferenceResult(1, confId, 0));
        return 0;
    }

    @Implementation
    protected int LeaveConference() {
        String confId = conferenceId;
        conferenceId = "";
        conferenceUsers.clear();
        remoteStreams.clear();
        firstFrames.clear();
        post(() -> realProxy.OnConferenceResult(2, confId, 0));
        return 0;
    }

    @Implementation
    protected int GetConferenceUsers(String confId) {
        return confId.equals(conferenceId) ? conferenceUsers.size() : 0;
    }

    @Implementation
    protected int SendMessage(String to, int msgType, String message) {
        sentMessages.add(to + "|" + msgType + "|" + message);
        return 0;
    }

    @Implementation
    protected int SendMessageByConf(String confId, int msgType, String message) {
        return SendMessage(confId, msgType, message);
    }

    @Implementation
    protected int OpenLocalMediaStream(int channelIndex, int video, int audio, String param) {
        localStreams.put(channelIndex, video + "," + audio);
        return 0;
    }

    @Implementation
    protected int CloseLocalMediaStream(int channelIndex, String param) {
        localStreams.remove(channelIndex);
        return 0;
    }

    @Implementation
    protected int SetCaptureDevice(int deviceType, int deviceIndex) {
        return 0;
    }

    @Implementation
    protected int SetVideoParamConfigure(int channelIndex, int width, int height, int fps, int bitrate, int flags) {
        try {
            videoConfigs.put(channelIndex, new JSONObject().put("width", width).put("height", height).put("fps", fps)
                    .put("bitrate", bitrate).put("flags", flags).toString());
        } catch (JSONException e) {
            return 106;
        }
        return 0;
    }

    @Implementation
    protected String GetVideoParamConfigure(int channelIndex) {
        String config = videoConfigs.get(channelIndex);
        return config != null ? config : "";
    }

    @Implementation
    protected int SetExternalVideoFormat(String user, int channelIndex, int format, int width, int height, int flags, String param) {
        return 0;
    }

    @Implementation
    protected int SetExternalAudioFormat(String user, int channelIndex, int channels, int sampleRate, int bitsPerSample, int flags, String param) {
        return 0;
    }

    @Implementation
    protected int InputExternalVideoData(String user, int channelIndex, byte[] data, int size, int format, int width,
                                         int height, int rotation, int timestamp, int flags, String param) {
        videoFramesIn++;
        return 0;
    }

    @Implementation
    protected int InputExternalAudioData(String user, int channelIndex, byte[] data, int format, int size, int channels,
                                         int sampleRate, int bitsPerSample, String param) {
        // The app's capture threads hand the low 32 bits of the wall clock in the fifth argument,
        // so the bytes are those of the frame itself.
        audioBytesIn += data.length;
        return 0;
    }

    /** NV21 (Y, then interleaved V/U) to I420 (Y, U, V planes). */
    @Implementation
    protected int NV21ToI420(ByteBuffer src, ByteBuffer dst, int width, int height) {
        int ySize = width * height;
        int chroma = ((width + 1) / 2) * ((height + 1) / 2);
        for (int i = 0; i < ySize; i++) {
            dst.put(i, src.get(i));
        }
        for (int i = 0; i < chroma; i++) {
            dst.put(ySize + chroma + i, src.get(ySize + 2 * i));
            dst.put(ySize + i, src.get(ySize + 2 * i + 1));
        }
        return 0;
    }

    @Implementation
    protected int I420ToRGB565(ByteBuffer src, ByteBuffer dst, int width, int height) {
        toRgb565(src, dst, width, height);
        return 0;
    }

    /** NV21 (Y, then V and U interleaved at half resolution) to RGB565. */
    @Implementation
    protected int NV21ToRGB565(ByteBuffer src, ByteBuffer dst, int width, int height) {
        int ySize = width * height;
        toRgb565(src, dst, width, height, ySize + 1, ySize, 2);
        return 0;
    }

    private static void toRgb565(ByteBuffer src, ByteBuffer dst, int width, int height) {
        int ySize = width * height;
        toRgb565(src, dst, width, height, ySize, ySize + ((width + 1) / 2) * ((height + 1) / 2), 1);
    }

    /**
     * YUV 4:2:0 to RGB565 (BT.601), each pixel low byte first as Bitmap.copyPixelsFromBuffer reads it;
     * U and V samples start at uStart and vStart, step bytes apart.
     */
    private static void toRgb565(ByteBuffer src, ByteBuffer dst, int width, int height, int uStart, int vStart,
                                 int step) {
        int chromaWidth = (width + 1) / 2;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = (row / 2 * chromaWidth + col / 2) * step;
                int y = 298 * ((src.get(row * width + col) & 0xff) - 16);
                int u = (src.get(uStart + c) & 0xff) - 128;
                int v = (src.get(vStart + c) & 0xff) - 128;
                int r = Math.max(0, Math.min(255, (y + 409 * v + 128) >> 8));
                int g = Math.max(0, Math.min(255, (y - 100 * u - 208 * v + 128) >> 8));
                int b = Math.max(0, Math.min(255, (y + 516 * u + 128) >> 8));
                int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
                dst.put(2 * (row * width + col), (byte) pixel);
                dst.put(2 * (row * width + col) + 1, (byte) (pixel >> 8));
            }
        }
    }

    @Implementation
    protected int GetRemoteMediaStream(String user, int channelIndex, int video, int audio, String param) {
        remoteStreams.put(user + "-" + channelIndex, new int[] {video, audio});
        return 0;
    }

    @Implementation
    protected int CloseRemoteMediaStream(String user, int channelIndex, String param) {
        remoteStreams.remove(user + "-" + channelIndex);
        firstFrames.remove(user + "-" + channelIndex);
        return 0;
    }

    /** A remote user joins (action 1) or leaves (action 2) the conference. */
    public static void remoteUser(String user, int action) {
        if (action == 1) {
            conferenceUsers.add(user);
        } else {
            conferenceUsers.remove(user);
            remoteStreams.keySet().removeIf(key -> key.startsWith(user + "-"));
            firstFrames.removeIf(key -> key.startsWith(user + "-"));
        }
        proxy.OnConferenceUser(user, action, conferenceId, user);
    }

    public static void remoteMessage(String user, int msgType, String message) {
        proxy.OnReceiveMessage(user, msgType, message);
    }

    /**
     * Sends an I420 frame to the app if it receives this user's video on this channel: as I420
     * (format 1), or as RGB565 where the app asked for format 8. The first frame is announced
     * before it (event 2, media type 2: video).
     */
    public static boolean remoteVideo(String user, int channelIndex, int width, int height, byte[] i420) {
        String key = user + "-" + channelIndex;
        int[] stream = remoteStreams.get(key);
        if (stream == null || stream[0] == 0) {
            return false;
        }
        if (firstFrames.add(key)) {
            try {
                proxy.OnSDKCommEvent(2, 0, 0, new JSONObject().put("usercode", user).put("channelindex", channelIndex)
                        .put("width", width).put("height", height).put("mediatype", 2).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        int format = videoFormats.containsKey(key) ? videoFormats.get(key) : 1;
        byte[] frame = i420;
        if (format == 8) {
            ByteBuffer rgb = ByteBuffer.allocate(width * height * 2);
            toRgb565(ByteBuffer.wrap(i420), rgb, width, height);
            frame = rgb.array();
        }
        proxy.OnRemoteVideoData(user, channelIndex, width, height, frame, frame.length, format, format == 8 ? width * 2 : width, 0, 0);
        return true;
    }

    /** Sends 16 kHz mono 16-bit PCM to the app if it receives this user's audio on this channel. */
    public static boolean remoteAudio(String user, int channelIndex, byte[] pcm) {
        int[] stream = remoteStreams.get(user + "-" + channelIndex);
        if (stream == null || stream[1] == 0) {
            return false;
        }
        proxy.OnPlayAudioData(0, channelIndex, pcm, pcm.length, 1, 16000, 16, 0);
        return true;
    }

    /** Calls one of the proxy's JniCall* methods as the native code does. */
    public static Object jniCall(String method, ReflectionHelpers.ClassParameter<?>... args) {
        return ReflectionHelpers.callInstanceMethod(proxy, method, args);
    }
}
