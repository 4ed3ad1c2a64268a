/*
 * Encodes raw frames to H.264 with an Android MediaCodec encoder, feeding one input frame per
 * encode call and draining whatever output is ready. startEncoder sets size, frame rate, bitrate
 * and key-frame interval, and encode restarts with the same frame rate, interval and bitrate
 * whenever the frame size changes. Output is gathered into one byte array. Codec config data is
 * kept in configData and written before each key frame, so a returned key frame carries its
 * config. encode returns an empty array rather than null on each failure and when nothing is
 * ready.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;

import app.logging.ErrorLogger;
import app.logging.LogBuilder;

import app.util.VComLogUtil;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class H264HardEncoder extends VideoEncoder {
    public MediaCodec codec = null;
    public int width = 0;
    public int height = 0;
    /**
     * Defaults for frame rate and key-frame interval; startEncoder overwrites them and encode
     * reuses them on a size-driven restart.
     */
    public int frameRate = 15;
    /**
     * Bitrate in bits per second; kept across close, so a restart with no requested bitrate reuses
     * it.
     */
    public int bitrate = 0;
    public int iFrameInterval = 3;
    public boolean firstInput = true;
    public boolean firstOutput = true;
    public boolean firstOutputFrame = true;
    /**
     * Last codec config buffer, written in front of each key frame's data; kept across calls and
     * restarts.
     */
    public byte[] configData = null;

    /**
     * A nonzero requestKeyFrame sends a sync-frame request before the input is checked, so it
     * applies even to a call with no data.
     */
    @Override
    public final byte[] encode(int length, byte[] data, int width, int height, int requestKeyFrame) {
        byte[] result;
        try {
            if (this.codec == null) {
                return new byte[0];
            }
            if (requestKeyFrame != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("request-sync", 0);
                this.codec.setParameters(bundle);
            }
            if (data == null || length <= 0) {
                VComLogUtil.logInfo("VComH264HardVideoEncoder", "Input video data fail. Invalid parameter.");
                return new byte[0];
            }
            // Unlike the decoder, a size of 0 is not skipped: any difference from the stored size
            // restarts. Example: an encoder at 640x480 given 1280x720 closes and restarts at
            // 1280x720 with the stored frame rate, interval and bitrate, since 0 is passed as the
            // bitrate.
            if (!(width == this.width && height == this.height)) {
                VComLogUtil.logInfo("VComH264HardVideoEncoder", "Resolution changed. Restarting encoder...");
                close();
                if (startEncoder(width, height, this.frameRate, 0, this.iFrameInterval) == 0) {
                    this.width = width;
                    this.height = height;
                } else {
                    return new byte[0];
                }
            }
            if (this.firstInput) {
                this.firstInput = false;
                VComLogUtil.logInfo("VComH264HardVideoEncoder", "Input first video data. frameSize:" + data.length);
            }
            ByteBuffer[] inputBuffers = this.codec.getInputBuffers();
            // A timeout of -1 blocks until an input buffer is free, so encode can wait on the
            // codec.
            int dequeueInputBuffer = this.codec.dequeueInputBuffer(-1);
            if (dequeueInputBuffer >= 0 && inputBuffers != null) {
                ByteBuffer byteBuffer = inputBuffers[dequeueInputBuffer];
                if (byteBuffer != null) {
                    ((Buffer) byteBuffer).clear();
                    // Oversized input queues an empty buffer to return the slot, and the call
                    // returns empty without draining output.
                    if (length > byteBuffer.remaining()) {
                        VComLogUtil.logError("VComH264HardVideoEncoder", "Input data too large: " + length + " > " + byteBuffer.remaining());
                        this.codec.queueInputBuffer(dequeueInputBuffer, 0, 0, System.nanoTime() / 1000, 0);
                        return new byte[0];
                    }
                    byteBuffer.put(data, 0, length);
                    this.codec.queueInputBuffer(dequeueInputBuffer, 0, length, System.nanoTime() / 1000, 0);
                }
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ByteBuffer[] outputBuffers = this.codec.getOutputBuffers();
            if (outputBuffers != null) {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // Drains ready output without waiting, until no buffer is ready, a key frame is
                // written or config data follows other output.
                while (true) {
                    int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(bufferInfo, 0);
                    if (dequeueOutputBuffer >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[dequeueOutputBuffer];
                        if (outputBuffer == null) {
                            break;
                        }
                        byte[] frame = new byte[bufferInfo.size];
                        outputBuffer.get(frame);
                        if (this.firstOutputFrame) {
                            this.firstOutputFrame = false;
                            VComLogUtil.logInfo("VComH264HardVideoEncoder", "Encoder first video data. frameSize:" + frame.length + ", bufferInfoSize:" + bufferInfo.size);
                        }
                        // 2: codec config data (SPS/PPS), 1: key frame
                        if (bufferInfo.flags == 2) {
                            // Config data (flags 2) is stored only when nothing has been gathered
                            // yet; if it follows other output, the buffer is released unstored and
                            // the loop ends.
                            if (byteArrayOutputStream.size() != 0) {
                                this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                                break;
                            }
                            this.configData = frame;
                        } else if (bufferInfo.flags == 1) {
                            // A key frame (flags 1) is written after the stored config and ends
                            // the loop. Example: with nothing gathered before, a 20-byte config
                            // and a 3000-byte key frame return 3020 bytes.
                            byteArrayOutputStream.write(this.configData);
                            byteArrayOutputStream.write(frame);
                            this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                            break;
                        } else {
                            // Flags are compared for equality, so any other value, including 0 for
                            // an ordinary frame or a combination of bits, is appended as is.
                            byteArrayOutputStream.write(frame);
                        }
                        this.codec.releaseOutputBuffer(dequeueOutputBuffer, false);
                    } else {
                        break;
                    }
                }
                // An empty stream becomes null here and then an empty array at the end.
                if (byteArrayOutputStream.size() <= 0) {
                    result = null;
                } else {
                    result = byteArrayOutputStream.toByteArray();
                    if (this.firstOutput) {
                        this.firstOutput = false;
                        VComLogUtil.logInfo("VComH264HardVideoEncoder", "Output first video data. size:" + result.length);
                    }
                }
            } else {
                result = null;
            }
        } catch (IllegalStateException e) {
            VComLogUtil.logError("VComH264HardVideoEncoder", "Encoder in illegal state: " + e.getMessage());
            result = null;
        } catch (Exception e2) {
            ErrorLogger.logError(e2, new StringBuilder("Input video data error: "), "VComH264HardVideoEncoder");
            result = null;
        }
        if (result == null) {
            return new byte[0];
        }
        return result;
    }

    /**
     * Returns 0 when started or already started (settings unchanged), and 156 after a failure,
     * which also closes. Nonpositive inputs fall back to 320x240, 15 fps and interval 3; a
     * positive bitrateKbps gives bitrateKbps*1000 bits per second, e.g. 500 gives 500000.
     */
    public final int startEncoder(int width, int height, int frameRate, int bitrateKbps, int iFrameInterval) {
        int result;
        try {
            if (this.codec != null) {
                VComLogUtil.logInfo("VComH264HardVideoEncoder", "The video encoder is already initialized.");
            } else {
                if (width <= 0 || height <= 0) {
                    width = 320;
                    height = 240;
                }
                if (bitrateKbps <= 0) {
                    if (this.bitrate <= 0) {
                        // With no requested bitrate and none stored, derives width*height*3/2;
                        // e.g. 640x480 gives 460800.
                        this.bitrate = ((width * height) * 3) / 2;
                    }
                } else {
                    this.bitrate = bitrateKbps * 1000;
                }
                this.width = width;
                this.height = height;
                if (iFrameInterval <= 0) {
                    iFrameInterval = 3;
                }
                this.iFrameInterval = iFrameInterval;
                if (frameRate <= 0) {
                    frameRate = 15;
                }
                this.frameRate = frameRate;
                this.codec = MediaCodec.createEncoderByType("video/avc");
                MediaFormat createVideoFormat = MediaFormat.createVideoFormat("video/avc", width, height);
                createVideoFormat.setInteger("bitrate", this.bitrate);
                createVideoFormat.setInteger("frame-rate", frameRate);
                createVideoFormat.setInteger("color-format", 19);
                createVideoFormat.setInteger("i-frame-interval", this.iFrameInterval);
                createVideoFormat.setInteger("bitrate-mode", 1);
                createVideoFormat.setInteger("level", 256);
                // The last argument 1 is MediaCodec's encode flag; with no surface, frames come in
                // through input buffers in encode.
                this.codec.configure(createVideoFormat, null, null, 1);
                this.codec.start();
            }
            result = 0;
        } catch (Exception e) {
            ErrorLogger.logError(e, new StringBuilder("Start hard video encoder fail. errorInfo:"), "VComH264HardVideoEncoder");
            close();
            result = 156;
        }
        // Logs bitrateKbps as passed, not the stored bitrate, and the width, height, frame rate
        // and interval after any defaults.
        VComLogUtil.logInfo("VComH264HardVideoEncoder", LogBuilder.appendField(new StringBuilder("Start hard video encoder, width:").append(width).append(", height:").append(height).append(", fps:"), frameRate, ", bitrate:", bitrateKbps, ", iIntervalIFrame:").append(iFrameInterval).append(", ret:").append(result).toString());
        return result;
    }

    /**
     * Releases the codec but keeps width, height, bitrate and configData, so a restart reuses
     * them.
     */
    @Override
    public final void close() {
        if (this.codec != null) {
            this.codec.stop();
            this.codec.release();
        }
        this.codec = null;
        VComLogUtil.logInfo("VComH264HardVideoEncoder", "Stop hard video encoder.");
    }
}
