/*
 * Turns the API's JSON bodies into lists of Category, Goods or SearchKey. Each method reads the
 * "data" array and builds one object per entry with optString, which gives "" for a missing key.
 * Any JSONException returns an empty list, never a partial one.
 */
package com.welvetor.parser;

import com.welvetor.bean.Category;
import com.welvetor.bean.Goods;
import com.welvetor.bean.SearchKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the API's answers, {"status":1,"data":[{...},...]}. A malformed body gives an empty list.
 */
public class CategoryParser {

	/**
	 * 解析分类列表
	 */
	public static List parse(String content) {
		List list = new ArrayList();
		try {
			// A missing "data" array or an entry that is not an object throws, and the catch then
			// clears the entries already added.
			JSONArray data = new JSONObject(content).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				list.add(new Category(null, item.optString("name"), item.optString("cid"),
						item.optString("pid"), item.optString("mid"), item.optString("img_id")));
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}

	/**
	 * 解析商品列表
	 */
	public static List parseList(String content) {
		List list = new ArrayList();
		try {
			// Same shape as parse. Each JSON key matches the GoodsDao column the field is stored
			// in, and id stays null until an insert.
			JSONArray data = new JSONObject(content).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				list.add(new Goods(null, item.optString("num_iid"), item.optString("title"),
						item.optString("price"), item.optString("original_price"),
						item.optString("coupon_price"), item.optString("coupon_start_time"),
						item.optString("coupon_end_time"), item.optString("pic_url"),
						item.optString("url"), item.optString("shop_type"), item.optString("type_id")));
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}

	/**
	 * 解析搜索关键词提示
	 */
	public static List parseKeywordList(String content) {
		List list = new ArrayList();
		try {
			JSONArray data = new JSONObject(content).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// Only "keyword" is read from each entry; any other keys are ignored.
				list.add(new SearchKey(data.getJSONObject(i).optString("keyword")));
			}
		} catch (JSONException e) {
			list.clear();
		}
		return list;
	}
}
