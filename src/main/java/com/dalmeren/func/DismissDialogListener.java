package com.dalmeren.func;

import android.app.Dialog;

import com.dalmeren.func.widget.ConfirmDialog2;

/**
 * Confirm callback that simply dismisses the dialog and ignores the
 * user's choice.
 * <p>
 * Wired to the {@code ConfirmDialog2} presented by
 * {@link VideoSubtitlesActivity#showMessage(String)}.
 */
class DismissDialogListener implements ConfirmDialog2.ConfirmCallback {

    /**
     * Activity owning the dialog.
     */
    private final VideoSubtitlesActivity activity;

    /**
     * Constructor bound to the given activity.
     *
     * @param activity activity owning the dialog
     */
    DismissDialogListener(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    /**
     * Dismisses the dialog without further action.
     */
    @Override
    public void onConfirm(Dialog dialog, boolean ok) {
        // Both buttons only close the dialog. The ok flag is ignored.
        dialog.dismiss();
    }

}
