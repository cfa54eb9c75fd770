package com.dalmeren.func.entity;

import app.net.api.BaseResult;

public class RecommendMusicResult extends BaseResult {

    /**
     * data is public here as well as reachable through the accessors.
     */
    public RecommendMusicData data;

    public RecommendMusicData getData() {
        return data;
    }

    public void setData(RecommendMusicData data) {
        this.data = data;
    }
}
