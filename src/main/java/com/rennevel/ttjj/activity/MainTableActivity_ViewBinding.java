/*
 * Looks up six views of MainTableActivity by id and writes them into the activity's fields when
 * the binding is built, then sets those fields back to null on unbind. The one-argument
 * constructor searches the activity's whole window, so the content view must already be inflated.
 * Each field is filled exactly once per binding. Calling unbind a second time throws instead of
 * clearing anything.
 */
package com.rennevel.ttjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.widget.CommonDrawableTopTextview;
import com.rennevel.ttjj.core.dialog.CommonLine;

public class MainTableActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  private MainTableActivity target;

  @UiThread
  public MainTableActivity_ViewBinding(MainTableActivity target) {
    // The decor view is the root of the whole window, so the search covers every view set by
    // setContentView. If binding happens before setContentView, the required lookups cannot find
    // their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTableActivity_ViewBinding(MainTableActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id that is also of the given class. The quoted text
    // names the field in the error raised when it is missing or of another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.commonLine = Utils.findRequiredViewAsType(source, R.id.common_line, "field 'commonLine'", CommonLine.class);
    target.homeWidget = Utils.findRequiredViewAsType(source, R.id.home_widget, "field 'homeWidget'", CommonDrawableTopTextview.class);
    target.meWidger = Utils.findRequiredViewAsType(source, R.id.me_widger, "field 'meWidger'", CommonDrawableTopTextview.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.makeVideo = Utils.findRequiredViewAsType(source, R.id.make_video, "field 'makeVideo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied locally and the field is nulled before the views are cleared, so a
    // second call finds null and throws.
    MainTableActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.commonLine = null;
    target.homeWidget = null;
    target.meWidger = null;
    target.llBottom = null;
    target.makeVideo = null;
  }
}
