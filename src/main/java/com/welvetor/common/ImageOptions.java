/*
 * Builds image-loader display options. Images decode as RGB_565, scale to exactly the target size
 * and are cached in memory and on disk, with drawable placeholders for loading, empty URIs and
 * failures.
 */
package com.welvetor.common;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvetor.ui.R;

public class ImageOptions {

    public static DisplayImageOptions getDefaultDisplayOptions() {
        // A new options object is built on every call. RGB_565 stores two bytes per pixel instead
        // of four and has no alpha channel. The stub image shows while loading, the empty-URI
        // image when no address is given, and the fail image when loading fails.
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_pic)
                .showImageForEmptyUri(R.drawable.load_click_310)
                .showImageOnFail(R.drawable.load_failed)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * Differs from the default only in its placeholder images and the added FadeInBitmapDisplayer(500)
     * step.
     */
    public static DisplayImageOptions getCategoryDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.default_pic_270)
                .showImageForEmptyUri(R.drawable.default_pic_270)
                .showImageOnFail(R.drawable.load_failed_270)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true)
                .cacheOnDisc(true).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500))
                .build();
    }
}
