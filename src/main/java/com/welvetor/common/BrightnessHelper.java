/*
 * Reads and writes the system screen brightness and its mode through Settings.System, using the
 * activity's content resolver. Each read or write catches any exception and only logs it, so reads
 * fall back to a default and a failed write leaves the setting unchanged. applyBrightnessMode
 * chooses between two paths: a fixed minimal manual brightness, or the mode and value saved in
 * SettingsStore. On both paths the mode is written before the brightness value.
 */
package com.welvetor.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;

/**
 * 处理系统亮度相关逻辑的辅助类
 */
public class BrightnessHelper {
    Activity activity;

    public BrightnessHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获得当前屏幕的亮度模式 0：手动调节，1：光感自动调节
     */
    public int getBrightnessModeValue() {
        // Falls back to 0, the manual mode value, when the setting can't be read.
        int value = 0;
        try {
            value = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
        } catch (Exception e) {
            Logger.logError("获得当前屏幕的亮度模式失败：" + e);
        }
        return value;
    }

    /**
     * 获得当前系统的亮度值 (0--255) 值越大越亮
     */
    public int getSystemBrightness() {
        // Falls back to 255, the brightest value, when the setting can't be read.
        int value = 255;
        try {
            value = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            Logger.logError("获得当前系统的亮度值失败：" + e);
        }
        return value;
    }

    /**
     * 恢复已保存的亮度模式和亮度值
     */
    public void restoreSavedBrightness() {
        SettingsStore settings = SettingsStore.getInstance(activity);
        setBrightnessMode(settings.getBrightnessMode());
        setSystemBrightness(settings.getScreenBrightness());
    }

    /**
     * 应用手动亮度
     */
    public void setManualBrightness() {
        // The mode is switched to manual before the value 1 is written; 1 is the dimmest non-zero
        // level in the 0–255 range.
        setBrightnessMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        setSystemBrightness(1);
    }

    /**
     * 设置当前屏幕的亮度模式 0：手动调节，1：光感自动调节
     */
    public void setBrightnessMode(int value) {
        try {
            Settings.System.putInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE, value);
        } catch (Exception e) {
            Logger.logError("设置当前屏幕的亮度模式失败：" + e);
        }
    }

    /**
     * 应用亮度模式
     * @param nightMode true：手动调节并使用最低亮度；false：恢复已保存的亮度设置
     */
    public void applyBrightnessMode(boolean nightMode) {
        if (nightMode)
            setManualBrightness();
        else
            restoreSavedBrightness();
    }

    /**
     * 设置当前系统的亮度值, 0--255
     * @param value 值越大越亮
     */
    public void setSystemBrightness(int value) {
        try {
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = Settings.System
                    .getUriFor(Settings.System.SCREEN_BRIGHTNESS);
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
                    value);// 设置系统亮度值
            // After the write, observers registered on the brightness URI are notified of the
            // change.
            resolver.notifyChange(uri, null);
        } catch (Exception e) {
            Logger.logError("设置当前系统的亮度值失败：" + e);
        }
    }
}
