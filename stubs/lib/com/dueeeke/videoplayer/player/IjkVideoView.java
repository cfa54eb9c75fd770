// Stand-in for DKVideoPlayer's IjkVideoView (com.dueeeke.videoplayer): plays on android.widget.VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.dueeeke.videocontroller.StandardVideoController;

public class IjkVideoView extends VideoView {
    private boolean pausedByCall;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoController(StandardVideoController controller) {
        setMediaController(controller);
    }

    public void setUrl(String url) {
        setVideoPath(url);
    }

    @Override
    public void pause() {
        pausedByCall = isPlaying();
        super.pause();
    }

    /** Goes on playing where pause() stopped it. */
    @Override
    public void resume() {
        if (pausedByCall) {
            pausedByCall = false;
            start();
        }
    }

    public void release() {
        stopPlayback();
    }

    /** There is no full-screen mode here to leave, so back is never consumed. */
    public boolean onBackPressed() {
        return false;
    }
}
