// Stand-in for the CSJ (Pangle China) ad SDK (not served): the version member the plug-in reads; init records the config, start answers success on the main looper; the manager hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    public static final TTAdManager manager = new TTAdManager();
    public static String appId;
    public static TTAdConfig initConfig;

    public static TTAdManager getAdManager() {
        return manager;
    }

    public static void init(Context context, TTAdConfig config) {
        initConfig = config;
        appId = config.appId;
    }

    public static void start(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    public interface InitCallback {
    }

    public static class TTAdManager {
        public String getSDKVersion() {
            return "6.3.1.0";
        }

        public TTAdNative createAdNative(Context context) {
            return new TTAdNative(context);
        }
    }
}
