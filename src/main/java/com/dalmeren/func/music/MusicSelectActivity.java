/*
 * Hosts the music picker: a ViewPager with the recommended and local tabs, a search button, and
 * one EventBus subscriber that drives the shared AudioPlayer and a download dialog. The tab
 * adapters post play, pause and selected events. This activity responds by playing the URL,
 * pausing or resetting the relevant tab, showing download progress, and finishing once a song is
 * selected. Playback stops on pause, and the player is released on destroy.
 */
package com.dalmeren.func.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.androidkun.xtablayout.XTabLayout;
import com.dalmeren.api.AudioPlayer;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.BaseActivity;
import com.dalmeren.func.BaseFragment;
import com.dalmeren.func.R;
import com.dalmeren.func.adapter.FragmentAdapter;
import com.dalmeren.func.dialog.DownloadDialog;

import java.util.ArrayList;

import org.simple.eventbus.Subscriber;

public class MusicSelectActivity extends BaseActivity {
    ViewPager viewPager;
    XTabLayout tabLayout;

    private MusicRecommendFragment recommendFragment;
    private MusicLocalFragment localFragment;

    private void initViews() {
        showTitleWithBack("选择音乐", true).setRightButton(R.drawable.search_ico, new MusicSelectSearchListener(this));
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabLayout);

        // Tab order follows list order: recommend first, then local.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        recommendFragment = new MusicRecommendFragment();
        fragments.add(recommendFragment);
        localFragment = new MusicLocalFragment();
        fragments.add(localFragment);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_select);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared player singleton after the activity's own teardown.
        AudioPlayer.getInstance().release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops any song that is playing.
        AudioPlayer.getInstance().stop();
    }

    @Subscriber
    public void onReceiveEvent(NotifyEvent notifyEvent) {
        if (notifyEvent.getCode() == NotifyEvent.MUSIC_PLAY) {
            String musicUrl = notifyEvent.getData().getString("musicUrl");
            AudioPlayer.getInstance().play(musicUrl);
        } else if (notifyEvent.getCode() == NotifyEvent.MUSIC_PAUSE) {
            // The int under "type" picks the action: below 0 pauses the player, 0 stops the
            // recommend tab and its playback, and above 0 clears the local tab's selection.
            int type = notifyEvent.getData().getInt("type");
            if (type < 0) {
                AudioPlayer.getInstance().pause();
            } else if (type == 0) {
                if (recommendFragment != null) {
                    recommendFragment.stopPlaying();
                }
            } else {
                if (localFragment != null) {
                    localFragment.clearSelection();
                }
            }
        } else if (notifyEvent.getCode() == NotifyEvent.MUSIC_DOWNLOAD) {
            AudioPlayer.getInstance().pause();
            // The dialog is created on the first download and reused after that.
            if (downloadDialog == null) {
                downloadDialog = new DownloadDialog(activity);
            }
            downloadDialog.show();
        } else if (notifyEvent.getCode() == NotifyEvent.MUSIC_DOWNLOAD_PROGRESS) {
            // Progress events that arrive before any download dialog exists are ignored.
            if (downloadDialog != null) {
                int progress = notifyEvent.getData().getInt("progress");
                // Progress is reported against a fixed maximum of 100.
                downloadDialog.updateProgress(100, progress);
            }
        } else if (notifyEvent.getCode() == NotifyEvent.MUSIC_DOWNLOAD_FAILED) {
            if (downloadDialog != null)
                downloadDialog.dismiss();
            showMessage("下载失败");
        } else if (notifyEvent.getCode() == NotifyEvent.MUSIC_SELECTED) {
            if (downloadDialog != null)
                downloadDialog.dismiss();
            // Pauses rather than stops before finishing; onDestroy then releases the player.
            AudioPlayer.getInstance().pause();
            finish();
        }
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MusicSelectActivity.class);
        context.startActivity(intent);
    }

    /**
     * Null until the first MUSIC_DOWNLOAD event; later events dismiss or update it only once it is
     * set.
     */
    private DownloadDialog downloadDialog;

}
