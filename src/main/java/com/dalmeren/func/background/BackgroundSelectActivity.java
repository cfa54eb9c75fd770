/*
 * Screen for choosing an image background. It hosts BackgroundFragment for server images and has a
 * right title button for local pictures. Both paths end with RESULT_OK and the chosen file path
 * under image_path, sent back to the activity that called start().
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
 * 选择背景图片：服务器的图片，或本地图片，结果以 image_path 返回
 */
public class BackgroundSelectActivity extends BaseActivity {

    Activity hostActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_background_select);
        // The right button opens the local picker, whose result comes back to onActivityResult
        // below.
        showTitleWithBack("背景图片", true).setRightButton("本地图片", new BackgroundSelectClickListener(this));
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new BackgroundFragment()).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 本地选择的图片
        if (requestCode == 513 && resultCode == RESULT_OK && data != null) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
            if (medias != null && !medias.isEmpty()) {
                setResult(RESULT_OK, new Intent().putExtra("image_path", medias.get(0).getPath()));
                finish();
            }
        }
    }

    public static void start(Activity activity) {
        // 409 is the request code the caller sees in its own onActivityResult for this screen.
        activity.startActivityForResult(new Intent(activity, BackgroundSelectActivity.class), 409);
    }
}
