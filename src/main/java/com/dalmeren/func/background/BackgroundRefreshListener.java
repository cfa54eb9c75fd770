package com.dalmeren.func.background;

import com.dalmeren.view.pullrefresh.PullRefreshItem;
import com.dalmeren.view.pullrefresh.PullRefreshLayout;

/**
 * 背景图片加载监听器
 *
 */
class BackgroundRefreshListener implements PullRefreshLayout.PullRefreshListener<PullRefreshItem> {


    /**
     * Fragment whose list this listener refreshes and pages.
     */
    final BackgroundFragment fragment;

    BackgroundRefreshListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<PullRefreshItem> pullLayout) {
        // The adapter may still be null before the first page is shown. Clearing the selection
        // stops a highlight staying on a row whose item changes after the reload.
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedPosition(-1);
        }
        // Pages are numbered from 0, so a pull-to-refresh always restarts at the first page.
        BackgroundFragment.loadPage(fragment, 0);
    }

    @Override
    public void onPullChanged(PullRefreshLayout<PullRefreshItem> pullLayout) {
    }

    @Override
    public void onLoadMore(PullRefreshLayout<PullRefreshItem> pullLayout) {
        if (!fragment.isLastPage) {
            BackgroundFragment.loadPage(fragment, fragment.currentPage + 1);
        } else {
            // No request is made on the last page, so the indicator has to be closed here or it
            // keeps spinning.
            fragment.hostActivity.showToast("没有更多啦~");
            fragment.pullRefreshLayout.refreshComplete();
        }
    }

}
