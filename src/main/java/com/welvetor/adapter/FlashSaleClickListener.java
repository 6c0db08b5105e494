/*
 * Handles flash-sale row clicks. When compareDates on the start time returns 2, the same status
 * the adapter captions with a start time, it shows a toast naming the start hour instead of
 * opening the item. Any other status opens the detail screen through Navigator.
 */
package com.welvetor.adapter;

import android.view.View;

import com.welvetor.app.Navigator;
import com.welvetor.listener.click.BaseClickListener;
import com.welvetor.bean.Goods;
import com.welvetor.common.DateUtil;
import com.welvetor.common.ToastUtil;

class FlashSaleClickListener extends BaseClickListener {
	final FlashSaleAdapter adapter;
	private final Goods goods;

	FlashSaleClickListener(FlashSaleAdapter adapter, Goods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onViewClick(View view) {

		if (DateUtil.compareDates(this.goods.getStartTime()) == 2) {
			ToastUtil.showToast(this.adapter.context, "亲~该商品将在" + DateUtil.formatTimestamp(this.goods.getStartTime(), "HH") + "点准时开抢哦！");	
		} else {
			Navigator.startTbInfoActivity(this.adapter.context, this.goods, true);
		}
	}
}
