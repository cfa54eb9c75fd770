/*
 * Posts the bound recommended track as selected through its adapter when its view is clicked,
 * without any download or file check.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.func.entity.Music;

class MusicRecommendSelectListener implements View.OnClickListener {
    final MusicRecommendAdapter adapter;
    final Music music;

    MusicRecommendSelectListener(MusicRecommendAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View view) {
        adapter.postSelectedEvent(music);
    }
}
