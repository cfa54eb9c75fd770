/*
 * Binds a list of local Music entries into RecyclerView rows and turns row actions into
 * NotifyEvent messages on the default EventBus. onBindViewHolder fills the name, the author and a
 * mm:ss duration. It styles the one row whose index equals selectedPosition with a visible use
 * button, a spinning head image and white text. It then gives the row and its use button listener
 * objects that receive this adapter. The post methods wrap a URL or a Music in a Bundle and post
 * play, pause or selected events, and setMusics and clearSelection change state and redraw every
 * row.
 */
package com.dalmeren.func.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeren.event.NotifyEvent;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Music;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

import app.util.ColorUtils;
import app.core.util.StringUtils;

public class MusicLocalAdapter extends RecyclerView.Adapter<MusicLocalAdapter.MusicViewHolder> {

    private Context context;
    private List<Music> musics;

    /**
     * Index of the highlighted row; -1 matches no adapter position, so it means nothing is
     * selected. It is package-private, so other classes in this package can read or change it.
     */
    int selectedPosition = -1;

    public MusicLocalAdapter(Activity context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @NonNull
    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_music_local_item, viewGroup, false);
        return new MusicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MusicViewHolder holder, final int position) {
        final Music music = musics.get(position);

        holder.nameText.setText(music.getName());

        String text = StringUtils.getOrDefault(music.getAuthor(), "未知");
        holder.authorText.setText(text);
        // Duration is in milliseconds: whole minutes first, then the seconds left after removing
        // those minutes. Example: 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, so "03:05";
        // minutes past 99 print with more digits.
        String time = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(music.getDuration()),
                TimeUnit.MILLISECONDS.toSeconds(music.getDuration()) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(music.getDuration())));
        holder.timeText.setText(time);

        // Both branches set every styled property, because a recycled holder keeps whatever the
        // previous row left on it.
        if (selectedPosition == position) {
            holder.useText.setVisibility(View.VISIBLE);
            startRotate(holder.headImage);
            holder.nameText.setTextColor(ColorUtils.getColor(R.color.white));
            holder.itemView.setBackgroundColor(ColorUtils.getColor(R.color.background));
        } else {
            holder.useText.setVisibility(View.GONE);
            stopRotate(holder.headImage);
            holder.nameText.setTextColor(ColorUtils.getColor(R.color.black));
            holder.itemView.setBackgroundResource(R.drawable.bg_bottom_gray);
        }

        // Listeners are rebuilt on each bind, so a recycled view reports its current position and
        // Music, not those of the row it showed before.
        holder.itemView.setOnClickListener(new MusicLocalClickListener(this, position, music));

        holder.useText.setOnClickListener(new MusicLocalCopyClickListener(this, music));
    }

    private void startRotate(ImageView headImage) {
        // Spins from 0 to 3,600,000 degrees over 30,000,000 ms around the view centre. That is
        // 0.12 degrees per ms, or one full turn every 3 seconds. The linear interpolator keeps the
        // speed even, and INFINITE with RESTART keeps it going.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 3600 * 1000, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        rotateAnimation.setDuration(3000 * 10000);
        // 保持转动的状态
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 不停的转动
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
        headImage.startAnimation(rotateAnimation);
    }

    private void stopRotate(ImageView headImage) {
        // Removes the spin started by startRotate, so the image returns to its unrotated state.
        headImage.clearAnimation();
    }

    public void setMusics(List<Music> musics) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // here after the next notify.
        this.musics = musics;
        this.notifyDataSetChanged();
    }


    public void clearSelection() {
        // -1 matches no row, so the redraw takes the unselected branch for every row and stops
        // every spin.
        selectedPosition = -1;
        this.notifyDataSetChanged();
    }

    /**
     * Carries the URL under the "musicUrl" key, the same key that MusicSelectActivity reads before
     * playing it.
     */
    void postPlayEvent(String musicUrl) {
        // 发一个播放的通知
        NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.MUSIC_PLAY);
        Bundle bundle = new Bundle();
        bundle.putString("musicUrl", musicUrl);
        notifyEvent.setData(bundle);
        EventBus.getDefault().post(notifyEvent);
    }

    final void postPauseEvent() {
        // 发一个暂停的通知
        NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.MUSIC_PAUSE);
        EventBus.getDefault().post(notifyEvent);
    }

    /**
     * Sends the whole Music as a Serializable under "music". MusicSelectActivity,
     * MusicSearchActivity and MusicRecommendFragment close their screens when they receive this
     * code.
     */
    void postSelectedEvent(Music music) {
        NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.MUSIC_SELECTED);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        notifyEvent.setData(bundle);
        EventBus.getDefault().post(notifyEvent);
    }


    /**
     * Caches the row's child views once, so a rebind does not search the view tree again.
     */
    static class MusicViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView authorText;
        TextView timeText;
        TextView useText;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.iv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            authorText = itemView.findViewById(R.id.tv_author);
            timeText = itemView.findViewById(R.id.tv_time);
            useText = itemView.findViewById(R.id.tv_use);

        }
    }

}
