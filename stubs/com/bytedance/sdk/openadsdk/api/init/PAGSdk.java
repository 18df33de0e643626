// Stand-in for the PAG (Pangle global) ad SDK (not served): the version member the plug-in reads; init records the config and context and answers success on the main looper.
package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PAGSdk {
    public static String appId;
    public static PAGConfig initConfig;
    public static Context context;

    public static String getSDKVersion() {
        return "6.2.0.6";
    }

    public static void init(Context context, PAGConfig config, final PAGInitCallback callback) {
        initConfig = config;
        appId = config.appId;
        PAGSdk.context = context;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.success();
            }
        });
    }

    public interface PAGInitCallback {
        void success();

        void fail(int code, String msg);
    }

}
