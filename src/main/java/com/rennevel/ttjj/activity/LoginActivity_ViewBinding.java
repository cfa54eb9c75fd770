/*
 * Ties LoginActivity's fields to views looked up by id and sends clicks on the login button and
 * the left title text to onImageClick. The one-argument constructor searches under the window's
 * decor view. unbind clears those fields and listeners and may only be called once.
 */
package com.rennevel.ttjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennevel.ttjj.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LoginActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View loginButtonView;

  private View tvLeftView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or of another type; the description string
    // names the field in that error.
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.login_icon, "field 'loginIcon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'onImageClick'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", RelativeLayout.class);
    loginButtonView = view;
    // Filters rapid repeated clicks before passing the clicked view to onImageClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onImageClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onImageClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginIcon = null;
    target.text = null;
    target.loginButton = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;

    // Removing the listeners drops their references to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    tvLeftView.setOnClickListener(null);
    tvLeftView = null;
  }
}
