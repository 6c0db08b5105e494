/*
 * Opens the settings tab, tab 4 of MainActivity, after WelcomeActivity has run, and checks several
 * behaviours. The push, night-mode and no-image switches must change PushAgent, system brightness
 * and the AppContext flags, and a later launch must read them back. Entries must open the cart and
 * order pages, favourites and the guide. The update check, feedback and cache clearing must show
 * the expected toasts and side effects. toasts reads every shown toast in order, and tap idles the
 * looper after each click so posted work has run. formatFileSize is also checked directly for each
 * size unit.
 */
package com.welvetor.activity.fragment;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.welvetor.AppTestBase;
import com.welvetor.activity.AboutActivity;
import com.welvetor.activity.FavorActivity;
import com.welvetor.activity.MainActivity;
import com.welvetor.activity.WebViewActivity;
import com.welvetor.activity.WelcomeActivity;
import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;
import com.welvetor.ui.R;
import com.welvetor.view.FootTabWidget;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends AppTestBase {
    /**
     * Replaced by every openSettings call. The first test calls openSettings twice to imitate a
     * second launch.
     */
    private MainActivity main;

    /** Launches as the app does (welcome saves the defaults), then taps tab 4. */
    private void openSettings() {
        // A new WelcomeActivity and MainActivity are built each time, so state read on the second
        // call must come from what was saved, not from the old activity.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FootTabWidget) main.findViewById(R.id.tab_widget)).getChildAt(4).performClick();
        waitForResponses();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike the single-toast helper, this returns every shown toast in order. Callers clear the
     * shown list first so only new toasts count.
     */
    private static List<String> toasts() {
        List<String> texts = new ArrayList<String>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            texts.add(((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString());
        return texts;
    }

    /**
     * Settings.System.getInt throws SettingNotFoundException when the name was never written.
     */
    private static int system(String name) throws Exception {
        return Settings.System.getInt(RuntimeEnvironment.getApplication().getContentResolver(), name);
    }

    @Test
    public void switchesSetPushBrightnessAndNoImageModeThatTheNextLaunchReads() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // Seeds automatic brightness mode (1) and level 120. The test can then see night mode
        // switch to manual mode at level 1, and switching it off restore 1 and 120.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        // The static flags are cleared so only the switches and the next launch can set them.
        AppContext.nightMode = AppContext.noImageMode = false;
        openSettings();
        CompoundButton push = (CompoundButton) main.findViewById(R.id.setting_push);
        // Push starts unchecked, so the tap turns it off in PushAgent, the opposite of the on
        // state the later steps check for.
        assertFalse(push.isChecked());
        tap(R.id.setting_push);
        tap(R.id.setting_nightMode);
        tap(R.id.setting_no_img);
        assertFalse(PushAgent.getInstance(main).isEnabled());
        assertEquals(0, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1, system(Settings.System.SCREEN_BRIGHTNESS));
        assertTrue(AppContext.nightMode && AppContext.noImageMode);

        AppContext.nightMode = AppContext.noImageMode = false;
        // The flags are cleared again before relaunching. The new settings screen must set both
        // flags and check all three switches from saved state.
        openSettings();
        assertTrue(AppContext.nightMode && AppContext.noImageMode);
        for (int id : new int[]{R.id.setting_push, R.id.setting_nightMode, R.id.setting_no_img}) {
            assertTrue(((CompoundButton) main.findViewById(id)).isChecked());
            // Tapping each checked switch again turns all three settings back.
            tap(id);
        }
        assertTrue(PushAgent.getInstance(main).isEnabled());
        assertEquals(1, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(120, system(Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(AppContext.nightMode || AppContext.noImageMode);
    }

    @Test
    public void entriesOpenTaobaoPagesFavouritesAndGuide() {
        openSettings();
        // The three entries match the three TaoBaoUrls at the same index. Each must open
        // WebViewActivity with that link in the "url" extra.
        int[] ids = {R.id.setting_shopping_trolley, R.id.setting_logistics, R.id.setting_olist};
        String[] urls = {AppConfig.TaoBaoUrls.cartUrl, AppConfig.TaoBaoUrls.orderListUrlSta5, AppConfig.TaoBaoUrls.orderListUrlSta4};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("url"));
        }
        tap(R.id.setting_favor);
        assertEquals(FavorActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(R.id.setting_guide);
        assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateCheckToastsNoNewerVersionAndFeedbackOpens() {
        openSettings();
        // Cleared so only the two toasts from this tap are compared.
        shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
        tap(R.id.setting_checkVersion);
        assertEquals(List.of("正在检测新版本,请稍侯...", "当前已经是最新版"), toasts());
        // FeedbackAgent.requests is emptied first so the list holds only the two calls from the
        // feedback tap, in order.
        FeedbackAgent.requests.clear();
        tap(R.id.setting_feedback);
        assertEquals(List.of("sync", "startFeedbackActivity"), FeedbackAgent.requests);
    }

    @Test
    public void clearCacheRemovesImagesAndCookiesThenShowsTheNewSize() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageStats stats = new PackageStats(AppConfig.packageName);
        // 5,000,000 bytes is 4.768… MB, and the label cuts it to "4.76MB".
        stats.cacheSize = 5000000;
        shadowOf(pm).addPackage(pm.getPackageInfo(AppConfig.packageName, 0), stats);
        openSettings();
        TextView label = (TextView) main.findViewById(R.id.setting_cache_length);
        assertEquals("清除缓存(4.76MB)", label.getText().toString());

        CookieManager.getInstance().setCookie(AppConfig.TaoBaoUrls.cartUrl, "k=v");
        // A file is created at the disc-cache path for an image link so its removal can be
        // observed.
        File image = ImageLoader.getInstance().getDiscCache().get("http://img.example/a.jpg");
        image.getParentFile().mkdirs();
        assertTrue(image.createNewFile());
        ImageLoader.getInstance().getMemoryCache().put("m", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Set to 0 before clearing, so the size read after clearing is zero and the label shows no
        // size.
        stats.cacheSize = 0;
        shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
        tap(R.id.setting_clear_data);
        assertEquals(List.of("正在清除缓存,请稍候...", "清除成功"), toasts());
        assertNull(CookieManager.getInstance().getCookie(AppConfig.TaoBaoUrls.cartUrl));
        assertFalse(image.exists());
        assertNull(ImageLoader.getInstance().getMemoryCache().get("m"));
        assertEquals("清除缓存", label.getText().toString());
    }

    @Test
    public void formatFileSizeCutsToTwoDecimalsPerUnit() {
        // Negative values and anything under 1024 stay in bytes. 1536 / 1024 gives "1.50KB", and 3
        // << 30 bytes is exactly 3 GB, so it gives "3.00GB".
        assertEquals("-5B", SettingFragment.formatFileSize(-5));
        assertEquals("1023B", SettingFragment.formatFileSize(1023));
        assertEquals("1.00KB", SettingFragment.formatFileSize(1024));
        assertEquals("1.50KB", SettingFragment.formatFileSize(1536));
        assertEquals("4.76MB", SettingFragment.formatFileSize(5000000));
        assertEquals("3.00GB", SettingFragment.formatFileSize(3L << 30));
    }
}
