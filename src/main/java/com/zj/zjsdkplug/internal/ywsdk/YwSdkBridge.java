/*
 * Static, stateless wrappers that call YwSDK and YwSDK_WebActivity by two routes: a direct static
 * call, or a reflective call on the object held in each class's static Companion field.
 * open(Activity) tries reflection first and falls back to the direct call. Every other method
 * calls directly first and uses reflection only when the direct call throws. If the second route
 * also throws, that exception leaves the method, which is why those methods declare Throwable.
 */
package com.zj.zjsdkplug.internal.ywsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;

/**
 * Calls into YwSDK, switching between the direct call and a reflective call through its Companion object.
 */
public class YwSdkBridge {

    /**
     * Any failure on the reflective path, such as a missing class, field or method, switches to
     * the direct call. Exceptions from that call are not caught.
     */
    public static void open(Activity activity) {
        try {
            Object companion = Class.forName("com.component.dly.xzzq_ywsdk.YwSDK_WebActivity").getDeclaredField(
                    "Companion").get(null);
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK_WebActivity$Companion").getDeclaredMethod("open",
                    Context.class).invoke(companion, activity);
        } catch (Throwable t) {
            YwSDK_WebActivity.open(activity);
        }
    }

    /**
     * If the reflective fallback fails as well, its exception propagates, for example
     * NoSuchMethodException, or InvocationTargetException wrapping the SDK's own error.
     */
    public static void open(Activity activity, String codeId, int type) throws Throwable {
        try {
            YwSDK_WebActivity.open(activity, codeId, type);
        } catch (Throwable t) {
            Object companion = Class.forName("com.component.dly.xzzq_ywsdk.YwSDK_WebActivity").getDeclaredField(
                    "Companion").get(null);
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK_WebActivity$Companion").getDeclaredMethod("open",
                    Context.class, String.class, int.class).invoke(companion, activity, codeId, type);
        }
    }

    public static void init(Application application, String mediaUserId, String appKey) throws Throwable {
        try {
            // The two trailing arguments are empty strings on both routes.
            YwSDK.init(application, mediaUserId, appKey, "", "");
        } catch (Throwable t) {
            Object companion = Class.forName("com.component.dly.xzzq_ywsdk.YwSDK").getDeclaredField(
                    "Companion").get(null);
            // The parameter types must match the Companion method exactly, five parameters here;
            // otherwise getDeclaredMethod throws NoSuchMethodException.
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK$Companion").getDeclaredMethod("init",
                    Application.class, String.class, String.class, String.class, String.class).invoke(companion, application, mediaUserId, appKey, "", "");
        }
    }

    public static void refreshMediaUserId(String mediaUserId) throws Throwable {
        try {
            YwSDK.refreshMediaUserId(mediaUserId);
        } catch (Throwable t) {
            Object companion = Class.forName("com.component.dly.xzzq_ywsdk.YwSDK").getDeclaredField(
                    "Companion").get(null);
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK$Companion").getDeclaredMethod("refreshMediaUserId",
                    String.class).invoke(companion, mediaUserId);
        }
    }

    /**
     * Uses the same direct-then-reflective pattern as refreshMediaUserId, looking up the method
     * named "refreshOaid".
     */
    public static void refreshOaid(String oaid) throws Throwable {
        try {
            YwSDK.refreshOaid(oaid);
        } catch (Throwable t) {
            Object companion = Class.forName("com.component.dly.xzzq_ywsdk.YwSDK").getDeclaredField(
                    "Companion").get(null);
            Class.forName("com.component.dly.xzzq_ywsdk.YwSDK$Companion").getDeclaredMethod("refreshOaid",
                    String.class).invoke(companion, oaid);
        }
    }
}
