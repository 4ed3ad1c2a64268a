/*
 * Measures itself as a square whose side is the width it is given, and lays its children out
 * inside that square.
 */
package com.example.zenrimex.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 正方形 条目
 */
public class SquareItemLayout extends RelativeLayout {

    public SquareItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SquareItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareItemLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // The measured width becomes an EXACTLY spec used for both axes, so the parent's height is
        // ignored. A 300px-wide cell measures 300x300, and an UNSPECIFIED width gives 0 from
        // getDefaultSize.
        int width_heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        super.onMeasure(width_heightMeasureSpec, width_heightMeasureSpec);
    }
}
