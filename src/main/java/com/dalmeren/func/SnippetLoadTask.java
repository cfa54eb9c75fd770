/*
 * Runs in the background and opens the video with MediaMetadataRetriever. It takes count frames
 * spaced evenly from videoStartMs toward videoEndMs. Each frame is scaled to the snippet frame
 * size and handed to the timeline on the UI thread together with its time range.
 */
package com.dalmeren.func;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

import iknow.android.utils.thread.BackgroundExecutor;

/**
 * 后台从视频中均匀取 count 张缩略图，逐张放进片段时间轴
 */
class SnippetLoadTask extends BackgroundExecutor.Task {

    final VideoSubtitlesActivity activity;
    final String videoPath;
    final long videoEndMs;
    final long videoStartMs;
    final int count;

    SnippetLoadTask(VideoSubtitlesActivity activity, String id, long delay, String serial,
                    String videoPath, long videoEndMs, long videoStartMs, int count) {
        super(id, delay, serial);
        this.activity = activity;
        this.videoPath = videoPath;
        this.videoEndMs = videoEndMs;
        this.videoStartMs = videoStartMs;
        this.count = count;
    }

    @Override
    public void execute() {
        int width = activity.getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_frame_width);
        int height = activity.getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_height);
        // Integer division: 0 to 10000 ms with count 8 gives 1250 ms, so frames are taken at 0,
        // 1250 and so on up to 8750.
        long intervalMs = (videoEndMs - videoStartMs) / count;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        for (int i = 0; i < count; i++) {
            final long startMs = videoStartMs + i * intervalMs;
            // getFrameAtTime takes microseconds, hence the * 1000. OPTION_CLOSEST_SYNC returns the
            // nearest sync frame, which can differ from startMs.
            Bitmap frame = retriever.getFrameAtTime(startMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // A frame that can't be read leaves its time range without a thumbnail.
            if (frame == null) {
                continue;
            }
            final Bitmap thumb = Bitmap.createScaledBitmap(frame, width, height, false);
            // Views may be changed only on the UI thread, so the thumbnail and its range are
            // posted there.
            activity.runOnUiThread(() -> activity.snippetContainer.addThumbnail(thumb, startMs, startMs + intervalMs));
        }
        try {
            // The catch is needed because release is declared to throw IOException.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
