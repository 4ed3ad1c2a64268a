/*
 * Reads display metrics and converts between dp, px and font sizes scaled by screen height.
 * screenWidth and screenHeight are shared static fields that hold 720x1280 until init is called
 * with a non-null activity. The other methods query the display on each call and do not update
 * them.
 */
package com.example.zenrimex.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 *  屏幕大小帮助类
 */
public class ScreenUtil {

    public static int screenWidth=720;
    public static int screenHeight=1280;


    /**
     * A null activity leaves the previous values in place, so the fields may still hold the
     * defaults.
     */
    public static void init(Activity activity){
        if(activity == null){
            return;
        }
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        screenWidth = displaysMetrics.widthPixels;
        screenHeight = displaysMetrics.heightPixels;
    }


/**
 * 通过屏幕高度来适配字体大小
 */

public static int getfontsize(Context context,int fontsize){
    //通过WindowManager获取
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    // Example of the scaling below: fontsize 14 on a display 1920 pixels high gives 14*1920/1280 =
    // 21, and the cast drops any fraction.
    DisplayMetrics outMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(outMetrics);
    // 获取屏幕的高度
    int heightPixels = outMetrics.heightPixels;
    // 以1280的屏幕高度为基础来适配
    return (int) ((float) fontsize * heightPixels / 1280f);
}
    /**
     * dp转为px
     */
    public static float dpToPx(Context context, float dp) {
        // A null context returns -1 instead of a conversion, and the rounding helpers below turn
        // that into 0.
        if (context == null) {
            return -1;
        }
        // Example: 16 dp at density 2.75 gives 44 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * px转为dp
     */
    public static float pxToDp(Context context, float px) {
        if (context == null) {
            return -1;
        }
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * 将dp转换为与之相等的px(四舍五入取整)
     */
    public static float dpToPxInt(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest whole number (2.6
        // becomes 3, 2.3 becomes 2). The result is still returned as a float.
        return (int) (dpToPx(context, dp) + 0.5f);
    }

    /**
     * 将px转换为与之相等的dp(四舍五入取整)
     */
    public static float pxToDpCeilInt(Context context, float px) {
        // Uses the same rounding as dpToPxInt, so the value is rounded, not ceiled; for example,
        // 10.2 dp becomes 10.
        return (int) (pxToDp(context, px) + 0.5f);
    }

    /**
     * 获取手机的分辨率(px),返回一个数组（0下标为手机的宽度，1下标为手机高度）
     *
     */
    public static int[] getDeviceWH(Context context) {
        // Index 0 holds the width and index 1 the height, in pixels.
        int[] arr = new int[2];
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        arr[0] = outMetrics.widthPixels;
        arr[1] = outMetrics.heightPixels;
        return arr;
    }

    /**
     * Only logs density and densityDpi; nothing is returned or stored.
     */
    public static void getDensity(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //densityDpi是dpi值（120,160,240）
        //density是代表dp/dip与px(像素)之间的转换比例的值
        float density = dm.density;
        int densityDPI = dm.densityDpi;
        float xdpi = dm.xdpi;
        float ydpi = dm.ydpi;
        Log.e("DisplayMetrics", "density=" + density + "; " + "densityDPI="
                + densityDPI);
    }

    public static int getPhoneWidth(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //宽
        int width = outMetrics.widthPixels;
        return width;
    }


    public static int getPhoneHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        //高
        int height = outMetrics.heightPixels;
        return height;
    }
}
