/*
 * Formats a byte count as a size label with two decimals, rounding half up; below 1024 the whole
 * bytes are shown, so 512.7 gives "512B".
 */
package com.rennevel.ttjj.core.util;

import java.math.BigDecimal;

/**
 * 缓存大小的显示
 */
public class DataCleanManager {

    /**
     * 格式化单位，如 1536 得到 "1.50KB"
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        if (size < 1024) {
            return (long) size + "B";
        }
        double value = size / 1024;
        int i = 0;
        // For 5242880 bytes this gives 5120 KB, then 5.00MB; values past TB stay in TB.
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[i];
    }
}
