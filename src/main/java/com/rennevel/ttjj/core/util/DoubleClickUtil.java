/*
 * Reports whether a click comes within 1000 ms of the previous one, using one static timestamp
 * shared by all callers.
 */
package com.rennevel.ttjj.core.util;

/**
 * 防止双击
 */

public class DoubleClickUtil {
    private static final int SPACE_TIME = 1000;

    private static long lastClickTime;

    public static void initLastClickTime() {
        lastClickTime = 0;
    }

    public synchronized static boolean isDoubleClick() {
        boolean flag = false;
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Every call stores its own time, so clicks 600 ms apart keep returning true. After
        // initLastClickTime sets the timestamp to 0, the next call returns false.
        if (timeD <= SPACE_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
