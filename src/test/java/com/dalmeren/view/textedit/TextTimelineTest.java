/*
 * Robolectric tests of the text timeline: moving a word with layoutAtTime, the regions reported by
 * hitTest, and dragging or tapping through dispatchTouchEvent. The view helper loads the words
 * with 8f, which the drag test shows to be the audio end (the start stops at 8000 ms). It also
 * records each listener call as a string in events, so that whole sequences can be compared. The y
 * helper turns seconds into the vertical pixel at which touches and hits are placed.
 */
package com.dalmeren.view.textedit;

import android.view.MotionEvent;

import com.dalmeren.func.entity.FrameTextWord;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.util.DensityUtil;

import static org.junit.Assert.*;

import standin.StandInServer;

/** Layout, hit and drag rules of the text timeline. */
@RunWith(RobolectricTestRunner.class)
public class TextTimelineTest {

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * JUnit creates a new instance for each test, so the list starts empty in each one; it is also
     * cleared part-way through the drag test.
     */
    private final List<String> events = new ArrayList<>();

    private static FrameTextWord word(String text, int startMs, int endMs) {
        FrameTextWord w = new FrameTextWord();
        w.setText(text);
        w.setStartTimeMs(startMs);
        w.setEndTimeMs(endMs);
        return w;
    }

    private TextEditView view(FrameTextWord... words) {
        TextEditView v = new TextEditView(RuntimeEnvironment.getApplication(), null);
        v.setWords(new ArrayList<>(Arrays.asList(words)), 8f);
        v.setListener(new TextEditListener() {
            public void onSeekChanged(boolean moving, float start, int index, FrameTextWord w) {
                events.add("seek " + moving + " " + start + " " + index);
            }

            public void onTextEditDone() {
                events.add("done");
            }

            public void onWordAction(int action, int index, FrameTextWord w) {
                events.add("action " + action + " " + index);
            }
        });
        return v;
    }

    /**
     * Time runs along y: originX plus scale * 5 pixels per second, so 2 s at scale 1 lies 10
     * pixels past originX.
     */
    private float y(TextEditView v, float timeS) {
        return v.getOriginX() + timeS * v.getScale() * 5;
    }

    @Test
    public void movingAWordKeepsItsLengthAndHitsFollowIt() {
        FrameTextWord w = word("你好", 1000, 3500);
        TextEditView v = view(w);
        TextFrameView item = new TextFrameView(w, null, null);
        item.attachTimeline(v);
        // Moving to 2 s keeps the 2500 ms length: the start becomes 2000 and the end 4500.
        item.layoutAtTime(2f);
        assertEquals(2000, w.getStartTimeMs());
        assertEquals(4500, w.getEndTimeMs());
        // One second is scale * 5 pixels.
        assertEquals(3f, item.pixelToTime(v.getScale() * 5), 0.001f);

        // h is the track height in pixels. The right edge of the text area lies two h widths plus
        // 10dp before the screen edge, and codes 3 and 4 are the two h-wide slots to its right.
        float h = v.getTrackHeight() * v.getScale() * 5;
        float textRight = TextFrameView.getScreenWidth() - h * 2 - DensityUtil.dpToPx(10);
        // The left icon sits after the header, label and origin, plus 6dp; 4 more pixels land
        // inside it.
        float iconX = v.getHeaderWidth() + v.getLabelWidth() + v.getOriginX() + DensityUtil.dpToPx(6) + 4;
        assertEquals(2, item.hitTest(iconX, y(v, 2), 0));
        assertEquals(1, item.hitTest(textRight - 2, y(v, 2), 0));
        assertEquals(3, item.hitTest(textRight + h / 2, y(v, 2), 0));
        assertEquals(4, item.hitTest(textRight + h * 1.5f, y(v, 2), 0));
        // At 1 s the point lies before the word, which now starts at 2 s, so nothing is hit.
        assertEquals(-1, item.hitTest(textRight - 2, y(v, 1), 0));
        // The scroll offset is undone.
        assertEquals(1, item.hitTest(textRight - 2, y(v, 2) - 50, -50));
    }

    @Test
    public void wordWithoutEndTimeKeepsNoEnd() {
        // An end of 0 means the word has no end time, and moving it must not create one.
        FrameTextWord w = word("你好", 1000, 0);
        TextFrameView item = new TextFrameView(w, null, null);
        item.attachTimeline(view(w));
        item.layoutAtTime(4f);
        assertEquals(4000, w.getStartTimeMs());
        assertFalse(w.hasEndTime());
    }

    @Test
    public void dragMovesWordWithinAudioAndTapReportsAction() {
        FrameTextWord w = word("你好", 1000, 2000);
        TextEditView v = view(w);
        float h = v.getTrackHeight() * v.getScale() * 5;
        // Two pixels inside the right edge of the text area, the spot that hitTest reports as 1.
        float x = TextFrameView.getScreenWidth() - h * 2 - DensityUtil.dpToPx(10) - 2;
        // Pressing at 1 s and moving to 2 s shifts the word by 1 s and keeps its 1 s length.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y(v, 1), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x, y(v, 2), 0));
        assertEquals(2000, w.getStartTimeMs());
        assertEquals(3000, w.getEndTimeMs());
        // The start stops at the end of the audio.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 6, MotionEvent.ACTION_MOVE, x, y(v, 20), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 7, MotionEvent.ACTION_UP, x, y(v, 20), 0));
        // Although the move reaches 20 s, the start stops at 8 s, the audio end.
        assertEquals(8000, w.getStartTimeMs());
        // Each move reports seek with moving true and the start in seconds; the release reports
        // moving false.
        assertEquals(Arrays.asList("seek true 2.0 0", "seek true 8.0 0", "seek false 8.0 0"), events);

        events.clear();
        // Pressing and releasing at the same point with no move reports done, then action 1 for
        // word 0, and no seeks.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 8, MotionEvent.ACTION_DOWN, x, y(v, 8), 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y(v, 8), 0));
        assertEquals(Arrays.asList("done", "action 1 0"), events);
    }
}
