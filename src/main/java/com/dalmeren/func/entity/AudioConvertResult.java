package com.dalmeren.func.entity;

import app.net.api.BaseResult;

/**
 * Response wrapper; getData returns null until data is set.
 */
public class AudioConvertResult extends BaseResult {

    private AudioCovnertData data;

    public AudioCovnertData getData() {
        return data;
    }

    public void setData(AudioCovnertData data) {
        this.data = data;
    }
}
