/*
 * Immutable set of three colours, one background and two text colours, kept as unparsed strings.
 */
package com.dalmeren.func.entity;

/**
 * 主题：背景颜色和两段交替的文字颜色
 */
public class Theme {

    public final String backgroundColor;
    public final String textColor1;
    public final String textColor2;

    public Theme(String backgroundColor, String textColor1, String textColor2) {
        this.backgroundColor = backgroundColor;
        this.textColor1 = textColor1;
        this.textColor2 = textColor2;
    }
}
