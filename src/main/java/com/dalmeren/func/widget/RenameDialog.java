/*
 * A dialog with an editable name prefilled from the caller, a cancel action that closes it, and a
 * confirm action that passes the dialog and the current text to OnRenameListener. Title and
 * confirm-button texts can be replaced through chained setters.
 */
package com.dalmeren.func.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeren.func.R;

/**
 * 输入名称的对话框，完成时把名称交给 OnRenameListener（由它决定是否关闭）
 */
public class RenameDialog extends Dialog {

    public interface OnRenameListener {
        void onRename(Dialog dialog, String name);
    }

    private final TextView titleText;
    private final TextView positiveText;

    public RenameDialog(Context context, String name, OnRenameListener listener) {
        super(context);
        setContentView(R.layout.dialog_rename);
        titleText = findViewById(R.id.renameTitleText);
        positiveText = findViewById(R.id.renameOkText);
        EditText nameEdit = findViewById(R.id.renameEdit);
        nameEdit.setText(name);
        // Puts the cursor after the prefilled text; name must not be null because its length is
        // read.
        nameEdit.setSelection(name.length());
        findViewById(R.id.renameCancelText).setOnClickListener(v -> dismiss());
        // The text is read at click time, so the listener gets the edited name; it receives the
        // dialog so it can dismiss it or keep it open, for example after rejecting the name.
        positiveText.setOnClickListener(v -> listener.onRename(this, nameEdit.getText().toString()));
    }

    /**
     * This overload takes String, so String arguments reach it rather than
     * Dialog.setTitle(CharSequence).
     */
    public RenameDialog setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public RenameDialog setPositiveText(String text) {
        positiveText.setText(text);
        return this;
    }
}
