/*
 * Polled status of a conversion job: the finished flag plus the sentences as AudioConvertText
 * items with millisecond timings.
 */
package com.dalmeren.func.entity;

import java.util.List;

/**
 * 语音转换任务的结果，finished 为 false 时还在转换
 */
public class AudioCovnertData extends BaseObject {

    private boolean finished;
    private List<AudioConvertText> result;

    public boolean isFinished() {
        return finished;
    }

    public List<AudioConvertText> getResult() {
        return result;
    }
}
