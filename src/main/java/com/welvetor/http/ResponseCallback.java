/*
 * Every request callback in the app can also manage that screen's loading view. The constructor
 * looks up the view's four children once. showLoading shows only the progress pair, showError
 * shows only the image and message and installs the tap listener, and hideLoading hides the whole
 * view.
 */
package com.welvetor.http;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.ui.R;

/**
 * An AsyncCallback that also drives a screen's loading view (layout include_loading): a progress
 * part while loading, and an image with a message and a tap listener on failure.
 */
public class ResponseCallback extends AsyncCallback {
	private View loadingView;
	private View progressBar;
	private View progressText;
	private ImageView errorImage;
	private TextView errorText;

	/**
	 * loadingView must contain loading_pb, loading_tv, refresh_btn and refresh_text.
	 */
	public ResponseCallback(View loadingView) {
		this.loadingView = loadingView;
		progressBar = loadingView.findViewById(R.id.loading_pb);
		progressText = loadingView.findViewById(R.id.loading_tv);
		errorImage = (ImageView) loadingView.findViewById(R.id.refresh_btn);
		errorText = (TextView) loadingView.findViewById(R.id.refresh_text);
	}

	public void showLoading() {
		// Clearing the listener means taps during loading do nothing; showError sets it again.
		loadingView.setOnClickListener(null);
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		progressText.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.GONE);
		errorText.setVisibility(View.GONE);
	}

	public void hideLoading() {
		// Only the outer view is hidden; its children keep the visibility that showLoading or
		// showError last gave them.
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * Shows the failure image and message; a tap anywhere on the view calls listener.
	 */
	public void showError(Throwable error, int statusCode, String message, View.OnClickListener listener, int imageRes) {
		loadingView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		errorImage.setImageResource(imageRes);
		errorImage.setVisibility(View.VISIBLE);
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
		loadingView.setOnClickListener(listener);
	}

	public void showError(String message, View.OnClickListener listener, int imageRes) {
		// For callers that have no Throwable or status code to pass.
		showError(null, 0, message, listener, imageRes);
	}
}
