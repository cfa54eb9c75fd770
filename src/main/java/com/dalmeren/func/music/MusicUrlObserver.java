/*
 * Receives the URL lookup that MusicSelectAdapter.loadMusicUrl starts for the row at position.
 * Only the first entry of the returned data is used. A non-empty URL is stored in the adapter's
 * list and played at once, while an empty one shows a missing-file message.
 */
package com.dalmeren.func.music;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalmeren.api.AudioPlayer;
import com.dalmeren.func.entity.SearchMusicUrl;
import com.dalmeren.func.entity.SearchMusicUrlResult;

import io.reactivex.observers.DisposableObserver;

import java.util.List;

class MusicUrlObserver extends DisposableObserver<SearchMusicUrlResult> {
    final MusicSelectAdapter adapter;
    final int position;

    MusicUrlObserver(MusicSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onNext(SearchMusicUrlResult searchMusicUrlResult) {
        if (searchMusicUrlResult != null) {
            List<SearchMusicUrl> searchMusicUrlList = searchMusicUrlResult.getData();
            // A null result or an empty data list ends silently, with no message and no change to
            // the row.
            if (searchMusicUrlList != null && searchMusicUrlList.size() > 0) {
                String url = searchMusicUrlList.get(0).getUrl();
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(adapter.activity, "音乐文件丢失，请试一下其他的吧", Toast.LENGTH_LONG).show();
                } else {
                    //给音乐赋值
                    adapter.setMusicUrl(position, url);
                    //播放音乐
                    AudioPlayer.getInstance().play(url);
                }
            }
        }
    }


    /**
     * Failures show a server-error message and leave the row's URL unset, so a later use-button
     * tap on a track without a local file shows the retry message.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(adapter.activity, "服务器异常，请重试", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete() {
    }

}
