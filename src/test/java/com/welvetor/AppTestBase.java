package com.welvetor;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs tests under Robolectric with the deals API stand-in (stubs/server) as the JVM's HTTP proxy,
 * the same setting the README's start uses.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = deals.DealsServer.start(0, new File("stubs/server/deals/deals.tsv"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** The app's singletons outlive a test's Application and database: each test starts with none but its own Application. */
    @Before
    public void resetSingletons() throws Exception {
        for (String name : new String[]{"app.ApiClient", "app.ActivityStack", "app.AppContext", "common.CategoryLoader",
                "common.SettingsStore", "common.ToastUtil", "db.CategoryDB", "db.GoodsDB", "thirdparty.AnalyticsManager"}) {
            for (Field field : Class.forName("com.welvetor." + name).getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getName().matches("instance|daoMaster|daoSession|mContext")) {
                    field.setAccessible(true);
                    field.set(null, field.getType().isInstance(RuntimeEnvironment.getApplication())
                            ? RuntimeEnvironment.getApplication() : null);
                }
            }
        }
    }

    /** Lets background requests answer: runs the main looper until it has been idle a while. */
    protected static void waitForResponses() {
        for (int i = 0; i < 30; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
