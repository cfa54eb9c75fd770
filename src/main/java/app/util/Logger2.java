/*
 * Thin wrapper over android.util.Log in which every method writes only while the static enabled
 * flag is true. debug, error and exception use the fixed tag dalmeren_log, and the other methods
 * take a tag from the caller.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Log日志。记录程序执行的相关日志信息
 *
 */
public final class Logger2 {

    /**
     * Read on every call; while it is false, every method does nothing.
     */
    private static boolean enabled;

    /**
     * 调试日志
     *
     * @param msg 日志内容
     */
    public static void debug(String msg) {
        if (enabled) {
            Log.d("dalmeren_log", msg);
        }
    }

    public static void error(String msg) {
        errorWithTag("dalmeren_log", msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void errorWithTag(String tag, String msg) {
        // Null or empty messages are skipped as well.
        if (enabled && !TextUtils.isEmpty(msg)) {
            Log.e(tag, msg);
        }
    }

    public static void debugWithTag(String tag, String msg) {
        // Null messages are skipped, but empty ones are still written.
        if (enabled && msg != null) {
            Log.d(tag, msg);
        }
    }

    public static void errorWithTrace(String tag, String msg, Throwable thr) {
        if (enabled) {
            Log.e(tag, msg, thr);
        }
    }

    /**
     * 异常信息
     *
     * @param ex 异常对象
     */
    public static void exception(Throwable ex) {
        if (enabled) {
            Log.e("dalmeren_log", "", ex);
        }
    }
}
