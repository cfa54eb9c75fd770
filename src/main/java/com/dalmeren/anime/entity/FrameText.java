/*
 * Holds what a frame's text looks like and when it ends; times are kept in milliseconds and
 * exposed in seconds for the player and render, where endTimeMs 0 lets the text last until the
 * next frame.
 */
package com.dalmeren.anime.entity;

import java.io.Serializable;

/**
 * 帧上的文字：内容、样式和显示时间
 */
public class FrameText implements Serializable {

    private String text = "";
    private int textSize = 18; //字号(sp)
    /**
     * Colors are strings for Color.parseColor, defaulting to white fill with a black outline.
     */
    private String textColor = "#FFFFFF";
    private String borderColor = "#000000";
    private String typeFacePath; //字体文件路径，空则用默认字体
    private int startTimeMs;
    private int endTimeMs; //0表示没有结束时间
    /**
     * Side margin in units of a 720-wide frame; 36 is 5% of the width per side.
     */
    private int margin;
    private boolean adaptive; //字号自适应

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getTypeFacePath() {
        return typeFacePath;
    }

    public void setTypeFacePath(String typeFacePath) {
        this.typeFacePath = typeFacePath;
    }

    public int getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(int startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public int getEndTimeMs() {
        return endTimeMs;
    }

    public void setEndTimeMs(int endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public float getStartTimeS() {
        return startTimeMs / 1000f;
    }

    /**
     * 1500 ms gives 1.5 s.
     */
    public float getEndTimeS() {
        return endTimeMs / 1000f;
    }

    public boolean hasEndTime() {
        // Negative values also count as no end.
        return endTimeMs > 0;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public boolean isAdaptive() {
        return adaptive;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }
}
