/*
 * Runnable that pauses the preview's animeManager when run.
 */
package com.dalmeren.func;

class PausePlaybackTask implements Runnable {

    final TextAnimePreviewActivity activity;

    PausePlaybackTask(TextAnimePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animeManager.pause();
    }
}
