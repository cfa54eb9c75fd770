/*
 * On a recording error, pauses the chronometer and resets the recording, passing true.
 */
package com.dalmeren.func;

class RecordErrorTask implements Runnable {

    final RecordCallback owner;

    RecordErrorTask(RecordCallback recordCallback) {
        this.owner = recordCallback;
    }

    @Override
    public void run() {
        owner.activity.chronometer.pause();
        owner.activity.resetRecording(true);
    }
}
