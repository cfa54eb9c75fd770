/*
 * Swipe-to-refresh handler for music search that reloads the results from page 0 through the
 * activity's loadMusics.
 */
package com.dalmeren.func.music;

import android.support.v4.widget.SwipeRefreshLayout;

class MusicSearchRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MusicSearchActivity activity;

    MusicSearchRefreshListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 下拉刷新从第一页重新搜索
        activity.loadMusics(0);
    }
}
