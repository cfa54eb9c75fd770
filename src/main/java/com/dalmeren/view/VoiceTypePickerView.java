/*
 * A row of voice-change presets. A tap highlights the chosen item and then reports it, and
 * setVoiceType lets the owner set the highlight from outside.
 */
package com.dalmeren.view;

import android.content.Context;

import com.dalmeren.func.entity.VoiceType;

/**
 * 变声选择
 */
public class VoiceTypePickerView extends PickerRow {

    public interface Callback {
        void onPick(VoiceType voiceType);
    }

    /**
     * VT_NONE comes first, so index 0 is the "no change" item. The other entries are built with a
     * name and a typeFlag followed by three numbers.
     */
    static final VoiceType[] TYPES = {
            VoiceType.VT_NONE,
            new VoiceType("萝莉", "loli_", 0, 6, 0),
            new VoiceType("大叔", "uncle_", 0, -5, 0),
            new VoiceType("快速", "fast_", 50, 0, 0),
            new VoiceType("慢速", "slow_", -30, 0, 0),
            new VoiceType("花栗鼠", "chipmunk_", 0, 0, 60),
    };

    private Callback callback;

    public VoiceTypePickerView(Context context) {
        super(context);
        for (VoiceType type : TYPES) {
            addItem(type.name, "#FFFFFF", "#2A3150").setOnClickListener(v -> onPick(type));
        }
    }

    private void onPick(VoiceType type) {
        // The highlight is updated before the callback, so the row already shows the pick when the
        // owner reacts.
        setVoiceType(type);
        callback.onPick(type);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setVoiceType(VoiceType voiceType) {
        for (int i = 0; i < TYPES.length; i++) {
            // Matches on typeFlag, so an equal VoiceType built elsewhere still finds its item.
            // voiceType must not be null, and an unknown flag leaves the highlight unchanged.
            if (TYPES[i].typeFlag.equals(voiceType.typeFlag)) select(i);
        }
    }
}
