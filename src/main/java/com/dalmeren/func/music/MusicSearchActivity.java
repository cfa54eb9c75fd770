/*
 * Lets the user search songs by keyword and page through the results in a swipe-refresh list, with
 * autocomplete from past searches. initViews wires the result list to MusicSelectAdapter, attaches
 * the refresh, load-more and search-box listeners, and then fills the history from
 * SharedPreferences. loadMusics requests a page for the current keyword and passes it to a
 * MusicSearchObserver. Results come back through showMusics, which clears the selection and then
 * replaces or appends songs not seen before. saveHistory appends the box's text to a
 * comma-separated history, which initHistory trims to the last ten entries.
 */
package com.dalmeren.func.music;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.BaseActivity;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Music;
import com.dalmeren.view.pullrefresh.SwipeRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

import app.net.api.ApiClient;
import app.net.api.RxHelper;

public class MusicSearchActivity extends BaseActivity {

    AutoCompleteTextView searchEdit;
    SwipeRefreshView swipeRefreshView;
    ListView listView;

    /**
     * Read by loadMusics for each request, so it holds the term of the current search.
     */
    String keyword;

    private final int startPage = 0;
    int page = startPage;
    private MusicSelectAdapter resultAdapter;

    /**
     * showMusics fills this list in place and then notifies resultAdapter, which was given this
     * list when it was created.
     */
    private List<Music> musics = new ArrayList<>();
    private HashMap<String, Music> seenMusics = new HashMap<>();   //用于去重
    SearchHistoryAdapter historyAdapter;

    private void initViews() {
        showTitleWithBack("搜索音乐", true);
        searchEdit = findViewById(R.id.searchEdit);
        swipeRefreshView = findViewById(R.id.swipeRefreshView);
        listView = findViewById(R.id.listView);
        resultAdapter = new MusicSelectAdapter(this, musics);
        listView.setAdapter(resultAdapter);

        // 刷新所需要的环形进度条的背景颜色
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 刷新所需要的环形进度条的颜色
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent, android.R.color.holo_blue_bright, R.color.colorPrimaryDark, android.R.color.holo_orange_dark, android.R.color.holo_red_dark, android.R.color.holo_purple);
        swipeRefreshView.setItemCount(30);
        swipeRefreshView.measure(0, 0);
        swipeRefreshView.setOnRefreshListener(new MusicSearchRefreshListener(this));
        swipeRefreshView.setOnLoadMoreListener(new MusicSearchLoadMoreListener(this));

        searchEdit.setOnEditorActionListener(new MusicSearchEditorActionListener(this));
        searchEdit.setOnItemClickListener(new MusicSearchItemClickListener(this));
        initHistory();
    }

    private void initHistory() {
        // History is one string under "history", with entries separated by commas and the newest
        // last.
        SharedPreferences sp = activity.getSharedPreferences("search_history", Activity.MODE_PRIVATE);
        String text = sp.getString("history", "");
        //如果历史写太多了，截取最近的一部分(新的在后面)
        String[] historys = text.split(",");
        // Keeps only the last ten entries. Example: with 12 saved terms, elements 2 to 11 are
        // copied and the two oldest are dropped.
        if (historys.length > 10) {
            String[] copy = new String[10];
            System.arraycopy(historys, historys.length - 10, copy, 0, 10);
            historys = copy;
        }
        historyAdapter = new SearchHistoryAdapter(activity, historys);
        searchEdit.setAdapter(historyAdapter);
    }

    final void saveHistory() {
        String text = searchEdit.getText().toString();
        SharedPreferences sp = activity.getSharedPreferences("search_history", Activity.MODE_PRIVATE);
        String history = sp.getString("history", "");

        // The new term is always built into sb, but it is written back only when "text," does not
        // already occur in the stored string; the check is a substring match on the whole history.
        StringBuilder sb = new StringBuilder(history);
        sb.append(text + ",");
        //防止重复
        if (!history.contains(text + ",")) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("history", sb.toString());
            // commit writes synchronously and returns only once the change is stored.
            editor.commit();
        }

    }


    void loadMusics(final int page) {
        // A first-page search forgets seen ids, so a new keyword or a refresh starts from an empty
        // set.
        if (page == startPage) {
            seenMusics.clear();
        }

        RxHelper.schedule(ApiClient.getInstance().searchMusic(keyword, page)).subscribeWith(new MusicSearchObserver(this, page));

    }

    public void clearResultSelection() {
        if (resultAdapter != null) {
            resultAdapter.clearSelection();
        }
    }

    @Subscriber
    public void onReceiveEvent(NotifyEvent notifyEvent) {
        // Once a song is chosen, the search screen closes itself.
        if (notifyEvent.getCode() == NotifyEvent.MUSIC_SELECTED) {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_search);
        initViews();
    }

    void showMusics(List<Music> musics) {
        if (musics != null) {
            // Clears any highlighted result before the list changes, so the selection cannot point
            // at a different song.
            clearResultSelection();
            // The choice between replace and append uses the page field, not the page passed to
            // loadMusics.
            if (page == startPage) {
                this.musics.clear();
                this.musics.addAll(filterNew(musics));
            } else {
                this.musics.addAll(filterNew(musics));
            }
            resultAdapter.notifyDataSetChanged();
        }
    }

    public static void start(Activity host) {
        Intent intent = new Intent(host, MusicSearchActivity.class);
        host.startActivity(intent);
    }

    private List<Music> filterNew(List<Music> musics) {
        if (musics == null || musics.isEmpty()) {
            return new ArrayList<>();
        }
        // remove 掉已经出现过的
        List<Music> newMusics = new ArrayList<>();
        for (Music music : musics) {
            // Songs are deduplicated by id across pages: ids a, b followed by b, c leave a, b, c
            // in the list.
            if (!seenMusics.containsKey(music.getId())) {
                seenMusics.put(music.getId(), music);
                newMusics.add(music);
            }
        }
        return newMusics;

    }


}
