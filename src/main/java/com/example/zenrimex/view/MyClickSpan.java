/*
 * A clickable text span drawn in the primary color without underline that forwards taps to an
 * optional listener.
 */
package com.example.zenrimex.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.zenrimex.R;

public class MyClickSpan extends ClickableSpan {
    private Context context;
    private OnMySpanClickListener onMySpanClickListener;

    public MyClickSpan(Context context, OnMySpanClickListener onMySpanClickListener) {
        this.context = context;
        this.onMySpanClickListener = onMySpanClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The color is read from the stored context each time the span is drawn.
        ds.setColor(context.getResources().getColor(R.color.colorPrimary));    //设置文字颜色
        ds.setUnderlineText(false);        //去掉下划线
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (onMySpanClickListener != null) onMySpanClickListener.onMySpanClick();
    }

    public interface OnMySpanClickListener {
        void onMySpanClick();
    }
}
