/*
 * Wraps the title bar views of an activity's current layout: a title, a left icon button, two
 * right icon buttons and a right text button. Each setter fills one view, makes it visible where
 * it sets a click action, and returns this for chaining.
 */
package com.dalmeren.func.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeren.func.R;

/**
 * 标题栏：操作页面布局里 include 的 layout_titlebar
 */
public class TitleBar {

    private final TextView titleText;
    private final ImageView leftButton;
    private final ImageView rightButton;
    private final ImageView secondRightButton;
    private final TextView rightText;

    /**
     * The views are looked up in the activity's content, so this must be constructed after
     * setContentView.
     */
    public TitleBar(Activity activity) {
        titleText = activity.findViewById(R.id.titleText);
        leftButton = activity.findViewById(R.id.titleLeftButton);
        rightButton = activity.findViewById(R.id.titleRightButton);
        secondRightButton = activity.findViewById(R.id.titleSecondRightButton);
        rightText = activity.findViewById(R.id.titleRightText);
    }

    public TitleBar setTitle(String title) {
        titleText.setText(title);
        return this;
    }

    public TitleBar setLeftButton(int iconRes, View.OnClickListener listener) {
        return show(leftButton, iconRes, listener);
    }

    public TitleBar setRightButton(int iconRes, View.OnClickListener listener) {
        return show(rightButton, iconRes, listener);
    }

    public TitleBar setSecondRightButton(int iconRes, View.OnClickListener listener) {
        return show(secondRightButton, iconRes, listener);
    }

    /**
     * The text variant uses rightText, a separate view from the icon rightButton, so both can be
     * visible at once.
     */
    public TitleBar setRightButton(String text, View.OnClickListener listener) {
        rightText.setText(text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(listener);
        return this;
    }

    /**
     * Shared by the three icon setters: it sets the icon, shows the button and attaches the
     * listener.
     */
    private TitleBar show(ImageView button, int iconRes, View.OnClickListener listener) {
        button.setImageResource(iconRes);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
        return this;
    }
}
