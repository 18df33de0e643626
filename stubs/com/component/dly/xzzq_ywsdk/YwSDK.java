// Stand-in for YwSDK (task wall) (not served): init and the refresh calls record what they are given.
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

public class YwSDK {
    public static String mediaUserId;
    public static String appKey;
    public static String oaid;

    public static void init(Application application, String mediaUserId, String appKey, String s1, String s2) {
        YwSDK.mediaUserId = mediaUserId;
        YwSDK.appKey = appKey;
    }

    public static void refreshMediaUserId(String mediaUserId) {
        YwSDK.mediaUserId = mediaUserId;
    }

    public static void refreshOaid(String oaid) {
        YwSDK.oaid = oaid;
    }
}
