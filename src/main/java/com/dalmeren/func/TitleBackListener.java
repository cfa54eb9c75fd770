/*
 * Title back click on the subtitle screen; it calls finish directly instead of going through
 * onBackPressed.
 */
package com.dalmeren.func;

import android.view.View;

class TitleBackListener implements View.OnClickListener {

    final VideoSubtitlesActivity activity;

    TitleBackListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
