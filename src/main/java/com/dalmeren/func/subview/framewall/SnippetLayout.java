/*
 * Scrollable content of the timeline: it draws thumbnails in a band of height bgHeight and colored
 * rectangles for snippet slots, mapping milliseconds to x through pxPerMs plus the left padding.
 * SnippetSeekBarContainer owns this view and sets its fields and slot list directly. Its width is
 * the whole duration in pixels plus both paddings, so the container can scroll it under a fixed
 * center cursor.
 */
package com.dalmeren.func.subview.framewall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间轴：视频缩略图条，上面画字幕片段(左右各留半个容器宽，0 和结尾都能滚到游标下)
 */
public class SnippetLayout extends View {

    /** 一个片段，时间单位 ms */
    public static class SnippetSlot {
        public long id;
        public long startMs;
        public long endMs;
    }

    public interface OnSeekListener {
        void onSeek(long ms);
    }

    public interface OnCenterSnippetListener {
        /** 游标下的片段变了，没有片段时为 null */
        void onCenterSnippet(SnippetSlot slot);
    }

    public interface OnSlideListener {
        void onSlideStart();
    }

    /** 每秒的宽度 = 一张缩略图宽 */
    float pxPerMs;
    /**
     * Sets the measured width together with pxPerMs; the container must call requestLayout after
     * changing it.
     */
    long durationMs;
    int bgHeight;
    /**
     * The container mutates this list directly; slots are drawn in list order, so later ones paint
     * over earlier ones.
     */
    final List<SnippetSlot> slots = new ArrayList<>();
    /**
     * Chosen by the container's center check; only this slot is drawn with the stronger orange
     * paint.
     */
    SnippetSlot centerSlot;
    private final List<Bitmap> thumbs = new ArrayList<>();
    /**
     * Holds one {startMs, endMs} pair per bitmap at the same index in thumbs.
     */
    private final List<long[]> thumbRanges = new ArrayList<>();
    private final Paint slotPaint = new Paint();
    private final Paint centerPaint = new Paint();
    private final RectF rect = new RectF();

    public SnippetLayout(Context context) {
        super(context);
        slotPaint.setColor(Color.argb(120, 255, 200, 0));
        centerPaint.setColor(Color.argb(180, 255, 120, 0));
    }

    void addThumbnail(Bitmap bitmap, long startMs, long endMs) {
        thumbs.add(bitmap);
        thumbRanges.add(new long[]{startMs, endMs});
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 10000 ms at 0.1 px/ms is 1000 px, plus the two half-container paddings; the
        // height comes straight from the spec.
        setMeasuredDimension(getPaddingLeft() + getPaddingRight() + (int) (durationMs * pxPerMs),
                getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Thumbnails sit in a vertically centered band of height bgHeight, while slots below span
        // the full height and are drawn afterwards, so they overlay the thumbnails.
        float top = (getHeight() - bgHeight) / 2f;
        for (int i = 0; i < thumbs.size(); i++) {
            long[] range = thumbRanges.get(i);
            rect.set(x(range[0]), top, x(range[1]), top + bgHeight);
            // A null source rect scales the whole bitmap to fill the time range it covers.
            canvas.drawBitmap(thumbs.get(i), null, rect, null);
        }
        for (SnippetSlot slot : slots) {
            rect.set(x(slot.startMs), 0, x(slot.endMs), getHeight());
            canvas.drawRect(rect, slot == centerSlot ? centerPaint : slotPaint);
        }
    }

    private float x(long ms) {
        // Example: with 200 px left padding and 0.12 px/ms, 5000 ms maps to 200 + 600 = 800 px.
        return getPaddingLeft() + ms * pxPerMs;
    }
}
