/*
 * Opens the goods detail screen through Navigator when a favourite row is clicked. It passes the
 * adapter's context, the bound goods and true.
 */
package com.welvetor.adapter;

import android.view.View;

import com.welvetor.app.Navigator;
import com.welvetor.bean.Goods;

class FavoriteClickListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	private final Goods goods;

	FavoriteClickListener(FavoriteAdapter adapter, Goods goods) {
		this.adapter = adapter;
		this.goods = goods;
	}

	@Override
	public void onClick(View view) {
		Navigator.startTbInfoActivity(this.adapter.context, this.goods, true);
	}
}
