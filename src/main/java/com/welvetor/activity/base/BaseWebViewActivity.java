/*
 * Base for screens that show a web page, using stateView, a ResponseCallback, as the loading and
 * error overlay. Subclasses assign webView and stateView, then call configureWebSettings,
 * initWebClients and loadUrl; the clients use both fields without null checks. WebClient keeps
 * http and https navigation inside the view, hands other schemes and downloads to the system, and
 * on error hides the page and shows a tap-to-reload view. ChromeClient toggles the overlay by
 * progress, and the empty hooks let subclasses follow loading, progress and title.
 */
package com.welvetor.activity.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvetor.common.Logger;
import com.welvetor.common.NetworkUtil;
import com.welvetor.http.ResponseCallback;
import com.welvetor.ui.R;
import com.welvetor.view.swipebacklayout.SwipeBackActivity;

public class BaseWebViewActivity extends SwipeBackActivity {
	protected WebView webView;
	protected ResponseCallback stateView;
	/**
	 * Set by onReceivedError and cleared by loadUrl and ReloadClickListener; while it is true,
	 * progress 100 leaves the error view up.
	 */
	boolean loadFailed = false;	// is failed to load webpage

	/* (non-Javadoc)
	 * @see com.welvetor.view.swipebacklayout.SwipeBackActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebSettings() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.requestFocus();
	}

	protected void loadUrl(String url) {
		loadFailed = false;
		// A null or empty url and a missing webView both end in the same error toast without
		// loading anything.
		if (url != null && !url.equals(""))
			if (webView == null) {
				this.getToaster().show("加载错误，请退出后重试！");
				return;
			}
			else
				webView.loadUrl(url);
		else
			this.getToaster().show("加载错误，请退出后重试！");
	}
	
	protected void onLoadingStarted() {}
	
	protected void onLoadingFinished(boolean loading) {}
	
	protected void onProgressUpdated() {}
	
	protected void onTitleReceived(String title) {}

	protected void setTaobaoButtonVisible(boolean visible) {}
	
	protected void openInTaobao() {}
	
	protected void initWebClients() {
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());
		initDownloadListener();
	}
	
    protected void initDownloadListener()
    {
    	webView.setDownloadListener(new DownloadHandler(this));
    }
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (webView != null)
			webView.stopLoading();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Tears the WebView down after the activity is destroyed: removes its children, clears
		// history and cache, then destroys it.
		super.onDestroy();
		if(webView != null) {
			webView.removeAllViews();
			webView.cancelLongPress();
			webView.clearHistory();
			webView.clearCache(true);
			webView.destroy();
		}
	}
	
	
	class WebClient extends WebViewClient {
		// the enclosing activity, used by ReloadClickListener
		final BaseWebViewActivity webViewActivity = BaseWebViewActivity.this;
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Logger.logInfo("shouldOverrideUrlLoading url = " + url);
			// http and https pages load in this view; any other scheme goes to the system as
			// ACTION_VIEW, and a failure such as no app for it is only logged. Returning true
			// means the WebView never handles the URL itself.
			if(url.startsWith("http://") || url.startsWith("https://")) {
				view.loadUrl(url);
			}
			else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logDebug("" + e);
				}
			}
			return true;
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			String errorMessage = "";
			loadFailed = true;
			webView.setVisibility(View.GONE);
			stateView.showLoading();
			// When offline no error is shown, so the loading overlay shown above stays up; the
			// message is blank if the activity is finishing.
			if (NetworkUtil.isNetworkConnected(context)) {
				errorMessage = (!isFinishing()) ? ("对不起，网页加载出错，错误信息: " + description + "\n点击页面刷新") : errorMessage;
				stateView.showError(errorMessage, new ReloadClickListener(this), R.drawable.refresh_btn);
			}
		}
	}
	
	
	private class ChromeClient extends WebChromeClient {
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress != 100) {
				onLoadingStarted();
				stateView.showLoading();
			}
			else {
				onLoadingFinished(false);
				// Example: an error at 40% sets loadFailed, so when progress reaches 100 the error
				// view is not hidden.
				if (!loadFailed)
					stateView.hideLoading();
			}
			onProgressUpdated();
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			onTitleReceived(title);
			super.onReceivedTitle(view, title);
		}
	}

}
