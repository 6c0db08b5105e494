/*
 * Opens TbInfoActivity through Navigator.startTbInfoActivity with a Goods whose sale window is
 * computed from the current time. It checks the page-history buttons, the favourite toggle saved
 * in GoodsDB, and the open-in-app button and price notice. The button and notice show only when
 * the package com.taobao.taobao is installed and the sale has not ended. Each open call starts
 * from a real activity and replays the intent Navigator queued, so the extras match what the app
 * sends.
 */
package com.welvetor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.app.Navigator;
import com.welvetor.bean.Goods;
import com.welvetor.db.GoodsDB;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TbInfoTest extends AppTestBase {
    static final String URL = "http://item.deals.example/item.htm?id=1003";

    private TbInfoActivity open(Activity from, long endInDays) {
        // Uses the default item link. Only the second test passes a different link.
        return open(from, endInDays, URL);
    }

    private TbInfoActivity open(Activity from, long endInDays, String url) {
        // Times are whole seconds since the epoch, passed as strings. The start is an hour ago and
        // the end is endInDays × 86400 seconds from now. For example, endInDays of -1 gives now −
        // 86400, a sale that is already over.
        long now = System.currentTimeMillis() / 1000;
        Goods goods = new Goods(null, "1003", "韩版 宽松 短袖 T恤 男款", "9.9", "49", "8.8", "" + (now - 3600),
                "" + (now + endInDays * 86400), "http://img.deals.example/1003.jpg", url, "B", "2");
        Navigator.startTbInfoActivity(from, goods, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(TbInfoActivity.class, intent).setup().get();
    }

    @Test
    public void pageButtonsAndFavouriteToggle() {
        TbInfoActivity info = open(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), 1);
        WebView web = (WebView) info.findViewById(R.id.web_tbinfo_body);
        ShadowWebView shadowWeb = shadowOf(web);
        assertEquals(URL, shadowWeb.getLastLoadedUrl());
        // Without the package installed, neither the button nor the notice appears, even though
        // the sale is still running.
        assertEquals(View.GONE, info.findViewById(R.id.web_tbinfo_gotb).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.web_tbinfo_price_noticeLy).getVisibility());

        View prev = info.findViewById(R.id.web_tbinfo_preWeb);
        // With no back history, the previous button starts selected. Its state is refreshed only
        // from onProgressChanged, so history is pushed before the progress callback fires.
        assertTrue(prev.isSelected());
        shadowWeb.pushEntryToHistory(URL);
        shadowWeb.pushEntryToHistory("http://item.deals.example/shop.htm");
        shadowWeb.getWebChromeClient().onProgressChanged(web, 50);
        assertFalse(prev.isSelected());
        prev.performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        // After goBack, another progress callback refreshes the buttons so the forward button acts
        // on the new history.
        shadowWeb.getWebChromeClient().onProgressChanged(web, 50);
        info.findViewById(R.id.web_tbinfo_nextWeb).performClick();
        assertEquals(1, shadowWeb.getGoForwardInvocations());
        info.findViewById(R.id.web_tbinfo_refresh).performClick();
        assertEquals(1, shadowWeb.getReloadInvocations());

        View favor = info.findViewById(R.id.web_tbinfo_favor);
        favor.performClick();
        // The first tap saves goods "1003" under type 1 and shows the success toast.
        assertTrue(GoodsDB.getInstance(info).isSave("1003", 1));
        assertEquals("收藏成功", SearchTest.lastToast());
        // The looper runs a full second ahead before the second tap, so work the first tap posted
        // with a delay has run. The second tap then removes the saved entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        favor.performClick();
        assertFalse(GoodsDB.getInstance(info).isSave("1003", 1));
    }

    @Test
    public void taobaoButtonAndPriceNoticeWhenTaobaoInstalled() {
        // Registering a PackageInfo in the shadow package manager makes the activity treat the app
        // as installed.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(taobao);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TbInfoActivity info = open(welcome, 1);
        View notice = info.findViewById(R.id.web_tbinfo_price_noticeLy);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // The notice text includes "9.9", the fourth Goods constructor argument set above.
        assertEquals("请忽略原价，拍下后自动变为9.9元",
                ((TextView) info.findViewById(R.id.web_tbinfo_price_noticeText)).getText().toString());
        info.findViewById(R.id.web_tbinfo_price_noticeClose).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        info.findViewById(R.id.web_tbinfo_gotb).performClick();
        Intent view = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The button opens an ACTION_VIEW intent with the item link, its scheme changed from
        // "http:" to "taobao:".
        assertEquals("taobao://item.deals.example/item.htm?id=1003", view.getDataString());
        // An https link must produce the same data string, so both schemes map to one target.
        TbInfoActivity secure = open(welcome, 1, URL.replace("http:", "https:"));
        secure.findViewById(R.id.web_tbinfo_gotb).performClick();
        assertEquals(view.getDataString(), shadowOf(secure).getNextStartedActivity().getDataString());

        // a sale that ended yesterday: no button, no notice
        TbInfoActivity ended = open(welcome, -1);
        assertEquals(View.GONE, ended.findViewById(R.id.web_tbinfo_gotb).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.web_tbinfo_price_noticeLy).getVisibility());
    }
}
