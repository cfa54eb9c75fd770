/*
 * Connects HomeFragment's fields to views in the given root by id, and routes taps on its seven
 * clickable views to onViewClicked. The constructor looks up each id, checks the view's type and
 * stores it on the fragment. For each clickable view it also keeps a local reference and sets a
 * debouncing click listener. unbind reverses all of this: it clears the fragment's eleven fields,
 * then removes the listeners through the kept references, and it may succeed only once per
 * binding.
 */
package com.rennevel.ttjj.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.rennevel.ttjj.R;
import com.rennevel.ttjj.core.widget.NoScrollGridView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is what makes a second unbind throw.
   */
  private HomeFragment target;

  /**
   * These are kept so unbind can detach each click listener after the fragment's own fields have
   * been cleared.
   */
  private View textImageView;
  private View storyImageView;
  private View imageOneView;
  private View imageTwoView;
  private View imageThreeView;
  private View imageFourView;
  private View imageZeroView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.textImage, "field 'textImage' and method 'onViewClicked'");
    target.textImage = Utils.castView(view, R.id.textImage, "field 'textImage'", ImageView.class);
    textImageView = view;
    // DebouncingOnClickListener ignores clicks repeated in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.storyImage, "field 'storyImage' and method 'onViewClicked'");
    target.storyImage = Utils.castView(view, R.id.storyImage, "field 'storyImage'", ImageView.class);
    storyImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_one, "field 'imageOne' and method 'onViewClicked'");
    target.imageOne = Utils.castView(view, R.id.image_one, "field 'imageOne'", LinearLayout.class);
    imageOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_two, "field 'imageTwo' and method 'onViewClicked'");
    target.imageTwo = Utils.castView(view, R.id.image_two, "field 'imageTwo'", LinearLayout.class);
    imageTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_three, "field 'imageThree' and method 'onViewClicked'");
    target.imageThree = Utils.castView(view, R.id.image_three, "field 'imageThree'", LinearLayout.class);
    imageThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_four, "field 'imageFour' and method 'onViewClicked'");
    target.imageFour = Utils.castView(view, R.id.image_four, "field 'imageFour'", LinearLayout.class);
    imageFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These three views have no click handler, so each is looked up and cast in one step and no
    // local reference is kept.
    target.orderZone = Utils.findRequiredViewAsType(source, R.id.order_zone, "field 'orderZone'", LinearLayout.class);
    target.bgaRefreshLayout = Utils.findRequiredViewAsType(source, R.id.bga_refresh_layout, "field 'bgaRefreshLayout'", ScrollView.class);
    target.bannerGuideContent = Utils.findRequiredViewAsType(source, R.id.banner_guide_content, "field 'bannerGuideContent'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.image_zero, "field 'imageZero' and method 'onViewClicked'");
    target.imageZero = Utils.castView(view, R.id.image_zero, "field 'imageZero'", LinearLayout.class);
    imageZeroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Because target is cleared before anything else, any later call throws even if this one stops
    // partway.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textImage = null;
    target.storyImage = null;
    target.imageOne = null;
    target.imageTwo = null;
    target.imageThree = null;
    target.imageFour = null;
    target.orderZone = null;
    target.bgaRefreshLayout = null;
    target.bannerGuideContent = null;
    target.imageZero = null;
    target.gridview = null;

    // Listeners are removed through the locally kept views because the fragment's fields above are
    // already null.
    textImageView.setOnClickListener(null);
    textImageView = null;
    storyImageView.setOnClickListener(null);
    storyImageView = null;
    imageOneView.setOnClickListener(null);
    imageOneView = null;
    imageTwoView.setOnClickListener(null);
    imageTwoView = null;
    imageThreeView.setOnClickListener(null);
    imageThreeView = null;
    imageFourView.setOnClickListener(null);
    imageFourView = null;
    imageZeroView.setOnClickListener(null);
    imageZeroView = null;
  }
}
