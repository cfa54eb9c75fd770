/*
 * Runnable that calls reloadMusics on the local music fragment when run.
 */
package com.dalmeren.func.music;

class LocalScanRunnable implements Runnable {
    final MusicLocalFragment fragment;

    LocalScanRunnable(MusicLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 扫描媒体库里的本地音乐
        fragment.reloadMusics();
    }
}
