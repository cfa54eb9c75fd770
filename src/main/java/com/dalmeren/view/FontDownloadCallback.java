/*
 * Links a font download dialog back to a TextFontView: when the download finishes, the font goes
 * out through the view's callback field; cancelling leaves the current font unchanged.
 */
package com.dalmeren.view;

import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.TextFont;

/**
 * 字体下载完成后使用该字体，取消则不变
 */
class FontDownloadCallback implements DownloadDialog.DownloadCallback {

    final TextFontView fontView;
    final TextFont font;

    FontDownloadCallback(TextFontView fontView, TextFont font) {
        this.fontView = fontView;
        this.font = font;
    }

    @Override
    public void finish() {
        fontView.callback.onFontSelected(font);
    }

    @Override
    public void onCancel() {
    }
}
