/*
 * Reads a media file's duration through one shared instance: getDuration asks
 * MediaMetadataRetriever for the duration metadata and returns it in milliseconds, or 0 when it
 * can't be read.
 */
package com.dalmeren.api;

import android.media.MediaMetadataRetriever;

import app.util.Logger2;

/**
 * 媒体文件信息
 */
public class MediaHelper {

    private static MediaHelper instance = new MediaHelper();

    public static MediaHelper getInstance() {
        return instance;
    }

    private MediaHelper() {
    }

    /**
     * 媒体时长，毫秒；读不出时为 0
     */
    public int getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            retriever.release();
            // A null or non-numeric duration makes parseInt throw, and the catch turns that into
            // 0, as it does for a bad path in setDataSource.
            return Integer.parseInt(duration);
        } catch (Exception e) {
            Logger2.exception(e);
            return 0;
        }
    }
}
