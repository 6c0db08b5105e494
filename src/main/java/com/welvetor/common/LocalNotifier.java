/*
 * Schedules or cancels a local notification for a goods item through AlarmScheduler, passing true
 * to set it and false to cancel it. A null item is logged and ignored, so no alarm call is made.
 */
package com.welvetor.common;

import android.content.Context;

import com.welvetor.bean.Goods;
import com.welvetor.notification.AlarmScheduler;

public class LocalNotifier {
    public static void setLocalNotification(Context ctx, Goods item) {
        if (item == null) {
            Logger.logInfo("data error, localNoti set failed! ");
            return;
        }

        AlarmScheduler.getInstance().setAlarm(ctx, true, item);
    }

    public static void cancelLocalNotification(Context ctx, Goods item) {
        if (item == null) {
            Logger.logInfo("data error, localNoti cancel failed! ");
            return;
        }

        AlarmScheduler.getInstance().setAlarm(ctx, false, item);
    }
}
