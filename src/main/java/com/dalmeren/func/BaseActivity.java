/*
 * Base activity that the screens here extend. onCreate shows the shared loading helper, registers
 * with EventBus and sets activity. The setContentView override then builds the TitleBar and
 * LoadingDialog. Toast, message and loading helpers go through runOnUiThread, so worker threads
 * can call them. Activity results are forwarded to every fragment in the tree.
 */
package com.dalmeren.func;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.List;

import org.simple.eventbus.EventBus;

import app.util.Logger2;

import com.dalmeren.func.widget.LoadingDialog;
import com.dalmeren.func.widget.LoadingHelper;
import com.dalmeren.func.widget.TitleBar;

public class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;
    /**
     * Created while the activity is built, so posted runnables run on that thread's Looper.
     */
    protected Handler handler = new Handler();
    /**
     * Set only in onCreate; setContentView passes it to LoadingDialog, so setContentView must come
     * after super.onCreate.
     */
    public Activity activity;
    protected TitleBar titleBar;

    /**
     * titleBar is null until setContentView has run, so call this only after it. Without showBack,
     * only the title is set.
     */
    protected TitleBar showTitleWithBack(String title, boolean showBack) {
        titleBar.setTitle(title);
        if (showBack) {
            titleBar.setLeftButton(R.drawable.title_back_ico_nor, new BackClickListener(this));
        }
        return titleBar;
    }

    /**
     * Safe to call from a worker thread; the toast is shown later on the UI thread.
     */
    public void showToast(String msg) {
        this.runOnUiThread(new ShowMessageRunnable(this, msg));
    }

    public void hideLoading() {
        this.runOnUiThread(new HideLoadingRunnable(this));
    }

    /**
     * Does not call super. It forwards the result to each top-level fragment, and from there down
     * its child fragments.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getFragments() != null) {
            for (int i = 0; i < fm.getFragments().size(); i++) {
                Fragment frag = fm.getFragments().get(i);
                if (frag == null) {
                    // The request code is logged in hex; for example 17 appears as 0x11.
                    Logger2.warn("devlog", "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
                } else {
                    dispatchActivityResult(frag, requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configures the LoadingHelper singleton for this activity and shows it on every screen
        // creation.
        LoadingHelper.getInstance()
                .setType(0)
                .setDelay(100)
                .setCancelable(false)
                .setActivity(this)
                .show();
        // Registration lets @Subscriber methods in subclasses, such as
        // PreviewActivity.onReceiveEvent, receive events. It must be paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        activity = this;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Both objects need the inflated layout, so they are built here rather than in onCreate.
        titleBar = new TitleBar(this);
        loadingDialog = new LoadingDialog(activity);
    }

    protected TitleBar showTitleWithListener(String title, View.OnClickListener onClickListener) {
        titleBar.setTitle(title);
        titleBar.setLeftButton(R.drawable.title_back_ico_nor, onClickListener);
        return titleBar;
    }

    /**
     * Depth-first walk: the fragment gets the result before its children. If A holds child B,
     * A.onActivityResult runs, then B's.
     */
    private void dispatchActivityResult(Fragment frag, int requestCode, int resultCode, Intent data) {
        frag.onActivityResult(requestCode, resultCode, data);

        FragmentManager childFm = frag.getChildFragmentManager();

        List<Fragment> fragments = childFm.getFragments();

        // Null lists and null child entries are skipped rather than treated as errors.
        if (fragments == null) {
            return;
        }

        for (Fragment child : fragments) {
            if (child == null) {
                continue;
            }
            dispatchActivityResult(child, requestCode, resultCode, data);
        }
    }

    public void showLoading(boolean cancelable, String msg) {
        this.runOnUiThread(new ShowCancelableLoadingRunnable(this, msg, cancelable));
    }

    public void showMessage(CharSequence msg) {
        this.runOnUiThread(new ShowMessageRunnable(this, msg));
    }


}
