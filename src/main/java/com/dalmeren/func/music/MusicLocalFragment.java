/*
 * Shows the audio files found in the device's media store on the local tab, backed by
 * MusicLocalAdapter. onCreateView registers with the default EventBus and onDestroyView
 * unregisters, so the subscriber reloads the list on the two video events only while the view
 * exists. initViews wires the list and an empty-state view, then posts a LocalScanRunnable to run
 * after the current main-thread work. reloadMusics gets a fresh list from scanLocalMusic, reverses
 * it and hands it to the adapter.
 */
package com.dalmeren.func.music;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.BaseFragment;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Music;
import com.dalmeren.func.subview.EmptyViewBuilder;
import com.dalmeren.view.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MusicLocalFragment extends BaseFragment  {

    EmptyRecyclerView recyclerView;

    private View emptyView;
    private MusicLocalAdapter adapter;
    private List<Music> musics = new ArrayList<>();

    public MusicLocalFragment() {
        setTitle("本地音乐");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_music_local, null);
        // Must stay paired with the unregister call in onDestroyView, so events never reach a
        // fragment whose views are gone.
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    // 显示本地的音乐
    private void initViews(View view) {
        // The adapter starts on the empty musics list; reloadMusics later swaps in a fresh list.
        adapter = new MusicLocalAdapter(getActivity(), musics);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(host));
        recyclerView.setAdapter(adapter);

        emptyView = new EmptyViewBuilder(view)
                .setImage(R.drawable.common_none)
                .setText("暂时还没有内容哦")
                .setButton("现在制作", new LocalEmptyClickListener(this))
                .build();
        recyclerView.setEmptyView(emptyView);

        // Posting defers the work to a later pass of this thread's looper, after onCreateView has
        // returned the view.
        new Handler().post(new LocalScanRunnable(this));
    }

    @Subscriber
    public void onReceiveEvent(NotifyEvent notifyEvent) {
        // Both codes lead to the same full rescan of the media store.
        if (notifyEvent.getCode() == NotifyEvent.VIDEO_CHANGED) {
            reloadMusics();
        } else if (notifyEvent.getCode() == NotifyEvent.VIDEO_UPLOAD_COMPLETED) {
            reloadMusics();
        }
    }

    public void reloadMusics() {
        // Each call builds a new list and replaces the field, so the old list is dropped rather
        // than updated in place.
        musics = scanLocalMusic(host);
        // Reverses the query's order, which was sorted by the is_music column.
        Collections.reverse(musics);
        adapter.setMusics(musics);
        // When the scan finds nothing, the empty view with its button is shown.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    private boolean isAudioFile(String filename) {
        // Checks the extension without regard to case: "Song.MP3" and "a.wav" pass, while
        // "b.flac", a null name or an empty name do not.
        return !TextUtils.isEmpty(filename) && (filename.toLowerCase().endsWith(".mp3") || filename.toLowerCase().endsWith(".wav"));
    }

    private List<Music> scanLocalMusic(Context context) {
        List<Music> audios = new ArrayList<>();
        // Queries every column of external audio, ordered by is_music; a null cursor yields an
        // empty list.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, "is_music");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String filename = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                //filter
                boolean isAudio = isAudioFile(filename);
                if (TextUtils.isEmpty(filename) || !isAudio) {
                    continue;
                }
                Music audio = new Music();
                audio.setId(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
                audio.setName(filename);
                audio.setAuthor(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                audio.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
                audio.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                // 较大的文件按 作者-歌名 拆分文件名
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE));
                // Files over 800000 bytes whose name has a dash are read as "author - title".
                // Example: "Singer - Song.mp3" gives author "Singer" and name "Song.mp3", so the
                // extension stays. Text after a second dash is dropped.
                if (size > 800000 && filename.contains("-")) {
                    String[] arr = filename.split("-");
                    audio.setAuthor(arr[0].trim());
                    audio.setName(arr[1].trim());
                }

                audios.add(audio);
            }

            // The cursor is closed only after the loop has read every row.
            cursor.close();
        }

        return audios;
    }

    /**
     * MusicSelectActivity calls this on a pause event whose type is above 0, to clear the
     * highlighted row.
     */
    public void clearSelection() {
        adapter.clearSelection();
    }

}
