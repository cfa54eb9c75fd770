package com.dalmeren.func;

import android.media.MediaPlayer;

/**
 * MediaPlayer onPrepared listener for {@link VideoSubtitlesActivity}.
 * <p>
 * Sets up the video layout and snippets, wires the seek bar and starts
 * playback.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    /**
     * Owning activity whose video view state is updated.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Constructor bound to the hosting activity.
     *
     * @param activity owning activity
     */
    VideoPreparedListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    /**
     * Sets up the video, sets the seek bar range to the video duration
     * and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // setupVideo runs first so the layout ratio, duration and snippets are ready before
        // playback.
        activity.setupVideo(mp);
        // The max is in ms, matching the getCurrentPosition values the progress handler writes.
        activity.seekBar.setMax(activity.videoView.getDuration());

        activity.videoView.start();
        // Also starts the 100 ms progress loop.
        activity.updatePlayState(true);
    }

}
