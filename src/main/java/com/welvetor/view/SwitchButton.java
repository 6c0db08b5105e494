/*
 * A CheckBox that only repeats the two standard constructors, so its checked state and listener
 * are the plain CheckBox ones.
 */
package com.welvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 设置页的开关: 选中/未选中两种状态,用setChecked、setOnCheckedChangeListener控制.
 */
public class SwitchButton extends CheckBox {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
