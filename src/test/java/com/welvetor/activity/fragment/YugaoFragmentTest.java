package com.welvetor.activity.fragment;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welvetor.AppTestBase;
import com.welvetor.activity.FavorActivity;
import com.welvetor.activity.MainActivity;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;
import com.welvetor.notification.NotiService;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YugaoFragmentTest extends AppTestBase {

    private static YugaoFragment openTab3() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        waitForResponses();
        return (YugaoFragment) main.getSupportFragmentManager().findFragmentById(R.id.center_layout);
    }

    @Test
    public void rowTapSetsReminderWhoseAlarmNotifiesIntoFavouritesAndTapAgainCancels() throws Exception {
        YugaoFragment fragment = openTab3();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.item_list);
        assertEquals(6, grid.getCount());
        Goods goods = (Goods) grid.getItemAtPosition(0);
        View row = grid.getChildAt(0);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_goods_remind_sel).getVisibility());
        assertTrue(GoodsDB.getInstance(fragment.getActivity()).isSave(goods.getGoodsId(), 1));
        ShadowAlarmManager alarms = shadowOf(fragment.getActivity().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals((Long.parseLong(goods.getStartTime()) - 5 * 60) * 1000, alarm.triggerAtTime);

        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(NotiService.class, service).create().startCommand(0, 1);
        List<Notification> posted = shadowOf(fragment.getActivity().getSystemService(NotificationManager.class)).getAllNotifications();
        Notification notification = posted.get(posted.size() - 1);
        assertEquals("您有1个宝贝将要在5分钟后开卖", shadowOf(notification).getContentText().toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FavorActivity.class.getName(), open.getComponent().getClassName());
        FavorActivity favor = Robolectric.buildActivity(FavorActivity.class, open).setup().get();
        favor.onBackPressed();
        Intent main = shadowOf(favor).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("Type", -1));

        row.performClick();
        assertFalse(GoodsDB.getInstance(fragment.getActivity()).isSave(goods.getGoodsId(), 1));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void twoStopsAtTheEndAskOnePageAndRetryAsksTheFailedPageAgain() {
        YugaoFragment fragment = openTab3();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.item_list);
        stopTwiceAtTheEnd(fragment, grid);
        assertEquals(2, fragment.pageNumber);
        waitForResponses();

        failThenRetry(() -> fragment.onFooterRefresh(fragment.refreshView), fragment.getView().findViewById(R.id.loading));
        assertEquals(1, fragment.pageNumber);
        assertEquals(6, grid.getCount());
    }

    @Test
    public void emptyFirstPageShowsTomorrowNotice() {
        YugaoFragment fragment = openTab3();
        new ProductPageCallback(fragment, fragment.getView().findViewById(R.id.loading)).onSuccess("{\"status\":1,\"data\":[]}");
        assertEquals(View.GONE, fragment.refreshView.getVisibility());
        assertEquals(View.VISIBLE, fragment.noListText.getVisibility());
        assertTrue(fragment.noListText.getText().toString().contains("每天16:00准时更新"));
    }
}
