/*
 * Bridges recorder callbacks to TextAnimeActivity. Start, finish and error each log, then hand a
 * task to runOnUiThread, because those tasks change views and the chronometer whatever thread the
 * recorder reports on.
 */
package com.dalmeren.func;

import app.util.Logger2;

import com.dalmeren.func.callback.RecordListener;

class RecordCallback implements RecordListener {

    final TextAnimeActivity activity;

    RecordCallback(TextAnimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish(String path) {
        Logger2.errorWithTag("devlog", "录音结束了:" + path);
        activity.runOnUiThread(new RecordFinishedTask(this, path));
    }

    @Override
    public void onError(int errorCode) {
        Logger2.errorWithTag("devlog", "录音出错了，" + errorCode);
        activity.runOnUiThread(new RecordErrorTask(this));
    }

    @Override
    public void onStart() {
        Logger2.errorWithTag("devlog", "开始录音了");
        activity.runOnUiThread(new RecordStartedTask(this));
    }
}
