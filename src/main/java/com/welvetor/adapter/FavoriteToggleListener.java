/*
 * Toggles a row's favourite state when its icon is clicked. It asks the adapter again whether the
 * goods is saved, then removes it from or adds it to GoodsDB and updates the icon held in the
 * row's holder.
 */
package com.welvetor.adapter;

import android.view.View;

import com.welvetor.bean.Goods;

class FavoriteToggleListener implements View.OnClickListener {
	final FavoriteAdapter adapter;
	private final Goods goods;
	private final FavoriteAdapter.FavoriteHolder holder;

	FavoriteToggleListener(FavoriteAdapter adapter, Goods goods, FavoriteAdapter.FavoriteHolder holder) {
		this.adapter = adapter;
		this.goods = goods;
		this.holder = holder;
	}

	@Override
	public void onClick(View view) {
		if (this.adapter.isFavorite(this.goods))
			this.adapter.removeFavorite(this.goods, view, this.holder.favorIcon);
		else
			this.adapter.addFavorite(this.goods, view, this.holder.favorIcon);
	}
}
