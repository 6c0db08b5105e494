/*
 * Receives the image loader's start, failure, completion and cancellation callbacks for a
 * LazyImageView, and every callback returns without acting, so the listener itself never changes
 * the view.
 */
package com.welvetor.view;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * LazyImageView的默认加载监听: 不做额外处理,加载中或失败时保留显示选项中的占位图,
 * so that a tap on the placeholder loads the real image.
 */
class LazyImageLoadingListener implements ImageLoadingListener {
	/**
	 * The view this listener was made for; it is set once by the constructor and read by none of
	 * the callbacks.
	 */
	final LazyImageView imageView;

	LazyImageLoadingListener(LazyImageView lazyImageView) {
		this.imageView = lazyImageView;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
