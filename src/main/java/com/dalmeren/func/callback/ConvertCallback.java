/*
 * Callback that receives the outcome of audio-to-text conversion: a success flag and the
 * recognised sentences.
 */
package com.dalmeren.func.callback;

import com.dalmeren.func.entity.AudioConvertText;

import java.util.List;

/**
 * 音频转文字的结果回调
 */
public interface ConvertCallback {

    void handleResult(boolean result, List<AudioConvertText> words);
}
