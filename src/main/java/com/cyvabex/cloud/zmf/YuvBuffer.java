/*
 * Repacks a YUV_420_888 Image into one direct buffer holding the Y plane followed by chroma as
 * NV21, NV12 or planar I420. The constructor or reset inspects the plane strides once and stores
 * the chosen layout in _flags. update then copies each frame using that layout without checking it
 * again. Width, height and crop report what the last update stored.
 */
package com.cyvabex.cloud.zmf;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// 将原始Image类型图像数据转换成更易于编码的ByteBuffer数据
class YuvBuffer {
    /**
     * Flags live at bit 28 and above, clear of the format codes 1, 13 and 14. Clearing the top
     * nibble recovers the code, e.g. (1 | FLAG_STD) gives 1.
     */
    private static final int FLAG_STD = 1 << 28;
    private static final int FLAG_GAP = 1 << 29;
    private static final int FLAG_MASK = 0xF << 28;

    private ByteBuffer _imgBuf;  // _imgW, _imgH, _crop作用在此数据上
    private int _imgW;
    private int _imgH;
    private int _flags;
    private int _zmfFmt;
    private Rect _crop;

    public YuvBuffer(Image image) throws Exception {
        _flags = check_YUV_420_888_Image(image);
        _zmfFmt = _flags & ~FLAG_MASK;
    }

    public void reset(Image image) throws Exception {
        _flags = check_YUV_420_888_Image(image);
        _zmfFmt = _flags & ~FLAG_MASK;
    }

    public void update(Image image) {
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        _imgW = planes[0].getRowStride();
        // Height comes from the bytes left in the Y buffer, e.g. 307200 bytes at stride 640 gives
        // 480 rows; a partial last row is dropped by the integer division.
        _imgH = y.remaining() / _imgW;
        int ySize = _imgW * _imgH;

        // y
        ((Buffer) y).limit(y.position() + ySize);

        // crop
        _crop = image.getCropRect();

        // yuv buffer
        int imgBufSize = ySize * 3 / 2;
        // Capacity only grows, so smaller frames reuse the buffer. The size is the Y plane plus
        // half again, e.g. 307200 gives 460800.
        if (_imgBuf == null || imgBufSize > _imgBuf.capacity()) {
            _imgBuf = ByteBuffer.allocateDirect(imgBufSize).order(ByteOrder.nativeOrder());
        }
        ((Buffer) _imgBuf).position(0);

        // y
        _imgBuf.put(y);

        // u, v
        int uSize = u.remaining();
        int vSize = v.remaining();
        // V starts one byte before U here. V's first ySize/2-1 bytes therefore hold every
        // interleaved pair except the last U byte, which is read from U's final index. For ySize
        // 307200 that is 153599 + 1 = 153600 chroma bytes.
        if (_zmfFmt == 13) {  // NV21
            if (vSize >= ySize / 2 - 1 && uSize >= ySize / 2 - 1) {
                ((Buffer) v).limit(v.position() + ySize / 2 - 1);
                _imgBuf.put(v).put(u.get(ySize / 2 - 2));
            } else {
                throw new RuntimeException("Illegal NV21");
            }
        } else if (_zmfFmt == 14) {  // NV12
            if (uSize >= ySize / 2 - 1 && vSize >= ySize / 2 - 1) {
                ((Buffer) u).limit(u.position() + ySize / 2 - 1);
                _imgBuf.put(u).put(v.get(ySize / 2 - 2));
            } else {
                throw new RuntimeException("Illegal NV12");
            }
        } else if (_zmfFmt == 1) {  // I420
            if ((_flags & FLAG_STD) != 0) {
                if (uSize >= ySize / 4 && vSize >= ySize / 4) {
                    ((Buffer) u).limit(u.position() + ySize / 4);
                    ((Buffer) v).limit(v.position() + ySize / 4);
                    _imgBuf.put(u).put(v);
                } else {
                    throw new RuntimeException("Illegal std I420");
                }
            } else if ((_flags & FLAG_GAP) != 0) {
                // Chroma rows are padded, so each sample is fetched by absolute row and pixel
                // stride. Columns follow _imgW, the Y row stride, which gives exactly ySize/4
                // bytes per plane.
                int uRowStride = planes[1].getRowStride();
                int uPixelStride = planes[1].getPixelStride();
                for (int r = 0; r < _imgH / 2; r++) {
                    for (int c = 0; c < _imgW / 2; c++) {
                        _imgBuf.put(u.get(r * uRowStride + c * uPixelStride));
                    }
                }

                int vRowStride = planes[2].getRowStride();
                int vPixelStride = planes[2].getPixelStride();
                for (int r = 0; r < _imgH / 2; r++) {
                    for (int c = 0; c < _imgW / 2; c++) {
                        _imgBuf.put(v.get(r * vRowStride + c * vPixelStride));
                    }
                }
            } else {
                // Strides are proportional, but the planes neither alias nor have stride 1.
                // ySize/4 samples are taken from index 0, one pixel stride apart.
                int uPixelStride = planes[1].getPixelStride();
                int vPixelStride = planes[2].getPixelStride();
                int index;

                index = 0;
                for (int i = 0; i < ySize / 4; i++) {
                    _imgBuf.put(u.get(index));
                    index += uPixelStride;
                }
                index = 0;
                for (int i = 0; i < ySize / 4; i++) {
                    _imgBuf.put(v.get(index));
                    index += vPixelStride;
                }
            }
        }
    }

    // 判断v是否与u错开一个字节共享同一块内存
    private static Boolean CheckOverlaped(ByteBuffer u, ByteBuffer v) {
        // A cheap 8-byte comparison comes first. It then writes 0x00 and 0xFF into u[1] and checks
        // that v[0] follows both, which means the two views share memory. u[1] is restored on
        // every path. u needs 9 readable, writable bytes.
        if (v.getLong(0) == u.getLong(1)) {
            byte old = u.get(1);
            u.put(1, (byte) 0);  // 0x00
            if (v.get(0) == 0x00) {
                u.put(1, (byte) 0xFF);
                if (v.get(0) == (byte) 0xFF) {
                    u.put(1, old);
                    return true;
                }
            }
            u.put(1, old);
        }
        return false;
    }

    // 返回值低位为ZMF格式, 高位为FLAG_STD/FLAG_GAP标志
    private static int check_YUV_420_888_Image(Image image) throws Exception {
        if (image.getFormat() != ImageFormat.YUV_420_888) {
            throw new Exception("Illegal image format");
        }

        Image.Plane[] planes = image.getPlanes();
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int yROS = planes[0].getRowStride();
        int yPS = planes[0].getPixelStride();
        if (yPS != 1) {
            throw new Exception("Illegal y plane pixelstride");
        }
        int uROS = planes[1].getRowStride();
        int uPS = planes[1].getPixelStride();
        int vROS = planes[2].getRowStride();
        int vPS = planes[2].getPixelStride();

        // Chroma row stride must equal the Y row stride times pixel stride / 2, e.g. Y 640 needs
        // 320 at stride 1 or 640 at stride 2. Otherwise chroma rows are padded and FLAG_GAP is
        // set.
        if (uROS * 2 == yROS * uPS &&
                vROS * 2 == yROS * vPS) {
            if (uPS == vPS) {
                if (uPS == 1) {
                    return 1 | FLAG_STD;
                }
                else if (uPS == 2 && !ZmfVideo.isChromeOS) {
                    // The arguments are swapped: true means U starts one byte after V, which is
                    // NV21.
                    if (CheckOverlaped(v, u)) {
                        return 13;
                    }
                    if (CheckOverlaped(u, v)) {
                        return 14;
                    }
                }
            }
            // Mismatched or non-aliased pixel strides, and stride 2 on ChromeOS, fall back to
            // stride-stepping I420.
            return 1;
        } else {
            return 1 | FLAG_GAP;
        }
    }

    public ByteBuffer buffer() {
        return _imgBuf;
    }

    public Rect crop() {
        return _crop;
    }

    public int height() {
        return _imgH;
    }

    public int width() {
        return _imgW;
    }

    public int zmfFormat() {
        return _zmfFmt;
    }
}
