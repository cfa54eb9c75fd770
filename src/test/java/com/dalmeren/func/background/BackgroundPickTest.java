/*
 * Robolectric tests for choosing a background. The first test drives the preview screen through
 * the image list until a downloaded picture becomes the anime's background. The second checks
 * paging of the image and video lists through their refresh listeners and list observers, and the
 * third checks how a Background derives its local file path. Each test reaches its fragment
 * through the fragment helper and waits on asynchronous loading with await, which polls the given
 * condition.
 */
package com.dalmeren.func.background;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.api.StorageManager;
import com.dalmeren.func.R;
import com.dalmeren.func.TextAnimePreviewActivity;
import com.dalmeren.func.entity.Background;
import com.dalmeren.func.entity.BackgroundListResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import standin.StandInServer;

import static com.rennevel.ttjj.ShellHelp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPickTest {

    /**
     * Runs once before the first test of the class, so the server is already up when any list
     * request is made.
     */
    @BeforeClass
    public static void server() {
        StandInServer.ensureStarted();
    }

    /**
     * Takes the activity through its whole lifecycle with setup, then returns the first attached
     * fragment that is an instance of fragmentType. The cast means the activity must be a support
     * FragmentActivity. If no fragment matches, the test fails with an AssertionError that names
     * the missing class.
     */
    static <T extends Fragment> T fragment(Class<? extends Activity> type, Intent intent, Class<T> fragmentType) throws Exception {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Running the work posted to the main thread during setup lets queued fragment
        // transactions take effect before the fragment list is read.
        ShadowLooper.idleMainLooper();
        for (Fragment f : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragmentType.isInstance(f)) return fragmentType.cast(f);
        }
        throw new AssertionError(fragmentType);
    }

    /** The preview opens the background list, a server picture is downloaded and becomes the anime's background. */
    @Test
    public void serverBackgroundReachesPreview() throws Exception {
        // The file is created empty; the preview only receives its path, through the "audio_path"
        // extra.
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.wav");
        new FileOutputStream(audio).close();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextAnimePreviewActivity.class)
                .putExtra("words", new ArrayList<>()).putExtra("audio_path", audio.getPath());
        TextAnimePreviewActivity preview = Robolectric.buildActivity(TextAnimePreviewActivity.class, start).setup().get();
        // Robolectric records startActivityForResult instead of opening the screen, so the test
        // reads the recorded request and builds the select activity from its intent.
        BackgroundSelectActivity.start(preview);
        ShadowActivity.IntentForResult request = shadowOf(preview).getNextStartedActivityForResult();
        // The same request intent is handed back in receiveResult below, so the preview can match
        // the result to this request code.
        assertEquals(409, request.requestCode);

        BackgroundFragment fragment = fragment(BackgroundSelectActivity.class, request.intent, BackgroundFragment.class);
        // The first page is expected to hold 15 items.
        await(() -> fragment.adapter.getCount() == 15);
        // The row view for position 3, the fourth item, is built with a throwaway parent and its
        // cover is clicked; the test then expects the file bg4.jpg.
        fragment.adapter.getView(3, null, new FrameLayout(preview)).findViewById(R.id.coverImage).performClick();
        // The click is expected to download the picture, set the result and finish the host
        // activity, so the test polls isFinishing.
        await(fragment.hostActivity::isFinishing);
        Intent result = shadowOf(fragment.hostActivity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(fragment.hostActivity).getResultCode());
        // Results are not delivered by themselves under Robolectric; receiveResult passes
        // RESULT_OK and the captured intent to the preview's onActivityResult.
        shadowOf(preview).receiveResult(request.intent, Activity.RESULT_OK, result);

        // The preview's anime is private, so it is read by reflection; a rename of the field makes
        // getDeclaredField throw.
        Field field = TextAnimePreviewActivity.class.getDeclaredField("anime");
        field.setAccessible(true);
        Anime anime = (Anime) field.get(preview);
        assertEquals(2, anime.getBackgroundType());
        assertEquals(StorageManager.getInstance().getImagePath("bg4.jpg"), anime.getBackgroundPath());
        // A non-zero length shows that downloaded bytes were written, and not just the path set.
        assertTrue(new File(anime.getBackgroundPath()).length() > 0);
    }

    /** Pages move only on data; refresh restarts at 0; load more on the last page asks nothing. */
    @Test
    public void listObserversPaging() throws Exception {
        // With a null intent, the select activity starts with no extras.
        BackgroundFragment images = fragment(BackgroundSelectActivity.class, null, BackgroundFragment.class);
        await(() -> images.adapter.getCount() == 15);
        assertFalse(images.isLastPage);
        BackgroundRefreshListener listener = new BackgroundRefreshListener(images);
        // Loading more from page 0 is expected to add 5 items (15 to 20), move to page 1 and mark
        // the last page.
        listener.onLoadMore(images.pullRefreshLayout);
        await(() -> images.adapter.getCount() == 20 && images.isLastPage && images.currentPage == 1);
        // An observer built with 5 receives an empty result, and currentPage stays 1.
        new BackgroundListObserver(images, 5).onNext(new BackgroundListResult());
        assertEquals(1, images.currentPage);
        // Once the last page is reached, load more only turns off the refreshing indicator that
        // was switched on just before.
        images.pullRefreshLayout.setRefreshing(true);
        listener.onLoadMore(images.pullRefreshLayout);
        assertFalse(images.pullRefreshLayout.isRefreshing());
        // A refresh replaces the 20 items with the 15 of page 0 and clears isLastPage.
        listener.onRefresh(images.pullRefreshLayout);
        await(() -> images.adapter.getCount() == 15 && images.currentPage == 0 && !images.isLastPage);

        DynamicBackgroundFragment videos = fragment(DynamicBackgroundSelectActivity.class, null, DynamicBackgroundFragment.class);
        // The video list is expected to fit in one page of 6, so it is already the last page.
        await(() -> videos.adapter.getCount() == 6 && videos.isLastPage);
        new DynamicBackgroundRefreshListener(videos).onLoadMore(videos.pullRefreshLayout);
        // There is no condition to await, because nothing should change: idle, give any request
        // 300 ms, then idle again to run its callbacks before checking that page and count are
        // unchanged.
        ShadowLooper.idleMainLooper();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, videos.currentPage);
        assertEquals(6, videos.adapter.getCount());
    }

    /** The local file is named after the url, else the cover; with neither the path is empty. */
    @Test
    public void backgroundPathNameRule() {
        // A new Background has neither url nor cover.
        Background background = new Background();
        assertEquals("", background.getPath());
        background.setCover("http://h/c/cover.jpg");
        assertEquals(StorageManager.getInstance().getImagePath("cover.jpg"), background.getPath());
        background.setUrl("http://h/v/a.mp4");
        assertEquals(StorageManager.getInstance().getImagePath("a.mp4"), background.getPath());
        // A url without a slash is used whole as the file name.
        background.setUrl("plain.mp4");
        assertEquals(StorageManager.getInstance().getImagePath("plain.mp4"), background.getPath());
    }
}
