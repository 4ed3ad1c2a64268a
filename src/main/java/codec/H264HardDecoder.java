/*
 * Decodes H.264 with an Android MediaCodec decoder, one step per decode call: queue one input
 * buffer without waiting, then take at most one output buffer without waiting. startDecoder must
 * succeed before decode does anything. decode restarts the codec itself when a nonzero size
 * differs from the current one, and close releases it and resets the stored size. Output lags
 * input, so early calls can return an empty array while the codec fills its pipeline.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.logging.ErrorLogger;
import app.logging.InfoLogger;

import app.util.VComLogUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class H264HardDecoder extends VideoDecoder {
    public MediaCodec codec = null;
    /**
     * Size the codec was configured with; 0 after close.
     */
    public int width = 0;
    public int height = 0;
    /**
     * These flags make the first input and first output log once per object; close does not reset
     * them.
     */
    public boolean firstInput = true;
    public boolean firstOutput = true;

    /**
     * Returns decoded bytes or an empty array, never null. A width or height of 0 skips the size
     * check, so callers can pass 0 to keep the current configuration.
     */
    @Override
    public final byte[] decode(int length, int width, int height, byte[] data) {
        byte[] result = new byte[0];
        try {
            if (this.codec == null || data == null || length <= 0) {
                return result;
            }
            // Example: a codec at 640x480 given 1280x720 is closed and restarted at 1280x720; if
            // that start fails the codec stays null, and this and later calls return empty until
            // startDecoder succeeds.
            if (width != 0 && height != 0 && (width != this.width || height != this.height)) {
                VComLogUtil.logInfo("VComH264HardVideoDecoder", "Resolution changed. Restarting decoder...");
                close();
                if (startDecoder(width, height) != 0) {
                    return result;
                }
                this.width = width;
                this.height = height;
            }
            if (this.firstInput) {
                this.firstInput = false;
                VComLogUtil.logInfo("VComH264HardVideoDecoder", "First input data. Size: " + length);
            }
            ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
            // A timeout of 0 does not wait: when no input buffer is free this frame is dropped,
            // and the call still tries to collect output.
            int dequeueInputBuffer = this.codec.dequeueInputBuffer(0);
            if (dequeueInputBuffer >= 0 && inputBuffers != null) {
                ByteBuffer byteBuffer = inputBuffers[dequeueInputBuffer];
                if (byteBuffer != null) {
                    ((Buffer) byteBuffer).clear();
                    // Oversized input still queues a zero-length buffer so the dequeued slot goes
                    // back to the codec; the timestamp is the current time in microseconds.
                    if (length <= byteBuffer.remaining()) {
                        byteBuffer.put(data, 0, length);
                        this.codec.queueInputBuffer(dequeueInputBuffer, 0, length, System.nanoTime() / 1000, 0);
                    } else {
                        VComLogUtil.logError("VComH264HardVideoDecoder", "Input data too large");
                        this.codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0, 0);
                    }
                }
            }
            ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Only one output buffer is taken per call, without waiting; negative indexes (no
            // output yet, format or buffer changes) are skipped.
            int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(bufferInfo, 0);
            if (dequeueOutputBuffer >= 0) {
                ByteBuffer outputBuffer = outputBuffers[dequeueOutputBuffer];
                if (outputBuffer != null) {
                    int size = bufferInfo.size;
                    if (size > 0) {
                        result = new byte[size];
                        outputBuffer.get(result);
                        if (this.firstOutput) {
                            this.firstOutput = false;
                            VComLogUtil.logInfo("VComH264HardVideoDecoder", "First output data. Size: " + size);
                        }
                    }
                }
                // Released without rendering, since the codec has no surface, and released even
                // when its size is 0.
                this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
            }
        } catch (IllegalStateException e2) {
            VComLogUtil.logError("VComH264HardVideoDecoder", "Decoder in illegal state: " + e2.getMessage());
        } catch (Exception e3) {
            ErrorLogger.logError(e3, new StringBuilder("Input video data error: "), "VComH264HardVideoDecoder");
        }
        return result;
    }

    /**
     * Returns 0 on success or when already started (size unchanged), and 156 after a failure,
     * which also closes. A nonpositive width or height falls back to 320x240, and the final log
     * reports the size actually used.
     */
    public final int startDecoder(int width, int height) {
        int result;
        try {
            result = 0;
            if (this.codec != null) {
                VComLogUtil.logInfo("VComH264HardVideoDecoder", "Decoder already initialized");
                return 0;
            }
            if (width <= 0 || height <= 0) {
                width = 320;
                height = 240;
            }
            this.width = width;
            this.height = height;
            this.codec = MediaCodec.createDecoderByType("video/avc");
            MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            createVideoFormat.setInteger("color-format", 21);
            this.codec.configure(createVideoFormat, null, null, 0);
            this.codec.start();
        } catch (Exception e2) {
            VComLogUtil.logError("VComH264HardVideoDecoder", "Start decoder failed: " + e2.getMessage());
            close();
            result = 156;
        }
        InfoLogger.log(new StringBuilder("Start hard video decoder, width:").append(width).append(", height:").append(height).append(", ret:"), result, "VComH264HardVideoDecoder");
        return result;
    }

    /**
     * Stops and releases the codec when present and clears the stored size either way; with no
     * codec it only clears the size and logs.
     */
    @Override
    public final void close() {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
            this.codec = null;
            VComLogUtil.logInfo("VComH264HardVideoDecoder", "Decoder stopped");
        }
        this.width = 0;
        this.height = 0;
        VComLogUtil.logInfo("VComH264HardVideoDecoder", "Stop hard video decoder.");
    }
}
