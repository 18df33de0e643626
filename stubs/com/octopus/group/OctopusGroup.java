// Stand-in for the Octopus ad SDK (not served): the version member the plug-in reads; init records the app id and controller.
package com.octopus.group;

import android.content.Context;

public class OctopusGroup {
    public static String appId;
    public static OctopusCustomController initController;
    public static String devOaid;
    public static boolean supportPersonalized;

    public static String getSdkVersion() {
        return "3.2.13.0";
    }

    public static void init(Context context, String appId, OctopusCustomController controller) {
        init(context, appId, controller, null);
    }

    public static void init(Context context, String appId, OctopusCustomController controller, String oaid) {
        OctopusGroup.appId = appId;
        initController = controller;
        devOaid = oaid;
    }

    public static void setSupportPersonalized(boolean support) {
        supportPersonalized = support;
    }
}
