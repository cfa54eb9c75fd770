/*
 * Serializable music item used for local, recommended and searched tracks. It holds display data,
 * a start position in the video and a playback volume. getPath falls back to id.mp3 in the music
 * directory when no path is set, which gives online tracks a fixed download location.
 */
package com.dalmeren.func.entity;

import android.text.TextUtils;

import com.dalmeren.api.StorageManager;

import java.io.Serializable;

/**
 * 音乐：本地的、推荐的或搜索到的
 */
public class Music implements Serializable {

    private String id;
    private String name;
    private String author;
    private int duration; //毫秒
    private int position; //在视频里开始的位置
    private String path;
    private String url;
    private String cover;
    /**
     * Defaults to 1.0, meaning unchanged volume.
     */
    private float musicVolume = 1f;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    //音乐文件路径，线上的音乐下载到音乐目录的 id.mp3
    public String getPath() {
        if (TextUtils.isEmpty(path)) {
            // For example, id "42" with no path gives the music directory path for "42.mp3". An
            // empty string counts as no path, just like null.
            return StorageManager.getInstance().getMusicPath(id + ".mp3");
        }
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }
}
