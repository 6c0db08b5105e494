/*
 * Static entry points for update checks, user feedback and push messaging. forceCheckUpdate saves
 * its context in the static field that UpdateResultListener reads for its toasts, and then
 * registers that listener; setupUpdate runs an automatic check without registering one. Feedback
 * calls build a fresh agent each time and sync it before use. Push calls go through the PushAgent
 * instance for the given context.
 */
package com.welvetor.thirdparty;

import android.content.Context;

import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.welvetor.app.AppConfig;

/**
 * Third party sdk encapsulation utility, support:
 * 1. Umeng sdk
 * 2. App push function
 * 3. Feedback
 */
public class ThirdPartyAgents {
    static Context context;
    /**
     * One listener instance is shared by every forced check.
     */
    final static UmengUpdateListener updateListener = new UpdateResultListener();
    private static FeedbackAgent feedbackAgent;
    private static PushAgent pushAgent;

    //-------------------------Umeng SDK utility--------------------------------------//

    /**
     * Setup Umeng app update service
     */
    public static void setupUpdate(Context context) {

        // debug开关
        UpdateConfig.setDebug(AppConfig.FeatureFlags.enabled);
        // 设置是否显示notification
        UmengUpdateAgent.setUpdateAutoPopup(true);

        // 设置仅wifi下更新
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        // 设置是否增量更新
        UmengUpdateAgent.setDeltaUpdate(true);
        // 设置是否显示丰富的操作提示
        UmengUpdateAgent.setRichNotification(true);
        // 执行更新
        UmengUpdateAgent.update(context);
    }

    public static void forceCheckUpdate(Context ctx) {
        // Stored here because UpdateResultListener shows its toasts with this static context.
        context = ctx;
        UmengUpdateAgent.setUpdateOnlyWifi(false);// 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该行代码
        UmengUpdateAgent.forceUpdate(context);
        // 设置更新UI样式
        UmengUpdateAgent.setUpdateUIStyle(0);
        // 设置更新结果监听
        UmengUpdateAgent.setUpdateListener(updateListener);
    }
    //-----------------------------------Umeng SDK feedback-------------------------------------------------//

    public static void syncFeedback(Context context) {
        feedbackAgent = new FeedbackAgent(context);
        feedbackAgent.sync();
    }

    public static void openFeedback(Context context) {
        feedbackAgent = new FeedbackAgent(context);
        feedbackAgent.sync();
        feedbackAgent.startFeedbackActivity();
    }
    //----------------------------------App push-------------------------------------------------------------//

    public static void initPush(Context context) {
        pushAgent = PushAgent.getInstance(context);
        // A registered device whose push is currently disabled is left disabled; an unregistered
        // device, or one with push already on, gets enable.
        if (!pushAgent.isEnabled() && UmengRegistrar.isRegistered(context)) {
            pushAgent.disable();
        } else {
            pushAgent.enable();
        }
        pushAgent.setDebugMode(AppConfig.FeatureFlags.enabled);
        pushAgent.onAppStart();
    }

    public static void notifyAppStart(Context context) {
        PushAgent.getInstance(context).onAppStart();
    }

    public static void disablePush(Context context) {
        PushAgent.getInstance(context).disable();
    }

    public static void enablePush(Context context) {
        PushAgent.getInstance(context).enable();
    }

    /**
     * this method is only a hint if user is disabled push
     */
    public static boolean isPushDisabled(Context context) {
        // Also replaces the cached pushAgent field as a side effect.
        pushAgent = PushAgent.getInstance(context);
        return !pushAgent.isEnabled();
    }
}
