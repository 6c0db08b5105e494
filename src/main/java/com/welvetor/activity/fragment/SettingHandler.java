/*
 * Runs on the handler's thread and writes the package cache size into the settings label. Only
 * message 1 carrying a non-null PackageStats under the key PackageStats changes the text, and a
 * size of zero or less shows the label with no size.
 */
package com.welvetor.activity.fragment;

import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class SettingHandler extends Handler {

	final SettingFragment fragment;

	SettingHandler(SettingFragment settingFragment) {
		super();
		this.fragment = settingFragment;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Bundle data = msg.getData();
			PackageStats stats = (PackageStats) data
					.getParcelable("PackageStats");
			if (stats != null) {
				long cacheLength = stats.cacheSize;
				if (cacheLength > 0)
					fragment.cacheLengthView.setText("清除缓存("
							+ SettingFragment
									.formatFileSize(cacheLength) + ")");
				else {
					fragment.cacheLengthView.setText("清除缓存");
				}
			}
			break;
		}
	}
}
