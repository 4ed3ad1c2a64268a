/*
 * Captures camera preview frames through the legacy android.hardware.Camera API and feeds each one
 * to VComMediaProxy as external video for one user code and channel index, optionally also drawing
 * it through a custom renderer. startVideoCapture opens the camera, onto a SurfaceHolder when
 * captureMode is 2 or onto a SurfaceTextureHelper texture otherwise, and then calls initCamera.
 * initCamera reads the channel's video parameters, picks a preview size, fps range and format,
 * queues three callback buffers, installs the frame callback and starts preview. Each frame passes
 * the fps throttle, gets a rotation, goes to inputExternalVideoData and is then handed back to the
 * camera's buffer queue. Switching, selecting, stall recovery and stopping all release the camera
 * and reset the same group of per-session fields, and they lock the Camera object that the frame
 * callback also locks.
 */
package app.audio;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garreza.mediasdk.VComMediaProxy;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vcom.rtc.SurfaceTextureHelper;

import app.logging.ErrorLogger;
import app.logging.InfoLogger;
import app.logging.LogBuilder;
import app.util.AppRuntime;
import app.util.VComLogUtil;
import broadcast.BroadcastListener;

/**
 * Implements SurfaceHolder.Callback to track the preview surface in captureMode 2, and
 * BroadcastListener to re-apply the display orientation on configuration changes.
 */
public final class VideoCapture implements SurfaceHolder.Callback, BroadcastListener {

    /**
     * Parameters read back from the camera after setParameters in initCamera, so they hold what
     * the camera actually accepted. The frame callback takes its preview width and height from
     * here and drops every frame while this is null.
     */
    public Camera.Parameters cameraParameters = null;
    /**
     * When not -1, this decides whether sendFrame reports the frame as front-facing (value 1).
     * While it is -1, sendFrame treats cameraId 1 as front-facing.
     */
    public int cameraFacing = -1;
    public Camera cameraDevice = null;
    /**
     * Becomes true only at the end of a successful initCamera. The frame callback ignores frames
     * while it is false, and each teardown sets it back to false.
     */
    public boolean previewing = false;
    public Context context = null;
    /**
     * While this is false, startVideoCapture logs and returns 0 without opening anything.
     */
    public boolean callOpen = false;
    /**
     * While true, startVideoCapture replaces cameraId with the first front-facing camera.
     * selectCamera clears it when it sets the id itself, so that choice is not overwritten.
     */
    public boolean cameraIdNeedsInit = true;
    /**
     * Direct buffer that sendFrame copies the raw frame into; it is reallocated only when the
     * frame length changes.
     */
    public ByteBuffer inputBuffer = null;
    public int inputBufferSize = 0;
    /**
     * Direct buffer that receives the converted frame in sendFrame; it is reallocated only when
     * the converted size changes.
     */
    public ByteBuffer outputBuffer = null;
    public int outputBufferSize = 0;
    /**
     * Heap copy of outputBuffer, because pushFrame takes a byte array.
     */
    public byte[] outputBytes = null;
    /**
     * Written only by onForegroundChanged: true when the app returns to the foreground while
     * previewing and no frame has been accepted for more than 1.5 seconds.
     */
    public boolean stalled = false;
    /**
     * When not -1, each frame carries this value as "mirror" in a JSON extra-parameter string
     * passed to inputExternalVideoData.
     */
    public int mirrorMode = -1;
    public final AppRuntime clock = AppRuntime.getInstance();
    /**
     * Start of the current 3-second throttle window in shouldDropFrame. 0 means no window has
     * started yet; every teardown zeroes it.
     */
    public long fpsWindowStart = 0L;
    /**
     * Milliseconds of frame time already granted in the current window. shouldDropFrame adds one
     * frame interval per accepted frame.
     */
    public long frameBudget = 0L;
    /**
     * Target frame rate. initCamera replaces it with the channel's nonzero "fps" value,
     * stopVideoCapture restores 15, and shouldDropFrame divides 1000 by it.
     */
    public int fps = 15;
    /**
     * getCameraCount caps the reported camera count at this map's size.
     */
    public HashMap<Integer, String> deviceInfoMap = null;
    /**
     * Frames go to sendFrame for local rendering only while this is true and captureMode is 1.
     * stopVideoCapture sets it back to true.
     */
    public boolean showCameraVideoFlag = true;
    /**
     * Proxy-side pixel-format code that initCamera derives from the camera's preview format. It is
     * passed with every frame and to setExternalVideoFormat, and reset to -1 whenever the camera
     * is released.
     */
    public int pixelFormat = -1;
    public String userCode = "";
    public int channelIndex = -1;
    public String extraInfo = "";
    /**
     * Log-once flag: cleared after the first failed inputExternalVideoData is logged, and set
     * again by stopVideoCapture and the stall reopen.
     */
    public boolean initErrorReported = true;
    /**
     * Camera API id of the camera to open. selectCamera and switchCamera write it before
     * restarting capture.
     */
    public int cameraId = 1;
    /**
     * Codec types 5 and 6 get restricted resolutions in applyVideoConfig and initCamera. Any other
     * value uses the generic size and bitrate logic.
     */
    public int codecType = 0;
    public int stopCount = 0;
    /**
     * Orientation in degrees fed from outside. -1 means no reading, and it is read only when
     * useOrientationSensor is true.
     */
    public int deviceOrientation = -1;
    /**
     * Last deviceOrientation the frame callback acted on. In captureMode 2 it stops
     * setDisplayOrientation from being repeated for an unchanged reading.
     */
    public int lastOrientation = -1;
    /**
     * 2 means preview into a SurfaceHolder and wait for one before starting. Any other value
     * previews into a SurfaceTextureHelper texture, and 1 also sends frames to the custom
     * renderer.
     */
    public int captureMode = 1;
    /** The video flag of the last local stream opened on a camera channel; the proxy sets it. */
    public int videoState = 0;
    /**
     * Enabled at every startVideoCapture call and disabled by stopVideoCapture. Its rotation field
     * feeds computeFrameRotation.
     */
    public OrientationTracker orientationListener = null;
    /**
     * Texture target for non-holder capture. selectCamera outside mode 2 and switchCamera both do
     * nothing while it is null, and each teardown drops it so the next start creates a new one.
     */
    public SurfaceTextureHelper surfaceTextureHelper = null;
    public SurfaceHolder surfaceHolder = null;
    /**
     * View tree that unbindVideoRenderer detaches surfaceView from.
     */
    public ViewGroup parentView = null;
    public SurfaceView surfaceView = null;

    /**
     * For codec types 5 and 6, snaps the channel's configured resolution to one of two allowed
     * sizes and writes it back with fps 10 and bitrate 0; other codec types are left unchanged.
     * For example, codec 5 configured at 640x480 is rewritten to 176x144. Failures are logged and
     * not thrown.
     */
    public final void applyVideoConfig(int channIndex) {
        JSONObject configJson;
        int frameWidth;
        int frameHeight;
        if (this.codecType == 5) {
            try {
                String configResponse = VComMediaProxy.getInstance().getVideoParameters(channIndex);
                // getVideoParameters returns the channel configuration as a JSON string, and an
                // empty string means the lookup failed.
                if (!configResponse.isEmpty()) {
                    VComLogUtil.logInfo("VComVideoHelper", "GetVideoParamConfigure success. config:" + configResponse);
                    configJson = new JSONObject(configResponse);
                    frameWidth = configJson.getInt("width");
                    frameHeight = configJson.getInt("height");
                    // Only the exact width/height pairs pass, so a mixed pair such as 352x144 also
                    // falls back to 176x144.
                    if ((frameWidth != 352 || frameHeight != 288) && (frameWidth != 176 || frameHeight != 144)) {
                        frameWidth = 176;
                        frameHeight = 144;
                    }
                    VComMediaProxy.getInstance().setVideoParamConfigure(channIndex, frameWidth, frameHeight, 10, 0);
                } else {
                    VComLogUtil.logError("VComVideoHelper", "Set H263 video config fail because the returned videoconfig is empty. channelIndex:" + channIndex);
                }
            } catch (Exception setConfigException) {
                ErrorLogger.logError(setConfigException, new StringBuilder("Set H263 video config fail., errorInfo:"), "VComVideoHelper");
            }
        } else if (this.codecType == 6) {
            try {
                String configResponse2 = VComMediaProxy.getInstance().getVideoParameters(channIndex);
                if (!configResponse2.isEmpty()) {
                    VComLogUtil.logInfo("VComVideoHelper", "GetVideoParamConfigure success. config:" + configResponse2);
                    configJson = new JSONObject(configResponse2);
                    frameWidth = configJson.getInt("width");
                    frameHeight = configJson.getInt("height");
                    // Same snapping as the codec 5 branch, except that 320x240 is accepted in
                    // place of 352x288.
                    if ((frameWidth != 320 || frameHeight != 240) && (frameWidth != 176 || frameHeight != 144)) {
                        frameWidth = 176;
                        frameHeight = 144;
                    }
                    VComMediaProxy.getInstance().setVideoParamConfigure(channIndex, frameWidth, frameHeight, 10, 0);
                } else {
                    VComLogUtil.logError("VComVideoHelper", "Set mjpeg video config fail because the returned videoconfig is empty. channelIndex:" + channIndex);
                }
            } catch (Exception setMjpegConfigException) {
                ErrorLogger.logError(setMjpegConfigException, new StringBuilder("Set mjpeg video config fail., errorInfo:"), "VComVideoHelper");
            }
        }
    }

    /**
     * Maps camera index 0 to Camera API id 1 and any other index to id 0; for example, index 0
     * opens camera id 1. With no camera open, the first block only records that id and clears
     * cameraIdNeedsInit. The second block restarts capture on the new id once the index is within
     * getCameraCount and the preview target for the current mode exists. Errors release the camera
     * and are logged.
     */
    public final void selectCamera(int cameraIndex) {
        boolean availableCamera=false;
        try {
            if (this.cameraDevice == null && getCameraCount() > cameraIndex) {
                int switchedId = cameraIndex == 0 ? 1 : 0;
                VComLogUtil.logInfo("VComVideoHelper", "ConvertCameraId: setid:" + cameraIndex + ", convertid:" + switchedId + ", usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                this.cameraId = switchedId;
                this.cameraIdNeedsInit = false;
            }
            // captureMode 2 needs a SurfaceHolder to preview into. Other modes need an existing
            // texture helper, which exists only after a texture-mode capture has started.
            if (this.captureMode == 2) {
                if (getCameraCount() > cameraIndex && this.surfaceHolder != null ) {
                    availableCamera=true;
                }
            } else if (getCameraCount() > cameraIndex && this.surfaceTextureHelper != null) {
                availableCamera=true;
            }
            if (availableCamera) {



                int nextCameraId = cameraIndex == 0 ? 1 : 0;
                VComLogUtil.logInfo("VComVideoHelper", "ConvertCameraId: setid:" + cameraIndex + ", convertid:" + nextCameraId + ", usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                // Nothing happens when the requested camera is already open. When no camera is
                // open, capture is attempted even if the id is unchanged.
                if (this.cameraDevice == null || this.cameraId != nextCameraId) {
                    this.cameraId = nextCameraId;
                    // Releases the old camera and resets the throttle, the log-once flags and the
                    // stall-detection fields, so the new session logs its first frame again and
                    // gets its own stall check. Dropping the texture helper makes
                    // startVideoCapture create a fresh one.
                    if (this.cameraDevice != null) {
                        this.cameraDevice.stopPreview();
                        this.cameraDevice.setPreviewCallbackWithBuffer(null);
                        this.previewing = false;
                        this.pixelFormat = -1;
                        this.cameraDevice.release();
                        this.cameraDevice = null;
                        this.fpsWindowStart = 0;
                        this.frameBudget = 0;
                        this.surfaceTextureHelper = null;
                        this.lastFrameTime = 0;
                        this.frameWarned = true;
                        this.externalFrameLogged = true;
                        this.firstFrameLogged = true;
                        this.paramsFailLogged = true;
                        this.captureStartTime = 0;
                        this.gotFrame = false;
                    }
                    startVideoCapture();
                    VComLogUtil.logInfo("VComVideoHelper", "SelectCamera: curid:" + this.cameraId + ", usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                }
            }
        } catch (Exception selectCameraException) {
            // On any failure the camera is released and pixelFormat reset, so that a later
            // startVideoCapture can reopen it.
            if (this.cameraDevice != null) {
                this.cameraDevice.release();
                this.cameraDevice = null;
                this.pixelFormat = -1;
            }
            ErrorLogger.logError(selectCameraException, new StringBuilder("SelectCamera: Delect camera error, curid:").append(this.cameraId).append(", usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
        }
    }

    /**
     * Combines the camera's mounting orientation with orientationListener.rotation. The back
     * camera adds them and the front camera (facing 1) subtracts. For example, front orientation
     * 270 with rotation 90 gives (270+360-90)%360 = 180, and back orientation 90 with rotation 270
     * gives 360%360 = 0. The frame callback calls this only when orientationListener is non-null.
     */
    public final int computeFrameRotation() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(this.cameraId, cameraInfo);
        int screenRotation = this.orientationListener.rotation;
        if (cameraInfo.facing != 1) {
            return (cameraInfo.orientation + screenRotation) % 360;
        }
        return ((cameraInfo.orientation + 360) - screenRotation) % 360;
    }

    /**
     * Time of the last frame that passed the throttle. onForegroundChanged compares against it,
     * and 0 means no frame yet.
     */
    public long lastFrameTime = 0L;
    /**
     * Log-once flags: true means the message has not been logged yet in this session. Each is
     * cleared after its first log and set again by every teardown.
     */
    public boolean frameWarned = true;
    public boolean externalFrameLogged = true;
    public boolean firstFrameLogged = true;
    public boolean paramsFailLogged = true;

    /**
     * Configures the opened camera and starts preview. It returns 108 when there is no camera or
     * it reports no preview sizes, 109 after reportCameraError on any exception, and 0 on success.
     * The channel configuration supplies target width, height, fps and bitrate. The closest even
     * 4:3 or 16:9 preview size is chosen, and when the camera cannot match the request the actual
     * size and a derived bitrate are written back to the proxy.
     */
    public final int initCamera() {
        if (this.cameraDevice == null) {
            return 108;
        }
        try {
            int targetFps = this.fps;
            String paramsResponse = VComMediaProxy.getInstance().getVideoParameters(this.channelIndex);
            int bitRate = 400;
            boolean isNewConfig = false;
            int targetWidth;
            int targetHeight;
            // Zero values in the configuration fall back to 640, 480, the current fps and 400
            // respectively.
            if (!paramsResponse.isEmpty()) {
                JSONObject paramsJson = new JSONObject(paramsResponse);
                targetWidth = paramsJson.getInt("width");
                if (targetWidth == 0) {
                    targetWidth = 640;
                }
                targetHeight = paramsJson.getInt("height");
                if (targetHeight == 0) {
                    targetHeight = 480;
                }
                int configFps = paramsJson.getInt("fps");
                if (configFps != 0) {
                    targetFps = configFps;
                }
                this.fps = targetFps;
                bitRate = paramsJson.getInt("bitrate");
                if (bitRate == 0) {
                    bitRate = 400;
                }
                int videoFlags = paramsJson.getInt("flags");
                // Flags other than 16 mark the configuration for rewriting through
                // setVideoParamConfigure after preview starts.
                if (videoFlags != 16) {
                    VComLogUtil.logWarning("VComVideoHelper", "InitCamera: get video flags is not equal to default video flags, getFlags:" + videoFlags + ", defaultFlags:" + 16);
                    isNewConfig = true;
                }
                VComLogUtil.logInfo("VComVideoHelper", "GetVideoParamConfigure success. ret:" + paramsResponse + ", iSettingsWidth:" + targetWidth + ", iSettingsHeight:" + targetHeight + ", iFps:" + targetFps + ", iBitRate:" + bitRate + ", iVideoFlags:" + videoFlags);
            } else {
                VComLogUtil.logError("VComVideoHelper", "GetVideoParamConfigure fail. channelIndex:" + this.channelIndex);
                targetWidth = 640;
                targetHeight = 480;
            }
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(this.cameraId, cameraInfo);
            // The display orientation is set before the parameters are built, using the cameraId
            // that is already open.
            updateDisplayOrientation();
            Camera.Parameters cameraParams = this.cameraDevice.getParameters();
            List supportedSizes = cameraParams.getSupportedPreviewSizes();
            // Sorting ascending by width, then height, lets the strict comparison below keep the
            // smaller size when two sizes are equally close.
            Collections.sort(supportedSizes, new SizeComparator());
            if (supportedSizes.size() == 0) {
                VComLogUtil.logError("VComVideoHelper", "Camera does not support resolution.");
                return 108;
            }
            // Keep even-sized 4:3 and 16:9 sizes; H263 and mjpeg also need a large enough height
            List validSizes = new ArrayList();
            int sizeIndex = 0;
            while (sizeIndex < supportedSizes.size()) {
                Camera.Size currentSize = (Camera.Size) supportedSizes.get(sizeIndex);
                // Aspect checks by cross-multiplication: 640x480 gives 1920 == 1920 for 4:3, and
                // 1280x720 gives 11520 == 11520 for 16:9.
                if (currentSize.width % 2 == 0 && currentSize.height % 2 == 0 && (currentSize.width * 3 == currentSize.height * 4 || currentSize.width * 9 == currentSize.height * 16)) {
                    if ((this.codecType != 5 && this.codecType != 6) || currentSize.height >= targetHeight) {
                        validSizes.add(currentSize);
                    }
                }
                sizeIndex++;
            }
            // If no size passes the filter, every supported size becomes a candidate rather than
            // failing.
            if (validSizes.size() == 0) {
                validSizes = supportedSizes;
            }
            int chosenWidth;
            int chosenHeight;
            // With one candidate it is used directly, and bitrate and isNewConfig are not
            // recomputed even if it differs from the request.
            if (validSizes.size() == 1) {
                chosenWidth = ((Camera.Size) validSizes.get(0)).width;
                chosenHeight = ((Camera.Size) validSizes.get(0)).height;
            } else {
                Camera.Size chosenSize = (Camera.Size) validSizes.get(0);
                int smallestMismatch = Integer.MAX_VALUE;
                sizeIndex = 0;
                while (sizeIndex < validSizes.size()) {
                    Camera.Size candidateSize = (Camera.Size) validSizes.get(sizeIndex);
                    // Closeness is the sum of width and height differences. For a 640x480 request,
                    // 640x360 scores 120 and 800x600 scores 280, so 640x360 wins.
                    int sizeDiff = Math.abs(candidateSize.width - targetWidth) + Math.abs(candidateSize.height - targetHeight);
                    if (sizeDiff < smallestMismatch) {
                        chosenSize = candidateSize;
                        smallestMismatch = sizeDiff;
                    }
                    sizeIndex++;
                }
                chosenWidth = chosenSize.width;
                // The bitrate ladder applies only outside codec types 5 and 6, which keep the
                // configured bitrate and flag. For example, a chosen width of 640 gives bitrate
                // 800, and a width under 200 gives 200.
                if (targetWidth != chosenWidth || targetHeight != chosenSize.height) {
                    if (this.codecType != 5 && this.codecType != 6) {
                        // Pick a bitrate that fits the resolution the camera actually offers
                        bitRate = 200;
                        if (chosenWidth >= 200) {
                            if (chosenWidth < 300) {
                                bitRate = 300;
                            } else if (chosenWidth < 600) {
                                bitRate = 500;
                            } else if (chosenWidth < 1000) {
                                bitRate = 800;
                            } else if (chosenWidth < 2000) {
                                bitRate = 1200;
                            } else {
                                bitRate = 2000;
                            }
                        }
                        isNewConfig = true;
                    }
                }
                chosenHeight = chosenSize.height;
            }
            cameraParams.setPreviewSize(chosenWidth, chosenHeight);
            // The Camera API expresses fps ranges multiplied by 1000. The first range whose
            // minimum and maximum both reach the target is used: for 15 fps, [15000,30000] is
            // accepted and [7000,30000] skipped. If no range qualifies, the camera's default range
            // stays.
            List fpsRanges = cameraParams.getSupportedPreviewFpsRange();
            sizeIndex = 0;
            while (sizeIndex < fpsRanges.size()) {
                int[] fpsRange = (int[]) fpsRanges.get(sizeIndex);
                if (fpsRange[0] >= targetFps * 1000) {
                    if (fpsRange[1] >= targetFps * 1000) {
                        cameraParams.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
                        break;
                    }
                }
                sizeIndex++;
            }
            // 17 is ImageFormat.NV21, the layout sendFrame converts from.
            cameraParams.setPreviewFormat(17);
            // A rejected parameter set is only logged. The parameters are then read back so every
            // later step uses what the camera really applied.
            try {
                this.cameraDevice.setParameters(cameraParams);
            } catch (Exception setParametersException) {
                VComLogUtil.logError("VComVideoHelper", "InitCamera: SetParameters error! width:" + cameraParams.getPreviewSize().width + ", height:" + cameraParams.getPreviewSize().height + ", errorInfo:" + setParametersException.getMessage());
            }
            cameraParams = this.cameraDevice.getParameters();
            Camera.Size previewSize = cameraParams.getPreviewSize();
            // getBitsPerPixel returns bits, hence the division by 8 below; at 640x480 with NV21's
            // 12 bits per pixel that is 3686400 bits, or 460800 bytes per buffer.
            int bufferSize = (previewSize.width * previewSize.height) * ImageFormat.getBitsPerPixel(17);
            sizeIndex = 0;
            // Three buffers rotate between the camera and the callback. The camera only delivers
            // frames while one of them has been handed back.
            while (sizeIndex < 3) {
                this.cameraDevice.addCallbackBuffer(new byte[(bufferSize / 8)]);
                sizeIndex++;
            }
            this.cameraParameters = cameraParams;
            this.cameraDevice.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
                @Override
                public final void onPreviewFrame(byte[] frameData, Camera camera) {
                    try {
                        // Reads the field once and locks that Camera object, the same lock the
                        // teardown paths take. A teardown therefore waits for an in-progress
                        // frame, and a frame arriving after release finds null and returns.
                        Camera device = VideoCapture.this.cameraDevice;
                        if (device == null) return;
                        if (!VideoCapture.this.previewing) return;
                        synchronized (device) {
                            // cameraParameters is null after a stall reopen or a stop that cleared
                            // it. Such frames are dropped and, because this returns early, their
                            // buffer is not queued again.
                            if (VideoCapture.this.cameraParameters == null) {
                                if (VideoCapture.this.paramsFailLogged) {
                                    VComLogUtil.logInfo("VComVideoHelper", "Camera output first video frame but camera parameters fail.");
                                    VideoCapture.this.paramsFailLogged = false;
                                }
                                return;
                            }
                            // Marks that the camera delivers frames, which prevents
                            // reopenCameraIfStalled from restarting it.
                            VideoCapture.this.gotFrame = true;
                            if (VideoCapture.this.firstFrameLogged) {
                                VComLogUtil.logInfo("VComVideoHelper", "Camera output first video frame.");
                                VideoCapture.this.firstFrameLogged = false;
                            }
                            if (frameData != null) {
                                if (frameData.length != 0) {
                                    // The cast keeps only the low 32 bits of the millisecond
                                    // clock, so this timestamp wraps.
                                    int timestamp = (int) System.currentTimeMillis();
                                    int rotation = 0;
                                    // With the sensor, mode 1 takes deviceOrientation as the frame
                                    // rotation, or 270 for cameraId 1 and 90 otherwise when there
                                    // is no reading. Mode 2 keeps rotation 0 and resets the
                                    // display orientation to 0 only when the reading changes.
                                    if (VideoCapture.this.useOrientationSensor) {
                                        int mode = VideoCapture.this.captureMode;
                                        if (mode == 1) {
                                            int sensorOrientation = VideoCapture.this.deviceOrientation;
                                            if (-1 != sensorOrientation) {
                                                rotation = sensorOrientation;
                                                if (VideoCapture.this.lastOrientation != rotation) {
                                                    VideoCapture.this.lastOrientation = rotation;
                                                }
                                            } else {
                                                rotation = VideoCapture.this.cameraId == 1 ? 270 : 90;
                                            }
                                        } else if (mode == 2) {
                                            int sensorOrientation = VideoCapture.this.deviceOrientation;
                                            if (sensorOrientation != -1 && VideoCapture.this.lastOrientation != sensorOrientation) {
                                                VideoCapture.this.lastOrientation = sensorOrientation;
                                                if (VideoCapture.this.cameraDevice != null && mode == 2) {
                                                    VideoCapture.this.cameraDevice.setDisplayOrientation(0);
                                                }
                                            }
                                        }
                                    } else if (VideoCapture.this.orientationListener != null) {
                                        rotation = VideoCapture.this.computeFrameRotation();
                                    }
                                    // Throttled frames skip encoding and rendering, but their
                                    // buffer is still returned to the camera below.
                                    if (!VideoCapture.this.shouldDropFrame()) {
                                        if (VideoCapture.this.externalFrameLogged) {
                                            VComLogUtil.logInfo("VComVideoHelper", "Input external first video frame.");
                                            VideoCapture.this.externalFrameLogged = false;
                                        }
                                        VideoCapture.this.lastFrameTime = System.currentTimeMillis();
                                        int frameWidth = VideoCapture.this.cameraParameters.getPreviewSize().width;
                                        int frameHeight = VideoCapture.this.cameraParameters.getPreviewSize().height;
                                        String extraParams = "";
                                        if (VideoCapture.this.mirrorMode != -1) {
                                            JSONObject mirrorJson = new JSONObject();
                                            mirrorJson.put("mirror", VideoCapture.this.mirrorMode);
                                            extraParams = mirrorJson.toString();
                                        }
                                        int result = VComMediaProxy.getInstance().inputExternalVideoData(VideoCapture.this.userCode, VideoCapture.this.channelIndex, frameData, frameData.length, timestamp, VideoCapture.this.pixelFormat, VideoCapture.this.cameraParameters.getPreviewSize().width, VideoCapture.this.cameraParameters.getPreviewSize().height, rotation, extraParams);
                                        // Only the first failure per session is logged, so a
                                        // persistent failure does not log on every frame.
                                        if (result != 0 && VideoCapture.this.initErrorReported) {
                                            VideoCapture.this.initErrorReported = false;
                                            VComLogUtil.logError("VComVideoHelper", "InitCamera: InputExternalVideoData fail! ret:" + result);
                                        }
                                        // Local rendering happens only in captureMode 1. A nonzero
                                        // sendFrame result is logged once per session.
                                        if (VideoCapture.this.captureMode == 1 && VideoCapture.this.showCameraVideoFlag) {
                                            int renderResult = VideoCapture.this.sendFrame(frameData.length, frameData, VideoCapture.this.cameraParameters.getPreviewSize().width, VideoCapture.this.cameraParameters.getPreviewSize().height, timestamp, rotation);
                                            if (renderResult != 0 && VideoCapture.this.frameWarned) {
                                                VideoCapture.this.frameWarned = false;
                                                VComLogUtil.logError("VComVideoHelper", "InitCamera: ShowCameraVideo fail! ret:" + renderResult);
                                            }
                                        }
                                    }
                                }
                                // Returns the buffer to the camera's queue; without this the three
                                // buffers run out and frame delivery stops.
                                VideoCapture.this.cameraDevice.addCallbackBuffer(frameData);
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError(e, new StringBuilder("InitCamera: onPreviewFrame method error! errorInfo:"), "VComVideoHelper");
                    }
                }
            });
            // Preview starts before pixelFormat and the proxy format are set. The callback still
            // drops frames until previewing becomes true at the end.
            this.cameraDevice.startPreview();
            // Maps the camera's ImageFormat preview value to the proxy's pixel-format code. An
            // unrecognised format is only logged and leaves pixelFormat unchanged, which is -1
            // after a teardown.
            if (cameraParams.getPreviewFormat() == 17) {
                this.pixelFormat = 13;
            } else if (cameraParams.getPreviewFormat() == 842094169) {
                this.pixelFormat = 2;
            } else if (cameraParams.getPreviewFormat() == 16) {
                this.pixelFormat = 12;
            } else if (cameraParams.getPreviewFormat() == 20) {
                this.pixelFormat = 3;
            } else if (cameraParams.getPreviewFormat() == 4) {
                this.pixelFormat = 8;
            } else {
                VComLogUtil.logInfo("VComVideoHelper", "InitCamera: unknow camera privew format:" + cameraParams.getPreviewFormat() + ", usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
            }
            // The rewritten configuration uses the preview size the camera actually accepted.
            // Codec type 5 is forced to 10 fps here.
            if (isNewConfig) {
                if (this.codecType == 5) {
                    targetFps = 10;
                }
                VComMediaProxy.getInstance().setVideoParamConfigure(this.channelIndex, previewSize.width, previewSize.height, targetFps, bitRate);
                VComLogUtil.logInfo("VComVideoHelper", "InitCamera: SetVideoParamConfigure: channelIndex:" + this.channelIndex + ", width:" + previewSize.width + ", height:" + previewSize.height + ", fps:" + targetFps + ", bitRate:" + bitRate + ", flags:10");
            }
            VComMediaProxy.getInstance().setExternalVideoFormat(this.channelIndex, this.pixelFormat, previewSize.width, this.userCode, previewSize.height, targetFps, "");
            // Set last, so the frame callback only processes frames once the format has been
            // registered with the proxy.
            this.previewing = true;
            VComLogUtil.logInfo("VComVideoHelper", "InitCamera: start preview success. pixfmt:" + cameraParams.getPreviewFormat() + ", width:" + previewSize.width + ", height:" + previewSize.height);
            return 0;
        } catch (Exception initCameraException) {
            reportCameraError();
            ErrorLogger.logError(initCameraException, new StringBuilder("InitCamera: init camera error, errorinfo: ").append(initCameraException.getMessage()).append(", usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo: "), "VComVideoHelper");
            return 109;
        }
    }

    // Throttles frames to the configured fps; the budget restarts every 3 seconds
    public final boolean shouldDropFrame() {
        // Integer division, so 15 fps gives a 66 ms interval.
        long frameIntervalMs = (long) (1000 / this.fps);
        long timestamp = System.currentTimeMillis();
        // Drops the frame while the granted budget exceeds the elapsed time by more than 10 ms.
        // Example: after 5 accepted frames at 15 fps the budget is 330. A frame 300 ms into the
        // window is dropped (310 < 330), and one at 320 ms is accepted (330 is not less than 330),
        // raising the budget to 396.
        if ((timestamp - this.fpsWindowStart) + 10 < this.frameBudget) {
            return true;
        }
        // The first frame after a reset opens the window and is accepted.
        if (this.fpsWindowStart == 0) {
            this.fpsWindowStart = timestamp;
        }
        // Restarting the window keeps an old surplus or shortfall from carrying over.
        if (timestamp - this.fpsWindowStart > 3000) {
            this.fpsWindowStart = timestamp;
            this.frameBudget = 0;
        }
        this.frameBudget += frameIntervalMs;
        return false;
    }

    /**
     * Set when startVideoCapture opens the camera (and on its failure path). reopenCameraIfStalled
     * measures from it, and 0 disables that check.
     */
    public long captureStartTime = 0L;
    public boolean gotFrame = false;

    // Reopens the camera when no frame arrived within 2.5 seconds after starting capture
    public final void reopenCameraIfStalled() {
        if (this.cameraDevice != null || this.previewing) {
            // All three conditions must hold: capture has a start time, more than 2500 ms have
            // passed, and no frame has arrived. For example, a start at T checked at T+3000 with
            // gotFrame false triggers the reopen.
            if ((System.currentTimeMillis() - this.captureStartTime) > 2500 && this.captureStartTime != 0 && !this.gotFrame) {
                VComLogUtil.logWarning("VComVideoHelper", "There is not video frame output frome camera, reopen camera.  usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                try {
                    // Taking the camera's lock makes any frame callback in progress finish before
                    // the camera is released.
                    synchronized (this.cameraDevice) {
                        this.cameraDevice.stopPreview();
                        this.cameraDevice.setPreviewCallbackWithBuffer(null);
                        this.cameraDevice.release();
                        this.cameraDevice = null;
                        this.cameraParameters = null;
                    }
                } catch (Exception stopException) {
                    ErrorLogger.logError(stopException, new StringBuilder("Stop camera capture error in reopen camera process. usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
                    synchronized (this.cameraDevice) {
                        this.cameraDevice.release();
                        this.cameraDevice = null;
                    }
                }
                // Resets the same session state as the other teardowns, plus lastOrientation and
                // the input-error log flag. userCode and channelIndex are kept, so
                // startVideoCapture reopens the camera for the same channel.
                boolean isOpen = false;
                this.previewing = isOpen;
                this.initErrorReported = true;
                this.fpsWindowStart = 0;
                this.frameBudget = 0;
                this.surfaceTextureHelper = null;
                this.lastFrameTime = 0;
                this.frameWarned = true;
                this.externalFrameLogged = true;
                this.firstFrameLogged = true;
                this.paramsFailLogged = true;
                this.captureStartTime = 0;
                this.gotFrame = false;
                this.lastOrientation = -1;
                startVideoCapture();
            }
        }
    }

    /**
     * Chooses continuous-picture focus, or continuous-video when that is the only continuous mode
     * available. Returns 0 when a mode was applied, 156 when neither is supported, 125 when the
     * camera is not open and previewing, and 109 on an exception.
     */
    public final int setAutoFocus() {
        int result = 109;
        String focusMode = null;
        if (this.cameraDevice != null && this.previewing) {
            try {
                Camera.Parameters focusParams = this.cameraDevice.getParameters();
                List<String> supportedModes = focusParams.getSupportedFocusModes();
                if (supportedModes.contains("continuous-picture")) {
                    focusMode = "continuous-picture";
                } else if (supportedModes.contains("continuous-video")) {
                    focusMode = "continuous-video";
                }
                if (focusMode != null) {
                    focusParams.setFocusMode(focusMode);
                    this.cameraDevice.setParameters(focusParams);
                    result = 0;
                } else {
                    result = 156;
                }
            } catch (Exception focusException) {
                ErrorLogger.logError(focusException, new StringBuilder("SetCameraAutoFocus: error:"), "VComVideoHelper");
                result = 109;
            }
        } else {
            result = 125;
        }
        VComLogUtil.logInfo("VComVideoHelper", "SetCameraAutoFocus: ret:" + result);
        return result;
    }

    /**
     * Sets the preview's display orientation from the camera's mounting angle and the current
     * screen rotation. Display rotations 0 to 3 become 0, 90, 180 and 270 degrees. The front
     * camera formula also compensates for its mirrored preview: a front camera at 270 with the
     * display at 90 gives (360 - 360%360)%360 = 0, and a back camera at 90 with the display at 0
     * gives 90.
     */
    public final void updateDisplayOrientation() {
        if (this.context != null && this.cameraDevice != null) {
            try {
                synchronized (this.cameraDevice) {
                    int displayDegrees;
                    int displayRotation;
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(this.cameraId, cameraInfo);
                    int currentRotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    if (currentRotation == 0) {
                        displayDegrees = 0;
                    } else if (currentRotation == 1) {
                        displayDegrees = 90;
                    } else if (currentRotation == 2) {
                        displayDegrees = 180;
                    } else {
                        displayDegrees = currentRotation == 3 ? 270 : 0;
                    }
                    if (cameraInfo.facing != 1) {
                        displayRotation = ((cameraInfo.orientation - displayDegrees) + 360) % 360;
                    } else {
                        displayRotation = (360 - ((cameraInfo.orientation + displayDegrees) % 360)) % 360;
                    }
                    this.cameraDevice.setDisplayOrientation(displayRotation);
                    // In captureMode 2 with the sensor enabled and a reading present, the sensor
                    // angle replaces the computed orientation.
                    if (this.useOrientationSensor && -1 != this.deviceOrientation && this.captureMode == 2) {
                        this.cameraDevice.setDisplayOrientation(this.deviceOrientation);
                    }
                }
            } catch (Exception orientationException) {
                ErrorLogger.logError(orientationException, new StringBuilder("SetCameraDisplayOrientation error, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
            }
        }
    }

    /**
     * Switches to "auto" focus with one focus area and one metering area, each a centred square
     * spanning -200 to 200 in the camera's -1000..1000 area coordinates at the maximum weight of
     * 1000, then triggers a single autoFocus with no callback. Returns 0, 156 when "auto" is not
     * supported, 125 when not previewing, and 109 on an exception.
     */
    public final int setManualFocus() {
        int result = 109;
        if (this.cameraDevice != null && this.previewing) {
            try {
                Camera.Parameters focusParams = this.cameraDevice.getParameters();
                if (focusParams.getSupportedFocusModes().contains("auto")) {
                    focusParams.setFocusMode("auto");
                    result = 0;
                    focusParams.setFocusAreas(Arrays.asList(new Camera.Area(new Rect(-200, -200, 200, 200), 1000)));
                    focusParams.setMeteringAreas(Arrays.asList(new Camera.Area(new Rect(-200, -200, 200, 200), 1000)));
                    this.cameraDevice.setParameters(focusParams);
                    this.cameraDevice.autoFocus(null);
                } else {
                    result = 156;
                }
            } catch (Exception focusException) {
                ErrorLogger.logError(focusException, new StringBuilder("SetCameraManualFocus: Start camera focus error, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
                result = 109;
            }
        } else {
            result = 125;
        }
        VComLogUtil.logInfo("VComVideoHelper", "SetCameraManualFocus: usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + result);
        return result;
    }

    /**
     * Synchronized on this instance, so concurrent starts cannot both open a camera. It returns 0
     * without opening anything when capture is already running, when callOpen is false, or when
     * captureMode 2 still has no holder. It returns 127 when there is no context or the texture
     * cannot be created, and 109 when opening fails; otherwise it returns initCamera's result.
     */
    public final synchronized int startVideoCapture() {
        int result = 109;
        try {
            // The listener is enabled even on the early-return paths below.
            if (this.orientationListener != null) {
                this.orientationListener.enable();
            }
            if (this.cameraDevice != null || this.previewing) {
                VComLogUtil.logInfo("VComVideoHelper", "StartVideoCapture: video capture had been started, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                result = 0;
            } else if (!this.callOpen) {
                VComLogUtil.logError("VComVideoHelper", "StartVideoCapture: Do not start video capture because callOpenFlag is false, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                result = 0;
            } else if (this.context == null) {
                VComLogUtil.logError("VComVideoHelper", "StartVideoCapture: context object is invalid, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:127");
                result = 127;
            } else if (this.captureMode == 2 && this.surfaceHolder == null) {
                VComLogUtil.logWarning("VComVideoHelper", "StartVideoCapture: holder is invalid, wait holder create! ret:" + 0);
                result = 0;
            } else if (this.cameraDevice == null) {
                if (getCameraCount() == 0) {
                    VComLogUtil.logError("VComVideoHelper", "StartVideoCapture: There is no camera device in system! ret:109");
                } else {
                    // Only the first start picks the front camera. findFrontCamera returns 0 when
                    // no camera is front-facing.
                    if (this.cameraIdNeedsInit) {
                        this.cameraId = findFrontCamera();
                        this.cameraIdNeedsInit = false;
                    }
                    if (this.captureMode == 2) {
                        this.cameraDevice = Camera.open(this.cameraId);
                        if (this.cameraDevice == null) {
                            reportCameraError();
                            VComLogUtil.logError("VComVideoHelper", "StartVideoCapture: Camera open fail. ret:109");
                            return 109;
                        }
                        // In holder mode the camera previews straight into the bound
                        // SurfaceHolder.
                        this.cameraDevice.setPreviewDisplay(this.surfaceHolder);
                    } else {
                        // Outside holder mode a texture is created first, because the camera needs
                        // a preview target before startPreview.
                        this.surfaceTextureHelper = SurfaceTextureHelper.create("VComCameraCapture", null);
                        if (this.surfaceTextureHelper == null || this.surfaceTextureHelper.getSurfaceTexture() == null) {
                            VComLogUtil.logError("VComVideoHelper", "StartVideoCapture: Create surface texture fail, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:127");
                            return 127;
                        }
                        this.cameraDevice = Camera.open(this.cameraId);
                        this.cameraDevice.setPreviewTexture(this.surfaceTextureHelper.getSurfaceTexture());
                    }
                    result = initCamera();
                    // Armed after initCamera whatever it returned, so reopenCameraIfStalled can
                    // restart a camera that opened but never delivers frames.
                    this.captureStartTime = System.currentTimeMillis();
                    int rotation = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
                    VComLogUtil.logInfo("VComVideoHelper", "StartVideoCapture: Start video capture, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", startCaptureTime:" + this.captureStartTime + ", appHorizontalScreen:" + (this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) + ", systemHorizontalScreen:" + (rotation == 1 || rotation == 3));
                }
            }
        } catch (Exception startCaptureException) {
            // The camera is released so a later start can open it again, and the failure is
            // reported to the proxy through reportCameraError.
            if (this.cameraDevice != null) {
                this.cameraDevice.release();
                this.cameraDevice = null;
                this.pixelFormat = -1;
            }
            this.captureStartTime = System.currentTimeMillis();
            reportCameraError();
            ErrorLogger.logError(startCaptureException, new StringBuilder("StartVideoCapture: Start video capture error, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
        }
        return result;
    }

    /**
     * Toggles between Camera API ids 0 and 1 and restarts capture on the other camera. It does
     * nothing when the device has one camera or no texture helper exists, so it applies only to
     * capture started in texture mode.
     */
    public final void switchCamera() {
        try {
            if (Camera.getNumberOfCameras() == 1 || this.surfaceTextureHelper == null) {
                return;
            }
            if (this.cameraId == 0) {
                this.cameraId = 1;
            } else {
                this.cameraId = 0;
            }
            if (this.cameraDevice != null) {
                this.cameraDevice.stopPreview();
                this.cameraDevice.setPreviewCallbackWithBuffer(null);
                this.previewing = false;
                this.pixelFormat = -1;
                this.cameraDevice.release();
                this.cameraDevice = null;
                this.fpsWindowStart = 0;
                this.frameBudget = 0;
                // Dropping the helper makes startVideoCapture create a new texture for the new
                // camera.
                this.surfaceTextureHelper = null;
                this.lastFrameTime = 0;
                this.frameWarned = true;
                this.externalFrameLogged = true;
                this.firstFrameLogged = true;
                this.paramsFailLogged = true;
                this.captureStartTime = 0;
                this.gotFrame = false;
            }
            startVideoCapture();
            VComLogUtil.logInfo("VComVideoHelper", "SwitchCamera: Switch camera, curid:" + this.cameraId + ", usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
        } catch (Exception switchException) {
            if (this.cameraDevice != null) {
                this.cameraDevice.release();
                this.cameraDevice = null;
                this.pixelFormat = -1;
            }
            ErrorLogger.logError(switchException, new StringBuilder("SwitchCamera: Switch camera error, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(" errorInfo:"), "VComVideoHelper");
        }
    }

    /**
     * Detaches surfaceView from parentView when it is a child, then drops all three references.
     * Because surfaceHolder becomes null, a later start in captureMode 2 waits for a new holder.
     */
    public final void unbindVideoRenderer() {
        if (this.parentView != null && this.parentView.getChildCount() > 0) {
            for (int i = 0; i < this.parentView.getChildCount(); i++) {
                View povView = this.parentView.getChildAt(i);
                if (this.surfaceView.equals(povView)) {
                    this.parentView.removeView(this.surfaceView);
                    InfoLogger.log(new StringBuilder("UnBindVideoRenderer: remove surfaceview! usercode:").append(this.userCode).append(", channelindex:"), this.channelIndex, "VComVideoHelper");
                }
            }
        }
        this.surfaceHolder = null;
        this.surfaceView = null;
        this.parentView = null;
    }

    /**
     * Stores the holder and starts capture; in captureMode 2 this is what lets startVideoCapture
     * get past its wait for a holder. A null holder is only logged.
     */
    public final void bindViewHolder(SurfaceHolder mySurfaceHolder) {
        if (mySurfaceHolder != null) {
            this.surfaceHolder = mySurfaceHolder;
            startVideoCapture();
            InfoLogger.log(new StringBuilder("BindViewHolder: usercode:").append(this.userCode).append(", channelIndex:"), this.channelIndex, "VComVideoHelper");
            return;
        }
        VComLogUtil.logError("VComVideoHelper", "BindViewHolder: holder:null, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder mySurfaceHolder, int format, int width, int height) {
        // Only holder mode tracks the surface; other modes ignore surface callbacks.
        if (this.captureMode == 2) {
            this.surfaceHolder = mySurfaceHolder;
            InfoLogger.log(LogBuilder.appendField(new StringBuilder("surfaceChanged: usercode:").append(this.userCode).append(", channelindex:"), this.channelIndex, ", width:", width, ", height:"), height, "VComVideoHelper");
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder mySurfaceHolder) {
        // Surface creation is what starts capture in holder mode, through bindViewHolder.
        if (this.captureMode == 2) {
            this.surfaceHolder = mySurfaceHolder;
            bindViewHolder(this.surfaceHolder);
            InfoLogger.log(new StringBuilder("surfaceCreated: usercode:").append(this.userCode).append(", channelindex:"), this.channelIndex, "VComVideoHelper");
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder mySurfaceHolder) {
        // Only the holder reference is cleared; the camera stays open until stopVideoCapture.
        if (this.captureMode == 2) {
            this.surfaceHolder = null;
            InfoLogger.log(new StringBuilder("surfaceDestroyed: usercode:").append(this.userCode).append(", channelindex:"), this.channelIndex, "VComVideoHelper");
        }
    }

    /**
     * Releases the camera under its lock and resets every session field, including fps back to 15.
     * When resetAll is false it also clears userCode, channelIndex, cameraParameters and
     * lastOrientation; when true those are kept. Nothing happens, not even disabling the
     * orientation listener, when no camera is open.
     */
    public final void stopVideoCapture(boolean resetAll) {
        try {
            if (this.cameraDevice != null) {
                synchronized (this.cameraDevice) {
                    if (this.orientationListener != null) {
                        this.orientationListener.disable();
                    }
                    this.cameraDevice.stopPreview();
                    this.cameraDevice.setPreviewCallbackWithBuffer(null);
                    this.stopCount = 0;
                    this.previewing = false;
                    this.pixelFormat = -1;
                    this.cameraDevice.release();
                    this.cameraDevice = null;
                    this.initErrorReported = true;
                    this.fpsWindowStart = 0;
                    this.frameBudget = 0;
                    this.fps = 15;
                    this.surfaceTextureHelper = null;
                    this.lastFrameTime = 0;
                    this.frameWarned = true;
                    this.externalFrameLogged = true;
                    this.firstFrameLogged = true;
                    this.paramsFailLogged = true;
                    this.captureStartTime = 0;
                    this.gotFrame = false;
                    this.showCameraVideoFlag = true;
                    VComLogUtil.logInfo("VComVideoHelper", "StopVideoCapture: Stop video capture, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                    if (!resetAll) {
                        this.userCode = "";
                        this.channelIndex = -1;
                        this.cameraParameters = null;
                        this.lastOrientation = -1;
                    }
                }
            }
        } catch (Exception stopException) {
            ErrorLogger.logError(stopException, new StringBuilder("StopVideoCapture: Stop video capture error, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", errorInfo:"), "VComVideoHelper");
        }
    }

    /**
     * Orders preview sizes ascending by width, then by height.
     */
    public final class SizeComparator implements Comparator {


        @Override
        public final int compare(Object obj, Object obj2) {
            Camera.Size size1 = (Camera.Size) obj;
            Camera.Size size2 = (Camera.Size) obj2;
            if (size1.width == size2.width) {
                if (size1.height == size2.height) {
                    return 0;
                }
                return size1.height > size2.height ? 1 : -1;
            }
            return size1.width > size2.width ? 1 : -1;
        }
    }

    /**
     * Background transitions always clear stalled. Foreground sets it only while previewing with a
     * frame seen more than 1500 ms ago; for example, a last frame at T with the foreground event
     * at T+2000 sets it.
     */
    @Override
    public final void onForegroundChanged(boolean inForeground) {
        boolean frozen = false;
        if (inForeground && this.previewing) {
            long elapsed = System.currentTimeMillis() - this.lastFrameTime;
            if (elapsed > 1500 && this.lastFrameTime != 0) {
                frozen = true;
            }
        }
        this.stalled = frozen;
    }

    /**
     * Forwards an NV21 frame to the custom renderer registered for this channel and user code.
     * showMode 1 converts to I420 (width*height*3/2 bytes, 460800 at 640x480), and modes 2 and 3
     * convert to RGB565 (width*height*2, 614400 at 640x480). Returns 0 when there is no renderer,
     * when showMode is 0 or less, or after a push, and a negative value when allocation or
     * conversion fails. A showMode above 3 allocates buffers but pushes nothing.
     */
    public final int sendFrame(int sizedata, byte[] datain, int with, int heigh, int Timestamp, int rotation) {
        CustomRendererHelper customrenderer = CustomRendererHelper.getInstance();
        String str = this.userCode;
        CustomRendererHelper.CustomVideoRenderer customRenderer = customrenderer.findRenderer(this.channelIndex, str);
        int i = customRenderer == null ? -1 : customRenderer.showMode;
        if (i <= 0) {
            return 0;
        }
        if (this.inputBuffer == null || this.inputBufferSize != sizedata) {
            this.inputBuffer = null;
            this.inputBuffer = ByteBuffer.allocateDirect(sizedata);
            if (this.inputBuffer == null) {
                return -1;
            }
            this.inputBufferSize = sizedata;
        }
        this.inputBuffer.position(0);
        // The input buffer was sized to sizedata, which the frame callback passes as the frame's
        // length, so the copy fits.
        this.inputBuffer.put(datain);
        int size = ((with * heigh) * 3) / 2;
        if (i == 2 || i == 3) {
            size = (with * heigh) * 2;
        }
        if (this.outputBuffer == null || this.outputBufferSize != size) {
            this.outputBuffer = null;
            this.outputBuffer = ByteBuffer.allocateDirect(size);
            if (this.outputBuffer == null) {
                return -2;
            }
            this.outputBufferSize = size;
        }
        this.outputBuffer.position(0);
        // The byte array is reused across frames and reallocated only when the converted size
        // changes.
        if (this.outputBytes == null || this.outputBytes.length != size) {
            this.outputBytes = null;
            this.outputBytes = new byte[size];
        }
        boolean isfronts = this.cameraId == 1;
        if (this.cameraFacing != -1) {
            isfronts = this.cameraFacing == 1;
        }
        if (i == 2 || i == 3) {
            if (VComMediaProxy.getInstance().nv21ToRgb565(this.inputBuffer, this.outputBuffer, with, heigh) != 0) {
                return -4;
            }
            this.outputBuffer.get(this.outputBytes);
            CustomRendererHelper.getInstance().pushFrame(this.userCode, this.channelIndex, 8, Timestamp, this.outputBytes, this.outputBytes.length, with, heigh, 0, rotation, isfronts);
        } else if (i == 1) {
            if (VComMediaProxy.getInstance().nv21ToI420(this.inputBuffer, this.outputBuffer, with, heigh) != 0) {
                return -5;
            }
            this.outputBuffer.get(this.outputBytes);
            CustomRendererHelper.getInstance().pushFrame(this.userCode, this.channelIndex, 1, Timestamp, this.outputBytes, this.outputBytes.length, with, heigh, 0, rotation, isfronts);
        }
        return 0;
    }

    /**
     * Returns the id of the first camera whose facing is 1 (front), or 0 when none is.
     */
    public static int findFrontCamera() {
        int cameraid = 0;
        int i = 0;
        while (i < Camera.getNumberOfCameras()) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == 1) {
                cameraid = i;
                break;
            }
            i++;
        }
        return cameraid;
    }

    @Override
    public final void dispatchReceive(Context context, Intent intent) {
        // Re-applies the display orientation after a configuration change such as a screen
        // rotation.
        if (intent.getAction().equals("android.intent.action.CONFIGURATION_CHANGED") && context != null) {
            updateDisplayOrientation();
            VComLogUtil.logInfo("VComVideoHelper", "OnBroadcastReceive: Configuration orientation changed.");
        }
    }

    /**
     * Returns the smaller of the system camera count and deviceInfoMap's size, but at least 1. For
     * example, 2 system cameras with 1 map entry give 1, and 0 system cameras give 1.
     */
    public final int getCameraCount() {
        int cameraCount = 1;
        int systemCameraCount = Camera.getNumberOfCameras();
        if (systemCameraCount > this.deviceInfoMap.size()) {
            if (this.deviceInfoMap != null) {
                cameraCount = this.deviceInfoMap.size();
            }
        } else {
            cameraCount = systemCameraCount;
        }
        if (cameraCount == 0) {
            cameraCount = 1;
        }
        VComLogUtil.logInfo("VComVideoHelper", "GetDeviceCount: ret:" + cameraCount + ", mapDevieInfoSize:" + this.deviceInfoMap.size() + ", numberOfCameras:" + systemCameraCount);
        return cameraCount;

    }

    public final boolean isCameraOpen() {
        return this.cameraDevice != null;
    }

    /**
     * Sends the proxy a JSON error event with mediatype 1, errorcode 109 and this capture's user
     * code and channel index through event 31. A JSONException is ignored.
     */
    public final void reportCameraError() {
        try {
            JSONObject cameraErrorInfo = new JSONObject();
            cameraErrorInfo.put("mediatype", 1);
            cameraErrorInfo.put("errorcode", 109);
            cameraErrorInfo.put("usercode", this.userCode);
            cameraErrorInfo.put("channelindex", this.channelIndex);
            VComMediaProxy.getInstance().OnSDKCommEvent(31, 0, 0, cameraErrorInfo.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * When true, frame rotation comes from deviceOrientation instead of computeFrameRotation, and
     * captureMode 2 may override the display orientation with that reading.
     */
    public boolean useOrientationSensor = false;

}
