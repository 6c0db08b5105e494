/*
 * Toggles a goods item's favorite state in GoodsDB and animates the related views. onFavorClick
 * checks the database to choose a path. removeFavor deletes the record and plays a split-and-drop
 * animation on two unlike views, while addFavor saves the record and floats an award view upward.
 * Both paths show a progress bar and hide the favor button, then restore them and swap the icon
 * and toast through showFavorState. Each click also reports an analytics event for the chosen
 * action.
 */
package com.welvetor.common;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welvetor.app.AppConfig;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;
import com.welvetor.thirdparty.AnalyticsManager;
import com.welvetor.ui.R;

/**
 * 商品收藏相关的辅助类
 */
public class FavorHelper {

    public static void onFavorClick(final Context context, final Goods data, final ImageView favorView, final ProgressBar favorProgress,
                                    final ImageView favorAward, final ImageView unlikeLeftView, final ImageView unlikeRightView) {
        // A null item hides both the button and the progress bar, so nothing is left to click.
        if (data != null) {
            // The stored record, not the icon, decides the direction, so each toggle undoes the
            // current record.
            if (isFavored(context, data.getGoodsId())) { // 如果商品已收藏
                favorProgress.setVisibility(View.VISIBLE);
                favorView.setVisibility(View.GONE);
                // removeFavor reverses these two visibility changes right after its delete call.
                removeFavor(context, String.valueOf(System.currentTimeMillis()), data, favorView, favorProgress, unlikeLeftView, unlikeRightView);
                AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventFavorCancel);
            } else { // 如果商品未收藏
                favorWithLoading(context, data, favorView, favorProgress, favorAward);
                AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventFavorSure);
            }
        } else {
            favorView.setVisibility(View.GONE);
            favorProgress.setVisibility(View.GONE);
        }
    }

    private static void favorWithLoading(Context context, Goods data, ImageView favorView, ProgressBar favorProgress, ImageView favorAward) {
        favorProgress.setVisibility(View.VISIBLE);
        favorView.setVisibility(View.GONE);
        addFavor(context, String.valueOf(System.currentTimeMillis()), data, favorView, favorProgress, favorAward);
    }

    /**
     * 保存某条收藏
     */
    public static void addFavor(final Context context, final String timestamp,
                                final Goods data, final ImageView favorView,
                                final ProgressBar favorProgress, final ImageView favorAward) {
        if (data == null) {
            ToastUtil.showToast(context, "收藏失败，请稍后再试");
            return;
        } else if (data != null) {
            GoodsDB.getInstance(context).save(data);
            favorView.setVisibility(View.VISIBLE);
            favorProgress.setVisibility(View.GONE);
            // The icon and toast are updated before the award animation starts.
            showFavorState(true, context, data, favorView);
            favorAward.setVisibility(View.VISIBLE);
            // The award view rises 150px while fading from opaque to clear, both over 600ms;
            // anim2's listener then sets it to GONE.
            TranslateAnimation anim1 = new TranslateAnimation(0, 0, 0, -150);
            AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.0f);
            anim2.setAnimationListener(new HideViewListener(favorAward));
            anim1.setDuration(600);
            anim2.setDuration(600);

            RotateAnimation anim3 = new RotateAnimation(0f, -15.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim3.setDuration(300);
            anim3.setFillAfter(true);
            RotateAnimation anim4 = new RotateAnimation(0f, 15.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim4.setFillAfter(true);
            anim4.setDuration(300);
            anim4.setStartOffset(300);

            // The true argument makes both animations share the set's interpolator.
            AnimationSet animationset1 = new AnimationSet(true);
            animationset1.addAnimation(anim1);
            animationset1.addAnimation(anim2);
            animationset1.start();
            animationset1.startNow();
            favorAward.startAnimation(animationset1);
        }
    }

    /**
     * 取消保存某条商品收藏
     */
    public static void removeFavor(final Context context, String timestamp,
                                   Goods data, final ImageView favorView,
                                   final ProgressBar favorProgress, final ImageView unlikeLeftView,
                                   final ImageView unlikeRightView) {
        if (data == null) {
            ToastUtil.showToast(context, "取消收藏失败");
            return;
        } else if (data != null) {
            // Deletes by goods ID with the same second argument, 1, that isFavored checks.
            GoodsDB.getInstance(context).delete(data.getGoodsId(), 1);
            favorView.setVisibility(View.VISIBLE);
            favorProgress.setVisibility(View.GONE);
            // Both unlike views are made visible before their exit animation.
            unlikeLeftView.setVisibility(View.VISIBLE);
            unlikeRightView.setVisibility(View.VISIBLE);
            showFavorState(false, context, data, favorView);
            // The left view shifts 15px left while the right view shifts 15px right, each over 100ms.
            TranslateAnimation anim = new TranslateAnimation(0, -15, 0, 0);
            anim.setDuration(100);
            anim.setFillAfter(true);
            RotateAnimation anim2 = new RotateAnimation(0f, -15.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim2.setDuration(100);
            anim2.setFillAfter(true);
            TranslateAnimation anim3 = new TranslateAnimation(0, 15, 0, 0);
            anim3.setDuration(100);
            anim3.setFillAfter(true);
            RotateAnimation anim4 = new RotateAnimation(0f, 15.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim4.setDuration(100);
            anim4.setFillAfter(true);
            // The drop is 60dp converted to pixels, such as 120px at density 2.0, and it starts
            // after the 100ms sideways shift.
            TranslateAnimation anim5 = new TranslateAnimation(0, 0, 0,
                    CommonUtils.dpToPx(context, 60));
            anim5.setDuration(300);
            anim5.setStartOffset(100);
            // The fade runs alongside the drop, from 100ms to 400ms, and its listener hides both
            // unlike views when it ends.
            AlphaAnimation fadeAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeAnim.setDuration(300);
            fadeAnim.setStartOffset(100);
            fadeAnim.setAnimationListener(new HideTwoViewsListener(unlikeLeftView, unlikeRightView));
            // The same fadeAnim and anim5 instances go into both sets, so both views fall and fade
            // in step; only the sideways shift differs.
            AnimationSet animationset1 = new AnimationSet(true);
            animationset1.addAnimation(anim);
            animationset1.addAnimation(fadeAnim);
            animationset1.addAnimation(anim5);
            animationset1.start();
            unlikeLeftView.startAnimation(animationset1);
            AnimationSet animationset2 = new AnimationSet(true);
            animationset2.addAnimation(anim3);
            animationset2.addAnimation(fadeAnim);
            animationset2.addAnimation(anim5);
            animationset2.start();
            unlikeRightView.startAnimation(animationset2);
        }
    }

    /**
     * 点击收藏按钮后，更新消息提示和收藏按钮图标
     */
    private static void showFavorState(boolean favored, Context context,
                                       Goods data, ImageView favorView) {
        if (favored) {
            ToastUtil.showToast(context, "收藏成功");
            favorView.setBackgroundResource(R.drawable.ic_favor_sel);
        } else {
            ToastUtil.showToast(context, "收藏已取消");
            favorView.setBackgroundResource(R.drawable.ic_favor_nor);
        }
    }

    public static boolean isFavored(Context context, String id) {
        if (id != null) {
            // A null id returns false without a database lookup.
            return GoodsDB.getInstance(context).isSave(id, 1);
        } else {
            return false;
        }
    }
}
