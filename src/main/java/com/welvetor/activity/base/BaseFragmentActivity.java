/*
 * Base for the main tabbed screen. onCreate sets the activity_main layout, registers the activity
 * in ActivityStack, builds a left sliding menu hosting MainMenuFragment, and starts the push,
 * app-start, update and feedback agents. Opening the menu by touch is off until setSlidingMode
 * enables it for tab 2. Page pause and resume go to a lazily built tracker.
 */
package com.welvetor.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.welvetor.activity.fragment.MainMenuFragment;
import com.welvetor.app.ActivityStack;
import com.welvetor.thirdparty.AnalyticsManager;
import com.welvetor.thirdparty.ThirdPartyAgents;
import com.welvetor.ui.R;
import com.welvetor.view.slidingmenu.SlidingMenu;

/**
 * The Class BaseFragmentActivity.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
	
	protected SlidingMenu slidingMenu;
	protected AnalyticsManager pageTracker;

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
        ActivityStack.getInstance().addActivity(this);
		// setSlidingMode and toggleSlidingMenu dereference slidingMenu, so they are usable only
		// after this call.
		initSlidingMenu();
		ThirdPartyAgents.initPush(this);
		ThirdPartyAgents.notifyAppStart(this);
		ThirdPartyAgents.setupUpdate(this);
		ThirdPartyAgents.syncFeedback(this);
	}
	
	protected void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Starts with touch opening off; setSlidingMode changes it per tab.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// Fade degree of 0.35 for the menu as it opens.
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		
		// The menu layout must contain R.id.menu_frame, which the transaction below fills with
		// MainMenuFragment.
		slidingMenu.setMenu(R.layout.sliding_menu_menu);
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.menu_frame, new MainMenuFragment())
			.commit();
	}
	
	/**
	 * Tab 2 lets the menu open by touch. Any other tab turns touch off, as initSlidingMenu does.
	 */
	protected void setSlidingMode(int tabIndex) {
		if (tabIndex == 2)
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		else
			slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
	}

	public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }
	
	public void toggleSlidingMenu() {
        slidingMenu.toggle();
    }
	
	public AnalyticsManager getPageTracker() {
		// Built on first call and cached; onPause and onResume both use it.
		if (pageTracker == null)
			pageTracker = AnalyticsManager.getInstance(this);
		
		return pageTracker;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		getPageTracker().onPagePause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getPageTracker().onPageResume();
	}
}
