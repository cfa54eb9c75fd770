/*
 * A music panel built from a PickerRow of three items plus a volume slider. Picking a track opens
 * MusicSelectActivity, whose choice comes back as a MUSIC_SELECTED EventBus event. The event is
 * received only while the view is attached to a window. Each change (new track, "no music", new
 * volume) updates the shown state through setMusic and is reported through the Callback.
 * setCallback must be called before the user can tap or drag.
 */
package com.dalmeren.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.util.DensityUtil;

import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.entity.Music;
import com.dalmeren.func.music.MusicSelectActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 音乐面板：选择音乐（MusicSelectActivity 选中后以 MUSIC_SELECTED 送回）、不使用音乐、音乐音量
 */
public class MusicPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface Callback {
        void onPick(Music music);
    }

    private final TextView nameText;
    private final SeekBar volumeBar;
    private Callback callback;
    private Music music;

    public MusicPickerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        PickerRow row = new PickerRow(context);
        // The first row item only shows the current track name; no click listener is set on it.
        nameText = row.addItem("", "#FFFFFF", "#2A3150");
        // The activity's result does not come back here directly; it arrives later in
        // onReceiveEvent.
        row.addItem("选择音乐", "#131930", "#FEE231").setOnClickListener(v -> MusicSelectActivity.start(getContext()));
        // Reports null to mean "no music". The shown state is not changed here; the owner is
        // expected to call setMusic.
        row.addItem("不使用", "#FFFFFF", "#2A3150").setOnClickListener(v -> callback.onPick(null));
        addView(row);

        LinearLayout volumeRow = new LinearLayout(context);
        int padding = DensityUtil.dpToPx(8);
        volumeRow.setPadding(padding, 0, padding, padding);
        TextView label = new TextView(context);
        label.setText("音乐音量");
        label.setTextColor(0xFFFFFFFF);
        volumeRow.addView(label);
        volumeBar = new SeekBar(context);
        volumeBar.setMax(100);
        volumeBar.setOnSeekBarChangeListener(this);
        volumeRow.addView(volumeBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(volumeRow);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMusic(Music music) {
        this.music = music;
        // A null music shows "无音乐" and disables the slider. That keeps onStopTrackingTouch, which
        // uses music, from running without a track.
        nameText.setText(music == null ? "无音乐" : music.getName());
        volumeBar.setEnabled(music != null);
        // The music volume is a 0..1 fraction and the bar runs 0..100. For example, 0.35 becomes
        // progress 35; the cast truncates, so 0.355 also gives 35.
        volumeBar.setProgress(music == null ? 0 : (int) (music.getMusicVolume() * 100));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view subscribes only while attached, so a selection posted while it is detached is
        // not received here.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscriber
    public void onReceiveEvent(NotifyEvent event) {
        if (event.getCode() == NotifyEvent.MUSIC_SELECTED) {
            // The selected Music is carried as a Serializable under the "music" key of the event's
            // data bundle.
            Music selected = (Music) event.getData().getSerializable("music");
            setMusic(selected);
            callback.onPick(selected);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress is turned back into a fraction, e.g. 75 → 0.75f. The same Music object is
        // changed in place and reported again.
        music.setMusicVolume(seekBar.getProgress() / 100f);
        callback.onPick(music);
    }
}
