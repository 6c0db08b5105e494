/*
 * Binds rows of saved goods. Each getView fills in the title, the sale price with a smaller
 * currency sign, the struck-through original price, the discount ratio, the new and mall badges
 * and the photo. It colours the favourite icon by asking GoodsDB whether the goods id is saved.
 * FavoriteToggleListener calls isFavorite, then addFavorite or removeFavorite, which write to
 * GoodsDB and swap the icon in place without refreshing the list. FavoriteClickListener opens the
 * detail screen. The finalPrice, status and favorite fields are scratch values overwritten on each
 * bind or lookup, not per-row data.
 */
package com.welvetor.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Goods;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.DateUtil;
import com.welvetor.common.Logger;
import com.welvetor.common.StringUtils;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;
import com.welvetor.view.LazyImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Goods Favorite List adapter<br>
 * 
 */
public class FavoriteAdapter extends BaseGoodsAdapter {

	private LinkedList goodsList;

	Context context;

	private int status;
	/**
	 * Overwritten on every bind with the promo price when one is set, otherwise with the list
	 * price.
	 */
	private String finalPrice;
	/**
	 * Holds the last lookup result. If isSave throws, isFavorite returns whatever the previous
	 * lookup stored.
	 */
	private boolean favorite = false;

	private DisplayImageOptions displayOptions;

	public FavoriteAdapter(Context context, LinkedList goodsList, DisplayImageOptions displayOptions) {
		this.context = context;
		this.goodsList = goodsList;
		this.displayOptions = displayOptions;
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, final  ViewGroup parent) {

		FavoriteHolder goodsHolder;

		// Views are looked up once per inflated row and cached in the tag. Recycled rows skip
		// findViewById.
		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_list, parent, false);

			goodsHolder = new FavoriteHolder();
			goodsHolder.photo = (LazyImageView) view.findViewById(R.id.item_goods_img);
			goodsHolder.mallBadge = (ImageView) view.findViewById(R.id.item_goods_mall);
			goodsHolder.newBadge = (ImageView) view.findViewById(R.id.item_goods_new);
			goodsHolder.favorIcon = (ImageView) view.findViewById(R.id.item_goods_favor);
			goodsHolder.freeShippingIcon = (ImageView) view.findViewById(R.id.item_goods_baoyou);
			goodsHolder.title = (TextView) view.findViewById(R.id.item_goods_title);
			goodsHolder.discount = (TextView) view.findViewById(R.id.item_goods_discount);
			goodsHolder.salePrice = (TextView) view.findViewById(R.id.item_goods_cprice);
			goodsHolder.originalPrice = (TextView) view.findViewById(R.id.item_goods_oprice);
			goodsHolder.countdown = (TextView) view.findViewById(R.id.item_goods_remind_time);
			goodsHolder.remindOffIcon = (ImageView) view.findViewById(R.id.item_goods_remind_nor);
			goodsHolder.remindOnIcon = (ImageView) view.findViewById(R.id.item_goods_remind_sel);

			view.setTag(goodsHolder);
		} else {

			goodsHolder = (FavoriteHolder) view.getTag();
		}

		Goods goods = (Goods) goodsList.get(position);

		// 名称
		goodsHolder.title.setText(goods.getTitle());

		// 收藏
		if (isFavorite(goods)) {
			goodsHolder.favorIcon.setImageResource(R.drawable.item_goods_favor_sel);
		} else {
			goodsHolder.favorIcon.setImageResource(R.drawable.item_goods_favor_bg);
		}

		// 现价
		if (StringUtils.isEmpty(goods.getPromoPrice())) {
			finalPrice = goods.getPrice();
		} else {
			finalPrice = goods.getPromoPrice();
		}

		String curPrice = "￥" + finalPrice;
		SpannableStringBuilder curBuilder = new SpannableStringBuilder(curPrice);
		AbsoluteSizeSpan curSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 11.0F)); // 设置字体大小
		// The span from 0 to 1 covers only the leading ￥. The sign is drawn at 11dp while the
		// digits keep the view's own size; for example, in ￥59.9 only the ￥ shrinks.
		curBuilder.setSpan(curSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		goodsHolder.salePrice.setText(curBuilder);
		// 原价（划线）
		String oriPrice = "￥" + goods.getOriginalPrice();
		SpannableStringBuilder oriBuilder = new SpannableStringBuilder(oriPrice);
		StrikethroughSpan oriSpan = new StrikethroughSpan(); // 设置删除线
		oriBuilder.setSpan(oriSpan, 0, oriPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		goodsHolder.originalPrice.setText(oriBuilder);

		// 折扣
		float oriPriceNum = Float.parseFloat(goods.getOriginalPrice());
		// Both price strings are parsed here. A price that is not numeric throws
		// NumberFormatException and aborts the bind.
		float curPriceNum = Float.parseFloat(finalPrice);
		goodsHolder.discount.setText(CommonUtils.calcRatio(oriPriceNum, curPriceNum) + "折");

		// 新
		status = DateUtil.compareDates(goods.getStartTime());
		// The new badge shows when compareDates on the start time returns 1 or 2. Any other result
		// hides it, which also clears a badge left on a recycled row.
		if (status == 1 || status == 2 ){
			goodsHolder.newBadge.setVisibility(View.VISIBLE);
		}else{
			goodsHolder.newBadge.setVisibility(View.GONE);
		}
	
		// B类商品显示商城标识
		if ("B".equals(goods.getShopType())) {
			goodsHolder.mallBadge.setVisibility(View.VISIBLE);
		} else {
			goodsHolder.mallBadge.setVisibility(View.GONE);
		}

		// The lazy-load mode follows the app-wide AppContext.noImageMode on every bind.
		goodsHolder.photo.setLazyLoad(AppContext.noImageMode);

		if (loadImages) {
			// This listener is handed to displayImage. When it is invoked it calls performClick on
			// the row, which reaches the row's FavoriteClickListener.
			PerformClickListener listener = new PerformClickListener(view);
			goodsHolder.photo.displayImage(goods.getPicUrl() + "_290x290.jpg",
					displayOptions, listener);
		}

		// 监听
		goodsHolder.favorIcon.setOnClickListener(new FavoriteToggleListener(this, goods, goodsHolder));

		// Both listeners are rebuilt on each bind, so a recycled row acts on its current goods.
		// The toggle listener gets the holder so it can update this row's icon.
		view.setOnClickListener(new FavoriteClickListener(this, goods));

		return view;
	}

	/**
	 * 添加收藏夹.
	 * 
	 * @param goods
	 */
	final void addFavorite(Goods goods, View view, ImageView favorIcon) {

		// Saves the whole goods object and sets the selected icon directly. The list is neither
		// changed nor refreshed.
		GoodsDB.getInstance(context).save(goods);
		favorIcon.setImageResource(R.drawable.item_goods_favor_sel);
	}

	/**
	 * 删除收藏夹.
	 * 
	 * @param goods
	 */
	final void removeFavorite(Goods goods, View view, ImageView favorIcon) {

		// Deletes by goods id with the same second argument, 1, that isFavorite passes to isSave.
		// It then shows the unselected icon.
		GoodsDB.getInstance(context).delete(goods.getGoodsId(), 1);
		favorIcon.setImageResource(R.drawable.item_goods_favor_bg);
	}

	/**
	 * 是否在收藏夹
	 * 
	 * @param goods
	 */
	boolean isFavorite(Goods goods) {

		try {
			// Queries GoodsDB each time, so the answer reflects toggles made since the last bind.
			// Exceptions are only logged at debug level.
			favorite = GoodsDB.getInstance(context).isSave(goods.getGoodsId(), 1);
		}
		catch (Exception e) {
			Logger.logDebug(e + "");
		}
		return favorite;
	}

	/**
	 * 添加Goods集合.
	 * 
	 * @param results
	 *            List<Goods>项目列表
	 */
	public void addItems(List results) {

		// Appends to the constructor's list without notifying the view.
		goodsList.addAll(results);
	}

	static class FavoriteHolder {

		private LazyImageView photo;
		private ImageView mallBadge;
		private ImageView newBadge;
		ImageView favorIcon;
		private ImageView freeShippingIcon;
		private TextView title;
		private TextView discount;
		private TextView salePrice;
		private TextView originalPrice;
		private TextView countdown;// 倒计时
		private ImageView remindOffIcon;// 未设置提醒
		private ImageView remindOnIcon;// 已设置提醒
	}
}
