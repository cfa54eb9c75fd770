/*
 * Immutable voice-effect preset. VT_NONE, with an empty flag and zero changes, represents the
 * original voice.
 */
package com.dalmeren.func.entity;

/**
 * 变声类型：typeFlag 作为变声文件名前缀，其余为 SoundTouch 的节拍（%）、音调（半音）和速率（%）变化
 */
public class VoiceType {

    public static final VoiceType VT_NONE = new VoiceType("原声", "", 0, 0, 0);

    public final String name;
    public final String typeFlag;
    public final float tempoChange;
    public final float pitchSemi;
    public final float rateChange;

    public VoiceType(String name, String typeFlag, float tempoChange, float pitchSemi, float rateChange) {
        this.name = name;
        this.typeFlag = typeFlag;
        this.tempoChange = tempoChange;
        this.pitchSemi = pitchSemi;
        this.rateChange = rateChange;
    }

    /**
     * Whether a preset is the original is decided by the empty flag alone, whatever the three
     * change values are. typeFlag must not be null.
     */
    public boolean isOrigin() {
        return typeFlag.isEmpty();
    }
}
