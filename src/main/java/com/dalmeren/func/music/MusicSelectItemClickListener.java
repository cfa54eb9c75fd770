/*
 * Handles a click on one row of the music selection list, using the adapter's selectedPosition as
 * the selection state it shares with the adapter. Clicking the selected row pauses playback;
 * clicking another row selects it and then either plays its known address or asks the adapter to
 * fetch one.
 */
package com.dalmeren.func.music;

import android.text.TextUtils;
import android.view.View;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.func.entity.Music;

class MusicSelectItemClickListener implements View.OnClickListener {
    final MusicSelectAdapter adapter;
    final int position;
    final Music music;

    MusicSelectItemClickListener(MusicSelectAdapter adapter, int position, Music music) {
        this.adapter = adapter;
        this.position = position;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        // 再点选中的一项暂停；点别的项选中并播放，没有地址时先取地址
        if (adapter.selectedPosition == position) {
            adapter.clearSelection();
            AudioPlayer.getInstance().pause();
        } else {
            adapter.selectedPosition = position;
            // Redraws every row so the previously selected row loses its highlight as well as the
            // new one gaining it.
            adapter.notifyDataSetChanged();
            if (TextUtils.isEmpty(music.getUrl())) {
                adapter.loadMusicUrl(position, music.getId());
            } else {
                AudioPlayer.getInstance().play(music.getUrl());
            }
        }
    }
}
