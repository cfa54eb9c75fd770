/*
 * Downloadable font entry whose local file is named after the last segment of its URL.
 */
package com.dalmeren.func.entity;

import android.text.TextUtils;

import com.dalmeren.api.StorageManager;

public class TextFont extends BaseObject {

    private String name;
    private String url; //字体文件地址

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    //字体文件本地路径，url 为空时返回 ""
    public String getPath() {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // For example, a url ending in "/fonts/a.ttf" maps to a.ttf in the font directory; a URL
        // with no '/' keeps its whole text as the name.
        return StorageManager.getInstance().getFontPath(url.substring(url.lastIndexOf("/") + 1));
    }
}
