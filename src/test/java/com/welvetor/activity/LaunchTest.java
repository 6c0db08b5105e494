/*
 * Launches the welcome activity against the local server and checks the defaults it writes, its
 * notification and analytics call, its delayed move to MainActivity, and the category sync it
 * starts.
 */
package com.welvetor.activity;

import android.content.Intent;
import android.os.Looper;

import com.welvetor.AppTestBase;
import com.welvetor.app.AppContext;
import com.welvetor.common.DateUtil;
import com.welvetor.common.SettingsStore;
import com.welvetor.db.CategoryDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    @Test
    public void welcomeSetsDefaultsSyncsCategoriesAndOpensMainAfterDelay() {
        // Cleared first so that the last entry checked below was recorded by this launch.
        com.tencent.stat.f.calls.clear();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("start", com.tencent.stat.f.calls.get(com.tencent.stat.f.calls.size() - 1));
        SettingsStore settings = SettingsStore.getInstance(welcome);
        assertTrue(settings.isLocked());
        assertFalse(settings.isNoImgMode());
        assertEquals("default", AppContext.channel);
        assertEquals(1, shadowOf(welcome.getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().size());

        assertNull(shadowOf(welcome).getNextStartedActivity());
        // Nothing has started until the main looper's clock advances 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // Lets the category request reach the local server and its answer be saved.
        waitForResponses();
        assertFalse(CategoryDB.getInstance(RuntimeEnvironment.getApplication(), false).getList(1).isEmpty());
        assertTrue(settings.isCategoryMode());
        // The stored category time is today's date as a yyyyMMdd number.
        assertEquals(DateUtil.getCurrentTimeAsLong("yyyyMMdd").longValue(), settings.getCategoryTime());
    }
}
