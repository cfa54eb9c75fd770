package com.dalmeren.func.background;

import com.dalmeren.func.entity.BackgroundListData;
import com.dalmeren.func.entity.BackgroundListResult;

import io.reactivex.observers.DisposableObserver;

/**
 * 获取背景列表的观察者
 *
 */
class BackgroundListObserver extends DisposableObserver<BackgroundListResult> {

        /**
         * Observer for one page request; page is the number that was asked for.
         */
        final BackgroundFragment fragment;
        final int page;

        BackgroundListObserver(BackgroundFragment fragment, int page) {
            this.fragment = fragment;
            this.page = page;
        }

        @Override
        public void onNext(BackgroundListResult result) {
            // A null result or null data leaves isLastPage and currentPage unchanged, so the next
            // load-more asks for the same page again.
            if (result != null) {
                BackgroundListData listData = result.getData();
                if (listData != null) {
                    fragment.isLastPage = listData.isLast();
                    // currentPage moves only after a response with data, so load-more always
                    // continues from a page that was actually received.
                    fragment.currentPage = page;
                    BackgroundFragment.showContent(fragment, listData.getContent());
                }
            }
            // The indicator is closed on every outcome. On success it is closed here and again in
            // onComplete.
            fragment.pullRefreshLayout.refreshComplete();
        }

        @Override
        public void onComplete() {
            fragment.pullRefreshLayout.refreshComplete();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            fragment.pullRefreshLayout.refreshComplete();
        }
    }
