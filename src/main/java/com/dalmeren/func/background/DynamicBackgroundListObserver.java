package com.dalmeren.func.background;

import com.dalmeren.func.entity.BackgroundListData;
import com.dalmeren.func.entity.BackgroundListResult;

import io.reactivex.observers.DisposableObserver;

/**
 * 获取背景列表的观察者
 */
class DynamicBackgroundListObserver extends DisposableObserver<BackgroundListResult> {

    final DynamicBackgroundFragment fragment;
    final int page;

    DynamicBackgroundListObserver(DynamicBackgroundFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onNext(BackgroundListResult result) {
        // The indicator closes before the content is handled. A null result or null data leaves
        // the page state unchanged.
        fragment.pullRefreshLayout.refreshComplete();
        if (result != null) {
            BackgroundListData listData = result.getData();
            if (listData != null) {
                fragment.isLastPage = listData.isLast();
                // currentPage moves only on a response carrying data, so the next load-more
                // continues from a page that was received.
                fragment.currentPage = page;
                DynamicBackgroundFragment.showContent(fragment, listData.getContent());
            }
        }
    }

    @Override
    public void onComplete() {
        fragment.pullRefreshLayout.refreshComplete();
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged. The page state is kept, so the next load-more asks for the same
        // page again.
        e.printStackTrace();
        fragment.pullRefreshLayout.refreshComplete();
    }
}
