/*
 * A draggable container built on AbDragView: a GestureDetector with this view as its listener gets
 * every touch event, and the sigleClick and dragView hooks turn its results into a single-click
 * callback and into moving the view. Double taps are found apart from the detector by comparing
 * the times of ACTION_DOWN events.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MyDragFrameLayout extends AbDragView {
    private Context context;
    /**
     * Time of the last ACTION_DOWN that did not count as a double tap; 0 right after a double tap.
     */
    private long time;
    private DoubleClick doubleClick;
    private GestureDetector mGestureDetector;
    private OnSigleClick onSigleClick;

    public MyDragFrameLayout(Context context) {
        super(context);
        this.context = context;
        // Passing this as the listener means AbDragView receives the gesture callbacks from the
        // detector.
        mGestureDetector = new GestureDetector(context, this);
    }

    public MyDragFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public MyDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    public MyDragFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTimeMillis = System.currentTimeMillis();
            // Example: a press at 1000 ms and another at 1500 ms give a gap of 500 < 800, so this
            // is a double tap. When no double-click listener is set, the time is still stored.
            if (doubleClick != null && currentTimeMillis - time < 800) {
                time = 0;  // 这里重置是为了下次双击时判断时间，不设置会导致第3次也认为是双击
                doubleClick.onDoubleClick(this);
            } else {
                time = currentTimeMillis;
            }
        }
        // Every event, including double-tap presses, also goes to the gesture detector, and its
        // result decides whether the touch is consumed.
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    void sigleClick(MotionEvent event) {
        if (onSigleClick != null) {
            onSigleClick.onSigleClick();
        }
    }

    @Override
    void dragView(MotionEvent downEven, MotionEvent currentMove, float distanceX, float distanceY) {
        // The offset is measured from the first press to the current move event, not between two
        // moves.
        float x = currentMove.getX() - downEven.getX();  // 控件往前往后移动
        float y = currentMove.getY() - downEven.getY();  // 控件往上 往下移动

        int left, right, top, bottom;
        // All four edges move by the same offset, so the size stays the same. Example: with x =
        // 20, left 100 and right 300 become 120 and 320.
        left = (int) (getLeft() + x);  // 偏移量有正负之分，基于当前位置计算
        right = (int) (getRight() + x);  // 注意是getRight
        top = (int) (getTop() + y);
        bottom = (int) (getBottom() + y);

        // layout() only places the view for now; a later layout pass of the parent can put it back
        // where its layout params say.
        this.layout(left, top, right, bottom); // 重新布局到新位置
        Log.d("MyDragView", "移动后的控件位置：left :" + left
                + " right:" + right + "  top:" + top + "  bottom:" + bottom);
    }

    public void setOnDoubleClick(DoubleClick doubleClick) {
        this.doubleClick = doubleClick;
    }

    public void setOnSigleClick(OnSigleClick onSigleClick) {
        this.onSigleClick = onSigleClick;
    }

    public interface OnSigleClick {
        void onSigleClick();
    }

    public interface DoubleClick {
        void onDoubleClick(View view);
    }
}
