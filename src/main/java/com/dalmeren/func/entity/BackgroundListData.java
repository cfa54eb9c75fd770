/*
 * Wrapper for one page of the background list: content holds the items and last flags the final
 * page.
 */
package com.dalmeren.func.entity;

import java.util.List;

/**
 * 一页背景，last 表示最后一页
 */
public class BackgroundListData extends BaseObject {

    private List<Background> content;
    private boolean last;

    public List<Background> getContent() {
        return content;
    }

    public boolean isLast() {
        return last;
    }
}
