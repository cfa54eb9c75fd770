/*
 * When recording ends, sets the prompt back, keeps the file and its final duration, and pauses the
 * timer. It then clears canResume so ticks stop checking the limit, stops the animation and offers
 * conversion.
 */
package com.dalmeren.func;

class RecordFinishedTask implements Runnable {

    final RecordCallback owner;

    final String path;

    RecordFinishedTask(RecordCallback recordCallback, String path) {
        this.owner = recordCallback;
        this.path = path;
    }

    @Override
    public void run() {
        owner.activity.tipText.setText("点击录音");
        owner.activity.audioPath = path;
        owner.activity.recordedMs = owner.activity.audioDurationMs;
        owner.activity.chronometer.pause();
        owner.activity.canResume = false;
        owner.activity.stopRecordAnimation();
        owner.activity.showConvertDialog();
    }
}
