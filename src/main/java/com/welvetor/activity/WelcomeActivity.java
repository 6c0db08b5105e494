/*
 * Start-up screen. It configures analytics, writes first-run preferences, and fills the AppContext
 * statics that other screens read, such as installed shopping apps, phone identifiers and metadata
 * keys. It moves on through WelcomeRedirectTask 500 ms later, but only when CategoryLoader's
 * checkCategoryUpdate returns true. The back key is swallowed, and statistics are started and
 * stopped with resume and pause.
 */
package com.welvetor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.welvetor.app.AppContext;
import com.welvetor.common.BrightnessHelper;
import com.welvetor.common.CategoryLoader;
import com.welvetor.common.CommonUtils;
import com.welvetor.common.NotificationUtils;
import com.welvetor.common.SettingsStore;
import com.welvetor.thirdparty.AnalyticsManager;
import com.welvetor.ui.R;

public class WelcomeActivity extends Activity {

    private AnalyticsManager statTracker;
    private SettingsStore preferences;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(rootView);
        statTracker = AnalyticsManager.getInstance(this);

        statTracker.configure();
        initPreferences();
        initAppInfo();

        // With a false result, nothing in this class schedules the move to the next screen.
        if (CategoryLoader.getInstance(this).checkCategoryUpdate()) {
            new Handler().postDelayed(new WelcomeRedirectTask(this), 500);
        }
    }

    private void initPreferences() {
        preferences = SettingsStore.getInstance(this);

        // setLocked(true) means this block runs only until the flag is stored; it writes the
        // defaults once and shows the app notification.
        if (!preferences.isLocked()) {

            preferences.setLocked(true);
            preferences.setNoImgMode(false);
            // The current system brightness mode and level are saved as the starting settings.
            preferences.setBrightnessMode(new BrightnessHelper(this).getBrightnessModeValue());
            preferences.setScreenBrightness(new BrightnessHelper(this).getSystemBrightness());
            preferences.setStartTime(System.currentTimeMillis());

            NotificationUtils.showAppNotification(this, getString(R.string.app_name), R.drawable.icon);
        }

        // Read after the defaults are written, so on a first run no-image mode is false.
        AppContext.noImageMode = preferences.isNoImgMode();
        AppContext.nightMode = preferences.isNightMode();
    }

    private void initAppInfo() {
        // TbInfoActivity reads these flags to decide whether to offer the Taobao button.
        AppContext.taobaoInstalled = CommonUtils.isPackageInstalled(this, "com.taobao.taobao");
        AppContext.tmallInstalled = CommonUtils.isPackageInstalled(this, "com.tmall.wireless");

        // TbInfoActivity appends imei and imsi to Taobao links as query parameters.
        AppContext.imei = CommonUtils.getPhoneInfo(this, 1);
        AppContext.imsi = CommonUtils.getPhoneInfo(this, 4);
        AppContext.channel = CommonUtils.getMetaData(this, "InstallChannel");
        AppContext.meGuoKey = CommonUtils.getMetaData(this, "WELVETOR_KEY");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes back, so the welcome screen cannot be left with the back
            // key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Statistics run only while the screen is in the foreground; onPause stops them.
        statTracker.startStat();
    }

    @Override
    public void onPause() {
        super.onPause();
        statTracker.stopStat();
    }
}
