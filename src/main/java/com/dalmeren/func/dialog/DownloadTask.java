/*
 * OkHttp callback that streams a response body into path + ".tmp" and renames it to path once
 * complete. The target file therefore appears only when fully written. Progress, success and
 * failure are posted to the dialog's main-thread handler, and failures caused by cancelling are
 * not reported.
 */
package com.dalmeren.func.dialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 把下载的内容写到临时文件，完成后改名为目标文件，进度回到主线程显示
 */
class DownloadTask implements Callback {
    final DownloadDialog dialog;
    final String path;

    DownloadTask(DownloadDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        // A cancelled call also ends in onFailure. Skipping it here keeps a user cancel from
        // showing the failure toast.
        if (!call.isCanceled()) {
            dialog.handler.post(dialog::onFailed);
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            // A non-2xx status is turned into a failure. Closing the response first releases the
            // connection.
            onFailure(call, new IOException("HTTP " + response.code()));
            return;
        }
        File tmpFile = new File(path + ".tmp");
        long total = response.body().contentLength();
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int lastProgress = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                sum += len;
                // Integer percent: for example, 50000 of 200000 bytes gives 25. An unknown length
                // of -1 keeps it at 0.
                final int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                // Posts only when the percent changes, so there is at most one post per percent
                // step.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    dialog.handler.post(() -> dialog.updateProgress(100, progress));
                }
            }
        } catch (IOException e) {
            // The partial temp file is removed before reporting the failure.
            tmpFile.delete();
            onFailure(call, e);
            return;
        }
        // The rename happens only after the streams close, so a failed rename is reported as a
        // failure and onDownloaded never runs.
        if (tmpFile.renameTo(new File(path))) {
            dialog.handler.post(dialog::onDownloaded);
        } else {
            onFailure(call, new IOException("rename failed: " + path));
        }
    }
}
