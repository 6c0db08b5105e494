package com.welvetor;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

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
