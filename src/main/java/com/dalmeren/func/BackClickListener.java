package com.dalmeren.func;

import android.view.View;

/**
 * Title bar back button: behaves like the back key.
 */
class BackClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
