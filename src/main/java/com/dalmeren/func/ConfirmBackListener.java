/*
 * Confirm click: returns every subtitle word in snippetWords to the caller under the "words" extra
 * with RESULT_OK, then closes the screen.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * 确定：把字幕词组返回给调用界面
 */
class ConfirmBackListener implements View.OnClickListener {

    final VideoSubtitlesActivity activity;

    ConfirmBackListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The ArrayList is Serializable for putExtra, while the map's values view need not be.
        data.putExtra("words", new ArrayList<>(activity.snippetWords.values()));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
