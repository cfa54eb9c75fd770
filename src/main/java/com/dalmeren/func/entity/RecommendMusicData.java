/*
 * Response wrapping one list of recommended tracks.
 */
package com.dalmeren.func.entity;

import java.util.List;

/**
 * 一页推荐音乐
 */
public class RecommendMusicData extends BaseObject {

    private List<RecommendMusic> content;

    public List<RecommendMusic> getContent() {
        return content;
    }
}
