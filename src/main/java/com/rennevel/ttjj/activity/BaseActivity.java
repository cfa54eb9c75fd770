/*
 * Base for the app's screens: onCreate records the activity as mContext and adds it to
 * AppManager's list, and onDestroy removes it before the platform teardown, which lets AppExit
 * close every registered screen. Status bar styling is opt-in: setFragmentActivity must run before
 * setSteepStatusBar(true), since setStatusBar reads the flag when called to pick a transparent bar
 * or the purple colour.
 */
package com.rennevel.ttjj.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jaeger.library.StatusBarUtil;
import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.util.AppManager;

/**
 * 壳界面基类：mContext、请求标签 TAG，加入 AppManager 的界面栈，设置状态栏。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * getClass() is the runtime subclass, so each screen's TAG is its own class name.
     */
    protected final String TAG = getClass().getSimpleName();
    protected Activity mContext;
    //内容由fragment铺满，状态栏颜色交给fragment自己的假状态栏
    private boolean isFragmentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
    }

    /**
     * @param isSetStatusBar true 沉浸状态栏
     */
    protected void setSteepStatusBar(boolean isSetStatusBar) {
        if (isSetStatusBar) {
            setStatusBar();
        }
    }

    protected void setFragmentActivity(boolean isFragmentActivity) {
        this.isFragmentActivity = isFragmentActivity;
    }

    protected void setStatusBar() {
        if (isFragmentActivity) {
            StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.purple), 0);
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
