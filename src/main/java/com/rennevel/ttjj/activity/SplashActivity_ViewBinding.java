/*
 * Looks up the three views of SplashActivity by id and stores them in its fields, then sets them
 * back to null on unbind. The one-argument constructor searches the whole window, so the layout
 * must already be set, which SplashActivity.onCreate ensures by calling setContentView before
 * bind. Calling unbind a second time throws, so SplashActivity.onDestroy must be its only caller.
 */
package com.rennevel.ttjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevel.ttjj.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // The search starts at the window's decor view, so every view inflated by setContentView is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Each id must exist and be of the stated class, otherwise construction fails with the quoted
    // field name.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.llCheckUpdate = Utils.findRequiredViewAsType(source, R.id.ll_check_update, "field 'llCheckUpdate'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled before the fields are cleared, so any later unbind throws instead of
    // running again.
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
    target.llCheckUpdate = null;
    target.tvTime = null;
  }
}
