/*
 * Item on a vertical timeline: bound to a Timeline, placed for a time, then drawn with the scroll
 * offset.
 */
package com.dalmeren.view.textedit;

import android.graphics.Canvas;

/**
 * 时间轴上的元素
 */
public interface TimelineItem {

    void attachTimeline(Timeline timeline);

    void layoutAtTime(float timeS);

    /**
     * @param trackY 时间轴滚动的偏移
     */
    void draw(Canvas canvas, float trackY);
}
