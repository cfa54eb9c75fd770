/*
 * Click handler bound to one background cover. It forwards its stored position and item to the
 * adapter's item listener and does nothing when none is set.
 */
package com.dalmeren.func.background;

import android.view.View;

import com.dalmeren.func.entity.Background;

class BackgroundCoverClickListener implements View.OnClickListener {
    final BackgroundAdapter adapter;
    /**
     * The position is fixed when the listener is created, not looked up at click time.
     */
    final int position;
    final Background background;

    BackgroundCoverClickListener(BackgroundAdapter adapter, int position, Background background) {
        this.adapter = adapter;
        this.position = position;
        this.background = background;
    }

    @Override
    public void onClick(View v) {
        // 交给列表设置的点击监听
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(position, background);
        }
    }
}
