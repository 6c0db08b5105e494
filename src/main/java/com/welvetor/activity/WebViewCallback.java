/*
 * Binds a ResponseCallback to a content view and keeps the WebViewActivity it serves; it overrides
 * no callback.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.http.ResponseCallback;

class WebViewCallback extends ResponseCallback {
	final WebViewActivity webViewActivity;
	
	WebViewCallback(WebViewActivity activity, View contentView) {
		super(contentView);
		webViewActivity = activity;
	}
	
}
