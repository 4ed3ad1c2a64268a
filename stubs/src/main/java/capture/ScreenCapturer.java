// Stand-in for capture.ScreenCapturer of the vcom.rtc WebRTC fork (not served; a device): a plain screen
// capturer. There is no display to record here, so while started it hands a blank I420 frame of the
// requested size to its observer at the requested rate, on the SurfaceTextureHelper's thread.
package capture;

import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Handler;

import java.nio.ByteBuffer;

import vcom.rtc.CapturerObserver;
import vcom.rtc.JavaI420Buffer;
import vcom.rtc.SurfaceTextureHelper;
import vcom.rtc.VideoFrame;

public class ScreenCapturer {
    public boolean isDisposed = false;
    private Handler handler;
    private CapturerObserver observer;
    private int width;
    private int height;
    private int fps;
    private boolean started;

    public ScreenCapturer(Intent permissionIntent, MediaProjection.Callback projectionCallback) {
    }

    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.handler = surfaceTextureHelper.getHandler();
        this.observer = capturerObserver;
    }

    public synchronized void startCapture(int width, int height, int fps) {
        changeCaptureFormat(width, height, fps);
        started = true;
        observer.onCapturerStarted(true);
        handler.post(this::captureFrame);
    }

    public synchronized void changeCaptureFormat(int width, int height, int fps) {
        this.width = width;
        this.height = height;
        this.fps = Math.max(fps, 1);
    }

    public synchronized void stopCapture() {
        if (started) {
            started = false;
            handler.removeCallbacksAndMessages(null);
            observer.onCapturerStopped();
        }
    }

    private void captureFrame() {
        VideoFrame frame;
        synchronized (this) {
            if (!started) {
                return;
            }
            int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
            frame = new VideoFrame(JavaI420Buffer.wrap(width, height, ByteBuffer.allocateDirect(width * height), width,
                    ByteBuffer.allocateDirect(chromaSize), (width + 1) / 2, ByteBuffer.allocateDirect(chromaSize),
                    (width + 1) / 2, null), 0, System.nanoTime());
            handler.postDelayed(this::captureFrame, 1000L / fps);
        }
        observer.onFrameCaptured(frame);
    }
}
