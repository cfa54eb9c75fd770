/*
 * Lists the draft animations held in EventBus2's shared list. Each row shows the draft's first
 * frame text, its id formatted as a date and time, and its duration in whole seconds. Clicks and
 * long clicks go to listeners set from outside, and refresh fetches the list again and redraws all
 * rows.
 */
package com.dalmeren.func.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resource.loader.EventBus2;

import com.dalmeren.anime.entity.Anime;
import com.dalmeren.func.R;

import java.util.List;

/**
 * 草稿箱列表：首句文字、保存时间和时长
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Anime item);
    }

    private final Context context;
    private List<Anime> animes;
    /**
     * Both listeners must be set before rows are tapped, because they are called without a null
     * check.
     */
    private OnItemClickListener clickListener;
    private OnItemClickListener longClickListener;

    public DraftAdapter(Context context) {
        this.context = context;
        animes = EventBus2.getInstance().getAnimes();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemClickListener listener) {
        longClickListener = listener;
    }

    public void refresh() {
        animes = EventBus2.getInstance().getAnimes();
        notifyDataSetChanged();
    }

    @Override
    public DraftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DraftHolder(LayoutInflater.from(context).inflate(R.layout.item_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(DraftHolder holder, int position) {
        Anime anime = animes.get(position);
        // Uses the placeholder title when the draft has no frames or its first frame has no text.
        holder.titleText.setText(anime.getFrames().isEmpty() || anime.getFrames().get(0).getFrameText() == null
                ? "未命名草稿" : anime.getFrames().get(0).getFrameText().getText());
        // The id is read as a millisecond timestamp for the date; the cast drops the fraction, so
        // 12.9 shows as 12 seconds.
        holder.infoText.setText(String.format("%s  %d秒", DateFormat.format("yyyy-MM-dd kk:mm", anime.getId()), (int) anime.getDuration()));
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(position, anime));
        holder.itemView.setOnLongClickListener(v -> onLongClick(position, anime));
    }

    private boolean onLongClick(int position, Anime anime) {
        longClickListener.onItemClick(position, anime);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public int getItemCount() {
        return animes.size();
    }

    static class DraftHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView infoText;

        DraftHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.draftTitleText);
            infoText = itemView.findViewById(R.id.draftInfoText);
        }
    }
}
