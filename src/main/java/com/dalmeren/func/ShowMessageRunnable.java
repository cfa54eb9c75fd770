/*
 * Runnable form of a short toast: it holds the activity and the text until run, so showing a
 * message can be queued.
 */
package com.dalmeren.func;

import android.widget.Toast;

/**
 * Shows the message as a short toast.
 */
class ShowMessageRunnable implements Runnable {

    private final BaseActivity activity;

    private final CharSequence message;

    ShowMessageRunnable(BaseActivity activity, CharSequence message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
