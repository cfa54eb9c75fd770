/*
 * A TextView that reports drag positions but never moves itself: on touch-down it records the
 * finger's screen position and its own left/top, and on each move it sends the clamped new
 * left/top to the DragListener. The listener must apply those coordinates, for example through
 * layout params, to make the view follow the finger. Horizontal movement can be switched off, so x
 * stays at the left recorded on touch-down.
 */
package com.dalmeren.func.subview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 可在父布局内拖动的 TextView，拖动时回调新的左上角位置
 */
public class DragTextView extends TextView {

    public interface DragListener {
        void onDragStart();

        void onDragMove(int x, int y);
    }

    private boolean canDragHorizontal = true;
    private DragListener dragListener;
    private float downX;
    private float downY;
    private int downLeft;
    private int downTop;

    public DragTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanDragHorizontal(boolean canDragHorizontal) {
        this.canDragHorizontal = canDragHorizontal;
    }

    public void setOnDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because they do not shift when the listener
                // moves this view, whereas view-local coordinates would.
                downX = event.getRawX();
                downY = event.getRawY();
                downLeft = getLeft();
                downTop = getTop();
                if (dragListener != null) {
                    dragListener.onDragStart();
                }
                // Consuming ACTION_DOWN is what makes the framework deliver the following
                // ACTION_MOVE events to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = downLeft;
                if (canDragHorizontal) {
                    x = clamp(downLeft + (int) (event.getRawX() - downX), parent.getWidth() - getWidth());
                }
                // The limit keeps the view inside its parent: with a parent 500 px high and a view
                // 100 px high the top may range from 0 to 400, so a drag to 450 reports 400 and a
                // drag to -20 reports 0.
                int y = clamp(downTop + (int) (event.getRawY() - downY), parent.getHeight() - getHeight());
                if (dragListener != null) {
                    dragListener.onDragMove(x, y);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Upper bound is applied first, so when the view is larger than its parent (negative max) the
     * result is 0.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
