/*
 * Robolectric tests that drive the app's screens against StandInServer: the splash version check
 * and its two dialogs, the update download, tab switching and double back press, the home grid,
 * banner and tiles, and the Me page with its web pages and quit. Each test starts signed out
 * through ShellHelp.loggedOut. Asynchronous results are waited for with await, and activities are
 * inspected through the intents they start.
 */
package com.rennevel.ttjj;

import static com.rennevel.ttjj.ShellHelp.await;
import static com.rennevel.ttjj.ShellHelp.nextStarted;
import static com.rennevel.ttjj.ShellHelp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.resource.loader.ResourceCache;

import com.dalmeren.api.StorageManager;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.StoryVideoActivity;
import com.dalmeren.func.TextAnimeActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.rennevel.ttjj.activity.LoginActivity;
import com.rennevel.ttjj.activity.MainTableActivity;
import com.rennevel.ttjj.activity.SplashActivity;
import com.rennevel.ttjj.activity.VipActivity;
import com.rennevel.ttjj.activity.WebActivity;
import com.rennevel.ttjj.core.Common;
import com.rennevel.ttjj.core.Constants;
import com.rennevel.ttjj.core.dialog.ProgressDialog;
import com.rennevel.ttjj.core.util.DoubleClickUtil;
import com.rennevel.ttjj.core.util.LoginUtil;
import com.rennevel.ttjj.core.util.SPUtil;
import com.rennevel.ttjj.fragment.HomeFragment;
import com.rennevel.ttjj.fragment.MeFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import standin.StandInServer;

/** Start and update check, main tabs, home, me and web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    private Application app;

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test begins signed out with the click debounce open, whatever the previous test
        // left behind.
        ShellHelp.loggedOut();
    }

    private SplashActivity splash(String version) {
        // The version is written into the package info before the activity is built, so the splash
        // screen's check reads it. The test below shows three cases: 1.0.0 goes straight to the
        // main screen, 0.8.0 gets a dialog whose cancel exits, and 0.9.5 gets one whose cancel
        // carries on.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = version;
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static Dialog dialog() {
        // getLatestDialog keeps returning its last dialog until ShadowDialog.reset. A later call
        // in the same test can therefore return an earlier dialog at once.
        await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startCheckEachBranch() {
        // the app's start copied the default assets and loads the server's font and background lists
        StorageManager storage = StorageManager.getInstance();
        assertTrue(new File(storage.getDefaultFontPath()).length() > 0 && new File(storage.getDefaultBgPath()).length() > 0);
        await(() -> !ResourceCache.fonts.isEmpty() && !ResourceCache.backgrounds.isEmpty());
        SplashActivity current = splash("1.0.0");
        // The splash screen leaves only after the version answer arrives, hence the wait instead
        // of a direct check.
        await(current::isFinishing);
        assertEquals(MainTableActivity.class.getName(), nextStarted(current));

        SplashActivity old = splash("0.8.0");
        Dialog forced = dialog();
        assertEquals("退出", text(forced.findViewById(R.id.tv_cancel)));
        forced.findViewById(R.id.tv_cancel).performClick();
        // Cancelling the dialog for the oldest version finishes the splash screen without starting
        // any activity.
        assertTrue(old.isFinishing());

        // Without this reset, dialog() would return the previous splash screen's dialog instead of
        // waiting for the new one.
        ShadowDialog.reset();
        SplashActivity older = splash("0.9.5");
        Dialog optional = dialog();
        assertEquals("以后升级", text(optional.findViewById(R.id.tv_cancel)));
        optional.findViewById(R.id.tv_cancel).performClick();
        assertEquals(MainTableActivity.class.getName(), nextStarted(older));
    }

    @Test
    public void upgradeDownloadsThenRefusesForeignApk() {
        // Mounted external storage and the write permission are both needed before the download
        // can write under VERSION_UPDATE_PATH.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity a = splash("0.8.0");
        dialog().findViewById(R.id.tv_confirm).performClick();
        // Read without waiting, because the confirm click must show the progress dialog at once.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        File apk = new File(Common.VERSION_UPDATE_PATH, "ttjj1.0.0.apk");
        await(() -> !progress.isShowing());
        // When the progress dialog closes, the file must be complete at 64 * 1024 = 65536 bytes
        // and the label must read 100%.
        assertEquals(64 * 1024, apk.length());
        assertEquals("100%", text(progress.findViewById(R.id.tv_left)));
        // No activity, an installer included, is started for the downloaded file.
        assertNull(nextStarted(a));
    }

    @Test
    public void mainTabsSwitchAndBackTwiceExits() {
        // Recreated (as after a rotation): the restored tabs are reused, not added again.
        MainTableActivity a = Robolectric.buildActivity(MainTableActivity.class).setup().recreate().get();
        int tabs = 0;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            tabs += f instanceof HomeFragment || f instanceof MeFragment ? 1 : 0;
        }
        assertEquals(2, tabs);
        TextView home = a.findViewById(R.id.home_widget), me = a.findViewById(R.id.me_widger);
        int black = ContextCompat.getColor(app, R.color.content_black);
        assertEquals(black, home.getCurrentTextColor());
        me.performClick();
        // Idling lets the fragment transaction commit and runs ButterKnife's posted re-enable;
        // without it, a second debounced click in the same test is dropped.
        ShadowLooper.idleMainLooper();
        assertEquals(black, me.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(app, R.color.content_gray), home.getCurrentTextColor());
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // After switching, only the home tab is hidden; every other fragment, Me included,
            // must be visible.
            assertEquals(f instanceof HomeFragment, f.isHidden());
        }
        a.findViewById(R.id.make_video).performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // Clears the double-tap clock so the first back press is not paired with a tap from
        // elsewhere. The two presses below then fall inside the window, and only the second
        // finishes the activity.
        DoubleClickUtil.initLastClickTime();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeShowsServerDataAndTilesNeedLogin() {
        ActivityController<MainTableActivity> c = Robolectric.buildActivity(MainTableActivity.class).setup();
        MainTableActivity a = c.get();
        GridView grid = a.findViewById(R.id.gridview);
        // The banner's first child is its ViewPager, which holds one page per banner model.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_guide_content)).getChildAt(0);
        // Both adapters are filled from server answers, so the test waits for four tiles and three
        // banner pages.
        await(() -> grid.getAdapter().getCount() == 4 && banner.getAdapter().getCount() == 3);
        View text = a.findViewById(R.id.textImage);
        text.performClick();
        // While signed out, a tile opens LoginActivity instead of its feature.
        assertEquals(LoginActivity.class.getName(), nextStarted(a));

        // Marks the phone signed in with a new unionid. Together with the storage permission, this
        // lets the same tile open its feature.
        LoginUtil.saveLoginData("home-" + System.nanoTime(), "", "home");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLooper.idleMainLooper();
        text.performClick();
        assertEquals(TextAnimeActivity.class.getName(), nextStarted(a));
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.storyImage).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pick.getComponent().getClassName());
        // the picker's answer (as the picker stand-in returns it) reaches HomeFragment, which opens the story screen
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList("/sdcard/DCIM/b.mp4"));
        // The path in the stub_result list must come out as the story screen's video_path extra.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("stub_result", picked));
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StoryVideoActivity.class.getName(), story.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/b.mp4", story.getStringExtra("video_path"));

        Bundle saved = new Bundle();
        saved.putString("path", "/sdcard/ttjj/video/a.mp4");
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.VIDEO_COMPLETED, saved));
        // The toast is a fixed prefix followed by the path taken from the event's Bundle.
        assertEquals("视频已保存至/sdcard/ttjj/video/a.mp4", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.NEED_VIP));
        String[] next = new String[1];
        // The one-element array carries the started class name out of the lambda. The start
        // happens only after a posted step, so it is polled.
        await(() -> (next[0] = nextStarted(a)) != null);
        assertEquals(VipActivity.class.getName(), next[0]);
        // Ends the activity's lifecycle so it does not outlive the test.
        c.pause().stop().destroy();
    }

    @Test
    public void meShowsAccountOpensPagesAndQuits() {
        ShellHelp.login("小明");
        ActivityController<MainTableActivity> c = Robolectric.buildActivity(MainTableActivity.class).setup();
        MainTableActivity a = c.get();
        a.findViewById(R.id.me_widger).performClick();
        ShadowLooper.idleMainLooper();
        TextView name = a.findViewById(R.id.name);
        assertEquals("小明", name.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.login_button_text).getVisibility());
        // A new account is not VIP, so the server's answer stores "0".
        await(() -> "0".equals(SPUtil.getString(Constants.SP_VIP)));
        assertEquals("未开通VIP", text(a.findViewById(R.id.member)));
        assertNull(((ImageView) a.findViewById(R.id.vip_image)).getDrawable());

        // ids and titles are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.rule, R.id.screat, R.id.feedback};
        String[] titles = {"服务条款", "隐私政策", "意见反馈"};
        for (int i = 0; i < ids.length; i++) {
            // Idling before each click runs the debounce re-enable left by the previous click.
            ShadowLooper.idleMainLooper();
            a.findViewById(ids[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(titles[i], page.getStringExtra("title"));
            // The intent the Me page sent is handed to WebActivity, which must show its title and
            // load exactly its url extra.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
            assertEquals(titles[i], text(web.findViewById(R.id.tv_title)));
            assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
            web.findViewById(R.id.tv_left).performClick();
            assertTrue(web.isFinishing());
        }

        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.quit_button).performClick();
        // Quitting signs out at once and switches Me back to the signed-out layout with the name
        // hidden.
        assertFalse(LoginUtil.isLogin());
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_button_text).getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        c.pause().stop().destroy();
    }
}
