/*
 * Click listener that finishes the WebActivity passed to its constructor, closing the page.
 */
package com.rennevel.ttjj.activity;

import android.view.View;

/**
 * 网页界面的返回
 */
public class WebBackListener implements View.OnClickListener {

    private WebActivity activity;

    public WebBackListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
