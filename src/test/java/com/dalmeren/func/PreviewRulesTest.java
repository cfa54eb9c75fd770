/*
 * Robolectric tests for the preview's result and menu branches, failure reporting, Anime's parcel
 * round trip and the draft store's replace and delete rules. They reuse PreviewJobsTest's helpers
 * to open the activity with generated audio and to press menu entries, and they feed activity
 * results straight into onActivityResult.
 */
package com.dalmeren.func;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;

import app.resource.loader.EventBus2;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.anime.entity.Frame;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.entity.Music;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.simple.eventbus.EventBus;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

import com.rennevel.ttjj.ShellHelp;

import standin.StandInServer;

/** applyAndPreview's branches, Anime's parcel round trip, the draft store's rules. */
@RunWith(RobolectricTestRunner.class)
public class PreviewRulesTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    private static void result(TextAnimePreviewActivity a, int request, Intent data) {
        // Calls the activity's protected onActivityResult directly, with result code -1, the
        // platform's RESULT_OK.
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult", ClassParameter.from(int.class, request),
                ClassParameter.from(int.class, -1), ClassParameter.from(Intent.class, data));
    }

    @Test
    public void backgroundThemeAndMusicBranches() throws Exception {
        TextAnimePreviewActivity a = PreviewJobsTest.openWords(PreviewJobsTest.audio(), 3);
        Anime anime = PreviewJobsTest.anime(a);

        // A result for request 409 with image_path, followed by a handler message with what 1 and
        // 0.5f, is expected to give an image background at alpha 0.5.
        result(a, 409, new Intent().putExtra("image_path", "/x/bg.jpg"));
        a.mHandler.obtainMessage(1, 0.5f).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertEquals(2, anime.getBackgroundType());
        assertEquals("/x/bg.jpg", anime.getBackgroundPath());
        assertEquals(0.5f, anime.getBackgroundAlpha(), 0.001);

        // 视频和颜色背景总是不透明
        result(a, 512, new Intent().putExtra("video_path", "/x/bg.mp4"));
        assertEquals(3, anime.getBackgroundType());
        assertEquals("/x/bg.mp4", anime.getBackgroundVideoPath());
        assertEquals(1f, anime.getBackgroundAlpha(), 0.001);

        // Background entry 2 selects white, and the colour theme then sets the text colours:
        // frames 0 and 2 get #131930 and frame 1 gets #F66300.
        PreviewJobsTest.clickItem(PreviewJobsTest.menuPanel(a, 1), 2);
        assertEquals(1, anime.getBackgroundType());
        assertEquals("#FFFFFF", anime.getBackgroundColor());
        assertEquals(1f, anime.getBackgroundAlpha(), 0.001);
        String[] colors = {"#131930", "#F66300", "#131930"};
        for (int i = 0; i < 3; i++) {
            assertEquals(colors[i], anime.getFrames().get(i).getFrameText().getTextColor());
        }

        // 编辑过的文字颜色不再被主题覆盖
        ArrayList<FrameTextWord> edited = PreviewJobsTest.words(2);
        edited.get(0).setTextColor("#00FF00");
        // A result for request 0x0100 with two words replaces the frame list, so three frames
        // become two.
        result(a, 0x0100, new Intent().putExtra("words", edited));
        assertEquals(2, anime.getFrames().size());
        assertEquals("#00FF00", anime.getFrames().get(0).getFrameText().getTextColor());

        // Panel 6 is shown before MUSIC_SELECTED is posted. The event's duration of 185000 ms is
        // expected back as 185, with offset 500 and volume 0.3 as given.
        PreviewJobsTest.menuPanel(a, 6);
        Music music = new Music();
        music.setName("歌");
        music.setPath("/m/123.mp3");
        music.setDuration(185000);
        music.setPosition(500);
        music.setMusicVolume(0.3f);
        Bundle data = new Bundle();
        data.putSerializable("music", music);
        EventBus.getDefault().post(new NotifyEvent(NotifyEvent.MUSIC_SELECTED, data));
        assertEquals("/m/123.mp3", anime.getMusicPath());
        assertEquals(185, anime.getMusicDuration());
        assertEquals(500, anime.getMusicOffset());
        assertEquals(0.3f, anime.getMusicVolume(), 0.001);

        // Entry 2 in the first child of panel 6 clears the music: empty path and name, zero offset
        // and zero volume.
        PreviewJobsTest.clickItem(((android.view.ViewGroup) PreviewJobsTest.menuPanel(a, 6)).getChildAt(0), 2);
        assertEquals("", anime.getMusicPath());
        assertEquals("", anime.getMusicName());
        assertEquals(0, anime.getMusicOffset());
        assertEquals(0f, anime.getMusicVolume(), 0.001);
    }

    @Test
    public void restoredProjectKeepsMusicDuration() throws Exception {
        // A project restored from the "anime" parcelable extra keeps its stored music duration of
        // 185; the test creates no file at /m/123.mp3.
        Anime saved = anime(7, "#111111");
        saved.setAudioPath(PreviewJobsTest.audio());
        saved.setDuration(2f);
        saved.setMusicPath("/m/123.mp3");
        saved.setMusicDuration(185);
        TextAnimePreviewActivity a = PreviewJobsTest.open(new Intent(RuntimeEnvironment.getApplication(),
                TextAnimePreviewActivity.class).putExtra("anime", (android.os.Parcelable) saved));
        assertEquals(185, PreviewJobsTest.anime(a).getMusicDuration());
    }

    @Test
    public void voiceChangeAndExportFailuresAreReported() throws Exception {
        TextAnimePreviewActivity a = PreviewJobsTest.openWords(PreviewJobsTest.audio(), 2);
        // Voice panel entry 1 should replace currentAudioPath with a non-empty file whose name
        // contains loli_; ShellHelp.await is given that condition to wait on.
        PreviewJobsTest.clickItem(PreviewJobsTest.menuPanel(a, 4), 1);
        ShellHelp.await(() -> a.currentAudioPath.contains("loli_"));
        assertTrue(new File(a.currentAudioPath).length() > 0);

        String bad = PreviewJobsTest.audio();
        // The file keeps the 2000 ms registered by audio(), but its bytes are no longer audio, so
        // the voice change fails.
        Files.write(Paths.get(bad), "not audio".getBytes());
        TextAnimePreviewActivity b = PreviewJobsTest.openWords(bad, 2);
        PreviewJobsTest.clickItem(PreviewJobsTest.menuPanel(b, 4), 1);
        ShellHelp.await(() -> "变声处理失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loading dialog is closed, the audio path is unchanged and no loli_
        // file is left beside the input.
        assertFalse(b.loadingDialog.isShowing());
        assertEquals(bad, b.currentAudioPath);
        assertFalse(new File(new File(bad).getParent(), "loli_" + new File(bad).getName()).exists());

        // the text file of the first frame cannot be written
        File blocked = new File(StorageManager.getInstance().getCachePath("anime_text_0.txt"));
        // delete then mkdir puts an empty directory where anime_text_0.txt goes; the export is
        // expected to report its failure by toast and close the loading dialog.
        blocked.delete();
        assertTrue(blocked.mkdir());
        try {
            a.findViewById(R.id.titleRightButton).performClick();
            PreviewJobsTest.confirm();
            ShellHelp.await(() -> "视频合成失败，请重试~".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(a.loadingDialog.isShowing());
        } finally {
            // Removes the empty directory in every outcome, so later runs can write the file.
            blocked.delete();
        }
    }

    /**
     * Builds a bare Anime with only an id and a background colour, used as a draft or a saved
     * project.
     */
    private static Anime anime(long id, String color) {
        Anime anime = new Anime();
        anime.setId(id);
        anime.setBackgroundColor(color);
        return anime;
    }

    @Test
    public void animeParcelRoundTrip() {
        Anime anime = anime(42, "#123456");
        anime.setVideoPath("/v.mp4");
        anime.setDuration(2.5f);
        anime.setAudioVolume(0.7f);
        anime.setBackgroundType(3);
        anime.setMusicOffset(900);
        FrameTextWord word = new FrameTextWord();
        word.setText("你好");
        Frame frame = new Frame();
        frame.setFrameText(word);
        frame.setPlayTime(1.5f);
        List<Frame> frames = new ArrayList<>();
        frames.add(frame);
        anime.setFrames(frames);

        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class name before the fields, and rewinding to position 0
        // lets readParcelable rebuild it with Anime's class loader.
        parcel.writeParcelable(anime, 0);
        parcel.setDataPosition(0);
        Anime back = parcel.readParcelable(Anime.class.getClassLoader());
        assertEquals(42, back.getId());
        assertEquals("#123456", back.getBackgroundColor());
        assertEquals("/v.mp4", back.getVideoPath());
        assertEquals(2.5f, back.getDuration(), 0);
        assertEquals(0.7f, back.getAudioVolume(), 0);
        assertEquals(3, back.getBackgroundType());
        assertEquals(900, back.getMusicOffset());
        assertEquals(1.5f, back.getFrames().get(0).getPlayTime(), 0);
        assertEquals("你好", ((FrameTextWord) back.getFrames().get(0).getFrameText()).getText());

        // A default Anime must still come back with a non-null frame list.
        parcel = Parcel.obtain();
        parcel.writeParcelable(new Anime(), 0);
        parcel.setDataPosition(0);
        assertNotNull(((Anime) parcel.readParcelable(Anime.class.getClassLoader())).getFrames());
    }

    @Test
    public void draftStoreReplacesByIdAndDeletes() {
        ReflectionHelpers.setStaticField(EventBus2.class, "instance", null);
        EventBus2 store = EventBus2.getInstance();
        // Posting id 1 again replaces the first draft in place: two drafts remain, and the first
        // now has #333333.
        store.post(anime(1, "#111111"));
        store.post(anime(2, "#222222"));
        store.post(anime(1, "#333333"));
        List<Anime> drafts = store.getAnimes();
        assertEquals(2, drafts.size());
        assertEquals("#333333", drafts.get(0).getBackgroundColor());

        // Removal matches by id: an Anime with id 2 and an empty colour removes draft 2, and a
        // rebuilt store still shows only draft 1 with #333333, so both changes were stored.
        store.removeAnime(anime(2, ""));
        ReflectionHelpers.setStaticField(EventBus2.class, "instance", null);
        drafts = EventBus2.getInstance().getAnimes();
        assertEquals(1, drafts.size());
        assertEquals(1, drafts.get(0).getId());
        assertEquals("#333333", drafts.get(0).getBackgroundColor());
    }
}
