/*
 * Keeps one application-wide Context, stored by init and returned by getContext; it stays null
 * until init is called.
 */
package com.dalmeren.api;

import android.content.Context;

/**
 * 全局上下文，由Application启动时设置
 */
public class EasyFunction {

    private static Context context;

    public static void init(Context context) {
        EasyFunction.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
