// Stand-in for the analytics SDK's stat service (called under its shrunk name): no stat server here, it records what it is asked.
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class f {
    public static final List<String> calls = new ArrayList<String>();

    /** Starts the stat service. */
    public static void a(Context context) {
        calls.add("start");
    }

    /** Stops the stat service. */
    public static void b(Context context) {
        calls.add("stop");
    }

    public static void a(Context context, String event, String value) {
        calls.add("event " + event + " " + value);
    }

    public static void a(Context context, String event, Properties props) {
        calls.add("event " + event + " " + props);
    }

    public static void onResume(Context context, String page) {
        calls.add("resume " + page);
    }

    public static void onPause(Context context, String page) {
        calls.add("pause " + page);
    }
}
