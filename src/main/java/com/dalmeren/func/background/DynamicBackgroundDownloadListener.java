package com.dalmeren.func.background;

import com.dalmeren.func.dialog.DownloadDialog;

/**
 * Runs when the download dialog ends. finish applies the downloaded file at path to the fragment,
 * while cancel leaves the current background unchanged.
 */
class DynamicBackgroundDownloadListener implements DownloadDialog.DownloadCallback {
    final DynamicBackgroundItemClickListener dynamicBackgroundItemClickListener;
    final String path;

    DynamicBackgroundDownloadListener(DynamicBackgroundItemClickListener dynamicBackgroundItemClickListener, String path) {
        this.dynamicBackgroundItemClickListener = dynamicBackgroundItemClickListener;
        this.path = path;
    }

    @Override
    public void finish() {
        DynamicBackgroundFragment.applyBackground(dynamicBackgroundItemClickListener.fragment, path);
    }

    @Override
    public void onCancel() {

    }
}
