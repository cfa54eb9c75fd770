/*
 * A labelled volume slider on a 0..100 percentage scale. The percent label follows the thumb live.
 * The value is sent only when the finger lifts, as a Float fraction in a message to the Handler
 * given to init.
 */
package com.dalmeren.view;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.util.DensityUtil;

/**
 * 音量调节：松手时向 handler 发送消息 2，obj 为 0..1 的音量
 */
public class VolumePickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;
    private final TextView valueText;
    private Handler handler;

    public VolumePickerView(Context context) {
        super(context);
        int padding = DensityUtil.dpToPx(16);
        setPadding(padding, padding, padding, padding);
        TextView label = new TextView(context);
        label.setText("音量");
        label.setTextColor(0xFFFFFFFF);
        addView(label);
        seekBar = new SeekBar(context);
        // The bar works in whole percent; onStopTrackingTouch divides by 100 to get a fraction.
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(this);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        valueText = new TextView(context);
        valueText.setTextColor(0xFFFFFFFF);
        addView(valueText);
    }

    /**
     * @param volume 当前音量，百分比
     */
    public void init(Handler handler, int volume) {
        // init must run before any drag, because onStopTrackingTouch sends through this handler.
        this.handler = handler;
        seekBar.setProgress(volume);
        // Set directly because setProgress does not call onProgressChanged when the value is
        // unchanged, for example 0 on a new bar.
        valueText.setText(volume + "%");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label changes during the drag; nothing is sent until release.
        valueText.setText(progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends message 2 with a Float object; progress 75 arrives as 0.75f. The message goes to
        // the handler's thread.
        handler.obtainMessage(2, seekBar.getProgress() / 100f).sendToTarget();
    }
}
