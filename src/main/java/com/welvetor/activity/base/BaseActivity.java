/*
 * Base activity that sets context and className in onCreate, reports app start and page pause and
 * resume to analytics, and plays a slide-right exit animation on back. The title bar, toaster, API
 * client and page tracker are each built on first use by their getters and cached. Subclasses
 * should read them through the getters rather than the fields, which stay null until then.
 */
package com.welvetor.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvetor.app.ApiClient;
import com.welvetor.common.ToastUtil;
import com.welvetor.thirdparty.AnalyticsManager;
import com.welvetor.thirdparty.ThirdPartyAgents;
import com.welvetor.ui.R;

/**
 * The Class BaseActivity.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The context.
     */
    public Context context;
    
    /**
     * Activity的类名.
     */
    protected String className;
    
    /**
     * 全局状态.
     */
    protected ApiClient appState;
    
    /**
     * 公共Toast.
     */
    protected ToastUtil toaster;
    
    /**
     * 统计.
     */
    protected AnalyticsManager pageTracker;
    
    /**
     * 图片加载器.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    /** The title bar. */
    private TitleBar titleBar;
    
	public TitleBar getTitleBar() {
		// Looks up the fragment in R.id.title once; if the layout has none, the result is null and
		// the lookup repeats on every call.
		if (titleBar == null)
			titleBar = (TitleBar) getSupportFragmentManager().findFragmentById(R.id.title);
		
		return titleBar;
	}

	/**
	 * Gets the toaster.
	 */
	public ToastUtil getToaster() {
		if(toaster == null)
			toaster = ToastUtil.getInstance(this);
		
		return toaster;
	}
	
	/**
	 * Gets the app state.
	 */
	public ApiClient getAppState() {
		if(appState == null)
			appState = ApiClient.getInstance(this);
		
		return appState;
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// Passes no enter animation (0) and push_right_out for the leaving screen; it has to
    	// follow the finish done by super.onBackPressed to take effect.
    	overridePendingTransition(0, R.anim.push_right_out);
    	finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThirdPartyAgents.notifyAppStart(this);
        context = this;
        // Simple class name without package, e.g. SearchActivity.
        className = this.getClass().getSimpleName();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pause here and resume below are each reported through the lazily built page tracker.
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

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    /**
     * Gets the page tracker.
     */
    public AnalyticsManager getPageTracker() {
		if (pageTracker == null)
			pageTracker = AnalyticsManager.getInstance(this);
		
		return pageTracker;
	}
	
}
