/*
 * Shows the activity_make_video screen with a grey status bar. Views are bound in onCreate after
 * the layout is set, and that binding is released in onDestroy. The click handler is registered
 * for an empty id list.
 */
package com.rennevel.ttjj.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaeger.library.StatusBarUtil;
import com.rennevel.ttjj.R;

/**
 * @DESC ：制作视频界面
 */
public class MakeVideoActivity extends BaseActivity {

    Unbinder unbind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_video);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.bar_grey),0);
        // Binding comes after setContentView so the layout exists. The returned Unbinder is kept
        // for onDestroy.
        unbind = ButterKnife.bind(this);
    }

    @OnClick({})
    public void onImageClick(View view) {
        view.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the bind in onCreate. The field is only set there, so onDestroy relies
        // on onCreate having completed.
        unbind.unbind();
    }

}
