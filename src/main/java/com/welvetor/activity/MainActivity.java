/*
 * Hosts the five bottom-tab screens in one container. A FootTabWidget reports taps through
 * onTabSelected, which hides every fragment already created, then either creates the chosen one on
 * first use or shows it again, and commits. Fragments live in fields and are only hidden, never
 * removed, so each keeps its state across switches. currentIndex is the shared state: it comes
 * from the defaults, the Type extra or saved state, is reapplied on each resume and drives the
 * back-key chain.
 */
package com.welvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.welvetor.activity.base.BaseFragmentActivity;
import com.welvetor.activity.fragment.HomeFragment;
import com.welvetor.activity.fragment.MgFragment;
import com.welvetor.activity.fragment.PagedGridFragment;
import com.welvetor.activity.fragment.SettingFragment;
import com.welvetor.activity.fragment.YugaoFragment;
import com.welvetor.app.AppConfig;
import com.welvetor.common.ExitDialogHelper;
import com.welvetor.ui.R;
import com.welvetor.view.FootTabWidget;

/**
 * 首页
 * 
 */
public class MainActivity extends BaseFragmentActivity implements FootTabWidget.OnTabSelectListener {
	
	private HomeFragment homeFragment;
	private PagedGridFragment shiJiuFragment;
	private MgFragment mgFragment;
	private YugaoFragment yugaoFragment;
	private SettingFragment settingFragment;
	private FootTabWidget tabWidget;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Index of the shown tab, 0 to 4; any other value hides every fragment and shows none.
	 */
	private int currentIndex = AppConfig.defaultIndex;
	/**
	 * Whether the footer red dot at AppConfig.indicatorTabIndex is shown; it is applied on every
	 * resume.
	 */
	private boolean tabFlag = AppConfig.indicatorVisible;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        // A Type extra picks the starting tab, e.g. 2 opens the MgFragment tab; extras without
        // Type fall back to the default index.
        if (intent.getExtras() != null) {
        	currentIndex = intent.getIntExtra("Type", AppConfig.defaultIndex);
        }
        fragmentManager = getSupportFragmentManager();
        tabWidget = (FootTabWidget)findViewById(R.id.tab_widget);
        
        initTabWidget();
    }  	

	/**
	 * 初始化底部切换标签
	 */
	private void initTabWidget() {
		tabWidget.setOnTabSelectListener(this);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming re-runs the selection for currentIndex, so a restored index is shown again.
		// onTabSelected does not move the footer highlight, hence the setSelectedTab call right
		// after.
		onTabSelected(currentIndex);
		tabWidget.setSelectedTab(this, currentIndex);
		//设置底部小红点是否显示
		tabWidget.setIndicatorVisible(this, AppConfig.indicatorTabIndex, tabFlag);
		getPageTracker().onPageResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		getPageTracker().onPagePause();
	}
	
	@Override
    public void onTabSelected(int index) {
    	// A fresh transaction is begun on each call; it is kept in a field but used only within
    	// this method.
    	transaction = fragmentManager.beginTransaction();
    	hideFragments(transaction);
		switch (index) {
			case 0:
				if (homeFragment == null) {
					homeFragment = new HomeFragment();
					transaction.add(R.id.center_layout, homeFragment);
				} else {
					transaction.show(homeFragment);
				}
				getPageTracker().setCurrentPage(AppConfig.StatEvents.eventJiu);
				break;
	
			case 1:
				if (shiJiuFragment == null) {
					shiJiuFragment = new PagedGridFragment();
					transaction.add(R.id.center_layout, shiJiuFragment);
				} else {
					transaction.show(shiJiuFragment);
				}
				getPageTracker().setCurrentPage(AppConfig.StatEvents.eventShiJiu);
				break;
	
			case 2:
				if (mgFragment == null) {
					mgFragment = new MgFragment();
					transaction.add(R.id.center_layout, mgFragment);
				} else {
					transaction.show(mgFragment);
				}
				getPageTracker().setCurrentPage(AppConfig.StatEvents.eventMg);
				break;
	
			case 3:
				if (yugaoFragment == null) {
					yugaoFragment = new YugaoFragment();
					transaction.add(R.id.center_layout, yugaoFragment);
				} else {
					transaction.show(yugaoFragment);
				}
				getPageTracker().setCurrentPage(AppConfig.StatEvents.eventYuGao);
				break;
			case 4:
				if (settingFragment == null) {
					settingFragment = new SettingFragment();
					transaction.add(R.id.center_layout, settingFragment);
				} else {
					transaction.show(settingFragment);
				}
				getPageTracker().setCurrentPage(AppConfig.StatEvents.eventMe);
				break;
	
			default:
				break;
		}
		
		// Stored even when the index matched no case, and handed to setSlidingMode before the
		// commit.
		currentIndex = index;
		setSlidingMode(currentIndex);
		transaction.commit();
	}
	
	
	/**
     * 隐藏所有的Fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
        	transaction.hide(homeFragment);
        }
        if (shiJiuFragment != null) {
        	transaction.hide(shiJiuFragment);
        }
        if (mgFragment != null) {
        	transaction.hide(mgFragment);
        }
        if (yugaoFragment != null) {
        	transaction.hide(yugaoFragment);
        }
        if (settingFragment != null) {
        	transaction.hide(settingFragment);
        }
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the tab index is saved. onRestoreInstanceState runs after onCreate and before
		// onResume, so the saved index overrides the Type extra and is then shown by onResume; a
		// missing key restores 0.
		outState.putInt("index", currentIndex);
	}
    
    @Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		currentIndex = savedInstanceState.getInt("index");
	}
    
    @Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	}
    
    /**
     * Only back runs this chain: it closes the open menu, else on a tab other than 2 jumps to tab
     * 2, else opens the exit dialog. Other keys are left to the system.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			getSlidingMenu().showContent();
		} else if(keyCode == KeyEvent.KEYCODE_BACK && currentIndex!=2) {
			onTabSelected(2);
			// Keeps the footer highlight in step with the fragment just shown.
			tabWidget.setSelectedTab(this, 2);
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			ExitDialogHelper.showExitDialog(this);
		}
		return false;
	}
	
}
