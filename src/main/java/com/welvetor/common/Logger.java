/*
 * Debug-only logging that tags each message with the caller's file name and prefixes it with the
 * caller's method and line, such as "[onCreate:42]message". When AppConfig.debugMode is false,
 * nothing is logged and no stack trace is built.
 */
package com.welvetor.common;

import android.util.Log;

import com.welvetor.app.AppConfig;

public class Logger {
    /**
     * Shared by every log call and overwritten on each one.
     */
    static String tag;
    static String method;
    static int line;

    public static boolean isDebug() {
        return AppConfig.debugMode;
    }

    private static String formatMessage(String msg) {

        StringBuffer sb = new StringBuffer();
        sb.append("[" + method + ":" + line + "]").append(msg);

        return sb.toString();
    }

    private static void recordCaller(StackTraceElement[] stack) {
        // Index 0 is the logging method that created the Throwable, so index 1 is the code that
        // called it.
        tag = stack[1].getFileName();
        method = stack[1].getMethodName();
        line = stack[1].getLineNumber();
    }

    public static void logError(String msg) {
        if (isDebug()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            recordCaller(stack);

            Log.e(tag, formatMessage(msg));
        }
    }

    public static void logInfo(String msg) {
        if (isDebug()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            recordCaller(stack);

            Log.i(tag, formatMessage(msg));
        }
    }

    public static void logDebug(String msg) {
        if (isDebug()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            recordCaller(stack);

            Log.d(tag, formatMessage(msg));
        }
    }

    public static void logVerbose(String msg) {
        if (isDebug()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            recordCaller(stack);

            Log.v(tag, formatMessage(msg));
        }
    }
}
