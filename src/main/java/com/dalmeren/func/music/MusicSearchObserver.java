/*
 * Handles one page of search results for the search activity, converting each Song into a Music
 * and passing the list to showMusics. Search songs carry a duration but no URL, and the author and
 * cover come from the first artist only. Both the refresh and load-more indicators are switched
 * off on error and on completion, but not in onNext.
 */
package com.dalmeren.func.music;

import com.dalmeren.func.entity.Artist;
import com.dalmeren.func.entity.Music;
import com.dalmeren.func.entity.SearchMusic;
import com.dalmeren.func.entity.SearchMusicResult;
import com.dalmeren.func.entity.Song;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class MusicSearchObserver extends DisposableObserver<SearchMusicResult> {
    final MusicSearchActivity activity;
    final int page;

    MusicSearchObserver(MusicSearchActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onNext(SearchMusicResult result) {
        SearchMusic searchMusic = result.getResult();
        if (searchMusic != null) {
            // The page is recorded only when a result object arrives, so a load-more after a
            // failed or empty response asks for the same page again.
            activity.page = page;

            List<Music> musicList = new ArrayList<>();
            List<Song> songList = searchMusic.getSongs();
            if (songList != null) {
                for (Song song : songList) {
                    Music music = new Music();
                    music.setId(String.valueOf(song.getId()));
                    music.setName(song.getName());
                    music.setDuration(song.getDuration());
                    List<Artist> artistList = song.getArtists();
                    // A song with no artists keeps the Music defaults for author and cover; with
                    // several artists, only the first is used.
                    if (artistList != null && artistList.size() > 0) {
                        music.setAuthor(artistList.get(0).getName());
                        music.setCover(artistList.get(0).getImg1v1Url());
                    }

                    musicList.add(music);
                }
            }
            activity.showMusics(musicList);
        } else {
            // Only a null result shows this message; a result with no songs still calls showMusics
            // with an empty list.
            activity.showMessage("没搜到任何内容能");
        }
    }

    @Override
    public void onError(Throwable e) {
        //出错了，也要显示视图
        e.printStackTrace();
        activity.swipeRefreshView.setRefreshing(false);
        activity.swipeRefreshView.setLoading(false);
    }

    @Override
    public void onComplete() {
        activity.swipeRefreshView.setRefreshing(false);
        activity.swipeRefreshView.setLoading(false);
    }
}
