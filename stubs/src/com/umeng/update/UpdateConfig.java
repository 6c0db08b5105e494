// Stand-in for the update SDK's config: no update server here, so there is nothing to configure.
package com.umeng.update;

public class UpdateConfig {
    public static void setDebug(boolean isDebug) {
    }
}
