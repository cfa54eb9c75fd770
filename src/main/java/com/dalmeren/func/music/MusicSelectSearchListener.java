/*
 * Opens MusicSearchActivity when the select screen's search control is clicked, passing
 * activity.activity to its start method.
 */
package com.dalmeren.func.music;

import android.view.View;

class MusicSelectSearchListener implements View.OnClickListener {
    final MusicSelectActivity activity;

    MusicSelectSearchListener(MusicSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MusicSearchActivity.start(activity.activity);
    }

}
