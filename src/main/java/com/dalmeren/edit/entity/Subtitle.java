/*
 * Builds the -vf argument that draws subtitle lines onto a video. Each SubtitleLine becomes one
 * drawtext filter, and the filters are joined by commas. The font path and the text go through
 * escape once per parsing layer, so quotes, colons and brackets in them survive FFmpeg's parsing.
 */
package com.dalmeren.edit.entity;

import android.text.TextUtils;

import com.dalmeren.api.StorageManager;

import java.util.List;

/**
 * 视频字幕：每行字幕生成一个 drawtext 滤镜
 */
public class Subtitle {

    private List<SubtitleLine> lines;

    public void setLines(List<SubtitleLine> lines) {
        this.lines = lines;
    }

    /**
     * -vf 的参数：每行一个 drawtext，水平居中，只在 [开始, 开始+时长] 内显示
     */
    public String getFfmpegCmd() {
        StringBuilder sb = new StringBuilder();
        for (SubtitleLine line : lines) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            // 没选字体时用默认字体
            String font = TextUtils.isEmpty(line.getFontPath()) ? StorageManager.getInstance().getDefaultFontPath() : line.getFontPath();
            // The font path gets the filter-option and filtergraph layers only; the % layer
            // applies to drawtext text alone.
            sb.append("drawtext=fontfile=").append(escape(escape(font, "\\':"), "\\'[],;")).append(':');
            // 三层转义：drawtext 文本(\ %)、滤镜参数(\ ' :)、滤镜图(\ ' [ ] , ;)
            sb.append("text=").append(escape(escape(escape(line.getContent(), "\\%"), "\\':"), "\\'[],;"))
                    .append(":fontsize=").append(line.getFontSize())
                    .append(":fontcolor=").append(line.getFontColor())
                    .append(":x=(w-text_w)/2:y=").append(line.getY())
                    .append(":enable='between(t,").append(line.getBeginTimeS()).append(',')
                    .append(line.getBeginTimeS() + line.getDurationS()).append(")'");
        }
        // An empty list gives an empty string.
        return sb.toString();
    }

    /**
     * Puts a backslash before each char of s that appears in chars, so escape("a:b", "\\':") gives
     * a\:b. The layers are applied inner first, so the backslashes added earlier are escaped again
     * by the outer layer.
     */
    private static String escape(String s, String chars) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (chars.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
