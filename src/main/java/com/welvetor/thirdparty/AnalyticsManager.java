/*
 * Singleton that forwards configuration, page visits and named events to the stat library, always
 * passing the context stored when the instance was first created. Page reports use the name last
 * given to setCurrentPage, which is null until set.
 */
package com.welvetor.thirdparty;

import android.content.Context;

import com.tencent.stat.b_2;
import com.tencent.stat.e;
import com.tencent.stat.f;
import com.welvetor.app.AppConfig;
import com.welvetor.app.AppContext;

import java.util.Properties;

/**
 * Tencent Analytics SDK utility class
 */
public class AnalyticsManager {
    private static Context appContext;
    private static AnalyticsManager instance;
    private static String channel = null;
    /**
     * Page name reported by onPageResume/onPagePause; set by setCurrentPage.
     */
    private String currentPage;

    // private constructor
    private AnalyticsManager(Context context) {
        // The field is static and is set once, by the first getInstance call.
        appContext = context;
    }

    //instance accessor
    public static AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context);
        }

        return instance;
    }

    /**
     * initial configuration methods
     */
    public void configure() {

        // The two branches pass opposite values to b_2.a and b_2.d; only the enabled branch also
        // calls b_2.a(30) and b_2.c(100).
        if (!AppConfig.StatEvents.eventEnabled) {
            b_2.a(false);
            b_2.d(true);
            b_2.c(true);
            b_2.a(e.INSTANT);
        } else {
            b_2.a(true);
            b_2.d(false);
            b_2.c(true);
            b_2.a(30);
            b_2.a(e.INSTANT);
            b_2.c(100);
        }
    }

    /**
     * start stat service
     */
    public void startStat() {
        f.a(appContext);
    }

    /**
     * stop stat service
     */
    public void stopStat() {
        f.b(appContext);
    }

    public void setCurrentPage(String pageName) {
        currentPage = pageName;
    }

    public void onPageResume() {
        f.onResume(appContext, currentPage);
    }

    public void onPagePause() {
        f.onPause(appContext, currentPage);
    }

    /**
     * Track specific event.
     */
    public void trackEvent(String eventName) {
        // The event name is also stored in the static AppContext.signKey, so the last tracked
        // event is kept there.
        AppContext.signKey = eventName;
        f.a(appContext, eventName, "OK");
    }


    /**
     * Track an event with two properties
     */
    public void trackEventWithProps(String eventName, int status, int state) {
        Properties props = new Properties();
        // Both ints become property keys, each with the value "OK"; equal values share one key, so
        // status 2 and state 2 yield a single property "2".
        props.setProperty("" + status, "OK");
        props.setProperty("" + state, "OK");
        f.a(appContext, eventName, props);
    }
}
