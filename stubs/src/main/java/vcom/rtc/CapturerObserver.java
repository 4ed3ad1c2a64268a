// Stand-in for the vcom.rtc WebRTC fork's CapturerObserver (not served): what a capturer reports to.
package vcom.rtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
