/*
 * A TextView clock that shows minutes:seconds of elapsed time. The tick Runnable recomputes the
 * elapsed time from base, fires the listener and reschedules itself while running. start shifts
 * base back by the time already counted so a paused clock resumes where it stopped, pause cancels
 * the ticks, and stop also resets the count to zero.
 */
package com.dalmeren.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 计时器：显示 分:秒，每秒回调一次；暂停后再 start 从已计时长继续
 */
public class Chronometer extends TextView {

    public interface OnTickListener {
        void onTick(Chronometer chronometer);
    }

    /**
     * Moment of zero on the SystemClock.elapsedRealtime scale; the elapsed time is always measured
     * from here.
     */
    private long base;
    private long timeElapsed;
    private boolean running;
    private OnTickListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            if (listener != null) listener.onTick(Chronometer.this);
            // 对齐到整秒
            if (running) postDelayed(this, 1000 - timeElapsed % 1000);
        }
    };

    public Chronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts the clock at zero and shows "00:00" straight away.
        setBase(SystemClock.elapsedRealtime());
    }

    public void setBase(long base) {
        this.base = base;
        update();
    }

    public void start() {
        // Example: after 7300 ms counted, base is set 7300 ms before now, so the display continues
        // from 00:07.
        base = SystemClock.elapsedRealtime() - timeElapsed;
        running = true;
        // Removing a pending tick first keeps two tick loops from running at once when start is
        // called twice.
        removeCallbacks(tick);
        tick.run();
    }

    public void pause() {
        running = false;
        removeCallbacks(tick);
    }

    public void stop() {
        pause();
        // The text still shows the old time until the next update, which happens through setBase
        // or start.
        timeElapsed = 0;
    }

    public long getTimeElapsed() {
        return timeElapsed;
    }

    public void setOnChronometerTickListener(OnTickListener listener) {
        this.listener = listener;
    }

    private void update() {
        // Also runs from setBase, so calling setBase while paused overwrites the counted time;
        // e.g. 2300 ms elapsed is 2 s and shows "00:02", and the next tick comes after 700 ms.
        timeElapsed = SystemClock.elapsedRealtime() - base;
        long s = timeElapsed / 1000;
        setText(String.format(Locale.US, "%02d:%02d", s / 60, s % 60));
    }
}
