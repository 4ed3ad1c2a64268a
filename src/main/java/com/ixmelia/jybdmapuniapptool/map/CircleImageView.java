package com.ixmelia.jybdmapuniapptool.map;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixmelia.jybdmapuniapptool.R;

/**
 * An ImageView drawn as a circle, with a ring of border_width_c in border_color_c around it. With
 * border_overlay the ring lies over the image's edge; without it the image sits inside the ring.
 */
public class CircleImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final int borderWidth;
    private final boolean borderOverlay;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, styleable(context), defStyle, 0);
        borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width_c, 0);
        borderOverlay = a.getBoolean(R.styleable.CircleImageView_border_overlay, false);
        borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color_c, Color.BLACK));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * R.styleable.CircleImageView with the attr ids that the packaged resources give these names,
     * which the layouts carry (this build's aapt puts attrs at 0x7f01…, R has them at 0x7f04…).
     */
    private static int[] styleable(Context context) {
        String[] names = {"border_color_c", "border_overlay", "border_width_c"};
        int[] ids = new int[R.styleable.CircleImageView.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = context.getResources().getIdentifier(names[i], "attr", context.getPackageName());
        }
        return ids;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float outer = Math.min(cx, cy);
        clip.reset();
        clip.addCircle(cx, cy, borderOverlay ? outer : outer - borderWidth, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            canvas.drawCircle(cx, cy, outer - borderWidth / 2f, borderPaint);
        }
    }
}
