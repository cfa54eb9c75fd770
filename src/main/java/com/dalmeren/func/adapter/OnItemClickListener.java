/*
 * Generic click callback that passes the clicked position and its item.
 */
package com.dalmeren.func.adapter;

/**
 * 列表项点击
 */
public interface OnItemClickListener<T> {

    void onItemClick(int position, T t);
}
