/*
 * Runs a chain of FFmpeg commands one at a time and folds their time= output into one overall
 * progress value. next starts the command at index with this handler as listener. onSuccess adds
 * that command's weight to doneWeight and advances index, then onFinish calls next again unless a
 * failure was seen. Past the last command, next reports onFinish to the callback.
 */
package com.dalmeren.edit;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * 执行 EditHelper 的命令链：一条结束后再执行下一条，失败即停止
 */
class EditCmdsHandler extends ExecuteBinaryResponseHandler {

    /**
     * Example: time=00:01:05.50 gives the groups 00, 01 and 05.50.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    private final Context context;
    private final float durationS;
    private final String[][] cmds;
    private final Float[] weights;
    private final VideoEditCallback callback;
    private float totalWeight;
    /**
     * Sum of the weights of the commands that already succeeded.
     */
    private float doneWeight;
    private int index;
    private boolean failed;

    EditCmdsHandler(Context context, float durationS, String[][] cmds, Float[] weights,
                    VideoEditCallback callback) {
        this.context = context;
        this.durationS = durationS;
        this.cmds = cmds;
        this.weights = weights;
        this.callback = callback;
        for (Float w : weights) {
            totalWeight += w;
        }
    }

    void next() {
        if (index == cmds.length) {
            callback.onFinish();
            return;
        }
        try {
            FFmpeg.getInstance(context).execute(cmds[index], this);
        } catch (Exception e) {
            failed = true;
            callback.onFail(e.getMessage());
        }
    }

    @Override
    public void onProgress(String message) {
        // 取这一行最后一个 time=时:分:秒
        Matcher m = TIME.matcher(message);
        // -1 means no time= on this line, so no progress is reported for it.
        float s = -1;
        while (m.find()) {
            // Keeps the last match; 00:01:05.50 becomes 0*3600 + 1*60 + 5.5 = 65.5 seconds.
            s = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                    + Float.parseFloat(m.group(3));
        }
        if (s >= 0 && durationS > 0) {
            // Capped at 1 so one command never exceeds its weight. With weights {1, 3}, the second
            // command at 30 s of 60 s gives (1 + 3*0.5) / 4 = 0.625.
            float part = Math.min(1f, s / durationS);
            callback.onProgress((doneWeight + weights[index] * part) / totalWeight);
        }
    }

    @Override
    public void onSuccess(String message) {
        // onFinish, which starts the next command, relies on index already pointing past this one.
        doneWeight += weights[index];
        index++;
    }

    @Override
    public void onFailure(String message) {
        failed = true;
        callback.onFail(message);
    }

    @Override
    public void onFinish() {
        if (!failed) {
            next();
        }
    }
}
