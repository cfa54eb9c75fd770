/*
 * List adapter for picking a music track. Each row shows the name and formatted author, and the
 * row at selectedPosition is drawn highlighted, with a spinning head image and a visible use
 * button. Row clicks go to MusicSelectItemClickListener and use-button clicks to
 * MusicSelectClickListener, which downloads when needed and then calls notifyMusicSelected to post
 * a MUSIC_SELECTED event. loadMusicUrl fetches a track's URL through MusicUrlObserver, which
 * writes it back with setMusicUrl. Every selection change or URL update redraws the whole list.
 */
package com.dalmeren.func.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Music;
import com.dalmeren.func.entity.SearchMusicUrlResult;

import app.net.api.ApiClient;
import app.net.api.RxHelper;
import app.util.ColorUtils;
import app.core.util.StringUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class MusicSelectAdapter extends BaseAdapter {

    Activity activity;
    /**
     * Index of the highlighted row, or -1 for none. getView compares each position against it, so
     * a change shows only after notifyDataSetChanged.
     */
    int selectedPosition = -1;
    /**
     * The constructor replaces this with the caller's list, kept by reference, so the caller's
     * later changes appear on the next redraw.
     */
    private List<Music> musicList = new ArrayList<>();
    private LayoutInflater inflater;

    public MusicSelectAdapter(Activity activity, List<Music> musicList) {
        this.activity = activity;
        this.musicList = musicList;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Music getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MusicItemViewHolder holder;
        View itemView = convertView;
        // Rows are recycled: a new row is inflated only when there is none to reuse, and its
        // holder is stored in the view tag for later binds.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.layout_music_search_item, null);
            holder = new MusicItemViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (MusicItemViewHolder) itemView.getTag();
        }

        Music music = getItem(position);
        holder.nameText.setText(music.getName());
        holder.authorText.setText(StringUtils.formatAuthor(music.getAuthor()));

        // Both branches set visibility, animation, text colour and background, so a recycled row
        // never keeps the state of the row it showed before.
        if (selectedPosition == position) {
            holder.useText.setVisibility(View.VISIBLE);
            startRotation(holder.headImage);
            holder.nameText.setTextColor(ColorUtils.getColor(R.color.white));
            holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.background));
        } else {
            holder.useText.setVisibility(View.GONE);
            stopRotation(holder.headImage);
            holder.nameText.setTextColor(ColorUtils.getColor(R.color.black));
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_gray);
        }

        // New listeners are made on each bind so they capture this row's current position and
        // music rather than those of the row the view showed before.
        holder.itemView.setOnClickListener(new MusicSelectItemClickListener(this, position, music));

        holder.useText.setOnClickListener(new MusicSelectClickListener(this, music));

        return itemView;

    }

    /**
     * The observable is wrapped by RxHelper.schedule before subscribing. MusicUrlObserver then
     * stores the URL at this position and starts playback, so the position must still match the
     * list when the reply arrives.
     */
    final void loadMusicUrl(int position, String musicId) {
        Observable<SearchMusicUrlResult> observable = ApiClient.getInstance().fetchMusicUrl(musicId);
        observable = RxHelper.schedule(observable);
        observable.subscribeWith(new MusicUrlObserver(this, position));
    }

    private void stopRotation(ImageView imageView) {
        imageView.clearAnimation();
    }

    /**
     * Throws IndexOutOfBoundsException if the position is outside the current list.
     */
    public void setMusicUrl(int position, String url) {
        musicList.get(position).setUrl(url);
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private void startRotation(ImageView imageView) {
        // Spins about the image's centre by 3,600,000 degrees over 30,000,000 ms, which is 0.12
        // degrees per ms, or one turn every 3 seconds. The long span, together with the infinite
        // restart, keeps it turning steadily while the row stays selected.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 3600 * 1000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(500 * 60 * 1000);
        //匀速旋转
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //无限循环
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //每次从头开始
        rotateAnimation.setRepeatMode(Animation.RESTART);
        imageView.startAnimation(rotateAnimation);
    }

    /**
     * Receivers find the track in the event's bundle under the key "music".
     */
    void notifyMusicSelected(Music music) {
        NotifyEvent event = new NotifyEvent(NotifyEvent.MUSIC_SELECTED);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        event.setData(bundle);
        EventBus.getDefault().post(event);
    }

    /**
     * Holds the four row views, looked up once per inflated row, so binds of recycled rows skip
     * findViewById.
     */
    static class MusicItemViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView authorText;
        TextView useText;

        public MusicItemViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            authorText = itemView.findViewById(R.id.tv_author);
            useText = itemView.findViewById(R.id.tv_use);
        }
    }
}
