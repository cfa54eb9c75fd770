/*
 * Event bus message: code picks one of the constants below and data carries the parameters. A
 * receiver switches on getCode and reads keys from getData, which is never null.
 */
package com.dalmeren.event;

import android.os.Bundle;

/**
 * EventBus消息：code区分事件，data携带参数
 */
public class NotifyEvent {

    public static final int VIDEO_COMPLETED = 1;
    public static final int VIDEO_CHANGED = 2;
    public static final int VIDEO_UPLOAD_COMPLETED = 3;
    public static final int NEED_VIP = 4;
    public static final int IS_VIP = 5;
    public static final int MUSIC_PLAY = 10;
    public static final int MUSIC_PAUSE = 11;
    public static final int MUSIC_DOWNLOAD = 12;
    public static final int MUSIC_DOWNLOAD_PROGRESS = 13;
    public static final int MUSIC_DOWNLOAD_FAILED = 14;
    public static final int MUSIC_SELECTED = 15;

    private int code;

    // Never null, so a receiver may read keys of an event posted without data.
    private Bundle data = new Bundle();

    public NotifyEvent(int code) {
        this.code = code;
    }

    /**
     * A null data keeps the empty Bundle that the field starts with.
     */
    public NotifyEvent(int code, Bundle data) {
        this.code = code;
        setData(data);
    }

    public int getCode() {
        return code;
    }

    public Bundle getData() {
        return data;
    }

    /**
     * Ignoring null keeps the empty-Bundle guarantee for every setter call as well as for
     * construction.
     */
    public void setData(Bundle data) {
        if (data != null) this.data = data;
    }
}
