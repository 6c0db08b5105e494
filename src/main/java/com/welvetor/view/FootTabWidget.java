/*
 * Horizontal bottom tab bar. For each label it inflates an item showing an icon and text, plus an
 * indicator image, with the first tab selected. Labels come from a fixed array resource when built
 * in code, or from the bottom_labels XML attribute, which must be present and non-empty. A tap
 * restyles the tabs through setSelectedTab and then notifies the OnTabSelectListener. Indicators
 * can be toggled per position, and measuring keeps the bar at least as tall as its background.
 */
package com.welvetor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvetor.app.AppException;
import com.welvetor.common.Logger;
import com.welvetor.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单条的整块Widget
 */
public class FootTabWidget extends LinearLayout {
	/** 图标 */
	private int[] tabIcons = { R.drawable.tab_bottom_jiu,
			R.drawable.tab_bottom_shijiu, R.drawable.tab_bottom_index,
			R.drawable.tab_bottom_yugao,
			R.drawable.tab_bottom_me };
	/**
	 * The three lists are filled in the same loop, so index i in each refers to tab i.
	 */
	private List tabNameViews = new ArrayList();
	private List tabIndicators = new ArrayList();
	private List tabItemViews = new ArrayList();
	/**
	 * This must be set before initTabs runs, because initTabs reads its length.
	 */
	private CharSequence[] tabTexts;
	/**
	 * Applied through setTextSize, so the unit is scaled pixels.
	 */
	private int textSize = 8;
	OnTabSelectListener listener;

	/**
	 * 在Java中使用
	 * 
	 * @param context
	 */
	public FootTabWidget(Context context) {
		super(context);

		// 没有XML参数时, 使用首页底部菜单的文字
		tabTexts = context.getResources().getTextArray(R.array.index_tab_bottom_labels);
		initTabs(context);
	}

	/**
	 * 在Android中通过XML文件使用
	 * 
	 * @param context
	 * @param attrs
	 */
	public FootTabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attributes are read first because initTabs needs tabTexts. A missing label array throws
		// before any tab is built.
		readAttributes(context, attrs);
		initTabs(context);
	}

	/**
	 * 在Android中通过XML文件使用
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public FootTabWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		readAttributes(context, attrs);
		initTabs(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initTabs(final Context context) {
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.tab_bottom_bg);
		LayoutInflater inflater = LayoutInflater.from(context);

		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 1;
		params.gravity = Gravity.CENTER;
		// The labels must not outnumber the five entries in tabIcons, or tabIcons[i] throws.
		int count = tabTexts.length;

		for (int i = 0; i < count; i++) {
			View layout = inflater.inflate(R.layout.activity_tab_item, null);
			final CheckedTextView tabView = (CheckedTextView) layout
					.findViewById(R.id.item_name);
			
			Drawable icon = context.getResources().getDrawable(tabIcons[i]);
			tabView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null,
					null);
			tabView.setText(tabTexts[i]);
			
			// 拿到指示图标
			final ImageView indicator = (ImageView) layout
					.findViewById(R.id.indicate_img);
			addView(layout, params);
			// The tag stores the tab index, which both the click handler and setSelectedTab read
			// back to identify the tab.
			tabView.setTag(i);
			tabNameViews.add(tabView);
			tabIndicators.add(indicator);
			tabItemViews.add(layout);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int index = (Integer) tabView.getTag();
					// The styles are updated before the listener runs, so the listener sees the
					// new selection already shown.
					setSelectedTab(context, index);
					if (listener != null) {
						listener.onTabSelected(index);
					}
				}
			});
			
			// 初始化时，第一个选中
			if (i == 0) {
				tabView.setChecked(true);
				// Selected tabs are drawn in red and all others in black, and setSelectedTab uses
				// the same colours.
				tabView.setTextColor(Color.rgb(0xff, 0x33, 0x33));
			} else {
				tabView.setChecked(false);
				tabView.setTextColor(Color.BLACK);
			}
			tabView.setTextSize(textSize);
		}
	}

	/**
	 * 读取XML中的选项参数
	 * 
	 * @param context
	 * @param attrs
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabWidget, 0, 0);

		tabTexts = a.getTextArray(R.styleable.TabWidget_bottom_labels);
		
		// Missing or empty texts are logged and fail here, before initTabs would read tabTexts. Each
		// branch recycles the array exactly once.
		if (tabTexts == null || tabTexts.length <= 0) {
			try {
				throw new AppException("底部菜单的文字数组未添加...");
			} catch (AppException e) {
				throw new IllegalStateException(e);
			} finally {
				Logger.logInfo(FootTabWidget.class.getSimpleName() + " 出错");
				a.recycle();
			}
		} else {
			a.recycle();
		}
	}

	/**
	 * 显示指定位置的指示器
	 * 
	 * @param context
	 * @param position
	 * @param visible
	 */
	public void setIndicatorVisible(final Context context, final int position,
	        final boolean visible) {
		// A position at or beyond the number of tabs is ignored.
		if (tabIndicators.size() <= position) {
			return;
		}

		ImageView indicator = (ImageView) tabIndicators.get(position);
		indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置选中的控件样式
	 */
	public void setSelectedTab(Context context, final int position) {
		int count = tabNameViews.size();

		for (int i = 0; i < count; i++) {
			CheckedTextView tabView = (CheckedTextView) tabNameViews
					.get(i);

			// Only the tab whose tag equals the position is checked, and every other tab is
			// cleared. A position that matches no tag leaves all tabs unchecked.
			if ((Integer)tabView.getTag() == position) {
				Logger.logInfo(tabTexts[position] + " is selected...");
				tabView.setChecked(true);
				tabView.setTextColor(Color.rgb(0xff, 0x33, 0x33));
			} else {
				tabView.setChecked(false);
				tabView.setTextColor(Color.BLACK);
			}
		}
	}

	/**
	 * 测量一个View和它的所有子View的大小
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int parentWidth = 0;
		int parentHeight = 0;

		// super runs first so that getMeasuredWidth below reflects the measured children.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// 父类容器修饰符为EXACTLY
		if (widthMode == MeasureSpec.EXACTLY) {
			parentWidth = widthSize;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			parentHeight = heightSize;
		}

		// Width is the larger of the content width and an exact parent width. Height is the larger
		// of the background's intrinsic height and an exact parent height. For example, an AT_MOST
		// 100 px height with a 48 px background gives 48 px.
		setMeasuredDimension(Math.max(getMeasuredWidth(), parentWidth),
				Math.max(getBackground().getIntrinsicHeight(), parentHeight));
	}

	/**
	 * Tab选中的时候触发
	 */
	public interface OnTabSelectListener {
		void onTabSelected(int index);
	}

	/**
	 * 增加切换按钮的监听事件
	 * 
	 * @param listener
	 */
	public void setOnTabSelectListener(final OnTabSelectListener listener) {
		// This replaces any earlier listener, and null turns notification off.
		this.listener = listener;
	}
}
