package com.example.zenrimex.picker.utils;

import android.app.Activity;
import android.content.Context;

public class AndroidLifecycleUtils {

    /** False for an activity that is finishing or destroyed, where an image load would leak. */
    public static boolean canLoadImage(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
