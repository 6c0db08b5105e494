package com.welvetor.common;

import android.graphics.Bitmap;

import com.b.a.b.c_2;
import com.welvetor.ui.R;

public class ImageOptions {

    /**
     * RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888.
     */
    public static c_2 getDefaultDisplayOptions() {
        return new c_2.a_2()
                .a(R.drawable.default_pic)
                .b(R.drawable.load_click_310)
                .c(R.drawable.load_failed)
                .a(Bitmap.Config.RGB_565)
                .a(com.b.a.b.a.d.EXACTLY_STRETCHED)
                .a(true)
                .b(true).a();
    }

    /**
     * Differs from the default only in its placeholder images and the added com.b.a.b.c.b(500)
     * step.
     */
    public static c_2 getCategoryDisplayOptions() {
        return new c_2.a_2()
                .a(R.drawable.default_pic_270)
                .b(R.drawable.default_pic_270)
                .c(R.drawable.load_failed_270)
                .a(Bitmap.Config.RGB_565)
                .a(com.b.a.b.a.d.EXACTLY_STRETCHED)
                .a(true)
                .b(true).a(new com.b.a.b.c.b(500))
                .a();
    }
}
