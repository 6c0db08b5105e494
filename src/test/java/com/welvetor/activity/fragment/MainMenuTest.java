/*
 * Checks MainActivity's sliding menu: the home entry sends a local broadcast, and other entries
 * start FavorActivity and SearchActivity. Two grids of category and special cells each open
 * PromotionActivity with the cell's id. WelcomeActivity runs first and its responses are awaited,
 * so MainActivity starts after the welcome screen's loading has finished. assertPromotion follows
 * one grid cell through to the opened screen and counts its goods.
 */
package com.welvetor.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.activity.FavorActivity;
import com.welvetor.activity.MainActivity;
import com.welvetor.activity.PromotionActivity;
import com.welvetor.activity.SearchActivity;
import com.welvetor.activity.WelcomeActivity;
import com.welvetor.app.AppConfig;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends AppTestBase {

    @Test
    public void menuEntriesAndSyncedGridsOpenTheirScreens() {
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitForResponses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu is opened and its responses are awaited before the grids are read, since their
        // adapters are filled from those answers.
        main.getSlidingMenu().showMenu();
        waitForResponses();

        List<Intent> broadcasts = new ArrayList<>();
        // The receiver collects every broadcast sent with AppConfig.mainMenuAction so the home
        // entry's extras can be inspected.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter(AppConfig.mainMenuAction));
        main.findViewById(R.id.main_menu_home).performClick();
        // LocalBroadcastManager delivers through a main-thread handler, so the looper must idle
        // before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
        // The home entry sends pid 0. The default of -1 would show that the extra was missing.
        assertEquals(0, broadcasts.get(0).getIntExtra("pid", -1));
        main.findViewById(R.id.main_menu_favorite).performClick();
        assertEquals(FavorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_menu_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        GridView categories = (GridView) main.findViewById(R.id.category_area_content);
        GridView specials = (GridView) main.findViewById(R.id.special_area_content);
        // 8 category cells and 3 special cells are expected from the menu data.
        assertEquals(8, categories.getAdapter().getCount());
        assertEquals(3, specials.getAdapter().getCount());
        // 鞋包 (cid 3): on-sale goods of pid 3; 品牌特卖 (cid 101): goods of mid 1
        assertEquals("鞋包", ((TextView) categories.getChildAt(2).findViewById(R.id.category_name)).getText().toString());
        assertPromotion(main, categories.getChildAt(2), "3", 4);
        // The first special cell sends promotion_id "101", and the opened screen lists 8 goods.
        assertPromotion(main, specials.getChildAt(0), "101", 8);
    }

    private void assertPromotion(MainActivity main, View cell, String id, int goodsCount) {
        // Clicking the cell must start PromotionActivity. That intent is then used to build the
        // screen, and its goods load is awaited before counting.
        cell.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("promotion_id"));
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
        waitForResponses();
        assertEquals(goodsCount, ((GridView) promotion.findViewById(R.id.item_list)).getAdapter().getCount());
    }
}
