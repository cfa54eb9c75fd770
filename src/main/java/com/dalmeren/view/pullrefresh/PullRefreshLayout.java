/*
 * A SwipeRefreshLayout around one AbsListView child that adds load-more when the list comes to
 * rest at its last item. One PullRefreshScrollListener handles both the swipe refresh and the
 * list's scroll state. It shares the mode, listener and loading fields with this class.
 * refreshComplete ends either kind of load.
 */
package com.dalmeren.view.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;

/**
 * 下拉刷新、滑到底部加载更多的布局，里面放一个列表
 */
public class PullRefreshLayout<T extends AbsListView> extends SwipeRefreshLayout {

    /**
     * PULL_FROM_START 只能下拉刷新，BOTH 还能加载更多
     */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    public interface PullRefreshListener<T extends AbsListView> {

        void onRefresh(PullRefreshLayout<T> pullRefreshLayout);

        void onPullChanged(PullRefreshLayout<T> pullRefreshLayout);

        void onLoadMore(PullRefreshLayout<T> pullRefreshLayout);
    }

    /**
     * BOTH by default, so load-more is on unless setMode(PULL_FROM_START) is called.
     */
    Mode mode = Mode.BOTH;
    PullRefreshListener<T> listener;
    /**
     * Shared with PullRefreshScrollListener. It stays true from the start of a load-more until
     * refreshComplete, which blocks further load-more requests.
     */
    boolean loading;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getRefreshableView() {
        // Returns the first AbsListView child through an unchecked cast to T, or null if there is
        // none.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                return (T) getChildAt(i);
            }
        }
        return null;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Must be called after the list child has been added (for example after inflation), because
     * getRefreshableView is used right away.
     */
    public void setOnRefreshListener(PullRefreshListener<T> listener) {
        this.listener = listener;
        PullRefreshScrollListener scrollListener = new PullRefreshScrollListener(this);
        // Calls the inherited setOnRefreshListener overload, because the scroll listener is also a
        // SwipeRefreshLayout.OnRefreshListener.
        setOnRefreshListener(scrollListener);
        getRefreshableView().setOnScrollListener(scrollListener);
    }

    /**
     * 刷新或加载更多结束，收起进度
     */
    public void refreshComplete() {
        // Clears both the load-more flag and the spinner, so it works for either kind of load.
        loading = false;
        setRefreshing(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every move event while a listener is set is reported through onPullChanged before normal
        // handling. This includes moves that do not end in a refresh.
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            listener.onPullChanged(this);
        }
        return super.onTouchEvent(ev);
    }
}
