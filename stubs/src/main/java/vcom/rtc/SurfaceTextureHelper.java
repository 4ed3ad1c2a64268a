// Stand-in for the vcom.rtc WebRTC fork's SurfaceTextureHelper (not served): holds a SurfaceTexture
// and, for a capturer that asks for it, a handler thread.
package vcom.rtc;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;

public class SurfaceTextureHelper {
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
    private final String threadName;
    private HandlerThread thread;
    private Handler handler;

    private SurfaceTextureHelper(String threadName) {
        this.threadName = threadName;
    }

    public static SurfaceTextureHelper create(String threadName, Object sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public synchronized Handler getHandler() {
        if (handler == null) {
            thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public synchronized void dispose() {
        surfaceTexture.release();
        if (thread != null) {
            thread.quitSafely();
        }
    }
}
