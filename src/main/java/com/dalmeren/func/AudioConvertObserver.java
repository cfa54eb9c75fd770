package com.dalmeren.func;

import com.dalmeren.func.entity.AudioConvertResult;
import com.dalmeren.func.entity.AudioCovnertData;

import io.reactivex.observers.DisposableObserver;

/**
 * RxJava observer for the audio convert status request of
 * {@link ConvertActivity.ConvertTask}.
 * <p>
 * When the backend reports the convert as finished the observer hands
 * the result to
 * {@link ConvertActivity.ConvertTask#handleResult(boolean, java.util.List)};
 * otherwise it schedules the next round through
 * {@link ConvertActivity.ConvertTask#scheduleRetry(int)}.
 */
class AudioConvertObserver extends DisposableObserver<AudioConvertResult> {

    /**
     * Worker task that owns the observer and receives the result(s).
     */
    private final ConvertActivity.ConvertTask task;

    /**
     * Constructor bound to the owning task.
     *
     * @param task owning task whose {@code handleResult} /
     *             {@code scheduleRetry} are notified
     */
    AudioConvertObserver(ConvertActivity.ConvertTask task) {
        this.task = task;
    }

    /**
     * Hands a finished result to the task, or otherwise
     * re-schedules another status query.
     */
    @Override
    public void onNext(AudioConvertResult audioConvertResult) {
        if (audioConvertResult != null) {
            AudioCovnertData data = audioConvertResult.getData();
            // Missing data or an unfinished convert leads to another query in 5000 ms. This
            // observer sets no cap on the number of rounds.
            if (data != null && data.isFinished()) {
                task.handleResult(true, data.getResult());
            } else {
                //等待一段时间后再继续去取结果
                task.scheduleRetry(5000);
            }
        } else {
            // A null response is a failure, not a retry.
            task.handleResult(false, null);
        }
    }

    /**
     * Logs and reports the error to the task.
     */
    @Override
    public void onError(Throwable e) {
        // Request errors end polling with a failed result.
        e.printStackTrace();
        task.handleResult(false, null);
    }

    @Override
    public void onComplete() {
    }

}
