/*
 * Click handler for the empty state of the local music list; it closes the fragment's host
 * activity.
 */
package com.dalmeren.func.music;

import android.view.View;

class LocalEmptyClickListener implements View.OnClickListener {
    final MusicLocalFragment fragment;

    LocalEmptyClickListener(MusicLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 没有本地音乐，回到制作页面
        fragment.host.finish();
    }
}
