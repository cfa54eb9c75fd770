package com.dalmeren.func;

import android.app.Dialog;

import com.dalmeren.func.widget.ConfirmDialog2;

/**
 * Callback for the retry dialog of {@link ConvertActivity}.
 * <p>
 * If the user taps the positive button, a fresh
 * {@link ConvertActivity.ConvertTask} is created with the activity's
 * path and started on a new thread. Otherwise the convert activity is
 * finished.
 */
class ConvertRetryListener implements ConfirmDialog2.ConfirmCallback {

    /**
     * Owning activity; used to recreate the worker and close on
     * cancel.
     */
    private final ConvertActivity activity;

    /**
     * Constructor bound to the given activity.
     *
     * @param activity activity whose {@code convertTask} is recreated on retry
     */
    ConvertRetryListener(ConvertActivity activity) {
        this.activity = activity;
    }

    /**
     * Restarts the task on OK or finishes the screen on cancel.
     *
     * @param dialog dismissed dialog
     * @param ok     tapped button
     */
    @Override
    public void onConfirm(Dialog dialog, boolean ok) {
        dialog.dismiss();
        if (ok) {
            // A new ConvertTask on the same path. The previous task object is replaced.
            activity.convertTask = activity.new ConvertTask(activity.path);
            new Thread(activity.convertTask).start();
        } else {
            //不再进行识别
            activity.finish();
        }
    }

}
