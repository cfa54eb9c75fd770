/*
 * A recognised sentence's timing and text, turned into editable subtitle text by
 * FrameTextWord.convertToFrameText.
 */
package com.dalmeren.func.entity;

/**
 * 语音转换出的一句话，时间单位毫秒
 */
public class AudioConvertText extends BaseObject {

    private String text;
    private int beginTime;
    private int endTime;

    public String getText() {
        return text;
    }

    public int getBeginTime() {
        return beginTime;
    }

    public int getEndTime() {
        return endTime;
    }
}
