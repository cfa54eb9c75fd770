/*
 * Fixed menu of eight labels, each shown as a row of centered white text built in code without a
 * layout file. A click reports the row's position plus one to the listener.
 */
package com.dalmeren.func.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.core.util.DensityUtil;

/**
 * 预览页底部菜单，点击回调的位置为 1 到 8
 */
public class TextVideoMenuAdapter extends RecyclerView.Adapter<TextVideoMenuAdapter.MenuHolder> {

    /**
     * Array order sets the reported number: index 0 reports 1 and the last label reports 8.
     */
    private static final String[] MENUS = {"主题", "模板", "文字", "变声", "音量", "音乐", "背景", "动态背景"};

    private final Context context;
    private final OnItemClickListener2 listener;

    public TextVideoMenuAdapter(Context context, OnItemClickListener2 listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // Opaque white in ARGB.
        textView.setTextColor(0xFFFFFFFF);
        // 14 dp converted to pixels and used on all four sides.
        int padding = DensityUtil.dpToPx(14);
        textView.setPadding(padding, padding, padding, padding);
        return new MenuHolder(textView);
    }

    @Override
    public void onBindViewHolder(MenuHolder holder, int position) {
        holder.textView.setText(MENUS[position]);
        // Shifted by one so the listener receives 1 to 8, matching OnItemClickListener2's
        // numbering.
        holder.textView.setOnClickListener(v -> listener.onItemClick(position + 1));
    }

    @Override
    public int getItemCount() {
        return MENUS.length;
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MenuHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
