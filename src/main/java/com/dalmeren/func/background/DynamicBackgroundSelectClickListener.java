package com.dalmeren.func.background;

import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 点击视频选择
 */
class DynamicBackgroundSelectClickListener implements View.OnClickListener {
    final DynamicBackgroundSelectActivity activity;

    DynamicBackgroundSelectClickListener(DynamicBackgroundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the gallery to pick one video, with camera off and preview on. The request code
        // 513 must match the code checked where the picked video is delivered.
        PictureSelector.create(activity.hostActivity)
                .openGallery(PictureMimeType.ofVideo())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮
                .previewVideo(true)// 是否可预览视频
                .forResult(513);// 选择视频的请求码
    }
}
