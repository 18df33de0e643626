package com.zj.zjsdkplug.internal.util;

import android.util.Log;

/**
 * 日志输出，debug/info 仅在调试模式下输出
 */
public class Logger {

    public static final String TAG = "ZjSdk";

    public static boolean debugEnabled;

    public static void debug(String tag, String msg) {
        if (debugEnabled) Log.d(TAG, tag + " " + msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        if (debugEnabled) Log.d(TAG, tag + " " + msg, e);
    }

    public static void info(String tag, String msg) {
        if (debugEnabled) Log.i(TAG, tag + " " + msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + " " + msg);
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(TAG, tag + " " + msg, e);
    }

    public static void warn(Throwable e) {
        Log.w(TAG, e);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        warn(tag, msg, e);
    }

    public static void logMessage(String tag, String msg) {
        warn(tag, msg);
    }

    public static void log(String tag, String msg, Throwable e) {
        warn(tag, msg, e);
    }

    public static void log(String tag, Throwable e) {
        warn(tag, "", e);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void e(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logThrowable(Throwable e) {
        error(e);
    }

    public static void printStackTrace(Throwable e) {
        error(e);
    }

    public static void reportError(Throwable e) {
        error(e);
    }
}
