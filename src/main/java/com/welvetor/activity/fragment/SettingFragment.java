/*
 * Builds the settings screen: a title bar, switches for push, night mode and no-image mode, and
 * rows that open web pages, favorites, feedback, the update check, the about screen or cache
 * clearing. onViewCreated binds the title and items before refreshCacheSize and
 * setSwitchListeners, because both use the views bound there. The switches get their stored state
 * before they get their listeners, so the initial setChecked calls do not trigger the listeners.
 * The cache size is requested asynchronously through a reflective PackageManager call, whose
 * observer posts the result to SettingHandler, which writes the text into cacheLengthView.
 */
package com.welvetor.activity.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvetor.activity.base.BaseFragment;
import com.welvetor.app.AppConfig;
import com.welvetor.app.Navigator;
import com.welvetor.common.BrightnessHelper;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.Logger;
import com.welvetor.thirdparty.ThirdPartyAgents;
import com.welvetor.ui.R;
import com.welvetor.view.ScrollingTextView;
import com.welvetor.view.SwitchButton;

import java.lang.reflect.Method;

public class SettingFragment extends BaseFragment implements
		OnClickListener {
	private static final String TAG = SettingFragment.class.getSimpleName();

	/**
	 * Package-visible because the switch listeners read it.
	 */
	Activity activity;
	
	private View rootView;

	private ImageView topTitleBack;

	private ImageView topTitleLogo;

	private ScrollingTextView titleText;

	private SwitchButton pushSwitch;

	private SwitchButton nightModeSwitch;

	private SwitchButton noImageSwitch;

	private TextView versionView;

	private RelativeLayout favorLayout;

	private RelativeLayout feedbackLayout;

	private RelativeLayout checkVersionLayout;

	private LinearLayout orderListLayout;

	private LinearLayout logisticsLayout;

	private LinearLayout shoppingTrolleyLayout;

	private RelativeLayout clearDataLayout;

	private RelativeLayout guideLayout;

	/**
	 * Package-visible so SettingHandler can write the cache size into it.
	 */
	TextView cacheLengthView;

	/**
	 * Created with the fragment, so it delivers messages on the looper of the thread that
	 * constructs the fragment; CacheSizeObserver relies on it to move the result off the binder
	 * callback thread.
	 */
	private Handler handler = new SettingHandler(this);

	BrightnessHelper brightnessHelper;

	public SettingFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanstate) {
		
		rootView = inflater.inflate(R.layout.list_setting, container, false);
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		activity = getActivity();
		brightnessHelper = new BrightnessHelper(activity);

		bindTitleBar();
		bindSettingItems();
		refreshCacheSize();

		setSwitchListeners();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	protected void refreshCacheSize() {
		// Only starts the query; the displayed size changes later, when SettingHandler receives
		// the result.
		queryCacheSize(AppConfig.packageName);
	}

	protected void bindSettingItems() {

		pushSwitch = (SwitchButton) rootView
				.findViewById(R.id.setting_push);
		// Checked means push disabled, the same sense PushSwitchListener uses.
		pushSwitch.setChecked(ThirdPartyAgents
				.isPushDisabled(activity));

		nightModeSwitch = (SwitchButton) rootView
				.findViewById(R.id.setting_nightMode);
		nightModeSwitch.setChecked(getAppHelper()
				.isNightMode());

		noImageSwitch = (SwitchButton) rootView
				.findViewById(R.id.setting_no_img);
		noImageSwitch.setChecked(getAppHelper()
				.isNoImgMode());

		versionView = (TextView) rootView.findViewById(R.id.setting_ver);
		versionView.setText(CommonUtils.getStringRes(
				activity, R.string.app_version));

		favorLayout = (RelativeLayout) rootView
				.findViewById(R.id.setting_favor);
		favorLayout.setOnClickListener(this);
		
		feedbackLayout = (RelativeLayout) rootView
				.findViewById(R.id.setting_feedback);
		feedbackLayout.setOnClickListener(this);

		checkVersionLayout = (RelativeLayout) rootView
				.findViewById(R.id.setting_checkVersion);
		checkVersionLayout.setOnClickListener(this);
		
		shoppingTrolleyLayout = (LinearLayout) rootView
				.findViewById(R.id.setting_shopping_trolley);
		shoppingTrolleyLayout.setOnClickListener(this);

		logisticsLayout = (LinearLayout) rootView
				.findViewById(R.id.setting_logistics);
		logisticsLayout.setOnClickListener(this);
		
		orderListLayout = (LinearLayout) rootView
				.findViewById(R.id.setting_olist);
		orderListLayout.setOnClickListener(this);

		clearDataLayout = (RelativeLayout) rootView
				.findViewById(R.id.setting_clear_data);
		clearDataLayout.setOnClickListener(this);

		cacheLengthView = (TextView) rootView
				.findViewById(R.id.setting_cache_length);

		guideLayout = (RelativeLayout) rootView
				.findViewById(R.id.setting_guide);
		guideLayout.setOnClickListener(this);
	}

	protected void bindTitleBar() {
		titleText = (ScrollingTextView) rootView
				.findViewById(R.id.top_title_text);
		topTitleLogo = (ImageView) rootView
				.findViewById(R.id.top_title_logo);

		topTitleBack = (ImageView) rootView
				.findViewById(R.id.top_title_back);
		topTitleBack.setImageResource(R.drawable.transparent);

		titleText.setText(R.string.title_me);
		titleText.setVisibility(View.VISIBLE);
		topTitleLogo.setVisibility(View.GONE);
	}

	/**
	 * Each row opens its target through Navigator or ThirdPartyAgents; most also record a tracking
	 * event, but the favorites and guide rows do not.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.setting_shopping_trolley:
			Navigator.startWebViewActivity(activity,
					AppConfig.TaoBaoUrls.cartUrl);
			getPageTracker().trackEvent(AppConfig.StatEvents.eventShopping);
			break;

		case R.id.setting_logistics:
			Navigator.startWebViewActivity(activity,
					AppConfig.TaoBaoUrls.orderListUrlSta5);
			getPageTracker().trackEvent(AppConfig.StatEvents.eventLogistics);
			break;

		case R.id.setting_olist:
			Navigator.startWebViewActivity(activity,
					AppConfig.TaoBaoUrls.orderListUrlSta4);
			getPageTracker().trackEvent(AppConfig.StatEvents.eventOlist);
			break;

		case R.id.setting_favor:
			Navigator.startFavorActivity(activity);
			break;

		case R.id.setting_checkVersion:
			getToaster().show("正在检测新版本,请稍侯...");
			ThirdPartyAgents.forceCheckUpdate(activity);
			getPageTracker().trackEvent(AppConfig.StatEvents.eventCheckVersion);
			break;

		case R.id.setting_feedback:
			ThirdPartyAgents.openFeedback(activity);
			getPageTracker().trackEvent(AppConfig.StatEvents.eventFeedBack);
			break;

		case R.id.setting_clear_data:
			getToaster().show("正在清除缓存,请稍候...");
			// queryCacheSize returns before the new size arrives, so the success toast appears
			// before the label is updated.
			Navigator.clearAllData();
			queryCacheSize(AppConfig.packageName);
			getToaster().show("清除成功");
			getPageTracker().trackEvent(AppConfig.StatEvents.eventClearData);
			break;

		case R.id.setting_guide:
			Navigator.startAboutActivity(activity);
			break;
			
		default:
			break;
		}
	}

	private void setSwitchListeners() {
		pushSwitch
				.setOnCheckedChangeListener(new PushSwitchListener(this));

		nightModeSwitch
				.setOnCheckedChangeListener(new NightModeSwitchListener(this));

		// The night-mode and no-image switches use their own listener classes, and each listener
		// is given this fragment.
		noImageSwitch
				.setOnCheckedChangeListener(new NoImageModeSwitchListener(this));
	}

	public void queryCacheSize(String packName) {
		PackageManager pm = activity.getPackageManager();
		try {
			// getPackageSizeInfo is not public API, so it is called via reflection
			Method getPackageSizeInfo = pm.getClass()
					.getMethod(
							"getPackageSizeInfo",
							new Class[] { String.class,
									android.content.pm.IPackageStatsObserver.class });
			// The observer passed here is a CacheSizeObserver; any reflection or invocation
			// failure, including the method not existing, is only logged, and the label keeps its
			// current text.
			getPackageSizeInfo.invoke(pm, new Object[] { packName,
					new CacheSizeObserver() });
		} catch (Exception e) {
			Logger.logError("getpkginfo--" + e);
		}
	}

	/**
	 * Formats a byte count in 1024-based units, with two decimals for KB, MB and GB. The
	 * quotient's float text is padded with zeros and cut two places after its decimal point: 1536
	 * gives 1.5, which is padded to 1.5000 and cut to 1.50KB. Values below 1024, including zero
	 * and negatives, are printed as whole bytes, for example 500B.
	 */
	public static String formatFileSize(long size) {
		String str = null;

		if (size >= 1024 * 1024 * 1024) {
			// Position of the decimal point in the quotient's text, used to keep exactly two
			// digits after it.
			int len = String.valueOf(size / (1024 * 1024.0F * 1024)).indexOf(
					".");
			str = (size / (1024 * 1024.0F * 1024) + "000").substring(0, len + 3)
					+ "GB";

		} else if (size >= 1024 * 1024) {
			int len = String.valueOf(size / (1024 * 1024.0F)).indexOf(".");
			str = (size / (1024 * 1024.0F) + "000").substring(0, len + 3)
					+ "MB";

		} else if (size >= 1024) {
			int len = String.valueOf(size / (1024 * 1.0F)).indexOf(".");
			str = (size / (1024 * 1.0F) + "000").substring(0, len + 3)
					+ "KB";

		} else if (size < 1024) {
			str = Long.toString(size) + "B";
		}
		return str;
	}

	/**
	 * Receives the stats from the package manager and forwards them to handler as message 1 under
	 * the key PackageStats, which SettingHandler reads back; the view is updated there, not here.
	 */
	class CacheSizeObserver extends android.content.pm.IPackageStatsObserver.Stub {

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			Message msg = handler.obtainMessage(1);
			Bundle data = new Bundle();
			data.putParcelable("PackageStats", pStats);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
