/*
 * Horizontal timeline with a fixed white cursor at its center: the scroll offset in pixels divided
 * by pxPerMs gives the time under the cursor, kept in centerMs. Callers must call setDimensions,
 * then initLayout, then setDuration; most methods that reach snippetLayout do not check it for
 * null, so they fail if called before initLayout. Snippets are added and removed by id, and after
 * each change or scroll checkCenter decides which slot lies under the cursor and reports changes
 * to the center-snippet listener. Scrolling caused by the user's touch also reports the new time
 * through onSeek, while positions set from code do not.
 */
package com.dalmeren.func.subview.framewall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 可横向滑动的片段时间轴，中间竖线是当前时间(center value)
 */
public class SnippetSeekBarContainer extends HorizontalScrollView {

    private SnippetLayout snippetLayout;
    private int containerHeight;
    private int bgHeight;
    private int frameWidth;
    /**
     * Time in ms under the cursor, updated both by code (setSnippetSeekBarCenterValue) and by user
     * scrolling.
     */
    private long centerMs;
    /**
     * Ids start at 1 and only increase, so an id is never reused within one container, even after
     * removal.
     */
    private long nextId = 1;
    private boolean needOccupyChecker;
    /** 手指拖动开始后的滚动才回调 onSeek，代码设置的位置不回调 */
    private boolean userSliding;
    private SnippetLayout.OnSeekListener centerValueChangeListener;
    private SnippetLayout.OnCenterSnippetListener centerSnippetListener;
    private SnippetLayout.OnSlideListener slideListener;
    private final Paint cursorPaint = new Paint();

    public SnippetSeekBarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStrokeWidth(3);
    }

    public void setDimensions(int containerHeight, int bgHeight, int frameWidth) {
        this.containerHeight = containerHeight;
        this.bgHeight = bgHeight;
        this.frameWidth = frameWidth;
    }

    public void initLayout() {
        removeAllViews();
        snippetLayout = new SnippetLayout(getContext());
        snippetLayout.bgHeight = bgHeight;
        // A thumbnail frame covers one second: frameWidth 120 px gives 0.12 px/ms.
        snippetLayout.pxPerMs = frameWidth / 1000f;
        // Half-width padding on each side lets time 0 and the end both reach the center cursor;
        // getWidth is 0 before the first layout, so onSizeChanged sets the padding again once the
        // size is known.
        snippetLayout.setPadding(getWidth() / 2, 0, getWidth() / 2, 0);
        addView(snippetLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, containerHeight));
    }

    public void setDuration(long durationMs) {
        snippetLayout.durationMs = durationMs;
        snippetLayout.requestLayout();
    }

    public void setNeedOccupyChecker(boolean needOccupyChecker) {
        this.needOccupyChecker = needOccupyChecker;
    }

    public void setCenterSnippetListener(SnippetLayout.OnCenterSnippetListener listener) {
        this.centerSnippetListener = listener;
    }

    public void setCenterValueChangeListener(SnippetLayout.OnSeekListener listener) {
        this.centerValueChangeListener = listener;
    }

    public void setSlideListener(SnippetLayout.OnSlideListener listener) {
        this.slideListener = listener;
    }

    /** 代码移动游标(播放进度)，不回调 onSeek */
    public void setSnippetSeekBarCenterValue(long ms) {
        userSliding = false;
        centerMs = ms;
        if (snippetLayout != null) {
            // Because of the left padding of half the width, scrolling by ms * pxPerMs puts that
            // time exactly under the cursor, e.g. 5000 ms at 0.12 px/ms scrolls to 600 px.
            scrollTo((int) (ms * snippetLayout.pxPerMs), 0);
        }
        checkCenter();
    }

    public long addSnippetAtCenter(long durationMs) {
        return addSnippetAt(centerMs, durationMs);
    }

    /**
     * 开启占用检查时片段不能重叠：开始时间落在已有片段内就后移到它的结尾，结尾截到下一个片段的开始。
     * 片段都限制在视频时长内。
     */
    public long addSnippetAt(long startMs, long durationMs) {
        // Negative starts become 0. With the occupancy check on, the loop repeats until start is
        // inside no slot, because moving to one slot's end can land inside another: with [0,1000)
        // and [1000,3000), a start of 500 moves to 1000 and then to 3000.
        long duration = snippetLayout.durationMs;
        long start = Math.max(0, startMs);
        boolean moved = needOccupyChecker;
        while (moved) {
            moved = false;
            for (SnippetLayout.SnippetSlot slot : snippetLayout.slots) {
                if (slot.startMs <= start && start < slot.endMs) {
                    start = slot.endMs;
                    moved = true;
                }
            }
        }
        // The end is cut at the start of the next slot: start 3000 with 2000 ms and a slot
        // beginning at 4000 gives [3000,4000). A start pushed to the video's end yields a
        // zero-length slot; with the check off, slots may overlap.
        start = Math.min(start, duration);
        long end = Math.min(start + durationMs, duration);
        if (needOccupyChecker) {
            for (SnippetLayout.SnippetSlot slot : snippetLayout.slots) {
                if (slot.startMs >= start && slot.startMs < end) {
                    end = slot.startMs;
                }
            }
        }
        SnippetLayout.SnippetSlot slot = new SnippetLayout.SnippetSlot();
        slot.id = nextId++;
        slot.startMs = start;
        slot.endMs = end;
        snippetLayout.slots.add(slot);
        checkCenter();
        return slot.id;
    }

    public SnippetLayout.SnippetSlot getSnippet(long id) {
        for (SnippetLayout.SnippetSlot slot : snippetLayout.slots) {
            if (slot.id == id) {
                return slot;
            }
        }
        return null;
    }

    public void removeSnippet(long id) {
        // An unknown id makes getSnippet return null, and removing null from the list changes
        // nothing unless a null element is present.
        snippetLayout.slots.remove(getSnippet(id));
        checkCenter();
    }

    /** 缩略图铺在 [startMs, endMs) 上 */
    public void addThumbnail(Bitmap bitmap, long startMs, long endMs) {
        snippetLayout.addThumbnail(bitmap, startMs, endMs);
    }

    /**
     * Finds the slot containing centerMs; with overlapping slots the last one in the list wins.
     * The listener fires only when the found slot differs from the previous one, including a
     * change to null, while the redraw happens every time.
     */
    private void checkCenter() {
        if (snippetLayout == null) {
            return;
        }
        SnippetLayout.SnippetSlot found = null;
        for (SnippetLayout.SnippetSlot slot : snippetLayout.slots) {
            if (slot.startMs <= centerMs && centerMs < slot.endMs) {
                found = slot;
            }
        }
        if (found != snippetLayout.centerSlot) {
            snippetLayout.centerSlot = found;
            if (centerSnippetListener != null) {
                centerSnippetListener.onCenterSnippet(found);
            }
        }
        snippetLayout.invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (snippetLayout != null) {
            // Keeps the half-width padding in step with the new width so the cursor mapping stays
            // correct.
            snippetLayout.setPadding(w / 2, 0, w / 2, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Cleared only by setSnippetSeekBarCenterValue, so scrolling that continues after the
            // finger lifts, such as a fling, still reports onSeek.
            userSliding = true;
            if (slideListener != null) {
                slideListener.onSlideStart();
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (userSliding && snippetLayout != null && snippetLayout.pxPerMs > 0) {
            // Example: offset 600 px at 0.12 px/ms gives 5000 ms, capped at the duration; the
            // pxPerMs check avoids dividing by zero before initLayout.
            centerMs = Math.min((long) (l / snippetLayout.pxPerMs), snippetLayout.durationMs);
            checkCenter();
            if (centerValueChangeListener != null) {
                centerValueChangeListener.onSeek(centerMs);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The canvas is in scrolled content coordinates, so adding scrollX keeps the line at the
        // visible center.
        float x = getScrollX() + getWidth() / 2f;
        canvas.drawLine(x, 0, x, getHeight(), cursorPaint);
    }
}
