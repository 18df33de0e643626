// Stand-in for YwSDK (task wall) (not served): open records the task asked for (codeId null for the wall), starts nothing.
package com.component.dly.xzzq_ywsdk;

import android.content.Context;

public class YwSDK_WebActivity {
    public static int opens;
    public static String codeId;
    public static int type;

    public static void open(Context context) {
        open(context, null, 0);
    }

    public static void open(Context context, String codeId, int type) {
        opens++;
        YwSDK_WebActivity.codeId = codeId;
        YwSDK_WebActivity.type = type;
    }
}
