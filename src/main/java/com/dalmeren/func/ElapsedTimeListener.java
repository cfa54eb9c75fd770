/*
 * On each chronometer tick, stores the elapsed milliseconds in the activity. While canResume is
 * true, it stops the recorder once the whole elapsed seconds reach maxDurationS.
 */
package com.dalmeren.func;

import com.dalmeren.view.Chronometer;

class ElapsedTimeListener implements Chronometer.OnTickListener {

    final TextAnimeActivity activity;

    ElapsedTimeListener(TextAnimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(Chronometer chronometer) {
        activity.audioDurationMs = chronometer.getTimeElapsed();
        if (!activity.canResume) {
            return;
        }
        // Integer division floors the time: with a 15 s limit, 15999 ms gives 15 and stops, while
        // 14999 ms gives 14 and does not.
        if ((int) (activity.audioDurationMs / 1000L) == activity.maxDurationS) {
            if (activity.recorder != null) {
                activity.recorder.stop();
            }
        }
    }
}
