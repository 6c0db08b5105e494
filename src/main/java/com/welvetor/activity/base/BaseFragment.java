package com.welvetor.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvetor.app.ApiClient;
import com.welvetor.common.Logger;
import com.welvetor.common.SettingsStore;
import com.welvetor.common.ToastUtil;
import com.welvetor.thirdparty.AnalyticsManager;

/**
 * The Class BaseFragment.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The tag.
     */
    public String tag;
    
    /**
     * The context.
     */
    public Context context;

    /**
     * The imageLoader.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	/**
     * 全局状态.
     */
    protected ApiClient appState;
    /**
     * These are created lazily by the getters below, so read them through the getters.
     */
    protected ToastUtil toaster;
    protected SettingsStore appHelper;
    protected AnalyticsManager pageTracker;
    
	/**
	 * Built from c() on first call and reused afterwards.
	 */
	public ApiClient getAppState() {
		if (appState == null)
			appState = ApiClient.getInstance(c());
		
		return appState;
	}

	public ToastUtil getToaster() {
		if (toaster == null)
			toaster = ToastUtil.getInstance(c());
		
		return toaster;
	}

	public SettingsStore getAppHelper() {
		if (appHelper == null)
			appHelper = SettingsStore.getInstance(c());
		
		return appHelper;
	}
	
	public AnalyticsManager getPageTracker() {
		if (pageTracker == null)
			pageTracker = AnalyticsManager.getInstance(c());
		
		return pageTracker;
	}

	/* (non-Javadoc)
     * @see android.support.v4.app.Fragment#d(android.os.Bundle)
     */
    @Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
        // tag and context are set only here and stay null until this has run.
        tag = this.getClass().getSimpleName();
        this.context = c();
        Logger.logInfo("onCreate()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#a(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The overrides from here on only pass through to super and log, without changing
		// behaviour.
		Logger.logInfo(" onCreateView()");
		return super.a(inflater, container, savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#a(android.view.View, android.os.Bundle)
	 */
	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		Logger.logInfo(" onViewCreated()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#e(android.os.Bundle)
	 */
	@Override
	public void e(Bundle savedInstanceState) {
		super.e(savedInstanceState);
		Logger.logInfo(" onActivityCreated()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#a(android.app.Activity)
	 */
	@Override
	public void a(Activity activity) {
		super.a(activity);
		Logger.logInfo(" onAttach()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#i()
	 */
	@Override
	public void i() {
		super.i();
		Logger.logInfo(" onStart()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#j()
	 */
	@Override
	public void j() {
		super.j();
		Logger.logInfo("onResume()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#k()
	 */
	@Override
	public void k() {
		super.k();
		Logger.logInfo("onPause()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#l()
	 */
	@Override
	public void l() {
		super.l();
		Logger.logInfo("onStop()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#m()
	 */
	@Override
	public void m() {
		super.m();
		Logger.logInfo("onDestroyView()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#n()
	 */
	@Override
	public void n() {
		super.n();
		Logger.logInfo("onDestroy()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#p()
	 */
	@Override
	public void p() {
		super.p();
		Logger.logInfo("onDetach()");
	}
}
