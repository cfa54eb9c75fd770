/*
 * Runs a music search from the search box's editor action. The box's text becomes the activity's
 * keyword, the refresh indicator is shown, page 0 is loaded and the history is saved.
 */
package com.dalmeren.func.music;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class MusicSearchEditorActionListener implements TextView.OnEditorActionListener {
    final MusicSearchActivity activity;

    MusicSearchEditorActionListener(MusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any editor action starts a search, not only the search key.
        activity.keyword = view.getText().toString();
        activity.swipeRefreshView.setRefreshing(true);
        activity.loadMusics(0);

        activity.saveHistory();

        // Only the search key also hides the soft keyboard and returns true to consume the event;
        // other actions return false after searching.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //如果按了搜索键
            // 点击搜索的时候隐藏软键盘
            InputMethodManager imm = (InputMethodManager) activity.searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return true;
        }
        return false;
    }
}
