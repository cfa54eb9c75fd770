/*
 * Robolectric tests for VideoSubtitlesActivity: reaching it through StoryVideoActivity, adding,
 * editing and deleting a subtitle, replacing subtitles with recognised words from ConvertActivity,
 * failing on a silent video, and exporting an mp4 that ffprobe then checks. They also test
 * buildSubtitleLines' wrapping and clamping, the drawtext command built by Subtitle, and
 * SnippetSeekBarContainer's no-overlap rule. video() makes a real clip and registers it with
 * ShadowMediaPlayer; open() walks the launch path and then fakes the player's preparation with a
 * 320x240 size.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmeren.api.StorageManager;
import com.dalmeren.edit.entity.Subtitle;
import com.dalmeren.edit.entity.SubtitleLine;
import com.dalmeren.event.Extras;
import com.dalmeren.func.entity.AudioConvertText;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.subview.framewall.SnippetLayout;
import com.dalmeren.func.subview.framewall.SnippetSeekBarContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennevel.ttjj.ShellHelp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Video subtitles, then the line building, filter and snippet rules. */
@RunWith(RobolectricTestRunner.class)
public class VideoSubtitlesTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /** A real 2 s 320x240 mp4 with sound, made by ffmpeg. */
    static String video() throws Exception {
        // A nanoTime suffix gives every call its own file, so tests never share or overwrite a
        // clip.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story_" + System.nanoTime() + ".mp4");
        PreviewJobsTest.run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2",
                "-f", "lavfi", "-i", "sine=f=440:d=2", "-shortest", "-pix_fmt", "yuv420p", f.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        return f.getPath();
    }

    /** Opened the way Home opens it: StoryVideoActivity hands the video on; then the player is prepared. */
    static VideoSubtitlesActivity open(String video) throws Exception {
        // The story screen must finish and hand the video on to VideoSubtitlesActivity without a
        // "needBack" extra.
        StoryVideoActivity story = Robolectric.buildActivity(StoryVideoActivity.class,
                new Intent().putExtra("video_path", video).putExtra("vip", true)).setup().get();
        Intent next = shadowOf(story).getNextStartedActivity();
        assertTrue(story.isFinishing());
        assertEquals(VideoSubtitlesActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra("needBack"));
        VideoSubtitlesActivity a = Robolectric.buildActivity(VideoSubtitlesActivity.class, next).setup().get();
        assertEquals(video, shadowOf(a.videoView).getVideoPath());

        // The shadow VideoView does not prepare itself, so a separate MediaPlayer is prepared from
        // the registered info, given a 320x240 size through its shadow's fields and passed to the
        // view's onPrepared listener.
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(video);
        mp.prepare();
        ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 320);
        ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 240);
        shadowOf(a.videoView).getOnPreparedListener().onPrepared(mp);
        ShadowLooper.idleMainLooper();
        return a;
    }

    static void typeAndConfirm(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.textEdit)).setText(text);
        d.findViewById(R.id.confirmTv).performClick();
    }

    @Test
    public void job16_addSubtitleAndExportMp4() throws Exception {
        VideoSubtitlesActivity a = open(video());
        a.addSubtitlesTv.performClick();
        // The text carries a comma, apostrophe, percent, colon and brackets, all of which the
        // drawtext filter escapes, and the export must still succeed.
        typeAndConfirm("Hi, it's 100%: [ok]");
        assertEquals(1, a.snippetWords.size());
        FrameTextWord w = a.snippetWords.values().iterator().next();
        // With the centre at 0, the new subtitle covers the whole 2000 ms clip.
        assertEquals(0, w.getStartTimeMs());
        assertEquals(2000, w.getEndTimeMs());
        assertEquals("Hi, it's 100%: [ok]", a.subtitleContentTv.getText().toString());
        assertEquals(View.VISIBLE, a.editSubtitlesTv.getVisibility());
        assertEquals(View.GONE, a.addSubtitlesTv.getVisibility());

        a.findViewById(R.id.titleRightText).performClick();
        String out = a.outputPath;
        Intent preview = null;
        // Export runs ffmpeg in the background; this polls up to 600 × 50 ms = 30 s for the
        // preview screen to be started.
        for (int i = 0; i < 600 && preview == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            preview = shadowOf(a).getNextStartedActivity();
        }
        assertNotNull("export finished", preview);
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(out, preview.getStringExtra(Extras.PATH));
        assertTrue(preview.getBooleanExtra(Extras.VIP, false));
        // ffprobe prints stream codec types and then the format duration, so the last line is the
        // duration, here expected within 0.2 s of 2 s.
        String probe = PreviewJobsTest.run("ffprobe", "-v", "error", "-show_entries", "format=duration:stream=codec_type",
                "-of", "csv=p=0", out);
        assertTrue(probe, probe.contains("video"));
        assertEquals(2.0, Double.parseDouble(probe.substring(probe.lastIndexOf('\n') + 1)), 0.2);
    }

    @Test
    public void saveWithoutWordsAndEditDelete() throws Exception {
        VideoSubtitlesActivity a = open(video());
        // Saving with no subtitles starts nothing, leaves outputPath null and shows a toast.
        a.findViewById(R.id.titleRightText).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(a.outputPath);
        assertEquals("您还没有添加内容", ShadowToast.getTextOfLatestToast());

        a.addSubtitlesTv.performClick();
        typeAndConfirm("第一句");
        a.editSubtitlesTv.performClick();
        typeAndConfirm("改过的");
        // snippetWords is keyed by snippet id, so editing the current snippet changes its word in
        // place.
        assertEquals("改过的", a.snippetWords.get(a.currentSnippet.id).getText());
        assertEquals("改过的", a.subtitleContentTv.getText().toString());
        // Deleting removes both the word and its snippet, empties the text view and brings back
        // the add button.
        a.delBtn.performClick();
        assertTrue(a.snippetWords.isEmpty());
        assertNull(a.snippetContainer.getSnippet(a.currentSnippet.id));
        assertEquals("", a.subtitleContentTv.getText().toString());
        assertEquals(View.VISIBLE, a.addSubtitlesTv.getVisibility());
    }

    @Test
    public void recognisedWordsReplaceSubtitles() throws Exception {
        VideoSubtitlesActivity a = open(video());
        // The hand-written subtitle sits at 1000 ms; the centre is moved back to 0 before
        // recognition starts.
        a.snippetContainer.setSnippetSeekBarCenterValue(1000);
        a.addSubtitlesTv.performClick();
        typeAndConfirm("手写的");
        long handWritten = a.currentSnippet.id;
        a.snippetContainer.setSnippetSeekBarCenterValue(0);
        // Audio extraction runs in the background; audioPath is set just before ConvertActivity is
        // started.
        a.autoTv.performClick();
        ShellHelp.await(() -> a.audioPath != null);
        Intent convert = shadowOf(a).getNextStartedActivity();
        assertEquals(ConvertActivity.class.getName(), convert.getComponent().getClassName());
        // Two sentences, 0–800 and 1000–1800 ms.
        ArrayList<AudioConvertText> words = new Gson().fromJson("[{text:'一',beginTime:0,endTime:800},"
                + "{text:'二',beginTime:1000,endTime:1800}]", new TypeToken<ArrayList<AudioConvertText>>() {
        }.getType());
        shadowOf(a).receiveResult(convert, Activity.RESULT_OK, new Intent().putExtra(Extras.WORDS, words));
        // 识别结果替换全部字幕：手写字幕的片段也离开，每句在识别给出的时间
        assertNull(a.snippetContainer.getSnippet(handWritten));
        assertEquals(2, a.snippetWords.size());
        // Each snippet's slot and its word's start match the recognised times, e.g. the second
        // sentence gets 1000–1800.
        for (Map.Entry<Long, FrameTextWord> e : a.snippetWords.entrySet()) {
            long start = "一".equals(e.getValue().getText()) ? 0 : 1000;
            assertSlot(a.snippetContainer, e.getKey(), start, start + 800);
            assertEquals(start, e.getValue().getStartTimeMs());
        }
    }

    @Test
    public void autoSubtitlesOfSilentVideoStopAtFailure() throws Exception {
        // A video with no audio track, so audio extraction has nothing to extract.
        File silent = new File(RuntimeEnvironment.getApplication().getCacheDir(), "silent_" + System.nanoTime() + ".mp4");
        PreviewJobsTest.run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=10:duration=2",
                "-pix_fmt", "yuv420p", silent.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(silent.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        VideoSubtitlesActivity a = open(silent.getPath());
        a.autoTv.performClick();
        ShellHelp.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.confirmMessageText) != null);
        assertEquals("音频提取失败，请重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirmMessageText)).getText().toString());
        // Gives any late callback time to land; none may set audioPath or start the converter
        // after the failure.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertNull(a.audioPath);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    static List<SubtitleLine> lines(VideoSubtitlesActivity a, String text, int top) {
        FrameTextWord w = new FrameTextWord();
        w.setText(text);
        w.setTextColor("#FF0000");
        w.setStartTimeMs(500);
        w.setEndTimeMs(1700);
        a.snippetWords.clear();
        // The word is the only subtitle: red, 500–1700 ms, under snippet id 1.
        a.snippetWords.put(1L, w);
        // Only the top matters: it is where the subtitle block sits, in view pixels.
        a.subtitleContentTv.layout(0, top, 10, top + 10);
        // The result lands in a private field, read back by reflection.
        a.buildSubtitleLines();
        return ReflectionHelpers.getField(a, "subtitleLines");
    }

    @Test
    public void buildSubtitleLines_wrapsAndClamps() throws Exception {
        VideoSubtitlesActivity a = open(video());
        // With previewScale equal to the density, a top of 50 × scale view pixels maps to y = 50
        // in video pixels.
        a.previewScale = a.getResources().getDisplayMetrics().density;
        // A 100-pixel-wide video forces the text to wrap, so at least three lines come out.
        ReflectionHelpers.setField(a, "videoWidth", 100);
        a.videoHeight = 1000;
        String text = "one two three\nfour five six\nseven eight nine ten";

        List<SubtitleLine> l = lines(a, text, (int) (50 * a.previewScale));
        assertTrue("wraps: " + l.size(), l.size() >= 3);
        StringBuilder joined = new StringBuilder();
        for (SubtitleLine s : l) {
            joined.append(joined.length() > 0 ? " " : "").append(s.getContent());
            // Every line is trimmed, "#FF0000" becomes "0xff0000", size is 18, and 500–1700 ms
            // becomes begin 0.5 s with duration 1.2 s.
            assertEquals(s.getContent().trim(), s.getContent());
            assertEquals("0xff0000", s.getFontColor());
            assertEquals(18, s.getFontSize());
            assertEquals(0.5f, s.getBeginTimeS(), 0.001);
            assertEquals(1.2f, s.getDurationS(), 0.001);
        }
        // Newlines count as breaks like spaces, so joining the lines with single spaces gives back
        // the text with newlines replaced.
        assertEquals(text.replace('\n', ' '), joined.toString());
        int lineHeight = l.get(1).getY() - l.get(0).getY();
        assertTrue(lineHeight > 0);
        assertEquals(50, l.get(0).getY());

        // Below the video's bottom: the block is pulled up so its last line ends at the bottom.
        l = lines(a, text, (int) (990 * a.previewScale));
        // With n lines of height lineHeight the first starts at 1000 − n × lineHeight and the last
        // at 1000 − lineHeight.
        assertEquals(1000 - l.size() * lineHeight, l.get(0).getY());
        assertEquals(1000 - lineHeight, l.get(l.size() - 1).getY());

        // With no words the list is rebuilt empty.
        a.snippetWords.clear();
        a.buildSubtitleLines();
        assertTrue(((List) ReflectionHelpers.getField(a, "subtitleLines")).isEmpty());
    }

    @Test
    public void subtitleFfmpegCmd() {
        SubtitleLine one = new SubtitleLine();
        one.setContent("a,b:c'd 5%");
        one.setFontPath("/f/x.ttf");
        one.setFontSize(24);
        one.setFontColor("0xffffff");
        one.setBeginTimeS(1.5f);
        one.setDurationS(2f);
        one.setY(100);
        SubtitleLine two = new SubtitleLine();
        two.setContent("next");
        two.setFontSize(20);
        two.setFontColor("0x00ff00");
        two.setBeginTimeS(4f);
        two.setDurationS(1f);
        two.setY(130);
        Subtitle s = new Subtitle();
        // Lines become drawtext filters joined by commas; the text escapes commas, colons,
        // apostrophes and percent signs at different depths, x centres the text, and enable runs
        // from begin to begin + duration, e.g. 1.5 to 3.5.
        s.setLines(Arrays.asList(one, two));
        // 没选字体的一行用默认字体
        assertEquals("drawtext=fontfile=/f/x.ttf:text=a\\,b\\\\:c\\\\\\'d 5\\\\\\\\%"
                + ":fontsize=24:fontcolor=0xffffff:x=(w-text_w)/2:y=100:enable='between(t,1.5,3.5)',"
                + "drawtext=fontfile=" + StorageManager.getInstance().getDefaultFontPath() + ":text=next:fontsize=20:fontcolor=0x00ff00:x=(w-text_w)/2:y=130:enable='between(t,4.0,5.0)'",
                s.getFfmpegCmd());
    }

    @Test
    public void snippetsNeverOverlap() {
        SnippetSeekBarContainer c = new SnippetSeekBarContainer(RuntimeEnvironment.getApplication(), null);
        // initLayout runs after the dimensions are set and before the 10000 ms duration; the
        // occupy checker makes new snippets avoid existing ones.
        c.setDimensions(60, 40, 30);
        c.initLayout();
        c.setDuration(10000);
        c.setNeedOccupyChecker(true);
        List<SnippetLayout.SnippetSlot> centers = new ArrayList<>();
        // The listener gets the slot under the centre each time it changes, or null when there is
        // none.
        c.setCenterSnippetListener(centers::add);

        // A snippet added at centre 0 with 2000 ms covers 0–2000.
        assertSlot(c, c.addSnippetAtCenter(2000), 0, 2000);
        assertSlot(c, c.addSnippetAt(1000, 2000), 2000, 4000);  // starts inside: moved to the end
        assertSlot(c, c.addSnippetAt(5000, 2000), 5000, 7000);
        long cut = c.addSnippetAt(3000, 2000);                    // pushed to 4000, cut at 5000
        assertSlot(c, cut, 4000, 5000);
        assertSlot(c, c.addSnippetAt(9000, 2000), 9000, 10000);  // clamped to the duration

        // The centre at 4500 falls inside the cut 4000–5000 snippet; after removing it the
        // listener reports null.
        c.setSnippetSeekBarCenterValue(4500);
        assertEquals(cut, centers.get(centers.size() - 1).id);
        c.removeSnippet(cut);
        assertNull(centers.get(centers.size() - 1));
        // Added at centre 4500, the new snippet is cut at 5000 where the next one starts.
        assertSlot(c, c.addSnippetAtCenter(2000), 4500, 5000);

        c.setNeedOccupyChecker(false);
        // With the checker off, overlap is allowed: 1000–3000 lies over both earlier snippets.
        assertSlot(c, c.addSnippetAt(1000, 2000), 1000, 3000);
    }

    static void assertSlot(SnippetSeekBarContainer c, long id, long start, long end) {
        // Looks up the slot by id and compares its bounds in milliseconds.
        SnippetLayout.SnippetSlot s = c.getSnippet(id);
        assertEquals(start, s.startMs);
        assertEquals(end, s.endMs);
    }
}
