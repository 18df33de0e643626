// Stand-in for the Baidu ad SDK (not served): the novel module's start; records the app id it was started with.
package com.baidu.mobads.sdk.api;

import android.app.Application;

public class NovelSDKConfig {
    public static String appsid;

    public static boolean isInitNovelSDK() {
        return appsid != null;
    }

    public static void attachBaseContext(Application application, String appsid, String appName) {
        NovelSDKConfig.appsid = appsid;
    }
}
