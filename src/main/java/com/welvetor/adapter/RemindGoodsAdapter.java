/*
 * Adapts a linked list of Goods to grid rows that show price, discount and start time and toggle a
 * sale-start reminder on tap. getView recycles rows through a ViewHolder and reads the reminder
 * state from GoodsDB for each bound item. Its click either saves the goods, schedules a local
 * notification and animates the selected icon in, or deletes it, cancels the notification and
 * animates the icon out. The row stays unclickable until the icon animation ends, so one tap
 * completes before the next is taken.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welvetor.app.AppContext;
import com.welvetor.bean.Goods;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.DateUtil;
import com.welvetor.common.LocalNotifier;
import com.welvetor.common.Logger;
import com.welvetor.common.StringUtils;
import com.welvetor.common.ToastUtil;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;
import com.welvetor.view.LazyImageView;

import java.util.LinkedList;
import java.util.List;

public class RemindGoodsAdapter extends BaseGoodsAdapter {
	private Context context;
	/**
	 * Held by reference, not copied, so addGoods and outside changes to the list both reach
	 * getCount and getView.
	 */
	private LinkedList goodsList;
	private DisplayImageOptions displayOptions;
	private String currentPrice;
	/**
	 * Shared across all rows: it holds the result of the last isRemindSaved lookup or toggle, not
	 * the state of any one item.
	 */
	private boolean remindSaved = false;

	public RemindGoodsAdapter(Context context, LinkedList goodsList, DisplayImageOptions displayOptions) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			// A new row is inflated only when none is offered for reuse; its views are looked up
			// once and cached in the holder tag.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list, parent, false);
			holder = new ViewHolder();
			holder.imageView = (LazyImageView) convertView.findViewById(R.id.item_goods_img);
			holder.mallIcon = (ImageView) convertView.findViewById(R.id.item_goods_mall);
			holder.newIcon = (ImageView) convertView.findViewById(R.id.item_goods_new);
			holder.favorIcon = (ImageView) convertView.findViewById(R.id.item_goods_favor);
			holder.freeShippingIcon = (ImageView) convertView.findViewById(R.id.item_goods_baoyou);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_goods_title);
			holder.discountView = (TextView) convertView.findViewById(R.id.item_goods_discount);
			holder.currentPriceView = (TextView) convertView.findViewById(R.id.item_goods_cprice);
			holder.originalPriceView = (TextView) convertView.findViewById(R.id.item_goods_oprice);
			holder.remindTimeView = (TextView) convertView.findViewById(R.id.item_goods_remind_time);
			holder.remindNormalIcon = (ImageView) convertView.findViewById(R.id.item_goods_remind_nor);
			holder.remindSelectedIcon = (ImageView) convertView.findViewById(R.id.item_goods_remind_sel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Goods goods = (Goods) goodsList.get(position);
		holder.titleView.setText(goods.getTitle());
		if (StringUtils.isEmpty(goods.getPromoPrice())) {
			currentPrice = goods.getPrice();
		} else {
			currentPrice = goods.getPromoPrice();
		}
		// The size span covers index 0 to 1, which is only the ￥ sign, so for ￥39.9 the sign is
		// drawn at 11dp and the digits keep the view's size.
		String goodsPrice = "￥" + currentPrice;
		SpannableStringBuilder builder = new SpannableStringBuilder(goodsPrice);
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 11.0F));
		// 参数:特效内容 起始位置 结束位置 标记
		builder.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.currentPriceView.setText(builder);

		String oprice = "￥" + goods.getOriginalPrice();
		SpannableStringBuilder oriBuilder = new SpannableStringBuilder(oprice);
		// 创建删除线对象
		StrikethroughSpan lineSpan = new StrikethroughSpan();
		// 参数:特效内容 起始位置 结束位置 标记
		oriBuilder.setSpan(lineSpan, 0, oprice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.originalPriceView.setText(oriBuilder);
		// Both prices must be numeric strings for Float.parseFloat; the original price is passed
		// to calcRatio first.
		float originalPrice = Float.parseFloat(goods.getOriginalPrice());
		float currentPriceNum = Float.parseFloat(currentPrice);
		holder.discountView.setText(CommonUtils.calcRatio(originalPrice, currentPriceNum) + "折");
		holder.remindTimeView.setText(DateUtil.formatTimestamp(goods.getStartTime(), "yyyy-MM-dd HH:mm:ss") + " 开抢");
		holder.remindTimeView.setVisibility(View.VISIBLE);
		holder.favorIcon.setVisibility(View.GONE);
		// Shop type B shows the mall icon; every other value, null included, hides it, since the
		// constant sits on the left of equals.
		if ("B".equals(goods.getShopType())) {
			holder.mallIcon.setVisibility(View.VISIBLE);
		} else {
			holder.mallIcon.setVisibility(View.GONE);
		}
		// The reminder state is read from GoodsDB on every bind, because a recycled row may still
		// carry the icon state of another item.
		if (isRemindSaved(goods)) {
			holder.remindSelectedIcon.setVisibility(View.VISIBLE);
		} else {
			holder.remindSelectedIcon.setVisibility(View.GONE);
		}

		holder.imageView.setLazyLoad(AppContext.noImageMode);
		// Images load only when loadImages is set; the suffix is appended to the picture URL, so
		// .../a.jpg becomes .../a.jpg_290x290.jpg.
		if (loadImages) {
			BaseGoodsAdapter.PerformClickListener performClickListener = new BaseGoodsAdapter.PerformClickListener(convertView);
			holder.imageView.displayImage(goods.getPicUrl() + "_290x290.jpg", displayOptions, performClickListener);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Disabled here and re-enabled in the animation's end listener, so a second tap
				// cannot toggle the reminder again mid-animation.
				view.setClickable(false);
				if (isRemindSaved(goods)) {
					cancelRemind(goods, view, holder.remindSelectedIcon);
				} else {
					setRemind(goods, view, holder.remindNormalIcon, holder.remindSelectedIcon);
				}
			}
		});
		return convertView;
	}

	/**
	 * Used when a reminder is cancelled: plays remind_icon_in on the selected icon, then hides it
	 * and makes the row clickable again.
	 */
	private void animateRemindIn(final View view, final ImageView remindIcon) {
		Animation in = AnimationUtils.loadAnimation(context, R.anim.remind_icon_in);
		remindIcon.startAnimation(in);
		in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
				remindIcon.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Used when a reminder is set: shows and animates the normal icon with remind_icon_out, then
	 * swaps it for the selected icon and re-enables the row.
	 */
	private void animateRemindOut(final View view, final ImageView animatedIcon, final ImageView endIcon) {
		animatedIcon.setVisibility(View.VISIBLE);
		Animation out = AnimationUtils.loadAnimation(context, R.anim.remind_icon_out);
		animatedIcon.startAnimation(out);
		out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setClickable(true);
				animatedIcon.setVisibility(View.GONE);
				endIcon.setVisibility(View.VISIBLE);
			}
		});
	}

	final void setRemind(Goods goods, View view, ImageView normalIcon, ImageView selectedIcon) {
		// The goods is saved to the database before LocalNotifier schedules the notification; the
		// toast tells the user the alert comes 5 minutes ahead.
		GoodsDB.getInstance(context).save(goods);
		remindSaved = true;
		animateRemindOut(view, normalIcon, selectedIcon);
		LocalNotifier.setLocalNotification(context, goods);
		ToastUtil.showToast(context, "设置成功,系统将提前5分钟通知您");
	}

	private void cancelRemind(Goods goods, View view, ImageView selectedRemindIcon) {
		// Deletes by goods id with the same value 1 that isRemindSaved queries, so the next bind
		// shows the reminder as off.
		GoodsDB.getInstance(context).delete(goods.getGoodsId(), 1);
		remindSaved = false;
		animateRemindIn(view, selectedRemindIcon);
		LocalNotifier.cancelLocalNotification(context, goods);
		ToastUtil.showToast(context, "该宝贝开卖提醒已关闭");
	}

	private boolean isRemindSaved(Goods goods) {
		try {
			remindSaved = GoodsDB.getInstance(context).isSave(goods.getGoodsId(), 1);
		} catch (Exception e) {
			Logger.logDebug("" + e);
		}
		return remindSaved;
	}

	public void addGoods(List goods) {
		// Appends to the shared list; the adapter view shows the new rows only after it is told
		// the data changed.
		goodsList.addAll(goods);
	}

	static class ViewHolder {
		private LazyImageView imageView;
		private ImageView mallIcon;
		private ImageView newIcon;
		private ImageView freeShippingIcon;
		private ImageView favorIcon;
		private TextView titleView;
		private TextView discountView;
		private TextView currentPriceView;
		private TextView originalPriceView;
		private TextView remindTimeView;
		ImageView remindNormalIcon;
		ImageView remindSelectedIcon;
	}
}
