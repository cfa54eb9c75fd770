/*
 * Attaches VipActivity's layout to its fields. The constructor finds each view by id under the
 * source root, checks its type and assigns it straight into the activity's fields. The four
 * clickable views, tv_left, one_month, one_year and buy_now, get listeners that forward to
 * onImageClick, and the binding keeps them so unbind can detach those listeners later. unbind
 * nulls every field and listener, and a second call throws IllegalStateException.
 */
package com.rennevel.ttjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.dialog.CommonLineThick;

public class VipActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeat call.
   */
  private VipActivity target;

  /**
   * Kept so unbind can remove the listeners that refer to the activity.
   */
  private View tvLeftClickView;
  private View oneMonthClickView;
  private View oneYearClickView;
  private View buyNowClickView;

  @UiThread
  public VipActivity_ViewBinding(VipActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // VipActivity binds after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in the layout, and the description string names
    // the field in the error.
    target.fakeStatusBar = Utils.findRequiredView(source, R.id.fake_status_bar, "field 'fakeStatusBar'");
    // A single lookup feeds both the typed field and the click listener; castView checks that the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tvLeft' and method 'onImageClick'");
    target.tvLeft = Utils.castView(view, R.id.tv_left, "field 'tvLeft'", TextView.class);
    tvLeftClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which passes
    // the clicked view to onImageClick so its id chooses the case.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    // Views without handlers are found and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'iconImage'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.loginZone = Utils.findRequiredViewAsType(source, R.id.login_zone, "field 'loginZone'", RelativeLayout.class);
    target.member = Utils.findRequiredViewAsType(source, R.id.member, "field 'member'", TextView.class);
    target.blackZone = Utils.findRequiredViewAsType(source, R.id.black_zone, "field 'blackZone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.one_month, "field 'oneMonth' and method 'onImageClick'");
    target.oneMonth = Utils.castView(view, R.id.one_month, "field 'oneMonth'", ImageView.class);
    oneMonthClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.one_year, "field 'oneYear' and method 'onImageClick'");
    target.oneYear = Utils.castView(view, R.id.one_year, "field 'oneYear'", ImageView.class);
    oneYearClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    target.textOneMonth = Utils.findRequiredViewAsType(source, R.id.text_one_month, "field 'textOneMonth'", TextView.class);
    target.textOneYear = Utils.findRequiredViewAsType(source, R.id.text_one_year, "field 'textOneYear'", TextView.class);
    target.textOneMonthYuanjia = Utils.findRequiredViewAsType(source, R.id.text_one_month_yuanjia, "field 'textOneMonthYuanjia'", TextView.class);
    target.textOneYearYuanjia = Utils.findRequiredViewAsType(source, R.id.text_one_year_yuanjia, "field 'textOneYearYuanjia'", TextView.class);
    target.charge = Utils.findRequiredViewAsType(source, R.id.charge, "field 'charge'", RelativeLayout.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", CommonLineThick.class);
    target.noUse = Utils.findRequiredViewAsType(source, R.id.no_use, "field 'noUse'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buy_now, "field 'buyNow' and method 'onImageClick'");
    target.buyNow = Utils.castView(view, R.id.buy_now, "field 'buyNow'", ImageView.class);
    buyNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageClick(p0);
      }
    });
    target.imagezone = Utils.findRequiredViewAsType(source, R.id.imagezone, "field 'imagezone'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // Nulling target before clearing makes any later call fail here instead of writing to an
    // activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each field keeps the activity from holding views after unbind.
    target.fakeStatusBar = null;
    target.tvLeft = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.rlTitle = null;
    target.iconImage = null;
    target.name = null;
    target.vipImage = null;
    target.loginZone = null;
    target.member = null;
    target.blackZone = null;
    target.oneMonth = null;
    target.oneYear = null;
    target.textOneMonth = null;
    target.textOneYear = null;
    target.textOneMonthYuanjia = null;
    target.textOneYearYuanjia = null;
    target.charge = null;
    target.line = null;
    target.noUse = null;
    target.buyNow = null;
    target.imagezone = null;

    // The listeners capture the activity, so they are removed to break the link from view to
    // activity.
    tvLeftClickView.setOnClickListener(null);
    tvLeftClickView = null;
    oneMonthClickView.setOnClickListener(null);
    oneMonthClickView = null;
    oneYearClickView.setOnClickListener(null);
    oneYearClickView = null;
    buyNowClickView.setOnClickListener(null);
    buyNowClickView = null;
  }
}
