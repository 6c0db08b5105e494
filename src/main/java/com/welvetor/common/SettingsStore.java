/*
 * Single shared wrapper around one private SharedPreferences file named by AppConfig.configName.
 * It holds lock, start time, brightness, no-image and night flags, and the category download
 * record. Each setter writes one key and commits it immediately, and each getter falls back to
 * false or 0 when its key is missing.
 */
package com.welvetor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvetor.app.AppConfig;

/**
 * 处理应用相关持久化操作的辅助类
 */
public class SettingsStore {
    private SharedPreferences prefs;
    private static SettingsStore instance;

    private SettingsStore(Context context) {
        // Only the first context passed to getInstance is used; later calls return this instance.
        this.prefs = context.getSharedPreferences(AppConfig.configName, Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    public boolean isLocked() {
        return prefs.getBoolean("Lock", false);
    }

    public void setLocked(boolean isLocked) {
        // commit writes synchronously, and its boolean result is ignored here.
        prefs.edit().putBoolean("Lock", isLocked).commit();
    }

    public void setStartTime(long startTime) {
        prefs.edit().putLong("starttime", startTime).commit();
    }

    /**
     * 获得当前屏幕的亮度模式 0：手动调节，1：光感自动调节
     */
    public int getBrightnessMode() {
        // Returns 0 when unsaved, which restoreSavedBrightness applies as manual mode.
        return prefs.getInt("brightness_mode", 0);
    }

    public void setBrightnessMode(int brightness_mode) {
        prefs.edit().putInt("brightness_mode", brightness_mode).commit();
    }

    public int getScreenBrightness() {
        // Defaults to 0 when unsaved. BrightnessHelper.restoreSavedBrightness would then write
        // brightness 0.
        return prefs.getInt("screen_brightness", 0);
    }

    public void setScreenBrightness(int screen_brightness) {
        prefs.edit().putInt("screen_brightness", screen_brightness).commit();
    }

    public boolean isNoImgMode() {
        return prefs.getBoolean("noImg_mode", false);
    }

    public void setNoImgMode(boolean flag) {
        prefs.edit().putBoolean("noImg_mode", flag).commit();
    }

    public boolean isNightMode() {
        return prefs.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightmode) {
        prefs.edit().putBoolean("night_mode", nightmode).commit();
    }

    public boolean isCategoryMode() {
        return prefs.getBoolean("category_mode", false);
    }

    public void setCategoryMode(boolean flag) {
        prefs.edit().putBoolean("category_mode", flag).commit();
    }

    public long getCategoryTime() {
        // Returns 0 when unsaved, which is below any yyyyMMdd value, so CategoryLoader treats the
        // record as out of date.
        return prefs.getLong("category_time", 0);
    }

    public void setCategoryTime(long categoryTime) {
        prefs.edit().putLong("category_time", categoryTime).commit();
    }
}
