/*
 * Robolectric tests for TextAnimeEditActivity, opened with word timings, an 8 s duration and an
 * audio path; they check editing, adding and deleting words by touches on TextEditView, the
 * colour, border and font panels, select-all, and WordInputFilter. open builds one-second words
 * two seconds apart and registers the audio with ShadowMediaPlayer so playback can start. tap
 * works out touch coordinates from the view's own geometry and sends a down/up pair, and
 * typeInDialog answers the text dialog a tap opens.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.view.TextColorView;
import com.dalmeren.view.textedit.TextEditView;
import com.dalmeren.view.textedit.TextFrameView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.util.DensityUtil;
import app.resource.loader.ResourceCache;
import standin.StandInServer;

import static com.rennevel.ttjj.ShellHelp.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Text editing on the timeline, and the editor's rules. */
@RunWith(RobolectricTestRunner.class)
public class TextAnimeEditActivityTest {

    /**
     * No file is needed here: the path only has to match the media info registered with
     * ShadowMediaPlayer.
     */
    private static final String AUDIO = "/sdcard/voice.wav";

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    private TextAnimeEditActivity open(String... texts) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ArrayList<FrameTextWord> words = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            FrameTextWord w = new FrameTextWord();
            w.setText(texts[i]);
            // Word i spans 1000+2000i to 2000+2000i ms, e.g. the second word runs 3000–4000 ms.
            w.setStartTimeMs(1000 + 2000 * i);
            w.setEndTimeMs(2000 + 2000 * i);
            words.add(w);
        }
        // The duration is passed in seconds as a float.
        Intent intent = new Intent().putExtra("words", words).putExtra("duration", 8f).putExtra("audio_path", AUDIO);
        TextAnimeEditActivity a = Robolectric.buildActivity(TextAnimeEditActivity.class, intent).setup().get();
        // Runs the tasks posted during setup, such as layout and starting playback.
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** Taps a word's part: 1 text, 2 icon, 3 add, 4 delete (the TimelineItem layout rules). */
    static void tap(TextEditView v, FrameTextWord w, int part) {
        // h is one track's height in pixels; y places the touch on the word along the vertical
        // time axis, start seconds × scale × 5 below the origin.
        float h = v.getTrackHeight() * v.getScale() * 5;
        float y = v.getOriginX() + w.getStartTimeS() * v.getScale() * 5;
        // The text area ends two h-wide slots and 10 dp before the screen edge; part 1 taps 2 px
        // inside it, part 3 the middle of the first slot, part 4 the middle of the second, and
        // part 2 just past the header, label and origin.
        float textRight = TextFrameView.getScreenWidth() - h * 2 - DensityUtil.dpToPx(10);
        float x = part == 1 ? textRight - 2 : part == 3 ? textRight + h / 2 : part == 4 ? textRight + h * 1.5f
                : v.getHeaderWidth() + v.getLabelWidth() + v.getOriginX() + DensityUtil.dpToPx(6) + 4;
        // A down at 0 ms and an up at 10 ms on the same point count as a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void typeInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.contentEdit)).setText(text);
        d.findViewById(R.id.confirmText).performClick();
        // Confirming must close the dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void editAddDeleteAndReturnWords() {
        TextAnimeEditActivity a = open("第一句", "第二句");
        // The audio plays from the start and the seek bar follows it.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertTrue(a.isPlaying());
        assertEquals(8000, a.seekBar.getMax());
        assertTrue(a.seekBar.getProgress() >= 800);

        tap(a.wordEditView, a.words.get(0), 1);
        typeInDialog("改过的");
        // Adding after the first word puts the new one at index 2's old place, so the original
        // second word moves to index 2 and is the one deleted next.
        tap(a.wordEditView, a.words.get(0), 3);
        typeInDialog("新增的");
        tap(a.wordEditView, a.words.get(2), 4);
        // Deleting a word stops playback.
        assertFalse(a.isPlaying());

        a.findViewById(R.id.titleRightText).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<FrameTextWord> back = (List<FrameTextWord>) shadowOf(a).getResultIntent().getSerializableExtra("words");
        assertEquals(2, back.size());
        assertEquals("改过的", back.get(0).getText());
        assertEquals(1000, back.get(0).getStartTimeMs());
        assertEquals("新增的", back.get(1).getText());
        // The added word starts at 1500 ms, inside the first word's 1000–2000 ms span.
        assertEquals(1500, back.get(1).getStartTimeMs());
    }

    @Test
    public void firstWordCannotBeDeletedAndEmptyListGetsAWord() {
        // Opened with no words, the editor creates one starting at 500 ms, and deleting the only
        // first word is refused with a toast.
        TextAnimeEditActivity a = open();
        assertEquals(1, a.words.size());
        assertEquals(500, a.words.get(0).getStartTimeMs());
        tap(a.wordEditView, a.words.get(0), 4);
        assertEquals(1, a.words.size());
        assertEquals("第一条无法删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colourAndBorderGoToSelectedWordsOnly() {
        TextAnimeEditActivity a = open("甲", "乙");
        // Tapping a word's icon selects it and opens the colour panel in the right-hand menu.
        tap(a.wordEditView, a.words.get(1), 2);
        assertTrue(a.words.get(1).isSelect());
        View panel = a.menuRightLayout.getChildAt(0);
        assertTrue(panel instanceof TextColorView);
        assertTrue(a.colorMenu.isSelected());
        String[] colors = a.getResources().getStringArray(R.array.textedit_colors);
        ((GridView) panel).performItemClick(null, 4, 4);
        assertEquals(colors[4], a.words.get(1).getTextColor());
        assertEquals("#FFFFFF", a.words.get(0).getTextColor());

        // The border panel replaces the colour panel and sets only the border, leaving the chosen
        // text colour alone.
        a.borderMenu.performClick();
        ((GridView) a.menuRightLayout.getChildAt(0)).performItemClick(null, 2, 2);
        assertEquals(colors[2], a.words.get(1).getBorderColor());
        assertEquals(colors[4], a.words.get(1).getTextColor());

        a.selectAllButton.performClick();
        assertTrue(a.words.get(0).isSelect());
        a.cancelSelectAllButton.performClick();
        assertFalse(a.words.get(0).isSelect() || a.words.get(1).isSelect());
        // Cancelling select-all clears every selection and shows the title bar again.
        assertEquals(View.VISIBLE, a.titlebar.getVisibility());
    }

    @Test
    public void fontPanelDownloadsServerFontForSelectedWord() {
        TextAnimeEditActivity a = open("甲");
        // The font list is fetched from the server in the background, so the test waits until it
        // is cached.
        await(() -> !ResourceCache.fonts.isEmpty());
        a.selectAllButton.performClick();
        a.fontMenu.performClick();
        ((ListView) a.menuRightLayout.getChildAt(0)).performItemClick(null, 0, 0);
        String path = ResourceCache.fonts.get(0).getPath();
        // Picking the first font downloads it; the word's typeface path is set only once the file
        // is in place.
        await(() -> path.equals(a.words.get(0).getTypeFacePath()));
        assertTrue(new File(path).length() > 0);
    }

    @Test
    public void wordFilterDropsLineBreaks() {
        TextAnimeEditActivity a = open("甲");
        WordInputFilter f = new WordInputFilter(a);
        SpannableStringBuilder dest = new SpannableStringBuilder("ab");
        // With no line breaks the filter returns null, keeping the input as typed; otherwise it
        // returns the input with "\n" and "\r" removed and shows a toast.
        assertNull(f.filter("你好", 0, 2, dest, 2, 2));
        assertEquals("你好", f.filter("你\n好\r", 0, 4, dest, 2, 2).toString());
        assertEquals("文字不能换行", ShadowToast.getTextOfLatestToast());
    }
}
