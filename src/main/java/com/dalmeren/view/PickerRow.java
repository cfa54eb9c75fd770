/*
 * A horizontally scrolling row of fixed-size square text items used by the picker panels.
 * Subclasses add items with addItem and attach their own click listeners. select recolours the
 * items by their position among the row's children.
 */
package com.dalmeren.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.util.DensityUtil;

/**
 * 菜单面板里一行可横向滚动的选项
 */
class PickerRow extends HorizontalScrollView {

    /**
     * The inner LinearLayout holds the items; a HorizontalScrollView can host only one direct
     * child.
     */
    final LinearLayout row;

    PickerRow(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.dpToPx(8);
        row.setPadding(padding, padding, padding, padding);
        addView(row);
    }

    /**
     * Colours are "#RRGGBB" strings parsed with Color.parseColor, which throws
     * IllegalArgumentException on a malformed value. Each item is 64dp square with an 8dp right
     * gap. The TextView is returned so the caller can attach a click listener.
     */
    TextView addItem(CharSequence text, String textColor, String backgroundColor) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor(textColor));
        item.setBackgroundColor(Color.parseColor(backgroundColor));
        int size = DensityUtil.dpToPx(64);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = DensityUtil.dpToPx(8);
        row.addView(item, params);
        return item;
    }

    /**
     * 选中项黄底深色字，其余深底白字
     */
    void select(int index) {
        // Every child is cast to TextView, so only addItem should add children. An index outside
        // 0..count-1 leaves all items in the unselected colours.
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView item = (TextView) row.getChildAt(i);
            item.setTextColor(Color.parseColor(i == index ? "#131930" : "#FFFFFF"));
            item.setBackgroundColor(Color.parseColor(i == index ? "#FEE231" : "#2A3150"));
        }
    }
}
