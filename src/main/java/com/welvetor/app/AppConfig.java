/*
 * Holds process-wide settings as public static fields that any code can read or overwrite at run
 * time. None is final, so changed values last until the process ends and then return to these
 * defaults. StatEvents supplies the event names Navigator passes to AnalyticsManager, and
 * mainMenuAction is the intent action of Navigator's menu broadcast.
 */
package com.welvetor.app;

public class AppConfig {
    public static String configName = "Config";
    public static String packageName = "com.welvetor.ui";
    /**
     * Receivers must register for this exact string to get Navigator.sendMenuBroadcast.
     */
    public static String mainMenuAction = "com.welvetor.ui.action.APP_MAIN_MEUN";
    public static boolean debugMode = false;
    /**
     * Fixed defaults; no code here measures the screen.
     */
    public static int screenWidth = 480;
    public static int screenHeight = 800;

    public static boolean indicatorVisible = false;
    public static int indicatorTabIndex = 4;
    public static int defaultIndex = 0;

    /**
     * The nested classes group related static settings and are never instantiated here.
     */
    public static class FeatureFlags {
        public static boolean enabled = false;
    }

    public static class StatEvents {
        /**
         * Each string is passed as is to AnalyticsManager as an event key, e.g. eventFavor by
         * startFavorActivity, so changing a value changes the key recorded.
         */
        public static boolean eventEnabled = false;
        public static String eventJiu = "Jiu";
        public static String eventShiJiu = "ShiJiu";
        public static String eventMg = "Mg";
        public static String eventYuGao = "YuGao";
        public static String eventMe = "Me";
        public static String eventMenu = "Menu";
        public static String eventFavor = "Favor";
        public static String eventAbout = "About";
        public static String eventMain = "Main";
        public static String eventPromotion = "Promotion";
        public static String eventSearch = "Search";
        public static String eventTbInfo = "TbInfo";
        public static String eventWebView = "WebView";
        public static String eventWelcome = "Welcome";
        public static String eventFeedBack = "FeedBack";
        public static String eventPushEnable = "PushEnable";
        public static String eventPushDisable = "PushDisable";
        public static String eventNoImgEnable = "NoImgEnable";
        public static String eventNoImgDisable = "NoImgDisable";
        public static String eventNightEnable = "NightEnable";
        public static String eventNightDisable = "NightDisable";
        public static String eventCheckVersion = "CheckVersion";
        public static String eventClearData = "ClearData";
        public static String eventFavorSure = "FavorSure";
        public static String eventFavorCancel = "FavorCancel";
        public static String eventShopping = "Shopping";
        public static String eventLogistics = "Logistics";
        public static String eventOlist = "Olist";
        public static String eventStartTaoBao = "StartTaoBao";
    }

    public static class TaoBaoUrls {
        /**
         * Page addresses kept as plain strings; the two order list entries differ only in their
         * sta query value.
         */
        public static String cartUrl = "http://h5.m.taobao.com/awp/base/cart.htm";
        public static String orderListUrlSta5 = "http://h5.m.taobao.com/awp/mtb/olist.htm?sta=5";
        public static String orderListUrlSta4 = "http://h5.m.taobao.com/awp/mtb/olist.htm?sta=4";
    }
}
