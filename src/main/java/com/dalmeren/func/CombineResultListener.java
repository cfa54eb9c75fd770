/*
 * Reacts to combine events for TextAnimePreviewActivity. onStart stamps the time. onFinish logs
 * the elapsed time, then on the UI thread hides loading, opens PreviewActivity on outputPath and
 * closes the preview screen. onError only hides loading, and progress is only logged.
 */
package com.dalmeren.func;

import android.util.Log;

import app.util.FileUtils;

import com.dalmeren.anime.combine.CombineListener;
import com.dalmeren.event.Extras;

class CombineResultListener implements CombineListener {

    final TextAnimePreviewActivity activity;

    CombineResultListener(TextAnimePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode) {
        Log.e("devlog", "错误：" + errorCode);
        activity.hideLoading();
    }

    @Override
    public void onFinish() {
        Log.e("devlog", "耗时：" + (System.currentTimeMillis() - activity.lastPreviewTime) + " " + FileUtils.getFileNameWithoutExtension(activity.audioPath));
        // Goes through runOnUiThread because openPreview touches dialogs and activities, whatever
        // thread reports completion.
        activity.runOnUiThread(() -> openPreview());
    }

    private void openPreview() {
        activity.hideLoading();
        // The VIP flag comes from the Intent that opened the preview screen and defaults to false.
        PreviewActivity.start(activity.activity, activity.outputPath, activity.getIntent().getBooleanExtra(Extras.VIP, false));
        activity.finish();
    }

    @Override
    public void onProgress(float progress) {
        Log.e("devlog", "进度：" + progress);
    }

    @Override
    public void onStart() {
        activity.lastPreviewTime = System.currentTimeMillis();
    }
}
