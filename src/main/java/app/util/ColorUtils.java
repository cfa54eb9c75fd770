/*
 * Resolves a color resource id through the global context from EasyFunction.
 */
package app.util;

import android.support.v4.content.ContextCompat;

import com.dalmeren.api.EasyFunction;

public class ColorUtils {

    public static int getColor(int resId) {
        return ContextCompat.getColor(EasyFunction.getContext(), resId);
    }
}
