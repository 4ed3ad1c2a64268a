// Stand-in for the vcom.rtc WebRTC fork's YuvHelper (not served): copies I420 planes into one packed buffer.
package vcom.rtc;

import java.nio.ByteBuffer;

public class YuvHelper {
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU, ByteBuffer srcV,
                                int srcStrideV, ByteBuffer dst, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        copyPlane(srcY, srcStrideY, dst, width, height);
        copyPlane(srcU, srcStrideU, dst, chromaWidth, chromaHeight);
        copyPlane(srcV, srcStrideV, dst, chromaWidth, chromaHeight);
    }

    private static void copyPlane(ByteBuffer src, int srcStride, ByteBuffer dst, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dst.put(src.get(row * srcStride + col));
            }
        }
    }
}
