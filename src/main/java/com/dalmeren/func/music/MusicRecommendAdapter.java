/*
 * Feeds the recommended online songs to a grid as a BaseAdapter, reusing row views through a
 * holder stored in each view's tag. getView loads the cover, title and artist for each row. For
 * the row equal to selectedPosition, it shows a mask with a spinning play icon plus either a
 * download button or a select button, depending on whether the song's path already exists on disk.
 * Listeners built per row receive this adapter and the row's Music. setSelectedPosition and
 * setCheckable change state and redraw the grid, and postSelectedEvent reports a chosen song on
 * the default EventBus.
 */
package com.dalmeren.func.music;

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

import java.io.File;
import java.util.ArrayList;

import org.simple.eventbus.EventBus;

import app.core.util.ImageLoader;

// 这个适配器, 显示	网络线上的音乐
public class MusicRecommendAdapter extends BaseAdapter {

	Context context;
	private ArrayList<Music> musics;

	private boolean checkable = false;// 是否是选择模式

	public MusicRecommendAdapter(Context context, ArrayList<Music> musics) {
		this.context = context;
		this.musics = musics;
		selectedPosition = -1;
	}

	@Override
	public int getCount() {
		return musics.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * -1 means no row is selected; MusicRecommendFragment resets it to -1 when playback is stopped
	 * or the tab is hidden.
	 */
	int selectedPosition = -1;

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {

		ViewHolder holder;

		// A new row is inflated only when the grid offers no view to reuse; otherwise its holder
		// comes back from the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_music_recommend_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Music music = musics.get(position);
		ImageLoader.loadImage(context, music.getCover(), holder.imageView);
		holder.titleText.setText(music.getName());
		holder.artistText.setText(music.getAuthor());

		holder.infoLayout.setTag(position);
		// Listeners are recreated on every call, so a reused view acts on the song it now shows.
		holder.infoLayout.setOnClickListener(new MusicRecommendItemClickListener(this, music));

		holder.maskLayout.setOnClickListener(new MusicRecommendMaskClickListener(this));

		holder.downloadText.setOnClickListener(new MusicRecommendDownloadListener(this, music));

		holder.selectText.setOnClickListener(new MusicRecommendSelectListener(this, music));

		// Both branches set the mask, download and select visibility, since a reused view still
		// carries the previous row's state.
		if (selectedPosition == position) {
			holder.maskLayout.setVisibility(View.VISIBLE);
			startRotate(holder.playImage);
			// 如果是已经下载完成
			File file = new File(music.getPath());
			if (file.exists()) {
				holder.downloadText.setVisibility(View.GONE);
				holder.selectText.setVisibility(View.VISIBLE);
			} else {
				holder.downloadText.setVisibility(View.VISIBLE);
				holder.selectText.setVisibility(View.GONE);
			}

		} else {
			holder.maskLayout.setVisibility(View.GONE);
			holder.downloadText.setVisibility(View.GONE);
			holder.selectText.setVisibility(View.GONE);
			stopRotate(holder.playImage);
		}


		return convertView;
	}

	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
		this.notifyDataSetChanged();
	}

	/**
	 * Any value that matches no row, such as -1, clears the highlight on the redraw.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}


	private void startRotate(ImageView headImage) {
		// Same spin as in the local list: 3,600,000 degrees over 30,000,000 ms is one turn every 3
		// seconds, kept steady by the linear interpolator and repeated without end.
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
		headImage.clearAnimation();
	}


	/**
	 * Posts the same event as the local adapter, with the Music under "music"; MusicSelectActivity
	 * closes the picker when it receives it.
	 */
	void postSelectedEvent(Music music) {
		NotifyEvent notifyEvent = new NotifyEvent(NotifyEvent.MUSIC_SELECTED);
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		notifyEvent.setData(bundle);
		EventBus.getDefault().post(notifyEvent);
	}


	/**
	 * Holds the row's child views; it extends RecyclerView.ViewHolder only to act as a holder,
	 * since this adapter is a BaseAdapter.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		View infoLayout;

		ImageView imageView;
		TextView titleText;
		TextView artistText;

		View maskLayout;
		ImageView playImage;

		TextView downloadText;
		TextView selectText;

		public ViewHolder(View itemView) {
			super(itemView);
			infoLayout = itemView.findViewById(R.id.infoLayout);
			this.imageView = itemView.findViewById(R.id.iv_image);
			this.titleText = itemView.findViewById(R.id.tv_title);
			this.artistText = itemView.findViewById(R.id.tv_artist);
			maskLayout = itemView.findViewById(R.id.maskLayout);
			playImage = itemView.findViewById(R.id.iv_image_play);
			downloadText = itemView.findViewById(R.id.ib_download);
			selectText = itemView.findViewById(R.id.tv_select);
		}
	}

}
