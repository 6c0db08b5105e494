/*
 * Adds to BaseActivity only a method that shows or hides the title bar's back button.
 */
package com.welvetor.view.swipebacklayout;

import com.welvetor.activity.base.BaseActivity;

/**
 * 二级页面的基类
 */
public class SwipeBackActivity extends BaseActivity {

	/**
	 * 显示或隐藏标题栏的返回按钮
	 */
	public void showReturnBtn(boolean show) {
		getTitleBar().showBackButton(show);
	}
}
