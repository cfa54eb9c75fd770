/*
 * Connects MeFragment's view fields and its click handler to the views under a given root. The
 * constructor looks up each required view, casts it to the field's type and stores it in the
 * fragment. The eight clickable views also get a debouncing listener that forwards to
 * onViewClicked, and they are kept in private fields. unbind undoes both steps once: it nulls
 * every fragment field, detaches the listeners and drops its own references, and a second call
 * throws.
 */
package com.rennevel.ttjj.fragment;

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

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; unbind uses it as a one-shot guard.
   */
  private MeFragment target;

  /**
   * Each of these eight fields keeps one clickable view so unbind can remove its listener after
   * the fragment's own fields are nulled.
   */
  private View view2131296588;

  private View view2131296454;

  private View view2131296655;

  private View view2131296430;

  private View view2131296680;

  private View view2131296686;

  private View view2131296653;

  private View view2131296547;

  /**
   * Must run on the UI thread, since it reads views and sets their listeners.
   */
  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field if the id is missing
    // from the layout or the view has another type, so layout changes surface here at bind time.
    target.iconImage = Utils.findRequiredViewAsType(source, R.id.icon_image, "field 'iconImage'", ImageView.class);
    // One lookup serves both the field and the click listener, so the description names both for
    // any error message.
    view = Utils.findRequiredView(source, R.id.name, "field 'name' and method 'onViewClicked'");
    target.name = Utils.castView(view, R.id.name, "field 'name'", TextView.class);
    view2131296588 = view;
    // DebouncingOnClickListener drops a click that follows another before the first has been
    // handled; all eight listeners call the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vip_image, "field 'vipImage'", ImageView.class);
    target.member = Utils.findRequiredViewAsType(source, R.id.member, "field 'member'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'textContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_buy, "field 'goBuy' and method 'onViewClicked'");
    target.goBuy = Utils.castView(view, R.id.go_buy, "field 'goBuy'", RelativeLayout.class);
    view2131296454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCoupon = Utils.findRequiredViewAsType(source, R.id.iv_coupon, "field 'ivCoupon'", ImageView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    view = Utils.findRequiredView(source, R.id.recomment, "field 'recomment' and method 'onViewClicked'");
    target.recomment = Utils.castView(view, R.id.recomment, "field 'recomment'", RelativeLayout.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'ivFeedback'", ImageView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback, "field 'feedback' and method 'onViewClicked'");
    target.feedback = Utils.castView(view, R.id.feedback, "field 'feedback'", RelativeLayout.class);
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivRule = Utils.findRequiredViewAsType(source, R.id.iv_rule, "field 'ivRule'", ImageView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rule, "field 'rule' and method 'onViewClicked'");
    target.rule = Utils.castView(view, R.id.rule, "field 'rule'", RelativeLayout.class);
    view2131296680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivScreat = Utils.findRequiredViewAsType(source, R.id.iv_screat, "field 'ivScreat'", ImageView.class);
    target.tvScreat = Utils.findRequiredViewAsType(source, R.id.tv_screat, "field 'tvScreat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.screat, "field 'screat' and method 'onViewClicked'");
    target.screat = Utils.castView(view, R.id.screat, "field 'screat'", RelativeLayout.class);
    view2131296686 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_button, "field 'quitButton' and method 'onViewClicked'");
    target.quitButton = Utils.castView(view, R.id.quit_button, "field 'quitButton'", RelativeLayout.class);
    view2131296653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The login zone only gets a field; its clicks are not routed to the fragment.
    target.loginZone = Utils.findRequiredViewAsType(source, R.id.login_zone, "field 'loginZone'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.login_button_text, "field 'loginButtonText' and method 'onViewClicked'");
    target.loginButtonText = Utils.castView(view, R.id.login_button_text, "field 'loginButtonText'", TextView.class);
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Calling unbind twice throws here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is why MeFragment's isVip callback
    // checks member and vipImage before use.
    target.iconImage = null;
    target.name = null;
    target.vipImage = null;
    target.member = null;
    target.textName = null;
    target.textContent = null;
    target.goBuy = null;
    target.ivCoupon = null;
    target.tvCoupon = null;
    target.recomment = null;
    target.ivFeedback = null;
    target.tvFeedback = null;
    target.feedback = null;
    target.ivRule = null;
    target.tvRule = null;
    target.rule = null;
    target.ivScreat = null;
    target.tvScreat = null;
    target.screat = null;
    target.quitButton = null;
    target.loginZone = null;
    target.loginButtonText = null;

    // Removing the listeners stops the views from holding the debouncing listeners and, through
    // them, the fragment.
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296454.setOnClickListener(null);
    view2131296454 = null;
    view2131296655.setOnClickListener(null);
    view2131296655 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296680.setOnClickListener(null);
    view2131296680 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
    view2131296653.setOnClickListener(null);
    view2131296653 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}
