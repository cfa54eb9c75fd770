package com.dalmeren.func.trim.ui;

import app.util.Logger2;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * FFmpeg handler of the trim: on success the cut audio goes back to the caller, on failure a
 * message is shown and the user may pick again.
 */
class TrimResponseHandler extends ExecuteBinaryResponseHandler {

    private final AudioTrimmerActivity activity;

    private final String audioPath;

    TrimResponseHandler(AudioTrimmerActivity activity, String audioPath) {
        this.activity = activity;
        this.audioPath = audioPath;
    }

    @Override
    public void onSuccess(String message) {
        activity.hideLoading();
        activity.finishWithAudio(audioPath);
    }

    @Override
    public void onFailure(String message) {
        Logger2.errorWithTag("devlog", "截取音频失败:" + message);
        activity.hideLoading();
        activity.showMessage("音频截取失败，请重试");
    }
}
