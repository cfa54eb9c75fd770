package com.dalmeren.func.adapter;

/**
 * 菜单项点击，pos 从 1 开始
 */
public interface OnItemClickListener2 {

    void onItemClick(int pos);
}
