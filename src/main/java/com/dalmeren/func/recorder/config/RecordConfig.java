package com.dalmeren.func.recorder.config;

/**
 * 录音参数：16kHz 单声道 16位 PCM
 */
public class RecordConfig {

    public static final int SAMPLE_RATE = 16000;

    /**
     * 最长录音时长(ms)，由时长选项设置
     */
    public static long durationMs = 10000L;
}
