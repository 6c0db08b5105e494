/*
 * Base fragment that gives subclasses lazily built shared helpers (API client, toaster, settings
 * store and page tracker) and logs each lifecycle callback. Every getter builds its helper from
 * getActivity() on first call and caches it, so that first call must happen while the fragment is
 * attached. After that the cached instance is returned even once the fragment is detached.
 * onCreate fills tag and context; every other lifecycle override calls super first and then logs,
 * changing no behavior.
 */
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
     * These helpers stay null until their getters build them; read them through the getters.
     */
    protected ToastUtil toaster;
    protected SettingsStore appHelper;
    protected AnalyticsManager pageTracker;
    
	/**
	 * Built from getActivity() on first call and reused afterwards.
	 */
	public ApiClient getAppState() {
		if (appState == null)
			appState = ApiClient.getInstance(getActivity());
		
		return appState;
	}

	/**
	 * Same lazy pattern as getAppState; a first call before onAttach would pass a null activity.
	 */
	public ToastUtil getToaster() {
		if (toaster == null)
			toaster = ToastUtil.getInstance(getActivity());
		
		return toaster;
	}

	public SettingsStore getAppHelper() {
		if (appHelper == null)
			appHelper = SettingsStore.getInstance(getActivity());
		
		return appHelper;
	}
	
	public AnalyticsManager getPageTracker() {
		if (pageTracker == null)
			pageTracker = AnalyticsManager.getInstance(getActivity());
		
		return pageTracker;
	}

	/* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        tag = this.getClass().getSimpleName();
        // tag is the simple class name; context is the host activity, which onAttach has already
        // supplied by this point.
        this.context = getActivity();
        Logger.logInfo("onCreate()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.logInfo(" onCreateView()");
		// The base Fragment returns null here, so a subclass that shows UI must override this and
		// return its own view.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs right after onCreateView returns, with the view it produced.
		super.onViewCreated(view, savedInstanceState);
		Logger.logInfo(" onViewCreated()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.logInfo(" onActivityCreated()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onAttach(android.app.Activity)
	 */
	@Override
	public void onAttach(Activity activity) {
		// onAttach runs before onCreate, so getActivity() is available from here on.
		super.onAttach(activity);
		Logger.logInfo(" onAttach()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		Logger.logInfo(" onStart()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		Logger.logInfo("onResume()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		Logger.logInfo("onPause()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStop()
	 */
	@Override
	public void onStop() {
		super.onStop();
		Logger.logInfo("onStop()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.logInfo("onDestroyView()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.logInfo("onDestroy()");
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// After detach getActivity() returns null, but helpers already built stay cached.
		Logger.logInfo("onDetach()");
	}
}
