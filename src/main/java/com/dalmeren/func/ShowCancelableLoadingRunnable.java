package com.dalmeren.func;

/**
 * Runnable that shows the given {@link BaseActivity}'s loading
 * dialog with a specified message and explicit cancelable flag.
 * Identical to {@link ShowLoadingRunnable} but additionally
 * sets the dialog's cancelable value.
 */
class ShowCancelableLoadingRunnable implements Runnable {

    /**
     * Activity hosting the loading dialog.
     */
    private final BaseActivity activity;

    /**
     * Message rendered inside the dialog.
     */
    private final String message;

    /**
     * Whether the loading dialog can be cancelled.
     */
    private final boolean cancelable;

    /**
     * Builds a runnable bound to the given activity, message and
     * cancelable flag.
     *
     * @param activity   hosting activity
     * @param message    message text to display
     * @param cancelable whether the dialog is cancelable
     */
    ShowCancelableLoadingRunnable(BaseActivity activity, String message, boolean cancelable) {
        this.activity = activity;
        this.message = message;
        this.cancelable = cancelable;
    }

    /**
     * Shows (or updates) the loading dialog when not finishing.
     */
    @Override
    public void run() {
        // Does nothing while the activity is finishing or when it has no loadingDialog.
        if (!activity.activity.isFinishing()) {
            if (activity.loadingDialog != null) {
                activity.loadingDialog.setMessageText(message);
                // The cancelable flag is applied on every run, so it also changes a dialog that is
                // already showing.
                activity.loadingDialog.setCancelable(cancelable);
                // show() is called only when hidden, so a visible dialog just gets its new message
                // and flag.
                if (!activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                }
            }
        }
    }

}
