// Stand-in for Umeng share (com.umeng.socialize.ShareAction): a share board over Android's share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

/**
 * open() lists the platforms; picking one hands the link to the system share sheet (no WeChat
 * here) and reports onStart, then onResult, through the callback.
 */
public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA[] platforms;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        String[] labels = new String[platforms.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = platforms[i].toString();
        }
        new AlertDialog.Builder(activity)
                .setTitle(config.titleText)
                .setItems(labels, (dialog, which) -> share(platforms[which], config.titleText))
                .setNegativeButton(config.cancelButtonText, null)
                .show();
    }

    private void share(SHARE_MEDIA platform, String chooserTitle) {
        callback.onStart(platform);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.title)
                .putExtra(Intent.EXTRA_TEXT, web.title + "\n" + web.description + "\n" + web.url);
        activity.startActivity(Intent.createChooser(send, chooserTitle));
        // This is reported as soon as the chooser opens, whether or not anything is sent, and this
        // stub never calls onError or onCancel. Umeng instead reports the outcome the platform
        // returns.
        callback.onResult(platform);
    }
}
