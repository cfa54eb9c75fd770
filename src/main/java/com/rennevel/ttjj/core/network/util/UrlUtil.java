/*
 * Turns relative paths into full addresses: image paths get Common.IMAGE_IP in front and request
 * paths get Common.NEW_IP, unless RegexUtil.checkURL accepts the string as already complete.
 */
package com.rennevel.ttjj.core.network.util;

import com.rennevel.ttjj.core.Common;
import com.rennevel.ttjj.core.util.RegexUtil;

public class UrlUtil {

    /**
     * 获取网络图片地址
     * @return
     */
    public static String getCommonImageUrl(String url){
        url = RegexUtil.checkURL(url)?url:(Common.IMAGE_IP + url);
        return url;
    }

    /**
     * 获取请求地址
     * @return
     */
    public static String getCommonUrl(String url){
        // A path ending in .apk skips both the URL check and the base address.
        if (url.endsWith(".apk")){
            return url;
        }
        url = RegexUtil.checkURL(url)?url:(Common.NEW_IP + url);
        return url;
    }
}
