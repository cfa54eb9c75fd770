/*
 * A SwipeRefreshLayout around one ListView that adds load-more: SwipeRefreshScrollListener sets
 * loading and calls the OnLoadMoreListener. While loading, a "正在加载..." footer is attached. The
 * owner must call setLoading(false) to remove the footer and allow the next load.
 */
package com.dalmeren.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新，列表滑到底部时加载更多（列表不少于 itemCount 项时）
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Defaults to 0, so without setItemCount any list length qualifies.
     */
    int itemCount;
    boolean loading;
    OnLoadMoreListener onLoadMoreListener;
    private TextView footerView;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new TextView(context);
        footerView.setText("正在加载...");
        footerView.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        footerView.setPadding(0, 30, 0, 30);
    }

    ListView getListView() {
        // Returns the first ListView child, or null if there is none.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ListView) {
                return (ListView) getChildAt(i);
            }
        }
        return null;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        // Needs the ListView child to exist already, since getListView is used here.
        getListView().setOnScrollListener(new SwipeRefreshScrollListener(this));
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // The footer is added when loading and removed when not, so the loading flag and the
        // footer stay in step.
        if (loading) {
            getListView().addFooterView(footerView);
        } else {
            getListView().removeFooterView(footerView);
        }
    }
}
