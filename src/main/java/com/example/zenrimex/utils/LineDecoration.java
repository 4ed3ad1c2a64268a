/*
 * Draws a vertical line along the left edge of each visible RecyclerView child and reserves
 * spacing on one side of every item. The constructors fix the line colour, the normal spacing
 * (lineHeight), whether the last visible child also gets a line and, in the six-argument form, the
 * side. The three-argument setLineHeight then picks one adapter position that gets its own
 * spacing, while position 0 gets none. onDraw reads only color and needFinalLine, while
 * getItemOffsets reads weight, line, height and lineHeight.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LineDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private int lineHeight;
    /**
     * Spacing given to the item at adapter position line. It stays 0 until the three-argument
     * setLineHeight assigns it from its third parameter.
     */
    private int height;
    private int color;
    private int lineColor;
    private Context context;
    private int marginLeft = 0;
    private int marginRight = 0;
    private boolean needFinalLine = false;

    /**
     * Adapter position that gets height instead of lineHeight. -1 means there is no such position,
     * and then position 0 is treated like any other item.
     */
    private int line = -1;
    /**
     * Side that receives the spacing: 0 bottom, 1 left, 2 top, 3 right. Any other value leaves the
     * rect as super set it. Every constructor except the six-argument one leaves it at 0, so the
     * spacing goes below each item.
     */
    private int weight;
    /**
     * 构造函数
     *
     * @param context
     * @param color
     * @param height
     */
    public LineDecoration(Context context, int color, int height, boolean isNeedFinalLine,int marginLeft,int weight) {
        // Both margins take the single marginLeft value in this form.
        this.lineHeight = height;
        this.color = color;
        this.context = context;
        this.needFinalLine = isNeedFinalLine;
        this.marginLeft = marginLeft;
        this.marginRight = marginLeft;
        this.weight = weight;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public LineDecoration(Context context, int color, int height) {
        this.lineHeight = height;
        this.color = color;
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }

    public LineDecoration(Context context, int color, int height, boolean needFinalLine) {
        this.lineHeight = height;;
        this.color = color;
        this.context = context;
        this.needFinalLine = needFinalLine;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }

    public LineDecoration(Context context, int color, int height, boolean needFinalLine,int marginLeft) {
        this.lineHeight = height;
        this.color = color;
        this.context = context;
        this.needFinalLine = needFinalLine;
        this.marginLeft = marginLeft;
        this.marginRight = marginLeft;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }

    public LineDecoration(Context context, int color, int height,int marginLeft) {
        this.lineHeight = height;
        this.color = color;
        this.context = context;
        // This form always turns on the line for the last child.
        this.needFinalLine = true;
        this.marginLeft = marginLeft;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        paint.setColor(color);
        // With needFinalLine false, the last attached child is skipped. With no children the count
        // is -1 and the loop does not run.
        int childCount = needFinalLine ? parent.getChildCount() : parent.getChildCount() -1 ;
        for (int i = 0; i < childCount; i++) {
            // getChildAt indexes the currently attached views, not adapter positions, so the lines
            // follow whatever rows are on screen.
            View view = parent.getChildAt(i);
            int left = view.getLeft();
            int top = view.getTop();//每条分割线的顶部
            int bottom = view.getBottom();//底部
            int right = view.getRight();
            //在子项左侧绘制竖线
            c.drawLine(left,top,left,bottom,paint);
        }
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example with weight 0, lineHeight 2 and setLineHeight(x, 3, 10): position 3 gets a
        // bottom of 10, position 0 gets 0 and every other item gets 2. While line is -1, a view
        // whose adapter position is also -1 (no position) matches here and gets height, which is 0
        // until set.
        if (parent.getChildViewHolder(view).getAdapterPosition() == line) {
            switch (weight){
                case 0:
                    outRect.bottom = height;
                    break;
                case 1:
                    outRect.left = height;
                    break;
                case 2:
                    outRect.top = height;
                    break;
                case 3:
                    outRect.right = height;
                    break;
            }
        }else if(line != -1 && parent.getChildViewHolder(view).getAdapterPosition() == 0 ){
            switch (weight){
                case 0:
                    outRect.bottom = 0;
                    break;
                case 1:
                    outRect.left = 0;
                    break;
                case 2:
                    outRect.top = 0;
                    break;
                case 3:
                    outRect.right = 0;
                    break;
            }
        }else {
            switch (weight){
                case 0:
                    outRect.bottom = lineHeight;
                    break;
                case 1:
                    outRect.left = lineHeight;
                    break;
                case 2:
                    outRect.top = lineHeight;
                    break;
                case 3:
                    outRect.right = lineHeight;
                    break;
            }
        }
    }

    /**
     * Takes effect on the next onDraw pass; the RecyclerView is not invalidated here.
     */
    public void needFinalLine(boolean isNeed){
        this.needFinalLine = isNeed;
    }

    public void setLineHeight(int lineHeight){
        this.lineHeight=lineHeight;
    }
    /**
     * Parameters are stored by position: the first goes into lineColor, the second becomes the
     * special adapter position and the third becomes that position's spacing. Offsets change only
     * when the RecyclerView next lays out its items.
     */
    public void setLineHeight(int height,int list,int color){
        this.lineColor=height;
        this.line=list;
        this.height=color;
    }

    public void setMarginLeft(int value) {
        this.marginLeft = value;
    }

    public void setMarginRight(int value) {
        this.marginRight = value;
    }
}
