/*
 * Text view used as a bottom tab with its icon above the text. The icon goes to the top
 * compound-drawable slot and the zeros leave the other sides empty; the colour setter resolves a
 * resource id.
 */
package com.rennevel.ttjj.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 上图下文字的底部标签
 */
public class CommonDrawableTopTextview extends TextView {

    public CommonDrawableTopTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopImageAndBottomText(int resId, String text) {
        setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
        setText(text);
    }

    /**
     * resId is a color resource id.
     */
    public void setTopImageAndBottomTextColor(int resId) {
        setTextColor(getResources().getColor(resId));
    }
}
