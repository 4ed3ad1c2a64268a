// Stand-in for the vcom.rtc WebRTC fork's SurfaceTextureHelper (not served): holds a SurfaceTexture
// and a handler thread for a capturer.
package vcom.rtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private final HandlerThread thread;
    private final Handler handler;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName, Object sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public Handler getHandler() {
        return handler;
    }

    public void dispose() {
        surfaceTexture.release();
        thread.quitSafely();
    }
}
