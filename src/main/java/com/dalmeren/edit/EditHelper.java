package com.dalmeren.edit;

import android.content.Context;

/**
 * FFmpeg 视频编辑
 */
public class EditHelper {

    /**
     * 依次执行多条 FFmpeg 命令，按各自权重合成总进度
     *
     * @param durationS 视频时长(秒)，用来把 FFmpeg 输出的 time= 换算成进度
     */
    public static void executeFFMPEGCmds(Context context, float durationS, String[][] cmds,
                                         Float[] weights, VideoEditCallback callback) {
        callback.onStart();
        new EditCmdsHandler(context, durationS, cmds, weights, callback).next();
    }
}
