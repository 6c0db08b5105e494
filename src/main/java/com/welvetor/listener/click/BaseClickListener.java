/*
 * Subclasses put their handling in onViewClick, and onClick calls it only when enough time has
 * passed since the last accepted click.
 */
package com.welvetor.listener.click;

import android.os.SystemClock;
import android.view.View;

/**
 * 点击监听基类：间隔时间内的重复点击被忽略
 */
public abstract class BaseClickListener implements View.OnClickListener {
	/**
	 * 0 with the no-argument constructor; since now minus lastClickTime is never negative, no
	 * click is dropped then.
	 */
	private long interval;
	private long lastClickTime;

	public BaseClickListener() {
	}

	public BaseClickListener(long interval) {
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// Example with interval 500: clicks at 1000, 1300 and 1600 ms run, are dropped, and run.
		// Only accepted clicks update lastClickTime, and 1600 - 1000 = 600.
		if (lastClickTime != 0 && now - lastClickTime < interval)
			return;
		lastClickTime = now;
		onViewClick(v);
	}

	public abstract void onViewClick(View v);
}
