// Stand-in for the cloud RTC SDK's video engine (com.cyvabex.cloud.zmf, not served): a renderer,
// so plain; it keeps the orientations it is told.
package com.cyvabex.cloud.zmf;

public class ZmfVideo {
    public static boolean isChromeOS = false;
    private static int screenOrientation;

    public static void screenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public static void captureListenRotation(int captureId, int rotation) {
    }

    public static void renderListenRotation(int renderId, int rotation) {
    }
}
