/*
 * Adds editing state to FrameText: a selection flag and a snippet id, plus a factory that builds
 * words from speech-recognition results.
 */
package com.dalmeren.func.entity;

import com.dalmeren.anime.entity.FrameText;

import java.util.ArrayList;
import java.util.List;

/**
 * 可编辑的文字片段(编辑时的选中状态、字幕片段id)
 */
public class FrameTextWord extends FrameText {

    private boolean select;
    private long snippetId;

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setSnippetId(long snippetId) {
        this.snippetId = snippetId;
    }

    /**
     * 识别结果转为文字片段，保留每句的起止时间
     */
    public static List<FrameTextWord> convertToFrameText(List<AudioConvertText> texts) {
        ArrayList<FrameTextWord> words = new ArrayList<>();
        if (texts == null) return words;
        for (AudioConvertText t : texts) {
            FrameTextWord word = new FrameTextWord();
            word.setText(t.getText());
            word.setStartTimeMs(t.getBeginTime());
            word.setEndTimeMs(t.getEndTime());
            words.add(word);
        }
        return words;
    }
}
