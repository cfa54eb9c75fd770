/*
 * A title-less dialog showing a spinner and one optional line of text.
 */
package com.dalmeren.func.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmeren.func.R;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;

    public LoadingDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_loading_dialog);
        messageText = findViewById(R.id.loadingMessageText);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
        // Null or empty text hides the line, leaving only the spinner.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
