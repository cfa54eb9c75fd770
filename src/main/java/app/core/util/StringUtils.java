/*
 * Small string fallbacks: a null or empty text is replaced by a given default, and author names
 * fall back to a fixed placeholder.
 */
package app.core.util;

import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 为空时返回默认值
     */
    public static String getOrDefault(String text, String defaultText) {
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /**
     * 歌手名，没有时显示“未知”
     */
    public static String formatAuthor(String author) {
        return getOrDefault(author, "未知");
    }
}
