/*
 * Reaches SearchActivity through the callback's searchActivity field. It uses the no-argument
 * BaseClickListener constructor, so its interval is 0 and no tap is dropped.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

/**
 * Retry tap on the failure view reloads the search page through the callback's activity.
 */
class SearchRetryClickListener extends BaseClickListener {
	final SearchLoadCallback callback;
	
	SearchRetryClickListener(SearchLoadCallback aCallback) {
		callback = aCallback;
	}
	
	@Override
	public void onViewClick(View v) {
		callback.searchActivity.reloadPage();
	}

}
