/*
 * Gives the test JVM one local deals server as its HTTP proxy, clears the app's static singletons
 * before every test, and drives the main looper until the app's request threads have finished and
 * their answers are handled. serverDown points the proxy at a dead port for one action, and the
 * other helpers build on it and on waitForResponses.
 */
package com.welvetor;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;
import com.welvetor.http.HttpClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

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
        // The static server is started once per JVM and reused by every later test class; port 0
        // lets the system pick a free port.
        if (server == null) {
            server = deals.DealsServer.start(0, new File("stubs/server/deals/deals.tsv"));
            // JVM-wide proxy properties; connections that honour them reach the server at its
            // chosen port.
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
                // Only mutable static fields with these names are touched, so constants and other
                // statics keep their values.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getName().matches("instance|daoMaster|daoSession|mContext")) {
                    field.setAccessible(true);
                    // A field whose type accepts the Application gets the test's Application;
                    // every other matching field is set to null.
                    field.set(null, field.getType().isInstance(RuntimeEnvironment.getApplication())
                            ? RuntimeEnvironment.getApplication() : null);
                }
            }
        }
    }

    /**
     * Lets the app's requests answer: runs the main looper until no thread is running HttpClient's
     * request and every answer it posted has been handled. Fails when that takes over a minute.
     */
    public static void waitForResponses() {
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (true) {
            // Taken before idling: a thread seen here and gone afterwards may have posted an
            // answer that the next pass must still handle.
            List<Thread> requests = requestThreads();
            shadowOf(Looper.getMainLooper()).idle();
            // All three checks are needed: no request thread before or after the idle, and nothing
            // left queued on the main looper.
            if (requests.isEmpty() && requestThreads().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle())
                return;
            if (System.nanoTime() > deadline)
                throw new AssertionError("Requests still unanswered after a minute: " + requestThreads());
            for (Thread request : requests) {
                try {
                    // At least 1 ms, because join(0) would wait with no limit.
                    request.join(Math.max(1, TimeUnit.NANOSECONDS.toMillis(deadline - System.nanoTime())));
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Runs action, and waits for its requests, with the deals server out of reach: the proxy port is closed. */
    public static void serverDown(Runnable action) {
        String proxyPort = System.getProperty("http.proxyPort");
        // Binding to port 0 takes a free port; once the try block closes the socket nothing
        // listens there, so requests through the proxy fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            action.run();
            waitForResponses();
        } finally {
            // Restored even if the action throws, so later tests reach the server again.
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** Runs load with the deals server down, then taps retry on the failure view loading and waits for the answer. */
    public static void failThenRetry(Runnable load, View loading) {
        serverDown(load);
        loading.performClick();
        waitForResponses();
    }

    /** Two idle stops of the scroll at the grid's last item, with no answer handled between them. */
    public static void stopTwiceAtTheEnd(AbsListView.OnScrollListener screen, GridView grid) {
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Two idle notifications back to back, without running the looper between them, let a test
        // check the second one while the first load is still outstanding.
        screen.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        screen.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Live threads inside HttpClient's request, and unnamed ones not yet in (or already out of) their run(). */
    private static List<Thread> requestThreads() {
        List<Thread> threads = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            // A thread with an empty stack and a default Thread-N name also counts, since it may
            // be a request thread that has not yet entered its code.
            boolean request = entry.getValue().length == 0 && entry.getKey().getName().matches("Thread-\\d+");
            for (StackTraceElement frame : entry.getValue())
                request |= frame.getClassName().startsWith(HttpClient.class.getName());
            // The calling thread is left out so it never joins itself.
            if (request && entry.getKey() != Thread.currentThread())
                threads.add(entry.getKey());
        }
        return threads;
    }
}
