/*
 * Save click on the subtitle screen; all of the work is done by the activity's exportVideo.
 */
package com.dalmeren.func;

import android.view.View;

class SaveListener implements View.OnClickListener {

    final VideoSubtitlesActivity activity;

    SaveListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exportVideo();
    }
}
