/*
 * Captures the device screen through a media projection, turns each captured frame into a packed
 * I420 byte array, and sends it to the media SDK. Depending on a matching renderer's show mode, it
 * also sends the frame to a local renderer as I420 or RGB565. The expected order is setContext,
 * which derives default capture sizes from the display, then createCaptureIntent, which asks the
 * user for projection permission, then startScreenCapture once captureIntent, userCode and
 * channelIndex are set; stopScreenCapture ends the session and clears it. Frames arrive in
 * onFrameCaptured, are rate-limited by shouldThrottleFrame and stored in frameBytes under
 * frameLock, and checkFrameStall takes the same lock to re-send the last frame when capture
 * pauses. Configuration broadcasts swap the capture width and height to match orientation, and
 * projection stops or a missing first frame are reported to the SDK as JSON events.
 */
package app.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.garreza.mediasdk.VComMediaProxy;

import java.nio.ByteBuffer;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import vcom.rtc.CapturerObserver;
import vcom.rtc.SurfaceTextureHelper;
import vcom.rtc.VideoFrame;
import vcom.rtc.YuvHelper;

import app.util.AppRuntime;
import app.util.VComLogUtil;
import broadcast.BroadcastListener;
import capture.ScreenCapturer;

/**
 * Serves as the capturer's frame observer and as a broadcast listener. Its public fields hold both
 * configuration and per-session state, so callers set userCode, channelIndex and orientation
 * directly.
 */
public final class ScreenCaptureHelper implements CapturerObserver, BroadcastListener {
    public Context context = null;
    public Intent captureIntent = null;
    public ScreenCapturer capturer = null;
    /**
     * Chooses the screen shape in setContext: 1 makes the shorter side the width, 2 makes the
     * longer side the width, and any other value follows the app's current configuration.
     */
    public int orientation = 0;
    public SurfaceTextureHelper surfaceHelper = null;
    public String userCode = "";
    /**
     * -1 means no channel. stopScreenCapture restores -1 and clears userCode, so both must be set
     * again before each new session.
     */
    public int channelIndex = -1;
    /**
     * Only the value 3 changes behaviour: on API 34 and later it lets the user choose what to
     * share instead of using the default display.
     */
    public int captureMode = 0;
    public int initialCaptureWidth = 0;
    public int initialCaptureHeight = 0;
    public int alignedScreenWidth = 0;
    public int alignedScreenHeight = 0;
    /**
     * Defaults until setContext replaces them with half the screen size. startScreenCapture then
     * overwrites them with the SDK's width and height when those are non-zero.
     */
    public int captureWidth = 480;
    public int captureHeight = 640;
    /**
     * Used only as a monitor, so that onFrameCaptured and checkFrameStall never update and re-send
     * frameBytes at the same time.
     */
    public final Vector<Integer> frameLock = new Vector<>();
    public ByteBuffer frameBuffer = null;
    public int frameBufferSize = 0;
    /**
     * Copy of the latest accepted frame as packed I420 (Y, then U, then V). It is kept between
     * frames so checkFrameStall can re-send it during stalls.
     */
    public byte[] frameBytes = null;
    public int frameWidth = 0;
    public int frameHeight = 0;
    public int rotatedWidth = 0;
    public int rotatedHeight = 0;
    public int frameRotation = 0;
    public long frameTimestampNs = 0L;
    /**
     * Lets each frame-error message be logged once per session; stopScreenCapture sets it back to
     * true.
     */
    public boolean canLogFrameError = true;
    public final AppRuntime timeSource = AppRuntime.getInstance();
    public ByteBuffer inputBuffer = null;
    public int inputBufferSize = 0;
    public ByteBuffer outputBuffer = null;
    public int outputBufferSize = 0;
    private byte[] rgbFrameBytes = null;
    public boolean isCapturing = false;
    /**
     * Non-zero only between a successful start and the first frame. checkFrameStall treats it as
     * the start of a 5-second deadline.
     */
    public long frameWaitStartMs = 0L;
    /**
     * Time of the last delivered frame, or 0 when none has arrived this session. The projection
     * stop callback uses it to tell a user stop from an early failure.
     */
    public long lastFrameTimeMs = 0L;
    /**
     * Start of the current rate-limiting window. Together with frameBudgetMs, the time granted to
     * frames accepted in that window, it drives shouldThrottleFrame.
     */
    public long fpsWindowStartMs = 0L;
    public long lastStallCheckMs = 0L;
    public long frameBudgetMs = 0L;
    /**
     * Target frames per second for throttling, taken from the SDK's fps at start. It must stay
     * non-zero because shouldThrottleFrame divides by it.
     */
    public int frameRate = 15;
    public boolean isFirstFrame = true;
    public boolean isFirstInputFrame = true;

    public ScreenCaptureHelper() {
    }

    /**
     * Returns -1 for a null context but still stores it and leaves the derived sizes unchanged.
     * Otherwise it returns 0 after computing the screen and capture sizes from the display's real
     * size.
     */
    public final int setContext(Context ctx) {
        int ret = 0;
        if (ctx == null) {
            VComLogUtil.logError("VComScreenHelper", "SetContext: ctx:null, ret: -1");
            ret = -1;
        }

        this.context = ctx;
        if (this.context != null) {
            WindowManager wm = (WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point point = new Point();
                wm.getDefaultDisplay().getRealSize(point);
                // The three XOR assignments swap x and y in place, so after this chain point.x is
                // the width for the chosen shape. Example: a real size of 2400x1080 with
                // orientation 1 becomes 1080x2400.
                if (this.orientation == 1) {
                    if (point.x > point.y) {
                        point.x ^= point.y;
                        point.y ^= point.x;
                        point.x ^= point.y;
                    }
                } else if (this.orientation == 2) {
                    if (point.x < point.y) {
                        point.x ^= point.y;
                        point.y ^= point.x;
                        point.x ^= point.y;
                    }
                } else if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (point.x < point.y) {
                        point.x ^= point.y;
                        point.y ^= point.x;
                        point.x ^= point.y;
                    }
                } else if (point.x > point.y) {
                    point.x ^= point.y;
                    point.y ^= point.x;
                    point.x ^= point.y;
                }

                // A value not divisible by 4 is rounded to the nearest multiple of 4, with ties
                // rounding up: 1081 gives 1080, while 1082 and 1083 give 1084.
                this.alignedScreenWidth = point.x;
                int w;
                if (this.alignedScreenWidth % 4 != 0) {
                    w = (this.alignedScreenWidth + 2) / 4 * 4;
                    this.alignedScreenWidth = w;
                }

                this.alignedScreenHeight = point.y;
                if (this.alignedScreenHeight % 4 != 0) {
                    w = (this.alignedScreenHeight + 2) / 4 * 4;
                    this.alignedScreenHeight = w;
                }

                // Capture size is half the oriented screen, rounded the same way. Example:
                // 1080x2340 halves to 540x1170, and 1170 rounds to 1172, giving 540x1172.
                this.captureWidth = (int)((float)point.x * 0.5F);
                if (this.captureWidth % 4 != 0) {
                    w = (this.captureWidth + 2) / 4 * 4;
                    this.captureWidth = w;
                }

                // The initial copies keep this derived size even after startScreenCapture replaces
                // captureWidth and captureHeight.
                this.initialCaptureWidth = this.captureWidth;
                this.captureHeight = (int)((float)point.y * 0.5F);
                if (this.captureHeight % 4 != 0) {
                    w = (this.captureHeight + 2) / 4 * 4;
                    this.captureHeight = w;
                }

                this.initialCaptureHeight = this.captureHeight;
                StringBuilder sb = new StringBuilder();
                sb.append("Capture Screen Info: ScreenWidth:").append(point.x).append(", ScreenHeight:").append(point.y).append(", CaptureWidth:").append(this.captureWidth).append(", CaptureHeight:").append(this.captureHeight).append(", appHorizontalScreen:").append(this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE).append(", systemHorizontalScreen:");
                Display d = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // Rotation 1 or 3 is Surface.ROTATION_90 or ROTATION_270, so the logged flag is
                // true when the display is turned sideways.
                int rotation = d.getRotation();
                sb.append(rotation == 1 || rotation == 3);
                VComLogUtil.logInfo("VComScreenHelper", sb.toString());
            }
        }

        return ret;
    }

    /**
     * Refuses to ask while a capturer exists or when there is no context. Otherwise it launches
     * the system permission screen and returns 0 at once. The user's answer reaches the activity's
     * result callback under requestCode, and startScreenCapture later needs that result in
     * captureIntent.
     */
    public final int createCaptureIntent(Activity activity, int mode, int requestCode, String param) {
        VComLogUtil.logInfo("VComScreenHelper", "CreateCaptureIntent: usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", mode:" + mode + ", requestCode:" + requestCode + ", param:" + param);
        this.captureMode = mode;
        if (this.capturer != null) {
            return 113;
        } else if (this.context == null) {
            return 127;
        } else {
            MediaProjectionManager mpMgr = (MediaProjectionManager)this.context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (mpMgr == null) {
                return 106;
            } else {
                Intent createScreenCaptureIntent;
                // MediaProjectionConfig exists only from API 34, so older versions always get the
                // plain intent.
                if (Build.VERSION.SDK_INT >= 34) {
                    MediaProjectionConfig mgr = null;
                    if (this.captureMode == 3) {
                        mgr = MediaProjectionConfig.createConfigForUserChoice();
                    } else {
                        mgr = MediaProjectionConfig.createConfigForDefaultDisplay();
                    }

                    if (mgr != null) {
                        createScreenCaptureIntent = mpMgr.createScreenCaptureIntent(mgr);
                    } else {
                        createScreenCaptureIntent = mpMgr.createScreenCaptureIntent();
                    }
                } else {
                    createScreenCaptureIntent = mpMgr.createScreenCaptureIntent();
                }

                activity.startActivityForResult(createScreenCaptureIntent, requestCode);
                return 0;
            }
        }
    }

    /**
     * Synchronized so two concurrent starts cannot both build a capturer. Returns 0 when already
     * capturing or on success, 108 without a permission intent, 127 without a context or surface
     * helper, and 106 when anything throws. In the 106 case the partly built capturer and surface
     * helper are released.
     */
    public final synchronized int startScreenCapture() {
        int ret = 0;
        int tempWidth = this.captureWidth;
        int tempHeight = this.captureHeight;

        try {
            if (this.isCapturing) {
                VComLogUtil.logInfo("VComScreenHelper", "StartScreenCapture: screen capture is start. usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                return 0;
            }

            // Reset so the first-frame log lines appear once for this session.
            this.isFirstFrame = true;
            this.isFirstInputFrame = true;
            if (this.captureIntent == null) {
                ret = 108;
                VComLogUtil.logError("VComScreenHelper", "StartScreenCapture: User not allow permission, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + ret);
                return ret;
            }

            if (this.context == null) {
                ret = 127;
                VComLogUtil.logError("VComScreenHelper", "StartScreenCapture: context object is invalid, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + ret);
                return ret;
            }

            // The stop callback reports first and then runs stopScreenCapture, because stopping
            // clears the userCode and channelIndex that the error event includes.
            this.capturer = new ScreenCapturer(this.captureIntent, new MediaProjection.Callback() {
                @Override
                public final void onStop() {
                    // A non-zero time means at least one frame arrived, so the stop is reported as
                    // event 9. Otherwise it is reported as capture error 109.
                    if (ScreenCaptureHelper.this.lastFrameTimeMs != 0L) {
                        VComLogUtil.logWarning("VComScreenHelper", "StartScreenCapture: User click stop button to stop screen.");
                        ScreenCaptureHelper.this.sendScreenTypeChanageEvent();
                    } else {
                        int errCode = 109;
                        VComLogUtil.logError("VComScreenHelper", "StartScreenCapture: Media projection callback stop.");
                        ScreenCaptureHelper.this.sendCaptureErrorEvent(errCode);
                    }

                    ScreenCaptureHelper.this.stopScreenCapture();
                }
            });
            this.surfaceHelper = SurfaceTextureHelper.create("VComScreenCapture", null);
            if (this.surfaceHelper == null) {
                ret = 127;
                this.capturer = null;
                VComLogUtil.logError("VComScreenHelper", "StartScreenCapture: Create surface texture fail, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + ret);
                return ret;
            }

            // Registers the surface helper and this object as observer before startCapture is
            // called.
            this.capturer.initialize(this.surfaceHelper, this.context, this);
            // An empty string keeps the setContext sizes and 10 fps, while frameRate keeps its
            // earlier value. Otherwise width, height and fps each replace the default only when
            // non-zero, and getInt throws on a missing or non-numeric key, which ends in the catch
            // below with 106. Example: width 720, height 1280, fps 0 captures 720x1280 at 10 fps
            // and sets frameRate to 10.
            String videoFormat = VComMediaProxy.getInstance().getVideoParameters(this.channelIndex);
            int fps = 10;
            if (!videoFormat.isEmpty()) {
                JSONObject jVideoFormat = new JSONObject(videoFormat);
                int width = jVideoFormat.getInt("width");
                if (width != 0) {
                    tempWidth = width;
                }

                int height = jVideoFormat.getInt("height");
                if (height != 0) {
                    tempHeight = height;
                }

                int frameRate = jVideoFormat.getInt("fps");
                if (frameRate != 0) {
                    fps = frameRate;
                }
                this.frameRate = fps;
            }

            // The SDK is told the external format before capture starts, using the same size and
            // rate that are passed to startCapture.
            VComMediaProxy.getInstance().setExternalVideoFormat(this.channelIndex, 1, tempWidth, this.userCode, tempHeight, fps, "");
            this.capturer.startCapture(tempWidth, tempHeight, fps);
            this.captureWidth = tempWidth;
            this.captureHeight = tempHeight;
            // Starts the 5-second first-frame deadline that checkFrameStall checks.
            this.frameWaitStartMs = System.currentTimeMillis();
            this.isCapturing = true;
        } catch (Exception ex) {
            ret = 106;
            if (this.capturer != null) {
                // The disposed flag is set under the capturer's own lock, as stopScreenCapture
                // also does.
                synchronized(this.capturer) {
                    this.capturer.isDisposed = true;
                }

                this.capturer = null;
            }

            if (this.surfaceHelper != null) {
                this.surfaceHelper.dispose();
                this.surfaceHelper = null;
            }

            VComLogUtil.logError("VComScreenHelper", "StartScreenCapture: Start screen capture error, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + ret + ", errorInfo:" + ex.getMessage());
            return ret;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("StartScreenCapture: Start video screen capture, usercode:").append(this.userCode).append(", channelIndex:").append(this.channelIndex).append(", captureWidth:").append(tempWidth).append(", captureHeight:").append(tempHeight).append(", appHorizontalScreen:").append(this.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE).append(", systemHorizontalScreen:");
        Display d = ((WindowManager)this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int rotation = d.getRotation();
        sb.append(rotation == 1 || rotation == 3);
        VComLogUtil.logInfo("VComScreenHelper", sb.toString());
        return ret;
    }

    /**
     * Returns at once when no capturer exists, so a second call does nothing. Unlike
     * startScreenCapture it is not synchronized. It clears the first-frame deadline, stops the
     * capturer and marks it disposed, then resets the per-session fields, including userCode and
     * channelIndex. The throttling window and the frame buffers are kept and reused by later
     * sessions.
     */
    public final void stopScreenCapture() {
        if (this.capturer != null) {
            try {
                this.frameWaitStartMs = 0L;
                this.capturer.stopCapture();
                synchronized(this.capturer) {
                    this.capturer.isDisposed = true;
                }

                this.canLogFrameError = true;
                this.isFirstFrame = true;
                this.isFirstInputFrame = true;
                this.capturer = null;
                VComLogUtil.logInfo("VComScreenHelper", "StopScreenCapture: Stop screen capture, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex);
                this.userCode = "";
                this.channelIndex = -1;
                this.lastFrameTimeMs = 0L;
                this.lastStallCheckMs = 0L;
                this.frameWidth = 0;
                this.frameHeight = 0;
                this.rotatedWidth = 0;
                this.rotatedHeight = 0;
                this.frameTimestampNs = 0L;
                if (this.surfaceHelper != null) {
                    this.surfaceHelper.dispose();
                }

                this.surfaceHelper = null;
                this.isCapturing = false;
            } catch (Exception ex) {
                VComLogUtil.logError("VComScreenHelper", "StopScreenCapture: Stop screen capture error, usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", ret:" + 106 + ", errorInfo:" + ex.getMessage());
            }

        }
    }

    /**
     * Runs once per captured frame. It clears the start deadline and records the arrival time,
     * then, under frameLock, either drops the frame through shouldThrottleFrame or copies it into
     * frameBytes and forwards it with sendFrameToSdk.
     */
    @Override
    public final void onFrameCaptured(VideoFrame videoFrame) {
        this.frameWaitStartMs = 0L;
        if (this.isFirstFrame) {
            this.isFirstFrame = false;
            VComLogUtil.logInfo("VComScreenHelper", "Screen capture the first frame.");
        }

        // Set before throttling, so dropped frames also count as arrivals for stall detection and
        // for the stop callback.
        this.lastFrameTimeMs = System.currentTimeMillis();
        synchronized(this.frameLock) {
            if (this.shouldThrottleFrame()) {
                videoFrame.release();
            } else {
                this.rotatedWidth = videoFrame.getRotatedWidth();
                this.rotatedHeight = videoFrame.getRotatedHeight();
                VideoFrame.I420Buffer i420Buffer = videoFrame.getBuffer().toI420();
                if (i420Buffer != null) {
                    // Packed I420 size is a full Y plane plus quarter-size U and V planes.
                    // Example: 540x1200 gives 540*1200*3/2 = 972000 bytes.
                    int dataSize = this.rotatedWidth * this.rotatedHeight * 3 / 2;
                    // The direct buffer and the byte array are reallocated only when the size
                    // changes, for example after an orientation switch.
                    if (this.frameBuffer == null || this.frameBufferSize != dataSize) {
                        this.frameBuffer = null;
                        this.frameBuffer = ByteBuffer.allocateDirect(dataSize);
                        if (this.frameBuffer != null) {
                            this.frameBufferSize = dataSize;
                        } else {
                            if (this.canLogFrameError) {
                                VComLogUtil.logError("VComScreenHelper", "onFrameCaptured: ByteBuffer is invalid! usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", width:" + this.rotatedWidth + ", height:" + this.rotatedHeight);
                                this.canLogFrameError = false;
                            }

                            i420Buffer.release();
                            return;
                        }
                    }

                    // Position 0 before the copy lets I420Copy fill from the start, and resetting
                    // it after the copy makes get() below read the whole frame from the start.
                    this.frameBuffer.position(0);
                    YuvHelper.I420Copy(i420Buffer.getDataY(), i420Buffer.getStrideY(), i420Buffer.getDataU(), i420Buffer.getStrideU(), i420Buffer.getDataV(), i420Buffer.getStrideV(), this.frameBuffer, this.rotatedWidth, this.rotatedHeight);
                    this.frameBuffer.position(0);
                    i420Buffer.release();
                    videoFrame.release();
                    if (this.frameBytes == null || this.frameBytes.length != dataSize) {
                        this.frameBytes = null;
                        this.frameBytes = new byte[dataSize];
                    }

                    // frameBytes keeps this frame after the buffers are released, which is what
                    // lets checkFrameStall re-send it.
                    this.frameBuffer.get(this.frameBytes);
                    this.frameWidth = videoFrame.getBuffer().getWidth();
                    this.frameHeight = videoFrame.getBuffer().getHeight();
                    this.frameRotation = videoFrame.getRotation();
                    this.frameTimestampNs = videoFrame.getTimestampNs();
                    this.sendFrameToSdk();
                } else {
                    if (this.canLogFrameError) {
                        VComLogUtil.logError("VComScreenHelper", "onFrameCaptured: ToI420 buf is fail! usercode:" + this.userCode + ", channelIndex:" + this.channelIndex + ", width:" + this.rotatedWidth + ", height:" + this.rotatedHeight);
                        this.canLogFrameError = false;
                    }

                    videoFrame.release();

                }
            }
        }
    }

    // Returns true when the frame exceeds the configured frame rate and should be dropped.
    public final boolean shouldThrottleFrame() {
        // Each accepted frame adds 1000/frameRate ms (integer division, so 66 at 15 fps) to
        // frameBudgetMs. A frame is dropped while the time since the window start, plus 10 ms
        // tolerance, is still below that budget. Example at 15 fps: a frame at +0 is accepted
        // (budget 66), one at +30 is dropped (40 < 66), and one at +60 is accepted (70 is not
        // below 66, budget becomes 132).
        long refreshInterval = (long)(1000 / this.frameRate);
        long currentTimeMs = System.currentTimeMillis();
        if (currentTimeMs - this.fpsWindowStartMs + 10L < this.frameBudgetMs) {
            return true;
        } else {
            // On the first call fpsWindowStartMs is 0, so the elapsed time is huge, the frame
            // passes, and the window starts now.
            if (this.fpsWindowStartMs == 0L) {
                this.fpsWindowStartMs = currentTimeMs;
            }

            // After 3 seconds the window restarts with an empty budget. After a pause this makes
            // the rate limit apply again at once, instead of letting frames through until the
            // budget catches up with the elapsed time.
            if (currentTimeMs - this.fpsWindowStartMs > 3000L) {
                this.fpsWindowStartMs = currentTimeMs;
                this.frameBudgetMs = 0L;
            }

            this.frameBudgetMs += refreshInterval;
            return false;
        }
    }

    /**
     * Always passes the current frameBytes to the SDK as external I420 data, then mirrors the
     * frame to a local renderer registered for this channel and user. Show mode 2 or 3 gets an
     * RGB565 conversion, show mode 1 gets the I420 bytes, and no renderer or any other mode gets
     * nothing. Both callers shown here hold frameLock.
     */
    public final void sendFrameToSdk() {
        int pixNum;
        if (this.isFirstInputFrame) {
            this.isFirstInputFrame = false;
            VComLogUtil.logInfo("VComScreenHelper", "Screen input external the first frame.");
        }

        // The timestamp is cast to int, keeping only the low 32 bits of the nanosecond value; the
        // same value goes to the renderer.
        VComMediaProxy.getInstance().inputExternalVideoData(this.userCode, this.channelIndex, this.frameBytes, this.frameBytes.length, (int)this.frameTimestampNs, 1, this.frameWidth, this.frameHeight, this.frameRotation, "");
        pixNum = this.frameBytes.length;
        byte[] rotatedPixBuf = this.frameBytes;
        int  width = this.frameWidth;
        int height = this.frameHeight;
        int timestamp = (int)this.frameTimestampNs;
        int rotation = this.frameRotation;
        CustomRendererHelper frameSink = CustomRendererHelper.getInstance();
        CustomRendererHelper.CustomVideoRenderer sinkConfig = frameSink.findRenderer(this.channelIndex, this.userCode);
        int format = sinkConfig == null ? -1 : sinkConfig.showMode;
        if (format == 2 || format == 3) {
            // inputBuffer is reused when the size matches, and its position is reset so put()
            // writes from the start.
            if (this.inputBuffer != null && this.inputBufferSize == pixNum) {
                this.inputBuffer.position(0);
            } else {
                this.inputBuffer = null;
                this.inputBuffer = ByteBuffer.allocateDirect(pixNum);
                if (this.inputBuffer == null) {
                    return;
                }

                this.inputBufferSize = pixNum;
            }

            this.inputBuffer.put(this.frameBytes);
            // RGB565 uses 2 bytes per pixel, so 540x1200 needs 1296000 bytes.
            pixNum = width * height * 2;
            if (this.outputBuffer != null && this.outputBufferSize == pixNum) {
                this.outputBuffer.position(0);
            } else {
                this.outputBuffer = null;
                this.outputBuffer = ByteBuffer.allocateDirect(pixNum);
                if (this.outputBuffer == null) {
                    return;
                }

                this.outputBufferSize = pixNum;
            }

            // The converted RGB565 data is kept in its own array, so frameBytes still holds the I420 frame.
            if (this.rgbFrameBytes == null || this.rgbFrameBytes.length != pixNum) {
                this.rgbFrameBytes = null;
                this.rgbFrameBytes = new byte[pixNum];
            }

            // The converted frame is pushed only when conversion returns 0. Otherwise the renderer
            // skips this frame, although the SDK has already received it.
            int ret2 = VComMediaProxy.getInstance().i420ToRgb565(this.inputBuffer, this.outputBuffer, width, height);
            if (ret2 == 0) {
                this.outputBuffer.get(this.rgbFrameBytes);
                CustomRendererHelper frameSink2 = CustomRendererHelper.getInstance();
                String userCodeString = this.userCode;
                int channelIndexInt = this.channelIndex;
                byte[] pixBuf = this.rgbFrameBytes;
                // The renderer receives format code 8 here and code 1 in the show-mode-1 branch,
                // matching the byte layout each branch sends.
                frameSink2.pushFrame(userCodeString, channelIndexInt, 8, timestamp, pixBuf, pixBuf.length, width, height, 0, rotation, false);
            }
        } else if (format == 1) {
            CustomRendererHelper.getInstance().pushFrame(this.userCode, this.channelIndex, 1, timestamp, rotatedPixBuf, pixNum, width, height, 0, rotation, false);
        }

    }

    @Override
    public final void onCapturerStarted(boolean success) {
        VComLogUtil.logInfo("VComScreenHelper", "Start capture the screen.");
    }

    @Override
    public final void onCapturerStopped() {
        VComLogUtil.logInfo("VComScreenHelper", "Stop capture the screen.");
    }

    /**
     * Acts only on configuration-change broadcasts that come with a non-null context, asking the
     * capturer to switch to the width and height for the new orientation. Example: with
     * captureWidth 720 and captureHeight 1280, landscape requests 1280x720 and portrait requests
     * 720x1280. With no capturer, only the log lines are written.
     */
    @Override
    public final void dispatchReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.CONFIGURATION_CHANGED") && context != null) {
            Configuration newConfig = context.getResources().getConfiguration();
            // In landscape the longer stored side is used as the width; otherwise as the height.
            // The stored fields are not updated, so every change derives from the size set at
            // start. The rate is always 10 here, whatever frameRate is.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int captureFrameWidth = Math.max(this.captureWidth, this.captureHeight);
                int captureFrameHeight = Math.min(this.captureWidth, this.captureHeight);
                int captureFrameRate = 10;
                if (this.capturer != null) {
                    this.capturer.changeCaptureFormat(captureFrameWidth, captureFrameHeight, captureFrameRate);
                }

                VComLogUtil.logInfo("VComScreenHelper", "ChangeCaptureFormat: width:" + captureFrameWidth + ", height:" + captureFrameHeight + ", framerate: " + captureFrameRate);
            } else {
                int tempWidth = Math.min(this.captureWidth, this.captureHeight);
                int tempHeight = Math.max(this.captureWidth, this.captureHeight);
                int captureFrameRate = 10;
                if (this.capturer != null) {
                    this.capturer.changeCaptureFormat(tempWidth, tempHeight, captureFrameRate);
                }

                VComLogUtil.logInfo("VComScreenHelper", "ChangeCaptureFormat: width:" + tempWidth + ", height:" + tempHeight + ", framerate: " + captureFrameRate);
            }

            VComLogUtil.logInfo("VComScreenHelper", "OnBroadcastReceive: Configuration orientation changed.");
        }

    }

    // Re-sends the last frame while capture stalls; gives up when no frame arrives within 5 seconds of starting.
    public final void checkFrameStall() {
        long currentTimeMs;
        // Re-sending needs a capturer and a stored frame. It happens only after at least one frame
        // has arrived and more than 200 ms have passed since the last one, and at most once per 50
        // ms however often this method is called.
        if (this.capturer != null && this.frameBytes != null) {
            synchronized(this.frameLock) {
                currentTimeMs = System.currentTimeMillis();
                if (currentTimeMs - this.lastFrameTimeMs > 200L && this.lastFrameTimeMs != 0L) {
                    currentTimeMs = System.currentTimeMillis();
                    if (currentTimeMs - this.lastStallCheckMs > 50L) {
                        this.lastStallCheckMs = System.currentTimeMillis();
                        this.sendFrameToSdk();
                    }
                }
            }
        }

        // frameWaitStartMs is non-zero only while waiting for the first frame. The error event
        // goes out before stopScreenCapture, which clears the userCode and channelIndex that the
        // event carries.
        if (this.frameWaitStartMs != 0L && this.capturer != null) {
            currentTimeMs = System.currentTimeMillis();
            if (currentTimeMs - this.frameWaitStartMs > 5000L) {
                VComLogUtil.logError("VComScreenHelper", "Start capture the screen fail, there is no screen frame capture.");
                this.sendCaptureErrorEvent(106);
                this.stopScreenCapture();
            }
        }

    }

    /**
     * Foreground changes are ignored.
     */
    @Override
    public final void onForegroundChanged(boolean foreground) {
    }

    /**
     * Reports event 9 with the body {"errorcode":0}; a JSONException only skips the event.
     */
    private void sendScreenTypeChanageEvent() {
        try {
            JSONObject jsonObj = new JSONObject();
            int errorCode = 0;
            jsonObj.put("errorcode", errorCode);
            int eventId = 9;
            int isSuccess = 0;
            int dataSize = 0;
            String extData = jsonObj.toString();
            VComMediaProxy.getInstance().OnSDKCommEvent(eventId, isSuccess, dataSize, extData);
        } catch (JSONException e) {
        }
    }

    /**
     * Reports event 31 with mediatype 3, the given error code and the current user and channel, so
     * it must run before stopScreenCapture clears those fields. A JSONException only skips the
     * event.
     */
    private void sendCaptureErrorEvent(int errorCode) {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("mediatype", 3);
            jsonObj.put("errorcode", errorCode);
            jsonObj.put("usercode", this.userCode);
            jsonObj.put("channelindex", this.channelIndex);
            int eventId = 31;
            int isSuccess = 0;
            int dataSize = 0;
            String extData = jsonObj.toString();
            VComMediaProxy.getInstance().OnSDKCommEvent(eventId, isSuccess, dataSize, extData);
        } catch (JSONException e) {
        }
    }
}
