/*
 * Callbacks that AudioRecorder uses to report recording start, the finished file path, or an error
 * code.
 */
package com.dalmeren.func.callback;

/**
 * 录音状态回调，可能在录音线程中调用
 */
public interface RecordListener {

    void onStart();

    void onFinish(String path);

    void onError(int errorCode);
}
