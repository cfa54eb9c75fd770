/*
 * Drives the recommend grid's pull gestures. Pull-to-refresh clears the adapter's highlighted row,
 * stops the shared audio player and reloads from page 0. Load-more asks for the page after the
 * fragment's last loaded page.
 */
package com.dalmeren.func.music;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.view.pullrefresh.PullRefreshItem;
import com.dalmeren.view.pullrefresh.PullRefreshLayout;

class MusicRecommendRefreshListener implements PullRefreshLayout.PullRefreshListener<PullRefreshItem> {
    final MusicRecommendFragment fragment;

    MusicRecommendRefreshListener(MusicRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullRefreshLayout<PullRefreshItem> pullRefreshLayout) {
        // The adapter may not exist yet on the first refresh, so the selection reset is skipped
        // then.
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedPosition(-1);
        }
        AudioPlayer.getInstance().stop();
        fragment.loadMusics(0);
    }

    @Override
    public void onPullChanged(PullRefreshLayout<PullRefreshItem> pullRefreshLayout) {

    }

    @Override
    public void onLoadMore(PullRefreshLayout<PullRefreshItem> pullRefreshLayout) {
        fragment.loadMusics(fragment.page + 1);
    }
}
