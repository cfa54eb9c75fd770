/*
 * Serializable data for one frame: the text it shows and its start time in seconds, plus imagePath
 * and type, which have setters only.
 */
package com.dalmeren.anime.entity;

import java.io.Serializable;

/**
 * 动画的一帧：从 playTime（秒）起显示 frameText，直到下一帧开始
 */
public class Frame implements Serializable {

    private FrameText frameText;
    private float playTime;
    private String imagePath;
    private int type;

    public FrameText getFrameText() {
        return frameText;
    }

    public void setFrameText(FrameText frameText) {
        this.frameText = frameText;
    }

    public float getPlayTime() {
        return playTime;
    }

    public void setPlayTime(float playTime) {
        this.playTime = playTime;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setType(int type) {
        this.type = type;
    }
}
