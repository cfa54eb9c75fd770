package com.dalmeren.func;

/**
 * Dismisses the activity's loading dialog if it is showing.
 */
class HideLoadingRunnable implements Runnable {

    private final BaseActivity activity;

    HideLoadingRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
