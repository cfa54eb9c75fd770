/*
 * Download-dialog callback for a recommended track: when the download finishes, it posts the
 * listener's music as selected through the listener's adapter, and cancelling does nothing.
 */
package com.dalmeren.func.music;

import com.dalmeren.func.dialog.DownloadDialog;

class MusicRecommendDownloadCallback implements DownloadDialog.DownloadCallback {
    final MusicRecommendDownloadListener listener;

    MusicRecommendDownloadCallback(MusicRecommendDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void finish() {
        listener.adapter.postSelectedEvent(listener.music);
    }
}
