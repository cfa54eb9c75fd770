/*
 * A four-column grid of colour swatches read from the textedit_colors string array. Each swatch is
 * a plain View filled with its colour. A tap reports that colour's string to the ColorCallback.
 */
package com.dalmeren.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.dalmeren.func.R;

import app.core.util.DensityUtil;

/**
 * 文字颜色面板：点击色块回调颜色值（#RRGGBB）
 */
public class TextColorView extends GridView implements AdapterView.OnItemClickListener {

    public interface ColorCallback {
        void onColorSelected(String color);
    }

    private final String[] colors;
    private ColorCallback colorCallback;

    public TextColorView(Context context) {
        super(context);
        // Each entry must be a string that Color.parseColor accepts, because getView parses it for
        // every cell.
        colors = getResources().getStringArray(R.array.textedit_colors);
        int space = DensityUtil.dpToPx(context, 8);
        // Four columns, with 8dp spacing and padding on every side, taken from the same space
        // value.
        setNumColumns(4);
        setPadding(space, space, space, space);
        setHorizontalSpacing(space);
        setVerticalSpacing(space);
        setAdapter(new ColorAdapter());
        setOnItemClickListener(this);
    }

    public void setColorCallback(ColorCallback colorCallback) {
        this.colorCallback = colorCallback;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter count equals colors.length, so position always indexes colors directly. With
        // no callback set, a tap is ignored.
        if (colorCallback != null) colorCallback.onColorSelected(colors[position]);
    }

    private class ColorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return colors.length;
        }

        @Override
        public Object getItem(int position) {
            return colors[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is created only when there is no recycled view, with full column width
            // and a fixed 32dp height.
            if (convertView == null) {
                convertView = new View(getContext());
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 32)));
            }
            // The colour is set on every call because a recycled cell still shows the colour of
            // the position it last showed.
            convertView.setBackgroundColor(Color.parseColor(colors[position]));
            return convertView;
        }
    }
}
