/*
 * Immutable template option that pairs a numeric id with a display name.
 */
package com.dalmeren.func.entity;

/**
 * 模板：决定文字在画面中的位置
 */
public class Template {

    private final int templateId;
    private final String name;

    public Template(int templateId, String name) {
        this.templateId = templateId;
        this.name = name;
    }

    public int getTemplateId() {
        return templateId;
    }

    public String getName() {
        return name;
    }
}
