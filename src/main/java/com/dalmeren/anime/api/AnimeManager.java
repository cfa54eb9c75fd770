/*
 * Singleton that drives one AnimePlayer view for preview and builds the FFmpeg command that
 * renders the current Anime to its video path. init must come first since it supplies the context
 * and the view, then setAnime hands the project to both. play, pause and release manage two
 * MediaPlayers, voice audio and looping music, alongside the view's timing. combineVideo passes
 * the single command from buildCommand to EditHelper, whose callbacks reach the caller through
 * CombineHandler.
 */
package com.dalmeren.anime.api;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;

import app.util.FileUtils;
import app.util.Logger2;

import com.dalmeren.anime.combine.CombineListener;
import com.dalmeren.anime.entity.Anime;
import com.dalmeren.anime.entity.Frame;
import com.dalmeren.anime.entity.FrameText;
import com.dalmeren.api.StorageManager;
import com.dalmeren.edit.EditHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 文字动画的播放和合成：预览交给 AnimePlayer，合成用 FFmpeg 写出 anime 的视频文件
 */
public class AnimeManager {

    private static AnimeManager instance = new AnimeManager();

    private Context context;
    private AnimePlayer player;
    private Anime anime;
    /**
     * Voice track; while it plays, AnimePlayer uses its position as the preview clock.
     */
    private MediaPlayer audio;
    /**
     * Optional background music, looping from the project's music offset.
     */
    private MediaPlayer music;

    public static AnimeManager get() {
        return instance;
    }

    private AnimeManager() {
    }

    public void init(Context context, AnimePlayer player) {
        // Releases audio and any earlier view first, so calling init again for a new view does not
        // leave the old one running.
        release();
        // The application context is kept because this singleton outlives any Activity.
        this.context = context.getApplicationContext();
        this.player = player;
    }

    public void setAnime(Anime anime) {
        this.anime = anime;
        // Requires init to have run, since player is dereferenced here.
        player.setAnime(anime);
    }

    /**
     * 从头播放音频、音乐（从其偏移处）和画面
     */
    public void play() {
        // Drops previous players so each play starts from the beginning instead of resuming.
        releaseAudio();
        // newPlayer gives null when the audio cannot be prepared; the view then runs on its own
        // clock.
        audio = newPlayer(anime.getAudioPath(), anime.getAudioVolume());
        if (!TextUtils.isEmpty(anime.getMusicPath())) {
            music = newPlayer(anime.getMusicPath(), anime.getMusicVolume());
            if (music != null) {
                music.setLooping(true);
                // musicOffset is in milliseconds, the unit MediaPlayer.seekTo takes.
                music.seekTo(anime.getMusicOffset());
                music.start();
            }
        }
        if (audio != null) audio.start();
        // A null audio makes the view time playback by elapsed uptime from now.
        player.start(audio);
    }

    public void pause() {
        if (audio != null && audio.isPlaying()) audio.pause();
        if (music != null && music.isPlaying()) music.pause();
        // No position is kept; the next play restarts audio, music and picture from zero.
        player.stop();
    }

    public void release() {
        releaseAudio();
        if (player != null) player.release();
        // After release, setAnime and play need a new init.
        player = null;
    }

    private void releaseAudio() {
        if (audio != null) audio.release();
        if (music != null) music.release();
        audio = null;
        music = null;
    }

    /**
     * Returns a prepared MediaPlayer at the given volume, or null after logging when the path
     * cannot be opened. prepare is synchronous, so this blocks the calling thread while the file
     * is opened.
     */
    private static MediaPlayer newPlayer(String path, float volume) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.prepare();
            mp.setVolume(volume, volume);
            return mp;
        } catch (Exception e) {
            Logger2.exception(e);
            mp.release();
            return null;
        }
    }

    /**
     * 合成 720x1280 的 mp4 到 anime 的视频路径：背景、按音量的音频加上按偏移和音量的音乐、定时文字
     */
    public void combineVideo(CombineListener listener) throws IOException {
        // The command is built before EditHelper runs, so failing to write the text files throws
        // IOException from here.
        EditHelper.executeFFMPEGCmds(context, anime.getDuration(), new String[][]{buildCommand()}, new Float[]{1f}, new CombineHandler(listener));
    }

    /**
     * Inputs keep a fixed order, 0 background, 1 voice audio, 2 music when present, and the filter
     * graph refers to streams by these indexes, so the order must not change. Video is scaled to
     * cover width x height, center-cropped, optionally dimmed, given one drawtext per text frame
     * and converted to yuv420p; audio is the voice at its volume, mixed with music when present;
     * output is cut to the duration.
     */
    String[] buildCommand() throws IOException {
        int w = anime.getWidth(), h = anime.getHeight();
        String size = w + "x" + h;
        String duration = num(anime.getDuration());
        List<String> cmd = new ArrayList<>(Arrays.asList("-y"));
        // Type 2 is a still image looped as a 25 fps stream, type 3 a video looped forever, and
        // any other type a solid color source of the output size.
        if (anime.getBackgroundType() == 2) {
            cmd.addAll(Arrays.asList("-loop", "1", "-framerate", "25", "-i", AnimePlayer.backgroundPath(anime)));
        } else if (anime.getBackgroundType() == 3) {
            cmd.addAll(Arrays.asList("-stream_loop", "-1", "-i", anime.getBackgroundVideoPath()));
        } else {
            cmd.addAll(Arrays.asList("-f", "lavfi", "-i", "color=c=" + color(anime.getBackgroundColor()) + ":s=" + size + ":r=25"));
        }
        cmd.addAll(Arrays.asList("-i", anime.getAudioPath()));
        boolean hasMusic = !TextUtils.isEmpty(anime.getMusicPath());
        if (hasMusic) {
            // -ss before -i seeks within the music input, so music starts at its offset; 2500 ms
            // becomes 2.500.
            cmd.addAll(Arrays.asList("-stream_loop", "-1", "-ss", num(anime.getMusicOffset() / 1000f), "-i", anime.getMusicPath()));
        }

        String wh = w + ":" + h;
        StringBuilder filter = new StringBuilder("[0:v]scale=").append(wh)
                .append(":force_original_aspect_ratio=increase,crop=").append(wh).append(",setsar=1");
        // Color backgrounds are always full strength; image and video use the project alpha.
        float alpha = anime.getBackgroundType() == 1 ? 1 : anime.getBackgroundAlpha();
        if (alpha < 1) {
            // 背景按透明度叠在黑色上
            String a = num(alpha);
            // Scaling each channel by alpha darkens toward black, matching the preview that draws
            // the background with alpha over black; alpha 0.6 scales every channel by 0.600.
            filter.append(",colorchannelmixer=rr=").append(a).append(":gg=").append(a).append(":bb=").append(a);
        }
        List<Frame> frames = anime.getFrames();
        TextPaint paint = new TextPaint();
        for (int i = 0; i < frames.size(); i++) {
            FrameText text = frames.get(i).getFrameText();
            // A frame without text adds no drawtext, but it still ends the previous text, because
            // endTime uses the next frame's start.
            if (text == null) continue;
            // The last frame runs to the anime duration unless its text ends earlier.
            float end = AnimePlayer.endTime(frames, i, anime.getDuration());
            // One file per frame index in the cache directory; a later build overwrites files with
            // the same index.
            File textFile = new File(StorageManager.getInstance().getCachePath("anime_text_" + i + ".txt"));
            try (FileOutputStream out = new FileOutputStream(textFile)) {
                // Passing text as a UTF-8 file with expansion off keeps quotes, colons and percent
                // signs in it out of the filter syntax.
                out.write(text.getText().getBytes("UTF-8"));
            }
            filter.append(",drawtext=expansion=none:textfile='").append(textFile.getPath()).append("'");
            String font = TextUtils.isEmpty(text.getTypeFacePath()) ? StorageManager.getInstance().getDefaultFontPath() : text.getTypeFacePath();
            if (FileUtils.pathExists(font)) filter.append(":fontfile='").append(font).append("'");
            // Font size uses the preview's scaling at the output width; text is centered
            // horizontally with its middle on the template's height ratio, shown only between the
            // frame's start and end seconds.
            filter.append(":fontsize=").append((int) AnimePlayer.textSize(text, w, paint))
                    .append(":fontcolor=").append(color(text.getTextColor()))
                    .append(":borderw=2:bordercolor=").append(color(text.getBorderColor()))
                    .append(":x=(w-text_w)/2:y=h*").append(num(AnimePlayer.textY(anime.getTemplateId()))).append("-text_h/2")
                    .append(":enable='between(t,").append(num(frames.get(i).getPlayTime())).append(",").append(num(end)).append(")'");
        }
        // Voice volume always applies to input 1; its output goes straight to [a] without music,
        // or to [a1] for mixing.
        filter.append(",format=yuv420p[v];[1:a]volume=").append(num(anime.getAudioVolume()));
        if (hasMusic) {
            // duration=first ends the mix with the voice track, so the looping music cannot extend
            // it.
            filter.append("[a1];[2:a]volume=").append(num(anime.getMusicVolume()))
                    .append("[a2];[a1][a2]amix=inputs=2:duration=first");
        }
        filter.append("[a]");
        // -t cuts the output at the anime duration, which also ends the looping background and
        // music inputs.
        cmd.addAll(Arrays.asList("-filter_complex", filter.toString(), "-map", "[v]", "-map", "[a]",
                "-t", duration, "-r", "25", "-c:v", "libx264", "-preset", "ultrafast", "-c:a", "aac",
                anime.getVideoPath()));
        return cmd.toArray(new String[0]);
    }

    private static String num(float value) {
        // Locale.US keeps a dot as the decimal separator; 1.5 becomes 1.500.
        return String.format(Locale.US, "%.3f", value);
    }

    /**
     * "#RRGGBB" / "#AARRGGBB" 转成 FFmpeg 的 0xRRGGBB
     */
    private static String color(String color) {
        // The alpha byte is masked off, so #80FF0000 gives 0xFF0000; parseColor throws on a string
        // it cannot parse.
        return String.format("0x%06X", Color.parseColor(color) & 0xFFFFFF);
    }
}
