/*
 * Receives the alarm broadcast and passes its extras, including the start time, unchanged to
 * NotiService through startService.
 */
package com.welvetor.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NotiReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bu = intent.getExtras();
		Intent service = new Intent(context, NotiService.class);
		service.putExtras(bu);
		context.startService(service);
	}
}
