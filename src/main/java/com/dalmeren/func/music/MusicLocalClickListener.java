/*
 * Toggles playback for a row in the local music list: tapping the row that is already selected
 * clears the selection and posts a pause event, while tapping any other row selects it and posts a
 * play event with that row's file path.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.func.entity.Music;

class MusicLocalClickListener implements View.OnClickListener {
    final MusicLocalAdapter adapter;
    final int position;
    final Music music;

    MusicLocalClickListener(MusicLocalAdapter adapter, int position, Music music) {
        this.adapter = adapter;
        this.position = position;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        // Each listener remembers the position it was bound with, so a second tap on the same row
        // compares equal and takes the pause branch.
        if (adapter.selectedPosition == position) {
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();
            adapter.postPauseEvent();
        } else {
            adapter.selectedPosition = position;
            adapter.notifyDataSetChanged();
            adapter.postPlayEvent(music.getPath());
        }
    }
}
