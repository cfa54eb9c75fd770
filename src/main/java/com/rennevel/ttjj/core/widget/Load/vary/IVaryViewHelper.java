package com.rennevel.ttjj.core.widget.Load.vary;

import android.content.Context;
import android.view.View;

/**
 * Swaps what is displayed in place of a target view. A layout id is inflated and shown through
 * showLayout, and restoreView brings the target back to its initial state.
 */
public interface IVaryViewHelper {
    /**
     * return the used context
     *
     * @return context
     */
    public Context getContext();

    /**
     * return the target view
     *
     * @return view
     */
    public View getView();

    /**
     * return current showing layout view
     *
     * @return current view
     */
    public View getCurrentLayout();

    /**
     * restore the view to its' init status
     */
    public void restoreView();

    /**
     * inflate layout id to view
     *
     * @param layoutId layout id
     * @return inflated view
     */
    public View inflate(int layoutId);

    /**
     * show custom layout view
     *
     * @param view to be shown
     */
    public void showLayout(View view);

    /**
     * show corresponding layout using layout id to be shown
     *
     * @param layoutId layout id
     */
    public void showLayout(int layoutId);
}
