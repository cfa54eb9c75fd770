/*
 * Search response wrapping the list of matched songs.
 */
package com.dalmeren.func.entity;

import java.util.List;

/**
 * 音乐搜索结果
 */
public class SearchMusic extends BaseObject {

    private List<Song> songs;

    public List<Song> getSongs() {
        return songs;
    }
}
