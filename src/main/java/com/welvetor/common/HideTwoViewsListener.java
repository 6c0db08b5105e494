package com.welvetor.common;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides both views at once when the shared animation ends, because the two sets use the same
 * fading animation.
 */
class HideTwoViewsListener implements Animation.AnimationListener {
    private final ImageView view;
    private final ImageView view1;

    HideTwoViewsListener(ImageView view, ImageView view1){

        this.view = view;
        this.view1 = view1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
