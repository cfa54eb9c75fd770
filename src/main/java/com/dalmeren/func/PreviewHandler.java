/*
 * Handler for the preview's settings. What 1 stores a Float in obj as backgroundAlpha, what 2
 * stores it as audioVolume, then each re-renders the preview. Other codes are ignored, and a
 * non-Float obj throws.
 */
package com.dalmeren.func;

import android.os.Handler;
import android.os.Message;

class PreviewHandler extends Handler {

    final TextAnimePreviewActivity activity;

    PreviewHandler(TextAnimePreviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                activity.backgroundAlpha = (Float) msg.obj;
                activity.applyAndPreview();
                break;
            case 2:
                activity.audioVolume = (Float) msg.obj;
                activity.applyAndPreview();
                break;
        }
    }
}
