/*
 * Cancel handler for DownloadDialog. It aborts the running HTTP call, if any, then notifies the
 * dialog's callback.
 */
package com.dalmeren.func.dialog;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {
    final DownloadDialog dialog;

    DownloadCancelListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface d) {
        // 取消对话框也停止下载
        if (dialog.call != null) {
            // DownloadTask checks isCanceled, so cancelling here produces no failure toast.
            dialog.call.cancel();
        }
        if (dialog.callback != null) {
            dialog.callback.onCancel();
        }
    }
}
