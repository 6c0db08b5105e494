/*
 * Click handler for a CategoryAdapter row. Its onViewClick opens the category screen through
 * Navigator, passing the adapter's context and the category's id and name, each turned into a
 * string by StringUtils.valueOf.
 */
package com.welvetor.adapter;

import android.view.View;

import com.welvetor.app.Navigator;
import com.welvetor.listener.click.BaseClickListener;
import com.welvetor.bean.Category;
import com.welvetor.common.StringUtils;

class CategoryClickListener extends BaseClickListener {
	final CategoryAdapter adapter;
	private final Category category;

	CategoryClickListener(CategoryAdapter adapter, Category category) {
		this.adapter = adapter;
		this.category = category;
	}

	@Override
	public void onViewClick(View view) {
		Navigator.startCategoryActivity(this.adapter.context, StringUtils.valueOf(this.category.getCid()),StringUtils.valueOf(this.category.getName()));
	}
}
