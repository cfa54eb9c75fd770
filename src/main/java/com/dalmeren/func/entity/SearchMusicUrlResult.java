package com.dalmeren.func.entity;

import java.util.List;

/**
 * Extends BaseObject, not BaseResult, so it holds only the data list.
 */
public class SearchMusicUrlResult extends BaseObject {

    private List<SearchMusicUrl> data;

    public List<SearchMusicUrl> getData() {
        return data;
    }

    public void setData(List<SearchMusicUrl> data) {
        this.data = data;
    }
}
