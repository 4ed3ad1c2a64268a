/*
 * Abstract layer over BaseActivity whose touch dispatch passes straight through unchanged.
 */
package com.example.zenrimex.video_call_vendor;

import android.view.MotionEvent;

public abstract class BasePresenterActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
