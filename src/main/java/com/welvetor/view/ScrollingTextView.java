/*
 * A TextView that keeps its text on one line and scrolls it as a marquee, reporting itself focused
 * so the marquee runs without real focus.
 */
package com.welvetor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标题文字,过长时跑马灯滚动(始终当作已获得焦点).
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context) {
		super(context);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScrollingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A limit of -1 repeats the scroll without end.
		setMarqueeRepeatLimit(-1);
	}

	/**
	 * The marquee only runs in a focused view, so the title always reports focus.
	 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
