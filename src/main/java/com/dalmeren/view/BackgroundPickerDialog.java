/*
 * A panel with an opacity slider and a row of background choices built from
 * ResourceCache.backgrounds at construction time. Item 0 is the local-image choice and passes a
 * null Background; server backgrounds follow as items 1 and up. Picks go to the Listener, while
 * the opacity reaches the Handler passed to init only when the user releases the slider.
 */
package com.dalmeren.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.core.util.DensityUtil;
import app.resource.loader.ResourceCache;

import com.bumptech.glide.Glide;
import com.dalmeren.func.entity.Background;

/**
 * 背景图片面板：第 0 项为本地图片，其余为服务器背景；透明度松手时向 handler 发送消息 1，obj 为 0..1
 */
public class BackgroundPickerDialog extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    public interface Listener {
        void onPick(int item, Background background);
    }

    private final SeekBar alphaBar;
    private Handler handler;
    private Listener listener;

    public BackgroundPickerDialog(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout alphaRow = new LinearLayout(context);
        // Padding and sizes are given in dp and converted to pixels through DensityUtil.
        int padding = DensityUtil.dpToPx(8);
        alphaRow.setPadding(padding, padding, padding, 0);
        TextView label = new TextView(context);
        label.setText("透明度");
        label.setTextColor(0xFFFFFFFF);
        alphaRow.addView(label);
        alphaBar = new SeekBar(context);
        // The range 0..100 is a percentage; onStopTrackingTouch divides it by 100.
        alphaBar.setMax(100);
        alphaBar.setOnSeekBarChangeListener(this);
        alphaRow.addView(alphaBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(alphaRow);

        PickerRow items = new PickerRow(context);
        // The listener is read at click time, so setListener may be called after construction but
        // must come before the first click.
        items.addItem("本地", "#131930", "#FEE231").setOnClickListener(v -> listener.onPick(0, null));
        // The list is read once here, so later changes to ResourceCache.backgrounds do not reach
        // an existing panel.
        if (ResourceCache.backgrounds != null) {
            for (int i = 0; i < ResourceCache.backgrounds.size(); i++) {
                Background background = ResourceCache.backgrounds.get(i);
                // Item numbers are shifted by one because 0 is taken by the local choice: the
                // first server background is item 1.
                int item = i + 1;
                ImageView cover = new ImageView(context);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cover.setOnClickListener(v -> listener.onPick(item, background));
                int size = DensityUtil.dpToPx(64);
                LayoutParams params = new LayoutParams(size, size);
                params.rightMargin = DensityUtil.dpToPx(8);
                items.row.addView(cover, params);
                // The small cover is loaded when present, with the full cover as the fallback when
                // it is empty.
                Glide.with(context).load(TextUtils.isEmpty(background.getSmallCover()) ? background.getCover() : background.getSmallCover()).into(cover);
            }
        }
        addView(items);
    }

    /**
     * @param alpha 当前透明度，百分比
     */
    public void init(Handler handler, int alpha) {
        this.handler = handler;
        // onProgressChanged does nothing, so setting the start value here sends no message.
        alphaBar.setProgress(alpha);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends what Handler code reads as message 1 with a Float in obj, e.g. progress 40 becomes
        // 0.4f; the handler must have been set through init before the user touches the slider.
        handler.obtainMessage(1, seekBar.getProgress() / 100f).sendToTarget();
    }
}
