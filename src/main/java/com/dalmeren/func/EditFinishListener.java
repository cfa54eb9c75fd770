/*
 * When the download dialog finishes, sets the preview background to type 2 with the downloaded
 * path and re-renders the preview. Cancelling changes nothing.
 */
package com.dalmeren.func;

import com.dalmeren.func.dialog.DownloadDialog;

class EditFinishListener implements DownloadDialog.DownloadCallback {

    final TextAnimePreviewActivity activity;

    final String path;

    EditFinishListener(TextAnimePreviewActivity previewActivity, String path) {
        this.activity = previewActivity;
        this.path = path;
    }

    @Override
    public void finish() {
        activity.backgroundType = 2;
        activity.backgroundPath = path;
        activity.applyAndPreview();
    }

    @Override
    public void onCancel() {

    }
}
