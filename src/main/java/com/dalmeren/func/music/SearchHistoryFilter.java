/*
 * Prefix filter for SearchHistoryAdapter. performFiltering runs on the Filter's worker thread and
 * only reads historyItems to build a new list. publishResults, on the UI thread, swaps that list
 * into the adapter and redraws it.
 */
package com.dalmeren.func.music;

import android.widget.Filter;

import java.util.ArrayList;

class SearchHistoryFilter extends Filter {
    final SearchHistoryAdapter adapter;

    SearchHistoryFilter(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        ArrayList<String> items = new ArrayList<>();
        // A null constraint gives an empty list, while an empty one matches every entry. Matching
        // is case-sensitive, so "ab" keeps "abc" but not "Abc".
        if (constraint != null) {
            for (String item : adapter.historyItems) {
                if (item.startsWith(constraint.toString())) {
                    items.add(item);
                }
            }
        }
        results.values = items;
        results.count = items.size();
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.filteredItems = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
