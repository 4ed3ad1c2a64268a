// Stand-in for the vcom.rtc WebRTC fork's SurfaceViewRenderer (not served): a plain SurfaceView that
// keeps the last frame it was given (no GL drawing), so that a run can see that video arrived.
package vcom.rtc;

import android.content.Context;
import android.view.SurfaceView;

public class SurfaceViewRenderer extends SurfaceView {
    private RendererCommon.RendererEvents events;
    private VideoFrame lastFrame;
    private boolean mirror;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;

    public SurfaceViewRenderer(Context context, String name) {
        super(context);
    }

    public void init(Object sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.events = rendererEvents;
    }

    public synchronized void onFrame(VideoFrame frame) {
        VideoFrame previous = lastFrame;
        lastFrame = frame;
        if (events != null) {
            if (previous == null) {
                events.onFirstFrameRendered();
            }
            if (previous == null || previous.getRotatedWidth() != frame.getRotatedWidth()
                    || previous.getRotatedHeight() != frame.getRotatedHeight()) {
                events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), frame.getRotation());
            }
        }
    }

    public synchronized VideoFrame getLastFrame() {
        return lastFrame;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    public void release() {
        events = null;
    }
}
