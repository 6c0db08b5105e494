/*
 * Handles the category download result. It parses the response text into a list on the
 * CategoryLoader that started the request. When the list is non-empty, it replaces the stored
 * categories and records the successful download in SettingsStore.
 */
package com.welvetor.common;

import com.welvetor.parser.CategoryParser;
import com.welvetor.http.AsyncCallback;
import com.welvetor.db.CategoryDB;

class CategoryCallback extends AsyncCallback {
    final CategoryLoader owner;

    CategoryCallback(CategoryLoader categoryLoader) {
        owner = categoryLoader;
    }

    @Override
    public void onSuccess(Object result) {
        // The result is cast to String, so a result of any other type throws here.
        applyCategories((String) result);
    }

    /**
     * 解析分类列表数据
     */
    public void applyCategories(String data) {
        owner.categories = CategoryParser.parse(data);
        // A null or empty parse leaves the database, the loaded flag and the update record untouched.
        if (owner.categories != null && owner.categories.size() > 0) {
            // Every row is deleted before saving, so only the new list remains and no stale
            // categories are left.
            CategoryDB.getInstance(owner.context, false).deleteAll();
            CategoryDB.getInstance(owner.context, false).saveList(
                    owner.categories);
            owner.loaded = true;
            // 记录下载成功的时间点
            SettingsStore settings = SettingsStore.getInstance(owner.context);
            settings.setCategoryMode(true);
            settings.setCategoryTime(DateUtil.getCurrentTimeAsLong("yyyyMMdd"));
        }
    }
}
