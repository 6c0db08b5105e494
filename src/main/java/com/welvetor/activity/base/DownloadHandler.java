/*
 * Hands every WebView download to the system by starting ACTION_VIEW on its URL; the other
 * download details are ignored, and a failure such as no matching app is logged rather than
 * thrown.
 */
package com.welvetor.activity.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.welvetor.common.Logger;

class DownloadHandler implements DownloadListener {
	final BaseWebViewActivity webViewActivity;
	
	DownloadHandler(BaseWebViewActivity activity) {
		webViewActivity = activity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		try {
			webViewActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			Logger.logError(e.getMessage());
		}
	}
}
