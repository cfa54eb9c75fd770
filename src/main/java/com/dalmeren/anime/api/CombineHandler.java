/*
 * Adapts the VideoEditCallback interface to CombineListener: start, progress and finish pass
 * straight through, and any failure becomes onError with ERROR_FFMPEG, with the message text
 * dropped.
 */
package com.dalmeren.anime.api;

import com.dalmeren.anime.combine.CombineListener;
import com.dalmeren.edit.VideoEditCallback;

/**
 * 把 EditHelper 执行 FFmpeg 的进度和结果转给 CombineListener
 */
class CombineHandler implements VideoEditCallback {

    /**
     * FFmpeg 执行失败的错误码
     */
    static final int ERROR_FFMPEG = 1;

    private final CombineListener listener;

    CombineHandler(CombineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onProgress(float progress) {
        listener.onProgress(progress);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }

    @Override
    public void onFail(String message) {
        listener.onError(ERROR_FFMPEG);
    }
}
