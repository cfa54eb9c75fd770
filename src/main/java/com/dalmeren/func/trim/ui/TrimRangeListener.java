package com.dalmeren.func.trim.ui;

import android.widget.SeekBar;

/**
 * Moves the start or end of the range; the start never passes the end and the end never falls
 * before the start.
 */
class TrimRangeListener implements SeekBar.OnSeekBarChangeListener {

    final AudioTrimmerActivity activity;

    TrimRangeListener(AudioTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == activity.startSeekBar) {
            if (progress > activity.endMs) {
                seekBar.setProgress(activity.endMs);
                return;
            }
            activity.startMs = progress;
        } else {
            if (progress < activity.startMs) {
                seekBar.setProgress(activity.startMs);
                return;
            }
            activity.endMs = progress;
        }
        activity.updateRangeText();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
