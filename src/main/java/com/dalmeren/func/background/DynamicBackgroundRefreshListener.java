package com.dalmeren.func.background;

import com.dalmeren.view.pullrefresh.PullRefreshItem;
import com.dalmeren.view.pullrefresh.PullRefreshLayout;

/**
 * 背景图片加载监听器
 */
class DynamicBackgroundRefreshListener implements PullRefreshLayout.PullRefreshListener<PullRefreshItem> {

    /**
     * Fragment whose dynamic background list this listener refreshes and pages.
     */
    final DynamicBackgroundFragment fragment;

    DynamicBackgroundRefreshListener(DynamicBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<PullRefreshItem> pullLayout) {
        // The adapter may be null before the first page arrives. The selection is cleared so no
        // stale highlight survives the reload.
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedPosition(-1);
        }
        // Pages are numbered from 0, so a refresh always starts from the first page again.
        DynamicBackgroundFragment.loadPage(fragment, 0);
    }

    @Override
    public void onPullChanged(PullRefreshLayout<PullRefreshItem> pullLayout) {
    }

    @Override
    public void onLoadMore(PullRefreshLayout<PullRefreshItem> pullLayout) {
        if (!fragment.isLastPage) {
            DynamicBackgroundFragment.loadPage(fragment, fragment.currentPage + 1);
        } else {
            // No request is made on the last page, so the indicator must be closed here or it
            // keeps spinning.
            fragment.hostActivity.showToast("没有更多啦~");
            fragment.pullRefreshLayout.refreshComplete();
        }
    }

}
