/*
 * Posts the app's one status-bar notification, which opens WelcomeActivity when tapped. On Android
 * 8.0 and later it first makes sure the "app" channel exists.
 */
package com.welvetor.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvetor.activity.WelcomeActivity;

/**
 * 通知栏工具
 */
public class NotificationUtils {
	private static final String CHANNEL_ID = "app";
	/**
	 * The id is fixed, so each call replaces the notification shown before it.
	 */
	private static final int APP_NOTIFICATION_ID = 1;

	/**
	 * 在通知栏显示应用的通知，点击打开应用
	 */
	public static void showAppNotification(Context context, String title, int icon) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent(context, WelcomeActivity.class);
		// Request code 0 and FLAG_IMMUTABLE give a PendingIntent the system will not let others
		// change.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// Android 8.0 起通知必须属于一个渠道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel with an existing id only updates it, so repeating this on every
			// call is harmless. The title also becomes the channel's name.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId(CHANNEL_ID);
		}
		manager.notify(APP_NOTIFICATION_ID, builder.build());
	}
}
