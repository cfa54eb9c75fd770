package com.dalmeren.func.entity;

import android.text.TextUtils;

import com.dalmeren.api.StorageManager;

public class Background extends BaseObject {

    private int id;
    private String category; //类别
    private String cover; //封面图片
    private String path;
    private String title;
    private String url;
    private String smallCover; //小封面图片
    private int rank; //排序
    /**
     * Defaults to 0 until setAlpha is called.
     */
    private int alpha = 0;

    /**
     * Two backgrounds are equal when their ids match, and all other fields are ignored. Objects of
     * other types fall back to super.equals.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        if(obj instanceof Background) {
            Background info = (Background) obj;
            return getId() == info.getId();
        }
        return super.equals(obj);
    }

    public int getAlpha() {
        return alpha;
    }

    public String getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    //背景文件路径
    public String getPath() {
        // Returns "" when both url and cover are empty, never null. Callers treat "" as having no
        // file.
        String backgroundPath = "";
        // The local file name is taken from url, or from cover when url is empty. For example,
        // "x/bg/a.mp4" gives getImagePath("a.mp4"), and a string without "/" is used whole because
        // lastIndexOf returns -1.
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(cover)) {
                backgroundPath = StorageManager.getInstance().getImagePath(cover.substring(cover.lastIndexOf("/") + 1));
            }
        } else {
            if (!TextUtils.isEmpty(url)) {
                backgroundPath = StorageManager.getInstance().getImagePath(url.substring(url.lastIndexOf("/") + 1));
            }
        }
        return backgroundPath;
    }

    public int getRank() {
        return rank;
    }

    public String getSmallCover() {
        return smallCover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSmallCover(String smallCover) {
        this.smallCover = smallCover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
