/*
 * Shows the about screen: it fills the layout, puts a string resource in the title bar and sends
 * the back key to onBackPressed.
 */
package com.welvetor.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.welvetor.common.CommonUtils;
import com.welvetor.ui.R;
import com.welvetor.view.swipebacklayout.SwipeBackActivity;

/**
 * 关于
 */
public class AboutActivity extends SwipeBackActivity {

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		context = this;
		setBarTitle(CommonUtils.getStringRes(context, R.string.introduce_guide));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	protected void setBarTitle(String title) {
		// If getTitleBar() yields null, setTitle throws NullPointerException, which is swallowed
		// so the screen still opens, just without a title.
		try {
			getTitleBar().setTitle(title, 15);
		} catch (NullPointerException e) {
			// 标题栏不存在时忽略
		}
	}
}
