/*
 * Sends a recorded audio file to the conversion API and returns the List<AudioConvertText> it
 * yields to the caller under WORDS with RESULT_OK. onCreate reads the PATH and need_cut extras and
 * runs a ConvertTask on a new thread. Each run checks the file, sends CONVERT_START to mHandler,
 * then uploads if no taskId is set or otherwise queries taskId; replies go to observer classes.
 * scheduleRetry posts a RetryRunnable on the inherited handler up to six times, then asks whether
 * to keep waiting.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.net.api.ApiClient;
import app.net.api.RxHelper;
import app.util.Logger2;

import com.dalmeren.event.Extras;
import com.dalmeren.func.callback.ConvertCallback;
import com.dalmeren.func.entity.AudioConvertText;
import com.dalmeren.func.widget.ConfirmDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ConvertActivity extends BaseActivity {


    /**
     * What codes for mHandler; SHOW_MESSAGE_DELAY carries its text in obj.
     */
    static final int CONVERT_START = 1001;
    static final int CONVERT_STOP = 1002;
    static final int SHOW_MESSAGE_DELAY = 1003;

    String path;
    long startTime;
    ConvertTask convertTask;

    /**
     * Separate from the inherited handler, which carries the retry runnables.
     */
    private Handler mHandler = new ConvertHandler(this);

    /**
     * An empty taskId makes run upload; a set one makes it query.
     */
    String taskId;

    private HashMap<String, String> resultMap = new LinkedHashMap<>();

    /**
     * Counts scheduleRetry calls: calls 1 to 6 post a retry, and call 7 onward (7 > 6) shows the
     * dialog.
     */
    private int retryCount = 0;

    /**
     * Sent with the upload; true unless the screen was opened with startWithoutCut.
     */
    private boolean needCut = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert);
        path = getIntent().getStringExtra(Extras.PATH);
        needCut = getIntent().getBooleanExtra("need_cut", true);
        // The dialog cannot be dismissed by back or by touching outside it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        // A null or empty path starts no task; only the delayed message is sent.
        if (!TextUtils.isEmpty(path)) {
            convertTask = new ConvertTask(path);
            new Thread(convertTask).start();
        } else {
            showMessageDelayed("无效音频文件，请重新录制");
        }
    }

    @Override
    protected void onDestroy() {
        // Drops every queued retry, so no upload or query runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    /**
     * Back and menu are consumed, so neither key leaves the screen during conversion.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same as start, but asks the upload not to cut the audio.
     */
    public static void startWithoutCut(Activity activity, String path, int code) {
        Intent intent = new Intent(activity, ConvertActivity.class);
        intent.putExtra(Extras.PATH, path);
        intent.putExtra("need_cut", false);
        activity.startActivityForResult(intent, code);
    }

    private void showMessageDelayed(String message) {
        Message msg = Message.obtain();
        msg.what = SHOW_MESSAGE_DELAY;
        msg.obj = message;
        // Sent 200 ms later through mHandler rather than shown directly, so this can be called
        // from the worker thread.
        mHandler.sendMessageDelayed(msg, 200);
    }

    private void showRetryDialog() {
        new ConfirmDialog2(activity, "后台转换繁忙，是否继续等待？", new ConvertRetryListener(this))
                .setNegativeText("退出重试").setPositiveText("继续等待").setTitle("提示").show();
    }

    /**
     * Single-button dialog whose result goes to ConvertSuccessListener.
     */
    final void showErrorDialog(String msg) {
        new ConfirmDialog2(activity, msg, new ConvertSuccessListener(this)).setConfirmText("确定").setTitle("提示").show();
    }

    public static void start(Activity activity, String path, int code) {
        Intent intent = new Intent(activity, ConvertActivity.class);
        intent.putExtra(Extras.PATH, path);
        activity.startActivityForResult(intent, code);
    }

    class ConvertTask implements ConvertCallback, Runnable {

        /**
         * Lets listener classes given this task reach the outer activity.
         */
        final ConvertActivity owner = ConvertActivity.this;

        private File file;

        public ConvertTask(String path) {
            file = new File(path);
        }

        /**
         * delayMs is in milliseconds; for example, 2000 runs the RetryRunnable two seconds later
         * unless onDestroy clears it first.
         */
        public void scheduleRetry(int delayMs) {
            // An answer that arrives after the screen is gone queues no further round.
            if (isDestroyed()) {
                return;
            }
            retryCount++;
            if (retryCount > 6) {
                // 重试次数过多
                showRetryDialog();
            } else {
                handler.postDelayed(new RetryRunnable(this), delayMs);
            }
        }

        public void uploadAudio() {
            Logger2.errorWithTag("devlog", "0----上传音频文件--->" + file.getAbsolutePath());
            // RxHelper.schedule wraps the upload request, and UploadVideoObserver receives its
            // outcome.
            RxHelper.schedule(ApiClient.getInstance().uploadAudio(needCut, file)).subscribeWith(new UploadVideoObserver(this));
        }

        @Override
        public void run() {
            // A missing or zero-length file ends the round before any request is made.
            if (!file.exists() || file.length() <= 0) {
                showMessageDelayed("无效音频文件，请重新录制");
                return;
            }
            // Sent before either request, so mHandler sees the start of every round.
            mHandler.sendEmptyMessage(CONVERT_START);
            if (TextUtils.isEmpty(taskId)) {
                // 上传
                uploadAudio();
            } else {
                // 查询结果
                queryResult();
            }
        }

        public void queryResult() {
            Logger2.errorWithTag("devlog", "2----查询转换结果--->[" + retryCount + "]" + taskId);
            // The reply goes to AudioConvertObserver.
            RxHelper.schedule(ApiClient.getInstance().fetchConvertResult(taskId)).subscribeWith(new AudioConvertObserver(this));
        }

        /**
         * A true result with null words does nothing: no CONVERT_STOP, no result and no finish. A
         * false result only sends CONVERT_STOP.
         */
        public void handleResult(boolean result, List<AudioConvertText> words) {
            if (result) {
                Logger2.debugWithTag("devlog", "线上转换用时------>" + (System.currentTimeMillis() - startTime));
                if (words != null) {
                    mHandler.sendEmptyMessage(CONVERT_STOP);
                    Intent intent = new Intent();
                    // The cast picks the Serializable overload of putExtra, and it requires words
                    // to be an ArrayList at runtime.
                    intent.putExtra(Extras.WORDS, (ArrayList) words);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                mHandler.sendEmptyMessage(CONVERT_STOP);
            }
        }
    }
}
