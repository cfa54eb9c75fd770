package com.dalmeren.func.entity;

import app.net.api.BaseResult;

/**
 * Response wrapper for one page of backgrounds; data may be null.
 */
public class BackgroundListResult extends BaseResult {

    private BackgroundListData data;

    public BackgroundListData getData() {
        return data;
    }

    public void setData(BackgroundListData data) {
        this.data = data;
    }
}
