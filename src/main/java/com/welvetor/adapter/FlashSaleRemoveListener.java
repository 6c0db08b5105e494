/*
 * Removes a flash-sale entry when its icon is clicked. It deletes the goods from GoodsDB and
 * removes the list element at the position captured at bind time. It then notifies the adapter so
 * that every row rebinds with fresh positions.
 */
package com.welvetor.adapter;

import android.view.View;

import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;

class FlashSaleRemoveListener implements View.OnClickListener {
	final FlashSaleAdapter adapter;
	private final Goods goods;
	private final int position;

	FlashSaleRemoveListener(FlashSaleAdapter adapter, Goods goods, int position) {
		this.adapter = adapter;
		this.goods = goods;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		GoodsDB.getInstance(this.adapter.context).delete(this.goods.getGoodsId(), 1);
		this.adapter.goodsList.remove(this.position);
		this.adapter.notifyDataSetChanged();
	}
}
