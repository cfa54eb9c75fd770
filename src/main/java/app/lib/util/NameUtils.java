package app.lib.util;

/**
 * 文件名工具
 */
public class NameUtils {

    /**
     * 在名字后加上时间戳，避免重名，如 song 变成 song_1546300800000
     */
    public static String makeUnique(String name) {
        return name + "_" + System.currentTimeMillis();
    }
}
