/*
 * Progress callback for an FFmpeg edit run: start, progress from 0 to 1, then finish or fail.
 */
package com.dalmeren.edit;

/**
 * 视频编辑(FFmpeg)进度回调，progress 为 0~1
 */
public interface VideoEditCallback {

    void onStart();

    void onProgress(float progress);

    void onFinish();

    void onFail(String message);
}
