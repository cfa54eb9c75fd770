package com.dalmeren.func;

import android.os.Handler;
import android.os.Message;

import com.dalmeren.api.AudioPlayer;

/**
 * Message 1 moves the seek bar (in ms) with the player and re-arms itself after 100 ms; pause,
 * completion and destroy remove the pending messages.
 */
class EditHandler extends Handler {

    final TextAnimeEditActivity activity;

    EditHandler(TextAnimeEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // audioDuration is in seconds.
            activity.seekBar.setMax((int) (activity.audioDuration * 1000));
            activity.seekBar.setProgress(AudioPlayer.getInstance().getCurrentPosition());
            activity.mHandler.sendEmptyMessageDelayed(1, 100);
        }
    }
}
