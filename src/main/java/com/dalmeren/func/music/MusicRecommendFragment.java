/*
 * Loads recommended songs page by page from ApiClient and shows them in a pull-to-refresh grid
 * through MusicRecommendAdapter. loadMusics starts the request and hands the result to a
 * MusicRecommendObserver along with the page number. Results come back through addMusics, which
 * replaces the list for the first page and appends otherwise, dropping songs whose id was already
 * seen. Pausing and stopPlaying clear the adapter's selection and stop the shared AudioPlayer,
 * while hiding the tab only clears the selection.
 */
package com.dalmeren.func.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.BaseFragment;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Music;
import com.dalmeren.view.pullrefresh.PullRefreshLayout;
import com.dalmeren.view.pullrefresh.PullToRefreshHeaderGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

import app.net.api.ApiClient;
import app.net.api.RxHelper;

public class MusicRecommendFragment extends BaseFragment {


	PullToRefreshHeaderGridView gridView;
	MusicRecommendAdapter adapter;

	/**
	 * Pages count from 0, and each request asks for 15 songs.
	 */
	private final int startPage = 0;
	int page = startPage;
	private final int pageSize = 15;
	private ArrayList<Music> musics = new ArrayList<>();
	/**
	 * Keyed by Music id and covers every page since the last first-page load.
	 */
	private HashMap<String, Music> seenMusics = new HashMap<>();   //用于去重

	public MusicRecommendFragment() {
		setTitle("热门推荐");
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_music_recommend, null);

		initViews(view);

		// The first page is requested as soon as the view is built.
		loadMusics(startPage);

		return view;
	}


	private void initViews(View view) {
		adapter = new MusicRecommendAdapter(getActivity(), musics);

		gridView = view.findViewById(R.id.musicGv);
		gridView.getRefreshableView().setAdapter(adapter);
		// 下拉刷新
		gridView.setOnRefreshListener(new MusicRecommendRefreshListener(this));
		// Only pulling down from the top is enabled, and that pull starts a refresh.
		gridView.setMode(PullRefreshLayout.Mode.PULL_FROM_START);
	}


	@Override
	public void onPause() {
		if (adapter != null) {
			adapter.setCheckable(false);
			adapter.setSelectedPosition(-1);
		}

		AudioPlayer.getInstance().stop();
		super.onPause();
	}

	public void stopPlaying() {
		if (adapter != null) {
			adapter.setCheckable(false);
			adapter.setSelectedPosition(-1);
		}
		AudioPlayer.getInstance().stop();
	}

	@Subscriber
	public void onReceiveEvent(NotifyEvent notifyEvent) {
		if (notifyEvent.getCode() == NotifyEvent.MUSIC_SELECTED) {
			// Choosing a song closes the hosting screen.
			host.finish();
		}
	}

	//及时清空选择状态，恢复UI状态
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			if (adapter != null) {
				adapter.setCheckable(false);
				adapter.setSelectedPosition(-1);
			}
		}
	}

	@Override
	public void onDestroyView() {
		AudioPlayer.getInstance().stop();
		super.onDestroyView();
	}

	void loadMusics(final int page) {
		if (page == startPage) {
			// A first-page load forgets earlier ids, so a refresh can show the same songs again.
			seenMusics.clear();
		}

		// The fixed category string goes with every request, and the observer gets the page so it
		// can route the result.
		RxHelper.schedule(ApiClient.getInstance().fetchRecommendMusic("热门", page, pageSize)).subscribeWith(new MusicRecommendObserver(this, page));

	}

	final void addMusics(List<Music> musics) {
		if (musics != null) {
			// The choice uses the page field, not the page passed to loadMusics, so that field
			// must already hold this response's page.
			if (page == startPage) {
				this.musics.clear();
				this.musics.addAll(filterNew(musics));
			} else {
				this.musics.addAll(filterNew(musics));
			}
			adapter.notifyDataSetChanged();
		}
	}


	private List<Music> filterNew(List<Music> musics) {
		if (musics == null || musics.isEmpty()) {
			return new ArrayList<>();
		}
		// remove 掉已经出现过的
		List<Music> newMusics = new ArrayList<>();
		for (Music music : musics) {
			// Example: page 0 returns ids a and b, and page 1 returns b and c, so only c is
			// appended. A repeated id inside one response is also kept only once.
			if (!seenMusics.containsKey(music.getId())) {
				seenMusics.put(music.getId(), music);
				newMusics.add(music);
			}
		}
		return newMusics;

	}

}
