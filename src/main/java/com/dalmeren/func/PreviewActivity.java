/*
 * Plays the finished video at the PATH extra in an IjkVideoView and asks before discarding it. The
 * player follows the activity's pause, resume and destroy. Back, from the system key or the title
 * button, opens a confirm dialog. If it is confirmed and the player does not take back itself, the
 * file is deleted and the screen closes. The vip flag starts from the Intent and is updated by
 * IS_VIP events. Package-private helpers post VIP requests and completion events, show the rename
 * dialog and register a saved file with the media store.
 */
package com.dalmeren.func;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import app.util.FileUtils;
import app.util.MediaUtils;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dalmeren.event.Extras;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.widget.ConfirmDialog2;
import com.dalmeren.func.widget.RenameDialog;

import java.io.File;
import java.util.Date;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PreviewActivity extends BaseActivity {


    private IjkVideoView player;
    String path;
    boolean vip;

    private void initPlayer() {
        // The title button calls onBackPressed, so both exits go through the same confirm dialog.
        showTitleWithListener("保存视频", this::onTitleBackClicked);
        path = getIntent().getStringExtra(Extras.PATH);
        vip = getIntent().getBooleanExtra(Extras.VIP, false);
        findViewById(R.id.saveText).setOnClickListener(new SaveClickListener(this));
        player = findViewById(R.id.player);
        StandardVideoController controller = new StandardVideoController(this);
        player.setVideoController(controller);
        // The Intent's PATH is a local file path, and playback starts immediately.
        player.setUrl(path);
        player.start();
    }

    /**
     * Posts NEED_VIP on EventBus; any answer comes back as an IS_VIP event to onReceiveEvent.
     */
    final void requestVip() {
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NEED_VIP));
    }

    public static void start(Context context, String path, boolean vip) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(Extras.PATH, path);
        intent.putExtra(Extras.VIP, vip);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        new ConfirmDialog2(activity, "确定放弃保存当前视频吗？", (dialog, ok) -> onExitConfirmed(dialog, ok))
                .setTitle("提示").show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy unregisters from EventBus and hides loading before the player is
        // released.
        super.onDestroy();
        player.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Subscriber
    public void onReceiveEvent(NotifyEvent event) {
        if (event.getCode() == NotifyEvent.IS_VIP) {
            // The Bundle carries the flag under Extras.VIP; a missing key counts as not VIP.
            vip = event.getData().getBoolean(Extras.VIP, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    /**
     * Broadcasts VIDEO_COMPLETED with the new path in a Bundle under Extras.PATH.
     */
    final void postVideoCompleted(String newPath) {
        Bundle data = new Bundle();
        data.putString(Extras.PATH, newPath);
        NotifyEvent e = new NotifyEvent(NotifyEvent.VIDEO_COMPLETED, data);
        EventBus.getDefault().post(e);
    }

    private void onTitleBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Registers the file in three ways: MediaUtils.registerVideo, MediaUtils.scanFile, and an
     * ACTION_MEDIA_SCANNER_SCAN_FILE broadcast with the file Uri.
     */
    final void scanMediaFile(Context context, String newPath) {
        MediaUtils.registerVideo(context, newPath);
        MediaUtils.scanFile(newPath);
        //通知图库更新
        Uri data = Uri.fromFile(new File(newPath));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data);

        sendBroadcast(intent);
    }

    private void onExitConfirmed(Dialog dialog, boolean ok) {
        dialog.dismiss();
        // If the player's onBackPressed returns true, the file is kept and the screen stays; the
        // dialog is already dismissed.
        if (ok && !player.onBackPressed()) {
            FileUtils.deletePath(path);
            finish();
        }
    }

    final void showRenameDialog(String newPath) {
        // The default name is a fixed prefix plus the current time; kk is the 1–24 hour field of
        // Android's DateFormat.
        String name = String.format("%s_%s", "天天剪辑_视频", DateFormat.format("yyyyMMddkkmmss", new Date()));
        new RenameDialog(activity, name, new RenameListener(this, newPath)).setPositiveText("完成").setTitle("编辑名称").show();
    }
}
