package com.dalmeren.anime.api;

import com.dalmeren.anime.combine.CombineListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;

/**
 * 把 FFmpeg 的输出转给 CombineListener：进度按输出行里的 time= 与总时长计算
 */
class CombineHandler extends ExecuteBinaryResponseHandler {

    /**
     * FFmpeg 执行失败的错误码
     */
    static final int ERROR_FFMPEG = 1;
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+\\.?\\d*)");

    private final CombineListener listener;
    private final float durationS;

    CombineHandler(CombineListener listener, float durationS) {
        this.listener = listener;
        this.durationS = durationS;
    }

    @Override
    public void onStart() {
        listener.onStart();
    }

    @Override
    public void onProgress(String message) {
        Matcher m = TIME.matcher(message);
        if (m.find() && durationS > 0) {
            float s = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Float.parseFloat(m.group(3));
            listener.onProgress(Math.min(s / durationS, 1f));
        }
    }

    @Override
    public void onSuccess(String message) {
        listener.onFinish();
    }

    @Override
    public void onFailure(String message) {
        listener.onError(ERROR_FFMPEG);
    }
}
