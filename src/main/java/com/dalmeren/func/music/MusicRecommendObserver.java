/*
 * Receives one page of recommended music for the fragment and maps each RecommendMusic to a Music:
 * the id becomes a string, the title the name, the singer the author, plus the cover and download
 * URL. The page number given to the constructor is copied to the fragment only when data arrives.
 * The grid's refresh indicator is ended on next, on error and on completion alike.
 */
package com.dalmeren.func.music;

import com.dalmeren.func.entity.Music;
import com.dalmeren.func.entity.RecommendMusic;
import com.dalmeren.func.entity.RecommendMusicData;
import com.dalmeren.func.entity.RecommendMusicResult;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class MusicRecommendObserver extends DisposableObserver<RecommendMusicResult> {
    final MusicRecommendFragment fragment;
    final int page;

    MusicRecommendObserver(MusicRecommendFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onNext(RecommendMusicResult result) {
        fragment.gridView.refreshComplete();

        RecommendMusicData data = result.getData();
        if (data != null) {
            // Because the page only advances here, a load-more that fails or returns no data
            // leaves it unchanged, so with page still 2 the next load-more asks for page 3 again.
            fragment.page = page;
            List<Music> musicList = new ArrayList<>();
            List<RecommendMusic> recommendMusicList = data.getContent();
            if (recommendMusicList != null) {
                for (RecommendMusic recommendMusic : recommendMusicList) {
                    Music music = new Music();
                    music.setId(String.valueOf(recommendMusic.getId()));
                    music.setName(recommendMusic.getTitle());
                    music.setAuthor(recommendMusic.getSinger());
                    music.setCover(recommendMusic.getCover());
                    music.setUrl(recommendMusic.getDownloadUrl());

                    musicList.add(music);
                }
            }
            // A null content list still reaches addMusics, as an empty list.
            fragment.addMusics(musicList);
        } else {
            // Only a missing data object shows this message; an empty content list does not.
            fragment.host.showMessage("没搜到任何内容能");

        }
    }

    @Override
    public void onError(Throwable e) {
        //出错了，也要加载视图
        e.printStackTrace();

        fragment.gridView.refreshComplete();
    }

    @Override
    public void onComplete() {
        fragment.gridView.refreshComplete();
    }
}
