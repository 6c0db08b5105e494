/*
 * Routes a click to FavorHelper.onFavorClick, handing it TbInfoActivity's context, goods, favorite
 * button, progress bar, and like and unlike buttons; the click interval goes to BaseClickListener.
 */
package com.welvetor.activity;

import android.view.View;

import com.welvetor.common.FavorHelper;
import com.welvetor.listener.click.BaseClickListener;

class TbInfoClickListener extends BaseClickListener {
	final TbInfoActivity tbInfoActivity;
	
	TbInfoClickListener(TbInfoActivity activity, long anInterval) {
		super(anInterval);
		tbInfoActivity = activity;
	}
	
	@Override
	public void onViewClick(View v) {
		FavorHelper.onFavorClick(tbInfoActivity.context, 
								tbInfoActivity.goods, 
								tbInfoActivity.favorButton, 
								tbInfoActivity.progressBar,
								tbInfoActivity.likeButton,
								tbInfoActivity.unlikeLeftButton,
								tbInfoActivity.unlikeRightButton);
	}
	
}
