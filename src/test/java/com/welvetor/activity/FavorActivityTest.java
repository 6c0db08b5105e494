/*
 * Saves three goods with past, current and future time windows and opens the favourites screen. It
 * checks that the sliding tabs split the goods by state and that tab clicks switch pages. It also
 * checks that rows reuse views with the right title colours, and that row clicks show a toast,
 * open the detail page or remove the item.
 */
package com.welvetor.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FavorActivityTest extends AppTestBase {

    /** Goods starting and ending the given hours from now. */
    public static Goods goods(String id, long startHours, long endHours) {
        // Times are seconds since the epoch, stored as strings; e.g. goods("1", -48, -24) started
        // two days ago and ended one day ago.
        long now = System.currentTimeMillis() / 1000;
        return new Goods(null, id, "t" + id, "9.9", "39", "", "" + (now + startHours * 3600), "" + (now + endHours * 3600),
                "http://img.deals.example/" + id + ".jpg", "http://item.deals.example/item.htm?id=" + id, "C", "1");
    }

    /**
     * Reaches a tab's fragment through the FragmentPagerAdapter and returns its item_list grid;
     * the fragment must already have a view.
     */
    private static GridView tab(ViewPager pager, int position) {
        return (GridView) ((Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position))
                .getView().findViewById(R.id.item_list);
    }

    private static TextView title(View row) {
        return (TextView) row.findViewById(R.id.item_goods_title);
    }

    @Test
    public void tabsListSavedGoodsByTypeAndRowsRemoveOrOpenDetail() {
        GoodsDB db = GoodsDB.getInstance(RuntimeEnvironment.getApplication());
        // Saved in the order ended, running, then not yet started.
        db.save(goods("1", -48, -24));
        db.save(goods("2", -2, 70));
        db.save(goods("3", 48, 120));
        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class).setup().get();
        ViewGroup tabView = (ViewGroup) favor.findViewById(R.id.SlidingTabView);
        ViewGroup bar = (ViewGroup) tabView.getChildAt(0);
        ViewPager pager = (ViewPager) tabView.getChildAt(1);
        assertEquals("抢购中", ((TextView) bar.getChildAt(2)).getText().toString());
        bar.getChildAt(2).performClick();
        // Runs the queued page change so the selection and the current item settle.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(bar.getChildAt(2).isSelected());
        // The first tab lists all three saved goods, the second only the future one, and the third
        // only the running one.
        assertEquals(3, tab(pager, 0).getCount());
        assertEquals("3", ((Goods) tab(pager, 1).getItemAtPosition(0)).getGoodsId());
        assertEquals(1, tab(pager, 1).getCount());
        assertEquals("2", ((Goods) tab(pager, 2).getItemAtPosition(0)).getGoodsId());
        assertEquals(1, tab(pager, 2).getCount());

        GridView all = tab(pager, 0);
        View ended = all.getAdapter().getView(2, null, all);
        assertEquals(favor.getResources().getColor(R.color.common_grey), title(ended).getCurrentTextColor());
        // Passing the ended row back as convertView for a running item checks that reuse resets
        // the title colour.
        all.getAdapter().getView(1, ended, all);
        assertEquals(favor.getResources().getColor(R.color.item_goods_title_black_color), title(ended).getCurrentTextColor());
        // Tapping the first row only shows a toast and starts no activity.
        all.getChildAt(0).performClick();
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString().contains("点准时开抢"));
        assertNull(shadowOf(favor).getNextStartedActivity());
        all.getChildAt(1).findViewById(R.id.item_goods_img).performClick();
        Intent detail = shadowOf(favor).getNextStartedActivity();
        assertEquals(TbInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", ((Goods) detail.getSerializableExtra("goods")).getGoodsId());

        // Unfavouriting removes the goods from the database and, at once, from the all tab's grid.
        all.getChildAt(1).findViewById(R.id.item_goods_favor).performClick();
        assertFalse(db.isSave("2", 1));
        assertEquals(2, all.getCount());
    }
}
