/*
 * Draws a vertical line at the right edge of each laid-out RecyclerView child except the last one,
 * and reserves room for it on every item's right side. getItemOffsets and the paint's stroke both
 * use dividerWidth, so the gap and the line share one width; the paint colour -1 is opaque white
 * in ARGB.
 */
package com.example.zenrimex.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CustomItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerWidth;
    private Paint paint;

    public CustomItemDecoration(int dividerWidth) {
        this.dividerWidth = dividerWidth;
        paint = new Paint();
        paint.setColor(-1);
        paint.setStrokeWidth(dividerWidth);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        int mChildCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves the last attached child without a line, although its
        // right offset is still reserved.
        for (int i = 0; i < mChildCount - 1; i++) {
            View view = parent.getChildAt(i);
            float rightX = view.getRight();
            view.getTop();
            int bottomY = view.getBottom();
            // 分隔线绘制在条目高度的 1/4 到 3/4 之间
            int pivotTopY = bottomY / 4;
            c.drawLine(rightX, pivotTopY, rightX, pivotTopY * 3, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // This is applied to every item, including the last, so each one gains dividerWidth of
        // space on its right.
        outRect.right = dividerWidth;
    }
}
