/*
 * Starts the download of a recommended track when its download view is clicked. It passes itself
 * to MusicRecommendDownloadCallback, which reads this listener's adapter and music to post the
 * selection once the dialog finishes.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.Music;

class MusicRecommendDownloadListener implements View.OnClickListener {
    final MusicRecommendAdapter adapter;
    final Music music;

    MusicRecommendDownloadListener(MusicRecommendAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View view) {
        //下载音乐
        DownloadDialog downloadDialog = new DownloadDialog(adapter.context, new MusicRecommendDownloadCallback(this));
        // The sources are the track's local path as the target and its URL as where to fetch from,
        // the same pair used by MusicSelectClickListener.
        downloadDialog.setup().setSources(music.getPath(), music.getUrl()).setMessage("音乐加载中...").show();
    }
}
