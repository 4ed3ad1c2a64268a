/*
 * Base encoder type; its defaults do nothing on close and encode to null.
 */
package codec;

public abstract class VideoEncoder {
    public void close() {
    }

    public byte[] encode(int length, byte[] data, int width, int height, int requestKeyFrame) {
        return null;
    }
}
