/*
 * Applies the push switch on the settings screen, where checked means push is disabled, the same
 * sense SettingFragment uses when it initializes the switch from isPushDisabled. Each change is
 * also recorded as a tracking event.
 */
package com.welvetor.activity.fragment;

import android.widget.CompoundButton;

import com.welvetor.app.AppConfig;
import com.welvetor.thirdparty.ThirdPartyAgents;

class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

	final SettingFragment fragment;

	PushSwitchListener(SettingFragment settingFragment) {
		this.fragment = settingFragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			ThirdPartyAgents.disablePush(fragment.activity);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventPushDisable);
		} else {
			ThirdPartyAgents.enablePush(fragment.activity);
			fragment.getPageTracker().trackEvent(AppConfig.StatEvents.eventPushEnable);
		}
	}
}
