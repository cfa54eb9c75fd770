/*
 * Handles a tap on a background. It marks the item selected, then does one of three things:
 * rejects an empty local path with a toast, downloads a missing file through DownloadDialog, or
 * applies an existing file at once.
 */
package com.dalmeren.func.background;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalmeren.func.adapter.OnItemClickListener;
import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.Background;

import app.util.FileUtils;

/**
 * 点击背景图片：选中，文件不存在时先下载，再应用
 */
class BackgroundItemClickListener implements OnItemClickListener<Background> {

    final BackgroundFragment fragment;

    BackgroundItemClickListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Background background) {
        // The selection is shown even when the item cannot be applied.
        fragment.adapter.setSelectedPosition(position);
        String imagePath = background.getPath();
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(fragment.hostActivity, "文件下载地址错误，选择其他图片试试吧", Toast.LENGTH_LONG).show();
        } else if (!FileUtils.pathExists(imagePath)) {
            // 和 getPath 一样，有 url 用 url，否则用封面
            String url = TextUtils.isEmpty(background.getUrl()) ? background.getCover() : background.getUrl();
            // The dialog saves to imagePath, and BackgroundDownloadListener applies that same path
            // once the download finishes. Cancelling leaves the activity open.
            new DownloadDialog(fragment.getActivity(), new BackgroundDownloadListener(fragment, imagePath)).setup().setSources(imagePath, url).setMessage("图片文件下载中...").show();
        } else {
            BackgroundFragment.applyBackground(fragment, imagePath);
        }
    }
}
