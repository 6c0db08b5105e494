/*
 * Shows each search keyword as a single text row, reusing a holder kept in the row's tag. addItems
 * appends new keys to the caller's list.
 */
package com.welvetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvetor.bean.SearchKey;
import com.welvetor.ui.R;

import java.util.LinkedList;
import java.util.List;

public class SearchKeyAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Held by reference. It must contain only SearchKey objects, since getView casts each element.
	 */
	private LinkedList keys;
	
	public SearchKeyAdapter(Context context, LinkedList keys) {

		this.context = context;
		this.keys = keys;
	}
	
	/**
	 * 添加SearchKey集合.
	 * 
	 * @param results
	 *            List<SearchKey>
	 */
	public void addItems(List results) {

		keys.addAll(results);
	}
	
	@Override
	public int getCount() {

		return keys.size();
	}

	@Override
	public Object getItem(int position) {

		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {

		// Ids are simply positions, so they stay stable only while items are appended at the end.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SearchKeyHolder keyHolder = null;
		// Only new rows inflate item_serach_key_list and look up key_name. Recycled rows reuse the
		// tagged holder.
		if (convertView == null) {
			
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_serach_key_list, parent, false);
			
			keyHolder = new SearchKeyHolder();
			keyHolder.keyName = (TextView)convertView.findViewById(R.id.key_name);
			convertView.setTag(keyHolder);
		}else {
			keyHolder = (SearchKeyHolder)convertView.getTag();
		}
		
		SearchKey searchKey = (SearchKey) keys.get(position);
		// The text is overwritten on every bind, so a recycled row never shows a stale keyword.
		keyHolder.keyName.setText(searchKey.getKeyword());
		
		return convertView;
	}

	static class SearchKeyHolder {
		
		TextView keyName;
	}
}
