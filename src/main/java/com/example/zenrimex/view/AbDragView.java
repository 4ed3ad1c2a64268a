/*
 * Base frame layout that feeds every touch event it receives to a GestureDetector it listens to
 * itself. Scroll gestures become dragView calls and single taps become sigleClick calls, which
 * subclasses implement. Show-press, long-press and fling callbacks do nothing.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AbDragView extends FrameLayout implements GestureDetector.OnGestureListener {
    /**
     * Each constructor builds this detector with the view as its listener, so it exists before the
     * first touch arrives.
     */
    private GestureDetector mGestureDetector;

    public AbDragView(@NonNull Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, this);
    }

    public AbDragView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, this);
    }

    public AbDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, this);
    }

    public AbDragView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mGestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's answer becomes the view's answer. Because onDown returns true,
        // ACTION_DOWN counts as consumed, and the rest of the gesture keeps coming here.
        return mGestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets later MOVE and UP events reach this view. Returning
        // false would stop every scroll and tap callback.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        sigleClick(e);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // e1 is the gesture's initial down event. The distances are the movement since the
        // previous scroll callback, measured as earlier position minus current.
        dragView(e1,e2,distanceX,distanceY);
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }



    /**
     * These hooks are package-private, so a subclass must live in this package to implement them.
     */
    abstract void dragView(MotionEvent e1,MotionEvent e2, float distanceX, float distanceY);

    abstract void sigleClick(MotionEvent e);
}
