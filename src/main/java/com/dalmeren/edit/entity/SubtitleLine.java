/*
 * Data holder for one subtitle line; Subtitle.getFfmpegCmd reads each field into a drawtext
 * filter.
 */
package com.dalmeren.edit.entity;

/**
 * 一行字幕：内容、字体、字号、颜色(0xrrggbb)、开始时间、时长(秒)和 y 坐标(视频像素)
 */
public class SubtitleLine {

    private String content;
    /**
     * Null or empty makes Subtitle use the default font path from StorageManager.
     */
    private String fontPath;
    private int fontSize;
    /**
     * Passed to fontcolor unchanged.
     */
    private String fontColor;
    /**
     * The line is shown from beginTimeS to beginTimeS + durationS: 2.5 and 3 give
     * between(t,2.5,5.5).
     */
    private float beginTimeS;
    private float durationS;
    /**
     * Used as drawtext y. There is no x field because the text is always centered horizontally.
     */
    private int y;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public float getBeginTimeS() {
        return beginTimeS;
    }

    public void setBeginTimeS(float beginTimeS) {
        this.beginTimeS = beginTimeS;
    }

    public float getDurationS() {
        return durationS;
    }

    public void setDurationS(float durationS) {
        this.durationS = durationS;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
