/*
 * Animation listener that sets one view to GONE when the animation ends, so the view is hidden
 * afterwards; start and repeat events are ignored.
 */
package com.welvetor.common;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class HideViewListener implements Animation.AnimationListener {
    private final ImageView view;

    HideViewListener(ImageView view){

        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationStart(Animation animation) {}
}
