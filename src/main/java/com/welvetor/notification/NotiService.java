/*
 * Posts a status-bar reminder when started with the alarm's extras. handleIntent reads the start
 * time, asks GoodsDB how many goods have reminders for it and builds the message. postNotification
 * then shows a sound, light and vibration notification that opens FavorActivity when tapped. The
 * service stops itself for each handled start.
 */
package com.welvetor.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;

import com.welvetor.activity.FavorActivity;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.Logger;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;

/**
 * 定时排期的局部通知服务
 */
public class NotiService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// onStartCommand is overridden without calling super, so the framework's default route
		// into onStart is bypassed. This path runs only if onStart is called directly.
		super.onStart(intent, startId);

		handleIntent(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent, startId);
		// The reminder is posted, so the service stops unless a later start is still to be handled.
		stopSelf(startId);

		// A start with no intent or no extras is not recreated after the process is killed. Starts
		// that carry extras ask to be restarted.
		if (intent == null || intent.getExtras() == null) {
			return Service.START_NOT_STICKY;
		} else {
			return Service.START_STICKY;
		}
	}

	private void handleIntent(Intent intent, int startId) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();

		Bundle bu = intent.getExtras();
		if (bu != null) {
			String startTime = bu.getString("starttime");

			// The count covers every goods item sharing this start time, matching the single
			// shared alarm. The message says that this many items go on sale in five minutes.
			int count = GoodsDB.getInstance(context).getNotiCountByStartTime(
					startTime);

			StringBuilder sb = new StringBuilder();
			sb.append("您有");
			sb.append(count);
			sb.append("个宝贝将要在5分钟后开卖");

			String message = sb.toString();

			Logger.logError("localNoti noti success!");
			postNotification(
					context,
					CommonUtils.getStringRes(context, R.string.app_name),
					message);
		} else {
			Logger.logError("localNoti noti failed!");
		}
	}

	/**
	 * 系统状态栏通知提示栏
	 */
	private void postNotification(Context context, CharSequence title,
			CharSequence contentText) {
		// The current milliseconds truncated to int serve as the ID, so each reminder normally
		// gets a new ID instead of replacing an earlier one.
		final int notiID = (int) System.currentTimeMillis();

		NotificationManager noti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.noti_icon, CommonUtils.getStringRes(
				context, R.string.app_name)+"开抢提醒",
				System.currentTimeMillis());
		// The notification is removed once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// 声音、闪光、震动
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;
		// The LED blinks blue for 100 ms on and 100 ms off where the device supports it.
		notification.ledARGB = Color.BLUE;
		notification.ledOffMS = 100;
		notification.ledOnMS = 100;

		Intent intent = new Intent(this, FavorActivity.class);

		intent.putExtra("favor_noti", true);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context
		// rather than from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// recoverBuilder turns the legacy Notification into a builder so the title, text and tap
		// intent can be applied. Request code 0 makes all these reminders share one PendingIntent.
		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(contentText)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0)).build();
		noti.notify(notiID, notification);
	}
}
