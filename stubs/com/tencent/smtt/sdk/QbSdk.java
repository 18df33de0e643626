// Stand-in for the X5 (Tencent TBS) web engine (not served): only the version member the plug-in reads.
package com.tencent.smtt.sdk;

public class QbSdk {
    public static boolean initialized;

    public static void initX5Environment(android.content.Context context, Object callback) {
        initialized = true;
    }
}
