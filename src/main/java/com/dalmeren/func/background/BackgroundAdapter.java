package com.dalmeren.func.background;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalmeren.func.R;
import com.dalmeren.func.adapter.OnItemClickListener;
import com.dalmeren.func.entity.Background;

import app.util.FileUtils;

import java.util.List;

/**
 * 背景对象的适配器
 *
 */
public class BackgroundAdapter extends BaseAdapter {

    /**
     * Grid adapter for background covers. It keeps the caller's list itself, so changes to that
     * list appear after notifyDataSetChanged.
     */
    private Activity activity;
    private List<Background> backgrounds;
    /**
     * -1 means no selection. Any value outside the list behaves the same, because no row matches
     * it.
     */
    int selectedPosition = -1;
    /**
     * Raw type, set through setOnItemClickListener. It stays null until then.
     */
    OnItemClickListener onItemClickListener = null;

    public BackgroundAdapter(Activity activity, List<Background> backgrounds) {
        this.activity = activity;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        // backgrounds must not be null.
        return backgrounds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The holder is made once per inflated view and kept in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.layout_background_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Background background = backgrounds.get(position);
        // Both branches must set the background, since a recycled view may still carry the
        // highlight from another row.
        if (position == selectedPosition) {
            holder.itemView.setBackgroundResource(R.drawable.bg_border_yellow);
        } else {
            holder.itemView.setBackground(null);
        }
        // Center-crop runs first, then corners are rounded with a 5 px radius, so the rounding
        // applies to the cropped image.
        Glide.with(activity).load(background.getCover()).apply(new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(5))).into(holder.cover);
        // A new listener is made on every bind so it holds this row's position and item, not the
        // ones from the recycled view.
        holder.cover.setOnClickListener(new BackgroundCoverClickListener(this, position, background));
        // The download badge shows while the item's local file is missing.
        if (!FileUtils.pathExists(background.getPath())) {
            holder.downloadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.downloadIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener<Background> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Redraws every row, so the old highlight is cleared as well as the new one drawn.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Used with BaseAdapter only to keep itemView and the two image views.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        ImageView downloadIcon;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.coverImage);
            downloadIcon = itemView.findViewById(R.id.downloadImage);
        }
    }

}
