/*
 * Links DownloadDialog to BackgroundFragment: finish() hands the target path, which the download
 * has just filled, to applyBackground.
 */
package com.dalmeren.func.background;

import com.dalmeren.func.dialog.DownloadDialog;

/**
 * 图片下载完成后应用，取消则不变
 */
class BackgroundDownloadListener implements DownloadDialog.DownloadCallback {
    final BackgroundFragment fragment;
    /**
     * Local file path that the download writes to and that is returned as the result.
     */
    final String path;

    BackgroundDownloadListener(BackgroundFragment fragment, String path) {
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void finish() {
        BackgroundFragment.applyBackground(fragment, path);
    }

    @Override
    public void onCancel() {
    }
}
