/*
 * Click handler for a recommended track. It selects the track's row and plays its online URL
 * through the shared AudioPlayer.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.func.entity.Music;

class MusicRecommendItemClickListener implements View.OnClickListener {
    final MusicRecommendAdapter adapter;
    final Music music;

    MusicRecommendItemClickListener(MusicRecommendAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View view) {
        // 选中这一项（位置在 tag 里）并播放它的线上地址
        adapter.setSelectedPosition((int) view.getTag());
        AudioPlayer.getInstance().play(music.getUrl());
    }
}
