package com.welvetor.notification;

import android.app.AlarmManager;
import android.app.Application;

import com.welvetor.AppTestBase;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static com.welvetor.activity.FavorActivityTest.goods;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AlarmSchedulerTest extends AppTestBase {

    @Test
    public void goodsAtOneStartTimeShareAnAlarmCancelledWithTheLast() {
        Application app = RuntimeEnvironment.getApplication();
        GoodsDB db = GoodsDB.getInstance(app);
        Goods first = goods("1", 5, 50), second = goods("2", 5, 50);
        second.setStartTime(first.getStartTime());
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (Goods goods : new Goods[]{first, second}) {
            db.save(goods);
            AlarmScheduler.getInstance().setAlarm(app, true, goods);
        }
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals((Long.parseLong(first.getStartTime()) - 5 * 60) * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);

        db.delete("1", 1);
        AlarmScheduler.getInstance().setAlarm(app, false, first);
        assertEquals(1, alarms.getScheduledAlarms().size());
        db.delete("2", 1);
        AlarmScheduler.getInstance().setAlarm(app, false, second);
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
