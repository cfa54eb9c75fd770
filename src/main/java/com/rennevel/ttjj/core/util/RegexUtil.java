/*
 * Checks whether a whole string is an absolute http, https, ftp or file address, in any letter
 * case, with a host and no whitespace.
 */
package com.rennevel.ttjj.core.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    private static final Pattern URL = Pattern.compile("^(https?|ftp|file)://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 是否为完整的网址，如 "http://host/a.png"；相对路径如 "upload/a.png" 不是
     */
    public static boolean checkURL(String url) {
        return URL.matcher(url).matches();
    }
}
