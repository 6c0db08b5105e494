/*
 * An Application subclass that keeps app-wide state in static fields and configures the shared
 * image loader when the process starts. ApiClient reads the identifiers, channel and keys for
 * every request and signature, so they must be filled before the first call. The database master
 * and session open lazily and are then reused. instance, set in onCreate, gives static code such
 * as Navigator.clearCookies a context.
 */
package com.welvetor.app;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welvetor.db.DaoMaster;
import com.welvetor.db.DaoSession;

public class AppContext extends Application {
    public static boolean noImageMode = false;
    public static boolean nightMode = false;
    public static boolean taobaoInstalled = false;
    public static boolean tmallInstalled = false;
    public static String imei;
    public static String imsi;
    public static String channel;
    public static String meGuoKey;
    public static String signKey;

    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once per process; getInstance returns null until this has run.
        if (instance == null)
            instance = this;
        initImageLoader(getApplicationContext());
    }

    /**
     * Opens the writable database named welvetor on the first call; later calls ignore their
     * context.
     */
    public static DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context,
                    "welvetor", null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDaoSession(Context context, boolean forceSync) {
        // forceSync always yields a new session, but from the master already open, because
        // getDaoMaster opens a database only when daoMaster is null.
        if (daoSession == null || forceSync) {
            if (daoMaster == null || forceSync) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void initImageLoader(Context context) {
        // LIFO loads the most recently requested image first. The weak memory cache lets the
        // garbage collector reclaim bitmaps, and the MD5 namer turns each image URI into a disc
        // cache file name.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Configures the library's singleton, the same one Navigator uses to clear caches.
        ImageLoader.getInstance().init(config);
    }
}
