package com.welvetor.activity.fragment;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

class RetryClickListener extends BaseClickListener {

	final ListLoadCallback callback;

	RetryClickListener(ListLoadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onViewClick(View v) {
		// Retry requests the failed page again through the fragment.
		this.callback.fragment.retryLoad();
	}
}
