/*
 * Builds Picasso transformations that shrink a chat image to a capped width and clip it into a
 * nine-patch bubble shape. getChat returns the transformation, whose transform scales the source
 * when needed and passes the result to getChatBitmap. getChatBitmap paints the bubble and keeps
 * the image only where the bubble is opaque. Every path recycles the bitmap it replaces, as
 * Picasso expects when a new bitmap is returned.
 */
package com.example.zenrimex.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.example.zenrimex.R;
import com.squareup.picasso.Transformation;

public class PicassoTransformation {

    public static Transformation getChat(final boolean isSelf, final Resources res, final Context context) {
        Transformation trans=new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (source.getWidth() == 0) { // 宽度为0时直接返回原图
                    return source;
                }
                // 最大宽度为屏幕宽度的三分之一，横图再加50
                int width = context.getResources().getDisplayMetrics().widthPixels / 3;
                if(source.getWidth()>source.getHeight()) {
                    width += 50;
                }
                // Narrower images are not enlarged; they only get the bubble.
                if (source.getWidth() < width) {
                    return getChatBitmap(isSelf, res, source);
                }

                int width_source = width;// 修改后的bitmap宽度
                int width_destination = width;
                int height_destination = (int) (width_source * ((double) source.getHeight() / (double) source.getWidth()));// 计算目标高度
                // Very flat images can round to a height of 0 (4000x5 at width 410 gives 0).
                // createScaledBitmap needs positive sizes, so such images skip scaling.
                if (height_destination != 0 && width_destination != 0) {
                    Bitmap result = Bitmap.createScaledBitmap(source, width_destination, height_destination, false);// 按比例缩放bitmap

                    if (result != source) {
                        source.recycle();
                    }
                    return getChatBitmap(isSelf, res, result);
                }
                return getChatBitmap(isSelf, res, source);
            }

            @Override
            public String key() {
                // The key varies only with isSelf, so Picasso's cache treats every screen width as
                // the same transformation.
                return "transformation" + " desiredWidth" + " isSelf=" + isSelf;
            }
        };
        return trans;
    }




    private static Bitmap getChatBitmap(boolean left, Resources res, Bitmap bitmap) { // 生成聊天气泡形状的bitmap
        int _w = bitmap.getWidth();
        int _h = bitmap.getHeight();

        Bitmap bg; // 气泡背景
        // isSelf arrives here as left, so a true value selects the right-side bubble.
        if (left) { // true使用右侧气泡，否则使用左侧气泡
            bg = BitmapFactory.decodeResource(res, R.drawable.ic_chat_right);
        } else {
            bg = BitmapFactory.decodeResource(res, R.drawable.ic_chat_left);
        }

        Bitmap out = Bitmap.createBitmap(_w, _h, Bitmap.Config.ARGB_8888);// 生成与原图同大小的位图
        Canvas cv = new Canvas(out); // 以上面生成的out为画布
        Paint paint = new Paint();

        Rect dstRect = new Rect(0, 0, _w, _h); // 目标矩形
        Rect boundsRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); // 原始矩形

        paint.setAntiAlias(true); // 抗锯齿
        // The nine-patch stretches the bubble to the image size, so the decoded drawable must
        // carry nine-patch chunk data.
        new NinePatch(bg, bg.getNinePatchChunk(), null).draw(cv, dstRect); // 以点九图绘制气泡背景
        // SRC_IN keeps image pixels only where the bubble has already been drawn and takes the
        // bubble's alpha, which cuts the image to the bubble's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 只在气泡区域内绘制原图
        cv.drawBitmap(bitmap, boundsRect, dstRect, paint);
        // Both inputs are recycled, so callers must not use the bitmap they passed in afterwards.
        bitmap.recycle();
        bg.recycle();
        return out;
    }


}
