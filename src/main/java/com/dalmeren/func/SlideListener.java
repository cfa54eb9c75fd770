/*
 * Ties the start of a timeline drag to the subtitle screen's playback, so the video stops moving
 * under the user's finger.
 */
package com.dalmeren.func;

import com.dalmeren.func.subview.framewall.SnippetLayout;

class SlideListener implements SnippetLayout.OnSlideListener {

    final VideoSubtitlesActivity activity;

    SlideListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSlideStart() {
        //手指拖动缩略图时暂停播放
        activity.pausePlayback();
    }
}
