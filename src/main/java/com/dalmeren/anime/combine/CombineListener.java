/*
 * Callbacks a caller of video combining receives for start, progress, completion and an error
 * code.
 */
package com.dalmeren.anime.combine;

/**
 * 视频合成回调
 */
public interface CombineListener {

    void onStart();

    /**
     * @param progress 0..1
     */
    void onProgress(float progress);

    void onFinish();

    void onError(int errorCode);
}
