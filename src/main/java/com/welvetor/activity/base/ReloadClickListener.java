/*
 * Tap-to-reload for the web error view: it clears loadFailed first so the next 100% progress hides
 * the overlay, reloads the page, and shows the WebView that onReceivedError hid.
 */
package com.welvetor.activity.base;

import android.view.View;

import com.welvetor.listener.click.BaseClickListener;

class ReloadClickListener extends BaseClickListener {
    final BaseWebViewActivity.WebClient webClient;

    ReloadClickListener(BaseWebViewActivity.WebClient aWeb) {
        webClient = aWeb;
    }

    @Override
    public void onViewClick(View v) {
    	webClient.webViewActivity.loadFailed = false;
        webClient.webViewActivity.webView.reload();
        webClient.webViewActivity.webView.setVisibility(View.VISIBLE);
    }
}
