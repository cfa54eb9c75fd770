/*
 * Stores previewScale, the preview height divided by the video height, once the preview has its
 * laid-out size.
 */
package com.dalmeren.func;

/**
 * 预览区按视频比例布局后，记下预览像素与视频像素之比(buildSubtitleLines 用它换算)
 */
class LayoutReadyRunnable implements Runnable {

    final VideoSubtitlesActivity activity;

    LayoutReadyRunnable(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A 960 px preview for a 1920 px video gives 0.5.
        activity.previewScale = activity.contentLayout.getHeight() / (float) activity.videoHeight;
    }
}
