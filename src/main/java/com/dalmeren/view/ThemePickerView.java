/*
 * A row of five colour themes. Each item is drawn in its theme's own text and background colours,
 * and a tap reports the Theme through the Callback without changing any highlight.
 */
package com.dalmeren.view;

import android.content.Context;

import com.dalmeren.func.entity.Theme;

/**
 * 主题选择：每项以主题的背景色和文字色显示
 */
public class ThemePickerView extends PickerRow {

    public interface Callback {
        void onPick(Theme theme);
    }

    /**
     * Each Theme takes three colour strings. This row uses only textColor1 and backgroundColor to
     * draw an item.
     */
    static final Theme[] THEMES = {
            new Theme("#131930", "#FFFFFF", "#FEE231"),
            new Theme("#000000", "#FFFFFF", "#1184CE"),
            new Theme("#FFFFFF", "#131930", "#F66300"),
            new Theme("#1184CE", "#FFFFFF", "#FEE231"),
            new Theme("#F66300", "#FFFFFF", "#131930"),
    };

    private Callback callback;

    public ThemePickerView(Context context) {
        super(context);
        for (int i = 0; i < THEMES.length; i++) {
            Theme theme = THEMES[i];
            // Labels are numbered from 1, so THEMES[0] shows as "主题1".
            addItem("主题" + (i + 1), theme.textColor1, theme.backgroundColor).setOnClickListener(v -> callback.onPick(theme));
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
