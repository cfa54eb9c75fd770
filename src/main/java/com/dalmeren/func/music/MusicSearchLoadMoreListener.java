/*
 * Loads the next search page when the list asks for more. The activity's page changes only when a
 * result arrives, so a failed request is retried with the same number.
 */
package com.dalmeren.func.music;

import com.dalmeren.view.pullrefresh.SwipeRefreshView;

class MusicSearchLoadMoreListener implements SwipeRefreshView.OnLoadMoreListener {
    final MusicSearchActivity activity;

    MusicSearchLoadMoreListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMusics(activity.page + 1);
    }
}
