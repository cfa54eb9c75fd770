/*
 * Plain data holder for one text animation project, with accessors over its fields. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, so a new field means
 * updating both. Serialization uses the default computed class UID, so changing the fields can
 * make drafts saved earlier fail to load.
 */
package com.dalmeren.anime.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 文字动画工程：输出视频、音频、音乐、背景和逐帧文字。作为 "anime" extra 传递（Parcelable），
 * 草稿箱按 id 保存（Serializable）。
 */
public class Anime implements Parcelable, Serializable {
    /**
     * Draft key: EventBus2 replaces a stored draft with the same id.
     */
    private long id;
    /**
     * Output size in pixels; the render uses it for scaling, cropping and text size.
     */
    private int width;
    private int height;
    private boolean adaptive;
    private String videoPath;
    /**
     * Length in seconds; preview stops and the render is cut here.
     */
    private float duration;
    private String audioPath;
    /**
     * Voice volume; 1 keeps the recorded level.
     */
    private float audioVolume = 1;
    /**
     * Text height: 1 at a quarter, 2 at three quarters, any other value centered.
     */
    private int templateId;
    /**
     * Background kind: 1 solid color, 2 image (the default), 3 looping video.
     */
    private int backgroundType = 2;
    /**
     * Color string for Color.parseColor, such as #RRGGBB.
     */
    private String backgroundColor;
    private String backgroundPath;
    /**
     * Below 1, image and video backgrounds are dimmed toward black; color backgrounds ignore it.
     */
    private float backgroundAlpha = 1;
    private String backgroundVideoPath;
    private String musicName;
    private String musicAuthor;
    private int musicDuration;
    /**
     * Start point within the music in ms.
     */
    private int musicOffset;
    private String musicPath;
    /**
     * Defaults to 0, so music stays silent until a volume is set.
     */
    private float musicVolume;
    /**
     * Expected in playTime order; getFrames and setFrames share the list reference with callers.
     */
    private List<Frame> frames = new ArrayList<>();

    public Anime() {
    }

    /**
     * Read order must match writeToParcel exactly.
     */
    protected Anime(Parcel in) {
        id = in.readLong();
        width = in.readInt();
        height = in.readInt();
        // The boolean travels as a byte, nonzero meaning true.
        adaptive = in.readByte() != 0;
        videoPath = in.readString();
        duration = in.readFloat();
        audioPath = in.readString();
        audioVolume = in.readFloat();
        templateId = in.readInt();
        backgroundType = in.readInt();
        backgroundColor = in.readString();
        backgroundPath = in.readString();
        backgroundAlpha = in.readFloat();
        backgroundVideoPath = in.readString();
        musicName = in.readString();
        musicAuthor = in.readString();
        musicDuration = in.readInt();
        musicOffset = in.readInt();
        musicPath = in.readString();
        musicVolume = in.readFloat();
        // readList appends to the empty list created by the field initializer; Frame travels as a
        // Serializable.
        in.readList(frames, Frame.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild an Anime from a Parcel.
     */
    public static final Creator<Anime> CREATOR = new Creator<Anime>() {
        @Override
        public Anime createFromParcel(Parcel in) {
            return new Anime(in);
        }

        @Override
        public Anime[] newArray(int size) {
            return new Anime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (adaptive ? 1 : 0));
        dest.writeString(videoPath);
        dest.writeFloat(duration);
        dest.writeString(audioPath);
        dest.writeFloat(audioVolume);
        dest.writeInt(templateId);
        dest.writeInt(backgroundType);
        dest.writeString(backgroundColor);
        dest.writeString(backgroundPath);
        dest.writeFloat(backgroundAlpha);
        dest.writeString(backgroundVideoPath);
        dest.writeString(musicName);
        dest.writeString(musicAuthor);
        dest.writeInt(musicDuration);
        dest.writeInt(musicOffset);
        dest.writeString(musicPath);
        dest.writeFloat(musicVolume);
        dest.writeList(frames);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAdaptive(boolean adaptive) {
        this.adaptive = adaptive;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public float getAudioVolume() {
        return audioVolume;
    }

    public void setAudioVolume(float audioVolume) {
        this.audioVolume = audioVolume;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public int getBackgroundType() {
        return backgroundType;
    }

    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getBackgroundPath() {
        return backgroundPath;
    }

    public void setBackgroundPath(String backgroundPath) {
        this.backgroundPath = backgroundPath;
    }

    public float getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public void setBackgroundAlpha(float backgroundAlpha) {
        this.backgroundAlpha = backgroundAlpha;
    }

    public String getBackgroundVideoPath() {
        return backgroundVideoPath;
    }

    public void setBackgroundVideoPath(String backgroundVideoPath) {
        this.backgroundVideoPath = backgroundVideoPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicAuthor() {
        return musicAuthor;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public int getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(int musicDuration) {
        this.musicDuration = musicDuration;
    }

    public int getMusicOffset() {
        return musicOffset;
    }

    public void setMusicOffset(int musicOffset) {
        this.musicOffset = musicOffset;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public float getMusicVolume() {
        return musicVolume;
    }

    public void setMusicVolume(float musicVolume) {
        this.musicVolume = musicVolume;
    }

    public List<Frame> getFrames() {
        return frames;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }
}
