/*
 * Reruns a search from a tapped history entry: the entry becomes the keyword, fills the search box
 * with the cursor at its end, and page 0 is loaded with the refresh indicator shown.
 */
package com.dalmeren.func.music;

import android.view.View;
import android.widget.AdapterView;

class MusicSearchItemClickListener implements AdapterView.OnItemClickListener {
    final MusicSearchActivity activity;

    MusicSearchItemClickListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's filtered list, not the full history.
        activity.keyword = activity.historyAdapter.getItem(position);
        activity.searchEdit.setText(activity.keyword);
        activity.searchEdit.setSelection(activity.searchEdit.length());

        activity.swipeRefreshView.setRefreshing(true);
        activity.loadMusics(0);
    }
}
