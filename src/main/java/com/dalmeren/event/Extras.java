/*
 * String keys shared by Intent extras and event Bundles. The writer and the reader of a value must
 * use the same constant, as the activities here do with PATH, VIP and WORDS.
 */
package com.dalmeren.event;

public interface Extras {

    /**
     * 图片路径
     */
    String IMAGE_PATH   = "image_path";

    /**
     * 文字动画
     */
    String ANIME        = "anime";

    /**
     * 视频路径
     */
    String VIDEO_PATH   = "video_path";

    String MUSIC        = "music";

    String AUDIO_PATH   = "audio_path";

    String PATH   = "path";

    String PATHS   = "paths";

    String DURATION     = "duration";


    String TYPE     = "type";

    String WORDS     = "words";

    String PROGRESS     = "progress";

    String VIP     = "vip";

    String MUSIC_URL     = "musicUrl";

}
