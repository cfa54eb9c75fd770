// Stand-in for BGARefreshLayout (cn.bingoogolapple.refreshlayout): only its delegate interface is used.
package cn.bingoogolapple.refreshlayout;

public class BGARefreshLayout {
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns whether more is being loaded. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
