/*
 * Base fragment that stores its class's simple name in tag and casts its host to BaseActivity in
 * onCreate. Hosting it in any other activity throws ClassCastException; title is a plain holder.
 */
package com.dalmeren.func;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected String  tag;

    public BaseActivity host;

    private String  title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getSimpleName();
        host = (BaseActivity) getActivity();
    }

    public String getTitle() {
        return title;
    }

}
