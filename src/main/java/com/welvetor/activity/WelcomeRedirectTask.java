/*
 * Runnable that opens the main activity and then finishes the welcome screen, so back does not
 * return to it.
 */
package com.welvetor.activity;

import com.welvetor.app.Navigator;

/**
 * 跳转到首页
 */
class WelcomeRedirectTask implements Runnable {
	final WelcomeActivity welcomeActivity;
	
	WelcomeRedirectTask(WelcomeActivity activity) {
		welcomeActivity = activity;
	}
	
	@Override
	public void run() {
    	Navigator.startMainActivity(welcomeActivity);
		welcomeActivity.finish();
	}
	
}
