/*
 * Lets the user pick a start and end time in a video and extracts that span of audio to a wav file
 * in the cache with FFmpeg. Two seek bars, measured in milliseconds, feed startMs and endMs
 * through a shared TrimRangeListener, which keeps start no later than end and refreshes the
 * labels. Confirming builds the FFmpeg command; TrimResponseHandler then either returns the file
 * path with RESULT_OK through finishWithAudio or shows an error and leaves the activity open for
 * another try.
 */
package com.dalmeren.func.trim.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.Extras;
import com.dalmeren.func.BaseActivity;
import com.dalmeren.func.R;

import java.util.Locale;

import nl.bravobit.ffmpeg.FFmpeg;

/**
 * 截取视频中一段音频：选开始和结束时间，用FFmpeg写成缓存里的wav，返回 audio_path
 */
public class AudioTrimmerActivity extends BaseActivity {

    /**
     * Callers launched through start receive the result under this code in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * These fields are package-private so TrimRangeListener can read and update the selected
     * range.
     */
    String videoPath;
    int durationMs;
    int startMs;
    int endMs;

    SeekBar startSeekBar;
    SeekBar endSeekBar;
    private TextView startText;
    private TextView endText;

    public static void start(Activity activity, String videoPath) {
        Intent intent = new Intent(activity, AudioTrimmerActivity.class);
        intent.putExtra(Extras.VIDEO_PATH, videoPath);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_trimmer);
        showTitleWithBack("截取音频", true).setRightButton("确定", this::onConfirmClick);
        videoPath = getIntent().getStringExtra(Extras.VIDEO_PATH);
        durationMs = AudioPlayer.getInstance().getDuration(videoPath);
        startMs = 0;
        endMs = durationMs;

        startText = findViewById(R.id.trimStartText);
        endText = findViewById(R.id.trimEndText);
        ((TextView) findViewById(R.id.trimDurationText)).setText("视频时长 " + formatTime(durationMs));
        startSeekBar = findViewById(R.id.trimStartSeekBar);
        endSeekBar = findViewById(R.id.trimEndSeekBar);
        // Progress is in milliseconds, so both bars span 0 to durationMs and the end bar begins at
        // the full length.
        startSeekBar.setMax(durationMs);
        endSeekBar.setMax(durationMs);
        endSeekBar.setProgress(durationMs);
        TrimRangeListener listener = new TrimRangeListener(this);
        startSeekBar.setOnSeekBarChangeListener(listener);
        endSeekBar.setOnSeekBarChangeListener(listener);
        updateRangeText();
    }

    final void updateRangeText() {
        startText.setText("开始 " + formatTime(startMs));
        endText.setText("结束 " + formatTime(endMs));
    }

    private void onConfirmClick(View v) {
        // Also rejects an empty range where start equals end.
        if (endMs <= startMs) {
            showMessage("请选择要截取的音频范围");
            return;
        }
        showLoading(false, "正在截取音频...");
        // The timestamp in the name gives each extraction its own cache file.
        String audioPath = StorageManager.getInstance().getCachePath("trim_" + System.currentTimeMillis() + ".wav");
        // 16000 采样率、16位小尾 pcm 编码的单声道 wav，与录音一致
        String[] cmds = new String[]{
                "-ss", String.format(Locale.US, "%.3f", startMs / 1000f),
                "-t", String.format(Locale.US, "%.3f", (endMs - startMs) / 1000f),
                "-i", videoPath,
                "-vn",
                "-acodec", "pcm_s16le",
                "-ar", "16000",
                "-ac", "1",
                "-y",
                audioPath
        };
        // Example: start 1500 ms and end 4250 ms give "-ss 1.500 -t 2.750"; Locale.US keeps a dot
        // as the decimal separator in the arguments.
        try {
            FFmpeg.getInstance(this).execute(cmds, new TrimResponseHandler(this, audioPath));
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
            showMessage("音频截取失败，请重试");
        }
    }

    final void finishWithAudio(String audioPath) {
        Intent data = new Intent();
        data.putExtra(Extras.AUDIO_PATH, audioPath);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Example: 125000 ms is 125 s and prints "02:05"; minutes are not wrapped, so 6000 s prints
     * "100:00".
     */
    private static String formatTime(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
