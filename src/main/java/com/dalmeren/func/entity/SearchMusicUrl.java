/*
 * Response carrying the playable URL of one song.
 */
package com.dalmeren.func.entity;

/**
 * 音乐的播放地址
 */
public class SearchMusicUrl extends BaseObject {

    private String url;

    public String getUrl() {
        return url;
    }
}
