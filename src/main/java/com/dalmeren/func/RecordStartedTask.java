/*
 * When recording starts, clears the previous path and duration, restarts the chronometer by
 * setting its base to elapsedRealtime, and starts the record animation.
 */
package com.dalmeren.func;

import android.os.SystemClock;

class RecordStartedTask implements Runnable {

    final RecordCallback owner;

    RecordStartedTask(RecordCallback recordCallback) {
        this.owner = recordCallback;
    }

    @Override
    public void run() {
        owner.activity.tipText.setText("点击停止");
        owner.activity.audioPath = null;
        owner.activity.recordedMs = 0L;
        owner.activity.chronometer.setBase(SystemClock.elapsedRealtime());
        owner.activity.chronometer.start();
        owner.activity.startRecordAnimation();
    }
}
