/*
 * Forwarding screen: start packs the video path and vip flag into an intent. onCreate sends the
 * same intent on to VideoSubtitlesActivity and finishes itself.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 故事视频：把选好的视频交给加字幕界面(保存模式)
 */
public class StoryVideoActivity extends Activity {

    public static void start(Activity activity, String videoPath, boolean vip) {
        Intent intent = new Intent(activity, StoryVideoActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("vip", vip);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying the incoming intent keeps video_path and vip; setClass changes only the target
        // screen.
        startActivity(new Intent(getIntent()).setClass(this, VideoSubtitlesActivity.class));
        finish();
    }
}
