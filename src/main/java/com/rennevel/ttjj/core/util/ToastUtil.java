/*
 * Shows the given text as a short toast in the given context.
 */
package com.rennevel.ttjj.core.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void showMessage(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
