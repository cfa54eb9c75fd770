package com.dalmeren.func;

import android.os.Handler;
import android.os.Message;

/**
 * UI-thread handler that paces playback progress updates.
 * <p>
 * Declared as
 * {@link VideoSubtitlesActivity#mHandler}. On each progress message the
 * handler reads the current video position, updates the seek bar and
 * the snippet container center value, and re-arms itself after 100 ms.
 * {@link VideoSubtitlesActivity#updatePlayState(boolean)} removes the
 * pending messages when playback stops.
 */
class PlaybackProgressHandler extends Handler {

    /**
     * Owning activity whose video and seek-bar state is updated.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Constructor bound to the hosting activity.
     *
     * @param activity owning activity
     */
    PlaybackProgressHandler(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards each progress message to the seek bar and re-arms itself.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == activity.progressMessage) {
            int value = activity.videoView.getCurrentPosition();
            activity.seekBar.setProgress(value);
            // Moves the snippet strip with playback, keeping the center value in step with the
            // seek bar.
            activity.snippetContainer.setSnippetSeekBarCenterValue(value);
            // Re-arms every 100 ms. The chain stops only when updatePlayState(false) clears
            // pending messages.
            activity.mHandler.sendEmptyMessageDelayed(activity.progressMessage, 100L);
        }
    }

}
