package com.dalmeren.func.background;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalmeren.func.adapter.OnItemClickListener;
import com.dalmeren.func.dialog.DownloadDialog;
import com.dalmeren.func.entity.Background;

import app.util.FileUtils;

/**
 * Click handler for dynamic background items: select, then apply the file, downloading it first if
 * needed.
 */
class DynamicBackgroundItemClickListener implements OnItemClickListener<Background> {

    final DynamicBackgroundFragment fragment;

    DynamicBackgroundItemClickListener(DynamicBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Background backgroundObject) {
        // The highlight moves before the file checks. It stays moved even when the path is empty
        // or the download is cancelled.
        fragment.adapter.setSelectedPosition(position);
        String videoPath = backgroundObject.getPath();
        // An empty path means the item had neither url nor cover.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(fragment.hostActivity, "文件下载地址错误，选择其他视频试试吧", Toast.LENGTH_LONG).show();
        } else if (!FileUtils.pathExists(videoPath)) {
            // The file is missing locally, so url is downloaded to videoPath and applied only once
            // the download finishes.
            new DownloadDialog(fragment.getActivity(), new DynamicBackgroundDownloadListener(this, videoPath)).setup().setSources(videoPath, backgroundObject.getUrl()).setMessage("视频文件下载中...").show();
        } else {
            DynamicBackgroundFragment.applyBackground(fragment, videoPath);
        }
    }

}
