/*
 * Shows server video backgrounds in a pull-to-refresh list and returns the chosen video's path to
 * the host activity. It mirrors the image list, but loads through fetchPictures and uses the
 * Dynamic listeners and observer. onCreateView wires the adapter, item click and refresh handling
 * around one shared backgrounds list, then requests page 0. showContent reads currentPage to
 * choose between replacing and appending, so that field must hold the page being shown when it is
 * called.
 */
package com.dalmeren.func.background;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeren.func.BaseActivity;
import com.dalmeren.func.R;
import com.dalmeren.func.entity.Background;
import com.dalmeren.view.pullrefresh.PullRefreshItem;
import com.dalmeren.view.pullrefresh.PullRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiClient;
import app.net.api.RxHelper;

/**
 * 服务器的动态背景（视频）列表，分页加载
 */
public class DynamicBackgroundFragment extends Fragment {

    BaseActivity hostActivity;
    PullRefreshLayout<PullRefreshItem> pullRefreshLayout;
    BackgroundAdapter adapter;
    /**
     * Paging state read and written by other classes in this package; this class only reads
     * currentPage.
     */
    boolean isLastPage;
    int currentPage;
    /**
     * Owned by the fragment and shared with the adapter, so in-place changes followed by
     * notifyDataSetChanged update the list.
     */
    private List<Background> backgrounds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background, container, false);
        hostActivity = (BaseActivity) getActivity();
        adapter = new BackgroundAdapter(hostActivity, backgrounds);
        adapter.setOnItemClickListener(new DynamicBackgroundItemClickListener(this));
        pullRefreshLayout = view.findViewById(R.id.pullRefreshLayout);
        pullRefreshLayout.getRefreshableView().setAdapter(adapter);
        pullRefreshLayout.setOnRefreshListener(new DynamicBackgroundRefreshListener(this));
        loadPage(this, 0);
        return view;
    }

    static void loadPage(DynamicBackgroundFragment fragment, int page) {
        // Requests 15 items of the given page, with an empty first argument. The observer receives
        // both the fragment and the page number.
        RxHelper.schedule(ApiClient.getInstance().fetchPictures("", page, 15)).subscribeWith(new DynamicBackgroundListObserver(fragment, page));
    }

    /**
     * 第一页替换列表，之后的页追加
     */
    static void showContent(DynamicBackgroundFragment fragment, List<Background> content) {
        if (fragment.currentPage == 0) {
            fragment.backgrounds.clear();
        }
        // A null page adds nothing but still refreshes the view, so a cleared first page shows as
        // empty.
        if (content != null) {
            fragment.backgrounds.addAll(content);
        }
        fragment.adapter.notifyDataSetChanged();
    }

    /**
     * 把选中的视频返回给预览页面
     */
    static void applyBackground(DynamicBackgroundFragment fragment, String path) {
        // Uses the video_path key rather than image_path, so callers must read the key that
        // matches the screen they started.
        fragment.hostActivity.setResult(Activity.RESULT_OK, new Intent().putExtra("video_path", path));
        fragment.hostActivity.finish();
    }
}
