package com.welvetor.activity.fragment;

import android.widget.CompoundButton;

import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;

/**
 * Attached to the no-image switch. Checked turns image loading off and unchecked turns it back on;
 * AppContext.debugEnabled is set to the same value as no-image mode.
 */
class PushNightModeListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment fragment;

	PushNightModeListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			AppContext.debugEnabled = true;
			fragment.getAppHelper().setNoImgMode(true);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNoImgDisable);
		} else {
			AppContext.debugEnabled = false;
			fragment.getAppHelper().setNoImgMode(false);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventNoImgEnable);
		}
	}
}
