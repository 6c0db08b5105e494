package com.welvetor.common;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welvetor.AppTestBase;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static com.welvetor.activity.FavorActivityTest.goods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavorHelperTest extends AppTestBase {

    @Test
    public void favorClickSavesThenRemovesAndNullGoodsHidesIcon() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        ImageView favor = new ImageView(activity), award = new ImageView(activity), left = new ImageView(activity), right = new ImageView(activity);
        ProgressBar progress = new ProgressBar(activity);
        for (View view : new View[]{favor, progress, award, left, right}) root.addView(view, 20, 20);
        activity.setContentView(root);
        award.setVisibility(View.GONE);
        Goods goods = goods("7", -1, 24);

        FavorHelper.onFavorClick(activity, goods, favor, progress, award, left, right);
        assertTrue(FavorHelper.isFavored(activity, "7"));
        assertEquals(R.drawable.ic_favor_sel, shadowOf(favor.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(View.VISIBLE, award.getVisibility());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, award.getVisibility());

        FavorHelper.onFavorClick(activity, goods, favor, progress, award, left, right);
        assertFalse(GoodsDB.getInstance(activity).isSave("7", 1));
        assertEquals(R.drawable.ic_favor_nor, shadowOf(favor.getBackground()).getCreatedFromResId());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.GONE, right.getVisibility());

        FavorHelper.onFavorClick(activity, null, favor, progress, award, left, right);
        assertEquals(View.GONE, favor.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
