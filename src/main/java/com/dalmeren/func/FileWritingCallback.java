/*
 * Listens to a SoundStreamFileWriter that writes the voice-changed audio to path. On success, it
 * moves to mHandler's thread, hides loading, makes the written file the preview's current audio
 * and re-renders. On failure, it deletes the file, hides loading and asks the user to retry.
 * Progress is only logged.
 */
package com.dalmeren.func;

import app.util.FileUtils;
import app.util.Logger2;

import com.smp.soundtouchandroid.SoundStreamFileWriter;

class FileWritingCallback implements SoundStreamFileWriter.FileWritingListener {

    final TextAnimePreviewActivity activity;

    final String path;

    FileWritingCallback(TextAnimePreviewActivity textAnimePreviewActivity, String path) {
        this.activity = textAnimePreviewActivity;
        this.path = path;
    }

    @Override
    public void onExceptionThrown(String info) {
        Logger2.errorWithTag("dlog", "变音失败 -> " + info);
        // A partly written file would be taken as done on the next try.
        FileUtils.deletePath(path);
        activity.hideLoading();
        activity.showMessage("变声处理失败，请重试~");
    }

    /**
     * The parameter is always the field's own path, passed from onFinishedWriting.
     */
    private void applyWrittenFile(String path) {
        activity.hideLoading();
        activity.currentAudioPath = path;
        activity.applyAndPreview();
    }

    @Override
    public void onFinishedWriting(boolean usedSoundTouchLib) {
        // The activity updates are posted to mHandler so they run on that handler's thread rather
        // than the writer's.
        activity.mHandler.post(() -> applyWrittenFile(path));
    }

    @Override
    public void onProgressChanged(int completed, double progress, long outputAudioFrameCount) {
        Logger2.info("dlog", "onProgressChanged -> " + progress);
    }

    @Override
    public void onTrackEnd(int trackNumber) {

    }
}
