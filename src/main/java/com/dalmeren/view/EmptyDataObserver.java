/*
 * Passes an adapter's whole-list change notice on to the EmptyRecyclerView that owns it, so that
 * view re-checks whether its empty view should show.
 */
package com.dalmeren.view;

import android.support.v7.widget.RecyclerView;

class EmptyDataObserver extends RecyclerView.AdapterDataObserver {
    final EmptyRecyclerView recyclerView;

    EmptyDataObserver(EmptyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onChanged() {
        // 数据变化后重新判断是否显示空视图
        recyclerView.checkIfEmpty();
    }
}
