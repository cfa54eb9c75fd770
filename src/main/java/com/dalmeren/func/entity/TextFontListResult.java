package com.dalmeren.func.entity;

import app.net.api.BaseResult;

public class TextFontListResult extends BaseResult {

    /**
     * data is public here as well as reachable through the accessors.
     */
    public TextFontData data;

    public TextFontData getData() {
        return data;
    }

    public void setData(TextFontData data) {
        this.data = data;
    }
}
