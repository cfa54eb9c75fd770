/*
 * Artist entry from a music search result, carrying a name and picture URL.
 */
package com.dalmeren.func.entity;

public class Artist extends BaseObject {

    private String name;
    private String img1v1Url; //歌手图片

    public String getName() {
        return name;
    }

    public String getImg1v1Url() {
        return img1v1Url;
    }
}
