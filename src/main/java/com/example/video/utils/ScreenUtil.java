/*
 * Reads display size and density from the platform and converts between dp and px. init caches the
 * Activity's display size in the static screenWidth and screenHeight fields, which hold 720 by
 * 1280 until init runs. The other methods query the WindowManager or Resources on each call
 * instead of using those fields.
 */
package com.example.video.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.example.video.VideoAppProxy;

public class ScreenUtil {

    public static int screenHeight = 1280;
    public static int screenWidth = 720;

    public static void init(Activity activity){

        // A null Activity leaves the previous values in place.
        if(activity==null) return;

        // DisplayMetrics是一个描述普通显示信息的结构
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        screenWidth = dm.widthPixels;
        // 窗口高度
        screenHeight = dm.heightPixels;
    }

    public static int getfontsize(Context context, int pxvalue) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Scales the value by the display height against a 1280 px reference; for example, 20 on a
        // 1920 px high display gives 20 * 1920 / 1280 = 30.
        return (int)((float) pxvalue * dm.heightPixels / 1280.f);
    }

    /**
     * Converts dip unit size to corresponding px unit size.
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            // A null context returns -1 instead of a size, so callers must check for it.
            return -1;
        }
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts px unit size to corresponding dip unit size.
     *
     * @param context
     * @param px
     * @return
     */
    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Converts dip unit size to corresponding px unit size.
     *
     * @param context
     * @param dp
     * @return
     */
    public static float dpToPxInt(Context context, float dp) {
        // Adding 0.5 and then truncating rounds to the nearest pixel; for example, dp 10 at
        // density 2.75 gives 27.5 + 0.5 = 28. A null context gives (int)(-0.5) = 0. The rounded
        // value is still returned as a float.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * Converts px unit size to corresponding dp unit size.
     *
     * @param context
     * @param px
     * @return
     */
    public static float pxToDpCeilInt(Context context, float px) {
        // Uses the same rounding: px 100 at density 3 gives 33.33 + 0.5, truncated to 33, so the
        // result rounds to the nearest value rather than up.
        return (int) (pxToDp(context, px) + 0.5f);
    }

    /**
     * 获取设备屏幕width,height
     * @param context
     * @return
     */
    public static int[] getDeviceWH(Context context){
        int[] size = new int[2];
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        size[0] = dm.widthPixels;
        size[1] = dm.heightPixels;
        return size;
    }

    /**
     * 获取像素密度
     * @param activity
     */
    public static void getDensity(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 屏幕密度（0.75 / 1.0 / 1.5）
        float density = dm.density;
        // 屏幕密度DPI
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        // Only density and densityDpi are logged; nothing is returned.
        Log.e("DisplayMetrics", "density=" + density + "; densityDPI="
                + densityDPI);
    }

    public static int getPhoneWidth(Context context){
        if(context == null){
            // A null context falls back to VideoAppProxy.getContext(), and getPhoneHeight does the
            // same.
            context = VideoAppProxy.getContext();
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    public static int getPhoneHeight(Context context){
        if(context == null){
            context = VideoAppProxy.getContext();
        }
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}
