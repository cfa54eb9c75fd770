/*
 * Binding for MakeVideoActivity that holds no views or listeners. Both extra constructors chain to
 * the Context one, which does nothing, and unbind does nothing. Unlike the other bindings, it can
 * therefore be unbound any number of times without throwing.
 */
package com.rennevel.ttjj.activity;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

public class MakeVideoActivity_ViewBinding implements Unbinder {
  @UiThread
  public MakeVideoActivity_ViewBinding(MakeVideoActivity target) {
    this(target, target);
  }

  @Deprecated
  @UiThread
  public MakeVideoActivity_ViewBinding(MakeVideoActivity target, View source) {
    // Only the source view's context is passed on; the view itself is not searched.
    this(target, source.getContext());
  }

  @UiThread
  public MakeVideoActivity_ViewBinding(MakeVideoActivity target, Context context) {
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
