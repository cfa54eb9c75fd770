/*
 * A GridView with the layout-inflation constructor, serving as the typed list child that
 * PullToRefreshHeaderGridView finds inside itself.
 */
package com.dalmeren.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 下拉刷新布局里的网格列表
 */
public class PullRefreshItem extends GridView {

    public PullRefreshItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
