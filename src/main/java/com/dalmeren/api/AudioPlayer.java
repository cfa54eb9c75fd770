/*
 * Singleton wrapper over one lazily created MediaPlayer, which player() recreates after release.
 * prepare loads a local file synchronously and starts at once, while play(url) prepares
 * asynchronously and starts in the prepared callback; both reset first, so a new source replaces
 * the old one. The completion callback is set once on the MediaPlayer and forwards to whatever
 * listener is stored at that moment, so the listener can be swapped without touching the player.
 */
package com.dalmeren.api;

import android.media.MediaPlayer;

import app.util.Logger2;

/**
 * 全局唯一的音频播放器(MediaPlayer)：本地文件先 prepare 再 play，网络地址 play(url) 准备好后自动播放
 */
public class AudioPlayer {

    private static final AudioPlayer instance = new AudioPlayer();

    private MediaPlayer player;
    /**
     * Kept apart from the MediaPlayer so it survives reset and can change at any time.
     */
    private MediaPlayer.OnCompletionListener completionListener;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return instance;
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(mp -> {
                if (completionListener != null) completionListener.onCompletion(mp);
            });
        }
        return player;
    }

    /**
     * 准备本地音频并开始播放(文字编辑页打开即播放)
     */
    public void prepare(String path) {
        try {
            player().reset();
            // Drops the start-on-prepared listener that play(url) may have left, since this method
            // starts directly.
            player.setOnPreparedListener(null);
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

    public void play() {
        // Needs a source already prepared by prepare or play(url).
        player().start();
    }

    /**
     * 播放网络或本地音频，准备好后开始
     */
    public void play(String url) {
        try {
            player().reset();
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            Logger2.exception(e);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void stop() {
        // reset keeps the MediaPlayer but clears its source; play() afterwards needs a new
        // prepare.
        if (player != null) player.reset();
    }

    public void seekTo(int ms) {
        // Creates the player if needed; seeking needs a prepared source.
        player().seekTo(ms);
    }

    public int getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // The listener is cleared too, so it must be set again after release.
        completionListener = null;
    }

    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    /**
     * 音频/视频时长(ms)，读不出时为0
     */
    public int getDuration(String path) {
        // A separate temporary MediaPlayer leaves the shared player's state untouched, and finally
        // always releases it.
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            return mp.getDuration();
        } catch (Exception e) {
            Logger2.exception(e);
            return 0;
        } finally {
            mp.release();
        }
    }
}
