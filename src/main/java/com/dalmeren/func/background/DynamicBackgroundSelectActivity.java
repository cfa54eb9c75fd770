/*
 * Screen for choosing a video background. It hosts DynamicBackgroundFragment for server videos and
 * has a right title button for local videos. Both paths end with RESULT_OK and the chosen file
 * path under video_path, sent back to the activity that called start().
 */
package com.dalmeren.func.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeren.func.BaseActivity;
import com.dalmeren.func.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 选择动态背景：服务器的视频，或本地视频，结果以 video_path 返回
 */
public class DynamicBackgroundSelectActivity extends BaseActivity {

    Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_background_select);
        // The right button opens the local picker, whose result comes back to onActivityResult
        // below.
        showTitleWithBack("动态背景", true).setRightButton("本地视频", new DynamicBackgroundSelectClickListener(this));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new DynamicBackgroundFragment()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 本地选择的视频
        if (requestCode == 513 && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null && !medias.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra("video_path", medias.get(0).getPath()));
                finish();
            }
        }
    }

    public static void start(Activity activity) {
        // 512 is the request code the caller sees for this screen, distinct from the 409 used by
        // the image background screen.
        activity.startActivityForResult(new Intent(activity, DynamicBackgroundSelectActivity.class), 512);
    }
}
