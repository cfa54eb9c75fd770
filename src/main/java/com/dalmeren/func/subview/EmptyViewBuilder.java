/*
 * Fills in the empty-state layout found inside a given parent view. The constructor looks up the
 * emptyLayout container, each chained setter fills one child of it (image, text or button), and
 * build returns that same container.
 */
package com.dalmeren.func.subview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeren.func.R;

/**
 * 设置页面里的空视图（layout_empty_view）：图片、文字、按钮
 */
public class EmptyViewBuilder {

    private View emptyView;

    public EmptyViewBuilder(View parent) {
        // findViewById returns null when the parent has no emptyLayout, and each later setter
        // would then fail with a NullPointerException.
        emptyView = parent.findViewById(R.id.emptyLayout);
    }

    public EmptyViewBuilder setImage(int resId) {
        ((ImageView) emptyView.findViewById(R.id.emptyImage)).setImageResource(resId);
        return this;
    }

    public EmptyViewBuilder setText(String text) {
        ((TextView) emptyView.findViewById(R.id.emptyText)).setText(text);
        return this;
    }

    public EmptyViewBuilder setButton(String text, View.OnClickListener listener) {
        Button button = emptyView.findViewById(R.id.emptyButton);
        button.setText(text);
        button.setOnClickListener(listener);
        // The button is made visible only here, so an empty view built without setButton keeps
        // whatever visibility the layout gives the button.
        button.setVisibility(View.VISIBLE);
        return this;
    }

    public View build() {
        return emptyView;
    }
}
