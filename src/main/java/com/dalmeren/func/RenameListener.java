/*
 * Handles the name typed into the rename dialog. It checks the name, then moves the video file
 * into the save directory as name.mp4. After that it registers the file with the media scanner,
 * posts the completion event and closes the preview.
 */
package com.dalmeren.func;

import android.app.Dialog;
import android.text.TextUtils;

import com.dalmeren.api.StorageManager;
import com.dalmeren.func.widget.RenameDialog;

import java.io.File;

/**
 * 按输入的名称把视频移到保存目录，登记到媒体库并通知保存完成
 */
class RenameListener implements RenameDialog.OnRenameListener {

    final PreviewActivity activity;

    final String path;

    RenameListener(PreviewActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onRename(Dialog dialog, String name) {
        name = name.trim();
        if (TextUtils.isEmpty(name)) {
            activity.showMessage("名称不能为空");
            return;
        }
        // Rejects a name containing any of \ / : * ? " < > | anywhere in it.
        if (name.matches(".*[\\\\/:*?\"<>|].*")) {
            activity.showMessage("名称不能包含特殊字符");
            return;
        }
        File target = new File(StorageManager.getInstance().getRootVideoPath(name + ".mp4"));
        // An existing file is never overwritten; the dialog stays open so another name can be
        // tried.
        if (target.exists()) {
            activity.showMessage("该名称已存在，请换一个");
            return;
        }
        // renameTo returns false when the move can't be done, for example across file systems, and
        // the dialog stays open.
        if (!new File(path).renameTo(target)) {
            activity.showMessage("保存失败，请重试");
            return;
        }
        // The dialog and the activity close only after the move has succeeded.
        dialog.dismiss();
        activity.scanMediaFile(activity, target.getPath());
        activity.postVideoCompleted(target.getPath());
        activity.finish();
    }
}
