/*
 * Shows the discount favorites screen as three sliding tabs, each a GoodsListFragment told by its
 * "type" argument (1, 2 or 3) which list to show. When started with the boolean extra favor_noti
 * set, it hides the return button and, on back, opens the main screen with type 2 before
 * finishing; otherwise back just finishes.
 */
package com.welvetor.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.welvetor.activity.fragment.GoodsListFragment;
import com.welvetor.app.Navigator;
import com.welvetor.common.CommonUtils;
import com.welvetor.ui.R;
import com.welvetor.view.SlidingTabView;
import com.welvetor.view.swipebacklayout.SwipeBackActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 折扣收藏夹
 * 
 */
public class FavorActivity extends SwipeBackActivity {

	private Context context;
	private SlidingTabView tabView;
	/**
	 * Read from the favor_noti extra and cleared on the first back, so the main screen is launched
	 * at most once.
	 */
	private boolean fromNotification = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favor);
		context = this;
		setBarTitle(CommonUtils.getStringRes(context, R.string.favor_title));
		fromNotification = getIntent().getBooleanExtra("favor_noti", fromNotification);
		if(fromNotification){
			showReturnBtn(false);
		} 
		
		tabView = (SlidingTabView)findViewById(R.id.SlidingTabView);
		
		GoodsListFragment allFragment = new GoodsListFragment();
		GoodsListFragment remindFragment = new GoodsListFragment();
		GoodsListFragment buyingFragment = new GoodsListFragment();
		
		// Fragments and tab names are matched by position: type 1 goes with 全部, 2 with 开抢提醒, 3
		// with 抢购中, so a new tab needs an entry in both lists at the same index.
		Bundle argsAll = new Bundle();
		argsAll.putInt("type", 1);
		allFragment.setArguments(argsAll);
		Bundle argsRemind = new Bundle();
		argsRemind.putInt("type", 2);
		remindFragment.setArguments(argsRemind);
		Bundle argsBuying = new Bundle();
		argsBuying.putInt("type", 3);
		buyingFragment.setArguments(argsBuying);
		
		List<Fragment> fragmentSet = new ArrayList<Fragment>();
		fragmentSet.add(allFragment);
		fragmentSet.add(remindFragment);
		fragmentSet.add(buyingFragment);
		
		List<String> tabNames = new ArrayList<String>();
		tabNames.add("全部");
		tabNames.add("开抢提醒");
		tabNames.add("抢购中");
		
		
		tabView.setTabTextSize(12);
		tabView.setTabTextColor(Color.rgb(102, 102, 102));
		tabView.setSelectedTabTextColor(Color.rgb(255, 0, 80));
		tabView.setTabBackground(R.drawable.tab_bg);
		tabView.setTabBarBackground(R.drawable.favor_tab_bg);
		tabView.setTabs(tabNames,fragmentSet);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (fromNotification) {
			fromNotification = false;
			Navigator.startMainActivityWithType(FavorActivity.this, 2);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled on key down and sent through onBackPressed, so the notification path
		// also runs for the hardware key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}
		return false;
	}

	protected void setBarTitle(String title) {
		try {
			getTitleBar().setTitle(title, 15);
		} catch (NullPointerException e) {
			// 标题栏不存在时忽略
		}
	}
}
