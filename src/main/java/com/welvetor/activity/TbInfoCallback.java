/*
 * Binds a ResponseCallback to a content view and keeps the TbInfoActivity it serves; it overrides
 * no callback.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.http.ResponseCallback;

class TbInfoCallback extends ResponseCallback {
	final TbInfoActivity tbInfoActivity;
	
	TbInfoCallback(TbInfoActivity activity, View contentView) {
		super(contentView);
		tbInfoActivity = activity;
	}
	
	
}
