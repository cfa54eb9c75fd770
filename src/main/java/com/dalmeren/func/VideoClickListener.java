/*
 * Tapping the video preview switches between playing and paused through the activity's
 * togglePlayback.
 */
package com.dalmeren.func;

import android.view.View;

class VideoClickListener implements View.OnClickListener {

    final VideoSubtitlesActivity activity;

    VideoClickListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePlayback();
    }
}
