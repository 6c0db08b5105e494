// Stand-in for the push SDK's registration lookup: registered once push has been enabled (see PushAgent).
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static boolean isRegistered(Context context) {
        return PushAgent.getPrefs(context).getBoolean("registered", false);
    }
}
