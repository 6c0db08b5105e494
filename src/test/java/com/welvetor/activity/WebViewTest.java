/*
 * Opens WebViewActivity through Navigator.startWebViewActivity and checks that it loads the given
 * link. It also checks the back, forward and refresh buttons and the error panel. The loading view
 * hides only when progress reaches 100. After a reported error it becomes a retry panel, and a tap
 * on that panel reloads the page.
 */
package com.welvetor.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.welvetor.AppTestBase;
import com.welvetor.app.Navigator;
import com.welvetor.ui.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewTest extends AppTestBase {
    static final String URL = "http://shop.deals.example/cart.htm";

    @Test
    public void loadsUrlWithButtonsAndErrorViewReloads() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Navigator.startWebViewActivity(welcome, URL);
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        // The intent Navigator queued is replayed, so the activity reads the link from the same
        // extra the app sets.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_tbinfo_body);
        ShadowWebView shadowWeb = shadowOf(web);
        WebChromeClient chrome = shadowWeb.getWebChromeClient();
        View loading = page.findViewById(R.id.loading);
        assertEquals(URL, shadowWeb.getLastLoadedUrl());
        assertEquals(View.VISIBLE, loading.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());

        shadowWeb.pushEntryToHistory(URL);
        shadowWeb.pushEntryToHistory(URL + "?step=2");
        // The button states follow the history only after a progress callback. Two pushed entries
        // make the previous button unselected.
        chrome.onProgressChanged(web, 50);
        assertFalse(page.findViewById(R.id.preWeb).isSelected());
        page.findViewById(R.id.preWeb).performClick();
        assertEquals(1, shadowWeb.getGoBackInvocations());
        chrome.onProgressChanged(web, 50);
        page.findViewById(R.id.nextWeb).performClick();
        assertEquals(1, shadowWeb.getGoForwardInvocations());
        // The refresh button's reload is the first of two reload calls. The tap on the error panel
        // below makes the count 2.
        page.findViewById(R.id.freshWeb).performClick();
        assertEquals(1, shadowWeb.getReloadInvocations());

        // Error code -2 and its description are fed to the WebViewClient. When progress then
        // reaches 100, the web view hides and the loading view stays visible with a refresh button
        // and the description.
        shadowWeb.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", URL);
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.refresh_btn).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.refresh_text)).getText().toString().contains("net::ERR_NAME_NOT_RESOLVED"));
        // Tapping the error panel reloads and shows the web view again. The loading view stays up
        // until the next callback at 100.
        loading.performClick();
        assertEquals(2, shadowWeb.getReloadInvocations());
        assertEquals(View.VISIBLE, web.getVisibility());
        chrome.onProgressChanged(web, 100);
        assertEquals(View.GONE, loading.getVisibility());
    }
}
