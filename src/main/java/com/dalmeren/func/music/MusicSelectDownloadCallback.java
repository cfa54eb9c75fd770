/*
 * Finishes the download started by MusicSelectClickListener: it sets the track's path to the
 * download target, redraws the list and posts the track as selected. Cancelling changes nothing.
 */
package com.dalmeren.func.music;

import com.dalmeren.func.dialog.DownloadDialog;

class MusicSelectDownloadCallback implements DownloadDialog.DownloadCallback {

    final MusicSelectClickListener clickListener;
    final String path;

    MusicSelectDownloadCallback(MusicSelectClickListener clickListener, String path) {
        this.clickListener = clickListener;
        this.path = path;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void finish() {
        // The path was captured when the download began, so it names the file the dialog wrote.
        clickListener.music.setPath(path);
        clickListener.adapter.notifyDataSetChanged();
        clickListener.adapter.notifyMusicSelected(clickListener.music);
    }
}
