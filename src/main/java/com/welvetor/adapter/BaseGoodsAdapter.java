/*
 * Base class for the goods list adapters. Subclasses check loadImages before loading a row photo,
 * and they use PerformClickListener so that a click on the photo is forwarded to the whole row.
 */
package com.welvetor.adapter;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * BaseAdapter<br>
 *
 */
public abstract class BaseGoodsAdapter extends BaseAdapter {

	/**
	 * 是否加载图片
	 */
	protected boolean loadImages = true;
	
	/** 
	 * 将点击转发给所在行的视图
	 */
	protected class PerformClickListener implements View.OnClickListener {

		private View view;

		public PerformClickListener(View view) {

			this.view = view;
		}

		@Override
		public void onClick(View v) {

			view.performClick();
		}
	}
}
