package com.dalmeren.func;

import com.dalmeren.edit.VideoEditCallback;

import app.util.FileUtils;
import app.util.Logger2;

/**
 * FFmpeg editing callback for the "视频加字幕" flow.
 * <p>
 * Wired up by
 * {@link VideoSubtitlesActivity#exportVideo()} to update
 * {@link VideoSubtitlesActivity#progressDialog} while FFmpeg runs,
 * delete the output video when the edit fails, and launch
 * {@link PreviewActivity} with the final video when it finishes.
 */
class SubtitleEditCallback implements VideoEditCallback {

    /**
     * Owning activity; holds {@code progressDialog},
     * {@code outputPath} and the intent whose "vip" flag is forwarded to
     * the preview screen.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Builds a callback bound to the given activity.
     *
     * @param activity activity receiving progress / result callbacks
     */
    SubtitleEditCallback(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // progressDialog is non-null here because exportVideo creates it before starting FFmpeg.
        activity.progressDialog.dismiss();
        // The "vip" flag from the launch intent is forwarded, false when absent.
        PreviewActivity.start(activity.activity, activity.outputPath,
                activity.getIntent().getBooleanExtra("vip", false));
    }

    @Override
    public void onFail(String message) {
        Logger2.errorWithTag("demo_dev", message);
        activity.progressDialog.dismiss();
        activity.showMessage("合成视频失败，请重试");
        // The partial output file is deleted after the failure message.
        FileUtils.deletePath(activity.outputPath);
    }

    @Override
    public void onProgress(float progress) {
        // Progress is treated as a fraction, e.g. 0.42 -> 42.
        activity.progressDialog.updateProgress(100, (int) (progress * 100));
    }

}
