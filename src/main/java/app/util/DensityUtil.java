/*
 * Each conversion returns 0 for a zero input or a null context before reading resources, and
 * otherwise scales the input by one display metric.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Density-independent pixel conversion (dp/pt/sp to px).
 * Uses DisplayMetrics.density, xdpi, and scaledDensity for unit conversion.
 */
public final class DensityUtil {

    public static float dpToPx(Context context, float dp) {
        if (dp == 0f) {
            return 0;
        }

        DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }

        // Example: density 2.0 turns 16 dp into 32 px.
        return dp * metrics.density;
    }

    public static float ptToPx(Context context, float pt) {
        if (pt == 0f) {
            return 0;
        }

        DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }

        // A point is 1/72 inch, so xdpi 432 and 10 pt give 432 / 72 * 10 = 60 px.
        return metrics.xdpi / 72f * pt;
    }

    public static float spToPx(Context context, float sp) {
        if (sp == 0f) {
            return 0;
        }

        DisplayMetrics metrics = context == null ? null : context.getResources().getDisplayMetrics();
        if (metrics == null) {
            return 0;
        }

        // scaledDensity includes the user's font scale, so results grow with the system font size
        // setting.
        return sp * metrics.scaledDensity;
    }
}
