package com.dalmeren.func;

import java.io.File;

import app.util.Logger2;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * FFmpeg audio-extraction response handler.
 * <p>
 * Used by
 * {@link VideoSubtitlesActivity#extractAudio(String, Runnable)} when the
 * audio track is pulled out of the user's video. On failure it hides the
 * loading overlay and shows a message; on a successful finish it records the path of
 * the extracted audio in the hosting activity's {@code audioPath} field
 * and runs the supplied {@link #callback}.
 */
class AudioExtractHandler extends ExecuteBinaryResponseHandler {

    /**
     * Owning activity; its {@code audioPath} is updated on finish.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Absolute path of the destination WAV file.
     */
    private final String audioPath;

    /**
     * Optional post-extraction action.
     */
    private final Runnable callback;

    /**
     * Set by onFailure; onFinish then publishes nothing and runs no callback.
     */
    private boolean failed;

    /**
     * Builds a handler bound to the owning activity and the FFmpeg
     * invocation.
     *
     * @param activity  owning activity
     * @param audioPath extracted audio path
     * @param callback  callback to run after extraction
     */
    AudioExtractHandler(VideoSubtitlesActivity activity, String audioPath, Runnable callback) {
        this.activity = activity;
        this.audioPath = audioPath;
        this.callback = callback;
    }

    /**
     * Only logs the output size. Publishing the path and running the callback happen in onFinish.
     */
    @Override
    public void onSuccess(String message) {
        File destAudioFile = new File(audioPath);
        Logger2.info("demo_user", "从视频中提取音频==onSuccess destAudioPath="
                + destAudioFile.length());
    }

    @Override
    public void onFailure(String s) {
        Logger2.errorWithTag("demo_user", "从视频中提取音频==onFailure");
        failed = true;
        activity.hideLoading();
        // The callback is not run from here.
        activity.showMessage("音频提取失败，请重试");
    }


    @Override
    public void onProgress(String s) {
        Logger2.info("demo_user", "从视频中提取音频==onProgress " + s);
    }

    @Override
    public void onFinish() {
        Logger2.info("demo_user", "从视频中提取音频==onFinish");
        if (failed) {
            return;
        }
        // Set before the callback runs, because the callback reads activity.audioPath.
        activity.audioPath = audioPath;
        activity.hideLoading();
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    public void onStart() {
        Logger2.info("demo_user", "从视频中提取音频==onStart");
    }
}
