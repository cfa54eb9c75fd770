package com.dalmeren.func;

import android.text.TextUtils;

import app.util.Logger2;

import com.dalmeren.func.entity.StringResult;

import io.reactivex.observers.DisposableObserver;

/**
 * RxJava observer for the upload request of
 * {@link ConvertActivity.ConvertTask}.
 * <p>
 * On success the server returns a task id that this observer stores in
 * the owning activity, then schedules the next query via
 * {@link ConvertActivity.ConvertTask#scheduleRetry(int)}. On failure
 * a failed result is reported.
 */
class UploadVideoObserver extends DisposableObserver<StringResult> {

    /**
     * Worker task that owns the observer and receives the created task
     * id.
     */
    private final ConvertActivity.ConvertTask task;

    /**
     * Constructor bound to the owning task.
     *
     * @param task owning task whose activity's {@code taskId} is overwritten
     */
    UploadVideoObserver(ConvertActivity.ConvertTask task) {
        this.task = task;
    }

    @Override
    public void onComplete() {
    }

    /**
     * Receives the server-assigned task id and schedules the next
     * query.
     */
    @Override
    public void onNext(StringResult result) {
        if (result != null) {
            String id = result.getData();
            Logger2.errorWithTag("demo_user", "1----上传视频结果--->" + id);
            // A null or empty id counts as failure, and no status query is scheduled.
            if (!TextUtils.isEmpty(id)) {
                // The id is stored before the first status query, which is scheduled 5000 ms
                // later.
                task.owner.taskId = id;
                task.scheduleRetry(5000);
            } else {
                task.handleResult(false, null);
            }
        } else {
            task.handleResult(false, null);
        }
    }

    /**
     * Logs the upload error and reports a failed result.
     */
    @Override
    public void onError(Throwable e) {
        // Any upload error ends in a failed result, with no retry from here.
        e.printStackTrace();
        task.handleResult(false, null);
    }

}
