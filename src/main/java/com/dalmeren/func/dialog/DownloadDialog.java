/*
 * Modal progress dialog that downloads a URL into a file. setSources stores the target path and
 * URL. show() starts an asynchronous OkHttp call whose DownloadTask posts progress and results
 * back through the main-thread handler. onDownloaded dismisses the dialog and calls finish, while
 * onFailed dismisses it and shows a toast. Cancelling the dialog cancels the call through
 * DownloadCancelListener. With no URL set, show() only displays the dialog.
 */
package com.dalmeren.func.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeren.func.R;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 下载进度对话框：setup().setSources(保存路径, 下载地址) 后 show() 开始下载，
 * 下载完成回调 finish，取消回调 onCancel；没有地址时只显示进度
 */
public class DownloadDialog extends Dialog {

    public interface DownloadCallback {
        void finish();

        void onCancel();
    }

    /**
     * One static client is shared by every dialog, so downloads reuse the same connection pool.
     */
    private static OkHttpClient client = new OkHttpClient();

    final DownloadCallback callback;
    /**
     * Main-looper handler: DownloadTask runs on an OkHttp worker thread and posts all UI work
     * here.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private TextView messageText;
    private ProgressBar progressBar;
    private String path;
    private String url;
    /**
     * Set by show() and read by DownloadCancelListener; it stays null until a download starts.
     */
    Call call;

    public DownloadDialog(Context context) {
        this(context, null);
    }

    public DownloadDialog(Context context, DownloadCallback callback) {
        super(context);
        this.callback = callback;
        setContentView(R.layout.dialog_download);
        messageText = findViewById(R.id.downloadMessage);
        progressBar = findViewById(R.id.downloadProgress);
        // Touching outside does not cancel, but the back key still does.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DownloadCancelListener(this));
    }

    /**
     * Returns the same dialog so that calls can be chained.
     */
    public DownloadDialog setup() {
        return this;
    }

    public DownloadDialog setSources(String path, String url) {
        this.path = path;
        this.url = url;
        return this;
    }

    public DownloadDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * Touches views, so it must run on the main thread; DownloadTask posts it through the handler.
     */
    public void updateProgress(int max, int progress) {
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        super.show();
        if (url != null) {
            // Resets the bar to 0 of 100 before the first progress update arrives.
            updateProgress(100, 0);
            call = client.newCall(new Request.Builder().url(url).build());
            call.enqueue(new DownloadTask(this, path));
        }
    }

    final void onDownloaded() {
        dismiss();
        if (callback != null) {
            callback.finish();
        }
    }

    final void onFailed() {
        dismiss();
        Toast.makeText(getContext(), "下载失败", Toast.LENGTH_LONG).show();
    }
}
