/*
 * Robolectric tests for the music picker: a recommended track reaching the preview, keyword search
 * with paging and id de-duplication, the saved keyword history, and the scan of local media files.
 * The selected field is filled by onEvent only while the test is registered on the default
 * EventBus, which localScanNameRules does around its "use" click. The helpers find a fragment,
 * read the preview's private anime and build id-only Music objects.
 */
package com.dalmeren.func.music;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.api.StorageManager;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.RecordJobsTest.MediaRows;
import com.dalmeren.func.R;
import com.dalmeren.func.TextAnimePreviewActivity;
import com.dalmeren.func.entity.Music;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

import static com.rennevel.ttjj.ShellHelp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MusicPickTest {

    /**
     * Stays null until a MUSIC_SELECTED event arrives while this instance is registered.
     */
    private Music selected;

    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Does not idle the looper; it reads the fragments of an activity that setup has already
     * built, and fails with an AssertionError if none is of the given type.
     */
    static <T extends Fragment> T fragment(MusicSelectActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type);
    }

    /**
     * Reads the private anime field by reflection; throws NoSuchFieldException if the field is
     * renamed.
     */
    static Anime anime(TextAnimePreviewActivity preview) throws Exception {
        Field field = TextAnimePreviewActivity.class.getDeclaredField("anime");
        field.setAccessible(true);
        return (Anime) field.get(preview);
    }

    /** Menu 6 opens the picker, a recommended track is downloaded and used, the preview's anime has it. */
    @Test
    public void recommendedTrackReachesPreview() throws Exception {
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        new FileOutputStream(audio).close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextAnimePreviewActivity.class)
                .putExtra("words", new ArrayList<>()).putExtra("audio_path", audio.getPath());
        TextAnimePreviewActivity preview = Robolectric.buildActivity(TextAnimePreviewActivity.class, start).setup().get();
        // Menu item 6 of the preview; the test then builds the select activity itself, without an
        // intent, instead of following a started activity.
        preview.onItemClick(6);

        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        MusicRecommendFragment recommend = fragment(select, MusicRecommendFragment.class);
        await(() -> recommend.adapter.getCount() == 15);
        FrameLayout parent = new FrameLayout(select);
        // Clicking the info area of row 2 is expected to make it the adapter's selected position.
        recommend.adapter.getView(2, null, parent).findViewById(R.id.infoLayout).performClick();
        assertEquals(2, recommend.adapter.selectedPosition);
        // A fresh view of the same row is built, and its download button is expected to fetch the
        // track and finish the select activity.
        recommend.adapter.getView(2, null, parent).findViewById(R.id.ib_download).performClick();
        await(select::isFinishing);

        Anime anime = anime(preview);
        // Row 2 is the third track, and the test expects its file 3.mp3 in music storage with
        // non-empty content and the row's name in the preview's anime.
        assertEquals(StorageManager.getInstance().getMusicPath("3.mp3"), anime.getMusicPath());
        assertTrue(new File(anime.getMusicPath()).length() > 0);
        assertEquals("轻音乐 晚风3", anime.getMusicName());
    }

    /** Search lists a keyword's tracks page by page; later pages and refreshes drop repeated ids. */
    @Test
    public void searchPagesWithoutRepeats() throws Exception {
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        // Typing the keyword and sending the IME "go" action is expected to record the keyword and
        // start the first search.
        search.searchEdit.setText("轻音乐");
        search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("轻音乐", search.keyword);
        // The first page holds 30 tracks; loading more reaches page 1 with 6 more (36).
        await(() -> search.listView.getCount() == 30);
        new MusicSearchLoadMoreListener(search).onLoadMore();
        await(() -> search.page == 1 && search.listView.getCount() == 36);

        // Setting page to 2 makes showMusics treat the list as a later page. Of ids 1, 36, 99 and
        // 99, only one 99 is added (36 to 37): ids already shown and repeats within the batch are
        // dropped.
        search.page = 2;
        search.showMusics(Arrays.asList(music("1"), music("36"), music("99"), music("99")));
        assertEquals(37, search.listView.getCount());

        // A refresh goes back to page 0 and replaces the list with the first 30.
        new MusicSearchRefreshListener(search).onRefresh();
        await(() -> search.page == 0 && search.listView.getCount() == 30);
    }

    /** The keyword is appended to the history once; the same keyword again is not stored twice; the newest ten are offered. */
    @Test
    public void historyKeepsEachKeywordOnce() {
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        search.searchEdit.setText("晚风");
        // The second save of the same text must not add it again; the stored value is each keyword
        // followed by a comma.
        search.saveHistory();
        search.saveHistory();
        search.searchEdit.setText("星空");
        search.saveHistory();
        assertEquals("晚风,星空,", search.getSharedPreferences("search_history", Context.MODE_PRIVATE).getString("history", ""));
        // Ten more keywords make twelve stored in all.
        for (int i = 0; i < 10; i++) {
            search.searchEdit.setText("k" + i);
            search.saveHistory();
        }
        // A newly built activity reads the history when it is created. With twelve stored, the
        // newest ten are k0 to k9, so the first keyword is not offered.
        List<String> offered = Arrays.asList(Robolectric.buildActivity(MusicSearchActivity.class).setup().get().historyAdapter.historyItems);
        assertEquals(10, offered.size());
        assertTrue(offered.contains("k9"));
        assertFalse(offered.contains("晚风"));
    }

    /** The local tab keeps .mp3/.wav files, splits large "author - name" files, and "use" copies into the cache. */
    @Test
    public void localScanNameRules() throws Exception {
        // A real empty file is the DATA of row 1, so the "use" click has something to copy.
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Singer - Song.mp3");
        new FileOutputStream(song).close();
        // MediaRows holds its columns and rows in static fields, set here before the provider is
        // created.
        MediaRows.columns = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE};
        MediaRows.rows = Arrays.asList(new Object[]{1, "Singer - Song.mp3", "art", song.getPath(), 185000, 900000},
                new Object[]{2, "A-B-C.mp3", "art", "/x/A-B-C.mp3", 1000, 900000},
                new Object[]{3, "small-one.WAV", "art", "/x/small-one.WAV", 1000, 1000},
                new Object[]{4, "notes.txt", "art", "/x/notes.txt", 1000, 900000});
        // Registers MediaRows under the media authority, so the fragment's audio queries return
        // these four rows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);

        MusicSelectActivity select = Robolectric.buildActivity(MusicSelectActivity.class).setup().get();
        MusicLocalFragment local = fragment(select, MusicLocalFragment.class);
        local.reloadMusics();
        MusicLocalAdapter adapter = (MusicLocalAdapter) local.recyclerView.getAdapter();
        List<String> shown = new ArrayList<>();
        MusicLocalAdapter.MusicViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(select), 0);
        // One holder is bound to each position in turn and its texts are recorded after each bind;
        // it stays bound to the last item, Singer - Song, which the later click uses.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(holder, i);
            shown.add(holder.authorText.getText() + "|" + holder.nameText.getText() + "|" + holder.timeText.getText());
        }
        // notes.txt is dropped, and .WAV is accepted in upper case. The small file keeps the
        // ARTIST column as author, A-B-C.mp3 shows as A and B, and Singer - Song.mp3 keeps its
        // extension. The order is rows 3, 2, 1, and 185000 ms shows as 03:05.
        assertEquals(Arrays.asList("art|small-one.WAV|00:01", "A|B|00:01", "Singer|Song.mp3|03:05"), shown);

        // The check right after unregister expects selected to be set already, so the event must
        // be delivered during performClick.
        EventBus.getDefault().register(this);
        holder.useText.performClick();
        EventBus.getDefault().unregister(this);
        // The copy is expected in the cache directory under a name starting with "Song_", and not
        // at the scanned file's own path.
        assertTrue(selected.getPath().startsWith(StorageManager.getInstance().getCacheDir() + "/Song_"));
        assertTrue(new File(selected.getPath()).exists());
        assertFalse(selected.getPath().equals(song.getPath()));
    }

    /**
     * Keeps only MUSIC_SELECTED events and reads the Music stored under "music" in the event's
     * data bundle.
     */
    @Subscriber
    public void onEvent(NotifyEvent event) {
        if (event.getCode() == NotifyEvent.MUSIC_SELECTED) {
            selected = (Music) event.getData().getSerializable("music");
        }
    }

    /**
     * Only the id is set, since showMusics is checked for dropping repeated ids.
     */
    static Music music(String id) {
        Music music = new Music();
        music.setId(id);
        return music;
    }
}
