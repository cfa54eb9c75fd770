package com.dalmeren.view.textedit;

/**
 * 竖向时间轴：一秒占 scale * 5 像素，时间0位于 originX 处
 */
public interface Timeline {

    /** 每个元素占的高度（秒） */
    float getTrackHeight();

    float getScale();

    float getOriginX();

    /** 左侧留白宽度 */
    float getHeaderWidth();

    /** 时间刻度文字宽度 */
    float getLabelWidth();
}
