/*
 * Robolectric tests that use the text animation preview as a user would: each opens
 * TextAnimePreviewActivity with timed words and a real audio file, then works the menu panels, the
 * draft store, export and save. The static helpers are shared with PreviewRulesTest, and private
 * state is read through ReflectionHelpers. The export checks run ffmpeg and ffprobe on the
 * produced file, so both tools must be installed.
 */
package com.dalmeren.func;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import app.resource.loader.EventBus2;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.Extras;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.widget.RenameDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Preview and menu, drafts, export and save. */
@RunWith(RobolectricTestRunner.class)
public class PreviewJobsTest {

    /**
     * Runs once before any test here, so StandInServer is up before activities open.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** A real 2 s wav made by ffmpeg, known to the media shadows. */
    static String audio() throws Exception {
        // nanoTime in the name keeps each call's file separate, so one test can overwrite its copy
        // without touching another's.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec_" + System.nanoTime() + ".wav");
        // Produces a 2 s, 440 Hz sine at 16 kHz mono; -y overwrites without asking.
        run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=440:d=2", "-ar", "16000", "-ac", "1", f.getPath());
        // The media shadows don't decode files, so the 2000 ms duration is registered for this
        // path with both the metadata retriever and the player.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return f.getPath();
    }

    static String run(String... cmd) throws Exception {
        // stderr is merged into stdout so one reader drains all output and the process cannot
        // stall on an unread pipe.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        for (String l; (l = r.readLine()) != null; ) out.append(l).append('\n');
        p.waitFor();
        return out.toString().trim();
    }

    /** Brightest luma in the middle band of the frame at time. */
    static int yMax(String video, String time) throws Exception {
        // Crops a full-width band 120 pixels high around the middle, rows 580 to 699 of a
        // 1280-high frame, and prints its YMAX; the null muxer discards the frame.
        String out = run("ffmpeg", "-v", "error", "-ss", time, "-i", video, "-frames:v", "1", "-vf",
                "crop=iw:120:0:ih/2-60,signalstats,metadata=print:key=lavfi.signalstats.YMAX:file=-", "-f", "null", "-");
        // Takes the text after "YMAX=" up to the next whitespace, so lavfi.signalstats.YMAX=235
        // gives 235.
        return Integer.parseInt(out.substring(out.indexOf("YMAX=") + 5).split("\\s")[0]);
    }

    /**
     * Sentence i runs from i*600 to i*600+500 ms, so n = 3 gives 0–500, 600–1100 and 1200–1700 ms.
     */
    static ArrayList<FrameTextWord> words(int n) {
        ArrayList<FrameTextWord> words = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            FrameTextWord w = new FrameTextWord();
            w.setText("第" + (i + 1) + "句");
            w.setStartTimeMs(i * 600);
            w.setEndTimeMs(i * 600 + 500);
            words.add(w);
        }
        return words;
    }

    static TextAnimePreviewActivity open(Intent intent) {
        return Robolectric.buildActivity(TextAnimePreviewActivity.class, intent).setup().get();
    }

    static TextAnimePreviewActivity openWords(String audio, int n) {
        return open(new Intent(RuntimeEnvironment.getApplication(), TextAnimePreviewActivity.class)
                .putExtra("words", words(n)).putExtra("audio_path", audio));
    }

    static Anime anime(TextAnimePreviewActivity a) {
        return ReflectionHelpers.getField(a, "anime");
    }

    static View menuPanel(TextAnimePreviewActivity a, int pos) {
        RecyclerView menu = a.findViewById(R.id.menuRecyclerView);
        // Idling first lets the RecyclerView lay out its rows; pos is one-based, so pos 1 clicks
        // adapter position 0.
        ShadowLooper.idleMainLooper();
        menu.findViewHolderForAdapterPosition(pos - 1).itemView.performClick();
        // The click is expected to place the chosen panel as menuLayout's first child.
        return ((FrameLayout) a.findViewById(R.id.menuLayout)).getChildAt(0);
    }

    static void clickItem(View picker, int index) {
        ((ViewGroup) ((ViewGroup) picker).getChildAt(0)).getChildAt(index).performClick();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkButton).performClick();
        // Idling runs the work posted by the click before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Records each NotifyEvent from the simple EventBus, in arrival order, once registered.
     */
    public static class Events {
        final List<NotifyEvent> got = new ArrayList<>();

        @Subscriber
        public void on(NotifyEvent e) {
            got.add(e);
        }
    }

    @Test
    public void job10_previewPlaysAndMenuChangesAnime() throws Exception {
        String audio = audio();
        TextAnimePreviewActivity a = openWords(audio, 3);
        Anime anime = anime(a);
        // The 2000 ms registered in audio() reads as 2 s, and frame 1's play time of 0.6 s is
        // sentence 2's 600 ms start.
        assertEquals(2f, anime.getDuration(), 0.01);
        assertEquals(3, anime.getFrames().size());
        assertEquals(0.6f, anime.getFrames().get(1).getPlayTime(), 0.001);
        assertEquals(audio, anime.getAudioPath());

        // After one second of looper time the player's timeMs must be within 100 ms of 1000.
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        long played = ReflectionHelpers.getField(a.findViewById(R.id.animePlayer), "timeMs");
        assertTrue("player follows the audio: " + played, played >= 900 && played <= 1100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888));
        a.findViewById(R.id.animePlayer).draw(canvas);
        // The shadow canvas records draw calls: the default background image must appear, and the
        // second text draw must be sentence 2.
        assertTrue(shadowOf(canvas).getDescription().contains("default-bg.jpg"));
        assertEquals("第2句", shadowOf(canvas).getDrawnTextEvent(1).text);

        // Background entry 1 is expected to give a black colour background and hide bottomLayout.
        clickItem(menuPanel(a, 1), 1);
        assertEquals(1, anime.getBackgroundType());
        assertEquals("#000000", anime.getBackgroundColor());
        assertEquals(View.GONE, a.findViewById(R.id.bottomLayout).getVisibility());

        clickItem(menuPanel(a, 2), 2);
        assertEquals(2, anime.getTemplateId());

        // Panel 5's second child is the volume SeekBar and its parent is the listener. setProgress
        // from code fires no stop-tracking callback, so the test calls it itself and expects
        // progress 40 as volume 0.4.
        SeekBar volume = (SeekBar) ((ViewGroup) menuPanel(a, 5)).getChildAt(1);
        volume.setProgress(40);
        ((SeekBar.OnSeekBarChangeListener) volume.getParent()).onStopTrackingTouch(volume);
        ShadowLooper.idleMainLooper();
        assertEquals(0.4f, anime.getAudioVolume(), 0.001);
    }

    @Test
    public void job12_saveDraftReopenAndDelete() throws Exception {
        // Clearing EventBus2's static instance makes the next getInstance build a new store, as
        // after a restart.
        ReflectionHelpers.setStaticField(EventBus2.class, "instance", null);
        TextAnimePreviewActivity a = openWords(audio(), 2);
        // Background entry 3 is the one restored later as #1184CE; the second title button and
        // confirm then save the draft.
        clickItem(menuPanel(a, 1), 3);
        a.findViewById(R.id.titleSecondRightButton).performClick();
        confirm();
        // 界面还开着：再改一次模板，草稿的音频仍在
        clickItem(menuPanel(a, 2), 2);
        List<Anime> drafts = EventBus2.getInstance().getAnimes();
        assertTrue(new File(drafts.get(0).getAudioPath()).exists());
        // 重启后草稿仍在
        ReflectionHelpers.setStaticField(EventBus2.class, "instance", null);
        drafts = EventBus2.getInstance().getAnimes();
        assertEquals(1, drafts.size());
        assertTrue(new File(drafts.get(0).getAudioPath()).exists());

        // Clicking the first draft row starts an intent, which is reopened in the preview to
        // compare the background, text and audio path.
        DraftActivity list = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.draftRecycler);
        ShadowLooper.idleMainLooper();
        recycler.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        TextAnimePreviewActivity reopened = open(next);
        Anime restored = anime(reopened);
        assertEquals(1, restored.getBackgroundType());
        assertEquals("#1184CE", restored.getBackgroundColor());
        assertEquals("第2句", restored.getFrames().get(1).getFrameText().getText());
        assertEquals(drafts.get(0).getAudioPath(), restored.getAudioPath());

        list = Robolectric.buildActivity(DraftActivity.class).setup().get();
        recycler = list.findViewById(R.id.draftRecycler);
        ShadowLooper.idleMainLooper();
        // Long press and confirm must delete the only draft and show the empty view.
        recycler.getChildAt(0).performLongClick();
        confirm();
        assertEquals(0, EventBus2.getInstance().getAnimes().size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void job13_exportMp4ThenSaveBehindVip() throws Exception {
        TextAnimePreviewActivity a = openWords(audio(), 2);
        a.findViewById(R.id.titleRightButton).performClick();
        confirm();
        Intent next = null;
        // The export finishes asynchronously, so the loop runs up to 600 rounds of 100 ms, about a
        // minute, and idles the looper each round until an activity is started.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull("export finished", next);
        String path = next.getStringExtra(Extras.PATH);
        assertEquals(anime(a).getVideoPath(), path);
        // ffprobe prints the first video stream as width,height; the export must be 720 by 1280
        // and carry an audio stream.
        assertEquals("720,1280", run("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height", "-of", "csv=p=0", path));
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path).contains("audio"));
        // 背景上按时间画文字：0.25s 中间有白字，1.5s 只有背景图
        assertTrue(yMax(path, "0.25") > 200);
        // 0.25 s lies inside sentence 1's 0–500 ms, and 1.5 s comes after sentence 2 ends at 1100
        // ms; a peak between 40 and 120 means only background is there.
        int bg = yMax(path, "1.5");
        assertTrue("background " + bg, bg > 40 && bg < 120);

        Events events = new Events();
        EventBus.getDefault().register(events);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, next).setup().get();
        // Without membership, save must post NEED_VIP first and open no rename dialog.
        preview.findViewById(R.id.saveText).performClick();
        assertEquals(NotifyEvent.NEED_VIP, events.got.get(0).getCode());
        assertFalse(ShadowDialog.getLatestDialog() instanceof RenameDialog);

        // 付费账户（仅测试代码）：Home 查询 user/isVip 后发出的 IS_VIP
        Bundle vip = new Bundle();
        vip.putBoolean(Extras.VIP, true);
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.IS_VIP, vip));
        // As a member, save opens the rename dialog. Confirming 我的视频 must move the export to that
        // name in the root video folder, post VIDEO_COMPLETED with the new path last and finish
        // the screen.
        preview.findViewById(R.id.saveText).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.renameEdit)).setText("我的视频");
        rename.findViewById(R.id.renameOkText).performClick();
        ShadowLooper.idleMainLooper();
        String saved = StorageManager.getInstance().getRootVideoPath("我的视频.mp4");
        assertTrue(new File(saved).exists());
        assertFalse(new File(path).exists());
        NotifyEvent done = events.got.get(events.got.size() - 1);
        assertEquals(NotifyEvent.VIDEO_COMPLETED, done.getCode());
        assertEquals(saved, done.getData().getString(Extras.PATH));
        assertTrue(preview.isFinishing());
        EventBus.getDefault().unregister(events);
    }
}
