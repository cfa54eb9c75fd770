/*
 * Asks a SwipeRefreshView to load more when its list comes to rest with the last item visible,
 * provided the list already holds at least itemCount items.
 */
package com.dalmeren.view.pullrefresh;

import android.widget.AbsListView;

/**
 * 列表停在最后一项时加载更多
 */
class SwipeRefreshScrollListener implements AbsListView.OnScrollListener {
    final SwipeRefreshView view;

    SwipeRefreshScrollListener(SwipeRefreshView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // The itemCount threshold keeps short lists from triggering. With itemCount 10, a list of
        // 6 never loads more, while one of 10 whose last position 9 is visible does.
        if (scrollState == SCROLL_STATE_IDLE && !view.loading && !view.isRefreshing()
                && listView.getCount() >= view.itemCount
                && listView.getLastVisiblePosition() == listView.getCount() - 1) {
            // setLoading(true) adds the footer and sets the flag before the listener is called,
            // which prevents repeat triggers.
            view.setLoading(true);
            view.onLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
