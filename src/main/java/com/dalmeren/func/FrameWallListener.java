/*
 * A seek on the frame wall pauses playback first, then seeks; the long position in ms is cast to
 * int for seekTo.
 */
package com.dalmeren.func;

import com.dalmeren.func.subview.framewall.SnippetLayout;

class FrameWallListener implements SnippetLayout.OnSeekListener {

    final VideoSubtitlesActivity activity;

    FrameWallListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSeek(long ms) {
        activity.pausePlayback();
        activity.seekTo((int) ms);
    }
}
