/*
 * Entity holding one page of TextFont items, exposed only through getContent.
 */
package com.dalmeren.func.entity;

import java.util.List;

/**
 * 一页字体
 */
public class TextFontData extends BaseObject {

    private List<TextFont> content;

    public List<TextFont> getContent() {
        return content;
    }
}
