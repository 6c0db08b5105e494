/*
 * Keeps the static AppContext.noImageMode flag and the saved no-image setting in step with the
 * switch. Each toggle also records a stat event through the fragment's page tracker.
 */
package com.welvetor.activity.fragment;

import android.widget.CompoundButton;

import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;

/**
 * Attached to the no-image switch. Checked turns image loading off and unchecked turns it back on,
 * in the settings and in AppContext.noImageMode.
 */
class NoImageModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment fragment;

	NoImageModeSwitchListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// The static flag is written before the saved setting, and both are written on every
		// toggle.
		if (isChecked) {
			AppContext.noImageMode = true;
			fragment.getAppHelper().setNoImgMode(true);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNoImgDisable);
		} else {
			AppContext.noImageMode = false;
			fragment.getAppHelper().setNoImgMode(false);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNoImgEnable);
		}
	}
}
