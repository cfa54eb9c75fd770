package com.dalmeren.func;

import android.widget.SeekBar;

import com.dalmeren.api.AudioPlayer;

/**
 * Seek bar of TextAnimeEditActivity (audio) and VideoSubtitlesActivity (video); progress is in ms
 * in both. Touching the bar pauses playback, dragging it seeks.
 */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private TextAnimeEditActivity editActivity;
    private VideoSubtitlesActivity subtitlesActivity;

    SeekBarListener(TextAnimeEditActivity activity) {
        this.editActivity = activity;
    }

    SeekBarListener(VideoSubtitlesActivity activity) {
        this.subtitlesActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the handlers during playback is ignored.
        if (!fromUser) return;
        if (editActivity != null) {
            AudioPlayer.getInstance().seekTo(progress);
        } else {
            subtitlesActivity.seekTo(progress);
            subtitlesActivity.snippetContainer.setSnippetSeekBarCenterValue(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (editActivity != null) {
            if (editActivity.isPlaying()) editActivity.pausePlayback();
        } else {
            subtitlesActivity.pausePlayback();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
