package com.dalmeren.func;

import android.app.Activity;
import android.app.Dialog;

import com.dalmeren.func.widget.ConfirmDialog2;

/**
 * Dialog callback of {@link ConvertActivity} that sets
 * {@code RESULT_OK} and finishes the activity.
 */
class ConvertSuccessListener implements ConfirmDialog2.ConfirmCallback {

    /**
     * Owning activity; used to finalize the result.
     */
    private final ConvertActivity activity;

    /**
     * Constructor that binds this callback to an activity.
     *
     * @param activity activity to finalize after confirm
     */
    ConvertSuccessListener(ConvertActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns to the caller with {@code RESULT_OK}.
     *
     * @param dialog dismissed dialog
     * @param ok     tapped button
     */
    @Override
    public void onConfirm(Dialog dialog, boolean ok) {
        dialog.dismiss();
        // RESULT_OK is set without a data Intent. The ok flag is ignored, so either button counts
        // as success.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
