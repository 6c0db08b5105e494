/*
 * Opens PromotionActivity through Navigator.startCategoryActivity for category "3" and checks its
 * paging. The first response must fill the grid with 4 goods. Two stops at the end while page 2
 * loads must leave the page counter at 2. A failed footer refresh followed by a retry must drop
 * the counter back to 1 without changing the grid.
 */
package com.welvetor.activity;

import android.app.Activity;
import android.widget.GridView;

import com.welvetor.AppTestBase;
import com.welvetor.app.Navigator;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PromotionTest extends AppTestBase {

    @Test
    public void twoStopsAtTheEndAskOnePageAndRetryAsksTheFailedPageAgain() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startCategoryActivity(from, "3", "鞋包");
        // The intent Navigator queued on the plain activity is replayed to build the screen, so
        // the extras are exactly the ones Navigator sets.
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitForResponses();
        GridView grid = (GridView) promotion.findViewById(R.id.item_list);
        assertEquals(4, grid.getCount());
        stopTwiceAtTheEnd(promotion, grid);
        assertEquals(2, promotion.page);
        waitForResponses();

        failThenRetry(() -> promotion.onFooterRefresh(promotion.refreshView), promotion.findViewById(R.id.loading));
        assertEquals(1, promotion.page);
        assertEquals(4, grid.getCount());
    }
}
