/*
 * Hands a local track to the selection flow after copying its file into the cache directory under
 * a unique name with the same extension. If the copy succeeds, the track's path is switched to the
 * copy before the selection event is posted.
 */
package com.dalmeren.func.music;

import android.view.View;

import com.dalmeren.api.StorageManager;
import com.dalmeren.func.entity.Music;

import app.util.FileUtils;
import app.util.Logger2;
import app.lib.util.NameUtils;

class MusicLocalCopyClickListener implements View.OnClickListener {
    final MusicLocalAdapter adapter;
    final Music music;

    MusicLocalCopyClickListener(MusicLocalAdapter adapter, Music music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public void onClick(View v) {

        // For "song.mp3" the base name is "song" and the extension ".mp3". A name without a dot
        // makes lastIndexOf return -1, so the substring throws, the catch below runs and the path
        // stays unchanged.
        try {
            //把音乐复制到缓存目录
            String filename = music.getName().substring(0, music.getName().lastIndexOf("."));
            String ext = music.getName().substring(filename.length());
            String destFile = StorageManager.getInstance().getCachePath(NameUtils.makeUnique(filename) + ext);
            Logger2.errorWithTag("jsmith", "copyFile----->" + music.getPath() + " " + destFile);
            if (FileUtils.copyFile(music.getPath(), destFile)) {
                music.setPath(destFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the try block whether or not the copy worked, so a failed copy still selects
        // the track with its original path.
        adapter.postSelectedEvent(music);
    }
}
