package com.dalmeren.func;

import android.media.MediaPlayer;

/**
 * MediaPlayer onCompletion listener for {@link VideoSubtitlesActivity}.
 * <p>
 * Resets the play/pause button state when playback reaches the end.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    /**
     * Owning activity whose play state is reset on completion.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Constructor bound to the hosting activity.
     *
     * @param activity owning activity
     */
    VideoCompletionListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the play button.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clears pending progress messages, so the seek bar stays at its last position.
        activity.updatePlayState(false);
    }

}
