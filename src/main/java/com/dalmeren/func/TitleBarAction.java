/*
 * Confirm click on the text edit screen: returns the edited words under the "words" extra with
 * RESULT_OK, then closes.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;

/**
 * 确定：编辑后的词组以RESULT_OK返回
 */
class TitleBarAction implements View.OnClickListener {

    final TextAnimeEditActivity activity;

    TitleBarAction(TextAnimeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The cast selects the Serializable overload of putExtra, so the list object must really
        // be serializable at runtime.
        data.putExtra("words", (Serializable) activity.words);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
