/*
 * Builds a bar of equal-width text tabs above a ViewPager of fragments. A tab click sets the
 * pager's current item, and the pager's page-change callback recolours the tabs, so both paths end
 * in selectTab. The style setters are read only when setTabs creates the tabs, so they must be
 * called before it.
 */
package com.welvetor.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvetor.adapter.FragmentListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部文字标签条,下方是可左右滑动的Fragment页面;点标签或滑动页面都会切换选中的标签.
 */
public class SlidingTabView extends LinearLayout {
	private LinearLayout tabBar;
	private ViewPager pager;
	private List<TextView> tabViews = new ArrayList<TextView>();
	/** Passed to setTextSize, so it is in sp. */
	private int tabTextSize = 14;
	private int tabTextColor = Color.BLACK;
	private int selectedTabTextColor = Color.RED;
	/**
	 * 0 until setTabBackground is called, in which case setBackgroundResource leaves the tabs with
	 * no background.
	 */
	private int tabBackground;

	public SlidingTabView(Context context) {
		super(context);
		init(context);
	}

	public SlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		tabBar = new LinearLayout(context);
		// 40 dp converted to pixels; e.g. a density of 2.0 gives an 80 px bar.
		addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (40 * getResources().getDisplayMetrics().density)));
		pager = new ViewPager(context);
		// FragmentPagerAdapter adds each page's fragment to the view with this id.
		pager.setId(View.generateViewId());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Height 0 with weight 1 gives the pager all the height left below the tab bar.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setTabTextSize(int size) {
		tabTextSize = size;
	}

	public void setTabTextColor(int color) {
		tabTextColor = color;
	}

	public void setSelectedTabTextColor(int color) {
		selectedTabTextColor = color;
	}

	public void setTabBackground(int resId) {
		tabBackground = resId;
	}

	public void setTabBarBackground(int resId) {
		tabBar.setBackgroundResource(resId);
	}

	/**
	 * 标签名与Fragment按位置一一对应;第一个标签选中.
	 */
	public void setTabs(List<String> names, List<Fragment> fragments) {
		for (int i = 0; i < names.size(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(names.get(i));
			tab.setTextSize(tabTextSize);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(tabBackground);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the bar evenly among the tabs.
			tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			tabViews.add(tab);
		}
		// The view's context must be a FragmentActivity for this cast; the fragments are copied
		// into a new list before they reach the adapter.
		pager.setAdapter(new FragmentListPagerAdapter(
				((FragmentActivity) getContext()).getSupportFragmentManager(),
				new ArrayList<Fragment>(fragments)));
		// The pager starts on item 0, so the first tab is marked to match.
		selectTab(0);
	}

	/**
	 * The selected tab is marked selected (for a state_selected background) and recoloured.
	 */
	private void selectTab(int position) {
		for (int i = 0; i < tabViews.size(); i++) {
			// setSelected drives any state_selected background, and the text colour is set by hand
			// on every tab at each change.
			tabViews.get(i).setSelected(i == position);
			tabViews.get(i).setTextColor(i == position ? selectedTabTextColor : tabTextColor);
		}
	}
}
