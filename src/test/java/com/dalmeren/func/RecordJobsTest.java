/*
 * Robolectric tests that drive the recording screen (TextAnimeActivity), the import path through
 * the picker and AudioTrimmerActivity, and ConvertActivity's upload and polling against
 * StandInServer, checking what each screen hands to the next. setUp pauses the Choreographer,
 * grants the microphone and storage permissions, and installs a microphone source that yields a
 * 440 Hz tone paced in real time, so recordings get real lengths. Media the tests need is made
 * with ffmpeg through PreviewJobsTest.run. Recorder, ffmpeg and network work run on other threads,
 * so waitFor alternates real sleeps with advancing the paused main looper until a condition holds
 * or 30 s pass. MediaRows answers the picker's media query from static fields that a test sets
 * before creating the provider.
 */
package com.dalmeren.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalmeren.api.StorageManager;
import com.dalmeren.func.audio.AudioRecorder;
import com.dalmeren.func.entity.AudioConvertText;
import com.dalmeren.func.entity.FrameTextWord;
import com.dalmeren.func.recorder.config.RecordConfig;
import com.dalmeren.func.trim.ui.AudioTrimmerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Record, import a video's audio, speech to text; then their rules. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest {

    /**
     * Runs once before any test in the class, so the upload and polling done by ConvertActivity
     * have a server to answer them.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    @Before
    public void setUp() {
        // The endless pulse animations would otherwise run the clock on with every frame.
        ShadowChoreographer.setPaused(true);
        // Granting up front lets the screens' permission checks pass without a prompt that no test
        // could answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A microphone that delivers a 440 Hz tone in real time (16 kHz, 16 bit: 32 bytes per ms).
        final int[] n = {0};
        // n is a one-element array so the anonymous source can advance one sample counter across
        // calls, keeping the sine's phase continuous from one read to the next.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
                try {
                    // Sleeping size/32 ms makes reads arrive at the real rate, e.g. a 3200-byte
                    // read takes 100 ms (16000 samples/s × 2 bytes = 32 bytes per ms).
                    Thread.sleep(size / 32);
                } catch (InterruptedException ignored) {
                }
                // Each sample fills two bytes, so i+1 < size stops before a lone trailing byte,
                // which is left as it was.
                for (int i = 0; i + 1 < size; i += 2) {
                    // Amplitude 8000 stays well inside the signed 16-bit range; n advances once
                    // per sample, so the tone completes 440 cycles per 16000 samples.
                    short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * n[0]++ / 16000));
                    // Little-endian PCM: the low byte goes first, the high byte (s >> 8) second.
                    b[off + i] = (byte) s;
                    b[off + i + 1] = (byte) (s >> 8);
                }
                // The full requested size is always reported as read.
                return size;
            }
        });
    }

    @Test
    public void job7_recordThenConvertDialogOpensConverter() throws Exception {
        TextAnimeActivity a = Robolectric.buildActivity(TextAnimeActivity.class).setup().get();
        startRecording(a);
        assertEquals("点击停止", a.tipText.getText().toString());
        assertEquals(View.VISIBLE, a.recordIcon4.getVisibility());
        // Advances the paused looper clock by 4 s, which is what the chronometer counts, not the
        // wall time the microphone spent.
        idle(4000);
        assertEquals("00:04", a.chronometer.getText().toString());
        // A second click on the same record image stops the recording.
        a.findViewById(R.id.recordImage).performClick();
        // The WAV is written off the main thread, so waitFor keeps the looper turning until
        // audioPath is set.
        waitFor(() -> a.audioPath != null);
        // recordedMs follows the looper clock, hence exactly 4000 rather than the real elapsed
        // time.
        assertEquals(4000, a.recordedMs);
        assertEquals(View.GONE, a.recordIcon1.getVisibility());
        File wav = new File(a.audioPath);
        // Reads the first 12 bytes of the file header: "RIFF" at 0–3 and "WAVE" at 8–11; the size
        // field at 4–7 is not checked.
        byte[] head = new byte[12];
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            f.readFully(head);
        }
        assertEquals("RIFF", new String(head, 0, 4));
        assertEquals("WAVE", new String(head, 8, 4));
        assertTrue(wav.length() > 1000);

        // Stopping a recording leaves a confirm dialog offering conversion; its OK button starts
        // ConvertActivity for result with request code 0x0101 and the WAV path as "path".
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("现在进行音频转换成文字？", text(d, R.id.confirmMessageText));
        d.findViewById(R.id.confirmOkButton).performClick();
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ConvertActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(0x0101, next.requestCode);
        assertEquals(a.audioPath, next.intent.getStringExtra("path"));
    }

    @Test
    public void job8_importPicksVideoTrimsAudioAndOffersConversion() throws Exception {
        // Builds a 5 s, 160x120 blue video with a 440 Hz tone for the picker to offer.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        PreviewJobsTest.run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=blue:s=160x120:d=5", "-f", "lavfi", "-i", "sine=frequency=440:duration=5",
                "-shortest", "-pix_fmt", "yuv420p", video.getPath());
        // With columns null the cursor takes the picker's own projection, so the row's three
        // values (id, path, name) must line up with the columns the picker asks for.
        MediaRows.columns = null;
        MediaRows.rows = Collections.singletonList(new Object[]{1L, video.getPath(), video.getName()});
        // Registers the provider under the "media" authority so the picker's queries reach
        // MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        // ShadowMediaPlayer only prepares data sources it has info for; this gives the clip 5000
        // ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

        TextAnimeActivity a = Robolectric.buildActivity(TextAnimeActivity.class).setup().get();
        a.findViewById(R.id.importText).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is built from the very intent the screen started, its first grid item is
        // clicked, and its result code and intent are fed back to the screen.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick.intent).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) root.getChildAt(0)).performItemClick(null, 0, 0);
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Receiving the pick makes the screen start AudioTrimmerActivity for result with request
        // code 1 and the video as "video_path".
        ShadowActivity.IntentForResult trim = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, trim.requestCode);
        assertEquals(video.getPath(), trim.intent.getStringExtra("video_path"));
        AudioTrimmerActivity t = Robolectric.buildActivity(AudioTrimmerActivity.class, trim.intent).setup().get();
        // The 5000 ms clip shows as 00:05.
        assertEquals("视频时长 00:05", text(t, R.id.trimDurationText));
        ((android.widget.SeekBar) t.findViewById(R.id.trimStartSeekBar)).setProgress(1000);
        ((android.widget.SeekBar) t.findViewById(R.id.trimEndSeekBar)).setProgress(4500);
        // Confirms the 1000–4500 ms selection; extraction runs in the background and the trimmer
        // finishes when it is done.
        t.findViewById(R.id.titleRightText).performClick();
        waitFor(t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        String audio = shadowOf(t).getResultIntent().getStringExtra("audio_path");
        long bytes = new File(audio).length();
        // 3.5 s × 16000 samples × 2 bytes = 112000 bytes plus a header, so a window of
        // 108000–116000 allows for header size and rounding at the cut points.
        assertTrue("3.5 s of 16 kHz mono: " + bytes, bytes > 108000 && bytes < 116000);

        // Registers the trimmed file so the screen can read its 3500 ms duration when it adopts
        // the audio.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(3500, 0));
        // Handing the trim result back makes the screen take the audio as if recorded and show the
        // same convert prompt.
        shadowOf(a).receiveResult(trim.intent, Activity.RESULT_OK, shadowOf(t).getResultIntent());
        assertEquals(audio, a.audioPath);
        assertEquals(3500, a.recordedMs);
        assertEquals("现在进行音频转换成文字？", text(ShadowDialog.getLatestDialog(), R.id.confirmMessageText));
    }

    @Test
    public void job9_convertUploadsPollsAndOpensPreviewWithWords() throws Exception {
        // Two tones with a silence between them: the stand-in recogniser answers two sentences.
        String wav = StorageManager.getInstance().getCachePath("speech.wav");
        // aevalsrc makes a 3.7 s mono 16 kHz signal: a tone while t < 1.5 or t > 2.2 and silence
        // between, written as 16-bit PCM.
        PreviewJobsTest.run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "aevalsrc=if(lt(t\\,1.5)+gt(t\\,2.2)\\,0.5*sin(2*PI*440*t)\\,0):d=3.7:s=16000",
                "-ac", "1", "-acodec", "pcm_s16le", wav);
        TextAnimeActivity a = Robolectric.buildActivity(TextAnimeActivity.class).setup().get();
        // Setting the fields directly skips recording; showConvertDialog then behaves as after a
        // real stop.
        a.audioPath = wav;
        a.audioDurationMs = a.recordedMs = 3700;
        a.showConvertDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkButton).performClick();
        ShadowActivity.IntentForResult convert = shadowOf(a).getNextStartedActivityForResult();

        ConvertActivity c = Robolectric.buildActivity(ConvertActivity.class, convert.intent).setup().get();
        // The condition itself advances the looper by 1 s per check, so the converter's poll
        // delays elapse quickly while the upload thread runs in real time.
        waitFor(() -> {
            idle(1000);
            return c.isFinishing();
        });
        // taskId is only set once the upload has been accepted.
        assertNotNull(c.taskId);
        Intent result = shadowOf(c).getResultIntent();
        List<AudioConvertText> words = (List<AudioConvertText>) result.getSerializableExtra("words");
        assertEquals(2, words.size());
        assertEquals("第1句", words.get(0).getText());
        // A 60 ms tolerance allows for the recogniser's boundaries around the tone edges at 0,
        // 1500 and 2200 ms.
        assertEquals(0, words.get(0).getBeginTime(), 60);
        assertEquals(1500, words.get(0).getEndTime(), 60);
        assertEquals(2200, words.get(1).getBeginTime(), 60);

        // On the converter's result the screen starts TextAnimePreviewActivity with the audio path
        // and the sentences turned into FrameTextWord items.
        shadowOf(a).receiveResult(convert.intent, Activity.RESULT_OK, result);
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(TextAnimePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(wav, preview.getStringExtra("audio_path"));
        List<FrameTextWord> frames = (List<FrameTextWord>) preview.getSerializableExtra("words");
        assertEquals("第2句", frames.get(1).getText());
        // The WAV must survive the hand-over, since the preview plays it.
        assertTrue(new File(wav).exists());
    }

    @Test
    public void convertTask_retriesSixTimesThenAsks_andEachBranchEnds() throws Exception {
        // A zero-length file exercises the invalid-audio branch.
        File empty = new File(StorageManager.getInstance().getCacheDir(), "empty.wav");
        empty.createNewFile();
        ConvertActivity c = startConvert(empty.getPath());
        waitFor(() -> "无效音频文件，请重新录制".equals(latestMessage()));
        // OK on the invalid-audio dialog finishes the converter without setting any result intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkButton).performClick();
        assertTrue(c.isFinishing());
        assertNull(shadowOf(c).getResultIntent());

        // A path that does not exist gives the same invalid-audio message.
        ConvertActivity missing = startConvert(empty.getPath() + ".none");
        waitFor(() -> "无效音频文件，请重新录制".equals(latestMessage()));

        ConvertActivity.ConvertTask task = missing.convertTask;
        // Six retries only reschedule, leaving the last dialog as it was; the seventh call instead
        // asks whether to keep waiting, with a cancel button that quits.
        for (int i = 0; i < 6; i++) task.scheduleRetry(5000);
        assertEquals("无效音频文件，请重新录制", latestMessage());
        task.scheduleRetry(5000);
        assertEquals("后台转换繁忙，是否继续等待？", latestMessage());
        assertEquals("退出重试", text(ShadowDialog.getLatestDialog(), R.id.confirmCancelButton));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmCancelButton).performClick();
        assertTrue(missing.isFinishing());

        ConvertActivity failed = startConvert(empty.getPath());
        waitFor(() -> "无效音频文件，请重新录制".equals(latestMessage()));
        // A failed result shows the failure dialog after a short post, but the activity stays open
        // so the user can retry.
        failed.convertTask.handleResult(false, null);
        idle(300);
        assertEquals("转换失败，请重试", latestMessage());
        assertFalse(failed.isFinishing());

        ConvertActivity done = startConvert(empty.getPath());
        // A successful result with one sentence finishes at once with RESULT_OK and a one-item
        // "words" list.
        done.convertTask.handleResult(true, sentences("[{text:'好',beginTime:0,endTime:900}]"));
        assertTrue(done.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
        assertEquals(1, ((List<?>) shadowOf(done).getResultIntent().getSerializableExtra("words")).size());
    }

    @Test
    public void closingTheScreensStopsRecordingAndPolling() throws Exception {
        ActivityController<TextAnimeActivity> record = Robolectric.buildActivity(TextAnimeActivity.class).setup();
        startRecording(record.get());
        AudioRecorder recorder = record.get().recorder;
        // The back press and then the full lifecycle to destroy must together leave the recorder
        // stopped.
        record.get().onBackPressed();
        record.pause().stop().destroy();
        assertFalse(recorder.recording);

        String wav = StorageManager.getInstance().getCachePath("tone.wav");
        // A 3.5 s tone resampled to 16 kHz mono, long enough to be uploaded.
        PreviewJobsTest.run("/usr/bin/ffmpeg", "-y", "-f", "lavfi", "-i", "sine=f=440:d=3.5", "-ar", "16000", "-ac", "1", wav);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class).putExtra("path", wav);
        ActivityController<ConvertActivity> convert = Robolectric.buildActivity(ConvertActivity.class, intent).setup();
        // Waiting for taskId means polling is already under way when the screen is destroyed.
        waitFor(() -> convert.get().taskId != null);
        convert.pause().stop().destroy();
        // no retry (a posted runnable) is left queued, nor queued by an answer still on its way
        assertFalse(convert.get().handler.hasMessages(0));
        // A retry requested after destroy, as a late answer would request one, must not queue
        // anything either.
        convert.get().convertTask.scheduleRetry(5000);
        assertFalse(convert.get().handler.hasMessages(0));
    }

    @Test
    public void convertToFrameText_nullIsEmpty() {
        assertTrue(FrameTextWord.convertToFrameText(null).isEmpty());
    }

    @Test
    public void timeRadioSetsLimit_autoStopAtLimit_cancelDeletes_shortAudioRefused() throws Exception {
        TextAnimeActivity a = Robolectric.buildActivity(TextAnimeActivity.class).setup().get();
        // Pairs of radio id and seconds; the last one is 10 s, so the recording below stops at 10
        // s.
        int[][] radios = {{R.id.timeRadio30s, 30}, {R.id.timeRadio60s, 60}, {R.id.timeRadio15s, 15}, {R.id.timeRadio10s, 10}};
        for (int[] r : radios) {
            a.timeGroup.check(r[0]);
            assertEquals(r[1], a.maxDurationS);
            // Each choice also sets the static RecordConfig.durationMs, in milliseconds (e.g. 30 →
            // 30000).
            assertEquals(r[1] * 1000L, RecordConfig.durationMs);
        }

        startRecording(a);
        // At 9 s the recording is still running; one more second reaches the 10 s limit and it
        // stops by itself.
        idle(9000);
        assertTrue(a.recorder.recording);
        idle(1000);
        waitFor(() -> a.audioPath != null);
        assertFalse(a.recorder.recording);
        assertEquals(10000, a.recordedMs);
        File wav = new File(a.audioPath);
        assertTrue(wav.exists());
        // Cancel on the convert prompt deletes the WAV and resets the length and chronometer.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmCancelButton).performClick();
        assertFalse(wav.exists());
        assertEquals(0, a.recordedMs);
        assertEquals("00:00", a.chronometer.getText().toString());

        startRecording(a);
        idle(3000);
        a.findViewById(R.id.recordImage).performClick();
        waitFor(() -> a.audioPath != null);
        assertEquals(3000, a.audioDurationMs);
        // A 3000 ms recording is refused with a toast and no converter is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmOkButton).performClick();
        assertEquals("时间过短，无法进行识别转换", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    /** The media store the picker reads: one video. */
    public static class MediaRows extends ContentProvider {
        /** The rows' columns; the query's projection when null. */
        public static String[] columns;
        /**
         * Each row is added in order and must have as many values as the cursor has columns, or
         * MatrixCursor.addRow throws; the list must be set before any query.
         */
        public static List<Object[]> rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns != null ? columns : projection);
            for (Object[] row : rows) {
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created; the other operations are never used
            // and change nothing.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void startRecording(TextAnimeActivity a) throws Exception {
        // A click starts recording; recordIcon1 turning visible marks the recorder as running,
        // which happens off the main thread.
        a.findViewById(R.id.recordImage).performClick();
        waitFor(() -> a.recordIcon1.getVisibility() == View.VISIBLE);
    }

    private static ConvertActivity startConvert(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConvertActivity.class).putExtra("path", path);
        // setup() runs create, start and resume, so the conversion begins as soon as this returns.
        return Robolectric.buildActivity(ConvertActivity.class, intent).setup().get();
    }

    private static List<AudioConvertText> sentences(String json) {
        // The anonymous TypeToken subclass carries the generic list type; Gson's lenient parsing
        // accepts the tests' unquoted names and single quotes.
        return new Gson().fromJson(json, new TypeToken<ArrayList<AudioConvertText>>() {
        }.getType());
    }

    private static String latestMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog yet or the latest one has no message view, so waitFor
        // conditions can call it before any dialog appears.
        return d == null || d.findViewById(R.id.confirmMessageText) == null ? null : text(d, R.id.confirmMessageText);
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // The main looper is paused under Robolectric; idleFor moves its clock on and runs every
        // task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets worker threads (recorder, ffmpeg, network) run while the main looper runs on. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A real-time deadline of 30 s, whatever the looper clock says.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // The sleep gives worker threads real time; idle(20) then runs what they posted, so
            // each pass also moves the looper clock on by 20 ms.
            Thread.sleep(20);
            idle(20);
        }
    }
}
