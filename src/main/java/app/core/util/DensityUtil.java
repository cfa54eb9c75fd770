/*
 * Converts dp and sp values to whole pixels: the value times the density, plus 0.5, then
 * truncated, so positive results round to the nearest pixel (10dp at density 2.75 gives 28).
 */
package app.core.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp、sp转像素
 */
public class DensityUtil {

    /**
     * 按系统屏幕密度换算
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity also carries the user's font scale setting, so sp sizes follow it.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
