/*
 * Binds flash-sale goods rows with the same price, discount, mall badge and photo handling as the
 * favourites list. It adds a sale-state section chosen from compareDates on the start and end
 * times: a start-time caption, an ended caption with greyed text, or a visible favourite icon. The
 * favourite icon is always drawn selected and acts as a remove button through
 * FlashSaleRemoveListener, which edits goodsList directly. Row clicks go to
 * FlashSaleClickListener. startStatus, endStatus and finalPrice are scratch fields overwritten on
 * each bind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Goods;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.DateUtil;
import com.welvetor.common.StringUtils;
import com.welvetor.ui.R;
import com.welvetor.view.LazyImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 * FlashSale List adapter<br>
 * 
 */
public class FlashSaleAdapter extends BaseGoodsAdapter {

	/**
	 * Package-private so that FlashSaleRemoveListener can remove entries by position. It is the
	 * same list the caller passed in.
	 */
	LinkedList goodsList;

	Context context;

	private int startStatus;// 活动开始状态
	private int endStatus;// 活动结束状态
	private String finalPrice;
	private DisplayImageOptions displayOptions;

	public FlashSaleAdapter(Context context, LinkedList goodsList, DisplayImageOptions displayOptions) {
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

		FlashSaleHolder goodsHolder;

		if (view == null) {

			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			view = inflater.inflate(R.layout.item_list, parent, false);

			goodsHolder = new FlashSaleHolder();
			goodsHolder.container = (LinearLayout) view.findViewById(R.id.item_goods);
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

			goodsHolder = (FlashSaleHolder) view.getTag();
		}

		Goods goods = (Goods) goodsList.get(position);

		// 名称
		goodsHolder.title.setText(goods.getTitle());

		//现价
		if (StringUtils.isEmpty(goods.getPromoPrice())) {
			finalPrice = goods.getPrice();
		} else {
			finalPrice = goods.getPromoPrice();
		}
		// 收藏
		goodsHolder.favorIcon.setImageResource(R.drawable.item_goods_favor_sel);

		// 现价
		String curPrice = "￥" + finalPrice;
		SpannableStringBuilder curBuilder = new SpannableStringBuilder(curPrice);
		AbsoluteSizeSpan curSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 11.0F)); // 设置字体大小
		// Only index 0, the ￥, gets the 11dp size span.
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
		// A price that does not parse as a float throws NumberFormatException and aborts this
		// bind.
		float curPriceNum = Float.parseFloat(finalPrice);
		goodsHolder.discount.setText(CommonUtils.calcRatio(oriPriceNum, curPriceNum) + "折");
		
		startStatus = DateUtil.compareDates(goods.getStartTime());
		// Both statuses are computed before the branches below, and only the values 2 and 3 are
		// tested.
		endStatus = DateUtil.compareDates(goods.getEndTime());
		
		// B类商品显示商城标识
		if ("B".equals(goods.getShopType())) {
			goodsHolder.mallBadge.setVisibility(View.VISIBLE);
		} else {
			goodsHolder.mallBadge.setVisibility(View.GONE);
		}

		// The layout's colours, which only an ended sale greys below; a recycled row may be grey.
		goodsHolder.title.setTextColor(context.getResources().getColor(R.color.item_goods_title_black_color));
		goodsHolder.salePrice.setTextColor(context.getResources().getColor(R.color.item_goods_price_red_color));
		// A start status of 2 wins only when the end status is not 3, so an ended sale always
		// takes the ended branch. For example, start 2 with end 3 shows 活动已结束, while start 2 with
		// end 1 shows the formatted start time followed by 开抢.
		if (startStatus == 2 && endStatus != 3) {
			// 没有开抢 显示开抢时间

			goodsHolder.favorIcon.setVisibility(View.GONE);
			goodsHolder.countdown.setText(DateUtil.formatTimestamp(goods.getStartTime(), "yyyy-MM-dd HH:mm:ss") + " 开抢");
			goodsHolder.countdown.setVisibility(View.VISIBLE);
		} else if (endStatus == 3) {
			// 已经结束 显示活动已结束

			goodsHolder.title.setTextColor(context.getResources().getColor(R.color.common_grey));
			goodsHolder.salePrice.setTextColor(context.getResources().getColor(R.color.common_grey));
			goodsHolder.favorIcon.setVisibility(View.GONE);
			goodsHolder.countdown.setText("活动已结束");
			goodsHolder.countdown.setVisibility(View.VISIBLE);
		} else {
			// 其他状态 显示收藏图标
			goodsHolder.favorIcon.setVisibility(View.VISIBLE);
			// Every branch sets the visibility of both favorIcon and countdown, so a recycled row
			// never keeps the previous item's caption.
			goodsHolder.countdown.setVisibility(View.GONE);
		}

		goodsHolder.photo.setLazyLoad(AppContext.noImageMode);

		if (loadImages) {
			// Forwards a photo click to the row, so it takes the same path as a row click.
			PerformClickListener listener = new PerformClickListener(view);	
			goodsHolder.photo.displayImage(goods.getPicUrl() + "_290x290.jpg",
					displayOptions, listener);
		}

		
		// 监听
		goodsHolder.favorIcon.setOnClickListener(new FlashSaleRemoveListener(this, goods, position));
	
		// Rebuilding both listeners on each bind keeps the captured goods and position matched to
		// the row's current item.
		view.setOnClickListener(new FlashSaleClickListener(this, goods));

		return view;
	}

	/**
	 * 添加Goods集合.
	 * @param results
	 *            List<Goods>项目列表
	 */
	public void addItems(List results) {

		// Appends to goodsList without notifying the view.
		goodsList.addAll(results);
	}

	static class FlashSaleHolder {

		private LinearLayout container;
		private LazyImageView photo;//图片
		private ImageView mallBadge;//商城标识
		private ImageView newBadge;//新
		private ImageView favorIcon;//收藏按钮
		private ImageView freeShippingIcon;//包邮
		private TextView title;//标题
		private TextView discount;//折扣
		private TextView salePrice;//现价
		private TextView originalPrice;//原价
		private TextView countdown;// 倒计时
		private ImageView remindOffIcon;
		private ImageView remindOnIcon;
	}
}
