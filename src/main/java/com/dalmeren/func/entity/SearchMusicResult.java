package com.dalmeren.func.entity;

import app.net.api.BaseResult;

public class SearchMusicResult extends BaseResult {

    /**
     * The payload sits under result, not data as in the other result classes.
     */
    private SearchMusic result;

    public SearchMusic getResult() {
        return result;
    }

    public void setResult(SearchMusic result) {
        this.result = result;
    }
}
