/*
 * Keeps three things in step when the night-mode switch changes: the static AppContext flag, the
 * screen brightness through the fragment's brightnessHelper, and the saved setting through
 * getAppHelper. Both branches also record a stat event.
 */
package com.welvetor.activity.fragment;

import android.widget.CompoundButton;

import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;

/**
 * Attached to the night-mode switch. Checked calls applyBrightnessMode(true), sets night mode and
 * sets AppContext.nightMode true; unchecked reverses all three.
 */
class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment fragment;

	NightModeSwitchListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// isChecked is the switch's new state, so the branch runs once for each toggle.
		if (isChecked) {
			AppContext.nightMode = true;
			fragment.brightnessHelper.applyBrightnessMode(true);
			fragment.getAppHelper().setNightMode(true);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNightEnable);
		} else {
			AppContext.nightMode = false;
			fragment.brightnessHelper.applyBrightnessMode(false);
			fragment.getAppHelper().setNightMode(false);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNightDisable);
		}
	}
}
