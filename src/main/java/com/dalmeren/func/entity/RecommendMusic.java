/*
 * Server record for a recommended track: numeric id, title, singer, cover image, and a download
 * URL for the audio.
 */
package com.dalmeren.func.entity;

public class RecommendMusic extends BaseObject {

    private long id;
    private String title;
    private String singer; //歌手
    private String cover; //封面图片
    private String downloadUrl;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public String getCover() {
        return cover;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
