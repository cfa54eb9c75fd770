/*
 * Save click: a VIP user gets the rename dialog for the current video, and everyone else is sent
 * to requestVip.
 */
package com.dalmeren.func;

import android.view.View;

/**
 * 保存视频：会员可以命名保存，否则先请求会员
 */
class SaveClickListener implements View.OnClickListener {

    final PreviewActivity activity;

    SaveClickListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.vip) {
            activity.showRenameDialog(activity.path);
        } else {
            activity.requestVip();
        }
    }
}
