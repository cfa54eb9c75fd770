/*
 * Turns the swipe-to-refresh gesture and the list's scroll state into calls on a
 * PullRefreshLayout's listener: a swipe becomes onRefresh, and coming to rest at the last item
 * becomes onLoadMore.
 */
package com.dalmeren.view.pullrefresh;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;

/**
 * 下拉时刷新；列表停在最后一项时加载更多
 */
class PullRefreshScrollListener implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    final PullRefreshLayout layout;

    PullRefreshScrollListener(PullRefreshLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onRefresh() {
        // Clears any pending load-more state, so a pull refresh takes over from an unfinished
        // load-more.
        layout.loading = false;
        layout.listener.onRefresh(layout);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling has stopped, the mode is BOTH, no load or refresh is running,
        // the list is not empty, and the last item is visible. With 20 items,
        // getLastVisiblePosition() == 19 triggers it.
        if (scrollState == SCROLL_STATE_IDLE && layout.mode == PullRefreshLayout.Mode.BOTH
                && !layout.loading && !layout.isRefreshing()
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            // The flag and spinner are set before the listener is called, so later idle events
            // cannot trigger again until refreshComplete.
            layout.loading = true;
            layout.setRefreshing(true);
            layout.listener.onLoadMore(layout);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
