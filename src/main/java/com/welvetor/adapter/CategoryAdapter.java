/*
 * Lists Category items in one of two row layouts. Style 1 binds the category name and image views,
 * and any other style binds the special text and title views. Each getView reuses a holder stored
 * in the row's tag. It then loads a drawable whose name is built from a style prefix and the
 * item's image id, and attaches a CategoryClickListener that opens the category. addItems appends
 * to the same list the caller passed in.
 */
package com.welvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvetor.app.AppConfig;
import com.welvetor.bean.Category;
import com.welvetor.common.StringUtils;
import com.welvetor.ui.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Category and Special List Adapter<br>
 *
 */
public class CategoryAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so changes made by addItems or by the caller both show up. Every element
	 * must be a Category, or the cast in getView fails.
	 */
	private LinkedList items;
	private LayoutInflater inflater;
	private int layoutResId;
	private int style;

	Context context;

	public CategoryAdapter(Context context, LinkedList items, int layoutResId, int style) {

		this.context = context;
		this.items = items;
		this.layoutResId = layoutResId;
		this.style = style;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		CategoryHolder goodsHolder = null;

		// Only a freshly inflated row looks up its views. A recycled row reuses the holder stored
		// in its tag.
		if (view == null) {

			view = inflater.inflate(layoutResId, parent, false);
			goodsHolder = new CategoryHolder();

			if(style == 1){
				goodsHolder.titleView = (TextView) view.findViewById(R.id.category_name);
				goodsHolder.imageView = (ImageView) view.findViewById(R.id.category_image);
			}else{
				goodsHolder.titleView = (TextView) view.findViewById(R.id.special_text);
				goodsHolder.imageView = (ImageView) view.findViewById(R.id.special_title);	
			}	
			view.setTag(goodsHolder);
		}
		else {

			goodsHolder = (CategoryHolder) view.getTag();
		}

		Category category = (Category) items.get(position);
		
		if(style == 1){
			// For example, imgId 3 in style 1 looks up the drawable item_category_3 in
			// AppConfig.packageName. getIdentifier returns 0 when no such resource exists.
			int resId = context.getResources().getIdentifier("item_category_" + StringUtils.valueOf(category.getImgId()), "drawable", AppConfig.packageName);  
			goodsHolder.imageView.setImageResource(resId); 
		}else{
			int resId = context.getResources().getIdentifier("item_special_" + StringUtils.valueOf(category.getImgId()), "drawable", AppConfig.packageName);  
			goodsHolder.imageView.setImageResource(resId); 
		}
		goodsHolder.titleView.setText(category.getName());
		// A new listener is set on every bind, so a recycled row opens its current category rather
		// than the one it showed before.
		view.setOnClickListener(new CategoryClickListener(this, category));
		
		return view;
	}

	/**
	 * 添加Category集合.
	 * @param results List<Category>项目列表
	 */
	public void addItems(List results) {

		// Appends to the constructor's list. Nothing here notifies the view.
		items.addAll(results);
	}

	static class CategoryHolder {

		TextView titleView;
		ImageView imageView;
	}
}
