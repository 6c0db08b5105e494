/*
 * ImageView that loads images through Universal Image Loader. In lazy mode with a network
 * connection, it shows the cached image if one exists and otherwise a placeholder. A tap on the
 * placeholder loads the real image, and a tap on a real image goes to the caller's click listener.
 * Outside that mode it loads directly and uses the caller's listener.
 */
package com.welvetor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.welvetor.common.NetworkUtil;

import java.io.File;

/**
 * GridView等的惰性加载时使用,有网络且未缓存时显示默认图片,单击时加载原图.
 */
public class LazyImageView extends ImageView implements View.OnClickListener {
	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader;
	private Context context;
	private String imageUrl;
	private View.OnClickListener clickListener;
	/**
	 * While true, the setOnClickListener override blocks every listener except this view, so taps
	 * always reach onClick first.
	 */
	private boolean lazyLoad;
	/**
	 * This is the loading listener used by the overloads that take none.
	 */
	private ImageLoadingListener loadListener = new LazyImageLoadingListener(this);

	/**
	 * 惰性加载控制
	 * 
	 * @param lazyLoad
	 *            true:需要自己控制加载 ,false:自动加载
	 */
	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	/**
	 * 惰性加载控制初始化
	 */
	private void init(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
	}

	public LazyImageView(Context context) {
		super(context);
		init(context);
	}

	public LazyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LazyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void displayImage(String uri, DisplayImageOptions options,
			View.OnClickListener listener) {
		displayImage(uri, options, loadListener, listener);
	}

	public void displayImage(String uri, DisplayImageOptions options, ImageLoadingListener listener,
			View.OnClickListener defaultListener) {
		imageUrl = uri;
		displayOptions = options;
		clickListener = defaultListener;
		File cacheFile = null;
		// 实现懒加载的逻辑
		if (lazyLoad && NetworkUtil.isNetworkConnected(context)) {
			// The disk cache is consulted so that a cached image is shown at once, without a
			// network fetch.
			cacheFile = DiscCacheUtil.findInCache(imageUrl, imageLoader.getDiscCache());
			if (cacheFile != null && cacheFile.exists()) {
				imageLoader.displayImage(imageUrl, this, options, listener);
			} else {
				// A null URI makes the loader show the image configured for an empty URI instead
				// of fetching anything.
				imageLoader.displayImage(null, this, options, listener);
			}
			// This goes through the override, which accepts this view as listener in lazy mode.
			setOnClickListener(this);
		} else {
			imageLoader.displayImage(imageUrl, this, options, listener);
			// super, because the override would drop defaultListener in lazy mode without network.
			super.setOnClickListener(defaultListener);
		}
	}

	public void displayImage(String uri, DisplayImageOptions options) {
		displayImage(uri, options, loadListener);
	}

	public void displayImage(String uri, DisplayImageOptions options,
			ImageLoadingListener listener) {
		// This loads immediately and leaves the stored URL, options and click listener unchanged.
		imageLoader.displayImage(uri, this, options, listener);
	}

	/**
	 * 判断该ImageView的Drawable是否已经是某个资源Drawable
	 * 
	 * @param resId
	 * @return
	 */
	public boolean isSameDrawable(int resId) {
		boolean isSame = false;
		Drawable current = this.getDrawable();
		if (current == null) {
			// A view without a drawable throws here, so onClick requires that some image or
			// placeholder was already set.
			throw new RuntimeException("This image view has no drawable.");
		}
		Drawable target = this.context.getResources().getDrawable(resId);
		if (target != null) {
			// Drawables decoded from the same resource share a ConstantState, which is how a
			// loaded image is told apart from the placeholders.
			isSame = target.getConstantState().equals(current.getConstantState());
		} else
			throw new IllegalArgumentException(resId + " isn't exist.");
		return isSame;
	}

	@Override
	public void onClick(View view) {
		// If the view shows neither the stub image nor the empty-URI image, the real picture is
		// present and the tap is forwarded.
		if (!isSameDrawable(displayOptions.getStubImage())
				&& !isSameDrawable(displayOptions.getImageForEmptyUri())) {
			if (clickListener != null)
				clickListener.onClick(view);
		} else {
			// A placeholder tap loads the stored URL directly, skipping the cache check, with the
			// default loading listener.
			displayImage(imageUrl, displayOptions);
		}
	}

	/**
	 * 重载,惰性加载控制
	 */
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		// In lazy mode only this view can be registered. Other listeners are dropped, and their
		// clicks are reached through clickListener instead.
		if (lazyLoad) {
			if (listener == this) {
				super.setOnClickListener(listener);
			}
			return;
		}
		super.setOnClickListener(listener);
	}
}
