/*
 * Custom View that previews an Anime in a 9:16 box. setAnime loads the background, a decoded image
 * or a MediaMetadataRetriever for video; start posts the view itself as a Runnable that every 40
 * ms sets timeMs from the audio position or the uptime clock and invalidates; onDraw paints the
 * background and the text of the frame at timeMs. The static helpers are shared with AnimeManager
 * so the preview and the FFmpeg render time and size text the same way.
 */
package com.dalmeren.anime.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.anime.entity.Frame;
import com.dalmeren.anime.entity.FrameText;
import com.dalmeren.api.StorageManager;

import java.util.List;

/**
 * 文字动画预览：按音频进度绘制当前帧的文字，背景为颜色、图片或视频画面（按背景透明度叠在黑色上）。
 * 画面固定 9:16，文字大小按 360 宽换算，与合成视频一致。
 */
public class AnimePlayer extends View implements Runnable {

    private Anime anime;
    private MediaPlayer audio;
    /**
     * Uptime at start, the clock used when no audio is playing.
     */
    private long startMs;
    private boolean playing;
    long timeMs;
    private Bitmap image;
    private MediaMetadataRetriever video;
    private Bitmap videoFrame;
    /**
     * Position of the cached videoFrame in ms; -1 means nothing is cached, forcing a fetch on the
     * next draw.
     */
    private long videoFrameMs = -1;
    private long videoDurationMs;
    private final Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the outline behind the fill text.
     */
    private final TextPaint strokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public AnimePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 4 px stroke is centered on the glyph edge, so 2 px lie outside the fill, like
        // borderw=2 in the render.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Fits the largest 9:16 box in the given space: 1080x2000 is too tall, so height becomes
        // 1080*16/9 = 1920.
        if (w * 16 > h * 9) {
            w = h * 9 / 16;
        } else {
            h = w * 16 / 9;
        }
        setMeasuredDimension(w, h);
    }

    void setAnime(Anime anime) {
        // Stops playback and resets the clock and background, so nothing of the previous anime is
        // drawn.
        stop();
        this.anime = anime;
        timeMs = 0;
        image = null;
        releaseVideo();
        if (anime.getBackgroundType() == 2) {
            // decodeFile gives null for an unreadable file; onDraw then draws no image.
            image = BitmapFactory.decodeFile(backgroundPath(anime));
        } else if (anime.getBackgroundType() == 3) {
            try {
                video = new MediaMetadataRetriever();
                video.setDataSource(anime.getBackgroundVideoPath());
                // Any failure here, including a missing duration entry, drops the video background
                // and leaves black.
                videoDurationMs = Long.parseLong(video.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
                releaseVideo();
            }
        }
        invalidate();
    }

    /**
     * 从头播放；audio 为空时按时钟计时
     */
    void start(MediaPlayer audio) {
        // Removing any pending tick before posting keeps a single tick loop running.
        stop();
        this.audio = audio;
        startMs = SystemClock.uptimeMillis();
        playing = true;
        post(this);
    }

    void stop() {
        playing = false;
        // Removing the callback stops a tick that is already queued.
        removeCallbacks(this);
    }

    void release() {
        stop();
        releaseVideo();
        // The MediaPlayer belongs to the caller and is only dropped here, not released.
        audio = null;
    }

    private void releaseVideo() {
        if (video != null) {
            try {
                video.release();
            } catch (Exception ignored) {
            }
        }
        video = null;
        videoFrame = null;
        videoFrameMs = -1;
    }

    @Override
    public void run() {
        if (!playing || anime == null) return;
        // Follows the audio position while it plays; when audio is absent, paused or finished,
        // elapsed uptime since start is used.
        timeMs = audio != null && audio.isPlaying() ? audio.getCurrentPosition() : SystemClock.uptimeMillis() - startMs;
        invalidate();
        // Duration is in seconds, hence the 1000; after the end is reached one last draw happens
        // and ticks stop.
        if (timeMs < anime.getDuration() * 1000) {
            // 40 ms gives about 25 redraws per second, the render's frame rate.
            postDelayed(this, 40);
        } else {
            playing = false;
        }
    }

    /**
     * 当前显示的帧：开始时间不晚于 timeS 的最后一帧，到它的结束时间（有的话）或下一帧开始为止
     */
    static Frame frameAt(List<Frame> frames, float timeS) {
        // Frames are expected in playTime order; otherwise the last one in list order whose start
        // has passed wins. Example: starts 0, 2 and 5 with timeS 3 select the frame at 2, which is
        // hidden again from its text's end time on.
        Frame current = null;
        for (Frame frame : frames) {
            if (frame.getPlayTime() <= timeS) current = frame;
        }
        // Float.MAX_VALUE as the fallback means the final frame never ends unless its text sets an
        // end.
        return current == null || timeS >= endTime(frames, frames.indexOf(current), Float.MAX_VALUE) ? null : current;
    }

    /**
     * 第 i 帧结束的时间（秒）：文字的结束时间与下一帧开始中较早的，都没有时为 last
     */
    static float endTime(List<Frame> frames, int i, float last) {
        // Example: next frame at 4.0 s and text end at 3.5 s give 3.5; with endTimeMs 0 the text
        // has no end and 4.0 is used.
        float end = i + 1 < frames.size() ? frames.get(i + 1).getPlayTime() : last;
        FrameText text = frames.get(i).getFrameText();
        return text != null && text.hasEndTime() ? Math.min(end, text.getEndTimeS()) : end;
    }

    static String backgroundPath(Anime anime) {
        return TextUtils.isEmpty(anime.getBackgroundPath()) ? StorageManager.getInstance().getDefaultBgPath() : anime.getBackgroundPath();
    }

    /**
     * 画面宽 width 时的字号（按 360 宽换算），超出两侧边距（按 720 宽计）时缩小到放得下
     */
    static float textSize(FrameText text, int width, TextPaint paint) {
        // Sizes are defined for a 360-wide frame: size 18 on a 1080-wide view is 54 px.
        float size = text.getTextSize() * width / 360f;
        // Margin counts per side in 720-wide units: margin 36 at width 1080 removes 108, leaving
        // 972.
        float maxWidth = width - 2 * text.getMargin() * width / 720f;
        // The typeface stays set on the passed paint after return.
        paint.setTypeface(StorageManager.loadTypeface(text.getTypeFacePath()));
        paint.setTextSize(size);
        float textWidth = paint.measureText(text.getText());
        // Too-wide text is scaled so it just fits: 1200 px measured against 972 gives 54*972/1200
        // = 43.74.
        return textWidth > maxWidth ? size * maxWidth / textWidth : size;
    }

    /**
     * 模板决定文字的竖直位置：1 上方，2 下方，其余居中；返回占画面高度的比例
     */
    static float textY(int templateId) {
        return templateId == 1 ? 0.25f : templateId == 2 ? 0.75f : 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The black base shows through any background drawn with alpha below 1.
        canvas.drawColor(Color.BLACK);
        if (anime == null) return;
        Bitmap background = image;
        if (anime.getBackgroundType() == 1) {
            canvas.drawColor(Color.parseColor(anime.getBackgroundColor()));
        } else if (anime.getBackgroundType() == 3 && video != null) {
            // 视频画面每 200ms 取一次，循环播放
            long frameMs = timeMs % Math.max(videoDurationMs, 1) / 200 * 200;
            if (frameMs != videoFrameMs) {
                videoFrameMs = frameMs;
                // getFrameAtTime takes microseconds and can return null, which leaves the
                // background black.
                videoFrame = video.getFrameAtTime(frameMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            }
            background = videoFrame;
        }
        if (background != null && anime.getBackgroundType() != 1) {
            // Alpha 0.6 gives 153 of 255.
            bgPaint.setAlpha((int) (anime.getBackgroundAlpha() * 255));
            canvas.drawBitmap(background, cropRect(background), new Rect(0, 0, getWidth(), getHeight()), bgPaint);
        }

        Frame frame = frameAt(anime.getFrames(), timeMs / 1000f);
        if (frame == null || frame.getFrameText() == null) return;
        FrameText text = frame.getFrameText();
        float size = textSize(text, getWidth(), textPaint);
        textPaint.setColor(Color.parseColor(text.getTextColor()));
        strokePaint.setTypeface(textPaint.getTypeface());
        strokePaint.setTextSize(size);
        strokePaint.setColor(Color.parseColor(text.getBorderColor()));
        float x = (getWidth() - textPaint.measureText(text.getText())) / 2;
        // Moving the baseline down by a third of the size puts the text roughly centered on the
        // template line.
        float y = getHeight() * textY(anime.getTemplateId()) + size / 3;
        // Stroke first and fill on top, so only the outline around the glyphs shows.
        canvas.drawText(text.getText(), x, y, strokePaint);
        canvas.drawText(text.getText(), x, y, textPaint);
    }

    /**
     * 居中裁剪成画面比例
     */
    private Rect cropRect(Bitmap bitmap) {
        // Source rect for a centered area with the view's aspect: a 1920x1080 image in a 540x960
        // view keeps width 1080*540/960 = 607, from x 656 to 1263; Math.max avoids dividing by
        // zero before layout.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (w * getHeight() > h * getWidth()) {
            int cw = h * getWidth() / Math.max(getHeight(), 1);
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        int ch = w * getHeight() / Math.max(getWidth(), 1);
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }
}
