/*
 * Adds nothing to PullRefreshLayout but the PullRefreshItem type; its single constructor takes XML
 * attributes, so it is made by layout inflation.
 */
package com.dalmeren.view.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可下拉刷新的网格，网格是布局里的 PullRefreshItem
 */
public class PullToRefreshHeaderGridView extends PullRefreshLayout<PullRefreshItem> {

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
