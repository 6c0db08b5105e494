/*
 * Single shared loader that fetches categories from the server only when the stored download
 * record is missing or from an earlier day. CategoryCallback writes the parsed list and the loaded
 * flag back into this loader's package-visible fields.
 */
package com.welvetor.common;

import android.content.Context;

import com.welvetor.app.ApiClient;

import java.util.List;

/**
 * 从服务器获取所有分类数据
 */
public class CategoryLoader {
    private ApiClient apiClient;
    private SettingsStore settings;

    /**
     * Written by CategoryCallback, not by this class.
     */
    List categories;
    boolean loaded = false;
    Context context;

    private static CategoryLoader instance;

    private CategoryLoader(Context context) {
        this.context = context;
    }

    public static CategoryLoader getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context is kept; later calls return this instance and ignore
            // their context.
            instance = new CategoryLoader(context);
        }
        return instance;
    }

    public boolean checkCategoryUpdate() {
        settings = SettingsStore.getInstance(context);
        Long recentTime = DateUtil.getCurrentTimeAsLong("yyyyMMdd");
        Long lastUpdateTime = settings.getCategoryTime();
        boolean isUpdated = settings.isCategoryMode();
        if (recentTime > lastUpdateTime || !isUpdated) { // 当前日期大于上次更新日期或尚未更新过时才更新
            // 本次列表数据下载成功时, CategoryCallback记录下载成功的时间点
            requestCategories();
        }
        // The result is always true, whether or not a request was sent.
        return true;
    }

    /**
     * 从服务端请求分类数据
     */
    private void requestCategories() {
        apiClient = ApiClient.getInstance(context);
        apiClient.fetchCategories(new CategoryCallback(this));
    }
}
