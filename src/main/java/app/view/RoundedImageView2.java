/*
 * An ImageView that displays frames given as RGB_565 byte arrays, optionally rotated and mirrored,
 * and clips its drawing to a rectangle with four separately rounded corners. setFrame posts
 * decoding to the main-thread handler, which builds a Bitmap, rotates and then mirrors it,
 * recycling each replaced bitmap, and passes the result to setImageBitmap; empty input or any
 * failure clears the image instead. onDraw rebuilds the clip path from the radius fields on every
 * draw.
 */
package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import java.nio.ByteBuffer;

public final class RoundedImageView2 extends ImageView {
    /**
     * Corner radii in pixels; each is used as both the x and y radius of its corner in onDraw.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;
    /**
     * Reused on every draw so onDraw allocates no new path or rect.
     */
    public final Path clipPath;
    public final RectF clipRect;
    /**
     * Read when each posted decode runs, so it affects frames decoded after it is set.
     */
    public boolean mirrored;
    /**
     * Bound to the main looper, so decoding and clearing run on the UI thread whichever thread
     * calls setFrame.
     */
    public final Handler uiHandler;

    public RoundedImageView2(Context context) {
        this(context, 0);
    }

    public RoundedImageView2(Context context, int options) {
        this(context, null);
    }

    /**
     * The options argument is ignored; every constructor ends here without attributes.
     */
    public RoundedImageView2(Context context, Object options) {
        super(context, null, 0);
        this.topLeftRadius = 0.0f;
        this.topRightRadius = 0.0f;
        this.bottomRightRadius = 0.0f;
        this.bottomLeftRadius = 0.0f;
        this.clipPath = new Path();
        this.clipRect = new RectF();
        new RectF();
        new Matrix();
        this.mirrored = false;
        this.uiHandler = new Handler(Looper.getMainLooper());

        // A software layer lets canvas.clipPath draw the rounded path without relying on hardware
        // path clipping.
        super.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Forces a redraw once the view first has a non-zero size; the listener then removes
        // itself.
        ViewTreeObserver observer1 = super.getViewTreeObserver();
        observer1.addOnGlobalLayoutListener(new ViewLayoutListener(this));

        Path path = this.clipPath;
        // Path.reset in onDraw keeps this fill type.
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        super.setScaleType(scaleType);
        invalidate();
        invalidate();
    }

    /**
     * Corner is 1-based: 1 top-left, 2 top-right, 3 bottom-right, 4 bottom-left, so
     * setCornerRadius(3, 12f) sets bottomRightRadius. Zero throws a NullPointerException through
     * throw null; other values change nothing but still invalidate.
     */
    public final void setCornerRadius(int corner, float radius) {
        int i = corner - 1;
        if (corner == 0) {
            throw null;
        } else if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        this.bottomLeftRadius = radius;
                    }
                } else {
                    this.bottomRightRadius = radius;
                }
            } else {
                this.topRightRadius = radius;
            }
        } else {
            this.topLeftRadius = radius;
        }

        invalidate();
    }

    private Bitmap getBitmapFromDrawable() {
        if (getDrawable() != null && getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) getDrawable()).getBitmap();
        }

        return null;
    }

    public void setAllCornerRadius(float radius) {
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        this.topRightRadius = radius;
        this.topLeftRadius = radius;
        invalidate();
    }

    /**
     * Does not redraw; the shown image keeps its orientation until the next frame is decoded.
     */
    public void setMirror(boolean enable) {
        this.mirrored = enable;
    }

    /**
     * The array is not copied, so whatever it holds when the posted decode runs is what gets
     * decoded.
     */
    public final void setFrame(int width, int height, int rotation, byte[] frameData) {
        if (frameData != null && frameData.length != 0) {
            this.uiHandler.post(() -> {
                decodeFrame(rotation, frameData, width, height);
            });
        } else {
            clearImage();
        }
    }

    private void decodeFrame(int rotationDegrees, byte[] frameData, int width, int height) {
        Bitmap frameBitmap = null;
        try {
            getBitmapFromDrawable();

            // Only kept once filled, so a failed copy is not recycled below
            if (width > 0 && height > 0 && frameData.length == width * height * 2) {
                // RGB_565 uses 2 bytes per pixel, so a 640x480 frame needs 614400 bytes; any other
                // length gives no bitmap.
                Bitmap createdBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                createdBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(frameData));
                frameBitmap = createdBitmap;
            }
            if (frameBitmap == null) {
                clearImage();
                return;
            }

            // Only multiples of 90 are applied: 45 becomes 0, 270 stays, and -90 passes because
            // -90 % 90 is 0.
            int rotation = rotationDegrees % 90 == 0 ? rotationDegrees : 0;
            if (rotation != 0) {
                Bitmap rotatedBitmap;
                if (!frameBitmap.isRecycled() && rotation != 0) {
                    Matrix rotateMatrix = new Matrix();
                    // createBitmap with a matrix sizes the output to the rotated bounds, so 90 or
                    // 270 swaps width and height.
                    rotateMatrix.postRotate(
                            rotation,
                            frameBitmap.getWidth() / 2.0f,
                            frameBitmap.getHeight() / 2.0f
                    );

                    try {
                        rotatedBitmap = Bitmap.createBitmap(
                                frameBitmap, 0, 0,
                                frameBitmap.getWidth(), frameBitmap.getHeight(),
                                rotateMatrix, true
                        );
                    } catch (Exception descr) {
                        rotatedBitmap = null;
                    }
                } else {
                    rotatedBitmap = frameBitmap;
                }

                // The source is recycled once it has been replaced or creation failed, keeping at
                // most one live bitmap.
                if (rotatedBitmap != frameBitmap && !frameBitmap.isRecycled()) {
                    frameBitmap.recycle();
                }

                if (rotatedBitmap == null) {
                    clearImage();
                    return;
                }

                frameBitmap = rotatedBitmap;
            }

            if (mirrored) {
                Bitmap mirroredBitmap = null;
                if (!frameBitmap.isRecycled()) {
                    Matrix flipMatrix = new Matrix();
                    // A scale of -1 on x about the center flips the image horizontally.
                    flipMatrix.postScale(
                            -1.0f, 1.0f,
                            frameBitmap.getWidth() / 2.0f,
                            frameBitmap.getHeight() / 2.0f
                    );

                    try {
                        mirroredBitmap = Bitmap.createBitmap(
                                frameBitmap, 0, 0,
                                frameBitmap.getWidth(), frameBitmap.getHeight(),
                                flipMatrix, true
                        );
                    } catch (Exception descr) {
                        mirroredBitmap = null;
                    }
                }

                // Recycle the unmirrored bitmap unless it is the one to be shown
                if (mirroredBitmap != frameBitmap && !frameBitmap.isRecycled()) {
                    frameBitmap.recycle();
                }

                frameBitmap = mirroredBitmap;
                if (frameBitmap == null) {
                    clearImage();
                    return;
                }

            }

            setImageBitmap(frameBitmap);
            invalidate();
        } catch (Exception descr) {
            // frameBitmap may already be recycled or may be the shown result, hence the check.
            if (frameBitmap != null && !frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }

            clearImage();
        }
    }

    /**
     * Always posts, even on the main thread, so the clear runs after work already queued.
     */
    public final void clearImage() {
        this.uiHandler.post(() -> {
            setImageBitmap(null);
            invalidate();
        });
    }

    @Override
    public final void onDraw(Canvas canvas) {
        int width = super.getWidth();
        int height = super.getHeight();
        // With zero size no clip is applied.
        if (width != 0 && height != 0) {
            canvas.save();

            RectF rect = this.clipRect;
            // The rect reaches one pixel past every edge, so the path's straight sides fall
            // outside the view and only the rounded corners cut into the image.
            rect.set(-1.0f, -1.0f, width + 1.0f, height + 1.0f);

            Path path = this.clipPath;
            path.reset();

            Path path2 = this.clipPath;
            RectF rect2 = this.clipRect;

            // addRoundRect takes x,y radius pairs clockwise from top-left; equal pairs give
            // circular corners, e.g. 12 px each way.
            float[] arr = new float[8];
            arr[1] = arr[0] = this.topLeftRadius;
            arr[3] = arr[2] = this.topRightRadius;
            arr[5] = arr[4] = this.bottomRightRadius;
            arr[7] = arr[6] = this.bottomLeftRadius;

            path2.addRoundRect(rect2, arr, Path.Direction.CW);

            Path path3 = this.clipPath;
            canvas.clipPath(path3);

            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }


    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        clearImage();
        // Removes every pending runnable, including decodes queued by setFrame.
        this.uiHandler.removeCallbacksAndMessages(null);
    }

}
