/*
 * Static entry points that start the app's activities with the extras each one expects, send the
 * menu broadcast and clear cached data. Most starters record an AppConfig.StatEvents event through
 * AnalyticsManager after startActivity; startMainActivity, startMainActivityWithType and
 * startCategoryActivity record none. The extra keys written here must match what the target
 * activities read.
 */
package com.welvetor.app;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvetor.activity.AboutActivity;
import com.welvetor.activity.FavorActivity;
import com.welvetor.activity.MainActivity;
import com.welvetor.activity.PromotionActivity;
import com.welvetor.activity.SearchActivity;
import com.welvetor.activity.TbInfoActivity;
import com.welvetor.activity.WebViewActivity;
import com.welvetor.bean.Goods;
import com.welvetor.thirdparty.AnalyticsManager;

public class Navigator {
    /**
     * Captured when the class loads; it is the same singleton that AppContext.initImageLoader
     * configures.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startMainActivityWithType(Context context, int typeId) {
        Intent intent = new Intent(context, MainActivity.class);
        // Only positive ids are sent, so 0 or a negative id leaves the Type extra out entirely.
        if (typeId > 0) {
            intent.putExtra("Type", typeId);
        }
        context.startActivity(intent);
    }

    public static void startFavorActivity(Context context) {
        context.startActivity(new Intent(context, FavorActivity.class));
        AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventFavor);
    }

    public static void startTbInfoActivity(Context context, Goods goods,
                                           boolean isTbGoods) {
        Intent intent = new Intent(context, TbInfoActivity.class);
        // This putExtra call compiles only because Goods is Serializable or Parcelable.
        intent.putExtra("goods", goods);
        intent.putExtra("isTBGoods", isTbGoods);
        context.startActivity(intent);
        AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventTbInfo);
    }

    public static void startWebViewActivity(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventWebView);
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
        AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventSearch);
    }

    public static void startAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
        AnalyticsManager.getInstance(context).trackEvent(AppConfig.StatEvents.eventAbout);
    }

    /**
     * A category is listed by PromotionActivity: its id and name go in as promotion id and title.
     */
    public static void startCategoryActivity(Context context, String categoryId, String name) {
        Intent intent = new Intent(context, PromotionActivity.class);
        intent.putExtra("promotion_id", categoryId);
        intent.putExtra("promotion_title", name);
        context.startActivity(intent);
    }

    public static void sendMenuBroadcast(Context context, int pid, int mid) {
        Intent intent = new Intent(AppConfig.mainMenuAction);
        intent.putExtra("pid", pid);
        intent.putExtra("mid", mid);
        // LocalBroadcastManager delivers only within this process, to receivers registered through
        // the same manager for mainMenuAction.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        AnalyticsManager.getInstance(context).trackEventWithProps(AppConfig.StatEvents.eventMenu, pid, mid);
    }

    /**
     * Clears images first, then cookies; the database is not touched.
     */
    public static void clearAllData() {
        clearCache();
        clearCookies();
    }

    protected static void clearCache() {
        // Drops both the in-memory bitmaps and the files in the disc cache.
        imageLoader.clearMemoryCache();
        imageLoader.clearDiscCache();
    }

    public static void clearCookies() {
        // CookieSyncManager.getInstance throws unless createInstance has run, so this call comes
        // first. It needs a non-null AppContext.getInstance, which holds once AppContext.onCreate
        // has run. sync then pushes the removal to storage.
        CookieSyncManager.createInstance(AppContext.getInstance());
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
