/*
 * A singleton that shows a LoadingDialog for a fixed delay and then dismisses it. Callers chain
 * setters and then call show; show consumes the stored activity, so setActivity is needed again
 * before every show, while the delay and cancelable settings carry over between calls.
 */
package com.dalmeren.func.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 页面打开时的短暂加载提示：show 后显示 delay 毫秒自动关闭
 */
public class LoadingHelper {

    private static final LoadingHelper instance = new LoadingHelper();

    /**
     * Tied to the main looper, so the delayed dismissal runs on the UI thread whichever thread
     * calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long delay;
    private boolean cancelable = true;
    private Activity activity;

    public static LoadingHelper getInstance() {
        return instance;
    }

    /**
     * 只有一种样式(0)
     */
    public LoadingHelper setType(int type) {
        return this;
    }

    public LoadingHelper setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public LoadingHelper setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public LoadingHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void show() {
        final Activity act = activity;
        // Clearing the field means a second show without setActivity passes null to the dialog,
        // and the singleton does not keep the activity alive.
        activity = null;
        final LoadingDialog dialog = new LoadingDialog(act);
        dialog.setMessageText(null);
        dialog.setCancelable(cancelable);
        dialog.show();
        // The destroyed check skips dismissal after the activity is gone; with the default delay
        // of 0 the dialog closes on the next main-loop pass.
        handler.postDelayed(() -> {
            if (!act.isDestroyed() && dialog.isShowing()) dialog.dismiss();
        }, delay);
    }
}
