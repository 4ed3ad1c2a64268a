/*
 * Base decoder type; its defaults do nothing on close and decode to null.
 */
package codec;

public abstract class VideoDecoder {
    public void close() {
    }

    public byte[] decode(int length, int width, int height, byte[] data) {
        return null;
    }
}
