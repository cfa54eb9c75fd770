package com.dalmeren.func;

/**
 * Runnable that shows the given {@link BaseActivity}'s loading
 * dialog with a specified message, unless the activity is finishing.
 */
class ShowLoadingRunnable implements Runnable {

    /**
     * Activity hosting the loading dialog.
     */
    private final BaseActivity activity;

    /**
     * Message rendered inside the dialog.
     */
    private final String message;

    /**
     * Builds a runnable bound to the given activity and message.
     *
     * @param activity hosting activity
     * @param message  message text to display
     */
    ShowLoadingRunnable(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    /**
     * Shows (or updates) the loading dialog when not finishing.
     */
    @Override
    public void run() {
        // Nothing is shown while the activity is finishing or when it has no loadingDialog.
        if (!activity.activity.isFinishing()) {
            if (activity.loadingDialog != null) {
                // The message is updated even when the dialog is already open. show() is called
                // only when it is hidden, so it is never shown twice.
                activity.loadingDialog.setMessageText(message);
                if (!activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                }
            }
        }
    }

}
