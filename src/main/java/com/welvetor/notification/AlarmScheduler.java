/*
 * Sets or cancels a wake-up alarm five minutes before a goods item's start time, which is held in
 * seconds. The alarm delivers a broadcast to NotiReceiver carrying that start time as the
 * "starttime" extra.
 */
package com.welvetor.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvetor.bean.Goods;
import com.welvetor.common.Logger;
import com.welvetor.db.GoodsDB;

import java.util.Calendar;

/**
 * 开抢提醒的闹钟设置
 */
public class AlarmScheduler {
	private static AlarmScheduler instance;

	public static AlarmScheduler getInstance() {
		// Each call creates a fresh instance, and the object carries no state of its own.
		instance = new AlarmScheduler();
		return instance;
	}

	public void setAlarm(Context context, boolean set, Goods goods) {
		AlarmManager alarm = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, NotiReceiver.class);
		Bundle bu = new Bundle();
		long startTime = Long.parseLong(goods.getStartTime());
		
		bu.putString("starttime", goods.getStartTime());
		
		intent.putExtras(bu);
		// The request code is the start time cast to int. All goods with the same start time
		// therefore share one PendingIntent and one alarm, and FLAG_UPDATE_CURRENT refreshes its
		// extras.
		PendingIntent sender = PendingIntent.getBroadcast(context,
				(int) startTime, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if (set) {
			Calendar calendar = Calendar.getInstance();
			// Five minutes are subtracted in seconds before converting to milliseconds: a start
			// time of 1,000,000 gives 999,700,000 ms.
			calendar.setTimeInMillis(1000 * (startTime - 5 * 60));
			
			alarm.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);
			
			Logger.logInfo(startTime+" by ");
		} else {
			int count = GoodsDB.getInstance(context).getNotiCountByStartTime(goods.getStartTime());

			// Goods sharing a start time share the alarm, so it is cancelled only when GoodsDB
			// reports no remaining reminders for that time.
			if (count == 0) {
				alarm.cancel(sender);
				Logger.logInfo(startTime + "");
			}
		}
	}
}
