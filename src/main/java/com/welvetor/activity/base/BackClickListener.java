/*
 * Back-button click handler for TitleBar: it calls the host activity's onBackPressed unless the
 * bar's backLocked flag is set, and in that case a click does nothing.
 */
package com.welvetor.activity.base;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

/**
 * Back button handler.
 */
class BackClickListener extends BaseClickListener {
	final TitleBar titleBar;
	
	BackClickListener(TitleBar bar, long anInterval) {
		super(anInterval);
		titleBar = bar;
	}

	@Override
	public void onViewClick(View v) {
		if (!titleBar.backLocked) {		
			titleBar.getActivity().onBackPressed();
		}
	}
}
