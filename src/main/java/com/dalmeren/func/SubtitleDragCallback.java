/*
 * Relays drag events from a DragTextView to the subtitle activity. A drag start pauses the video
 * and marks it as not playing. Each move sets the subtitle view's top margin to the drag y and
 * then rebuilds the subtitle lines.
 */
package com.dalmeren.func;

import android.support.constraint.ConstraintLayout;

import com.dalmeren.func.subview.DragTextView;

class SubtitleDragCallback implements DragTextView.DragListener {
    final VideoSubtitlesActivity activity;

    SubtitleDragCallback(VideoSubtitlesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
        //暂停视频
        activity.videoView.pause();
        activity.updatePlayState(false);
    }

    @Override
    public void onDragMove(int x, int y) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.subtitleContentTv.getLayoutParams();
        // Only the vertical position follows the drag; x is ignored.
        params.topMargin = y;
        activity.subtitleContentTv.setLayoutParams(params);

        // Rebuilt on every move event, after the new margin has been applied to the view.
        activity.buildSubtitleLines();
    }
}
