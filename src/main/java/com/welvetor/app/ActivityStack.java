/*
 * Keeps a process-wide list of open activities so exit can finish them all together. getInstance
 * creates the single instance lazily. Entries leave only through exit, which finishes every one
 * and clears the list.
 */
package com.welvetor.app;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 管理已打开的页面，退出时逐个关闭
 */
public class ActivityStack {
	private static ActivityStack instance;
	private Stack<Activity> activities = new Stack<Activity>();

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 退出程序：关闭所有页面
	 */
	public void exit(Context context) {
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}
}
