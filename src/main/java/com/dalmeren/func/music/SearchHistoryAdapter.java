/*
 * Adapter for search-history suggestions that shows only the entries its filter has picked.
 * historyItems holds every saved entry; SearchHistoryFilter narrows them by prefix and swaps the
 * result into filteredItems. The list therefore stays empty until the filter has run once.
 */
package com.dalmeren.func.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dalmeren.func.R;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseAdapter implements Filterable {

    /**
     * Starts empty and is replaced, never edited, by SearchHistoryFilter.publishResults. getCount,
     * getItem and getView read only this list.
     */
    ArrayList<String> filteredItems = new ArrayList<>();
    /**
     * The full history given to the constructor. The filter loops over it on every run, so it must
     * not be null once filtering starts.
     */
    String[] historyItems;
    private Context context;
    private LayoutInflater inflater;

    public SearchHistoryAdapter(Context context, String[] items) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.historyItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public String getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder;
        View itemView = convertView;
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.layout_search_history_item, null);
            holder = new SearchHistoryViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) itemView.getTag();
        }

        holder.nameText.setText(getItem(position));

        return itemView;

    }

    /**
     * Each call returns a new filter bound to this adapter, and results from any of them land in
     * the same filteredItems.
     */
    @Override
    public Filter getFilter() {
        return new SearchHistoryFilter(this);
    }

    /**
     * Kept in the row's view tag so that binds of recycled rows skip the lookup.
     */
    static class SearchHistoryViewHolder {
        TextView nameText;

        SearchHistoryViewHolder(View itemView) {
            nameText = itemView.findViewById(R.id.name);
        }
    }
}
