/*
 * Plays the video named in the launching intent and lets the user attach subtitle words to
 * snippets on a thumbnail strip, then burns them into a new video with FFmpeg. When the player is
 * prepared, setupVideo sizes the preview, picks a snippet length, loads thumbnails in the
 * background and starts the progress handler loop that keeps the seek bar and strip centred on the
 * play position. Words are added or edited by hand through the click listener, or replaced all at
 * once by the result returned to onActivityResult after audio extraction and conversion. The map
 * snippetWords must stay in step with the strip's snippet ids, and export relies on videoWidth,
 * videoHeight, durationMs and previewScale, which are only set once the player has been prepared
 * and the preview laid out.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeren.api.StorageManager;
import com.dalmeren.edit.EditHelper;
import com.dalmeren.edit.entity.Subtitle;
import com.dalmeren.edit.entity.SubtitleLine;
import com.dalmeren.func.widget.ConfirmDialog2;
import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.subview.DragTextView;
import com.dalmeren.func.subview.ZVideoView;
import com.dalmeren.func.subview.framewall.SnippetLayout;
import com.dalmeren.func.subview.framewall.SnippetSeekBarContainer;

import app.util.Logger2;

import iknow.android.utils.thread.BackgroundExecutor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * 视频加字幕界面
 */
public class VideoSubtitlesActivity extends BaseActivity {

    private final String positionHintText = "上下滑动调整字幕位置";

    /** 短片段时长 */
    private final int shortSnippetMs = 1000;
    /** 长片段时长 */
    private final int longSnippetMs = 2000;

    ZVideoView videoView;

    /**
     * Height in video pixels from the media player; buildSubtitleLines uses it to keep each
     * subtitle block inside the frame.
     */
    int videoHeight;

    SeekBar seekBar;

    View contentLayout;
    ImageView playImage;

    SnippetSeekBarContainer snippetContainer;

    TextView autoTv;
    TextView addSubtitlesTv;
    ImageButton delBtn;
    TextView editSubtitlesTv;
    DragTextView subtitleContentTv;

    //↓数据
    SnippetLayout.SnippetSlot currentSnippet;
    /**
     * Keyed by snippet id from snippetContainer; every add or remove must touch both the map and
     * the strip so the ids match.
     */
    Map<Long, FrameTextWord> snippetWords = new HashMap<>();

    /**
     * Replaced in setupVideo by shortSnippetMs or longSnippetMs and used to work out how many
     * thumbnails to load.
     */
    private long snippetDurationMs = 1000L;

    /** 根据字幕词组生成的字幕行 */
    private ArrayList<SubtitleLine> subtitleLines = new ArrayList<>();

    private int videoWidth;

    /**
     * Ratio of preview pixels to video pixels; buildSubtitleLines divides by it, so export depends
     * on LayoutReadyRunnable having set it.
     */
    float previewScale;

    /**
     * Created on the first export and reused afterwards; SubtitleEditCallback dismisses it on
     * finish or failure.
     */
    DownloadDialog progressDialog;

    /**
     * Message code that PlaybackProgressHandler matches before re-posting itself every 100 ms.
     */
    final int progressMessage = 1;

    Handler mHandler = new PlaybackProgressHandler(this);
    /** 提取视频中的音频的存储的全路径 */
    String audioPath;
    /**
     * Passed to ConvertActivity.startWithoutCut and matched here in onActivityResult to pick out
     * the recognised words.
     */
    final int wordsRequestCode = 256;
    /**
     * Chooses the title bar's right button, "确定" when true and "保存" otherwise; start() always sets
     * it to true.
     */
    boolean needBack = false;
    //↑数据

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results and a missing intent are ignored, so current words stay as they are.
        if (resultCode == RESULT_OK && requestCode == wordsRequestCode && data != null) {
            List<FrameTextWord> list =
                    FrameTextWord.convertToFrameText((List) data.getSerializableExtra("words"));
            // An empty or null result returns before any clearing, so existing subtitles survive a
            // conversion that found nothing.
            if (list == null || list.isEmpty()) {
                return;
            }
            // Recognised words replace all current words in the map, and their snippets leave the strip.
            for (Long id : snippetWords.keySet()) {
                snippetContainer.removeSnippet(id);
            }
            snippetWords.clear();

            for (FrameTextWord word : list) {
                // The snippet length is the word's span, e.g. a word from 1500 to 3200 ms asks for
                // a 1700 ms snippet at 1500.
                long key = snippetContainer.addSnippetAt(word.getStartTimeMs(), word.getEndTimeMs() - word.getStartTimeMs());
                SnippetLayout.SnippetSlot slot = snippetContainer.getSnippet(key);
                // Times are read back from the slot the container created, so the stored word
                // matches what the strip shows.
                word.setStartTimeMs((int) slot.startMs);
                word.setEndTimeMs((int) slot.endMs);
                word.setSnippetId(slot.id);
                snippetWords.put(slot.id, word);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_subtitles);
        initViews();
    }

    private void initViews() {
        videoView = findViewById(R.id.video_loader);

        playImage = findViewById(R.id.playImage);
        playImage.setOnClickListener(clickListener);
        seekBar = findViewById(R.id.seekBar);
        subtitleContentTv = findViewById(R.id.subtitleContentTv);

        contentLayout = findViewById(R.id.contentLayout);
        snippetContainer = findViewById(R.id.snippetContainer);

        autoTv = findViewById(R.id.autoTv);
        autoTv.setOnClickListener(clickListener);
        addSubtitlesTv = findViewById(R.id.addSubtitlesTv);
        addSubtitlesTv.setOnClickListener(clickListener);
        editSubtitlesTv = findViewById(R.id.editSubtitlesTv);
        editSubtitlesTv.setOnClickListener(clickListener);
        delBtn = findViewById(R.id.delBtn);
        delBtn.setOnClickListener(clickListener);

        // Read before the title bar is built, because it decides which right button is installed.
        needBack = getIntent().getBooleanExtra("needBack", false);

        showTitleWithListener("视频加字幕", new TitleBackListener(this));

        if (needBack) {
            titleBar.setRightButton("确定", new ConfirmBackListener(this));
        } else {
            titleBar.setRightButton("保存", new SaveListener(this));
        }

        // Stored in the field because setupVideo, extractAudio and exportVideo all read videoPath
        // later.
        videoPath = getIntent().getStringExtra("video_path");
        videoView.setVideoPath(videoPath);

        // Preparation triggers setupVideo and playback; completion resets the play button and
        // stops the progress loop.
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnClickListener(new VideoClickListener(this));

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        snippetContainer.setNeedOccupyChecker(true);
        editSubtitlesTv.setVisibility(View.GONE);
        delBtn.setVisibility(View.GONE);
        addSubtitlesTv.setVisibility(View.VISIBLE);
        autoTv.setVisibility(View.VISIBLE);
        //设置中间的片段的编辑
        snippetContainer.setCenterSnippetListener(new CenterSnippetListener(this));
        //设置显示文字
        snippetContainer.setCenterValueChangeListener(new FrameWallListener(this));
        //设置下面缩略图滑动
        snippetContainer.setSlideListener(new SlideListener(this));
        // Starts the strip centred at 0 ms before any video data is known; setupVideo sets it
        // again after the duration is known.
        snippetContainer.setSnippetSeekBarCenterValue(0);

        subtitleContentTv.setCanDragHorizontal(false);
        subtitleContentTv.setOnDragListener(new SubtitleDragCallback(this));
    }

    /**
     * The words list is cast to Serializable, so a list type that does not implement it fails here
     * with a ClassCastException.
     */
    public static void start(Activity activity, String videoPath, List<FrameTextWord> words,
                             boolean vip, int requestCode) {
        Intent intent = new Intent(activity, VideoSubtitlesActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("words", (Serializable) words);
        intent.putExtra("needBack", true);
        intent.putExtra("vip", vip);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onPause() {
        // Passing false also removes the pending progress messages, so the handler stops polling
        // while the screen is in the background.
        super.onPause();
        videoView.pause();
        updatePlayState(false);
    }

    /**
     * 使视频停止播放
     */
    final void pausePlayback() {
        videoView.pause();
        // Uses the player's reported state rather than a fixed false, so the button reflects what
        // the player actually did.
        updatePlayState(videoView.isPlaying());
    }

    final void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
        updatePlayState(videoView.isPlaying());
    }

    /**
     * Writes to one fixed cache file that "-y" overwrites, so each extraction replaces the
     * previous audio; AudioExtractHandler publishes the path and runs the callback only on a
     * successful finish.
     */
    final void extractAudio(String videoPath, final Runnable callback) {
        showLoading(false, "正在提取音频...");
        final String audioPath = StorageManager.getInstance().getCachePath("video_subtitles_audio.wav");
        Logger2.info("demo_user", "从视频中提取音频======="
                + videoPath);
        // 提取为 16000 采样率、16位小尾 pcm 编码的单声道 wav
        String[] ffmpegCmds = new String[]{
                "-i",
                videoPath,
                "-acodec",
                "pcm_s16le",
                "-ar",
                "16000",
                "-ac",
                "1", //通道个数
                "-vn",
                "-y",
                audioPath
        };
        // If execute throws, no handler callback will run, so the loading overlay is hidden and
        // the failure is shown here instead.
        try {
            FFmpeg.getInstance(this).execute(ffmpegCmds, new AudioExtractHandler(this, audioPath, callback));
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            showMessage("音频提取失败，请重试");
        }
    }

    final void showMessage(String message) {
        new ConfirmDialog2(activity,
                message, new DismissDialogListener(this))
                .setConfirmText("确定")
                .setTitleText("提示")
                .show();
    }

    /**
     * 根据时间轴上的字幕构造SubtitleLine（给合成视频用）
     */
    final void buildSubtitleLines() {
        // Cleared first so that repeated exports do not add the same lines twice.
        subtitleLines.clear();

        if (snippetWords.isEmpty()) {
            return;
        }

        // HashMap values have no defined order, so lines are built in an arbitrary order; each
        // line carries its own begin time.
        List<FrameTextWord> words = new ArrayList<>(snippetWords.values());

        for (int i = 0, len = words.size(); i < len; i++) {
            FrameTextWord frameText = words.get(i);
            float durationS = frameText.getEndTimeS() - frameText.getStartTimeS();

            String textColor = frameText.getTextColor();
            // Turns a colour such as "#FF8800" into "0xff8800".
            textColor = textColor.replace("#", "0x").toLowerCase();
            // Preview top in video pixels: previewScale is set by
            // LayoutReadyRunnable, e.g. top 300 px at scale 3 -> 100.
            float y = subtitleContentTv.getTop() / previewScale;
            // sp to preview px, then to video px. At font scale 1.0 and a scale equal to the
            // display density, 18 sp stays 18.
            float textSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, frameText.getTextSize(),
                    getResources().getDisplayMetrics()) / previewScale;

            // 如果要显示的字幕长度超过视频宽度就得自动分行
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(textSize);

            // Text wraps at 95% of the video width, e.g. 1216 px for a 1280 px video.
            int tipMaxWidth = (int) (videoWidth * 0.95);
            String text = frameText.getText();
            StaticLayout layout = new StaticLayout(text, textPaint, tipMaxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
            int lineCount = layout.getLineCount();
            // Integer division, e.g. a 100 px layout over 3 lines gives 33 px per line and a 99 px
            // block.
            int lineHeight = layout.getHeight() / lineCount;
            int blockHeight = lineHeight * lineCount;

            // 字幕块不能超出视频底部
            if (blockHeight + y > videoHeight) {
                // E.g. videoHeight 720, y 650 and a 99 px block give y = 621.
                y = videoHeight - blockHeight;
            }

            for (int line = 0; line < lineCount; line++) {
                //取出每行的文字内容
                String txt;
                // The last line runs to the end of the text; the others stop where the next line
                // starts.
                if (line == lineCount - 1) {
                    txt = text.substring(layout.getLineStart(line), text.length());
                } else {
                    txt = text.substring(layout.getLineStart(line), layout.getLineStart(line + 1));
                }

                SubtitleLine subtitlesLine = new SubtitleLine();
                subtitlesLine.setContent(txt.trim());
                subtitlesLine.setFontPath(frameText.getTypeFacePath());
                subtitlesLine.setFontSize((int) textSize);
                subtitlesLine.setFontColor(textColor);
                subtitlesLine.setBeginTimeS(frameText.getStartTimeS());
                subtitlesLine.setDurationS(durationS);
                subtitlesLine.setY((int) (lineHeight * line + y));
                subtitleLines.add(subtitlesLine);
            }
        }
    }

    /**
     * 合成并导出视频
     */
    final void exportVideo() {
        if (progressDialog == null) {
            progressDialog = new DownloadDialog(VideoSubtitlesActivity.this, null);
            progressDialog.setMessage("视频合成中...");
        }
        progressDialog.show();

        buildSubtitleLines();
        ArrayList<SubtitleLine> transLines = new ArrayList<>();
        transLines.addAll(subtitleLines);

        // Nothing to burn in, so the dialog shown above is closed again and no FFmpeg job starts.
        if (transLines.isEmpty()) {
            progressDialog.dismiss();
            Toast.makeText(VideoSubtitlesActivity.this, "您还没有添加内容",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Subtitle subtitle = new Subtitle();
        subtitle.setLines(transLines);

        // Playback and its progress loop are stopped before the FFmpeg job starts.
        videoView.pause();
        updatePlayState(false);

        outputName = String.format("%s_%s", "示例应用_视频",
                DateFormat.format("yyyyMMdd_kkmmss", new Date()));
        outputPath = StorageManager.getInstance()
                .getVideoPath(outputName + ".mp4");

        // The whole subtitle set becomes a single "-vf" filter string on one FFmpeg command.
        String videoFilter = subtitle.getFfmpegCmd();

        String[][] ffmpegCmds = new String[][]{
                {
                        "-i",
                        videoPath,
                        "-vf", videoFilter,
                        "-y", //覆盖模式
                        outputPath
                }
        };
        // Duration goes over in seconds, e.g. 90500 ms becomes 90.5, with a one-element Float
        // array to match the single command.
        EditHelper.executeFFMPEGCmds(VideoSubtitlesActivity.this, durationMs / 1000f, ffmpegCmds,
                new Float[]{1f}, new SubtitleEditCallback(this));
    }

    /**
     * Moves both the player and the seek bar, so they agree without waiting for the next progress
     * tick.
     */
    void seekTo(int seekMs) {
        videoView.seekTo(seekMs);
        seekBar.setProgress(seekMs);
    }

    final void clearText() {
        subtitleContentTv.setText("");
    }

    void updatePlayState(boolean isPlaying) {
        if (!isPlaying) {
            // Passing null removes every pending message and callback on the handler, which ends
            // the 100 ms progress loop.
            mHandler.removeCallbacksAndMessages(null);
        } else {
            // Sends one immediate message; PlaybackProgressHandler then re-posts itself while
            // playing continues.
            mHandler.sendEmptyMessage(progressMessage);
        }
        playImage.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
        playImage.setImageResource(isPlaying ? R.drawable.make_on_ico_pre
                : R.drawable.make_on_ico_nor);
    }

    String videoPath;

    /**
     * Zero until setupVideo runs; exportVideo divides it by 1000 to get seconds.
     */
    private int durationMs;

    private String outputName;

    String outputPath;

    /**
     * Color.parseColor throws IllegalArgumentException if the word's colour string is malformed.
     */
    void showWord(FrameTextWord frameText) {
        //字幕
        subtitleContentTv.setText(frameText.getText());
        subtitleContentTv
                .setTextColor(Color.parseColor(frameText.getTextColor()));
        subtitleContentTv.setTextSize(frameText.getTextSize());
        subtitleContentTv.setTypeface(StorageManager
                .loadTypeface(frameText.getTypeFacePath()));
    }

    final void setupVideo(MediaPlayer mediaPlayer) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        videoWidth = mediaPlayer.getVideoWidth();

        videoHeight = mediaPlayer.getVideoHeight();
        // The preview keeps the video's aspect ratio, e.g. "1280:720".
        layoutParams.dimensionRatio = videoWidth + ":" + videoHeight;

        contentLayout.setLayoutParams(layoutParams);

        durationMs = mediaPlayer.getDuration();
        // E.g. 45000 ms gives 1000 ms snippets and 45 thumbnails; 61000 ms gives 2000 ms snippets
        // and ceil(30.5) = 31 thumbnails.
        if (durationMs <= 60000) {
            snippetDurationMs = shortSnippetMs;
        } else {
            snippetDurationMs = longSnippetMs;
        }
        snippetContainer.setDimensions(getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_container_height),
                getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_height),
                getResources().getDimensionPixelSize(R.dimen.edit_video_snippet_bg_frame_width));
        snippetContainer.initLayout();
        snippetContainer.setDuration(durationMs);
        snippetContainer.setSnippetSeekBarCenterValue(0);
        loadSnippets(videoPath, (int) Math.ceil(1.0f * durationMs / snippetDurationMs), 0L, durationMs);

        // Posted to the view's queue so LayoutReadyRunnable runs later than this callback, after
        // the new ratio has been requested.
        contentLayout.post(new LayoutReadyRunnable(this));
    }

    private void loadSnippets(final String videoPath,
                              int count, long videoStartMs, long videoEndMs) {
        // Thumbnail extraction runs on BackgroundExecutor so the UI thread is not blocked.
        BackgroundExecutor.execute(new SnippetLoadTask(this, "", 0L, "", videoPath, videoEndMs, videoStartMs, count));
    }

    /**
     * Field initialisers run when the activity is constructed, before onCreate, so initViews can
     * attach this listener even though it is declared last.
     */
    private View.OnClickListener clickListener = new VideoSubtitlesClickListener(this);

}
