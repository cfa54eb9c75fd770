/*
 * A RecyclerView that takes turns with a separate empty view. One observer object moves from the
 * old adapter to the new one on each setAdapter call. Both setAdapter and setEmptyView re-run
 * checkIfEmpty, so either can be called first.
 */
package com.dalmeren.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 没有内容时显示空视图的 RecyclerView
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    private final AdapterDataObserver observer = new EmptyDataObserver(this);

    public EmptyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer is removed from the outgoing adapter first, so that adapter's later changes
        // no longer toggle this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    final void checkIfEmpty() {
        // Nothing happens until both an empty view and an adapter are set. With zero items the
        // empty view is VISIBLE and the list GONE; otherwise it is the reverse.
        if (emptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
