/*
 * A title-less dialog with an optional title, a message and cancel/confirm buttons; both buttons
 * go to onClick, which passes the dialog and whether confirm was pressed to the callback. The
 * chained setters change the title and button texts and come in pairs of equivalent names.
 */
package com.dalmeren.func.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmeren.func.R;

/**
 * 确认对话框：标题、内容、取消/确定两个按钮，点击后回调 onConfirm(dialog, 是否确定)
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    public interface ConfirmCallback {
        void onConfirm(Dialog dialog, boolean ok);
    }

    private final ConfirmCallback callback;
    /**
     * The title stays hidden or shown as the layout defines until setTitle makes it visible.
     */
    private final TextView titleText;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public ConfirmDialog2(Context context, String message, ConfirmCallback callback) {
        super(context);
        this.callback = callback;
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_confirm_dialog);
        titleText = findViewById(R.id.confirmTitleText);
        cancelButton = findViewById(R.id.confirmCancelButton);
        confirmButton = findViewById(R.id.confirmOkButton);
        ((TextView) findViewById(R.id.confirmMessageText)).setText(message);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * This overload takes String, so String arguments reach it rather than
     * Dialog.setTitle(CharSequence).
     */
    public ConfirmDialog2 setTitle(String title) {
        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmDialog2 setTitleText(String title) {
        return setTitle(title);
    }

    public ConfirmDialog2 setPositiveText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public ConfirmDialog2 setConfirmText(String text) {
        return setPositiveText(text);
    }

    public ConfirmDialog2 setNegativeText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public ConfirmDialog2 setCancelText(String text) {
        return setNegativeText(text);
    }

    @Override
    public void onClick(View v) {
        // Any click other than confirm reports false; the dialog is not dismissed here, so the
        // callback must dismiss it.
        callback.onConfirm(this, v == confirmButton);
    }
}
