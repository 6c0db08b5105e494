// Stand-in for the push SDK: no push server here, it keeps the enabled state (and that push was once registered) in preferences.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

public class PushAgent {
    private final SharedPreferences prefs;

    private PushAgent(Context context) {
        prefs = getPrefs(context);
    }

    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("push_agent", Context.MODE_PRIVATE);
    }

    public static PushAgent getInstance(Context context) {
        return new PushAgent(context);
    }

    public boolean isEnabled() {
        return prefs.getBoolean("enabled", false);
    }

    /** Enabling registers the device, as the first enable does with a push server. */
    public void enable() {
        prefs.edit().putBoolean("enabled", true).putBoolean("registered", true).commit();
    }

    public void disable() {
        prefs.edit().putBoolean("enabled", false).commit();
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }
}
