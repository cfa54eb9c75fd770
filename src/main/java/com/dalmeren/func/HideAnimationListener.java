package com.dalmeren.func;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the menu panel once its slide-out animation ends; isMenuHidden reads that visibility.
 */
class HideAnimationListener implements Animation.AnimationListener {

    final TextAnimeEditActivity activity;

    HideAnimationListener(TextAnimeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuRightLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
