/*
 * Passes every touch to a ScaleGestureDetector, whose pinch handler scales the current image
 * matrix about the pinch focus and keeps the total zoom in scale. On the first pinch the view
 * switches to matrix scaling, starting from the matrix that the previous scale type produced.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that the user zooms with two fingers (1x to 4x) on the picture viewer. */
public class TouchImageView extends AppCompatImageView {
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom to 1..4 and scales by its ratio to the old one: at
                // 3.5x a factor of 1.5 gives 4, so the step is 4/3.5.
                float next = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor()));
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(next / scale, next / scale, detector.getFocusX(), detector.getFocusY());
                scale = next;
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Claiming the down event and any multi-finger event keeps the rest of the gesture coming
        // to the detector.
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN
                || event.getPointerCount() > 1;
    }
}
