/*
 * Handles the use button for a track. If a file already exists at the track's path, the track is
 * posted as selected at once. Otherwise it is downloaded from its URL into that path through a
 * dialog, and MusicSelectDownloadCallback posts the selection when the download finishes.
 */
package com.dalmeren.func.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.Music;

import app.util.Logger2;

import java.io.File;

class MusicSelectClickListener implements View.OnClickListener {
    final MusicSelectAdapter adapter;
    final Music music;

    MusicSelectClickListener(MusicSelectAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {
        // A null path makes new File throw NullPointerException.
        File file = new File(music.getPath());
        if (file.exists()) {
            //存在
            Logger2.debugWithTag("jsmith", "选择音乐：" + music.getName());
            adapter.notifyMusicSelected(music);
        } else {
            //不存在，要下载
            final String path = music.getPath();
            String url = music.getUrl();
            // With no URL yet, for example when the URL lookup has not returned or has failed, the
            // highlight is cleared and a retry message is shown instead of downloading.
            if (TextUtils.isEmpty(url)) {
                adapter.clearSelection();
                Toast.makeText(adapter.activity, "音乐搜索超时，请重试~", Toast.LENGTH_LONG).show();
            } else {
                //下载音乐
                DownloadDialog downloadDialog = new DownloadDialog(adapter.activity, new MusicSelectDownloadCallback(this, path));
                downloadDialog.setup().setSources(path, url).setMessage("音乐加载中...").show();
            }
        }
    }
}
