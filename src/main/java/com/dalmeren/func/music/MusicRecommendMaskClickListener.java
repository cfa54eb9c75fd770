/*
 * Counterpart to MusicRecommendItemClickListener: that one selects and plays, while this one sets
 * the adapter selection back to -1 and stops the shared AudioPlayer.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.api.AudioPlayer;

class MusicRecommendMaskClickListener implements View.OnClickListener {
    final MusicRecommendAdapter adapter;

    MusicRecommendMaskClickListener(MusicRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // 点击选中项的遮罩：取消选择，停止播放
        adapter.setSelectedPosition(-1);
        AudioPlayer.getInstance().stop();
    }
}
