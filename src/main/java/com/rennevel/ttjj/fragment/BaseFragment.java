/*
 * Base for fragments: onAttach keeps the context in mContext, and onCreateView takes the view from
 * the subclass's initViews and calls initData before returning it. Inside initData getView() is
 * still null, since the view is not yet returned, but fields set in initViews are ready.
 * Subclasses must also supply setDefaultFragmentTitle.
 */
package com.rennevel.ttjj.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 壳fragment基类：onCreateView 返回 initViews 的视图，之后调用 initData。
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initViews(inflater, container, savedInstanceState);
        initData();
        return view;
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);
}
