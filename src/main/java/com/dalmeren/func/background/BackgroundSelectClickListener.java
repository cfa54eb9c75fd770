package com.dalmeren.func.background;

import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 点击图片选择
 */
class BackgroundSelectClickListener implements View.OnClickListener {
    final BackgroundSelectActivity activity;

    BackgroundSelectClickListener(BackgroundSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the gallery to pick one image, with camera off and preview on. The request code
        // 513 must match the code checked where the selection result arrives.
        PictureSelector.create(activity.hostActivity)
                .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .isCamera(false)// 是否显示拍照按钮
                .previewVideo(true)// 是否可预览视频
                .forResult(513);// 选择图片的请求码
    }
}
