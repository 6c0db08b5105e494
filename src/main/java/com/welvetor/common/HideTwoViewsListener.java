/*
 * Animation listener that sets both given views to GONE when the animation ends; start and repeat
 * events are ignored.
 */
package com.welvetor.common;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideTwoViewsListener implements Animation.AnimationListener {
    private final ImageView firstView;
    private final ImageView secondView;

    HideTwoViewsListener(ImageView firstView, ImageView secondView){

        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also removes the views from layout, so they take no space after the animation.
        firstView.setVisibility(View.GONE);
        secondView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
