/*
 * A vertical timeline that draws one second per scale*5 pixels from the top, with mm:ss ticks down
 * to endS, and hands the words' own drawing and hit tests to a TextFrameView per word. The
 * Timeline getters give those items the same geometry as the axis. A touch picks an item on down.
 * After the touch slop it either drags a word (actions 1 and 2) or scrolls the track by changing
 * trackY. If it never moves, release reports onTextEditDone followed by onWordAction. setWords
 * must set durationS before updateWords uses it.
 */
package com.dalmeren.view.textedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalmeren.func.R;
import com.dalmeren.func.entity.FrameTextWord;

import java.util.ArrayList;
import java.util.List;

import app.core.util.DensityUtil;

/**
 * 文字编辑时间轴：按音频时长从上到下排列词组，点击图标选择、点击文字编辑、新增、删除，
 * 上下拖动词组改变开始时间，拖动空白处滚动
 */
public class TextEditView extends View implements Timeline {

    /**
     * One second is scale * 5 pixels; with scale at 10dp, each second spans 50dp.
     */
    private final float scale = DensityUtil.dpToPx(10); //一秒 scale * 5 像素
    private final float trackHeight = 0.8f;
    private final float originX = DensityUtil.dpToPx(24);
    private final float headerWidth = DensityUtil.dpToPx(4);
    private float labelWidth;

    private float durationS; //音频时长，秒
    /**
     * Reset to durationS on every updateWords, then extended to the latest word start, so a word
     * placed after the audio still gets ticks.
     */
    private float endS; //时间轴的结束时间（音频结束或最后一个词组）
    private List<TextFrameView> items = new ArrayList<>();
    private Bitmap normalIcon, selectedIcon;
    private Paint linePaint;
    private TextPaint labelPaint;
    private TextEditListener listener;
    /**
     * Added to every drawn y and passed to the item hit tests. It is clamped in ACTION_MOVE
     * between minY and 0.
     */
    private float trackY; //滚动偏移，<=0

    private TextFrameView touchItem;
    private int touchIndex;
    /**
     * The action code from the hit item, also used on release to decide between a tap action and
     * the end of a drag.
     */
    private int touchAction;
    private float downY, lastY;
    private boolean moved;
    private int touchSlop;

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalIcon = BitmapFactory.decodeResource(getResources(), R.drawable.textedit_word_nor);
        selectedIcon = BitmapFactory.decodeResource(getResources(), R.drawable.textedit_word_sel);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#4E5672"));
        linePaint.setStrokeWidth(DensityUtil.dpToPx(1));
        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.parseColor("#8A90A6"));
        labelPaint.setTextSize(DensityUtil.spToPx(context, 10));
        labelWidth = labelPaint.measureText("00:00");
        // The system touch slop separates a tap from a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setListener(TextEditListener listener) {
        this.listener = listener;
    }

    public void setWords(List<FrameTextWord> words, float durationS) {
        this.durationS = durationS;
        updateWords(words);
    }

    /**
     * 词组的文字、样式或选择改变后重新生成所有元素
     */
    public void updateWords(List<FrameTextWord> words) {
        // All items are rebuilt from scratch. For example, durationS 12 with words starting at 3
        // and 15 gives endS 15.
        items.clear();
        endS = durationS;
        for (FrameTextWord word : words) {
            TextFrameView item = new TextFrameView(word, normalIcon, selectedIcon);
            item.attachTimeline(this);
            items.add(item);
            endS = Math.max(endS, word.getStartTimeS());
        }
        invalidate();
    }

    /**
     * 第index个词组的位置，-1表示没有点中
     */
    private int hitTest(float x, float y) {
        // The first item whose hitTest gives anything other than -1 wins, and touchAction keeps
        // its code. If none is hit, touchAction ends as -1.
        for (int i = 0; i < items.size(); i++) {
            touchAction = items.get(i).hitTest(x, y, trackY);
            if (touchAction != -1) return i;
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float secondPx = scale * 5;
        // The axis sits right of the header strip and the "00:00" label width, plus half of
        // originX.
        float axisX = headerWidth + labelWidth + originX / 2;
        canvas.drawLine(axisX, originX + trackY, axisX, originX + endS * secondPx + trackY, linePaint);
        // 每秒一个刻度
        for (int s = 0; s <= endS; s++) {
            float y = originX + s * secondPx + trackY;
            canvas.drawLine(axisX - originX / 4, y, axisX, y, linePaint);
            // Drawing the text a third of the text size below the tick roughly centres the label
            // on it.
            canvas.drawText(String.format("%02d:%02d", s / 60, s % 60), headerWidth, y + labelPaint.getTextSize() / 3, labelPaint);
        }
        for (TextFrameView item : items) {
            item.draw(canvas, trackY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY fixes the slop origin, and lastY starts the per-event delta used by
                // dragging and scrolling.
                downY = lastY = y;
                moved = false;
                touchIndex = hitTest(event.getX(), y);
                touchItem = touchIndex == -1 ? null : items.get(touchIndex);
                // Returning true claims the whole gesture, so move and up events come here even
                // when nothing was hit.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop are ignored until one crosses it. After that, moved stays
                // true and the release no longer counts as a tap.
                if (!moved && Math.abs(y - downY) < touchSlop) return true;
                moved = true;
                if (isDraggingWord()) {
                    // 图标和文字可拖动，时间限制在音频范围内
                    float timeS = Math.max(0, Math.min(durationS, touchItem.pixelToTime(y - lastY)));
                    touchItem.layoutAtTime(timeS);
                    if (listener != null) listener.onSeekChanged(true, timeS, touchIndex, touchItem.getWord());
                } else {
                    // Lowest allowed scroll: the height minus 2*originX minus the track length,
                    // capped at 0 so short timelines cannot scroll. For example, 800 - 120 - 20*50
                    // = -320.
                    float minY = Math.min(0, getHeight() - originX * 2 - endS * scale * 5);
                    trackY = Math.max(minY, Math.min(0, trackY + y - lastY));
                }
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (listener != null && touchItem != null) {
                    // A tap with no movement first reports onTextEditDone and then the hit action.
                    // After a word drag, a final onSeekChanged with moving = false carries the
                    // word's start time.
                    if (!moved) {
                        listener.onTextEditDone();
                        listener.onWordAction(touchAction, touchIndex, touchItem.getWord());
                    } else if (isDraggingWord()) {
                        listener.onSeekChanged(false, touchItem.getWord().getStartTimeS(), touchIndex, touchItem.getWord());
                    }
                }
                // The hit item is cleared so the next gesture starts without a target.
                touchItem = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchItem = null;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isDraggingWord() {
        // Only action codes 1 and 2 move a word; any other hit item acts only on tap.
        return touchItem != null && (touchAction == 1 || touchAction == 2);
    }

    /**
     * These getters share the view's fixed geometry with each TextFrameView attached through
     * attachTimeline, so the items line up with the drawn axis.
     */
    @Override
    public float getTrackHeight() {
        return trackHeight;
    }

    @Override
    public float getScale() {
        return scale;
    }

    @Override
    public float getOriginX() {
        return originX;
    }

    @Override
    public float getHeaderWidth() {
        return headerWidth;
    }

    @Override
    public float getLabelWidth() {
        return labelWidth;
    }
}
